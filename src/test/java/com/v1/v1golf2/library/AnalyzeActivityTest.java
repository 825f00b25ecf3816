package com.v1.v1golf2.library;

import static com.v1.v1golf2.library.LockerScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.v1.analyzecore.AvBridge;
import com.v1.analyzecore.TestVideos;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyzeActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void folders() {
        StorageManager.initDirectories(RuntimeEnvironment.getApplication());
    }

    private ActivityController<AnalyzeActivity> launch(String path, int trimFlag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalyzeActivity.class)
                .putExtra("Encoded_Path", path).putExtra("swing_type", 2).putExtra("desc", "swing")
                .putExtra("TrimFlag", trimFlag).putExtra("Trim_Start", 0f).putExtra("Trim_Finish", 1000f);
        ActivityController<AnalyzeActivity> controller = Robolectric.buildActivity(AnalyzeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private String video(String name) throws Exception {
        return TestVideos.make(new File(folder.getRoot(), name), 10, 32, 16).getPath();
    }

    private static void stroke(MovieView view, long time, float[][] points) {
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, action, points[i][0], points[i][1], 0));
        }
    }

    @SuppressWarnings("unchecked")
    private static List<DrawObject> drawings(MovieView view) throws Exception {
        Field field = MovieView.class.getDeclaredField("drawObjects");
        field.setAccessible(true);
        return (List<DrawObject>) field.get(view);
    }

    @Test
    public void opensStepsPlaysAndSeeksASwingOfTheMovieFolder() throws Exception {
        TestVideos.make(new File(StorageManager.getMovieDirectory(RuntimeEnvironment.getApplication()), "swing.mp4"), 10, 32, 16);
        AnalyzeActivity activity = launch("swing.mp4", 0).get();
        MovieView movie = AnalyzeActivity.movie[0];
        assertEquals(1.0f, movie.duration, 0.01f);

        activity.step(true);
        assertEquals(0.1f, movie.position, 0.001f);
        activity.step(false);
        assertEquals(0f, movie.position, 0.001f);
        activity.seekTo(500);
        assertEquals(0.5f, movie.position, 0.001f);
        assertEquals(100, android.graphics.Color.red(movie.getBitmapImage().getPixel(8, 8)), 8);

        activity.setPlaying(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.playing);
        assertEquals(0.9f, movie.position, 0.001f);
    }

    @Test
    public void aLineAndACircleAreSavedWithTheSwingAndLoadedAgain() throws Exception {
        String path = video("drawn.mp4");
        ActivityController<AnalyzeActivity> first = launch(path, 0);
        float[][] line = new float[12][], circle = new float[25][];
        for (int i = 0; i < line.length; i++) line[i] = new float[] {40 + 20 * i, 60 + 10 * i};
        for (int i = 0; i < circle.length; i++)
            circle[i] = new float[] {160 + 60 * (float) Math.cos(i * Math.PI / 12), 300 + 60 * (float) Math.sin(i * Math.PI / 12)};
        long now = SystemClock.uptimeMillis();
        stroke(AnalyzeActivity.movie[0], now, line);
        stroke(AnalyzeActivity.movie[0], now + 5000, circle);
        first.pause().stop().destroy();

        launch(path, 0);
        List<DrawObject> loaded = drawings(AnalyzeActivity.movie[0]);
        assertEquals(2, loaded.size());
        assertEquals(DrawObject.Tool.kToolLine, loaded.get(0).tool);
        assertEquals(DrawObject.Tool.kToolCircle, loaded.get(1).tool);
    }

    @Test
    public void comparesTwoSwingsSideBySideAndOverlaid() throws Exception {
        AnalyzeActivity activity = launch(video("a.mp4"), 0).get();
        assertTrue(activity.compare(video("b.mp4")));
        shadowOf(Looper.getMainLooper()).idle();
        MovieView first = AnalyzeActivity.movie[0], second = AnalyzeActivity.movie[1];
        assertEquals(AnalyzeActivity.CompareMode.kCompareSxS, AnalyzeActivity.nCompareMode);
        assertEquals(first.getBottom(), second.getTop());
        assertEquals(first.getHeight(), second.getHeight());

        activity.setCompareMode(AnalyzeActivity.CompareMode.kCompareOverlay);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, second.getTop());
        assertEquals(first.getHeight(), second.getHeight());
        assertEquals(((android.view.View) first.getParent()).getHeight(), second.getHeight());
    }

    @Test
    public void aCaptureInTrimModeIsCutToTheMarkedFrames() throws Exception {
        AnalyzeActivity activity = launch(video("capture.mp4"), 1).get();
        assertEquals(1, AnalyzeActivity.nTrimMode);
        activity.seekTo(200);
        assertEquals(0.2f, AnalyzeActivity.trimStartPos, 0.001f);
        stroke(AnalyzeActivity.movie[0], SystemClock.uptimeMillis(), new float[][] {{100, 100}, {100, 100}});
        activity.seekTo(600);
        assertEquals(0.6f, AnalyzeActivity.trimEndPos, 0.001f);

        activity.trim();
        waitFor(() -> AnalyzeActivity.nTrimMode == 0);
        long block = AnalyzeActivity.movie[0].block;
        assertEquals(0.5f, AvBridge.getDuration(block), 0.01f);
        assertEquals(40, AvBridge.getBitmap(block, (byte) 0)[0] & 255, 8);
    }

    @Test
    public void aMissingSwingGetsTheErrorDialog() {
        ActivityController<AnalyzeActivity> controller = launch(new File(folder.getRoot(), "gone.mp4").getPath(), 0);
        assertNull(AnalyzeActivity.movie[0]);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }
}
