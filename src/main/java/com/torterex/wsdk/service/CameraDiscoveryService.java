/*
 * Finds nearby cameras two ways while the service is alive and publishes the combined list as a
 * sticky ACTION_CAMERA_SCAN_RESULTS broadcast. onCreate starts a loop that forces a Wi-Fi scan
 * every three seconds. If the BLE helper initialises and is enabled, onCreate also starts a BLE
 * scan filtered on the GoProAP service UUID. Each Wi-Fi scan-results broadcast and each matching
 * BLE advertisement becomes a Bundle, stored in a map keyed by BSSID or device address, after
 * which the whole list is rebroadcast. onDestroy undoes the registrations and stops the loop;
 * binding returns null.
 */
package com.torterex.wsdk.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.torterex.common.GPNumberUtil;
import com.torterex.wsdk.domain.camera.connection.BleReconnectHelper;
import com.torterex.wsdk.domain.camera.connection.BleServices;
import com.torterex.wsdk.domain.camera.connection.CameraWifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class CameraDiscoveryService extends Service {
    public static final String TAG = CameraDiscoveryService.class.getSimpleName();

    public static final String EXTRA_DISCOVERY_TYPE = "discovery_type";
    public static final String EXTRA_DISPLAY_PRIMARY = "display_primary";
    public static final String EXTRA_DISPLAY_SECONDARY = "display_secondary";
    public static final String EXTRA_BTLE_NAME = "btle_name";
    public static final String EXTRA_WIFI_SSID = "wifi_ssid";
    public static final String EXTRA_WIFI_MAC = "wifi_mac";
    public static final String EXTRA_WIFI_RSSI = "wifi_rssi";
    public static final String EXTRA_BTLE_ADDRESS = "btle_address";
    public static final int DISCOVERY_TYPE_BTLE = 0x01;
    public static final int DISCOVERY_TYPE_MDNS = 0x02;
    public static final int DISCOVERY_TYPE_AP_SCAN = 0x03;
    public static final String EXTRA_SCAN_RESULTS = "camera_discovery_scan_results";
    public static final String ACTION_CAMERA_SCAN_RESULTS = "com.torterex.wsdk.ACTION_CAMERA_SCAN_RESULTS";

    /**
     * Results are keyed by BLE address and Wi-Fi BSSID. A repeat sighting replaces the earlier
     * Bundle and nothing removes entries, so the lists only grow while the service runs.
     */
    private final HashMap<String, Bundle> mDiscoveredBle = new HashMap<String, Bundle>();
    private final HashMap<String, Bundle> mDiscoveredAPScan = new HashMap<String, Bundle>();
    private CameraWifiManager mWifiManager;
    /**
     * This one static handler drives both the wifiScan loop and the posted BLE result updates.
     */
    private static final Handler mHandler = new Handler();
    private BleReconnectHelper mBleReconnectHelper;

    public CameraDiscoveryService() {
        super();
    }

    /**
     * Fires on every system Wi-Fi scan-results broadcast, not only on scans this service forced.
     * It re-reads the networks in range and keeps only those CameraWifiManager accepts as camera
     * networks by BSSID.
     */
    private BroadcastReceiver mNetworkScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "discovery found wifi results");
            List<ScanResult> scanResults = mWifiManager.getNetworksInRange();
            for (ScanResult anAPScanResult : scanResults) {
                if (!CameraWifiManager.isCameraNetwork(anAPScanResult.BSSID))
                    continue;
                Bundle cameraBundle = new Bundle();
                cameraBundle.putInt(EXTRA_DISCOVERY_TYPE, DISCOVERY_TYPE_AP_SCAN);
                cameraBundle.putString(EXTRA_DISPLAY_PRIMARY, anAPScanResult.SSID);
                cameraBundle.putString(EXTRA_DISPLAY_SECONDARY, anAPScanResult.BSSID);
                // The BSSID fills both the secondary display field and the MAC field, and it is
                // also the map key.
                cameraBundle.putString(EXTRA_WIFI_MAC, anAPScanResult.BSSID);
                cameraBundle.putString(EXTRA_WIFI_SSID, anAPScanResult.SSID);
                // Signal level in dBm; broadcastResults uses it to order the AP entries.
                cameraBundle.putInt(EXTRA_WIFI_RSSI, anAPScanResult.level);
                mDiscoveredAPScan.put(anAPScanResult.BSSID, cameraBundle);
            }

            broadcastResults();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG,"discovery created");

        mWifiManager = new CameraWifiManager(this);

        registerReceiver(mNetworkScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        mBleReconnectHelper = new BleReconnectHelper(this);

        // BLE discovery is skipped if the helper fails to initialise or reports not enabled; Wi-Fi
        // discovery runs either way.
        if (mBleReconnectHelper.init() && mBleReconnectHelper.isEnabled()) {
            startBleScan();
        }

        mHandler.post(wifiScan);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mBleReconnectHelper.unregisterNetworkMonitor();
        // Removing the pending callback ends the loop. Without this, wifiScan would keep
        // rescheduling itself on the static handler after the service is gone.
        mHandler.removeCallbacks(wifiScan);
        unregisterReceiver(mNetworkScanReceiver);
    }

    Runnable wifiScan = new Runnable() {

        @Override
        public void run() {
            mWifiManager.forceScan();
            // Reposts itself every 3000 ms, so forced scans repeat until onDestroy removes it.
            mHandler.postDelayed(this, 3000);
        }
    };

    /**
     * BLE entries come first, in HashMap iteration order, followed by AP entries sorted by signal.
     * For example, an AP at -45 comes before one at -70.
     */
    public void broadcastResults() {
        Intent responseIntent = new Intent(ACTION_CAMERA_SCAN_RESULTS);
        ArrayList<Bundle> arrayList = new ArrayList<Bundle>(mDiscoveredBle.values());
        ArrayList<Bundle> apList = new ArrayList<Bundle>(mDiscoveredAPScan.values());
        // strongest signal first
        Collections.sort(apList, new Comparator<Bundle>() {
            @Override
            public int compare(Bundle lhs, Bundle rhs) {
                return GPNumberUtil.compare(rhs.getInt(EXTRA_WIFI_RSSI), lhs.getInt(EXTRA_WIFI_RSSI));
            }
        });
        arrayList.addAll(apList);
        responseIntent.putParcelableArrayListExtra(EXTRA_SCAN_RESULTS, arrayList);
        // The broadcast is sticky, so a receiver registered later still gets the most recent list.
        sendStickyBroadcast(responseIntent);
    }

    private void startBleScan() {
        mBleReconnectHelper.registerNetworkMonitor(new BleReconnectHelper.NetworkSearcher() {
            @Override
            public void onLeScanReceived(final BluetoothDevice device, int rssi, List<UUID> uuids, byte[] scanRecord) {
                // Advertisements that do not list the GoProAP service UUID are ignored.
                if (!uuids.contains(BleServices.GoProAP.getUuid()))
                    return;
                // The map update and rebroadcast are posted to the shared handler rather than done
                // inside the scan callback.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle cameraBundle = new Bundle();
                        cameraBundle.putInt(EXTRA_DISCOVERY_TYPE, DISCOVERY_TYPE_BTLE);
                        cameraBundle.putString(EXTRA_DISPLAY_PRIMARY, device.getName());
                        cameraBundle.putString(EXTRA_DISPLAY_SECONDARY, device.getAddress());
                        cameraBundle.putString(EXTRA_BTLE_NAME, device.getName());
                        cameraBundle.putString(EXTRA_BTLE_ADDRESS, device.getAddress());
                        mDiscoveredBle.put(device.getAddress(), cameraBundle);
                        broadcastResults();
                    }
                });
            }

            @Override
            public void onLeScanStopped() {

            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
