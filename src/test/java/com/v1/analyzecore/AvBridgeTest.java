package com.v1.analyzecore;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

@RunWith(RobolectricTestRunner.class)
public class AvBridgeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static int grey(long movie) {
        return AvBridge.getBitmap(movie, (byte) 0)[0] & 255;
    }

    @Test
    public void stepsSeeksAndTurnsTheFrames() throws Exception {
        File file = TestVideos.make(new File(folder.getRoot(), "swing.mp4"), 10, 32, 16);
        long movie = AvBridge.openMovie(file.getPath(), 0, 0);
        assertEquals(32, AvBridge.getMovieWidth(movie));
        assertEquals(1.0f, AvBridge.getDuration(movie), 0.01f);
        assertEquals(0, grey(movie), 6);

        assertEquals(0, AvBridge.stepMovie(movie));
        assertEquals(0.1f, AvBridge.getPosition(movie), 0.001f);
        assertEquals(20, grey(movie), 6);
        AvBridge.stepRMovie(movie);
        assertEquals(0f, AvBridge.getPosition(movie), 0.001f);

        AvBridge.seekMovie(movie, 700, 0);
        assertEquals(140, grey(movie), 6);
        AvBridge.seekMovie(movie, 700, 1);
        assertEquals(0.4f, AvBridge.getPosition(movie), 0.001f);
        AvBridge.seekMovie(movie, 1000, 0);
        assertEquals(1, AvBridge.stepMovie(movie));
        AvBridge.closeMovie(movie);

        long turned = AvBridge.openMovie(file.getPath(), 1, 0);
        assertEquals(16 * 4, AvBridge.getOutputLinesize(turned));
        IntBuffer pixels = ByteBuffer.allocateDirect(32 * 16 * 4).asIntBuffer();
        assertEquals(32 * 16, AvBridge.getBitmapBuffer(turned, pixels, (byte) 0));
        assertEquals(0xff, pixels.get(0) & 255);
        AvBridge.closeMovie(turned);

        long[] times = {133, 200, 333, 400, 566, 633, 766, 833, 966, 1066};
        long capture = AvBridge.openMovie(TestVideos.make(new File(folder.getRoot(), "capture.mp4"), 10, 32, 16, times).getPath(), 0, 0);
        AvBridge.seekMovie(capture, 700, 0);
        assertEquals(times[Math.round(grey(capture) / 20f)] - 133, AvBridge.getPosition(capture) * 1000, 1);
        while (AvBridge.stepMovie(capture) == 0) { }
        assertEquals(times[9] - 133, AvBridge.getPosition(capture) * 1000, 1);
        AvBridge.closeMovie(capture);
    }

    @Test
    public void aMissingFileOpensNothing() {
        assertEquals(0, AvBridge.openMovie(new File(folder.getRoot(), "none.mp4").getPath(), 0, 0));
    }
}
