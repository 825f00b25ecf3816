package com.draratro.scalar.webapi.service.camera.v1_0.moviequality;

import com.draratro.mexi.webapi.Service;

/**
 * Interface for getMovieQuality API.
 *
 * getMovieQuality is a request to obtain the currently set movie recording quality.
 */
public interface GetMovieQuality extends Service {

    /**
     * @param cb Callback
     * @return request ID.
     */
    int getMovieQuality(GetMovieQualityCallback cb);

}
