package com.v1.analyzecore;

import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.io.File;
import java.nio.ByteBuffer;

// Makes small test movies: frame i is grey of level 20 * i, with a key frame every 4 frames; given times (ms),
// frame i is stamped times[i] on a 30 fps recorder, as CaptureVideo3's recorder stamps a capture.
public class TestVideos {
    public static File make(File file, int frames, int width, int height, long... times) throws Exception {
        try (FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(file, width, height, 0)) {
            recorder.setFormat("mp4");
            recorder.setFrameRate(times.length > 0 ? 30 : 10);
            recorder.setGopSize(4);
            recorder.setVideoQuality(1);
            recorder.start();
            for (int i = 0; i < frames; i++) {
                Frame frame = new Frame(width, height, Frame.DEPTH_UBYTE, 3);
                ByteBuffer pixels = (ByteBuffer) frame.image[0];
                for (int p = 0; p < pixels.limit(); p++) pixels.put(p, (byte) (20 * i));
                if (times.length > 0) recorder.setTimestamp(1000 * times[i]);
                recorder.record(frame);
            }
        }
        return file;
    }
}
