/*
 * Works out the plus and premium feature flags for a user on a background thread and hands both
 * flags to a listener on the UI thread.
 */
package com.v1.v1golf2.library.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.v1.v1golf2.library.models.User;
import com.v1.v1golf2.library.util.PaidFeatures;

public class LicenseCheckTask extends AsyncTask<Void, Void, Void> {

    /**
     * Both flags are written in doInBackground and read in onPostExecute, which the task framework
     * runs only after the background step has finished.
     */
    protected boolean hasPlus = false;
    protected boolean hasPrem = false;

    protected LicenseCheckListener callack;
    protected User currentUser;
    protected Context ctx;

    public interface LicenseCheckListener {
        void onSuccess(boolean hasPlus, boolean hasPrem);
    }

    public LicenseCheckTask(LicenseCheckListener callback, Context ctx, User currentUser) {
        this.callack = callback;
        this.currentUser = currentUser;
        this.ctx = ctx;
    }

    @Override
    protected Void doInBackground(Void... params) {
        hasPlus = PaidFeatures.hasPlusFeatures(ctx, currentUser, true);
        hasPrem = PaidFeatures.hasPremiumFeatures(ctx, currentUser, true);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread. The listener given to the constructor must be non-null, or this
        // line throws.
        callack.onSuccess(hasPlus, hasPrem);
    }
}
