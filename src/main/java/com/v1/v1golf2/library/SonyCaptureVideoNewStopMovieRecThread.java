package com.v1.v1golf2.library;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

class SonyCaptureVideoNewStopMovieRecThread extends Thread {
    final SonyCaptureVideo_New activity;

    SonyCaptureVideoNewStopMovieRecThread(SonyCaptureVideo_New activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JSONObject replyJson = SonyCaptureVideo_New.access$1300(this.activity).stopMovieRec();
            int resultCode = replyJson.getJSONArray("result").getInt(0);
            if (resultCode == 0) {
                this.activity.isCapturing = false;
                this.activity.stopTimer();
            } else {
                Log.w(SonyCaptureVideo_New.access$000(), "stopMovieRec: error: " + resultCode);
            }
        } catch (IOException e) {
            Log.w(SonyCaptureVideo_New.access$000(), "stopMovieRec: IOException: " + e.getMessage());
        } catch (JSONException e) {
            Log.w(SonyCaptureVideo_New.access$000(), "stopMovieRec: JSON format error.");
        }
    }
}
