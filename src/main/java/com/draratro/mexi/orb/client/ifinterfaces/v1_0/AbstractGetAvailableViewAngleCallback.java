package com.draratro.mexi.orb.client.ifinterfaces.v1_0;

import com.draratro.mexi.webapi.DefaultCallbacks;
import com.draratro.scalar.webapi.service.camera.v1_0.viewangle.GetAvailableViewAngleCallback;

/**
 * GetAvailableViewAngle Callback interface.
 */
public abstract class AbstractGetAvailableViewAngleCallback extends DefaultCallbacks
    implements GetAvailableViewAngleCallback {
}
