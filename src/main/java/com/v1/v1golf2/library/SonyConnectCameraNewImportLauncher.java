/*
 * Opens SonyNetworkActivity for the given camera from a worker thread, with from set to 2 and
 * avContent false. The device description URL is passed under all three keys base_url, DLNA_URL
 * and WebAPI_URL. No call is made to the camera itself.
 */
package com.v1.v1golf2.library;

import android.content.Intent;
import android.util.Log;

class SonyConnectCameraNewImportLauncher extends Thread {
    final ServerDevice device;
    final SonyConnectCamera_New activity;

    SonyConnectCameraNewImportLauncher(SonyConnectCamera_New activity, ServerDevice device) {
        this.activity = activity;
        this.device = device;
    }

    public void run() {
        Intent intent = new Intent(this.activity, SonyNetworkActivity.class);
        intent.putExtra("from", 2);
        intent.putExtra("last_wifi", SonyConnectCamera_New.access$700(this.activity));
        intent.putExtra("base_url", this.device.getDDUrl());
        intent.putExtra("DLNA_URL", this.device.getDDUrl());
        intent.putExtra("WebAPI_URL", this.device.getDDUrl());
        intent.putExtra("avContent", false);
        this.activity.startActivity(intent);
        Log.d("V1", "AvContent is not support.");
    }
}
