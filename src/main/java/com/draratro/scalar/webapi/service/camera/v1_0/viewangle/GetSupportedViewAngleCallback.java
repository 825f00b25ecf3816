package com.draratro.scalar.webapi.service.camera.v1_0.viewangle;

import com.draratro.mexi.webapi.Callbacks;

/**
 * Angles arrive as an int array, not as strings like the modes.
 */
public interface GetSupportedViewAngleCallback extends Callbacks {
    /**
     * Callback method that returns the result of a request
     * @param values:: Supported view angles (Array of int)
     */
    public void returnCb(int[] values);
}
