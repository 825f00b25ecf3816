/*
 * Runs a live video pipeline on three threads. One thread fills pooled segments from the
 * downloader. A second hands each filled segment to a TS or LTP demux, whose video filter is given
 * a copy queue. A third drains that queue into a SampleExtractor, which an ExoPlayerController
 * plays onto the holder's surface. The segment pool is handed to all three workers and the
 * extractor. resume() builds the pipeline only when none is running, and pause() or teardown()
 * interrupts the workers and releases the player, so the next resume() builds a fresh one.
 */
package com.torterex.wsdk.domain.streaming.player;

import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.torterex.wsdk.domain.streaming.ByteBufferPool;
import com.torterex.wsdk.domain.streaming.StreamingConstants;
import com.torterex.wsdk.domain.streaming.contract.ICanvasHolder;
import com.torterex.wsdk.domain.streaming.contract.IDemux;
import com.torterex.wsdk.domain.streaming.contract.IDownloader;
import com.torterex.wsdk.domain.streaming.contract.IHasSurfaceStatus;
import com.torterex.wsdk.domain.streaming.contract.IHasTelemetrySink;
import com.torterex.wsdk.domain.streaming.contract.IHasVideoSink;
import com.torterex.wsdk.domain.streaming.contract.IMediaBufferListener;
import com.torterex.wsdk.domain.streaming.contract.IVideoMetadataObserver;
import com.torterex.wsdk.domain.streaming.downloader.Segment;
import com.torterex.wsdk.domain.streaming.player.exoplayer.ExoPlayerController;
import com.torterex.wsdk.domain.streaming.player.exoplayer.IRendererFactory;
import com.torterex.wsdk.domain.streaming.player.exoplayer.SampleExtractor;

import java.io.IOException;
import java.nio.Buffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Host entry point for media streaming.
 * <p/>
 * Manages 3 worker threads for downloading, demuxing, and writing data to the
 * decoder
 */
class MediaCodecStreamer extends StreamerBase implements IHasVideoSink, IHasTelemetrySink {

    public static final String TAG = MediaCodecStreamer.class.getSimpleName();
    /**
     * Passed to SampleExtractor in setupPipeline as its first argument; nothing else in this class
     * reads it.
     */
    public static final int DEFAULT_GOP_COUNT = 8;

    /**
     * These names appear in the interrupt log lines and in the log written when a worker ends by
     * interruption.
     */
    private static final String NAME_DEMUX = "gp_demux";
    private static final String NAME_WRITER = "gp_writer";
    private static final String NAME_DOWNLOADER = "gp_downloader";

    private final IRendererFactory mRendererFactory;
    private final IDownloader mDownloader;
    /**
     * Lives as long as the streamer, so every pipeline built by resume() shares this same queue
     * between the video filter and the writer thread.
     */
    private final BlockingQueue<CopyDataInfo> mCopyDataQueue = new LinkedBlockingQueue<CopyDataInfo>();
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread
     * constructing this streamer. It is given to ExoPlayerController, and inside this class it
     * hides the static handler of the same name in StreamerBase.
     */
    private final Handler mHandler = new Handler();

    private Thread mDownloaderThread;
    private Thread mDemuxThread;
    private Thread mDataWriterThread;
    private ExoPlayerController mExoPlayerController;
    /**
     * True from the end of setupPipeline until teardownPipeline; it keeps resume() from starting a
     * second set of threads and a second player.
     */
    private boolean mIsPipelineReady;

    public MediaCodecStreamer(boolean isLtp, IDownloader downloader, IRendererFactory rendererFactory) {
        super(isLtp);
        mDownloader = downloader;
        mRendererFactory = rendererFactory;
    }

    @Override
    public void setTelemetryListener(IMediaBufferListener telemetryListener) {
    }

    @Override
    public void resume() {
        if (!mIsPipelineReady) {
            setupPipeline();
        }
    }

    @Override
    public void pause() {
        Log.i(TAG, "pause");
        // Tearing down rather than suspending means a later resume() rebuilds every thread, pool
        // and the player from scratch.
        teardownPipeline();
    }

    @Override
    public void teardown() {
        // Same teardown as pause(); the ready flag is cleared, so the streamer can still be
        // resumed afterwards.
        Log.i(TAG, "pause");
        teardownPipeline();
    }

