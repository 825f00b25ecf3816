package com.draratro.scalar.webapi.service.camera.v1_0.steadymode;

import com.draratro.mexi.webapi.Callbacks;

/**
 * Only the supported list arrives; no current steady mode is delivered here.
 */
public interface GetSupportedSteadyModeCallback  extends Callbacks{
    /**
     * Callback method that returns the result of a request
     * @param  values   Supported steady mode (Array of String).
     */
    public void returnCb(String[] values);
}
