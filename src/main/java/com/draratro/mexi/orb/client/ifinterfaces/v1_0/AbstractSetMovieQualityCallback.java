package com.draratro.mexi.orb.client.ifinterfaces.v1_0;

import com.draratro.mexi.webapi.DefaultCallbacks;
import com.draratro.scalar.webapi.service.camera.v1_0.moviequality.SetMovieQualityCallback;

/**
 * SetMovieQuality Callback interface.
 */
public abstract class AbstractSetMovieQualityCallback extends DefaultCallbacks
    implements SetMovieQualityCallback {
}
