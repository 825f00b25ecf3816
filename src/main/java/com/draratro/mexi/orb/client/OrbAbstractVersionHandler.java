package com.draratro.mexi.orb.client;

import com.draratro.mexi.webapi.DefaultCallbacks;
import com.draratro.mexi.webapi.VersionHandler;

/** The VersionHandler wrapper.
 */
public abstract class OrbAbstractVersionHandler extends DefaultCallbacks
        implements VersionHandler {}
