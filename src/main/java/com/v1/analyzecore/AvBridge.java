/*
 * Plays and records movies through JavaCV's FFmpeg grabber and recorder, all state held in static
 * fields. openMovie stores each open movie in a map under a numeric handle. decode fills the
 * movie's int pixel array from the grabbed frame, rotating and scaling as it goes, and every step
 * or seek method goes through it. The picture is then read with getBitmap, getBitmapBuffer or
 * blitToSurface. One file-to-file transcode and one bitmap recording session can run at a time.
 * Failures return a negative value and leave a code in lastError.
 */
package com.v1.analyzecore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.AndroidFrameConverter;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// The movie engine: FFmpeg through JavaCV's frame grabber and recorder. An instance is a handle
// (never 0) to an open movie; the picture of the current frame is kept as colour ints.
public class AvBridge {
    /**
     * Per-handle state: the grabber that stays open until closeMovie, the source size, the output
     * size the pixels are scaled to, and timing derived from decoded timestamps.
     */
    static class Movie {
        FFmpegFrameGrabber grabber;
        String path;
        /**
         * width and height are the source size; outW and outH are the picture size, swapped for
         * ROTATION_90 and ROTATION_180. frame stays -1 until the first decode, and frames may grow
         * as decoding passes the estimate.
         */
        int rotation, width, height, outW, outH, frames, frame = -1;
        /**
         * first is the timestamp in microseconds of the first decoded frame; time is the current
         * frame's offset from it.
         */
        long first = -1, time;
        float duration;
        double fps;
        int[] pixels;
        /**
         * Key frame times in seconds, filled on first use by keyFrames and then reused.
         */
        float[] keyFrames;
        Surface surface;
    }

    /**
     * A concurrent map, because the getters read it without the class lock.
     */
    private static final Map<Long, Movie> movies = new ConcurrentHashMap<>();
    /**
     * Starts at 1, so 0 can mean failure from openMovie; it only advances inside synchronized
     * openMovie.
     */
    private static long nextInstance = 1;
    /**
     * Only ever set to a negative code (-1 open, -2 decode, -3 close, -4 transcode, -5 key frame
     * scan, -6 recording) and never cleared, so it holds the latest failure.
     */
    private static int lastError;
    /**
     * A surface shared by all movies; useANativeBitmapBuffer copies it into a single movie.
     */
    private static Surface window;
    private static FFmpegFrameGrabber transcodeIn;
    /**
     * recorder belongs to the bitmap recording session and is separate from the transcode pair.
     */
    private static FFmpegFrameRecorder transcodeOut, recorder;
    private static final AndroidFrameConverter converter = new AndroidFrameConverter();

    public static int initJNI() { return 0; }

    public static String stringFromJNI(long instance) {
        Movie m = movies.get(instance);
        return m == null ? null : m.path;
    }

    // rotation: Surface.ROTATION_90 turns the picture clockwise, ROTATION_180 anticlockwise (width and height swap)
    public static synchronized long openMovie(String movie, int seekToFrame, float scale) {
        Movie m = new Movie();
        try {
            m.grabber = new FFmpegFrameGrabber(movie);
            // Asking for RGBA means decode can read four bytes per pixel, R, G, B first.
            m.grabber.setPixelFormat(avutil.AV_PIX_FMT_RGBA);
            m.grabber.start();
            m.path = movie;
            // The second argument is stored as the rotation that decode applies to every frame.
            m.rotation = seekToFrame;
            m.width = m.grabber.getImageWidth();
            m.height = m.grabber.getImageHeight();
            // Uses the video stream rate when known, otherwise the container rate.
            m.fps = m.grabber.getVideoFrameRate() > 0 ? m.grabber.getVideoFrameRate() : m.grabber.getFrameRate();
            m.frames = m.grabber.getLengthInVideoFrames();
            // When the stream gives no frame count, it is estimated from the length in
            // microseconds: 2,500,000 µs at 30 fps gives 75 frames.
            if (m.frames <= 0) m.frames = (int) Math.round(m.grabber.getLengthInTime() / 1e6 * m.fps);
            m.duration = (float) (m.frames / m.fps);
            boolean turned = seekToFrame == Surface.ROTATION_90 || seekToFrame == Surface.ROTATION_180;
            m.outW = turned ? m.height : m.width;
            m.outH = turned ? m.width : m.height;
            m.pixels = new int[m.outW * m.outH];
            // Decoding the first frame here both proves there is a picture and fills pixels; it
            // also sets first, so positions count from this frame.
            if (m.width <= 0 || decode(m, null) == null) throw new Exception("no video in " + movie);
        } catch (Exception e) {
            lastError = -1;
            // The grabber is released on any failure, so a failed open holds no decoder and
            // returns 0.
            try { if (m.grabber != null) m.grabber.release(); } catch (Exception ignored) { }
            return 0;
        }
        long instance = nextInstance++;
        movies.put(instance, m);
        return instance;
    }

