package com.draratro.scalar.webapi.service.camera.v1_0.viewangle;

import com.draratro.mexi.webapi.Service;

/**
 * Lists the supported view angles only, without the current one.
 */
public interface GetSupportedViewAngle extends Service{
    /**
     * This API gets the view angle that Camera supports.
     */
    int getSupportedViewAngle(GetSupportedViewAngleCallback callback);
}
