package com.v1.v1golf2.library;

import android.util.Log;

import java.io.IOException;

class SonyCaptureVideoNewStopLiveviewThread extends Thread {
    final SonyCaptureVideo_New activity;

    SonyCaptureVideoNewStopLiveviewThread(SonyCaptureVideo_New activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            SonyCaptureVideo_New.access$1300(this.activity).stopLiveview();
        } catch (IOException e) {
            Log.w(SonyCaptureVideo_New.access$000(), "stopLiveview: IOException: " + e.getMessage());
        }
    }
}