    @Override
    public synchronized void setSurface(View surfaceContainer, ICanvasHolder holder) {
        super.setSurface(surfaceContainer, holder);

        // Only holders that report surface status get a listener; for other holders the player
        // receives the holder only when setupPipeline runs.
        if (getCanvasHolder() instanceof IHasSurfaceStatus) {
            IHasSurfaceStatus statusHolder = (IHasSurfaceStatus) getCanvasHolder();
            statusHolder.setSurfaceListener(new IHasSurfaceStatus.SurfaceListener() {
                @Override
                public void onSurfaceReady(Surface surface, int width, int height) {
                    // The controller exists only between setupPipeline and teardownPipeline, so
                    // surface events while paused are dropped, and setupPipeline passes the
                    // current holder itself when it next runs.
                    if (mExoPlayerController != null) {
                        mExoPlayerController.surfaceReady(getCanvasHolder());
                    }
                }

                @Override
                public void onSurfaceDestroyed() {
                    if (mExoPlayerController != null) {
                        mExoPlayerController.surfaceDestroyed();
                    }
                }
            });
        }
    }

    private void setupPipeline() {
        Log.i(TAG, "setupPipeline");

        // The downloader takes empty segments from this pool and puts filled ones back, the
        // demuxer takes filled ones, and the extractor and writer are handed the same pool.
        ByteBufferPool segmentBufferPool = new ByteBufferPool(42496);
        // start Downloader
        DownloaderRunnable downloaderRunnable = new DownloaderRunnable(mDownloader, segmentBufferPool);
        // Workers start before the player exists, so data can begin moving through the pool and
        // queue before prepare() is called.
        mDownloaderThread = new Thread(downloaderRunnable, NAME_DOWNLOADER);
        mDownloaderThread.start();

        // create TS/LTP demux
        DemuxFilter videoFilter = new DemuxFilter(StreamingConstants.TransportStreamPid.DEFAULT_VIDEO.pid(), new H264EsParser(), mCopyDataQueue);
        // Only the default video PID is filtered; the filter is handed mCopyDataQueue, the queue
        // the writer thread drains.
        IDemux demux = createDemux(new DemuxFilter[]{videoFilter});

        // start Demuxer
        Demuxer demuxerRunnable = new Demuxer(demux, segmentBufferPool);
        mDemuxThread = new Thread(demuxerRunnable, NAME_DEMUX);
        mDemuxThread.start();

        // create SampleExtractor
        ByteBufferPool sampleBufferPool = new ByteBufferPool(8, 84992);
        // The writer thread writes into this extractor, and the ExoPlayerController built below
        // reads from it.
        SampleExtractor sampleExtractor = new SampleExtractor(DEFAULT_GOP_COUNT, segmentBufferPool, sampleBufferPool);

        // start DataWriter
        DataWriterRunnable dataWriterRunnable = new DataWriterRunnable(mCopyDataQueue, sampleExtractor, segmentBufferPool);
        mDataWriterThread = new Thread(dataWriterRunnable, NAME_WRITER);
        mDataWriterThread.start();

        // create ExoPlayer
        mExoPlayerController = new ExoPlayerController(sampleExtractor, new VideoMetadataObserver(), mRendererFactory, mHandler);
        // The current holder is passed before prepare(); later surface changes arrive through the
        // listener set in setSurface.
        mExoPlayerController.surfaceReady(getCanvasHolder());
        mExoPlayerController.prepare();
        mExoPlayerController.resume();

        // Set last, after the threads and player exist, so resume() treats only a fully built
        // pipeline as ready.
        mIsPipelineReady = true;
    }

    /**
     * Each reference is checked and then nulled, so calling this twice, or before any resume(),
     * only logs and clears the flag.
     */
    private void teardownPipeline() {
        Log.i(TAG, "begin: teardownPipeline");
        // stop Downloader
        if (mDownloaderThread != null) {
            Log.i(TAG, "interrupt " + mDownloaderThread.getName());
            // Interruption ends each worker at its next isInterrupted check, or through an
            // InterruptedException caught in BufferPoolRunnable.run.
            mDownloaderThread.interrupt();
            mDownloaderThread = null;
        }

        // stop Demuxer
        if (mDemuxThread != null) {
            Log.i(TAG, "interrupt " + mDemuxThread.getName());
            mDemuxThread.interrupt();
            mDemuxThread = null;
        }

        // stop DataWriter
        if (mDataWriterThread != null) {
            Log.i(TAG, "interrupt " + mDataWriterThread.getName());
            mDataWriterThread.interrupt();
            mDataWriterThread = null;
        }

        if (mExoPlayerController != null) {
            mExoPlayerController.pause();
            mExoPlayerController.release();
            mExoPlayerController = null;
        }
        mIsPipelineReady = false;
        Log.i(TAG, "end: teardownPipeline");
    }

    private IDemux createDemux(DemuxFilter[] filters) {
        // mUseLtp is the constructor flag stored by StreamerBase.
        return mUseLtp ? new LtpDemux(filters) : new TsDemux(filters);
    }

    /**
     * Width and height start at 0, so the first report of a real size is posted. A repeat of the
     * same size, for example 1280x720 reported twice, is posted only once.
     */
    class VideoMetadataObserver implements IVideoMetadataObserver {
        private int mWidth;
        private int mHeight;

