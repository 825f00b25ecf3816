package com.v1.v1golf2.library;

import static com.v1.v1golf2.library.SonyCaptureVideoNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;

import standin.sony.SonyCamera;

/** The Sony connect screen the capture menu starts, against the stand-in camera on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SonyConnectCameraTest {
    private static final String SSID = "DIRECT-xY12:HDR-AS100V";
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = app.getSystemService(WifiManager.class);
    private SonyCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = new SonyCamera("HDR-AS100V");
        System.setProperty("sony.ssdp.host", "127.0.0.1");
        System.setProperty("sony.ssdp.port", String.valueOf(camera.ssdpPort()));
    }

    @After
    public void tearDown() {
        camera.close();
        System.clearProperty("sony.ssdp.host");
        System.clearProperty("sony.ssdp.port");
    }

    /** Picks capture on the Dashboard in Sony mode and gives the connect screen the camera's Wi-Fi key. */
    private SonyConnectCamera_New enterCameraKey() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("sonymode", "2").commit();
        Dashboard dash = Robolectric.buildActivity(Dashboard.class).setup().get();
        shadowOf((ListView) dash.findViewById(android.R.id.list)).performItemClick(1);
        Intent intent = shadowOf(dash).getNextStartedActivity();
        assertEquals(SonyConnectCamera_New.class.getName(), intent.getComponent().getClassName());

        ScanResult result = new ScanResult();
        result.SSID = SSID;
        shadowOf(wifi).setScanResults(Collections.singletonList(result));
        SonyConnectCamera_New connect = Robolectric.buildActivity(SonyConnectCamera_New.class, intent).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog key = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(key).getView()).setText("camera-key");
        key.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("\"" + SSID + "\"", wifi.getConfiguredNetworks().get(0).SSID);
        return connect;
    }

    /** Joins the camera's Wi-Fi; answers the connect screen. */
    private SonyConnectCamera_New joinCameraWifi() throws Exception {
        SonyConnectCamera_New connect = enterCameraKey();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(SSID);
        shadowOf(wifi).setConnectionInfo(info);
        connect.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED)));
        return connect;
    }

    @Test
    public void theCaptureMenuFindsAndConnectsToTheCamera() throws Exception {
        SonyConnectCamera_New connect = joinCameraWifi();
        waitFor(() -> shadowOf(connect).peekNextStartedActivity() != null);
        assertEquals(SonyCaptureVideo_New.class.getName(),
                shadowOf(connect).getNextStartedActivity().getComponent().getClassName());
        assertEquals("HDR-AS100V", ((V1GolfLib) app).getTargetServerDevice().getFriendlyName());
    }

    @Test
    public void aWrongKeyAsksForANewKey() throws Exception {
        SonyConnectCamera_New connect = enterCameraKey();
        connect.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING));
        ShadowLooper.idleMainLooper();
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again.isShowing());
        assertTrue(shadowOf(again).getView() instanceof EditText);
    }

    @Test
    public void aCameraAnsweringAnErrorLeadsToSonyErrorAndItsChoiceOfTheV1Camera() throws Exception {
        camera.failing(true);
        SonyConnectCamera_New connect = joinCameraWifi();
        waitFor(() -> shadowOf(connect).peekNextStartedActivity() != null);
        Intent error = shadowOf(connect).getNextStartedActivity();
        assertEquals(SonyError.class.getName(), error.getComponent().getClassName());
        assertEquals(3, error.getIntExtra("from", 0));

        SonyError screen = Robolectric.buildActivity(SonyError.class, error).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(CaptureVideo3.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wifiOffLeadsToSonyErrorWhoseRetryTurnsWifiOnAndConnectsAgain() throws Exception {
        wifi.setWifiEnabled(false);
        SonyConnectCamera_New connect = Robolectric.buildActivity(SonyConnectCamera_New.class).setup().get();
        waitFor(() -> shadowOf(connect).peekNextStartedActivity() != null);
        Intent error = shadowOf(connect).getNextStartedActivity();
        assertEquals(4, error.getIntExtra("from", 0));

        SonyError screen = Robolectric.buildActivity(SonyError.class, error).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(SonyConnectCamera_New.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCameraServingItsClipsOverDlnaIsFoundAndItsContentScreenOpens() throws Exception {
        SonyNetworkActivity network = Robolectric.buildActivity(SonyNetworkActivity.class).setup().get();
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Robolectric.buildService(SonyDLNAService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> shadowOf(network).peekNextStartedActivity() != null);
        assertEquals(SonyContentActivity.class.getName(), shadowOf(network).getNextStartedActivity().getComponent().getClassName());
        assertEquals("HDR-AS100V", SonyDeviceData.getInstance().getSelectedDevice().getFriendlyName());
    }
}
