/*
 * Loads the academies for the ID in the first execute argument through LegacyInstructorService and
 * reports one of four outcomes to an AcademyCursorListener. While it loads, a progress dialog is
 * shown. Failures are not thrown onward; they set flags in doInBackground, which onPostExecute
 * reads after dismissing the dialog. The checks run in order: unknown error, then network error,
 * then an empty list, then success. Cancelling the dialog cancels the task and finishes the
 * activity; a cancelled AsyncTask gets onCancelled rather than onPostExecute, so the listener is
 * not called.
 */
package com.v1.v1golf2.library.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.v1.v1golf2.library.LegacyAPI.LegacyInstructorService;
import com.v1.v1golf2.library.R;
import com.v1.v1golf2.library.models.Academy;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class BuildInstructorAcademyCursor extends AsyncTask<String, Void, ArrayList<Academy>> {

    MatrixCursor myAcademies;
    Activity act;
    AcademyCursorListener cb;
    ProgressDialog instdialog2;

    /**
     * These are written on the worker thread and read in onPostExecute. AsyncTask runs
     * onPostExecute after doInBackground has returned.
     */
    Boolean networkError = false, unknownError = false;

    public interface AcademyCursorListener {
        public void onSuccess(ArrayList<Academy> result);
        public void onError();
        public void onNetworkError();
        public void onNoResults();
    }

    public BuildInstructorAcademyCursor(Activity act, AcademyCursorListener cb) {
        this.act = act;
        this.cb = cb;
    }

    @Override
    protected void onPreExecute() {
        networkError = false;
        unknownError = false;
        instdialog2 = new ProgressDialog(act);
        instdialog2.setMessage(act.getApplicationContext().getString(R.string.Upload1));
        instdialog2.setCanceledOnTouchOutside(false);
        // Back-press cancellation shows a toast, dismisses the dialog, calls cancel(true) so the
        // worker may be interrupted, and then closes the activity.
        instdialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            final Context ctx = act.getApplicationContext();

            @Override
            public void onCancel(DialogInterface arg0) {
                Toast.makeText(ctx, ctx.getString(R.string.load_cancel), Toast.LENGTH_SHORT).show();
                instdialog2.dismiss();
                act.removeDialog(0);
                cancel(true);
                act.finish();
            }
        });
        try {
            instdialog2.show();
        } catch (Exception e) {
            Log.e("V1", e.getMessage());
            return;
        }
    }

    protected ArrayList<Academy> doInBackground(String... links) {
        // This empty list is kept if the service throws, so the size log and the copy below still
        // work and the flags decide the outcome.
        List<Academy> result = new ArrayList<Academy>(5);

        try {
            result = new LegacyInstructorService().getAcademies(links[0]);

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            networkError = true;
        } catch (Exception e) {
            e.printStackTrace();
            unknownError = true;
        }

        Log.d("V1API", "on post execute, build academy cursor " + result.size());

        // The service returns a List, and the listener expects an ArrayList, so the elements are
        // copied into a new one.
        return new ArrayList<>(result);
    }

    @Override
    protected void onPostExecute(ArrayList<Academy> result) {
        Log.d("V1API", "on post execute, build academy cursor");
        // The dialog is dismissed only if it was created and is showing; an exception from dismiss
        // is logged, not rethrown.
        if (instdialog2 == null) { }
        else if (!instdialog2.isShowing()) { }
        else {
            try {
                instdialog2.dismiss();
            } catch (Exception e) {
                Log.e("V1", e.getMessage());
            }
        }

        // A timeout sets only networkError, which leads to onNetworkError. A successful call
        // returning zero academies reaches onNoResults.
        if (unknownError) {
            cb.onError();
        } else if (networkError) {
            cb.onNetworkError();
        } else if (result.size() < 1) {
            cb.onNoResults();
        } else {
            cb.onSuccess(result);
        }
    }

}
