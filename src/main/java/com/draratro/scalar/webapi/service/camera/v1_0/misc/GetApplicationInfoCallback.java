package com.draratro.scalar.webapi.service.camera.v1_0.misc;

import com.draratro.mexi.webapi.Callbacks;

/**
 * Callback
 */
public interface GetApplicationInfoCallback extends Callbacks{


    /**
     * Callback method
     *
     * @param version Specifies the Camera Remote API version.
     * @param name Specifies the application name of the camera.
     */
    public abstract void returnCb(
            final String version,
            final String name);

}
