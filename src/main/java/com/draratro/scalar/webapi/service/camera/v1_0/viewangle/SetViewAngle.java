package com.draratro.scalar.webapi.service.camera.v1_0.viewangle;

import com.draratro.mexi.webapi.Service;

/**
 * This API sets the view angle.
 */
public interface SetViewAngle extends Service {
    /**
     * This API sets the view angle (request to Camera device to change the view angle).
     * @param mode::::Camera view angle (int)
     */
    int setViewAngle(int mode, SetViewAngleCallback callback);
}