    // decodes the next frame (or the frame given) into the movie's picture; null at the end
    private static Frame decode(Movie m, Integer frameNumber) throws Exception {
        // Negative frame numbers are clamped to 0 before the grabber seeks.
        if (frameNumber != null) m.grabber.setVideoFrameNumber(Math.max(0, frameNumber));
        Frame f = m.grabber.grabImage();
        if (f == null) return null;
        if (m.first < 0) m.first = f.timestamp;
        m.time = f.timestamp - m.first;
        // The frame number comes from the time, not a counter: 1,000,000 µs at 30 fps is frame 30.
        m.frame = (int) Math.round(m.time * m.fps / 1e6);
        // Keeps frames above the current frame so seekMovie's clamp never falls behind decoded
        // positions.
        if (m.frames <= m.frame) m.frames = m.frame + 1;
        ByteBuffer b = (ByteBuffer) f.image[0];
        int stride = f.imageStride;
        boolean turned = m.rotation == Surface.ROTATION_90 || m.rotation == Surface.ROTATION_180;
        int tw = turned ? m.height : m.width, th = turned ? m.width : m.height;
        for (int y = 0; y < m.outH; y++) {
            for (int x = 0; x < m.outW; x++) {
                // Maps each output pixel to the rotated source size by integer scaling, so
                // setOutputSize can shrink or stretch: with tw 640 and outW 320, output x 5 reads
                // x 10.
                int rx = x * tw / m.outW, ry = y * th / m.outH, sx = rx, sy = ry;
                // For a 4×2 source under ROTATION_90, output (0,0) reads source (0,1), the
                // bottom-left pixel; under ROTATION_180 it reads (3,0), the top-right pixel.
                if (m.rotation == Surface.ROTATION_90) { sx = ry; sy = m.height - 1 - rx; }
                else if (m.rotation == Surface.ROTATION_180) { sx = m.width - 1 - ry; sy = rx; }
                // The stride counts bytes per row of the frame buffer, which may be wider than
                // width × 4.
                int i = sy * stride + sx * 4;
                // The source alpha byte is ignored and every pixel is made opaque.
                m.pixels[y * m.outW + x] = 0xff000000 | (b.get(i) & 255) << 16 | (b.get(i + 1) & 255) << 8 | (b.get(i + 2) & 255);
            }
        }
        return f;
    }

    public static float getDuration(long instance) { Movie m = movies.get(instance); return m == null ? 0 : m.duration; }
    public static int getMovieWidth(long instance) { Movie m = movies.get(instance); return m == null ? 0 : m.width; }
    public static int getMovieHeight(long instance) { Movie m = movies.get(instance); return m == null ? 0 : m.height; }

    // seconds from the start to the frame shown
    public static float getPosition(long instance) {
        Movie m = movies.get(instance);
        // Returns -1 for an unknown handle, so callers can tell it from position 0.
        return m == null ? -1 : m.time / 1e6f;
    }

