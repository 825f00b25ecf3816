/*
 * Shows VideoFile frames in a TextureView. When the texture becomes available, it wraps the
 * texture in a Surface, hands that to the video and draws the current frame. It redraws on size
 * changes and releases the Surface when the texture is destroyed. setVideo must be called before
 * the texture is available, because these callbacks use the video directly. translate lets callers
 * pan the view within limits set by its parent.
 */
package com.v1.analyzecore.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.v1.analyzecore.VideoFile;

public class VideoSurface extends TextureView implements TextureView.SurfaceTextureListener {
    private VideoFile video; 
    private float ratio;
    public boolean isFlipped;
    private Surface surface;

    public VideoSurface(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setVideo(VideoFile video) {
        this.video = video;
    }

    /**
     * Takes the sizes from both specs whatever their mode, so the view fills the space the parent
     * offers.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Moves the view by the given offset, unless that would push it further
     * than half its size outside the parent in the direction of the move.
     */
    void translate(double x, double y) {
        float nx = (float) (getX() + x);
        float ny = (float) (getY() + y);

        View v = (View) getParent();
        // For a 400 px wide view, a leftward move is refused once the new x would fall below -200,
        // while a rightward move is still allowed from there.
        if (nx < -getWidth() / 2.0 && x < 0) {
            return;
        }

        if (nx > v.getWidth() - (getWidth() / 2.0) && x > 0) {
            return;
        }

        if (ny < -getHeight() / 2.0 && y < 0) {
            return;
        }

        if (ny > v.getHeight() - (getHeight() / 2.0) && y > 0) {
            return;
        }

        setX(nx);
        setY(ny);
    }

    void setPivot(float px, float py) {
        this.setPivotX(px);
        this.setPivotY(py);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        synchronized (getContext()) {
            this.surface = new Surface(surface);
            video.setSurface(this.surface);
            video.blitToSurface();
            invalidate();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        synchronized (getContext()) {
            video.setSurface(this.surface);
            video.blitToSurface();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells the TextureView not to release the SurfaceTexture itself; only the
        // wrapping Surface is released here.
        this.surface.release();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
