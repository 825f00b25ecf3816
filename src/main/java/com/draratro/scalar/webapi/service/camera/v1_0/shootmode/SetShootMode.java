package com.draratro.scalar.webapi.service.camera.v1_0.shootmode;

import com.draratro.mexi.webapi.Service;

/**
 * This API sets the shoot mode (request to Camera device to change the shoot mode).
 */
public interface SetShootMode extends Service{
    /**
     * This API sets the shoot mode.
     * @param mode - Camera shoot mode (String)
     */
    int setShootMode(String mode, SetShootModeCallback callback);
}