    /**
     * Overrides the computed duration, which seekMovie and detectKeyFrame both scale by.
     */
    public static void setDuration(long instance, float duration) { Movie m = movies.get(instance); if (m != null) m.duration = duration; }
    /**
     * Returns the output picture size, the dimensions of the pixel array.
     */
    public static int getAlignedWidth(long instance) { Movie m = movies.get(instance); return m == null ? 0 : m.outW; }
    public static int getAlignedHeight(long instance) { Movie m = movies.get(instance); return m == null ? 0 : m.outH; }

    // 0 when a frame was decoded, 1 at the end of the movie
    public static synchronized int stepMovie(long instance) {
        Movie m = movies.get(instance);
        // -1 covers both an unknown handle and a decode failure; 1 means no frame was left.
        if (m == null) return -1;
        try {
            return decode(m, null) == null ? 1 : 0;
        } catch (Exception e) { lastError = -2; return -1; }
    }

    public static void stepRMovie(long instance) { stepBack(instance, 1); }

    public static void stepRMovieTeach(long instance, float duration) {
        Movie m = movies.get(instance);
        // Turns seconds into a frame count, at least one: 0.1 s at 30 fps steps back 3 frames.
        if (m != null) stepBack(instance, (int) Math.max(1, Math.round(duration * m.fps)));
    }

    private static synchronized void stepBack(long instance, int frames) {
        Movie m = movies.get(instance);
        // Does nothing at frame 0, or before any frame has been decoded.
        if (m == null || m.frame <= 0) return;
        try { decode(m, Math.max(0, m.frame - frames)); } catch (Exception e) { lastError = -2; }
    }

    public static int[] getBitmap(long instance, byte rgba) {
        Movie m = movies.get(instance);
        // A copy, so later decodes do not change an array the caller holds.
        return m == null ? null : m.pixels.clone();
    }

    // fills the buffer so that its bytes read R, G, B, A (the layout of an ARGB_8888 bitmap)
    public static int getBitmapBuffer(long instance, IntBuffer buffer, byte rgba) {
        Movie m = movies.get(instance);
        if (m == null) return -1;
        // Colours are 0xAARRGGBB ints; the int is rearranged so that its bytes in this buffer's
        // order read R, G, B, A.
        boolean big = buffer.order() == ByteOrder.BIG_ENDIAN;
        int n = Math.min(buffer.remaining(), m.pixels.length);
        for (int i = 0; i < n; i++) {
            int c = m.pixels[i];
            // For 0xFF112233, a big-endian buffer gets 0x112233FF and a little-endian one gets
            // 0xFF332211 (red and blue swapped), which both store the bytes 11 22 33 FF.
            buffer.put(buffer.position(), big ? c << 8 | c >>> 24
                    : (c & 0xff00ff00) | (c >> 16 & 255) | (c & 255) << 16);
            buffer.position(buffer.position() + 1);
        }
        // Rewinds to position 0 rather than to the starting position; the return value is the
        // number of ints written.
        buffer.rewind();
        return n;
    }

    public static ByteBuffer allocNativeBuffer(int size) { return ByteBuffer.allocateDirect(size); }
    public static void freeNativeBuffer(ByteBuffer buffer) { }

    public static synchronized void closeMovie(long instance) {
        // Removed from the map first, so the handle is gone even if release fails.
        Movie m = movies.remove(instance);
        if (m == null) return;
        try { m.grabber.release(); } catch (Exception e) { lastError = -3; }
    }

    public static int setOutputSize(long instance, int width, int height) {
        Movie m = movies.get(instance);
        if (m == null || width <= 0 || height <= 0) return -1;
        m.outW = width;
        m.outH = height;
        // The new array is all zeros until the next decode fills it.
        m.pixels = new int[width * height];
        // The line size is bytes per output row: a width of 320 gives 1280.
        return getOutputLinesize(instance);
    }

