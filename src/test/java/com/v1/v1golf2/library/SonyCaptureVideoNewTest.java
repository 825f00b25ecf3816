package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import standin.sony.SonyCamera;

@RunWith(RobolectricTestRunner.class)
public class SonyCaptureVideoNewTest {
    private SonyCamera camera;
    private ActivityController<SonyCaptureVideo_New> controller;

    @Before
    public void setUp() throws Exception {
        camera = new SonyCamera("HDR-AS100V", true);
        V1GolfLib app = (V1GolfLib) RuntimeEnvironment.getApplication();
        app.setTargetServerDevice(ServerDevice.fetch(camera.baseUrl() + "/dd.xml"));
    }

    @After
    public void tearDown() {
        camera.close();
    }

    /** Runs the main looper until the condition holds (the app works on its own threads meanwhile). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
}
