package com.draratro.scalar.webapi.service.camera.v1_0.steadymode;

import com.draratro.mexi.webapi.Callbacks;

/**
 * Callback of the API that sets the steady mode.
 */
public interface SetSteadyModeCallback extends Callbacks {
    /**
     * Callback method that returns the result of a request
     * @param result - result of the request
     */
    public void returnCb(int result);

}
