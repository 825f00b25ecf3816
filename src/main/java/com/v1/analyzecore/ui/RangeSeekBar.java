package com.v1.analyzecore.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

// A seek bar with two thumbs (0: start, 1: end) on 0..max; a touch moves the nearer thumb.
public class RangeSeekBar extends View {
    public interface OnRangeSeekBarChangeListener {
        void onProgressChanged(int indexOfThumb, int progress, boolean fromUser);
        void beginTracking(int indexOfThumb);
        void stopTracking(int indexOfThumb);
    }

    private int max = 100;
    private final int[] progress = {0, 100};
    private int tracking = -1;
    private OnRangeSeekBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) { super(context); }

    public RangeSeekBar(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setMax(int max) {
        this.max = max;
        progress[1] = max;
        invalidate();
    }

    public int getMax() { return max; }

    public int getProgress(int indexOfThumb) { return progress[indexOfThumb]; }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) { this.listener = listener; }

    private float radius() { return getHeight() / 2f; }

    private float xOf(int value) { return radius() + (getWidth() - 2 * radius()) * value / max; }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(y / 3);
        canvas.drawLine(radius(), y, getWidth() - radius(), y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(xOf(progress[0]), y, xOf(progress[1]), y, paint);
        for (int value : progress) canvas.drawCircle(xOf(value), y, radius() * 0.8f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - 2 * radius();
        int value = width <= 0 ? 0 : Math.round(Math.max(0, Math.min(1, (event.getX() - radius()) / width)) * max);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = Math.abs(value - progress[0]) <= Math.abs(value - progress[1]) && value <= progress[1] ? 0 : 1;
                if (listener != null) listener.beginTracking(tracking);
            case MotionEvent.ACTION_MOVE:
                if (tracking < 0) return false;
                value = tracking == 0 ? Math.min(value, progress[1]) : Math.max(value, progress[0]);
                if (value != progress[tracking]) {
                    progress[tracking] = value;
                    invalidate();
                    if (listener != null) listener.onProgressChanged(tracking, value, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null && tracking >= 0) listener.stopTracking(tracking);
                tracking = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
