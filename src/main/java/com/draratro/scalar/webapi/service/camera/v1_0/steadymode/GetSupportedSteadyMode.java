package com.draratro.scalar.webapi.service.camera.v1_0.steadymode;

import com.draratro.mexi.webapi.Service;

/**
 * Lists the supported steady modes only, without the current one.
 */
public interface GetSupportedSteadyMode extends Service{
    /**
     * This API gets the steady mode that Camera supports.
     */
    int getSupportedSteadyMode(GetSupportedSteadyModeCallback callback);
}