    public static int getOutputLinesize(long instance) { Movie m = movies.get(instance); return m == null ? 0 : m.outW * 4; }

    // seekTo is in thousandths of the duration; flags 1 goes to the key frame at or before it
    public static synchronized void seekMovie(long instance, int seekTo, int flags) {
        Movie m = movies.get(instance);
        if (m == null) return;
        // seekTo 500 with duration 4 s at 30 fps gives 60.001, so frame 60; the small addition
        // keeps a product just below a whole frame from truncating one frame short.
        int frame = Math.min(m.frames - 1, (int) (seekTo / 1000.0 * m.duration * m.fps + 0.001));
        // Goes through seconds to find the key frame and back to a frame number; with no key frame
        // at or before, this is frame 0.
        if (flags == 1) frame = (int) Math.round(keyFrameAtOrBefore(m, (float) (frame / m.fps)) * m.fps);
        try { decode(m, frame); } catch (Exception e) { lastError = -2; }
    }

    public static void setSurface(long instance, Surface surface) { Movie m = movies.get(instance); if (m != null) m.surface = surface; }

    public static double getAverageFps(long instance) { Movie m = movies.get(instance); return m == null ? 0 : m.fps; }

    public static void setUpANativeWindow(Surface surface) { window = surface; }

    public static int useANativeBitmapBuffer(long instance, byte rgba) {
        Movie m = movies.get(instance);
        // Fails when no window has been set through setUpANativeWindow.
        if (m == null || window == null) return -1;
        m.surface = window;
        return 0;
    }

    // draws the current frame scaled onto the movie's surface
    public static int blitToSurface(long instance) {
        Movie m = movies.get(instance);
        if (m == null || m.surface == null || !m.surface.isValid()) return -1;
        Canvas c = m.surface.lockCanvas(null);
        // Makes a new bitmap from the pixels on each call and stretches it over the whole canvas,
        // whatever its aspect ratio.
        c.drawBitmap(Bitmap.createBitmap(m.pixels, m.outW, m.outH, Bitmap.Config.ARGB_8888), null, new Rect(0, 0, c.getWidth(), c.getHeight()), null);
        m.surface.unlockCanvasAndPost(c);
        return 0;
    }

    public static void freeANativeWindow() { window = null; }

    public static synchronized int beginTranscode(String inputPath, String outputPath, int bitrate, int targetWidth, int targetHeight, int outputFps, float duration) {
        try {
            transcodeIn = new FFmpegFrameGrabber(inputPath);
            transcodeIn.start();
            // Output keeps the input's audio channel count and, below, its sample rate.
            transcodeOut = new FFmpegFrameRecorder(outputPath, targetWidth, targetHeight, transcodeIn.getAudioChannels());
            transcodeOut.setVideoBitrate(bitrate);
            // A non-positive outputFps falls back to the input's frame rate.
            transcodeOut.setFrameRate(outputFps > 0 ? outputFps : transcodeIn.getFrameRate());
            transcodeOut.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
            transcodeOut.setSampleRate(transcodeIn.getSampleRate());
            transcodeOut.start();
            return 0;
        } catch (Exception e) { lastError = -4; endTranscode(); return -1; }
    }

    // copies one frame; 1 when the input is done
    public static synchronized int doTranscode() {
        try {
            // grab returns audio and video frames alike, and each is recorded as it comes; before
            // a successful beginTranscode the failure lands in the catch and returns -1.
            Frame f = transcodeIn.grab();
            if (f == null) return 1;
            transcodeOut.record(f);
            return 0;
        } catch (Exception e) { lastError = -4; return -1; }
    }

    public static synchronized int endTranscode() {
        int result = 0;
        // The output is closed before the input, and each close is attempted even if the other
        // fails.
        try { if (transcodeOut != null) transcodeOut.close(); } catch (Exception e) { result = -1; }
        try { if (transcodeIn != null) transcodeIn.release(); } catch (Exception e) { result = -1; }
        transcodeIn = null;
        transcodeOut = null;
        return result;
    }

