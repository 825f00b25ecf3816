package com.draratro.scalar.webapi.service.camera.v1_0.liveview;

import com.draratro.mexi.webapi.Callbacks;

/**
 * Callback
 */
public interface StartLiveviewCallback extends Callbacks{


    /**
     * Callback method
     * @param liveviewUrl Specifies the URL of the server that sends liveview images.
     */
    public abstract void returnCb(
            final String liveviewUrl);

}
