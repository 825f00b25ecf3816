package com.torterex.wsdk.domain.camera.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.torterex.common.GPCommon;
import com.torterex.common.Log;

import java.util.List;

/**
 * helps with monitoring when a camera network becomes available.
 * 
 */
public class WifiReconnectHelper {
    public static final String TAG = WifiReconnectHelper.class.getSimpleName();
    private static final long DEFAULT_TIMEOUT = 120000L;
    /**
     * Handler() binds to the looper of the thread that first loads this class. All instances share
     * it, so removeCallbacksAndMessages(null) here clears every instance's pending runnables.
     */
    private static final Handler mHandler = new Handler(); // single instance of handler okay, since the runnable is unique.
    private final CameraWifiManager mWifiManager;
    private final long mTimeoutMillis;
    private final ConnectionListener mConnectionListener;
    private String mCameraSsid;
    private final NetworkSearcher mNetworkTester;
    /**
     * True by default through the four-argument constructor.
     */
    private boolean mForceInitialScan = false;

    public interface NetworkSearcher {
        /**
         * indicate which network you're interested in. you control how the list is analyzed.
         * 
         * @param networksInRange snapshot of the current scan results.
         * @return the ssid of the network you're interested in or null if not present
         */
        String findNetwork(List<ScanResult> networksInRange);
    }

    public interface ConnectionListener {
        /**
         * start showing that we are trying to connect to the camera
         * 
         * @param ssid we are trying to connect to
         */
        void startConnecting(String ssid);

        /**
         * called at (1) timeout, (2) connection to camera, or (3) disconnection from camera when connected.
         * 
         * @param connected wifi was disconnected, if false, or connected.
         * @param ssid of network that caused the callback
         */
        void onConnect(final boolean connected, final String ssid);

        /**
         * called when wifi authentication failed.
         * 
         * @param ssid of network that caused the callback
         */
        void onAuthFailure(final String ssid);
    }

    /**
     * constructor
     * 
     * @param context
     * @param cameraSsid
     * @param handler
     */
    public WifiReconnectHelper(final Context context, final String cameraSsid, final ConnectionListener handler) {
        this(context, cameraSsid, handler, DEFAULT_TIMEOUT);
    }

    /**
     * @param context
     * @param cameraSsid
     * @param handler
     * @param timeoutMillis
     */
    public WifiReconnectHelper(final Context context, final String cameraSsid, final ConnectionListener handler, final long timeoutMillis) {
        // Returns the first scan result whose SSID equals cameraSsid exactly. TextUtils.equals
        // tolerates null on either side.
        this(context, new NetworkSearcher() {
            @Override
            public String findNetwork(final List<ScanResult> resultsInRange) {
                for (final ScanResult result : resultsInRange) {
                    if (TextUtils.equals(result.SSID, cameraSsid)) {
                        return result.SSID;
                    }
                }
                return null;
            }
        }, handler, timeoutMillis);
    }

    /**
     * constructor
     * 
     * @param context
     * @param networkSearcher
     * @param handler
     * @param timeoutMillis
     */
    public WifiReconnectHelper(final Context context, final NetworkSearcher networkSearcher, final ConnectionListener handler, final long timeoutMillis) {
        this(context, networkSearcher, handler, timeoutMillis, true);
    }

    public WifiReconnectHelper(final Context context, final NetworkSearcher networkSearcher, final ConnectionListener handler, final long timeoutMillis, final boolean forceInitialScan) {
        mTimeoutMillis = timeoutMillis;
        mConnectionListener = handler;
        mWifiManager = new CameraWifiManager(context);
        mNetworkTester = networkSearcher;
        mForceInitialScan = forceInitialScan;
    }

    public void registerNetworkMonitor(final Context context) {
        registerNetworkMonitor(context, false);
    }

