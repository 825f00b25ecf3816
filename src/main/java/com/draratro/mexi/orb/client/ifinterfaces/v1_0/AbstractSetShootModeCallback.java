package com.draratro.mexi.orb.client.ifinterfaces.v1_0;

import com.draratro.mexi.webapi.DefaultCallbacks;
import com.draratro.scalar.webapi.service.camera.v1_0.shootmode.SetShootModeCallback;

/**
 * SetShootMode Callback interface.
 */
public abstract class AbstractSetShootModeCallback extends DefaultCallbacks
    implements SetShootModeCallback {
}
