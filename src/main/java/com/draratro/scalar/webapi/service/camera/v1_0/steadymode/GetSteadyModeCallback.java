/*
 * Callback given to getSteadyMode; implementers receive the present steady mode as a String in
 * returnCb.
 */
package com.draratro.scalar.webapi.service.camera.v1_0.steadymode;

import com.draratro.mexi.webapi.Callbacks;

public interface GetSteadyModeCallback extends Callbacks {
    /**
    * @param mode::Camera steady mode(String)
    */
    public void returnCb(String mode);
}
