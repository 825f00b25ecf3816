package com.draratro.scalar.webapi.service.camera.v1_0.moviequality;

import com.draratro.mexi.webapi.Callbacks;

/**
 * Callback
 */
public interface GetAvailableMovieQualityCallback extends Callbacks{


    /**
     * Callback method
     * @param movieQuality Specifies the current movie recording quality setting.
     * @param candidate Specifies the list of available movie recording quality settings.
     */
    public abstract void returnCb(
            final String movieQuality,
            final String[] candidate);

}
