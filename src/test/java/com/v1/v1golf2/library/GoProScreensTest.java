package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.torterex.standin.GoProStandInCamera;
import com.torterex.wsdk.view.PreviewWindow;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The GoPro screens against the stand-in camera on loopback (the pom sets gopro.address=127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class GoProScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final GoProStandInCamera camera = new GoProStandInCamera("127.0.0.1");

    @Before
    public void startCamera() throws Exception {
        new File(StorageManager.getMovieDirectory(app)).mkdirs(); // the locker's folders, as the app's start makes them
        new File(StorageManager.getImageDirectory(app)).mkdirs();
        camera.start();
    }

    @After
    public void stopCamera() {
        camera.stop();
    }

    @Test
    public void connectsToTheCameraWifiAndOpensTheCameraScreen() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        GoProConnectActivity connect = Robolectric.buildActivity(GoProConnectActivity.class).setup().get();
        ScanResult result = new ScanResult();
        result.SSID = GoProStandInCamera.SSID;
        shadowOf(wifi).setScanResults(Collections.singletonList(result));
        connect.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        ShadowLooper.idleMainLooper();

        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(password).getView()).setText(GoProStandInCamera.PASSWORD);
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"" + GoProStandInCamera.SSID + "\"", added.SSID);

        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setNetworkId(added.networkId);
        shadowOf(wifi).setConnectionInfo(info);
        Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        connected.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                1, 0, true, NetworkInfo.State.CONNECTED));
        connect.sendBroadcast(connected);
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(connect).getNextStartedActivity();
        assertEquals(GoProViewActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<GoProViewActivity> view = Robolectric.buildActivity(GoProViewActivity.class, next).setup();
        waitFor(() -> view.get().mCamera.isInitialized());
        assertEquals(GoProStandInCamera.SSID, view.get().mCamera.getName());
        view.pause().stop().destroy();
    }

    @Test
    public void startsTheLivePreview() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("avc_codec_supported", true).commit();
        ActivityController<GoProViewActivity> view = Robolectric.buildActivity(GoProViewActivity.class).setup();
        PreviewWindow preview = view.get().findViewById(R.id.preview_window);
        waitFor(() -> { runStartedServices(); return camera.previewOn; });
        waitFor(() -> preview.getDisplayedChild() == 0);
        waitFor(() -> camera.datagramsSent() > 0);
        view.pause().stop().destroy();
    }

    @Test
    public void startsAndStopsRecording() throws Exception {
        ActivityController<GoProViewActivity> view = Robolectric.buildActivity(GoProViewActivity.class).setup();
        waitFor(() -> { runStartedServices(); return view.get().mCamera.isInitialized() && !view.get().mCamera.isShutterOn(); });
        view.get().findViewById(R.id.capture_button).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31)); // the screen's 30-second countdown runs out and stops the camera
        ShadowLooper.idleMainLooper();
        runStartedServicesUntilTheCameraRecords();
        waitFor(() -> camera.recording && view.get().mCamera.isShutterOn());
        waitFor(() -> { runStartedServices(); return !camera.recording && !view.get().mCamera.isShutterOn(); });
        assertEquals(1, camera.media.size());
        assertEquals(view.get().getString(R.string.capture), ((android.widget.Button) view.get().findViewById(R.id.capture_button)).getText().toString());
        view.get().findViewById(R.id.capture_button).performClick(); // started and stopped by hand
        view.get().findViewById(R.id.capture_button).performClick();
        runStartedServicesUntilTheCameraRecords();
        waitFor(() -> camera.recording && view.get().mCamera.isShutterOn());
        waitFor(() -> { runStartedServices(); return !camera.recording; });
        assertEquals(2, camera.media.size());
        view.pause().stop().destroy();
    }

    @Test
    public void switchesTheCameraToVideoOnItsFirstState() throws Exception {
        camera.modeGroup = 1;
        ActivityController<GoProViewActivity> view = Robolectric.buildActivity(GoProViewActivity.class).setup();
        waitFor(() -> { runStartedServices(); return camera.modeGroup == 0; });
        view.pause().stop().destroy();
    }

    @Test
    public void initializesACameraWhoseFirmwareVersionHasThreeParts() throws Exception {
        camera.firmware = "HD4.02.05";
        ActivityController<GoProViewActivity> view = Robolectric.buildActivity(GoProViewActivity.class).setup();
        waitFor(() -> { runStartedServices(); return view.get().mCamera.isInitialized(); });
        view.pause().stop().destroy();
    }

    @Test
    public void listsTheClipsAndDownloadsOneIntoTheLocker() throws Exception {
        camera.setShutter(true);
        camera.setShutter(false);
        Intent intent = new Intent(app, GoProFilesActivity.class).putExtra("whichOne", 0);
        GoProFilesActivity files = Robolectric.buildActivity(GoProFilesActivity.class, intent).setup().get();
        ViewPager pager = files.findViewById(R.id.gopro_pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());

        pager.findViewById(R.id.gopro_import).performClick();
        waitFor(() -> lockerRows("GoPro_100GOPRO_GOPR0001.mp4") == 1);
        assertEquals(camera.media.get("GOPR0001.MP4").length, new File(StorageManager.getProperFilePath("GoPro_100GOPRO_GOPR0001.mp4")).length());
    }

    @Test
    public void olderCameraScreenPreviewsAndRecordsOnTheSameCamera() throws Exception {
        app.getSharedPreferences("MyPrefsFile", 0).edit().putString("wifiSSID", GoProStandInCamera.SSID)
                .putString("wifiPass", GoProStandInCamera.PASSWORD).commit();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(GoProStandInCamera.SSID);
        shadowOf(wifi).setConnectionInfo(info);
        GoProViewActivityOld old = Robolectric.buildActivity(GoProViewActivityOld.class).setup().get();
        waitFor(() -> camera.previewOn);
        old.findViewById(R.id.capture_button).performClick();
        waitWithoutIdling(() -> camera.recording);
    }

    @Test
    public void olderFilesScreenDownloadsFromTheSameCamera() throws Exception {
        camera.folder = "Camera";
        camera.setShutter(true);
        camera.setShutter(false);
        GoProActivity legacy = Robolectric.buildActivity(GoProActivity.class).setup().get();
        WebView list = legacy.findViewById(R.id.webView);
        String clip = shadowOf(list).getLastLoadedUrl() + camera.media.keySet().iterator().next();
        shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, clip);
        waitFor(() -> lockerRows("goprotest.mp4") == 1);
        assertEquals(camera.media.get("GOPR0001.MP4").length, new File(StorageManager.getProperFilePath("goprotest.mp4")).length());
    }

    private int lockerRows(String path) {
        Cursor c = app.getContentResolver().query(Uri.parse("content://" + app.getPackageName() + ".library.db/fetch_swing_path/" + path),
                null, null, null, null);
        int n = c == null ? 0 : c.getCount();
        if (c != null) c.close();
        return n;
    }

    /** Plays the system's part: runs the camera services the screens started. */
    private void runStartedServices() {
        while (runStartedServicesToTheNextCameraCommand()) { }
    }

    /** Runs the camera commands in order until the camera records: the screen's first-state mode command may come before the shutter's. */
    private void runStartedServicesUntilTheCameraRecords() {
        while (!camera.recording && runStartedServicesToTheNextCameraCommand()) { }
    }

    /** Runs the started services in order up to and including the next camera command; false when none was left. */
    private boolean runStartedServicesToTheNextCameraCommand() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            String name = started.getComponent().getClassName();
            if (name.equals(com.torterex.wsdk.service.C2Service.class.getName())) {
                Robolectric.buildIntentService(com.torterex.wsdk.service.C2Service.class, started).create().handleIntent();
                return true;
            } else if (name.equals(com.torterex.wsdk.service.PreviewService.class.getName())) {
                Robolectric.buildIntentService(com.torterex.wsdk.service.PreviewService.class, started).create().handleIntent();
            }
        }
        return false;
    }

    /** While a screen's recording countdown runs, it keeps posting to its looper: wait without idling it. */
    private static void waitWithoutIdling(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
