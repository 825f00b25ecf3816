/*
 * Fills the container's inner width and derives the height from the mode's ratio, so the result
 * can be taller than the container. The static sizeView helpers do the same for any view, using
 * that view's own width minus padding.
 */
package com.torterex.wsdk.domain.streaming.aspectRatio;

import android.view.View;
import android.view.ViewGroup;

public class FitWidthHandler extends AspectRatioHandler {

    public FitWidthHandler(View surfaceContainer, View surface) {
        super(surfaceContainer, surface);
    }

    @Override
    protected void adjustLayout(ViewGroup.LayoutParams layoutParams, int width, int height) {

        layoutParams.width = width;

        final int modeWidth = mMode.getWidth();
        // Height is the width scaled by the mode's height over width, then truncated. A width of
        // 1280 gives 720 at 16:9 and 960 at 4:3.
        layoutParams.height = (int) (((float) mMode.getHeight() * width) / modeWidth);
    }

    public static void sizeView16x9(View view) {
        sizeView(view, Mode.RATIO_16_9);
    }

    public static void sizeView4x3(View view) {
        sizeView(view, Mode.RATIO_4_3);

    }

    public static void sizeView(View view, Mode mode) {
        int viewWidth = mode.getWidth();
        int viewHeight = mode.getHeight();

        int availableWidth = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = availableWidth;
        layoutParams.height = (int) ((float) (viewHeight * availableWidth) / viewWidth);
        view.setLayoutParams(layoutParams);
    }
}
