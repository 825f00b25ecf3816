package com.draratro.scalar.webapi.service.camera.v1_0.steadymode;

import com.draratro.mexi.webapi.Service;

/**
 * This API gets the present steady mode.
 */
public interface GetSteadyMode extends Service {
    /**
     * This API gets the present steady mode. 
     */
    int getSteadyMode(GetSteadyModeCallback callback);
}
