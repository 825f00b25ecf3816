package com.draratro.scalar.webapi.service.camera.v1_0.shootmode;

import com.draratro.mexi.webapi.Callbacks;

/**
 * Callback of the API that sets the shoot mode.
 */
public interface SetShootModeCallback extends Callbacks{
    /**
     * Callback method that returns the result of a request
     * @param result - result of the request
     */
    public void returnCb(int result);
}
