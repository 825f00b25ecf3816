package com.draratro.scalar.webapi.service.camera.v1_0.misc;

import com.draratro.mexi.webapi.Service;

/**
 * Interface for getApplicationInfo API.
 *
 * getApplicationInfo is a request to get the application information of
 * the camera.
 */
public interface GetApplicationInfo extends Service {

    /**
     * @param cb Callback
     * @return request ID.
     */
    int getApplicationInfo(GetApplicationInfoCallback cb);

}
