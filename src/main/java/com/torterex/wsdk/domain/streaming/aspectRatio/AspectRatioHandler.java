/*
 * Sizes a surface view inside its container to match a video aspect ratio. The Mode is set
 * directly by setMode or derived from pixel sizes by setDimensions. onVideoSizeChanged then
 * measures the container's inner area (its size minus padding), lets the subclass's adjustLayout
 * write a width and height into the surface's layout params, and applies them. mMode stays null
 * until setMode or setDimensions runs, and the subclasses dereference it, so one of those calls
 * must come before onVideoSizeChanged.
 */
package com.torterex.wsdk.domain.streaming.aspectRatio;

import android.view.View;
import android.view.ViewGroup;

public abstract class AspectRatioHandler {
    public static final int ASPECT_RATIO_DEFAULT = 0;
    public static final int ASPECT_RATIO_FIT_WIDTH = 1;
    public static final int ASPECT_RATIO_FIT_HEIGHT = 2;
    public static final int ASPECT_RATIO_FIT_LANDSCAPE_TOGGLE = 3;

    /**
     * Ratios above 1.4 count as 16:9 (about 1.78) and all others as 4:3 (about 1.33), so the cut
     * falls between the two.
     */
    public static final float WIDE_ASPECT_THRESHOLD = 1.4f;

    protected View mSurface;
    protected View mSurfaceContainer;
    protected Mode mMode;

    public enum Mode {
        RATIO_UNKNOWN(0,0),
        RATIO_16_9(16,9),
        RATIO_4_3(4,3);

        private int mWidth;
        private int mHeight;
        Mode(int width, int height)
        {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }

    public AspectRatioHandler(View surfaceContainer,
                              View surface) {
        mSurfaceContainer = surfaceContainer;
        mSurface = surface;
    }

    public void onVideoSizeChanged() {
        ViewGroup.LayoutParams layoutParams = mSurface.getLayoutParams();
        int height = mSurfaceContainer.getHeight()
                - mSurfaceContainer.getPaddingTop()
                - mSurfaceContainer.getPaddingBottom();
        int width = mSurfaceContainer.getWidth()
                - mSurfaceContainer.getPaddingLeft()
                - mSurfaceContainer.getPaddingRight();
        adjustLayout(layoutParams, width, height);
        mSurface.setLayoutParams(layoutParams);
    }

    protected abstract void adjustLayout(ViewGroup.LayoutParams layoutParams,
                                         int width,
                                         int height);

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setDimensions(int width, int height) {
        // Float division: 1920x1080 gives 1.78, which selects 16:9, and 640x480 gives 1.33, which
        // selects 4:3. A height of 0 yields Infinity (16:9), or NaN when width is also 0; NaN
        // fails the test, so the mode stays 4:3.
        float aspectRatio = (float)width/height;
        Mode mode = Mode.RATIO_4_3;
        if (aspectRatio > WIDE_ASPECT_THRESHOLD) {
            mode = Mode.RATIO_16_9;
        }
        setMode(mode);
    }
}
