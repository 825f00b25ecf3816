/*
 * Chooses between fit-height and fit-width layout on each pass by reading the boolean resource
 * is_landscape inside adjustLayout, so a configuration change takes effect at the next
 * onVideoSizeChanged. It owns one handler of each kind over the same two views and forwards every
 * mode change to both, since each inner handler reads only its own mMode.
 */
package com.torterex.wsdk.domain.streaming.aspectRatio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torterex.wsdk.R;

public class LandscapeToggleHandler extends AspectRatioHandler {

    private Context mContext;
    private FitHeightHandler mFitHeight;
    private FitWidthHandler mFitWidth;

    public LandscapeToggleHandler(View surfaceContainer, View surface) {
        super(surfaceContainer, surface);
        mFitHeight = new FitHeightHandler(surfaceContainer, surface);
        mFitWidth = new FitWidthHandler(surfaceContainer, surface);
        mContext = surface.getContext();
    }

    @Override
    protected void adjustLayout(ViewGroup.LayoutParams layoutParams, int width, int height) {
        boolean isLandscape = mContext.getResources().getBoolean(R.bool.is_landscape);
        if (isLandscape) {
            mFitHeight.adjustLayout(layoutParams, width, height);
        } else {
            mFitWidth.adjustLayout(layoutParams, width, height);
        }
    }

    @Override
    public void setMode(Mode mode) {
        // setDimensions also calls this override, so a mode derived from pixel sizes reaches both
        // inner handlers too.
        super.setMode(mode);
        mFitHeight.setMode(mode);
        mFitWidth.setMode(mode);
    }
}
