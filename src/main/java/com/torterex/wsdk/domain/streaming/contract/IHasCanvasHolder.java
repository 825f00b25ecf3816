/*
 * Implemented by objects that can supply an ICanvasHolder.
 */
package com.torterex.wsdk.domain.streaming.contract;

public interface IHasCanvasHolder {
    ICanvasHolder getCanvasHolder();
}
