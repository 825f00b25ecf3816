package com.draratro.scalar.webapi.service.camera.v1_0.misc;

import com.draratro.mexi.webapi.Callbacks;

/**
 * Callback
 */
public interface GetAvailableApiListCallback extends Callbacks{


    /**
     * Callback method
     * @param names Specifies the list of API names.
     */
    public abstract void returnCb(
            final String[] names);

}
