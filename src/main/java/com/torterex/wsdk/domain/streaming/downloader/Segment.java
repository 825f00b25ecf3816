package com.torterex.wsdk.domain.streaming.downloader;

import java.nio.ByteBuffer;

/**
 * Data structure to hold fixed-sized stream data received from the ip camera.
 */
public class Segment {
    private final int id;
    private final ByteBuffer buf;

    public Segment(final int id,
                             final ByteBuffer buf) {
        this.id = id;
        this.buf = buf;
    }

    /**
     * The segment id
     * @return segment id
     */
    public int id() {
        return id;
    }

    /**
     * The buffer backing this segment
     * @return buffer
     */
    public ByteBuffer buffer() {
        return buf;
    }

    /**
     * Returns the number of bytes currently in the segment.
     * @return size
     */
    public int size() {
        // This counts the bytes written since the last clear, because writes advance the position.
        return buf.position();
    }

    /**
     * Clear the segment's contents
     */
    public void clear() {
        buf.clear();
    }

    /**
     * @return true if the segment is full.
     */
    public boolean isFull() {
        // The segment is full when the position reaches the limit, which is the capacity after
        // clear.
        return buf.remaining() == 0;
    }
}
