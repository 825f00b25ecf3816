/*
 * Background thread that prepares a SonyCaptureVideo_New activity for import. It runs access$2400
 * on the activity, then asks the object from access$1300 to switch the camera function to
 * "Contents Transfer", and may register access$2500 as the event listener on access$300.
 */
package com.v1.v1golf2.library;

import android.util.Log;

import java.io.IOException;

import org.json.JSONObject;

class SonyCaptureVideoNewPrepareImportThread extends Thread {
    final SonyCaptureVideo_New activity;

    SonyCaptureVideoNewPrepareImportThread(SonyCaptureVideo_New sonyCaptureVideo_New) {
        this.activity = sonyCaptureVideo_New;
    }

    @Override
    public void run() {
        try {
            SonyCaptureVideo_New.access$2400(this.activity);
            Log.d(SonyCaptureVideo_New.access$000(), "call setCameraFunction");
            // This network call blocks, which is why it runs on this thread and not on the UI
            // thread.
            JSONObject cameraFunction = SonyCaptureVideo_New.access$1300(this.activity).setCameraFunction("Contents Transfer");
            if (!SimpleRemoteApi.isErrorReply(cameraFunction)) {
                return;
            }
            SonyCaptureVideo_New.access$300(this.activity).setEventChangeListener(SonyCaptureVideo_New.access$2500(this.activity));
        } catch (IOException e) {
            // A failed call is only logged and not retried.
            Log.w(SonyCaptureVideo_New.access$000(), "prepareToImport: IOException: " + e.getMessage());
        }
    }
}
