/*
 * Thins video output to at most one rendered frame per 100 ms by wrapping
 * GoProVideoRenderer.processOutputBuffer and forcing shouldSkip for buffers that arrive too soon.
 */
package com.v1.v1golf2.library;

import android.media.MediaCodec;

import com.google.android.exoplayer.SampleSource;
import com.torterex.wsdk.domain.streaming.player.exoplayer.ExoPlayerController;
import com.torterex.wsdk.domain.streaming.player.exoplayer.GoProVideoRenderer;

import java.nio.ByteBuffer;

public class CustomVideoRenderer extends GoProVideoRenderer {
    private long mRenderedAt = 0;

    public CustomVideoRenderer(SampleSource source, ExoPlayerController exoPlayerController) {
        super(source, exoPlayerController);
    }

    @Override
    protected boolean processOutputBuffer(long timeUs, long elapsedRealtimeUs, MediaCodec codec, ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, int bufferIndex, boolean shouldSkip) {
        // The window is 100,000 µs. With mRenderedAt at 1,000,000, a call at 1,050,000 is skipped
        // and one at 1,120,000 renders. mRenderedAt moves only when super reports the buffer
        // handled.
        if(elapsedRealtimeUs - mRenderedAt >= 100 * 1000L) {
            boolean retVal = super.processOutputBuffer(bufferInfo.presentationTimeUs, elapsedRealtimeUs, codec, buffer, bufferInfo, bufferIndex, shouldSkip);
            if(retVal) {
                mRenderedAt = elapsedRealtimeUs;
            }

            return retVal;
        }

        return super.processOutputBuffer(timeUs, elapsedRealtimeUs, codec, buffer, bufferInfo, bufferIndex, true/*shouldSkip*/);
    }
}
