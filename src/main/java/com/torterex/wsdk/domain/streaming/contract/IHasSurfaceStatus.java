/*
 * Reports surface lifecycle: the listener gets the Surface and its size when it is ready, and a
 * callback when it is destroyed.
 */
package com.torterex.wsdk.domain.streaming.contract;

import android.view.Surface;

public interface IHasSurfaceStatus {
    interface SurfaceListener {
        void onSurfaceReady(Surface surface, int width, int height);
        void onSurfaceDestroyed();
    }

    void setSurfaceListener(SurfaceListener surfaceListener);
    boolean isSurfaceReady();
}
