package com.draratro.mexi.orb.client;

import com.draratro.mexi.webapi.DefaultCallbacks;
import com.draratro.mexi.webapi.MethodTypeHandler;

/** The MethodTypeHandler wrapper.
 */
public abstract class OrbAbstractMethodTypeHandler extends DefaultCallbacks
        implements MethodTypeHandler {}
