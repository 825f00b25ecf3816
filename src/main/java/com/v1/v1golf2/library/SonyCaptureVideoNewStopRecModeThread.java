/*
 * Background thread that calls stopRecMode on the object from access$1300, which keeps this
 * blocking network call off the UI thread.
 */
package com.v1.v1golf2.library;

import android.util.Log;

import java.io.IOException;

class SonyCaptureVideoNewStopRecModeThread extends Thread {
    final SonyCaptureVideo_New activity;

    SonyCaptureVideoNewStopRecModeThread(SonyCaptureVideo_New sonyCaptureVideo_New) {
        this.activity = sonyCaptureVideo_New;
    }

    @Override
    public void run() {
        Log.d(SonyCaptureVideo_New.access$000(), "closeConnection(): stopRecMode()");
        try {
            SonyCaptureVideo_New.access$1300(this.activity).stopRecMode();
        } catch (IOException e) {
            // Failure is only logged. The caller is not told.
            Log.w(SonyCaptureVideo_New.access$000(), "closeConnection: IOException: " + e.getMessage());
        }
    }
}
