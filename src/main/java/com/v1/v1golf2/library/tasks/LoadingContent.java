/*
 * Shows a cancellable loading dialog, then opens either the analysis screen or the trim screen for
 * a video and finishes the current activity. doInBackground does no work and passes its arguments
 * straight through, so the choice in movingOn depends only on the values given to execute.
 * Cancelling the dialog finishes the activity.
 */
package com.v1.v1golf2.library.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.v1.v1golf2.library.AnalyzeActivity;
import com.v1.v1golf2.library.R;
import com.v1.v1golf2.library.TrimVideo;

public class LoadingContent extends AsyncTask<String, Integer, String[]> {

    Activity activity;
    private ProgressDialog dialog;

    public LoadingContent(Activity activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
        try {
            this.dialog = new ProgressDialog(this.activity);
            this.dialog.setMessage(this.activity.getString(R.string.sony_connect_loading));
            this.dialog.setCancelable(true);
            this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    LoadingContent.this.activity.finish();
                }
            });
            this.dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String[] doInBackground(String... params) {
        return params;
    }

    protected void onPostExecute(String[] result) {
        // Needs at least four arguments: index 0 is the encoded path, 1 the resolution and 3 the
        // trimmed flag, while index 2 is ignored.
        movingOn(result[0], result[1], result[3]);
    }

    private void movingOn(String enc_path, String resolution, String trimmed) {
        Intent analyze;

        // Full HD or already trimmed videos go through the trim screen first
        if ((!resolution.equals("1920x1080")) && (!trimmed.equals("True"))) {
            // Reached only when the resolution is not exactly "1920x1080" and trimmed is not
            // exactly "True". Both checks are case-sensitive, so for example "1280x720" with
            // "False" lands here and opens the whole clip with a fixed trim range from 0 to 1000.
            analyze = new Intent(this.activity, AnalyzeActivity.class);
            analyze.putExtra("Encoded_Path", enc_path);
            analyze.putExtra("Trim_Start", 0.0F);
            analyze.putExtra("Trim_Finish", 1000.0F);
            analyze.putExtra("TrimFlag", 0);
            analyze.putExtra("TrimOrientation", 0);
            analyze.putExtra("swing_type", 2);
            analyze.putExtra("desc", this.activity.getString(R.string.captured_video));

            this.activity.startActivity(analyze);
            this.activity.finish();
        } else {
            // Taken when the video is 1920x1080 or trimmed is "True". The extras mark the video as
            // an import rather than a capture.
            analyze = new Intent(this.activity, TrimVideo.class);
            analyze.putExtra("swing_type", 7);
            analyze.putExtra("Encoded_Path", enc_path);
            analyze.putExtra("desc", this.activity.getString(R.string.imported_video));
            analyze.putExtra("fromCapture", false);
            analyze.putExtra("fromImport", true);
            analyze.putExtra("fromSony", true);

            this.activity.startActivity(analyze);
            this.activity.finish();
        }
    }
}
