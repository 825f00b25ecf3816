package com.draratro.scalar.webapi.service.camera.v1_0.liveview;

import com.draratro.mexi.webapi.Service;

/**
 * Interface for startLiveview API.
 *
 * startLiveview is a request to start receiving liveview images.
 * When this API is used, the camera returns a URL of the liveview
 * server. The client accesses the URL to obtain the images.
 */
public interface StartLiveview extends Service {

    /**
     * @param cb Callback
     * @return request ID.
     */
    int startLiveview(StartLiveviewCallback cb);

}
