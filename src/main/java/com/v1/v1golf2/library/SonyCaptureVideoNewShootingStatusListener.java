package com.v1.v1golf2.library;

import android.util.Log;

class SonyCaptureVideoNewShootingStatusListener extends SimpleCameraEventObserver.ChangeListenerTmpl {
    final SonyCaptureVideoNewAwaitShootingStatusRunnable closure;

    SonyCaptureVideoNewShootingStatusListener(SonyCaptureVideoNewAwaitShootingStatusRunnable closure) {
        this.closure = closure;
    }

    @Override
    public void onCameraStatusChanged(String status) {
        Log.d(SonyCaptureVideo_New.access$000(), "onCameraStatusChanged:" + status);
        if (SonyCaptureVideo_New.access$1800(status)) {
            SonyCaptureVideo_New.access$1700(this.closure.activity);
        }
    }
}
