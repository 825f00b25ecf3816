package com.draratro.scalar.webapi.service.camera.v1_0.viewangle;

import com.draratro.mexi.webapi.Callbacks;

/**
 * View angles are ints, unlike the string-valued shoot and steady modes.
 */
public interface GetAvailableViewAngleCallback  extends Callbacks{
    /**
     * Callback method that returns the result of a request
     * @param current:: Current view angle (int)
     * @param values:: Array of available view angles
     */
    public void returnCb(int current ,int[] values);
}
