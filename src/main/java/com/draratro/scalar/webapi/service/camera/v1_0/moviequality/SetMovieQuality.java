package com.draratro.scalar.webapi.service.camera.v1_0.moviequality;

import com.draratro.mexi.webapi.Service;

/**
 * Interface for setMovieQuality API.
 *
 * setMovieQuality is a request to set the movie recording quality.
 */
public interface SetMovieQuality extends Service {

    /**
     * @param movieQuality Specifies the movie recording quality to set.
     * @param cb Callback
     * @return request ID.
     */
    int setMovieQuality(String movieQuality, SetMovieQualityCallback cb);

}
