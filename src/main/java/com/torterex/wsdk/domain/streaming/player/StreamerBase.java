/*
 * Holds the surface, holder and aspect-ratio handling shared by streamers, and gates resume and
 * pause with a listener token. resume(String) stores the token, and pause(String) acts only when
 * the same token is passed, so a pause from a different caller leaves playback running. setSurface
 * rebuilds the strategy map from the container and the holder's view. A size passed to
 * postAspectRatio is applied later on the static handler, by the handler stored under the current
 * strategy key.
 */
package com.torterex.wsdk.domain.streaming.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.streaming.aspectRatio.AspectRatioHandler;
import com.torterex.wsdk.domain.streaming.aspectRatio.FitHeightHandler;
import com.torterex.wsdk.domain.streaming.aspectRatio.FitWidthHandler;
import com.torterex.wsdk.domain.streaming.aspectRatio.LandscapeToggleHandler;
import com.torterex.wsdk.domain.streaming.contract.ICanvasHolder;
import com.torterex.wsdk.domain.streaming.contract.IHasSurfaceStatus;
import com.torterex.wsdk.domain.streaming.contract.IHasVideoSink;
import com.torterex.wsdk.domain.streaming.contract.IStreamer;

abstract class StreamerBase implements IStreamer, IHasVideoSink {
    public static final String TAG = StreamerBase.class.getSimpleName();
    /**
     * Static and created with no arguments, so it is bound to the looper of the thread that
     * initializes this class and is shared by every streamer.
     */
    protected static final Handler mHandler = new Handler();
    protected final boolean mUseLtp;
    protected int mSurfaceFormat = -1;
    protected int mSurfaceWidth = -1;
    protected int mSurfaceHeight = -1;
    protected View mSurfaceContainer;
    protected ICanvasHolder mHolder;
    protected int mAspectRatioStrategy;

    /**
     * Uses keys 0 to 3 as filled in initAspectStrategies, and stays empty until setSurface runs
     * with a container, a holder and a holder view.
     */
    private SparseArray<AspectRatioHandler> mAspectStrategies = new SparseArray<AspectRatioHandler>();
    /**
     * Starts empty; a null token is also accepted and matches a later pause with null.
     */
    private String mOnlyListeningTo = "";
    /**
     * One runnable is reused for every post, so sizes posted before it runs overwrite each other
     * and only the last is applied.
     */
    private StreamerBase.UpdateAspectRatioRunnable mUpdateAspectRatioRunnable = new StreamerBase.UpdateAspectRatioRunnable();

    public StreamerBase(boolean isLtp) {
        mUseLtp = isLtp;
    }

    public void onStartVideoResize(int mode) {
        // This implementation is intentionally blank
    }

    public void onVideoResized(int mode) {
        // This implementation is intentionally blank
    }

    @Override
    public synchronized void setSurface(View surfaceContainer, ICanvasHolder holder) {
        mSurfaceContainer = surfaceContainer;
        mHolder = holder;
        initAspectStrategies();
    }

    public ICanvasHolder getCanvasHolder() {
        return mHolder;
    }

    @Override
    public final void resume(String onlyListeningTo) {
        mOnlyListeningTo = onlyListeningTo;
        // Only the first four characters of the token are logged; the min keeps shorter tokens,
        // for example "ab", from throwing in substring.
        Log.d(TAG, "resume mOnlyListeningTo " + (mOnlyListeningTo == null ? null : mOnlyListeningTo.substring(0, Math.min(4, mOnlyListeningTo.length()))));
        resume();
    }

    @Override
    public final void pause(String onlyListeningTo) {
        // TextUtils.equals treats two nulls as equal. After resume("abcd"), pause("wxyz") is
        // ignored and pause("abcd") pauses.
        if (TextUtils.equals(mOnlyListeningTo, onlyListeningTo)) {
            Log.d(TAG, "pause mOnlyListeningTo " + (mOnlyListeningTo == null ? null : mOnlyListeningTo.substring(0, Math.min(4, mOnlyListeningTo.length()))));
            pause();
        }
    }

