package com.draratro.scalar.webapi.service.camera.v1_0.shootmode;

import com.draratro.mexi.webapi.Service;

/**
 * This API is using for getting the shoot mode that Camera supports and the output of the shoot mode that the application currently specifies. 
 */
public interface GetAvailableShootMode extends Service{
    /**
     * This API gets the shoot mode that Camera currently supports and the output of the shoot mode that the application currently specifies. 
     */
    int getAvailableShootMode(GetAvailableShootModeCallback callback);
}
