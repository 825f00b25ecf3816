/*
 * Background thread that asks the object from access$1300 to set the movie quality to the stored
 * mode, then logs whether the camera accepted it.
 */
package com.v1.v1golf2.library;

import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class SonyCaptureVideoNewSetMovieQualityThread extends Thread {
    final SonyCaptureVideo_New activity;
    final String mode;

    SonyCaptureVideoNewSetMovieQualityThread(SonyCaptureVideo_New sonyCaptureVideo_New, String str) {
        this.activity = sonyCaptureVideo_New;
        this.mode = str;
    }

    @Override
    public void run() {
        try {
            JSONObject movieQuality = SonyCaptureVideo_New.access$1300(this.activity).setMovieQuality(this.mode);
            // Element 0 of the reply's result array is a status code. A reply of {"result":[0]}
            // logs success, while {"result":[3]} logs a warning with 3. A missing or non-numeric
            // result raises JSONException.
            int i = movieQuality.getJSONArray("result").getInt(0);
            if (i == 0) {
                Log.v(SonyCaptureVideo_New.access$000(), "setShootMode: success.");
            } else {
                Log.w(SonyCaptureVideo_New.access$000(), "setShootMode: error: " + i);
            }
        } catch (IOException e) {
            Log.w(SonyCaptureVideo_New.access$000(), "setShootMode: IOException: " + e.getMessage());
        } catch (JSONException e2) {
            Log.w(SonyCaptureVideo_New.access$000(), "setShootMode: JSON format error.");
        }
    }
}
