/*
 * Callback invoked with a MediaBuffer once that buffer is ready.
 */
package com.torterex.wsdk.domain.streaming.contract;

import com.torterex.wsdk.domain.streaming.MediaBuffer;

public interface IMediaBufferListener {
    void onBufferReady(MediaBuffer buffer);
}
