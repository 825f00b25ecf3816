package com.torterex.wsdk.domain.streaming;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

/**
 * MediaBuffer represents any legal buffer going through the pipeline.
 *  
 *
 */
// Maybe use builders for MediaBuffer creation?
public class MediaBuffer {
    public static final int INVALID_ID = -1;
    public static final int CANCELLED_ID = -2;
    /**
     * Shared sentinels with a null buffer; calling a setter on one changes it for every user.
     */
    public static final MediaBuffer INVALID_MEDIA_BUFFER = new MediaBuffer(INVALID_ID, null);
    public static final MediaBuffer CANCELLED_MEDIA_BUFFER = new MediaBuffer(CANCELLED_ID, null);

    private int mId;
    private boolean mIsKeyFrame;
    private int mPictureIdx;
    private long mPts;
    private ByteBuffer mBuffer;

    public MediaBuffer(int id, ByteBuffer buffer) {
        mId = id;
        mBuffer = buffer;
        mIsKeyFrame = false;
        // -1 marks picture index and pts as unset, matching StreamingConstants.INVALID_PTS.
        mPictureIdx = -1;
        mPts = -1;
    }

    public int id() {
        return mId;
    }

    ByteBuffer buffer() {
        return mBuffer;
    }

    public boolean isKeyFrame() {
        return mIsKeyFrame;
    }

    public int getPictureIdx() {
        return mPictureIdx;
    }

    public long getPts() {
        return mPts;
    }

    public void setKeyFrame(boolean isKeyFrame) {
        mIsKeyFrame = isKeyFrame;
    }

    public void setPictureIdx(int pictureIdx) {
        mPictureIdx = pictureIdx;
    }

    public void setPts(long pts) {
        mPts = pts;
    }

    /**
     * @return true if mBuffer is non-null, false otherwise
     */
    public boolean isBufferContentsAvailable() {
        return mBuffer != null;
    }

    /**
     * Remaining bytes between position and limit. Throws NullPointerException on a null buffer, so
     * check isBufferContentsAvailable first.
     */
    public int getSize() {
        return mBuffer.limit() - mBuffer.position();
    } 

    private static final ByteBuffer EMPTY_READ_ONLY_BUFFER = ByteBuffer.allocate(0).asReadOnlyBuffer();
    public ByteBuffer asReadOnlyBuffer() {
        // Slightly awkward design here. A client who tests isBufferContentsAvailable defends itself better against null
        // A client who doesn't check might be subject to null pointer exceptions unless there is workaround. The following
        // provides a workaround, null-object style
        return mBuffer != null ? mBuffer.asReadOnlyBuffer() : EMPTY_READ_ONLY_BUFFER;
    }

    /**
     * write advances the buffer position, so getSize drops by the bytes written and a repeat call
     * sends only what is left.
     */
    public void writeTo(WritableByteChannel dstChannel) throws IOException {
        if (mBuffer != null) {
            dstChannel.write(mBuffer);
        }
    } 
}
