/*
 * Sends a single request to the lesson view script with the account, academy and swing IDs taken
 * from params[0] to params[2], then opens and closes the response stream without reading it.
 */
package com.v1.v1golf2.library.tasks;

import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class LessonView extends AsyncTask<String, String, String> {
    @Override
    protected String doInBackground(String... params) {

        try {

            URL url = new URL("https://www.swingcoach.example/scripts/lesson_view.asp?AccountID=" + params[0] + "&AcademyID=" + params[1] + "&SwingID=" + params[2]);
            Log.d("V1", "https://www.swingcoach.example/scripts/lesson_view.asp?AccountID=" + params[0] + "&AcademyID=" + params[1] + "&SwingID=" + params[2]);


            URLConnection ucon = url.openConnection();
            InputStream is = ucon.getInputStream();
            ucon.setConnectTimeout(1000);
            ucon.setReadTimeout(30000);
            is.close();
        } catch (Exception e) {

        }

        // Returns "1" whether or not the request worked, because every exception, including too
        // few params, is swallowed.
        return "1";
    }
}
