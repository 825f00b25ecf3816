package com.draratro.scalar.webapi.service.camera.v1_0.steadymode;

import com.draratro.mexi.webapi.Service;

/**
 * Same shape as GetAvailableShootMode, but for the steady mode instead.
 */
public interface GetAvailableSteadyMode extends Service{
    /**
     * This API gets the steady mode that Camera currently supports and the output of the steady mode that the application currently specifies. 
     */
    int getAvailableSteadyMode(GetAvailableSteadyModeCallback callback);
}
