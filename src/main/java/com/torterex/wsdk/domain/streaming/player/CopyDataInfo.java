/*
 * Immutable record of one slice of a segment's buffer that holds elementary-stream bytes.
 * BaseDemux.parsePes builds one for each TS payload of a matching PID and adds it to that filter's
 * copy queue, with the frame index, the frame and GOP flags and the PTS. After parsing a segment,
 * BaseDemux.process adds a release pill for that segment.
 */
package com.torterex.wsdk.domain.streaming.player;

import com.torterex.wsdk.domain.streaming.downloader.Segment;

public class CopyDataInfo {

    public static final String TAG = CopyDataInfo.class.getSimpleName();

    /**
     * Used as the offset, size and PTS of a release pill; -2 differs from the -1 that marks a
     * missing PTS or frame index.
     */
    public static final int PILL_RELEASE_VALUE = -2;

    private final Segment mSegment;
    private final int mOffset;
    private final int mSize;
    private final int mFrameIdx;
    private final boolean mEndOfGop;
    private final boolean mStartOfFrame;
    private final boolean mEndOfFrame;
    private final long mPts;

    public CopyDataInfo(Segment segment, int offset, int size, int frameIdx, boolean endOfGop, boolean startOfFrame, boolean endOfFrame, long pts) {
        mSegment = segment;
        mOffset = offset;
        mSize = size;
        mFrameIdx = frameIdx;
        mEndOfGop = endOfGop;
        mStartOfFrame = startOfFrame;
        mEndOfFrame = endOfFrame;
        mPts = pts;
    }

    public static CopyDataInfo newReleasePill(Segment segment) {
        return new CopyDataInfo(segment,PILL_RELEASE_VALUE,PILL_RELEASE_VALUE,-1,false, false, false, PILL_RELEASE_VALUE);
    }

    public Segment getSegment() {return mSegment;}

    /**
     * Only the size is checked; data entries never have a negative size, because parsePes throws
     * instead of adding one.
     */
    public boolean isReleasePill(){return mSize == PILL_RELEASE_VALUE;}

    public int getOffset() {return mOffset;}

    public int getSize() {return mSize;}

    public int getFrameIndex() {return mFrameIdx;}

    public boolean isStartOfGop() {
        // The frame index resets to -1 at an LTP datagram with offset 0 and rises on each
        // payload-unit start, so the first frame started after that has index 0.
        return mFrameIdx == 0 && mStartOfFrame;
    }

    public boolean isEndOfGop() {
        return mEndOfGop;
    }

    public boolean isStartOfFrame() {return mStartOfFrame;}

    public boolean isEndOfFrame() {
        return mEndOfFrame;
    }

    public long getPts() {
        return mPts;
    }

    /**
     * Return Position in Microseconds
     */
    public long getPositionUs() {
        final long tsScale = 90; // 90 kHz transport stream clock
        // PTS counts 90 kHz ticks: 90000 * 1000 / 90 = 1,000,000 us. Multiplying before dividing
        // keeps precision, and a 33-bit PTS times 1000 still fits in a long.
        return (mPts * 1000) / tsScale;
    }

    @Override
    public String toString() {
        return "segid/offset/size/frm/eog/sof/eof/pts, " + mSegment.id() + "," + mOffset + "," + mSize + "," + mFrameIdx + "," + mEndOfGop + "," + mStartOfFrame + "," + mEndOfFrame + "," + mPts;
    }
}
