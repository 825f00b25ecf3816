/*
 * Imports a video that the user picks in the system document picker into the app's movie
 * directory, records it as a swing in the library database, and then offers to trim it. onCreate
 * shows a progress dialog and opens the picker. onActivityResult starts a background thread that
 * copies the bytes and inserts the row, then returns to the UI thread to dismiss the progress
 * dialog and show the trim choices. The dialog field is created in onCreate and later cancelled
 * from the result callback. The stored name is the current millisecond timestamp plus ".mp4", and
 * it serves as swing ID, path and thumbnail key.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class V1Importer extends BaseActivity {

    /**
     * onActivityResult matches on this value to recognise the picker's result.
     */
    private static final int REQUEST_CODE = 42;
    AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialog = new AlertDialog.Builder(this).setMessage(R.string.importing_video).create();
        dialog.show();
        // The picker takes this file URI of the app's external files directory as its starting
        // location.
        openFile(Uri.fromFile(getExternalFilesDir("")));

    }

    private void openFile(Uri pickerInitialUri) {

        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        // CATEGORY_OPENABLE limits the picker to documents that can be opened as streams, which
        // copyFile needs for openFileDescriptor.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");

        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, pickerInitialUri);

        startActivityForResult(intent, REQUEST_CODE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {

        if (requestCode == REQUEST_CODE) {
            if(resultCode != RESULT_OK){

                return;

            }


            if(resultData == null) return;

            Uri uri = resultData.getData();
            Log.i("V1 Golf", "Uri: " + uri.toString());
            // For example, a timestamp of 12345 gives "12345.mp4", so repeated imports get
            // distinct names.
            String filename = System.currentTimeMillis() + ".mp4";
            String dest_path = StorageManager.getMovieDirectory(this) + filename;

            // The copy and the database insert are I/O, so they run off the UI thread, and all
            // dialog work goes back through runOnUiThread.
            new Thread(() -> {
            // On a failed copy no database row is written; the user sees a toast and the activity
            // closes.
            if (!copyFile(uri, dest_path)) {
                runOnUiThread(() -> {
                    dialog.cancel();
                    Toast.makeText(this, R.string.Import5, Toast.LENGTH_LONG).show();
                    finish();
                });
                return;
            }

            writeDBEntry(filename);

            runOnUiThread(() -> {
            if (isFinishing()) return; // left while the copy ran: the swing stays stored
            dialog.cancel();

            showDialog(filename);
            });
            }).start();

        }


    }
    /**
     * Opens the content URI read-only and streams it in 1 KB chunks until read returns -1. It
     * returns false after deleting any partly written destination when an IOException occurs.
     */
    private boolean copyFile(Uri src, String dst){

        InputStream in = null;
        OutputStream out = null;
        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    getContentResolver().openFileDescriptor(src, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            in = new FileInputStream(fileDescriptor);
            out = new FileOutputStream(dst);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

        }  catch(IOException e) {
            e.printStackTrace();
            new File(dst).delete();
            return false;
        }
        return true;

    }
    /**
     * Builds one library row and inserts it through the app's content provider at its create_video
     * path.
     */
    void writeDBEntry(String filename){
        ContentValues cv = new ContentValues();

        cv.put("SwingID", filename);
        cv.put("Path", filename);
        cv.put("Description", getString(R.string.imported_video));
        cv.put("StatusID", "0");
        cv.put("InstructorName", "1");
        long currentTime = new Date().getTime();
        // The Date column is stored in seconds, so 1234567 ms becomes 1234.
        cv.put("Date", TimeUnit.SECONDS.convert(currentTime, TimeUnit.MILLISECONDS) );
        cv.put("AcademyID", "V1GA");
        cv.put("Thumb", StorageManager.getDrawFile(this, filename));
        cv.put("DeleteFlag", false);
        cv.put("Organize", 7);
        cv.put("SwingType", 7);
        cv.put("AccountID", "0");
        cv.put("AccountID_ISA", "0");
        cv.put("Downloaded_Flag", 1);


        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        // The rotation is read from the file's location in the movie directory.
        metaRetriever.setDataSource(StorageManager.getMovieDirectory() +filename);
        String orientation = metaRetriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION
        );

        // Only a rotation of "90" maps to Orientation 1; a missing tag or any other value, such as
        // "180" or "270", maps to 0.
        if(orientation == null){
            cv.put("Orientation", 0);
        }else if (orientation.equals("90")){

            cv.put("Orientation", 1);

        }else{
            cv.put("Orientation", 0);
        }
        cv.put("StoreID", 0);


        getContentResolver().insert(
                Uri.parse("content://"+getPackageName()+".library.db/create_video"),
                cv
        );


    }
    /**
     * The dialog cannot be dismissed, so the user must choose one of trim now, trim later or
     * import another.
     */
    void showDialog(String filename){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        dialog.setMessage(getString(R.string.trim_header))
                .setCancelable(false)

                .setPositiveButton(getString(R.string.trim_now), (dialog1, id) -> {

                    String newTrim = app_preferences.getString("newTrim", "0");
                    Log.d("V1 Golf", "Trim setting is "+newTrim);

                    Intent i;

                    // A newTrim setting of "2" skips the trimmer and opens AnalyzeActivity with
                    // TrimFlag set; the default "0" and every other value open TrimVideo.
                    if(newTrim.equals("2")){

                        i = new Intent(V1Importer.this, AnalyzeActivity.class);
                        i.putExtra("swing_type", 7);
                        i.putExtra("TrimFlag", 1);
                        i.putExtra("desc", getString(R.string.imported_video));
                        // Drops the four-character ".mp4" suffix, so "12345.mp4" becomes "12345".
                        String swingId = filename.substring(0, filename.length()-4);
                        i.putExtra("swing_id", swingId);
                        i.putExtra("Encoded_Path", filename);
                        startActivity(i);
                        finish();

                    } else {

                        i = new Intent(V1Importer.this, TrimVideo.class);
                        i.putExtra("swing_type", 7);
                        i.putExtra("Encoded_Path", filename);
                        i.putExtra("desc", getString(R.string.imported_video));
                        i.putExtra("fromCapture", false);
                        i.putExtra("fromImport", true);
                        startActivity(i);
                        finish();

                    }





                })
                .setNeutralButton(getString(R.string.trim_later), (dialog1, id) -> finish())
                .setNegativeButton(getString(R.string.trim_import_another), (dialog1, id) -> {
                    // Starts a fresh importer whose onCreate opens the picker again, and closes
                    // this one.
                    Intent i = new Intent(V1Importer.this, V1Importer.class);
                    startActivity(i);
                    finish();
                });



        AlertDialog alertstart = dialog.create();

        // Showing a window for an activity that is already finishing can fail, so the dialog is
        // built but not shown in that case.
        if(isFinishing())return;

        alertstart.show();
    }
}
