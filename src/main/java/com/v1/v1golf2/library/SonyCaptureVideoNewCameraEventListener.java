package com.v1.v1golf2.library;

import android.util.Log;

import java.util.List;
import java.util.Set;

class SonyCaptureVideoNewCameraEventListener implements SimpleCameraEventObserver.ChangeListener {
    final SonyCaptureVideo_New activity;

    SonyCaptureVideoNewCameraEventListener(SonyCaptureVideo_New activity) {
        this.activity = activity;
    }

    @Override
    public void onApiListModified(List<String> apis) {
        Log.d(SonyCaptureVideo_New.access$000(), "onApiListModified() called");
        Set<String> available = SonyCaptureVideo_New.access$200(this.activity);
        synchronized (available) {
            available.clear();
            available.addAll(apis);
        }
    }

    @Override
    public void onCameraStatusChanged(String status) {
        Log.d(SonyCaptureVideo_New.access$000(), "onCameraStatusChanged() called: " + status);
        SonyCaptureVideo_New.access$100(this.activity);
    }

    @Override
    public void onShootModeChanged(String shootMode) {
        Log.d(SonyCaptureVideo_New.access$000(), "onShootModeChanged() called: " + shootMode);
        SonyCaptureVideo_New.access$100(this.activity);
    }

    @Override
    public void onStorageIdChanged(String storageId) {
        Log.d(SonyCaptureVideo_New.access$000(), "onStorageIdChanged() called: " + storageId);
        SonyCaptureVideo_New.access$100(this.activity);
    }
}
