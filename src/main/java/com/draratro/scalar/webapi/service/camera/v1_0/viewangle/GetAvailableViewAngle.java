package com.draratro.scalar.webapi.service.camera.v1_0.viewangle;

import com.draratro.mexi.webapi.Service;

/**
 * This API is using for getting the view angle that Camera supports and the output of the view angle that the application currently specifies. 
 */
public interface GetAvailableViewAngle extends Service{
    /**
     * This API gets the view angle that Camera currently supports and the output of the view angle that the application currently specifies. 
     */
    int getAvailableViewAngle(GetAvailableViewAngleCallback callback);
}
