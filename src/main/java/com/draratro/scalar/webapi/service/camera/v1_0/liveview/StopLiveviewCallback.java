package com.draratro.scalar.webapi.service.camera.v1_0.liveview;

import com.draratro.mexi.webapi.Callbacks;

/**
 * Callback
 */
public interface StopLiveviewCallback extends Callbacks{


    /**
     * Callback method
     * @param errCode error code
     */
    public abstract void returnCb(
            final int errCode);

}
