package com.draratro.scalar.webapi.service.camera.v1_0.shootmode;

import com.draratro.mexi.webapi.Callbacks;

/**
 * Unlike the available variant, no current mode is delivered here.
 */
public interface GetSupportedShootModeCallback  extends Callbacks{
    /**
     * Callback method that returns the result of a request
     * @param  values    Supported shooting mode (Array of String).
     */
    public void returnCb(String[] values);
}
