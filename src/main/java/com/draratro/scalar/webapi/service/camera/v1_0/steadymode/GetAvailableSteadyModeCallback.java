package com.draratro.scalar.webapi.service.camera.v1_0.steadymode;

import com.draratro.mexi.webapi.Callbacks;

/**
 * current is the active steady mode, and values holds the steady modes available now.
 */
public interface GetAvailableSteadyModeCallback  extends Callbacks{
    /**
     * Callback method that returns the result of a request
     * @param current - Current operating mode (String)
     * @param values - Array of available steady mode
     */
    public void returnCb(String current, String[] values);
}
