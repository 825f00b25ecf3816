package com.torterex.wsdk.analytics;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.torterex.wsdk.domain.camera.connection.CameraWifiManager;

/**
 * Monitors network status for opportunities to upload analytics. If a suitable network connection is
 * brought 'online' and we're not connected to the camera, tells AnalyticsService to upload analytics.
 *
 * @hide
 */
public class AnalyticsNetworkMonitor extends WakefulBroadcastReceiver
{
    public static final String TAG = "AnalyticsNetworkMonitor";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.d(TAG, "connection changed - " + getClass().getSimpleName());
        // The Wi-Fi check is rerun on every connectivity broadcast, and a new CameraWifiManager is
        // built each time.
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
        CameraWifiManager wifiMan = new CameraWifiManager(context);

        // Uploads start only on a Wi-Fi network that is not the camera's own link. Mobile data
        // never starts one.
        if (isWifiConnectionAvailable(wifiMan, networkInfo)) {
            AnalyticsHelper.uploadAnalytics(context);
        }
    }

    /**
     * Returns true if there's a non-null, "connected", "available" Wifi connection and we're not connected to a camera.
     */
    public static boolean isWifiConnectionAvailable(CameraWifiManager wifiMan, NetworkInfo networkInfo)
    {
        // A null networkInfo means there is no active network. All four conditions must hold
        // before the camera check is made.
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            if (!wifiMan.isConnectedToCamera()) {
                return true;
            }
        }

        Log.d(TAG, "no wifi connection available");

        return false;
    }
}
