/*
 * Shows one video file with a drawing layer on top and a timer bar, and turns touch input into
 * pan, pinch-zoom, mirror and click actions. The constructor opens the VideoFile and reads its
 * frame rate and aspect ratio, which drive layout and frame timing. Pan and zoom are applied to
 * the video and drawing layers together, so drawings stay lined up with the picture. Playback runs
 * on an inner thread that paces frames from fps and playbackSpeed; each frame is stepped and drawn
 * on that thread, while the timer and seek bar are updated on the UI thread. The seek bar is
 * shared, and the owner passes it in through giveSeekbar.
 */
package com.v1.analyzecore.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.v1.analyzecore.R;
import com.v1.analyzecore.VideoFile;

import java.text.DecimalFormat;

//AR = height / (float)width
public class MovieSurface extends ViewGroup {
    public static final int UNDEFINED = -1;
    private final int orientation;
    /**
     * Longest gap in milliseconds between down and up that still counts as a click.
     */
    private static final int CLICK_DURATION = 100;
    /**
     * Height divided by width of the video, so width 1080 with ratio 0.5625 gives a 607-pixel-high
     * picture.
     */
    private final float ratio;
    private float zoomScale = 1.0f;
    /**
     * Lower bound for the zoom; the upper bound is three times this value.
     */
    private float minzoom = 1.0f;
    /**
     * Zoom at the start of the current pinch. It is refreshed from the drawing layer's Y scale
     * only on pointer-up, so each move in one pinch scales from the same base and does not
     * compound.
     */
    private float scale = 1.0f;
    VideoSurface viewImage;
    public DrawSurface viewDraw;
    PlaybackThread playbackThread;
    private PointF lastTouch = null;
    private PointF lastTouch2;
    private SeekBar seekBar;
    private PointF pivot;
    private float lastScaleDistance;
    private int scalePointerId;
    boolean isFlipped = false;
    OnMovieClickListener movieClickListener;
    String filename;
    private int activePointerId;
    private PointF lastPivot;
    /**
     * When false, scale and translate return at once; MovieLayout uses this so that only the
     * selected overlay movie can be moved.
     */
    boolean enablePanning = true;
    LinearLayoutCompat timerLayout;
    TextView timer;
    DecimalFormat formatter = new DecimalFormat("0.00");
    private double fps = 30;
    final VideoFile video;
    float playbackSpeed = 1.0f;
    private long lastTimeDown;

    interface OnMovieClickListener
    {
        void onMovieClick();
    }

    /**
     * The filename must contain a '.', because the drawing save path replaces the extension:
     * "clip.mp4" becomes "clip.etc". viewDraw is added after viewImage so it is drawn on top. The
     * timer layout is inflated straight into this view.
     */
    public MovieSurface(Context context, String filename, int orientation) {
        super(context);
        this.orientation = orientation;
        this.filename = filename;
        video = new VideoFile(filename, orientation);
        video.openFile();
        fps = video.getAverageFPS();
        ratio = video.getAspectRatio();
        viewImage = new VideoSurface(context);
        viewImage.setVideo(video);
        viewDraw = new DrawSurface(context);
        viewDraw.viewImage = viewImage;
        viewDraw.path = filename.substring(0, filename.lastIndexOf('.')) + ".etc";
        addView(viewImage);
        addView(viewDraw);
        viewImage.invalidate();
        inflate(getContext(), R.layout.timer_layout, this);
        timerLayout = findViewById(R.id.timer_layout);
        timer = findViewById(R.id.timer);
        setBackgroundColor(MovieView.backgroundColor);
    }

    /**
     * Draws the current frame only if the video is open; invalidate() is requested only when the
     * argument is false.
     */
    public void updateSurface(boolean invalidate) {
        if (!video.isNull())
            video.blitToSurface();
        if (!invalidate)
            invalidate();
    }

    public void close() {
        viewDraw.saveDraw();
    }

