/*
 * Accepts the view and ICanvasHolder to use as the video output target.
 */
package com.torterex.wsdk.domain.streaming.contract;

import android.view.View;

public interface IHasVideoSink {
    void setSurface(View view, ICanvasHolder canvasHolder);
}
