/*
 * Chooses which storage location holds the most data, copies it into the app's storage directory,
 * imports its database and folds in media from every other location, showing progress and then an
 * error dialog or closing. onCreate logs and finishes the activity at once. SyncDataTask drives
 * the work: it sizes six candidate directories with dirSize and picks the largest with findMax.
 * When that winner differs from the destination, copyDatabaseFile and then moveFilesAround copy
 * its content and import its database; otherwise importDatabase loads the database already there.
 * syncFiles then runs over each candidate in turn. Every helper returns true on error, and that
 * result decides the final dialog.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Activity whose database and media merge lives in SyncDataTask; the preferences, editor and
 * application fields are read by that task's background and completion steps.
 */
public class MergeData2 extends BaseActivity {

    private V1GolfLib application;

    private SharedPreferences app_preferences;
    private SharedPreferences.Editor editor;
    Boolean result_flag = false;
    AlertDialog mDialog;

    static final int CLEAR_DATA = 0;

    /**
     * Ends the activity right after logging, so no merge starts from this path.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("tag", "don't run mergedata 2");
        finish();
    }

    /**
     * Opens an analytics session for each visible period; onStop closes it, so the two calls stay
     * paired.
     */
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

    /**
     * Background job taking the directory paths from the application object; its Boolean result is
     * true when an error happened, not when the merge succeeded.
     */
    private class SyncDataTask extends AsyncTask<String, Void, Boolean> {

        /**
         * One progress dialog per task, created in the constructor so that onPreExecute,
         * doInBackground (through runOnUiThread) and onPostExecute all share it.
         */
        private final ProgressDialog mydialog;

        private SyncDataTask() {

            mydialog = new ProgressDialog(MergeData2.this);
        }

        @Override
        protected void onPreExecute() {

            mydialog.setMessage(getString(R.string.organize_data));
            mydialog.setCancelable(false);
            // show can throw when the activity window is already gone; the task then runs on with
            // no visible dialog.
            try {
                mydialog.show();
            } catch (Exception e) {
                return;
            }
        }

