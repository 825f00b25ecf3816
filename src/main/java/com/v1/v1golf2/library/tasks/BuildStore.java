/*
 * Runs the application's buildStore(false) on AsyncTask's background thread and discards any
 * exception. The Long result is null on every path, and onPostExecute ignores it.
 */
package com.v1.v1golf2.library.tasks;

import android.os.AsyncTask;

import com.v1.v1golf2.library.V1GolfLib;

public class BuildStore extends AsyncTask<Void, Void, Long> {

    private V1GolfLib application;

    public BuildStore(V1GolfLib application) {
        this.application = application;
    }

    @Override
    protected Long doInBackground(Void... params) {
        try {
            application.buildStore(false);
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Long result) {
    }
}