    // seconds of the key frames
    public static float[] getKeyFrameArray(long instance) {
        Movie m = movies.get(instance);
        return m == null ? null : keyFrames(m);
    }

    private static float[] keyFrames(Movie m) {
        if (m.keyFrames == null) {
            ArrayList<Float> keys = new ArrayList<>();
            // Scans the whole file once with a second grabber, so the playing grabber's position
            // is untouched.
            try (FFmpegFrameGrabber g = new FFmpegFrameGrabber(m.path)) {
                g.start();
                int video = g.getVideoStream(), n = 0;
                for (org.bytedeco.ffmpeg.avcodec.AVPacket p; (p = g.grabPacket()) != null; ) {
                    if (p.stream_index() != video) continue;
                    // A key packet's time is its index among video packets divided by fps; the
                    // times come out in ascending order.
                    if ((p.flags() & avcodec.AV_PKT_FLAG_KEY) != 0) keys.add((float) (n / m.fps));
                    n++;
                }
            } catch (Exception e) { lastError = -5; }
            // Even after a scan failure the list found so far is cached, and it is not scanned
            // again.
            m.keyFrames = new float[keys.size()];
            for (int i = 0; i < keys.size(); i++) m.keyFrames[i] = keys.get(i);
        }
        return m.keyFrames;
    }

    private static float keyFrameAtOrBefore(Movie m, float seconds) {
        float found = 0;
        // Since the times ascend, the last match is the latest key frame at or before seconds; the
        // 1e-4 s margin absorbs float rounding.
        for (float k : keyFrames(m)) if (k <= seconds + 1e-4f) found = k;
        return found;
    }

    // the key frame at or before the position bmpidx (thousandths of the duration), in thousandths
    public static int detectKeyFrame(long instance, int bmpidx) {
        Movie m = movies.get(instance);
        if (m == null || m.duration <= 0) return 0;
        // With duration 4 s, bmpidx 500 is 2 s; a key frame at 1.5 s returns 375.
        return Math.round(keyFrameAtOrBefore(m, bmpidx * m.duration / 1000) * 1000 / m.duration);
    }

    public static synchronized int beginTranscodeRec(String outputPath, int width, int height) {
        try {
            // One audio channel, 30 fps and 44,100 Hz are fixed for recordings.
            recorder = new FFmpegFrameRecorder(outputPath, width, height, 1);
            recorder.setFrameRate(30);
            recorder.setSampleRate(44100);
            recorder.setPixelFormat(avutil.AV_PIX_FMT_YUV420P);
            recorder.start();
            return 0;
        } catch (Exception e) { lastError = -6; recorder = null; return -1; }
    }

    public static synchronized int doTranscodeRec(Bitmap bitmap, float currentTimeMs) {
        if (recorder == null) return -1;
        try {
            long us = (long) (currentTimeMs * 1000);
            // Milliseconds become microseconds; the timestamp only moves forward, never back.
            if (us > recorder.getTimestamp()) recorder.setTimestamp(us);
            recorder.record(converter.convert(bitmap), avutil.AV_PIX_FMT_RGBA);
            return 0;
        } catch (Exception e) { lastError = -6; return -1; }
    }

    public static synchronized int endTranscodeRec() {
        if (recorder == null) return -1;
        // The finally block clears recorder even when close fails, so a new recording can begin.
        try { recorder.close(); return 0; } catch (Exception e) { lastError = -6; return -1; }
        finally { recorder = null; }
    }

    public static synchronized int doTranscodeRecAudio(short[] data, int length) {
        if (recorder == null) return -1;
        // Records only the first length samples of data.
        try { return recorder.recordSamples(ShortBuffer.wrap(data, 0, length)) ? 0 : -1; } catch (Exception e) { lastError = -6; return -1; }
    }

    public static int getNEON() { return 0; }
    public static int getLastError() { return lastError; }
}
