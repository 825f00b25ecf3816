/*
 * Callback given to getShootMode; implementers receive the present shoot mode as a String in
 * returnCb.
 */
package com.draratro.scalar.webapi.service.camera.v1_0.shootmode;

import com.draratro.mexi.webapi.Callbacks;

public interface GetShootModeCallback extends Callbacks{
    /**
    * @param mode::Camera shoot mode(String)
    */
    public void returnCb(String mode);
}
