/*
 * Fills the container's inner height and derives the width from the mode's ratio, so the result
 * can be wider than the container. The static sizeView helpers apply the same rule to any view,
 * using that view's own height minus padding.
 */
package com.torterex.wsdk.domain.streaming.aspectRatio;

import android.view.View;
import android.view.ViewGroup;

public class FitHeightHandler extends AspectRatioHandler {

    public FitHeightHandler(View surfaceContainer, View surface) {
        super(surfaceContainer, surface);
    }

    @Override
    protected void adjustLayout(ViewGroup.LayoutParams layoutParams, int width, int height) {

        layoutParams.height = height;

        final int modeWidth = mMode.getWidth();
        // The int product is divided as a float and the result truncated. A height of 1080 gives
        // 1080*16/9 = 1920 at 16:9 and 1440 at 4:3.
        layoutParams.width = (int) ((float) (height * modeWidth) / mMode.getHeight());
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

        int availableHeight = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = (int) ((float) (viewWidth * availableHeight) / viewHeight);
        layoutParams.height = availableHeight;
        view.setLayoutParams(layoutParams);
    }
}