    /**
     * Toggles mirroring, centres both layers' pivots and reapplies the current scale through
     * scale(1.0f), which sets the sign of the X scale.
     */
    public void flip() {
        isFlipped = !isFlipped;
        viewDraw.setPivot(viewDraw.getWidth() / 2, viewDraw.getHeight() / 2);
        viewImage.setPivot(viewImage.getWidth() / 2, viewImage.getHeight() / 2);
        scale(1.0f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children, such as the drawing layer, get the event first; the gesture tracking below
        // runs afterwards and doesn't change the returned value.
        boolean result = super.dispatchTouchEvent(ev);

        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastTouch = new PointF(ev.getX(), ev.getY());
                activePointerId = ev.getPointerId(0);
                lastTimeDown = System.currentTimeMillis();
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // Records the second finger, the starting finger distance and the starting
                // midpoint only when exactly two pointers are down.
                if(ev.getPointerCount() == 2) {
                    int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    lastTouch2 = new PointF(ev.getX(pointerIndex), ev.getY(pointerIndex));
                    final int pointerId = ev.getPointerId(pointerIndex);
                    scalePointerId = pointerId;
                    lastScaleDistance = PointF.length(lastTouch.x - lastTouch2.x, lastTouch.y - lastTouch2.y);
                    lastPivot = getPivot(lastTouch, lastTouch2);
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                Log.d("V1 Move", "Move called");
                int pointerIndex = ev.findPointerIndex(activePointerId);
                PointF thisTouch = new PointF(ev.getX(pointerIndex), ev.getY(pointerIndex));
                // Only two-finger moves with the pan tool change the view; single-finger moves
                // leave lastTouch unchanged.
                if (ev.getPointerCount() == 2 && !isTwoMovieTouch()) {
                    pointerIndex = ev.findPointerIndex(scalePointerId);
                    PointF thisTouch2 = new PointF(ev.getX(pointerIndex), ev.getY(pointerIndex));
                    if (viewDraw.drawTool == DrawObject.Tool.TOOL_PAN) {
                        pivot = getPivot(thisTouch, thisTouch2);
                        PointF pivot2 = getPivot(lastTouch, lastTouch2);
                        float dx = pivot.x - pivot2.x;
                        float dy = pivot.y - pivot2.y;
                        // Translation happens only when the midpoint moved on both axes; a purely
                        // horizontal or vertical move is not applied.
                        if (Math.abs(dx) > 0 && Math.abs(dy) > 0) {
                            translate(dx, dy);
                            Log.d("V1 translate", "dx=" + dx + ", dy=" + dy);
                        }
                        // Zoom factor is the current finger distance over the distance at pinch
                        // start: fingers moving from 200 to 300 pixels apart give 1.5.
                        zoomScale = PointF.length(thisTouch.x - thisTouch2.x, thisTouch.y - thisTouch2.y);
                        zoomScale /= lastScaleDistance;
                        Log.d("V1 zoom", "zoomScale = " + zoomScale);
                        // Scaling is skipped when the midpoint lies within a tenth of the view
                        // width of the view's origin.
                        if (zoomScale != 0 && pivot.length() > getWidth() / 10.0f) {
                            scale(zoomScale);
                            Log.d("V1 scale", "scale=" + zoomScale);
                        }
                        lastPivot = pivot;
                    }
                    lastTouch2 = thisTouch2;
                    lastTouch = thisTouch;
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                scale = viewDraw.getScaleY();
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);
                // If the lifted finger was the tracked one, tracking moves to the other remaining
                // index; any exception from reading it is ignored.
                if (pointerId == activePointerId) {
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    try {
                        lastTouch.x = ev.getX(newPointerIndex);
                        lastTouch.y= ev.getY(newPointerIndex);
                        activePointerId = ev.getPointerId(newPointerIndex);
                    } catch (Exception e){}
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = UNDEFINED;
                break;
            }

            case MotionEvent.ACTION_UP: {
                long clickDuration = System.currentTimeMillis();
                // It counts as a click only if the finger lifts within CLICK_DURATION ms of
                // ACTION_DOWN.
                if ( clickDuration <= lastTimeDown + CLICK_DURATION && movieClickListener != null)
                    movieClickListener.onMovieClick();
                // A free-hand stroke is stored in the drawing list when the finger lifts.
                if (viewDraw.drawObject != null && viewDraw.drawObject.tool == DrawObject.Tool.TOOL_FREE)
                    viewDraw.drawObjects.add(viewDraw.drawObject);
                activePointerId = UNDEFINED;
                lastPivot = null;
                lastTouch = lastTouch2 = null;
                break;
            }
        }
        return result;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Clipping to this view's bounds stops zoomed or moved layers from drawing over
        // neighbouring movies.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Centres the picture vertically: width 1080, ratio 0.5625, height 1920 gives h 607, top
        // 656, bottom 1263. Sideways videos use a square of the full width.
        int h = (int)(width * ratio);
        if (isSideways())
            h = width;
        int top = (height - h) / 2;
        int bottom = (height + h) / 2;
        viewImage.layout(0, top, width, bottom);
        viewDraw.layout(0, top, width, bottom);
        timerLayout.layout(0, 0, width, timerLayout.getMeasuredHeight());
    }

    private boolean isSideways() {
        // Orientations 1 and 3 are treated as sideways.
        return orientation == 1 || orientation == 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // While playing, the children are not measured again.
        if (isPlaying()) {
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int h = (int)(width * ratio);
        int w = width;
        // For sideways video, the picture width comes from the height and the ratio, and its
        // height equals the view width.
        if (isSideways()) {
            w = (int)(height / ratio);
            h = width;
        }
        viewImage.measure(w, h);
        viewDraw.measure(w, h);
        timerLayout.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private boolean isTwoMovieTouch() {
        return false;
    }

    private void scale(float magnitude) {
        if (!enablePanning)
            return;
        // Clamps to between minzoom and 3 * minzoom: with scale 1 and minzoom 1, magnitude 5 gives
        // 3 and magnitude 0.5 gives 1. A negative X scale mirrors the picture horizontally when
        // flipped.
        float newScale = Math.min(Math.max(scale * magnitude, minzoom), minzoom * 3);
        float f = isFlipped ? -newScale : newScale;
        viewDraw.setScaleX(f);
        viewDraw.setScaleY(newScale);
        viewImage.setScaleX(f);
        viewImage.setScaleY(newScale);
    }

    void translate(float dx, float dy) {
        if (!enablePanning)
            return;
        // Both layers move by the same amount so drawings stay over the video.
        viewDraw.translate((double)dx, (double)dy);
        viewImage.translate((double)dx, (double)dy);
        // Two flip calls leave isFlipped unchanged but recentre the pivots and reapply the
        // mirrored scale after the move.
        if (isFlipped) {
            flip();
            flip();
        }
        Log.d("V1 position", "x=" + viewImage.getX());
    }

    public void setDrawTool(DrawObject.Tool tool) {
        viewDraw.drawTool = tool;
        // The anchor is shown only for the arrow tool.
        viewDraw.shouldDrawAnchor = (tool == DrawObject.Tool.TOOL_ARROW);
        viewDraw.invalidate();
    }

    private PointF getPivot(PointF p1, PointF p2) {
        float x = (p1.x + p2.x) / 2;
        float y = (p1.y + p2.y) / 2;
        return new PointF(x, y);
    }

    /**
     * The playback thread is created on first play.
     */
    public void play()
    {
        if (playbackThread == null)
            start();
        playbackThread.play();
    }

    public void pause()
    {
        if (playbackThread == null)
            return;
        playbackThread.pause();
    }

    public void start() {
        this.playbackThread = new PlaybackThread();
        playbackThread.setVideo(video);
        playbackThread.start();
        playbackThread.seekBar = seekBar;
    }

    /**
     * Requires a thread started by start or play, otherwise playbackThread is null; setting it to
     * null makes the next play create a new thread.
     */
    public void stop() {
        playbackThread.stopPlayback();
        playbackThread = null;
    }

    public boolean isPlaying()
    {
        return playbackThread != null && playbackThread.isPlaying();
    }

    /**
     * progress is passed as it is to seekMovie, and the new frame is drawn at once.
     */
    public void seek(int progress) {
        video.seekMovie(progress, 0);
        video.blitToSurface();
    }

    public void giveSeekbar(SeekBar seekbar) {
        this.seekBar = seekbar;
    }

    /**
     * Runs on the playback thread. The timer and seek bar are updated through runOnUiThread, so
     * the context must be an Activity. Seek bar progress is on a 0–1000 scale: position 2.5 of
     * duration 10 gives 250.
     */
    public void playNextFrame(boolean reverse) {
        if (video != null && !video.isNull()) {
            if (reverse)
                playFrameReverse();
            else
                playFrameForward();
            video.blitToSurface();
            ((Activity)getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateTimer();
                    if (seekBar != null)
                        seekBar.setProgress((int)(video.getPosition() * 1000 / video.getDuration()));
                }
            });
        }
    }

    private void playFrameReverse() {
        // Within one frame of the start (1/30 s at 30 fps), reverse playback wraps with
        // seekMovie(1000, 0), the top of the 0–1000 progress scale; otherwise it steps back one
        // frame.
        if (video.getPosition() <= 1 / fps)
            video.seekMovie(1000, 0);
        else
            video.stepReverse();
    }

    private void playFrameForward() {
        // Forward playback goes back to the start when within half a frame of the end, or when
        // stepForward returns a non-zero value, so playback loops.
        if (video.getPosition() >= video.getDuration() - 0.5 / fps)
            video.seekMovie(0, 0);
        else if (video.stepForward() != 0)
            video.seekMovie(0, 0);
    }

    /**
     * Requires the playback thread to exist; the flag is read on each frame tick.
     */
    public void reverse(){
        playbackThread.reverse = true;
    }

    public void setPlayForward() {
        playbackThread.reverse = false;
    }

    public void undo() {
        viewDraw.undo();
    }

    public void erase() {
        viewDraw.erase();
    }

    public void setDrawColor(int color) {
        viewDraw.drawColor = color;
    }

    /**
     * Centres both layers inside a w x h area using integer division.
     */
    public void recenter(int w, int h) {
        viewDraw.setX((w - viewDraw.getWidth()) / 2);
        viewDraw.setY((h - viewDraw.getHeight()) / 2);
        viewImage.setX((w - viewImage.getWidth()) / 2);
        viewImage.setY((h - viewImage.getHeight()) / 2);
    }

    public void updateTimer() {
        timer.setText(formatter.format(video.getPosition()));
    }

    /**
     * Takes a percentage: 50 gives half speed, 200 gives double.
     */
    public void setPlaybackSpeed(int i) {
        playbackSpeed = i / 100.0f;
    }

    public void setOnMovieClickListener(OnMovieClickListener listener) {
        this.movieClickListener = listener;
    }

    /**
     * The thread keeps looping while running is true and only advances frames while playing is
     * true. Pause, play and stop just flip volatile flags that the loop checks.
     */
    private class PlaybackThread extends Thread {
        private volatile boolean running;
        private volatile boolean playing;
        private volatile boolean reverse;
        SeekBar seekBar;
        private long lastFrameTime;
        private VideoFile video;

        public PlaybackThread() {
            setName("PlaybackThread");
        }

        @Override
        public void run() {
            while(running) {
                if (!playing)
                    continue;
                // At 30 fps and speed 1.0 the delay is 33 ms; at speed 0.5 it is 66 ms. A speed of
                // 0 makes the double result infinite, which casts to Integer.MAX_VALUE, so no
                // frame follows.
                int delay = (int)(1000 / (fps * playbackSpeed));
                long tick = System.currentTimeMillis();
                if (tick >= lastFrameTime + delay) {
                    onFrameTick();
                    lastFrameTime = tick;
                }
            }
        }

        @Override
        public synchronized void start() {
            // running is set before the thread begins, so the loop in run does not exit at once.
            running = true;
            super.start();
        }

        void onFrameTick() {
            playNextFrame(reverse);
        }

        public void play() {
            playing = true;
        }

        public void pause() {
            playing = false;
        }

        public void stopPlayback() {
            running = false;
        }

        public void setPlaybackSpeed(float speed) {
            playbackSpeed = speed;
        }

        public void setVideo(VideoFile video){
            this.video = video;
        }

        public VideoFile getVideo() {
            return video;
        }

        public boolean isPlaying()
        {
            // Reports playing only while the loop is still running.
            return playing && running;
        }
    }

    public String getPath()
    {
        return filename;
    }
}