        /**
         * Runs off the UI thread, so every dialog update from the helpers it calls is posted back
         * with runOnUiThread.
         */
        @Override
        protected Boolean doInBackground(String... strings) {
            Boolean flag = false;

            String destinationDirectory = application.getStorageDirectory();
            Log.d("OrganizeData", "destinationDirectory=" + destinationDirectory);
            File fDestinationDirectory = new File(destinationDirectory);

            // Creates the destination and any missing parents before files are copied into it; if
            // it already exists this does nothing.
            fDestinationDirectory.mkdirs();

            // The three internal candidates share the external storage root, and the three sd
            // candidates share the application's external directory, so each trio measures the
            // same size.
            File internalAndroidDirectory = new File(Environment.getExternalStorageDirectory().getPath());
            File internalAndroid2Directory = new File(Environment.getExternalStorageDirectory().getPath());
            File internalV1GolfDirectory = new File(Environment.getExternalStorageDirectory().getPath());
            File sdAndroidDirectory = new File(application.getExternalDirectory());
            File sdAndroid2Directory = new File(application.getExternalDirectory());
            File sdV1GolfDirectory = new File(application.getExternalDirectory());

            // Each size is the recursive byte total from dirSize; a missing or unreadable
            // directory counts as 0.
            long internalAndroidSize = dirSize(internalAndroidDirectory);
            long internalAndroid2Size = dirSize(internalAndroid2Directory);
            long internalV1GolfSize = dirSize(internalV1GolfDirectory);
            long sdAndroidSize = dirSize(sdAndroidDirectory);
            long sdAndroid2Size = dirSize(sdAndroid2Directory);
            long sdV1GolfSize = dirSize(sdV1GolfDirectory);

            Log.d("OrganizeData", "internalV1Golf size = " + internalV1GolfSize);
            Log.d("OrganizeData", "internalAndroid size = " + internalAndroidSize);
            Log.d("OrganizeData", "internalAndroid2 size = " + internalAndroid2Size);
            Log.d("OrganizeData", "sdAndroid size = " + sdAndroidSize);
            Log.d("OrganizeData", "sdAndroid2 size = " + sdAndroid2Size);
            Log.d("OrganizeData", "sdV1Golf size = " + sdV1GolfSize);

            // The array order only matters to findMax, which returns a value, not a position;
            // which directory wins is settled by the order of the if chain below.
            long[] sizeArray = new long[]{
                    internalV1GolfSize, internalAndroidSize, sdAndroidSize, sdV1GolfSize, internalAndroid2Size, sdAndroid2Size};
            long maxSize = findMax(sizeArray);
            // On a tie the first matching branch wins. For example, if internalAndroid2 and
            // internalV1Golf both total 5000 bytes, the internalAndroid2 branch runs.
            if (maxSize == internalAndroid2Size) {
                Log.d("OrganizeData", "internalAndroid2fDirectory has the largest database.");

                // Paths are compared as strings, so a winner that already is the destination skips
                // the copy and only imports the database.
                if (!internalAndroid2Directory.getPath().equals(fDestinationDirectory.getPath())) {

                    //Now copy the database file to the fDestinationDirectory
                    copyDatabaseFile(internalAndroid2Directory, fDestinationDirectory);

                    // The database file has to be copied first, because moveFilesAround skips
                    // v1android and imports the database from the destination once it has copied
                    // the other files.
                    flag = moveFilesAround(mydialog, internalAndroid2Directory, fDestinationDirectory);

                } else {

                    //Import the database and set the application database to it
                    importDatabase(fDestinationDirectory);
                }

            } else if (maxSize == sdAndroid2Size) {
                Log.d("OrganizeData", "sdAndroid2Directory has the largest database.");

                if (!sdAndroid2Directory.getPath().equals(fDestinationDirectory.getPath())) {

                    //Now copy the database file to the fDestinationDirectory
                    copyDatabaseFile(sdAndroid2Directory, fDestinationDirectory);

                    flag = moveFilesAround(mydialog, sdAndroid2Directory, fDestinationDirectory);

                } else {

                    //Import the database and set the application database to it
                    importDatabase(fDestinationDirectory);
                }
            } else if (maxSize == internalV1GolfSize) {
                Log.d("OrganizeData", "internalV1GolfDirectory has the largest database.");
                if (!internalV1GolfDirectory.getPath().equals(fDestinationDirectory.getPath())) {

                    //Now copy the database file to the fDestinationDirectory
                    copyDatabaseFile(internalV1GolfDirectory, fDestinationDirectory);

                    flag = moveFilesAround(mydialog, internalV1GolfDirectory, fDestinationDirectory);

                } else {

                    //Import the database and set the application database to it
                    importDatabase(fDestinationDirectory);
                }
            } else if (maxSize == internalAndroidSize) {
                Log.d("OrganizeData", "internalAndroidDirectory has the largest database.");
                if (!internalAndroidDirectory.getPath().equals(fDestinationDirectory.getPath())) {

                    //Now copy the database file to the fDestinationDirectory
                    copyDatabaseFile(internalAndroidDirectory, fDestinationDirectory);

                    flag = moveFilesAround(mydialog, internalAndroidDirectory, fDestinationDirectory);

                } else {

                    //Import the database and set the application database to it
                    importDatabase(fDestinationDirectory);
                }
            } else if (maxSize == sdAndroidSize) {
                Log.d("OrganizeData", "sdAndroidDirectory has the largest database.");

                if (!sdAndroidDirectory.getPath().equals(fDestinationDirectory.getPath())) {

                    //Now copy the database file to the fDestinationDirectory
                    copyDatabaseFile(sdAndroidDirectory, fDestinationDirectory);

                    flag = moveFilesAround(mydialog, sdAndroidDirectory, fDestinationDirectory);

                } else {

                    //Import the database and set the application database to it
                    importDatabase(fDestinationDirectory);
                }
            } else if (maxSize == sdV1GolfSize) {
                Log.d("OrganizeData", "sdV1GolfDirectory has the largest database.");

                if (!sdV1GolfDirectory.getPath().equals(fDestinationDirectory.getPath())) {

                    //Now copy the database file to the fDestinationDirectory
                    copyDatabaseFile(sdV1GolfDirectory, fDestinationDirectory);

                    flag = moveFilesAround(mydialog, sdV1GolfDirectory, fDestinationDirectory);

                } else {

                    //Import the database and set the application database to it
                    importDatabase(fDestinationDirectory);
                }
            }

            // Each syncFiles call runs only while no earlier step has reported an error; the first
            // error skips all later directories.
            if (flag) {
            } else {
                flag = syncFiles(mydialog, internalV1GolfDirectory, fDestinationDirectory);
            }
            if (flag) {
            } else {
                flag = syncFiles(mydialog, internalAndroidDirectory, fDestinationDirectory);
            }
            if (flag) {
            } else {
                flag = syncFiles(mydialog, sdAndroidDirectory, fDestinationDirectory);
            }
            if (flag) {
            } else {
                flag = syncFiles(mydialog, sdV1GolfDirectory, fDestinationDirectory);
            }
            if (flag) {
            } else {
                flag = syncFiles(mydialog, internalAndroid2Directory, fDestinationDirectory);
            }
            if (flag) {
            } else {
                flag = syncFiles(mydialog, sdAndroid2Directory, fDestinationDirectory);
            }

            Log.d("OrganizeData", "we will be saving new files here: " + destinationDirectory);

            // True means a step failed, and onPostExecute then shows an error dialog instead of
            // finishing.
            return flag;
        }

