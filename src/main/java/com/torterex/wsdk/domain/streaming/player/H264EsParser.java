/*
 * Adapts H264TrackParser to IEsParser: each packet buffer goes to the track parser, and then the
 * width and height it reports are copied into the caller's MetadataHolder.
 */
package com.torterex.wsdk.domain.streaming.player;

import com.torterex.wsdk.domain.streaming.player.h264.H264TrackParser;

import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class H264EsParser implements IEsParser {
    public static final String TAG = H264EsParser.class.getSimpleName();
    private final H264TrackParser mH264TrackParser = new H264TrackParser();

    public H264EsParser() {
    }

    @Override
    public void parse(ByteBuffer packet, MetadataHolder metadata) throws BufferUnderflowException, IOException {
        // The holder is overwritten after every parse, so it shows whatever the track parser
        // reports last.
        mH264TrackParser.parse(packet);
        metadata.width = mH264TrackParser.getWidth();
        metadata.height = mH264TrackParser.getHeight();
    }
}
