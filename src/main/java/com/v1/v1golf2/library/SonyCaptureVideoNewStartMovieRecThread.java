package com.v1.v1golf2.library;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

class SonyCaptureVideoNewStartMovieRecThread extends Thread {
    final SonyCaptureVideo_New activity;

    SonyCaptureVideoNewStartMovieRecThread(SonyCaptureVideo_New activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JSONObject replyJson = SonyCaptureVideo_New.access$1300(this.activity).startMovieRec();
            int resultCode = replyJson.getJSONArray("result").getInt(0);
            if (resultCode == 0) {
                this.activity.isCapturing = true;
                this.activity.startTimer();
            } else {
                Log.w(SonyCaptureVideo_New.access$000(), "startMovieRec: error: " + resultCode);
            }
        } catch (IOException e) {
            Log.w(SonyCaptureVideo_New.access$000(), "startMovieRec: IOException: " + e.getMessage());
        } catch (JSONException e) {
            Log.w(SonyCaptureVideo_New.access$000(), "startMovieRec: JSON format error.");
        }
    }
}
