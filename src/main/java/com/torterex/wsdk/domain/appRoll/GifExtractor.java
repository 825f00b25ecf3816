/*
 * Builds animated GIFs in memory, either by sampling frames from a video URI at evenly spaced
 * timestamps or by decoding a list of image URIs, and hands the resulting byte stream to a
 * listener. Each public call starts an AsyncTask on the serial executor, so jobs submitted that
 * way run one after another. The background step fills a ByteArrayOutputStream through an
 * AnimatedGifEncoder kept in a field, and onPostExecute delivers the stream on the main thread.
 * Video extraction requires mDataSourceSet to be true first. Invalid arguments produce an empty
 * stream rather than an exception.
 */
package com.torterex.wsdk.domain.appRoll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.torterex.common.GPStreamUtil;
import com.torterex.common.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GifExtractor {
    /**
     * No-op default listener, so the extraction code can invoke callbacks without null checks;
     * setEventListener falls back to it when passed null.
     */
    private static final EventListener EMPTY_EVENT_LISTENER = new EventListener() {
        @Override public void onDataSourceSet() {
        }

        @Override public void onFrameExtractionComplete(int frameIndex, int totalFrames) {
        }

        @Override public void onFrameExtractionStart(int frameIndex, int totalFrames) {
        }

        @Override public void onOutputReady(ByteArrayOutputStream outputStream) {
        }
    };
    public static final String TAG = GifExtractor.class.getSimpleName();
    /**
     * Target size passed to the frame extractor for every video frame; image frames use a separate
     * 480x360 sampling target.
     */
    protected static final int DEFAULT_OUTPUT_WIDTH = 960;
    protected static final int DEFAULT_OUTPUT_HEIGHT = 540;
    protected final Context mContext;
    protected EventListener mEventListener = EMPTY_EVENT_LISTENER;
    /**
     * Read by extractGif before any work is scheduled; volatile so a write made on another thread
     * is visible to the calling thread.
     */
    protected volatile boolean mDataSourceSet;
    private final Uri mUri;
    /**
     * Recreated at the start of each job and cleared when the job ends.
     */
    private AnimatedGifEncoder mEncoder;

    //===============================================================================================
    // Constructor
    //===============================================================================================

    public GifExtractor(Context context, Uri uri) {
        mContext = context;
        mUri = uri;
    }

    //===============================================================================================
    // Public Method
    //===============================================================================================

    public void extractGif(final long startMs, final long endMs, final int frames,
            final long outputVideoDurationMs) throws IllegalStateException {
        // Checked on the caller's thread, so the exception reaches the caller directly rather than
        // through the listener.
        if (!mDataSourceSet) {
            throw new IllegalStateException("data source not set");
        }

        new AsyncTask<Void, Void, ByteArrayOutputStream>() {
            @Override protected ByteArrayOutputStream doInBackground(Void... params) {
                return internalExtract(startMs, endMs, frames, outputVideoDurationMs);
            }

            @Override protected void onPostExecute(ByteArrayOutputStream outputStream) {
                // Called even when the stream is empty, so listeners must handle a zero-length
                // result.
                mEventListener.onOutputReady(outputStream);
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public void createGifFromImages(final Uri[] uris, final long outputVideoDurationMs)
            throws IllegalStateException {
        new AsyncTask<Void, Void, ByteArrayOutputStream>() {
            @Override protected ByteArrayOutputStream doInBackground(Void... params) {
                return internalCreateGif(uris, outputVideoDurationMs);
            }

            @Override protected void onPostExecute(ByteArrayOutputStream outputStream) {
                mEventListener.onOutputReady(outputStream);
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener == null ? EMPTY_EVENT_LISTENER : eventListener;
    }

    //===============================================================================================
    // Internal Method
    //===============================================================================================

    private ByteArrayOutputStream internalExtract(long startMs, long endMs, int frames,
            long outputVideoDurationMs) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        if (startMs > endMs) {
            Log.e(TAG, "invalid start/end, " + startMs + "," + endMs);
            return outputStream;
        }

        if (frames < 1) {
            Log.e(TAG, "invalid frameCount, " + frames);
            return outputStream;
        }

        long diff = endMs - startMs;
        // Spreads samples evenly including both ends: start 0, end 1000, frames 5 gives interval
        // 250 and samples at 0, 250, 500, 750, 1000. With one frame, diff + 1 makes the loop run
        // exactly once. The floor of 1 keeps the loop advancing when diff is smaller than frames -
        // 1.
        long interval = frames > 1 ? Math.max(1, diff / (frames - 1)) : diff + 1;
        // Scales source spacing to playback time: duration 2000, interval 250, diff 1000 gives 500
        // ms per frame. When start equals end, the whole duration becomes the single frame's
        // delay.
        long frameDelayMs = diff > 0 ? (outputVideoDurationMs * interval) / diff : outputVideoDurationMs;

        mEncoder = new AnimatedGifEncoder();
        mEncoder.setRepeat(0);
        mEncoder.setDelay((int) frameDelayMs);
        FrameExtractor.Extractor frameExtractor = new FrameExtractor.Extractor(mUri);
        Bitmap bitmap = null;
        int frameIndex = 0;

        try {
            mEncoder.start(outputStream);

            // Integer division can change the frame count: diff 5 with frames 4 gives interval 1
            // and six samples, at 0 through 5.
            while (startMs <= endMs) {
                bitmap = frameExtractor.extractFrame(startMs, DEFAULT_OUTPUT_WIDTH, DEFAULT_OUTPUT_HEIGHT);
                if (bitmap != null) {
                    mEncoder.addFrame(bitmap);
                    // Recycled as soon as the encoder has it and nulled, so the finally block does
                    // not recycle it a second time.
                    bitmap.recycle();
                    bitmap = null;
                    // frameIndex also counts samples that returned null, so reported indices can
                    // skip values.
                    mEventListener.onFrameExtractionComplete(frameIndex, frames);
                } else {
                    Log.w(TAG, "null frame");
                }

                startMs += interval;
                frameIndex++;
            }

            mEncoder.finish();
            mEncoder = null;
        } finally {
            // Only a bitmap left over by an exception thrown before the normal recycle reaches
            // this point.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }

        return outputStream;
    }

    private ByteArrayOutputStream internalCreateGif(Uri[] uris, long outputVideoDurationMs) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        if (uris.length == 0) {
            Log.e(TAG, "empty uris");
            return outputStream;
        }

        mEncoder = new AnimatedGifEncoder();
        mEncoder.setRepeat(0);

        if (uris.length > 1) {
            // Spreads the duration over the gaps between images: three images and 2000 ms give
            // 1000 ms each. A single image leaves the encoder's delay unset.
            long frameDelayMs = outputVideoDurationMs / (uris.length - 1);
            mEncoder.setDelay((int) frameDelayMs);
        }

        final int totalFrames = uris.length;
        Bitmap bitmap = null;
        InputStream inputStream = null;

        try {
            mEncoder.start(outputStream);
            int frameIndex = 0;

            for (Uri uri : uris) {
                // first pass reads only the bounds to pick a sample size, second pass decodes
                inputStream = mContext.getContentResolver().openInputStream(uri);
                BitmapFactory.Options options = GPStreamUtil.decodeBitmapSize(inputStream);
                int inSampleSize = GPStreamUtil.calculateInSampleSize(options, 480, 360);
                inputStream.close();
                // Reopened because the bounds pass has already consumed the first stream.
                inputStream = mContext.getContentResolver().openInputStream(uri);
                options.inSampleSize = inSampleSize;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                inputStream.close();

                if (bitmap != null) {
                    mEncoder.addFrame(bitmap);
                    bitmap = null;
                    mEventListener.onFrameExtractionComplete(frameIndex, totalFrames);
                } else {
                    Log.w(TAG, "null frame");
                }
                frameIndex++;
            }

            mEncoder.finish();
            mEncoder = null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Discards any partly written GIF so the listener receives an empty stream when a URI
            // cannot be opened or read.
            outputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
            outputStream.reset();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // no-op
                }
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
            // Cleared here as well, so a failed job does not leave an encoder behind for the next
            // one.
            mEncoder = null;
        }

        return outputStream;
    }

    //===============================================================================================
    // Event Listener
    //===============================================================================================

    public interface EventListener {
        void onDataSourceSet();

        void onFrameExtractionStart(int frameIndex, int totalFrames);

        /**
         * Receives the index of the frame just added and the requested or supplied frame total.
         */
        void onFrameExtractionComplete(int frameIndex, int totalFrames);

        /**
         * Invoked on the main thread with the finished GIF bytes, or an empty stream after invalid
         * input or an I/O failure.
         */
        void onOutputReady(ByteArrayOutputStream outputStream);
    }
}
