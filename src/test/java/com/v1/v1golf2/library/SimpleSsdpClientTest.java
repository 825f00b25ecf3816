package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.sony.SonyCamera;

@RunWith(RobolectricTestRunner.class)
public class SimpleSsdpClientTest {
    private SonyCamera camera;
    private final List<ServerDevice> found = new ArrayList<ServerDevice>();
    private final List<String> ends = new ArrayList<String>();
    private final CountDownLatch done = new CountDownLatch(1);

    private final SimpleSsdpClient.SearchResultHandler handler = new SimpleSsdpClient.SearchResultHandler() {
        public void onDeviceFound(ServerDevice device) {
            found.add(device);
        }

        public void onFinished() {
            ends.add("finished");
            done.countDown();
        }

        public void onErrorFinished() {
            ends.add("error");
            done.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        camera = new SonyCamera("HDR-AS100V", false);
        System.setProperty("sony.ssdp.host", "127.0.0.1");
        System.setProperty("sony.ssdp.port", String.valueOf(camera.ssdpPort()));
    }

    @After
    public void tearDown() {
        camera.close();
        System.clearProperty("sony.ssdp.host");
        System.clearProperty("sony.ssdp.port");
    }

    @Test
    public void searchFindsTheCameraAndItsCameraService() throws Exception {
        new SimpleSsdpClient().search(handler);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("[finished]", ends.toString());
        assertEquals("HDR-AS100V", found.get(0).getFriendlyName());
        assertEquals(camera.baseUrl() + "/sony/camera", found.get(0).getApiService("camera").getEndpointUrl());
        assertEquals(null, found.get(0).getApiService("avContent"));
    }

    @Test
    public void aCameraAnsweringErrorsEndsTheSearchInError() throws Exception {
        camera.failing(true);
        new SimpleSsdpClient().search(handler);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("[error]", ends.toString());
        assertTrue(found.isEmpty());
    }
}
