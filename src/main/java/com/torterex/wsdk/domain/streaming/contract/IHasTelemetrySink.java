/*
 * Lets a caller register the listener that receives ready MediaBuffer objects.
 */
package com.torterex.wsdk.domain.streaming.contract;

public interface IHasTelemetrySink {
    void setTelemetryListener(IMediaBufferListener mediaBufferListener);
}
