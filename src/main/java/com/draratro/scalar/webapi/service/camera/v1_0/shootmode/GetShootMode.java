package com.draratro.scalar.webapi.service.camera.v1_0.shootmode;

import com.draratro.mexi.webapi.Service;

/**
 * This API gets the present shoot mode.
 */
public interface GetShootMode extends Service {

    /**
    * This API gets the present shoot mode.
    */
    int getShootMode(GetShootModeCallback callback);
}
