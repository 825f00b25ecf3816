/*
 * Marker subtype of Callbacks with no added methods; MethodTypeHandler extends it.
 */
package com.draratro.mexi.webapi;

public interface ContinuousCallbacks extends Callbacks {
}
