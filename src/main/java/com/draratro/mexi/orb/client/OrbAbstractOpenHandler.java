package com.draratro.mexi.orb.client;

import com.draratro.mexi.webapi.DefaultCallbacks;
import com.draratro.mexi.webapi.OpenHandler;

/** The OnOpen wrapper.
 */
public abstract class OrbAbstractOpenHandler
    extends DefaultCallbacks
    implements OpenHandler {}
