package com.torterex.wsdk.domain.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torterex.standin.GoProStandInCamera;
import com.torterex.wsdk.domain.camera.constants.CameraModes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The WSDK's camera against the stand-in camera on loopback (the pom sets gopro.address=127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class GoProCameraTest {

    private final GoProStandInCamera standIn = new GoProStandInCamera("127.0.0.1");
    private GoProCamera camera;

    @Before
    public void connect() throws Exception {
        standIn.start();
        camera = CameraCollection.getInstance().createCamera(RuntimeEnvironment.getApplication());
        final int[] result = {0};
        camera.init(1, 2, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                result[0] = msg.what;
            }
        });
        for (int i = 0; i < 250 && result[0] == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, result[0]);
    }

    @After
    public void disconnect() {
        standIn.stop();
    }

    @Test
    public void aHero4IsInitialisedFromItsOwnDefinition() {
        assertEquals(13, camera.getModel());
        assertEquals(GoProStandInCamera.SSID, camera.getName());
        assertTrue(camera.isLtpSupported());
    }

    @Test
    public void commandsUseTheUrlsTheCameraLists() throws Exception {
        assertTrue(camera.remoteSetMode(CameraModes.Photo));
        assertEquals(1, standIn.modeGroup);
        assertTrue(camera.remoteSetShutter(true));
        assertTrue(standIn.recording);
        assertTrue(camera.remoteSetPreview(true));
        assertTrue(standIn.previewOn);
    }
}
