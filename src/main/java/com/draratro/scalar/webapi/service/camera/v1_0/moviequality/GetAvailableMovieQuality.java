package com.draratro.scalar.webapi.service.camera.v1_0.moviequality;

import com.draratro.mexi.webapi.Service;

/**
 * Interface for getAvailableMovieQuality API.
 *
 * getAvailableMovieQuality is a request to obtain the current movie recording quality
 * and the list of available movie recording quality settings.
 */
public interface GetAvailableMovieQuality extends Service {

    /**
     * @param cb Callback
     * @return request ID.
     */
    int getAvailableMovieQuality(GetAvailableMovieQualityCallback cb);

}