        @Override
        public void onVideoResolution(int width, int height) {
            if (mWidth != width || mHeight != height) {
                Log.i(TAG, "onVideoResolution old/new w/h, " + mWidth + "," + mHeight + "," + width + "," + height);
                mWidth = width;
                mHeight = height;

                // postAspectRatio runs the update on StreamerBase's static handler, not on the
                // handler field of this class.
                postAspectRatio(width, height);
            }
        }
    }

    /**
     * Shared shell for the workers: the thread ends when doRun() returns or throws
     * InterruptedException, and each worker uses the pool passed in by setupPipeline.
     */
    private abstract static class BufferPoolRunnable implements Runnable {

        protected final ByteBufferPool mBufferPool;

        public BufferPoolRunnable(ByteBufferPool bufferPool) {
            mBufferPool = bufferPool;
        }

        @Override
        public void run() {
            try {
                doRun();
            } catch (InterruptedException e) {
                Log.i(TAG, "interrupted " + Thread.currentThread().getName());
                // Throwing InterruptedException clears the thread's interrupt status; setting it
                // again keeps the thread marked as interrupted as it exits.
                Thread.currentThread().interrupt();
            }
        }

        protected abstract void doRun() throws InterruptedException;
    }

    /**
     * Starts the downloader, then loops: take an empty segment, fill it until it holds data, flip
     * it for reading and return it as filled. stop() runs however the loop ends.
     */
    private static class DownloaderRunnable extends BufferPoolRunnable {

        private final IDownloader mDownloader;

        public DownloaderRunnable(IDownloader downloader, ByteBufferPool bufferPool) {
            super(bufferPool);
            mDownloader = downloader;
        }

        @Override
        protected void doRun() throws InterruptedException {
            try {
                mDownloader.start();
                while (!Thread.currentThread().isInterrupted()) {
                    Segment segment = mBufferPool.takeEmpty();
                    // A null segment ends the worker without an error; stop() still runs in the
                    // finally block.
                    if (segment == null) {
                        Log.i(TAG, "invalid segment, assume CANCEL");
                        // cancel, bail
                        return;
                    }
                    // One fill() call may add nothing, so it is repeated until the segment has
                    // bytes or the thread is interrupted; a segment that got data on the first
                    // call is not filled further.
                    while (segment.size() == 0 && !Thread.currentThread().isInterrupted()) {
                        mDownloader.fill(segment);
                    }
                    // A segment taken when the thread is interrupted is neither flipped nor
                    // returned to the pool.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    ((Buffer) segment.buffer()).flip();

                    // The flip above sets the limit to the bytes written and the position to 0, so
                    // the demuxer reads exactly the downloaded data.
                    mBufferPool.putFilled(segment);
                }
            } catch (IllegalStateException e) {
                // IllegalStateException and IOException end the worker with only a log line;
                // nothing here reports them to the player.
                Log.i(TAG, "IllegalStateException " + Thread.currentThread().getName());
            } catch (IOException e) {
                Log.i(TAG, "IOException " + Thread.currentThread().getName());
            } finally {
                mDownloader.stop();
            }
        }
    }

    /**
     * Runs the demux on its own thread, one filled segment at a time, in the order they are taken
     * from the pool.
     */
    private static class Demuxer extends BufferPoolRunnable {

        private final IDemux mDemux;

        public Demuxer(IDemux demux, ByteBufferPool bufferPool) {
            super(bufferPool);
            mDemux = demux;
        }

        @Override
        protected void doRun() throws InterruptedException {
            while (!Thread.currentThread().isInterrupted()) {
                Segment segment = mBufferPool.takeFilled();
                // A segment obtained after interruption is dropped rather than processed.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                mDemux.process(segment);
            }
        }
    }

    /**
     * Moves copy requests from the shared queue into the SampleExtractor, one at a time, on its
     * own thread.
     */
    private static class DataWriterRunnable extends BufferPoolRunnable {

        private final BlockingQueue<CopyDataInfo> mCopyDataQueue;
        private final SampleExtractor mSampleExtractor;

        public DataWriterRunnable(BlockingQueue<CopyDataInfo> copyDataQueue, SampleExtractor sampleExtractor, ByteBufferPool bufferPool) {
            super(bufferPool);

            mCopyDataQueue = copyDataQueue;
            mSampleExtractor = sampleExtractor;
        }

        @Override
        protected void doRun() throws InterruptedException {
            while (!Thread.currentThread().isInterrupted()) {
                // take() waits until an item arrives and throws InterruptedException on interrupt,
                // which ends the thread through BufferPoolRunnable.run.
                CopyDataInfo info = mCopyDataQueue.take();
                // An item taken just as the thread was interrupted is dropped without being
                // written.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                mSampleExtractor.write(info);
            }
        }
    }
}
