/*
 * Shows the movie-quality picker for a SonyCaptureVideo_New activity. This thread fetches the
 * available qualities from the object returned by access$1300, then reads the current value and
 * the list from the reply. It then posts a single-choice AlertDialog to the UI thread with the
 * current entry preselected. Tapping an entry hands that string to access$2700. I/O and JSON
 * errors are logged, and no dialog appears.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SonyCaptureVideoNewQualityModeDialogThread extends Thread {
    final SonyCaptureVideo_New activity;

    SonyCaptureVideoNewQualityModeDialogThread(SonyCaptureVideo_New sonyCaptureVideo_New) {
        this.activity = sonyCaptureVideo_New;
    }

    @Override
    public void run() {
        Log.d(SonyCaptureVideo_New.access$000(), "prepareQualityModeDialog(): exec.");
        try {
            // This is a blocking network call, so it stays off the UI thread. An IOException skips
            // the dialog entirely.
            JSONObject availableMovieQuality = SonyCaptureVideo_New.access$1300(this.activity).getAvailableMovieQuality();
            JSONArray jSONArray = availableMovieQuality.getJSONArray("result");
            // result[0] is the current quality, result[1] the list of available ones
            String currentMode = jSONArray.getString(0);
            Log.d(SonyCaptureVideo_New.access$000(), currentMode);
            // The outer array is replaced by the nested list. If element 1 is not an array,
            // getJSONArray throws JSONException, which also skips the dialog.
            jSONArray = jSONArray.getJSONArray(1);
            List availableModes = new ArrayList();
            Log.d(SonyCaptureVideo_New.access$000(), new StringBuilder("").append(jSONArray.length()).toString());
            int i = 0;
            while (i < jSONArray.length()) {
                String mode = jSONArray.getString(i);
                Log.d(SonyCaptureVideo_New.access$000(), mode);
                availableModes.add(mode);
                i++;
            }
            // Dialogs must be built and shown on the UI thread, so this work is posted there.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int selected = 0;
                    int i = 0;
                    // Looks for the current mode's index. The last match wins, and with no match
                    // entry 0 stays checked. For example, modes A, B, C with current B give index
                    // 1.
                    while (i < availableModes.size()) {
                        if (((String) availableModes.get(i)).equals(currentMode)) {
                            selected = i;
                        }
                        i++;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.sony_capture_quality_desc));
                    builder.setNegativeButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.cancel();
                        }
                    });
                    // A tap applies the choice at once. Single-choice items do not dismiss the
                    // dialog, so OK is what closes it.
                    builder.setSingleChoiceItems((CharSequence[]) availableModes.toArray(new String[availableModes.size()]), selected, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            Log.d(SonyCaptureVideo_New.access$000(), (String) availableModes.get(which));
                            SonyCaptureVideo_New.access$2700(activity, (String) availableModes.get(which));
                        }
                    });
                    AlertDialog dialog = builder.create();
                    // Shows nothing if the activity is finishing. Exceptions from show are
                    // swallowed because the window may already be gone.
                    try {
                        if (!activity.isFinishing()) {
                            dialog.show();
                        }
                    } catch (Exception e) {
                        // ignored
                    }
                }
            });
        } catch (IOException e) {
            Log.w(SonyCaptureVideo_New.access$000(), new StringBuilder("prepareShootModeRadioButtons: IOException: ").append(e.getMessage()).toString());
        } catch (JSONException e2) {
            Log.w(SonyCaptureVideo_New.access$000(), "prepareShootModeRadioButtons: JSON format error.");
        }
    }
}
