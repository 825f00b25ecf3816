package com.draratro.scalar.webapi.service.camera.v1_0.shootmode;

import com.draratro.mexi.webapi.Service;

/**
 * Lists the supported modes only; GetAvailableShootMode also returns the current one.
 */
public interface GetSupportedShootMode extends Service{
    /**
     * This API gets the shoot mode that Camera supports.
     */
    int getSupportedShootMode(GetSupportedShootModeCallback callback);
}
