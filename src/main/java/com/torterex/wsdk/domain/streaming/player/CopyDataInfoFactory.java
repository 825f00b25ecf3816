/*
 * Static helpers that build CopyDataInfo entries; the short form describes a plain byte range,
 * with frame index and PTS set to -1 and every flag false.
 */
package com.torterex.wsdk.domain.streaming.player;

import com.torterex.wsdk.domain.streaming.downloader.Segment;

class CopyDataInfoFactory {

    public static CopyDataInfo newInstance(Segment segment, int offset, int size, int frameIdx, boolean endOfGop, boolean startOfFrame, boolean endOfFrame, long pts) {
        return new CopyDataInfo(segment, offset, size, frameIdx, endOfGop, startOfFrame, endOfFrame, pts);
    }

    public static CopyDataInfo newInstance(Segment segment, int offset, int size) {
        return newInstance(segment, offset, size, -1, false, false, false, -1);
    }
}
