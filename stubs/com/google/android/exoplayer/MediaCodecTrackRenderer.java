// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer, not served by any registry): a plain
// stand-in with only the members the GoPro WSDK calls. It decodes nothing.
package com.google.android.exoplayer;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public abstract class MediaCodecTrackRenderer extends TrackRenderer {

    public static class DecoderInitializationException extends Exception {
        public DecoderInitializationException(String message) {
            super(message);
        }
    }

    protected final SampleSource source;

    protected MediaCodecTrackRenderer(SampleSource source) {
        this.source = source;
    }

    protected boolean canReconfigureCodec(MediaCodec codec, boolean codecIsAdaptive,
                                          MediaFormat oldFormat, MediaFormat newFormat) {
        return false;
    }

    protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec codec,
                                          ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo,
                                          int bufferIndex, boolean shouldSkip) {
        return true;
    }
}
