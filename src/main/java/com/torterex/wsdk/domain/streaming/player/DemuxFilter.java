/*
 * Ties one transport-stream PID to its elementary-stream parser and to the queue that receives its
 * CopyDataInfo entries, and tracks that PID's 4-bit continuity counter.
 */
package com.torterex.wsdk.domain.streaming.player;

import java.util.concurrent.BlockingQueue;

class DemuxFilter {

    public static final String TAG = DemuxFilter.class.getSimpleName();

    private final int mPid;
    private final IEsParser mEsParser;
    private final BlockingQueue<CopyDataInfo> mCopyQueue;
    /**
     * -1 means no packet has been seen yet, so the first check accepts any value.
     */
    private int mContinuityCounter = -1;

    public DemuxFilter(int pid, IEsParser esParser, BlockingQueue<CopyDataInfo> copyQueue) {
        mPid = pid;
        mEsParser = esParser;
        mCopyQueue = copyQueue;
    }

    public int getPid() {
        return mPid;
    }

    public IEsParser getEsParser() {return mEsParser;}

    public BlockingQueue<CopyDataInfo> getCopyQueue() {return mCopyQueue;}

    /**
     * Check the transport packet continuity counter; returns false on a discontinuity
     */
    public boolean checkContinuityCounter(int continuityCounter) {
        if (mContinuityCounter != -1) {
            // The expected counter wraps from 15 to 0.
            if (++mContinuityCounter > 15)
                mContinuityCounter=0;

            // On a mismatch the filter adopts the received value and compares later packets to it;
            // for example, with 14 stored and 3 received, it returns false and stores 3.
            if (mContinuityCounter != continuityCounter)
            {
                mContinuityCounter = continuityCounter;
                return false;
            }
        }
        mContinuityCounter = continuityCounter;
        return true;
    }
}
