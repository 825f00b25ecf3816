package com.draratro.scalar.webapi.service.camera.v1_0.movierec;

import com.draratro.mexi.webapi.Service;

/**
 * The outcome arrives through StopMovieRecCallback, which reports a string instead of an int code.
 */
public interface StopMovieRec extends Service {
    /**
     * This API stops the recording of a movie.
     */
    int stopMovieRec(StopMovieRecCallback callback);
}
