package com.v1.v1golf2.library;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

class SonyCaptureVideoNewSetViewAngleThread extends Thread {
    final SonyCaptureVideo_New activity;
    final String angle;

    SonyCaptureVideoNewSetViewAngleThread(SonyCaptureVideo_New activity, String angle) {
        this.activity = activity;
        this.angle = angle;
    }

    @Override
    public void run() {
        try {
            JSONObject viewAngle = SonyCaptureVideo_New.access$1300(this.activity).setViewAngle(Integer.parseInt(this.angle));
            int i = viewAngle.getJSONArray("result").getInt(0);
            if (i == 0) {
                Log.v(SonyCaptureVideo_New.access$000(), "setViewAngle: success.");
            } else {
                Log.w(SonyCaptureVideo_New.access$000(), "setViewAngle: error: " + i);
            }
        } catch (IOException e) {
            Log.w(SonyCaptureVideo_New.access$000(), "setViewAngle: IOException: " + e.getMessage());
        } catch (JSONException e) {
            Log.w(SonyCaptureVideo_New.access$000(), "setViewAngle: JSON format error.");
        }
    }
}
