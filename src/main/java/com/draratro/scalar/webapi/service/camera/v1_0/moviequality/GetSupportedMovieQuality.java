package com.draratro.scalar.webapi.service.camera.v1_0.moviequality;

import com.draratro.mexi.webapi.Service;

/**
 * Interface for getSupportedMovieQuality API.
 *
 * getSupportedMovieQuality is a request to obtain the list of movie recording quality
 * candidates.
 */
public interface GetSupportedMovieQuality extends Service {

    /**
     * @param cb Callback
     * @return request ID.
     */
    int getSupportedMovieQuality(GetSupportedMovieQualityCallback cb);

}
