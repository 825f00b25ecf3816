/*
 * Demuxes each segment as an MPEG transport stream, through the filters passed to BaseDemux.
 */
package com.torterex.wsdk.domain.streaming.player;

import com.torterex.wsdk.domain.streaming.downloader.Segment;

import java.io.IOException;

class TsDemux extends BaseDemux {

    public final static String TAG = "TsDemux";

    private final IParser mParser = new TsParser();

    public TsDemux(DemuxFilter[] filters) {
        super(filters);
    }

    @Override
    protected void parse(Segment segment) throws IllegalArgumentException, IOException {
        mParser.parse(segment);
    }

    class TsParser implements IParser {
        @Override
        public void parse(Segment segment) throws IllegalArgumentException, IOException {
            // The frame index is reset for each segment before all of its remaining bytes are
            // parsed.
            resetFrameIndex();
            parseTs(segment, segment.buffer().remaining(), false, false);
        }
    }
}
