package com.draratro.scalar.webapi.service.camera.v1_0.shootmode;

import com.draratro.mexi.webapi.Callbacks;

/**
 * current is the active shoot mode, and values lists the modes available now.
 */
public interface GetAvailableShootModeCallback  extends Callbacks{
    /**
     * Callback method that returns the result of a request
     * @param current - Current operating mode (String)
     * @param values - Array of available mode
     */
    public void returnCb(String current ,String[] values);
}
