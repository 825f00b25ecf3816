/*
 * Drawing target: lockCanvas returns a canvas for the dirty rect, and unlockCanvasAndPost must
 * then take it back.
 */
package com.torterex.wsdk.domain.streaming.contract;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.View;

public interface ICanvasHolder {
    Canvas lockCanvas(Rect dirty);
    void unlockCanvasAndPost(Canvas canvas);
    Surface getSurface();
    View getView();
}
