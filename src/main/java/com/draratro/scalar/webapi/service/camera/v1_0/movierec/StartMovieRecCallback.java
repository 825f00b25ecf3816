package com.draratro.scalar.webapi.service.camera.v1_0.movierec;

import com.draratro.mexi.webapi.Callbacks;

/**
 * Callback of the API that starts the recording of a movie.
 */
public interface StartMovieRecCallback extends Callbacks{
    /**
     * Callback method that returns the result of a request
     * @param result result of the request
     */
    public void returnCb(int result);
}
