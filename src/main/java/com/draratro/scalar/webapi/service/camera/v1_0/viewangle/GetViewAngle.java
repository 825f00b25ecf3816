package com.draratro.scalar.webapi.service.camera.v1_0.viewangle;

import com.draratro.mexi.webapi.Service;

/**
 * This API gets the view angle.
 */
public interface GetViewAngle extends Service {
    /**
    * This API gets the present view angle.
    */
    int getViewAngle(GetViewAngleCallback callback);
}
