package com.v1.v1golf2.library;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

class SonyCaptureVideoNewPrepareOpenConnectionThread extends Thread {
    final SonyCaptureVideo_New activity;

    SonyCaptureVideoNewPrepareOpenConnectionThread(SonyCaptureVideo_New activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            SimpleRemoteApi remoteApi = SonyCaptureVideo_New.access$1300(this.activity);
            SonyCaptureVideo_New.access$1400(this.activity, remoteApi.getCameraMethodTypes());
            try {
                SonyCaptureVideo_New.access$1400(this.activity, remoteApi.getAvcontentMethodTypes());
            } catch (IOException e) {
                Log.d(SonyCaptureVideo_New.access$000(), "AvContent is not support.");
            }
            Log.d(SonyCaptureVideo_New.access$000(), "supported APIs: " + SonyCaptureVideo_New.access$1500(this.activity));
            if (!SonyCaptureVideo_New.access$1600(this.activity, "setCameraFunction")) {
                SonyCaptureVideo_New.access$1700(this.activity);
                return;
            }
            JSONObject replyJson = remoteApi.getEvent(false);
            String cameraStatus = replyJson.getJSONArray("result").getJSONObject(1).getString("cameraStatus");
            if (SonyCaptureVideo_New.access$1800(cameraStatus)) {
                SonyCaptureVideo_New.access$1700(this.activity);
            } else {
                if ("ContentsTransfer".equals(cameraStatus)) {
                    remoteApi.setCameraFunction("Remote Shooting");
                }
                SonyCaptureVideo_New.access$1900(this.activity);
            }
        } catch (IOException e) {
            Log.w(SonyCaptureVideo_New.access$000(), "prepareToOpenConection: IOException: " + e.getMessage());
            DisplayHelper.setProgressIndicator(this.activity, false);
        } catch (JSONException e) {
            Log.w(SonyCaptureVideo_New.access$000(), "prepareToOpenConection: JSON format error.");
            DisplayHelper.setProgressIndicator(this.activity, false);
        }
    }
}
