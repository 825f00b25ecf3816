package com.draratro.scalar.webapi.service.camera.v1_0.movierec;

import com.draratro.mexi.webapi.Callbacks;

/**
 * Unlike StartMovieRecCallback, this reports a string, named url, instead of an int.
 */
public interface StopMovieRecCallback  extends Callbacks{
    /**
     * Callback method that returns the result of a request in string format.
     */
    public void returnCb(String url);
}
