package com.draratro.scalar.webapi.service.camera.v1_0.misc;

import com.draratro.mexi.webapi.Service;

/**
 * Interface for getAvailableApiList API.
 *
 * getAvailableApiList is a request to obtain the list of available API names.
 */
public interface GetAvailableApiList extends Service {

    /**
     * @param cb Callback
     * @return request ID.
     */
    int getAvailableApiList(GetAvailableApiListCallback cb);

}
