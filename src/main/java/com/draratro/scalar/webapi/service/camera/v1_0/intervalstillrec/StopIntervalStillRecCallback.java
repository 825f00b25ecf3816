package com.draratro.scalar.webapi.service.camera.v1_0.intervalstillrec;

import com.draratro.mexi.webapi.Callbacks;

/**
 * Callback
 */
public interface StopIntervalStillRecCallback extends Callbacks{


    /**
     * Callback method
     * @param errCode error code
     */
    public abstract void returnCb(
            final int errCode);

}
