/*
 * Recycles a fixed set of Segment buffers between a producer and a consumer through two blocking
 * queues. The producer takes an empty segment, fills it and passes it on with putFilled. The
 * consumer takes it with takeFilled and returns it with putEmpty, which clears it. Both queues
 * hold up to the segment count.
 */
package com.torterex.wsdk.domain.streaming;

import com.torterex.wsdk.domain.streaming.downloader.Segment;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class ByteBufferPool {
    /**
     * 64 datagrams of 1316 payload plus 12 header bytes: 64 * 1328 = 84992 bytes.
     */
    public static final int DEFAULT_BUFFER_SIZE = 64 * LtpConstants.LTP_DATAGRAM_SIZE;
    private static final int DEFAULT_BUFFER_COUNT = 3;
    private static final int DATAGRAMS_PER_BUFFER = 64;
    
    private final BlockingQueue<Segment> mFilledBuffers;
    private final BlockingQueue<Segment> mEmptyBuffers;
    /**
     * Holds every segment; each segment's id is its index here, which putEmpty(int) relies on.
     */
    private final Segment[] mSegmentPool;

    public ByteBufferPool() {
        this(DEFAULT_BUFFER_COUNT, DEFAULT_BUFFER_SIZE);
    }

    public ByteBufferPool(int bufferSize) {
        this(DEFAULT_BUFFER_COUNT, bufferSize);
    }
    public ByteBufferPool(int count, int size) {
        this(count, size, DEFAULT_ALLOCATOR);
    }

    public ByteBufferPool(IAllocator allocator) {
        this(DEFAULT_BUFFER_COUNT, DEFAULT_BUFFER_SIZE, allocator);
    }

    /**
     * Allocates count buffers of size bytes up front; reset then queues them all as empty, so
     * takeEmpty succeeds count times without blocking.
     */
    public ByteBufferPool(int count, int size, IAllocator allocator) {
        mFilledBuffers = new ArrayBlockingQueue<Segment>(count);
        mEmptyBuffers = new ArrayBlockingQueue<Segment>(count);

        mSegmentPool = new Segment[count];
        for (int i = 0; i < mSegmentPool.length; i++) {
            mSegmentPool[i] = new Segment(i, allocator.allocate(size));
        }
        reset();
    }
    
    public Segment takeEmpty() throws InterruptedException {
        return mEmptyBuffers.take();
    }

    public void putEmpty(Segment e) {
        e.clear();
        mEmptyBuffers.offer(e);
    }

    /**
     * Ids outside 0 to count-1 are ignored without error.
     */
    public void putEmpty(int id) {
        if (id >= 0 && id < mSegmentPool.length) {
            putEmpty(mSegmentPool[id]);
        }
    }

    /**
     * Requeues every segment as empty after clearing it, including segments a caller still holds,
     * and drops any pending filled ones.
     */
    public void reset() {
        mEmptyBuffers.clear();
        mFilledBuffers.clear();

        for (int i = 0; i < mSegmentPool.length; i++) {
            mSegmentPool[i].clear();
            mEmptyBuffers.offer(mSegmentPool[i]);
        }
    }
    
    public Segment takeFilled() throws InterruptedException {
        return mFilledBuffers.take();
    }
  
    /**
     * Returns false without blocking when the filled queue already holds count segments.
     */
    public boolean putFilled(Segment e) {
        return mFilledBuffers.offer(e);
    }

    public int getFilledCount() {
        return mFilledBuffers.size();
    }

    public int getEmptyCount() {
        return mEmptyBuffers.size();
    }

    public Segment peekFilled() {
        return mFilledBuffers.isEmpty() ? null : mFilledBuffers.peek();
    }

    public static interface IAllocator {
        ByteBuffer allocate(int size);
    }

    public static final IAllocator DEFAULT_ALLOCATOR = new IAllocator() {
        public ByteBuffer allocate(int size) {
            return ByteBuffer.allocate(size);
        }
    };

    /**
     * Direct buffers, as an alternative to the heap buffers of DEFAULT_ALLOCATOR.
     */
    public static final IAllocator DIRECT_ALLOCATOR = new IAllocator() {
        public ByteBuffer allocate(int size) {
            return ByteBuffer.allocateDirect(size);
        }
    };


}
