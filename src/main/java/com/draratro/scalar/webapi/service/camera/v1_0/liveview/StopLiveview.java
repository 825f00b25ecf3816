package com.draratro.scalar.webapi.service.camera.v1_0.liveview;

import com.draratro.mexi.webapi.Service;

/**
 * Interface for stopLiveview API.
 *
 * stopLiveview is a request to stop the liveview.
 */
public interface StopLiveview extends Service {

    /**
     * @param cb Callback
     * @return request ID.
     */
    int stopLiveview(StopLiveviewCallback cb);

}