        /**
         * Runs on the UI thread once the background work ends; it dismisses the progress dialog
         * before any error dialog appears.
         */
        protected void onPostExecute(Boolean result) {
            if (mydialog != null && mydialog.isShowing()) {
                mydialog.dismiss();
            }

            // The organized flag is stored whether the merge failed or not; commit writes it
            // synchronously.
            editor.putBoolean("OrganizedData", true);
            editor.commit();

            // A true result means an error, so only failed runs show a dialog; a clean run just
            // closes the activity.
            if (result) {

                // The stored storage choice picks which error text is shown, internal or external;
                // both dialogs finish the activity when OK is pressed.
                Boolean usesInternalStorage = app_preferences.getBoolean("UseInternal", false);

                if (usesInternalStorage) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MergeData2.this)
                            .setTitle(getString(R.string.error))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setMessage(getString(R.string.organize_data_error_internal));
                    Dialog mDialog = builder.create();

                    try {
                        // Showing a dialog on an activity that is finishing can throw, so the
                        // method returns early and the dialog is never shown.
                        if (isFinishing()) {
                            return;
                        }
                        mDialog.show();
                    } catch (Exception e) {
                        return;
                    }
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MergeData2.this)
                            .setTitle(getString(R.string.error))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setMessage(getString(R.string.organize_data_error_external));
                    Dialog mDialog = builder.create();

