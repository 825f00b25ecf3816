package com.v1.v1golf2.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

class SonyCaptureVideoNewStartLiveviewThread extends Thread {
    final SonyCaptureVideo_New activity;

    SonyCaptureVideoNewStartLiveviewThread(SonyCaptureVideo_New activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JSONObject replyJson = SonyCaptureVideo_New.access$1300(this.activity).startLiveview();
            if (SimpleRemoteApi.isErrorReply(replyJson)) {
                Log.w(SonyCaptureVideo_New.access$000(), "startLiveview: error reply.");
                return;
            }
            JSONArray resultsObj = replyJson.getJSONArray("result");
            if (1 <= resultsObj.length()) {
                final String liveviewUrl = resultsObj.getString(0);
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SimpleStreamSurfaceView surface = SonyCaptureVideo_New.access$500(activity);
                        if (surface != null) {
                            surface.start(liveviewUrl);
                        }
                    }
                });
            }
        } catch (IOException e) {
            Log.w(SonyCaptureVideo_New.access$000(), "startLiveview: IOException: " + e.getMessage());
        } catch (JSONException e) {
            Log.w(SonyCaptureVideo_New.access$000(), "startLiveview: JSON format error.");
        }
    }
}
