package com.draratro.scalar.webapi.service.camera.v1_0.steadymode;

import com.draratro.mexi.webapi.Service;

/**
 * This API sets the steady mode.
 */
public interface SetSteadyMode extends Service {
    /**
     * This API sets the steady mode(request to Camera device to change the steady mode).
     * @param mode - Camera steady mode (String)
     */
    int setSteadyMode(String mode, SetSteadyModeCallback callback);
}