                    try {
                        if (isFinishing()) {
                            return;
                        }
                        mDialog.show();
                    } catch (Exception e) {
                        return;
                    }
                }
            } else {
                // No error happened, so the activity closes without a message.
                MergeData2.this.finish();
            }

        }
    }

    /**
     * Copies pictures and videos from source into the destination and adds a database row for each
     * video not yet recorded. It returns true only when an exception escapes to the outer catch.
     * Errors inside a single copy are printed and skipped.
     */
    private boolean syncFiles(final ProgressDialog mydialog, File source, File fDestinationDirectory) {

        boolean errorOccurred = false;
        try {

            File[] files = source.listFiles();

            // listFiles returns null for a missing or unreadable directory; the method then
            // returns false and the next directory is still tried.
            if (files != null) {

                final int len_out = files.length;
                // Holds the device language so the configuration can be set back to it after the
                // English lookup below.
                String languageToLoad = Locale.getDefault().getLanguage().substring(0, 2).toLowerCase();
                Configuration configuration = getResources().getConfiguration();
                configuration.locale = new Locale("en");
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                Resources resources = new Resources(getAssets(), dm, configuration);
                // The labels are read in English so the lookup does not depend on the device
                // language. index is the 1-based position of "Synced": for labels
                // {"Mine","Synced"}, i is 1, so index becomes 2. If the label is missing, index
                // stays 0.
                String[] stringArray = resources.getStringArray(R.array.labels);
                int index = 0;
                for (int i = 0; i <= stringArray.length - 1; i++) {

                    if (stringArray[i].equals("Synced")) {

                        index = i + 1;
                        break;
                    }
                }
                //reset configuration
                configuration = getResources().getConfiguration();
                // Puts the device language back into the shared configuration after the English
                // lookup.
                configuration.locale = new Locale(languageToLoad);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                resources = new Resources(getAssets(), displayMetrics, configuration);

                for (int i = 0; i < len_out; i++) {
                    final int i_out = i;

                    // The counter starts at 0, so with 10 files the dialog shows "0 of 10" through
                    // "9 of 10".
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mydialog.setMessage(getString(R.string.organize_data) + " " + i_out + " of " + len_out);
                        }
                    });

                    String name = files[i].getName();
                    String path = files[i].getPath();

                    // Removes a four-character ending such as ".3gp" to get the swing id. A name
                    // shorter than four characters makes substring throw, which the outer catch
                    // handles by stopping the loop and reporting an error.
                    int lastIndex = name.length() - 4;

                    String sid = name.substring(0, lastIndex);
                    String thumb_name = sid + ".jpg";
                    // The thumbnail path is the picture with the same swing id in the destination,
                    // for example clip.3gp gives clip.jpg.
                    String thumb_destination = fDestinationDirectory + "/" + thumb_name;

                    // The source file's modification time in milliseconds becomes the video's date
                    // below.
                    Date d = new Date(files[i].lastModified());

                    if (name != null) {

                        // Matching is by ending alone, so only names ending in jpg or 3gp are
                        // handled and all others are skipped.
                        if (name.endsWith("jpg")) {

                            String src = source + "/" + name;
                            String dst = fDestinationDirectory + "/" + name;

                            File srcFile = new File(src);
                            File dstFile = new File(dst);

                            try {
                                // Copies only when the source is non-empty and larger than the
                                // destination copy; a destination that does not exist has length
                                // 0, so a non-empty source is always copied over it.
                                if (srcFile.length() > 0 && srcFile.length() > dstFile.length()) {

                                    copy(srcFile, dstFile);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (name.endsWith("3gp")) {

                            //Check for DB entry

                            String inMediaDB = "content://" + getPackageName() + ".library.db/fetch_swing_path/" + URLEncoder.encode(name);
                            // The file name is URL-encoded so that spaces or reserved characters
                            // cannot break the content URI path.
                            Uri uri = Uri.parse(inMediaDB);
                            Cursor cursor = getContentResolver().query(uri, null, null, null, null);

                            // A null cursor or zero rows means the video is not yet in the
                            // database, so it is copied without a size check and then inserted.
                            if (cursor == null || cursor.getCount() == 0) {

                                //Copy the video, then do DB entry for a new Synced Video
                                try {
                                    String src = source + "/" + name;
                                    String dst = fDestinationDirectory + "/" + name;

                                    File s = new File(src);
                                    File d1 = new File(dst);

                                    // The row is inserted only if the copy did not throw; any
                                    // failure in this block is swallowed, so that video just gets
                                    // no row.
                                    copy(s, d1);

                                    ContentValues values = new ContentValues();

                                    String uuid = sid;
                                    values.put("SwingID", uuid);
                                    values.put("Path", name);
                                    values.put("Description", getString(R.string.synced_video));
                                    values.put("StatusID", "0");
                                    values.put("InstructorName", "1");

                                    // Milliseconds become whole seconds by truncation:
                                    // 1,700,000,500 ms is stored as 1,700,000 s.
                                    long timeSeconds = d.getTime();
                                    timeSeconds = TimeUnit.SECONDS.convert(timeSeconds, TimeUnit.MILLISECONDS);
                                    values.put("Date", timeSeconds);
                                    String academyID = null;
                                    // Pro builds use the saved academy id and fall back to the
                                    // default resource if none is stored; other builds always use
                                    // the default.
                                    if (Utils.isProApp(MergeData2.this)) {

                                        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(MergeData2.this);
                                        academyID = mPrefs.getString("V1Pro_AcademyID", getString(R.string.default_academy));
                                    } else {

                                        academyID = getString(R.string.default_academy);
                                    }
                                    values.put("AcademyID", academyID);
                                    values.put("Thumb", thumb_destination);
                                    values.put("DeleteFlag", false);
                                    // Files the video under the "Synced" label position found
                                    // above, or 0 when that label was not found.
                                    values.put("Organize", index);
                                    values.put("SwingType", 2);
                                    values.put("AccountID", "0");
                                    values.put("AccountID_ISA", "0");
                                    values.put("Downloaded_Flag", 1);
                                    values.put("Orientation", 0);
                                    values.put("StoreID", 0);

                                    // Inserts the row through the app's own content provider using
                                    // the create_video path.
                                    getContentResolver().insert(Uri.parse("content://" + getPackageName() + ".library.db/create_video"), values);
                                } catch (Exception e) {
                                }
                            } else {
                                //We already did the DB entry, so copy the file if the source is larger than the destination

                                try {
                                    String src = source + "/" + name;
                                    String dst = fDestinationDirectory + "/" + name;

                                    File s = new File(src);
                                    File d1 = new File(dst);

                                    // The row already exists, so only the file is refreshed, under
                                    // the same rule as for pictures: non-empty and larger than the
                                    // destination.
                                    if (s.length() > 0 && s.length() > d1.length()) {

                                        copy(s, d1);
                                    }
                                } catch (Exception f) {
                                    f.printStackTrace();
                                }
                            }

                            // Closes the query cursor for both the new and the existing row cases.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            // An error raised anywhere outside the per-file try blocks ends the whole loop, so
            // later files in this directory are not processed.
            errorOccurred = true;
        } catch (Exception e) {
            e.printStackTrace();
            errorOccurred = true;
        }

        // True means the loop was cut short by an exception.
        return errorOccurred;
    }

    /**
     * Copies only the file named v1android from source to destination. The result is always 0. A
     * null listing throws when its length is read, is caught, and also returns 0, so nothing is
     * copied then.
     */
    private static long copyDatabaseFile(File source, File destination) {

        try {

            File[] files = source.listFiles();

            int len_out = files.length;
            for (int i = 0; i < len_out; i++) {

                String name = files[i].getName();

                // Every entry except v1android is passed over here.
                if (!name.equals("v1android")) {

                } else {

                    File s = new File(source + "/" + name);

                    try {
                        copy(s, new File(destination + "/" + name));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing directory, gives the same 0 as success, so callers
            // cannot tell the two apart.
            return 0;
        }
        return 0;
    }

    /**
     * Loads the database file v1android from the given directory through the provider's shared
     * helper, so the destination must already hold that file; failures are only logged.
     */
    private static void importDatabase(File destination) {

        try {

            Log.d("OrganizeData", "importing the database from " + destination.getPath() + "/v1android");

            // The helper is a static field of the provider, so the call uses whatever helper that
            // class holds now.
            V1GolfDbContentProvider.mDbHelper.importDatabase(destination.getPath() + "/v1android");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("V1", "exception", ex);
        }
    }

    /**
     * Copies every entry except v1android from source to destination and then imports the database
     * from destination. It returns true if any copy or the import step threw.
     */
    private boolean moveFilesAround(final ProgressDialog mydialog, File source, File destination) {

        boolean errorOccurred = false;

        try {

            Log.d("OrganizeData", "moving files around");
            File[] files = source.listFiles();

            if (files != null) {

                final int len_out = files.length;
                for (int i = 0; i < len_out; i++) {
                    final int i_out = i;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mydialog.setMessage(getString(R.string.organize_data) + " " + i_out + " of " + len_out);
                        }
                    });

                    String name = files[i].getName();

                    // The database file is left out here because copyDatabaseFile has already
                    // copied it before this method runs.
                    if (name.equals("v1android")) {

                    } else {

                        File s = new File(source + "/" + name);
                        try {
                            copy(s, new File(destination + "/" + name));

                            // On KitKat and later the source is kept after copying; on earlier
                            // versions it is deleted, which makes the copy a move.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            } else {

                                s.delete();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.e("V1", "exception", e);
                            // A failed copy is recorded but does not stop the loop, so the
                            // remaining files are still tried.
                            errorOccurred = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("V1", "exception", e);
                            errorOccurred = true;
                        }
                    }
                }
            }
            // Runs even when some copies failed, so the database still loads from whatever
            // v1android reached the destination.
            importDatabase(destination);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("V1", "exception", e);
            errorOccurred = true;
        }

        return errorOccurred;
    }

    /**
     * Copies one file's bytes. It does nothing when the source or the target is a directory, so
     * folders are never copied and their contents are never walked.
     */
    public static void copy(File src, File dst) throws IOException {

        if (src.isDirectory()) {

            //directories are not copied
        } else {

            if (dst.isDirectory()) {
            } else {

                //Only copy files
                InputStream in = new FileInputStream(src);

                // Opening the output truncates any existing destination file, so its old content
                // is fully replaced.
                OutputStream out = new FileOutputStream(dst);

                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // len bytes actually read into the 1024-byte buffer.
                while ((len = in.read(buf)) > 0) {

                    out.write(buf, 0, len);
                }
                in.close();
                out.close();
            }
        }
    }

    /**
     * Linear scan for the largest value.
     */
    private long findMax(long... arr) {
        // Starting at the smallest long lets any real size, even 0, replace it; an empty array
        // returns Long.MIN_VALUE.
        long max = Long.MIN_VALUE;
        for (long anArr : arr) {
            if (anArr > max) {
                max = anArr;
            }
        }
        return max;
    }

    /**
     * Sums file lengths in bytes over the whole tree below dir. For example, a directory holding a
     * 300-byte file and a subfolder with a 200-byte file gives 500.
     */
    private static long dirSize(File dir) {

        long result = 0;
        // A directory that does not exist counts as 0 bytes.
        if (dir.exists()) {

            File[] fileList = dir.listFiles();
            // listFiles returns null when dir is a plain file or cannot be read, so it is counted
            // as 0 instead of throwing.
            if (fileList == null) {
                return 0;
            }
            for (int i = 0; i < fileList.length; i++) {
                // Recursive call if it's a directory
                if (fileList[i].isDirectory()) {
                    // Recursion follows every subdirectory, so the total covers the whole tree and
                    // not only the top level.
                    result += dirSize(fileList[i]);
                } else {
                    // Sum the file size in bytes
                    result += fileList[i].length();
                }
            }
        }
        return result;
    }
}