    /**
     * With monitorDisconnect false, this searches for the camera: scanning, a timeout and connect
     * detection. With true, it only reports disconnects. The connect and auth-failure receiver is
     * registered in both modes.
     */
    public void registerNetworkMonitor(final Context context, final boolean monitorDisconnect) {
        final IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        // Read before any receiver is registered. It serves as the fallback SSID for onAuthFailure
        // when no camera SSID has been found yet.
        mInitiallyConnectedSsid = mWifiManager.getCurrentSsid();
        context.registerReceiver(mWifiStateListener, filter);
        if (!monitorDisconnect) {
            final IntentFilter scanFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            context.registerReceiver(mNetworkScanReceiver, scanFilter);
            // Reports failure with mCameraSsid, which is null if nothing was found. Cancelled only
            // by onConnection or unregisterNetworkMonitor clearing the handler.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "timeout: " + getDebugId());
                    mConnectionListener.onConnect(false, mCameraSsid);
                }
            }, mTimeoutMillis);
            // check the current networks in range to see if the camera is active.
            if (mForceInitialScan || !handleScanResults(context, mWifiManager.getNetworksInRange())) {
                Log.d(TAG, "not in range, start scanning");
                startScanning();
            }
        } else {
            // if we are connected to a camera, then we need a listener that waits for the disconnect callback, in order to send the disconnect callback
            // correctly.
            final IntentFilter f = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            context.registerReceiver(mDisconnectedListener, f);
        }
    }

    /**
     * Reposts itself every 2 seconds until stopScanning() or removeCallbacksAndMessages(null).
     */
    Runnable scan = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "got results, but didn't find camera. requesting another scan...");
            mWifiManager.forceScan();
            mHandler.postDelayed(this, 2000); // restart in 2 seconds, after the current results should be in.
        }
    };

    private void startScanning() {
        final boolean success = mHandler.post(scan);
        Log.d(TAG, "start scanning: " + success);
    }

    private void stopScanning() {
        mHandler.removeCallbacks(scan);
    }

    /**
     * Scanning and the timeout are cleared before the listener is told. That way the timeout's
     * onConnect(false) cannot follow onConnect(true). Both receivers are removed so later
     * broadcasts do not reach onConnection again.
     */
    private void onConnection(final Context context) {
        Log.d(TAG, "stop scanning: " + getDebugId());
        stopScanning();
        mHandler.removeCallbacksAndMessages(null);
        GPCommon.safeUnregisterReceiver(context, mNetworkScanReceiver);
        GPCommon.safeUnregisterReceiver(context, mWifiStateListener);
        // now that we're already connected, set the disconnect receiver.
        final IntentFilter f = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        context.registerReceiver(mDisconnectedListener, f);
        Log.d(TAG, "connected to camera, exiting ");
        if (mConnectionListener != null) {
            mConnectionListener.onConnect(true, mCameraSsid);
        }
    }

    /**
     * Overwrites mCameraSsid on every call, with null when nothing matches. True means already on
     * the camera network or a connect request was accepted. False means scanning continues.
     */
    private boolean handleScanResults(final Context context, final List<ScanResult> results) {
        boolean foundCamera = false;
        mCameraSsid = mNetworkTester.findNetwork(results);
        if (!TextUtils.isEmpty(mCameraSsid)) {
            if (mConnectionListener != null) {
                mConnectionListener.startConnecting(mCameraSsid);
            }
            Log.d(TAG, "camera is in range, requesting connection: " + mCameraSsid + ": " + getDebugId());
            // handle the case in which we're already connected at this state.
            if (TextUtils.equals(mCameraSsid, mWifiManager.getCurrentSsid())) {
                Log.d(TAG, "already connected from scan receiver, skipping to on connect: " + getDebugId());
                onConnection(context);
                foundCamera = true;
            } else {
                final boolean connected = mWifiManager.connectToNetwork(mCameraSsid);
                if (connected) {
                    foundCamera = true;
                    Log.d(TAG, "requested connection successful: " + getDebugId());
                }
            }
        }
        return foundCamera;
    }

    /** keeps track of scan responses in range */
    private BroadcastReceiver mNetworkScanReceiver = new BroadcastReceiver() {
        // The first scan broadcast after construction is ignored. After one successful
        // handleScanResults, further broadcasts are ignored. These flags live in the receiver
        // field, so they persist across re-registration.
        boolean found = false;
        boolean first = true;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (!found && !first) {
                final List<ScanResult> results = mWifiManager.getNetworksInRange();
                if (handleScanResults(context, results)) {
                    found = true;
                }
            }
            first = false;
        }
    };

    /** keeps track of when we've connected to the wifi */
    private BroadcastReceiver mWifiStateListener = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                final NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo == null) { return; }
                final State networkState = networkInfo.getState();
                if (!networkState.equals(NetworkInfo.State.CONNECTED)) { return; }
                Log.d(TAG, "connected to: " + mWifiManager.getCurrentSsid() + ": " + getDebugId());
                final String ssidValue = mWifiManager.getCurrentSsid();
                // Only a CONNECTED broadcast whose current SSID equals the found camera SSID
                // counts.
                if (TextUtils.equals(mCameraSsid, ssidValue)) {
                    onConnection(context);
                }
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // -1 when the extra is absent. Only ERROR_AUTHENTICATING is reported.
                final int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                if (error != WifiManager.ERROR_AUTHENTICATING) { return; }
                // Fallback order: camera SSID, then the SSID at registration, then "". The
                // listener never receives null.
                String ssid = mCameraSsid;
                if (TextUtils.isEmpty(ssid)) {
                    ssid = mInitiallyConnectedSsid;
                }
                if (ssid == null) {
                    ssid = "";
                }
                mConnectionListener.onAuthFailure(ssid);
            }
        }
    };
    private String mInitiallyConnectedSsid;

    /** keeps track of when we've disconnected from the wifi */
    private BroadcastReceiver mDisconnectedListener = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo == null) { return; }
            final State networkState = networkInfo.getState();
            if (!networkState.equals(NetworkInfo.State.DISCONNECTED)) { return; }
            if (mConnectionListener != null) {
                Log.d(TAG, "wifi reconnect listener: received disconnected broadcast");
                // Every DISCONNECTED broadcast is reported. In disconnect-only mode, mCameraSsid
                // stays null unless a scan matched earlier.
                mConnectionListener.onConnect(false, mCameraSsid);
            }
        }
    };

    /**
     * call this before calling {@link #registerNetworkMonitor(Context)} to unregister receivers.
     * 
     * @param context context used to register to intents
     */
    public void unregisterNetworkMonitor(final Context context) {
        final String id = getDebugId();
        Log.d(TAG, "unregister network monitor: " + id);
        GPCommon.safeUnregisterReceiver(context, mNetworkScanReceiver);
        GPCommon.safeUnregisterReceiver(context, mWifiStateListener);
        GPCommon.safeUnregisterReceiver(context, mDisconnectedListener);
        // This clears callbacks on the shared static handler, including those of other instances.
        mHandler.removeCallbacksAndMessages(null);
    }

    private String getDebugId() {
        // Relies on Object.toString, which this class does not override, so '@' is present. For
        // example, "…WifiReconnectHelper@1a2b3c" gives "@1a2b3c".
        return toString().substring(toString().indexOf("@"));
    }
}
