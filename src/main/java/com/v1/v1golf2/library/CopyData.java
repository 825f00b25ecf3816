/*
 * Moves the files of an old data directory, named by the "oldDirectory" extra, into the paths that
 * StorageManager.getProperFilePath gives for each file name. onCreate prepares the V1 directory,
 * its no-media marker and the screenshot HTML, then shows a yes/no dialog. Yes starts
 * SyncDataTask, which copies on a background thread behind a progress dialog and then, on the main
 * thread, may open MergeData before finishing. No, or cancelling the dialog, instead sends delete
 * requests to four content-provider paths (capimp, modeldrill, swing, queue) and finishes without
 * copying.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyData extends BaseActivity {
    static final int CLEAR_DATA = 0;
    private V1GolfLib application;
    /**
     * Source directory for the copy. It stays null when the activity is started without extras,
     * and SyncDataTask builds a File from it.
     */
    String oldDirectory;

    /**
     * Gates setResult(RESULT_CANCELED) on every exit path (back key, cancel, No). It starts false,
     * so the result is set only if something changes it to true.
     */
    Boolean result_flag = false;
    AlertDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        FlurryAgent.onPageView();

        this.application = (V1GolfLib) getApplication();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            oldDirectory = bundle.getString("oldDirectory");
        }

        createV1Directory();
        createNoMedia();
        createScreenshotHTML();

        // onCreateDialog builds the CLEAR_DATA dialog once and also stores it in mDialog, which
        // onKeyDown reads.
        showDialog(CLEAR_DATA);

    }

    @Override
    public void onStart() {
        super.onStart();

        FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
    }

    @Override
    public void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity straight away, dismissing the dialog first if it is showing.
        // Any other key returns false and is left unhandled.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mDialog.isShowing())
                dismissDialog(CLEAR_DATA);
            if (result_flag)
                setResult(RESULT_CANCELED);

            finish();

            return super.onKeyDown(keyCode, event);
        }
        return false;

    }

    protected Dialog onCreateDialog(int id) {

        switch (id) {

            case CLEAR_DATA: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.syncdata5));
                builder.setTitle(getString(R.string.syncdata6));

                // An AlertDialog is cancelable by default, for example with back while it has
                // focus. Cancelling does the same clearing and finish as the No button.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        getContentResolver().delete(Uri.parse("content://" + getPackageName() + ".library.db/delete_all_capimp/"), null, null);
                        getContentResolver().delete(Uri.parse("content://" + getPackageName() + ".library.db/delete_all_modeldrill/"), null, null);
                        getContentResolver().delete(Uri.parse("content://" + getPackageName() + ".library.db/delete_all_swing/"), null, null);
                        getContentResolver().delete(Uri.parse("content://" + getPackageName() + ".library.db/delete_all_queue/"), null, null);

                        if (result_flag)
                            setResult(RESULT_CANCELED);
                        finish();
                    }
                });

                builder.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                                if (Build.VERSION.SDK_INT < 8) {
                                    final Intent visionEdgeService = new Intent(CopyData.this, NotifyingService.class);
                                    CopyData.this.stopService(visionEdgeService);
                                }
                                try {
                                    // Execute copy in the background
                                    new SyncDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } catch (Exception e) {
                                }
                            }
                        });

                builder.setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                getContentResolver().delete(Uri.parse("content://" + getPackageName() + ".library.db/delete_all_capimp/"), null, null);
                                getContentResolver().delete(Uri.parse("content://" + getPackageName() + ".library.db/delete_all_modeldrill/"), null, null);
                                getContentResolver().delete(Uri.parse("content://" + getPackageName() + ".library.db/delete_all_swing/"), null, null);
                                getContentResolver().delete(Uri.parse("content://" + getPackageName() + ".library.db/delete_all_queue/"), null, null);

                                if (result_flag)
                                    setResult(RESULT_CANCELED);
                                finish();
                            }
                        });

                mDialog = builder.create();
                return mDialog;
            }
        }

        return null;
    }

    private class SyncDataTask extends AsyncTask<String, String, String> {
        /**
         * Built on the thread that creates the task. It is not cancelable, so the user cannot
         * dismiss it while files copy, and onPostExecute closes it.
         */
        private final ProgressDialog mydialog = new ProgressDialog(CopyData.this);

        @Override
        protected void onPreExecute() {
            this.mydialog.setMessage(getString(R.string.syncdata7));
            this.mydialog.setCancelable(false);
            try {
                this.mydialog.show();
            } catch (Exception e) {

            }
        }

        protected String doInBackground(String... paths) {

            File fileOld = new File(oldDirectory);

            // listFiles returns null when the path is not a directory or cannot be read, so the
            // loop runs only for an existing, readable directory.
            File[] oldFiles = fileOld.listFiles();
            if (fileOld.exists() && oldFiles != null) {
                try {
                    for (final File file : oldFiles) {
                        String name = file.getName();
                        try {
                            // Each entry keeps its name, and StorageManager picks the destination
                            // folder. A failure on one entry, such as a subdirectory that
                            // FileInputStream cannot open, is printed and the loop moves on to the
                            // next entry.
                            copy(new File(fileOld + "/" + name), new File(StorageManager.getProperFilePath(name)));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        protected void onPostExecute(final String resultCode) {

            if (this.mydialog != null && this.mydialog.isShowing()) {
                this.mydialog.dismiss();
            }

            // Both flags default to false when unset, so with neither preference stored, API 19 or
            // later goes on to MergeData.
            Boolean MergedSD = app_preferences.getBoolean("MergedSD", false);
            Boolean InternalStorage = app_preferences.getBoolean("UseInternal", false);

            // Only data on the old external storage still needs merging
            if (!InternalStorage && !MergedSD && Build.VERSION.SDK_INT >= 19) {
                Intent intent = new Intent(CopyData.this, MergeData.class);
                startActivity(intent);
            }
            Toast.makeText(getApplicationContext(), getString(R.string.syncdata8), Toast.LENGTH_SHORT).show();
            // finish runs after startActivity, so MergeData sits on top and going back from it
            // does not return here.
            finish();
        }
    }
    /**
     * Streams src into dst in 1024-byte chunks. FileOutputStream truncates dst, so an existing
     * file is overwritten, and a missing parent folder makes the open fail with an IOException.
     */
    public void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of file, so a 3000-byte file is written as 1024, 1024 and 952
        // bytes.
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

}
