/*
 * Hands a discovered camera over to a capture screen on a worker thread. run records the device on
 * the application object and, unless forceNew is set, asks the camera for its avContent method
 * types through SimpleRemoteApi. If that call succeeds or is skipped, SonyCaptureVideo_New opens
 * three seconds later on the UI thread. If it throws an IOException, SonyCaptureVideo opens at
 * once with the device URLs instead.
 */
package com.v1.v1golf2.library;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;

class SonyConnectCameraNewCaptureLauncher extends Thread {
    final ServerDevice device;
    /**
     * When true the probe is skipped, so the IOException fallback cannot be reached and the new
     * capture screen always opens.
     */
    final boolean forceNew;
    final SonyConnectCamera_New activity;

    SonyConnectCameraNewCaptureLauncher(SonyConnectCamera_New activity, ServerDevice device, boolean forceNew) {
        this.activity = activity;
        this.device = device;
        this.forceNew = forceNew;
    }

    public void run() {
        V1GolfLib myapp = (V1GolfLib)this.activity.getApplication();
        myapp.setTargetServerDevice(this.device);
        SimpleRemoteApi remoteApi = new SimpleRemoteApi(this.device);

        try {
            if(!this.forceNew) {
                remoteApi.getAvcontentMethodTypes();
            }

            // new Handler() binds to the calling thread's Looper, so it is created inside
            // runOnUiThread rather than on this worker thread, which never prepares one.
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    (new Handler()).postDelayed(new Runnable() {
                        public void run() {
                            try {
                                // Closes the dialog held by access$1000 if it is still showing;
                                // any exception here is ignored so the capture screen still
                                // starts.
                                if(SonyConnectCamera_New.access$1000(SonyConnectCameraNewCaptureLauncher.this.activity) != null && SonyConnectCamera_New.access$1000(SonyConnectCameraNewCaptureLauncher.this.activity).isShowing()) {
                                    SonyConnectCamera_New.access$1000(SonyConnectCameraNewCaptureLauncher.this.activity).dismiss();
                                }
                            } catch (Exception e) {
                                ;
                            }

                            Intent intent = new Intent(SonyConnectCameraNewCaptureLauncher.this.activity, SonyCaptureVideo_New.class);
                            intent.putExtra("last_wifi", SonyConnectCamera_New.access$700(SonyConnectCameraNewCaptureLauncher.this.activity));
                            SonyConnectCameraNewCaptureLauncher.this.activity.startActivity(intent);
                        }
                    }, 3000L);
                }
            });
        } catch (IOException e) {
            // Fallback when the probe throws IOException: the older screen gets the device
            // description URL twice and the camera service's action list URL plus "/index.html",
            // with avContent false.
            Intent intent = new Intent(this.activity, SonyCaptureVideo.class);
            intent.putExtra("last_wifi", SonyConnectCamera_New.access$700(this.activity));
            intent.putExtra("orb_url", this.device.getDDUrl());
            intent.putExtra("DLNA_URL", this.device.getDDUrl());
            intent.putExtra("WebAPI_URL", this.device.getApiService("camera").getActionListUrl() + "/index.html");
            intent.putExtra("avContent", false);
            this.activity.startActivity(intent);
            Log.d("V1", "AvContent is not support.");
        }

    }
}
