package com.draratro.mexi.orb.client.serviceguide.v1_0;

import com.draratro.mexi.webapi.DefaultCallbacks;
import com.draratro.mexi.webapi.serviceguide.v1_0.ProtocolHandler;

/**
 * Gives protocol handlers a generated name, a five-minute timeout and a no-op status handler.
 */
public abstract class AbstractProtocolHandler extends DefaultCallbacks implements ProtocolHandler {
}
