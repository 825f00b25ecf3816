package com.draratro.scalar.webapi.service.camera.v1_0.moviequality;

import com.draratro.mexi.webapi.Callbacks;

/**
 * Callback
 */
public interface GetSupportedMovieQualityCallback extends Callbacks{


    /**
     * Callback method
     * @param candidate Specifies the list of movie recording quality candidates.
     */
    public abstract void returnCb(
            final String[] candidate);

}