    protected abstract void resume();

    protected abstract void pause();

    @Override
    public void setAspectRatioStrategy(int strategy) {
        // Only stored here; it takes effect at the next updateAspectRatio.
        mAspectRatioStrategy = strategy;
    }

    protected void displayBitmap(Bitmap bmp) {
        Canvas canvas = null;
        if (mHolder != null) {
            canvas = mHolder.lockCanvas(null);
        }
        // With no holder, or no canvas returned, the bitmap is skipped.
        if (canvas != null) {
            try {
                Rect dest = new Rect();
                mHolder.getView().getDrawingRect(dest);
                // A null source rect draws the whole bitmap, scaled to fill the view's drawing
                // rectangle.
                canvas.drawBitmap(bmp, null, dest, null);
            } finally {
                try {
                    // Unlocking in finally posts the canvas even if drawing threw.
                    mHolder.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException ex) {
                    // setSurface() was called during drawing.
                }
            }
        }
    }

    protected void updateAspectRatio(int width, int height) {
        Log.i(TAG, "updateAspectRatio w/h, " + width + "," + height);
        AspectRatioHandler aspectRatioHandler = mAspectStrategies.get(mAspectRatioStrategy);
        // A strategy value with no handler, or any value before setSurface filled the map, ends
        // here with a warning.
        if (aspectRatioHandler == null) {
            Log.w(TAG, "null aspectRatio");
            return;
        }
        // Dimensions are set before onVideoSizeChanged so the handler works from the new size.
        aspectRatioHandler.setDimensions(width, height);
        aspectRatioHandler.onVideoSizeChanged();
    }

    protected void postAspectRatio(int width, int height) {
        mUpdateAspectRatioRunnable.setAspect(width, height);
        mHandler.post(mUpdateAspectRatioRunnable);
    }

    private void initAspectStrategies() {
        Log.i(TAG, "initAspectStrategies");
        // Cleared first, so calling setSurface again replaces every handler with ones for the new
        // views, and a missing view leaves the map empty.
        mAspectStrategies.clear();
        if (mSurfaceContainer != null && mHolder != null && mHolder.getView() != null) {
            mAspectStrategies.put(2, new FitHeightHandler(mSurfaceContainer, mHolder.getView()));
            mAspectStrategies.put(1, new FitWidthHandler(mSurfaceContainer, mHolder.getView()));
            mAspectStrategies.put(3, new LandscapeToggleHandler(mSurfaceContainer, mHolder.getView()));
            // Keys 0 and 3 get separate LandscapeToggleHandler instances, so the default strategy
            // value of 0 behaves like 3.
            mAspectStrategies.put(0, new LandscapeToggleHandler(mSurfaceContainer, mHolder.getView()));
        }
    }

    private class UpdateAspectRatioRunnable implements Runnable {

        private int mWidth;
        private int mHeight;
        private int mAttempts;

        public void setAspect(int width, int height) {
            mWidth = width;
            mHeight = height;
            // Resetting the count gives each newly posted size the full set of retries.
            mAttempts = 0;
        }

        @Override
        public void run() {
            // If the holder does not report surface status, the size is never applied.
            if (mHolder instanceof IHasSurfaceStatus) {
                IHasSurfaceStatus statusHolder = (IHasSurfaceStatus) mHolder;
                // A ready surface applies the size at once. Otherwise the count rises on each run,
                // and reposts stop once it reaches 10, so a size is tried at most ten times, 10 ms
                // apart, and then dropped.
                if (statusHolder.isSurfaceReady()) {
                    updateAspectRatio(mWidth, mHeight);
                } else {
                    // retry a limited number of times until the surface is ready
                    if (++mAttempts < 0xa) {
                        mHandler.postDelayed(mUpdateAspectRatioRunnable, 0xa);
                    }
                }
            }
        }
    }
}
