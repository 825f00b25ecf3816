package com.draratro.scalar.webapi.service.camera.v1_0.movierec;

import com.draratro.mexi.webapi.Service;

/**
 * The outcome of the request arrives later through the callback's returnCb.
 */
public interface StartMovieRec extends Service{
    /**
     * This API starts the recording of a movie.
     */
    int startMovieRec(StartMovieRecCallback callback);
}
