package com.draratro.mexi.orb.client;

import com.draratro.mexi.webapi.CloseHandler;
import com.draratro.mexi.webapi.DefaultCallbacks;

/** The OnCloseHandler wrapper.
 */
public abstract class OrbAbstractCloseHandler extends DefaultCallbacks implements CloseHandler {}
