/*
 * Opens SonyContentActivity_New, passing a "last_wifi" extra from access$2600, when a
 * SonyCaptureVideo_New activity's camera reports the status "ContentsTransfer".
 */
package com.v1.v1golf2.library;

import android.content.Intent;
import android.util.Log;

class SonyCaptureVideoNewContentsTransferListener extends SimpleCameraEventObserver.ChangeListenerTmpl {
    final SonyCaptureVideo_New activity;

    SonyCaptureVideoNewContentsTransferListener(SonyCaptureVideo_New sonyCaptureVideo_New) {
        this.activity = sonyCaptureVideo_New;
    }

    @Override
    public void onShootModeChanged(String str) {
    }

    @Override
    public void onCameraStatusChanged(String str) {
        Log.d(SonyCaptureVideo_New.access$000(), "onCameraStatusChanged:" + str);
        // Comparing from the constant side means a null status does not throw. Any other status is
        // only logged.
        if ("ContentsTransfer".equals(str)) {
            Intent intent = new Intent(this.activity.getApplicationContext(), SonyContentActivity_New.class);
            intent.putExtra("last_wifi", SonyCaptureVideo_New.access$2600(this.activity));
            this.activity.startActivity(intent);
        }
    }
}
