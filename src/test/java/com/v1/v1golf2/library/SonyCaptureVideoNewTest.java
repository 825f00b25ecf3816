package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import java.util.concurrent.Callable;

import standin.sony.SonyCamera;

@RunWith(RobolectricTestRunner.class)
public class SonyCaptureVideoNewTest {
    private SonyCamera camera;
    private ActivityController<SonyCaptureVideo_New> controller;

    @Before
    public void setUp() throws Exception {
        camera = new SonyCamera("HDR-AS100V");
        V1GolfLib app = (V1GolfLib) RuntimeEnvironment.getApplication();
        app.setTargetServerDevice(ServerDevice.fetch(camera.baseUrl() + "/dd.xml"));
    }

    @After
    public void tearDown() {
        camera.close();
    }

    /**
     * Runs the main looper until the condition holds (the app works on its own threads meanwhile). Tasks run
     * one at a time and the clock moves on: the recording countdown posts its next update at once.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1200 && !condition.call(); i++) {
            for (int k = 0; k < 100 && !looper.isIdle(); k++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    @Test
    public void liveViewStartsWithTheScreenAndStopsWhenItPauses() throws Exception {
        controller = Robolectric.buildActivity(SonyCaptureVideo_New.class).setup();
        final SimpleStreamSurfaceView surface = controller.get().findViewById(R.id.surfaceview_liveview);
        waitFor(() -> camera.liveview() && camera.framesSent() > 2 && surface.isStarted());
        assertTrue(camera.calls().contains("camera/startRecMode"));

        controller.pause();
        waitFor(() -> !camera.liveview() && !surface.isStarted());
    }

    /**
     * Opens the capture screen and waits until the camera is ready to record: the layout already labels the
     * button, so the import button, which the screen enables only from the camera's first event, tells when.
     */
    private Button openCaptureScreen() throws Exception {
        controller = Robolectric.buildActivity(SonyCaptureVideo_New.class).setup();
        final Button capture = controller.get().findViewById(R.id.capture_button);
        waitFor(() -> controller.get().findViewById(R.id.import_button).isEnabled() && capture.isEnabled()
                && capture.getText().toString().equals(controller.get().getString(R.string.capture)));
        return capture;
    }

    /** Starts and stops a recording with the capture button. */
    private void recordAClip(final Button capture) throws Exception {
        capture.performClick();
        waitFor(() -> "MovieRecording".equals(camera.cameraStatus())
                && capture.getText().toString().equals(controller.get().getString(R.string.stop)));
        capture.performClick();
        waitFor(() -> camera.clips().size() == 1 && "IDLE".equals(camera.cameraStatus())
                && capture.getText().toString().equals(controller.get().getString(R.string.capture)));
    }

    @Test
    public void movieQualityAndViewAngleAreChosenFromTheCameraCandidates() throws Exception {
        openCaptureScreen();
        controller.get().findViewById(R.id.quality_button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> "STD".equals(camera.movieQuality()));

        ShadowAlertDialog.reset();
        controller.get().findViewById(R.id.angle_button).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> camera.viewAngle() == 120);
    }

    @Test
    public void aRecordedClipIsImportedIntoTheLocker() throws Exception {
        StorageManager.initDirectories(RuntimeEnvironment.getApplication());
        recordAClip(openCaptureScreen());
        assertTrue(controller.get().findViewById(R.id.import_button).isEnabled());
        controller.get().findViewById(R.id.import_button).performClick();
        waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        Intent contents = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SonyContentActivity_New.class.getName(), contents.getComponent().getClassName());
        assertEquals("ContentsTransfer", camera.cameraStatus());

        SonyContentActivity_New list = Robolectric.buildActivity(SonyContentActivity_New.class, contents).setup().get();
        final ViewPager pager = (ViewPager) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> pager.getChildCount() == 1);
        ((ViewGroup) pager.getChildAt(0)).getChildAt(1).performClick();

        final String path = StorageManager.getMovieDirectory() + "MAH00001.mp4";
        final Uri swing = Uri.parse("content://com.v1.v1golf2.library.db/fetch_swing_path").buildUpon()
                .appendPath("MAH00001.mp4").build();
        waitFor(() -> {
            Cursor c = list.getContentResolver().query(swing, null, null, null, null);
            try {
                return c != null && c.getCount() == 1;
            } finally {
                if (c != null) c.close();
            }
        });
        assertEquals("clip MAH00001.mp4", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
    }
}
