package com.draratro.scalar.webapi.service.camera.v1_0.moviequality;

import com.draratro.mexi.webapi.Callbacks;

/**
 * Callback
 */
public interface GetMovieQualityCallback extends Callbacks{


    /**
     * Callback method
     * @param movieQuality Specifies the current movie recording quality setting.
     */
    public abstract void returnCb(
            final String movieQuality);

}
