// Stand-in for the GoPro WSDK's CanvasHolderFactory (a vendored SDK class missing from the tree):
// wraps the preview's SurfaceView or TextureView as an ICanvasHolder that reports its surface.
package com.torterex.wsdk.domain.streaming.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.torterex.wsdk.domain.streaming.contract.ICanvasHolder;
import com.torterex.wsdk.domain.streaming.contract.IHasSurfaceStatus;

public class CanvasHolderFactory {

    public static ICanvasHolder createCanvasHolder(View view) {
        return new Holder(view);
    }

    private static class Holder implements ICanvasHolder, IHasSurfaceStatus, SurfaceHolder.Callback,
            TextureView.SurfaceTextureListener {
        private final View mView;
        private Surface mSurface;
        private SurfaceListener mListener;

        Holder(View view) {
            mView = view;
            if (view instanceof SurfaceView) {
                ((SurfaceView) view).getHolder().addCallback(this);
            } else if (view instanceof TextureView) {
                ((TextureView) view).setSurfaceTextureListener(this);
            }
        }

        public Canvas lockCanvas(Rect dirty) {
            return mSurface == null ? null : mSurface.lockCanvas(dirty);
        }

        public void unlockCanvasAndPost(Canvas canvas) {
            if (mSurface != null) mSurface.unlockCanvasAndPost(canvas);
        }

        public Surface getSurface() { return mSurface; }
        public View getView() { return mView; }
        public void setSurfaceListener(SurfaceListener listener) { mListener = listener; }
        public boolean isSurfaceReady() { return mSurface != null && mSurface.isValid(); }

        private void ready(Surface surface, int width, int height) {
            mSurface = surface;
            if (mListener != null) mListener.onSurfaceReady(surface, width, height);
        }

        private void destroyed() {
            mSurface = null;
            if (mListener != null) mListener.onSurfaceDestroyed();
        }

        public void surfaceCreated(SurfaceHolder holder) { }
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { ready(holder.getSurface(), width, height); }
        public void surfaceDestroyed(SurfaceHolder holder) { destroyed(); }
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) { ready(new Surface(texture), width, height); }
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) { }
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) { destroyed(); return true; }
        public void onSurfaceTextureUpdated(SurfaceTexture texture) { }
    }
}
