/*
 * Downloads an XML list of model swing records from a fixed HTTPS endpoint on a background thread,
 * empties the local model table through the app's content provider, and inserts one video row per
 * qualifying record. doInBackground reads the whole response into memory, then walks it with a
 * pull parser. Field text is collected into locals and into the activity's currentSwingID and
 * currentStatusID until each LockerRecord end tag triggers the insert. On reaching the end of the
 * document it stores the response hash in preferences, while timeouts, other failures and
 * cancellation are reported on the UI thread. onPostExecute hands control back to the activity
 * through finishLoad.
 */
package com.v1.v1golf2.library.tasks;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.v1.v1golf2.library.LibraryActivity;
import com.v1.v1golf2.library.R;
import com.v1.v1golf2.library.StorageManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.jacoco.agent.rt.internal_28bab1d.Offline;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Every path of doInBackground returns null, so the String result carries no data; the work shows
 * up through the database, the preferences and finishLoad.
 */
public class SelectV1GPModelsTask extends AsyncTask<String, Integer, String> {
    /**
     * Per-class coverage probe array, filled lazily by $jacocoInit; each probes[i] = true line
     * only marks that a branch ran and has no effect on behaviour.
     */
    private static transient boolean[] $jacocoData;
    /**
     * Supplies the content resolver, strings and UI thread, and its currentSwingID and
     * currentStatusID fields serve as parse state shared with this task.
     */
    private LibraryActivity libraryActivity;
    /**
     * Receives modelsDrillsHash and modelsDrillsChanged, but only after a parse that reaches the
     * end of the document.
     */
    private SharedPreferences app_preferences;

    public SelectV1GPModelsTask(LibraryActivity libraryActivity, SharedPreferences app_preferences) {
        boolean[] probes = $jacocoInit();
        this.libraryActivity = libraryActivity;
        this.app_preferences = app_preferences;
        probes[0] = true;
    }

    protected String doInBackground(String... params) {
        boolean[] probes = $jacocoInit();
        Log.d("V1", "loading v1gp models");
        // Clear the shared per-record fields so a value left by an earlier run cannot attach
        // itself to the first record parsed here.
        this.libraryActivity.currentSwingID = "";
        this.libraryActivity.currentStatusID = "";
        probes[1] = true;
        // deleteFlag stays false for the whole run; it is written into every inserted row and is
        // also the value noInstructor is reset to.
        Boolean deleteFlag = false;
        Integer zero = 0;
        probes[2] = true;
        this.app_preferences.getString("AcademyID", "");
        try {
            URL url = new URL("https://secure.lockerhost.example/android/xml_locker_md_v1gp.asp");
            probes[6] = true;
            URLConnection connection = url.openConnection();
            probes[7] = true;
            // Connect timeout of 3 s and read timeout of 30 s; exceeding either raises
            // SocketTimeoutException, which is handled by the first catch below.
            connection.setConnectTimeout(3000);
            probes[8] = true;
            connection.setReadTimeout(30000);
            probes[9] = true;
            InputStream inputStream = connection.getInputStream();
            probes[10] = true;
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 1024);
            probes[11] = true;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(1024);
            // The body is copied in chunks of up to 50 bytes until read returns -1, so the whole
            // response sits in memory before parsing; the String is decoded with the platform
            // default charset.
            byte[] buffer = new byte[50];
            probes[12] = true;
            int bytesRead;
            while ((bytesRead = bufferedInputStream.read(buffer, 0, 50)) != -1) {
                probes[13] = true;
                byteArrayOutputStream.write(buffer, 0, bytesRead);
                probes[14] = true;
            }
            String response = new String(byteArrayOutputStream.toByteArray());
            probes[15] = true;
            bufferedInputStream.close();
            probes[16] = true;
            inputStream.close();
            probes[17] = true;
            // The model table is emptied only after the full body has been read, so a connection
            // or read failure leaves existing rows in place. A failing delete is swallowed and
            // parsing goes on, but a parse error after this point leaves the table empty or only
            // partly refilled.
            try {
                probes[3] = true;
                this.libraryActivity.getContentResolver().delete(Uri.parse("content://" + this.libraryActivity.getPackageName() + ".library.db/delete_all_model_v1gp/"), null, null);
                probes[4] = true;
            }
            catch (Exception exception) {
                probes[5] = true;
            }
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            probes[18] = true;
            xmlPullParserFactory.setNamespaceAware(true);
            probes[19] = true;
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            probes[20] = true;
            xmlPullParser.setInput(new StringReader(response));
            probes[21] = true;
            // Event codes follow XmlPullParser: 1 is END_DOCUMENT, 2 START_TAG, 3 END_TAG, 4 TEXT.
            int eventType = xmlPullParser.getEventType();
            probes[22] = true;
            // Per-record fields, filled from TEXT events and reset after each LockerRecord end
            // tag; noInstructor starts false and becomes true only when an Instructor element
            // reads NO NAME.
            String currentTag = "";
            String path = "";
            String description = "";
            String academyID = "";
            String storeID = "";
            boolean noInstructor = deleteFlag;
            Long date = null;
            // Each pass handles one parser event and advances with next() at the bottom; the loop
            // ends at END_DOCUMENT (falling through to the preference save), on cancellation, or
            // by an exception.
            while (true) {
                if (eventType == 1) {
                    probes[23] = true;
                } else {
                    {
                        probes[25] = true;
                        // AsyncTask does not call onPostExecute for a cancelled task, so the
                        // runnable calls it directly after the Models2 toast to make sure
                        // finishLoad still runs.
                        if (this.isCancelled()) {
                            probes[24] = true;
                            this.libraryActivity.runOnUiThread(new Runnable(){

                                public void run() {
                                    Toast.makeText(SelectV1GPModelsTask.this.libraryActivity.getApplicationContext(), SelectV1GPModelsTask.this.libraryActivity.getString(R.string.Models2), 1).show();
                                    SelectV1GPModelsTask.this.onPostExecute(null);
                                }
                            });
                            probes[98] = true;
                            probes[107] = true;
                            return null;
                        }
                        // currentTag changes only on start tags and is not cleared on end tags, so
                        // every TEXT event is credited to the most recent start tag.
                        if (eventType == 2) {
                            probes[26] = true;
                            currentTag = xmlPullParser.getName();
                            probes[27] = true;
                        } else if (eventType == 4) {
                            probes[28] = true;
                            if (currentTag.equals("SwingID")) {
                                probes[29] = true;
                                this.libraryActivity.currentSwingID = xmlPullParser.getText();
                                probes[30] = true;
                            } else if (currentTag.equals("Path")) {
                                probes[31] = true;
                                path = xmlPullParser.getText();
                                probes[32] = true;
                            } else if (currentTag.equals("Description")) {
                                probes[33] = true;
                                description = xmlPullParser.getText();
                                probes[34] = true;
                            } else if (currentTag.equals("StatusID")) {
                                probes[35] = true;
                                this.libraryActivity.currentStatusID = xmlPullParser.getText();
                                probes[36] = true;
                            } else if (currentTag.equals("Instructor")) {
                                probes[37] = true;
                                String instructor = xmlPullParser.getText();
                                probes[38] = true;
                                if (instructor.equals("NO NAME")) {
                                    probes[40] = true;
                                    noInstructor = true;
                                    probes[41] = true;
                                } else {
                                    probes[39] = true;
                                }
                            } else if (currentTag.equals("Date")) {
                                probes[42] = true;
                                // A non-numeric Date throws NumberFormatException, which lands in
                                // the generic catch: the Drills4 dialog is shown and the hash is
                                // not saved.
                                date = Long.parseLong(xmlPullParser.getText());
                                probes[43] = true;
                            } else if (currentTag.equals("Academy")) {
                                probes[44] = true;
                                academyID = xmlPullParser.getText();
                                probes[45] = true;
                            } else if (currentTag.equals("StoreID")) {
                                probes[47] = true;
                                storeID = xmlPullParser.getText();
                                probes[48] = true;
                            } else {
                                probes[46] = true;
                            }
                        } else if (eventType != 3) {
                            probes[49] = true;
                        } else {
                            // Only the closing LockerRecord tag commits a record; all other end
                            // tags are passed over.
                            if (!"LockerRecord".equals(xmlPullParser.getName())) {
                                probes[50] = true;
                            } else {
                                probes[51] = true;
                                // For example, SwingID 123 gives the thumbnail name 123_model.jpg.
                                String thumb = this.libraryActivity.currentSwingID + "_model.jpg";
                                probes[52] = true;
                                // Only records whose Instructor text was exactly NO NAME are
                                // inserted; the others are dropped, though their state is still
                                // reset below.
                                if (!noInstructor) {
                                    probes[53] = true;
                                } else {
                                    probes[54] = true;
                                    // If a file already exists at the resolved path, the row is
                                    // marked downloaded (Downloaded_Flag 1) and a follow-up update
                                    // sets Organize to 10 for that SwingID; otherwise
                                    // Downloaded_Flag is 0 and Organize stays 0.
                                    if (new File(StorageManager.getProperFilePath(path)).exists()) {
                                        probes[55] = true;
                                        ContentValues contentValues = new ContentValues();
                                        probes[56] = true;
                                        contentValues.put("SwingID", this.libraryActivity.currentSwingID);
                                        probes[57] = true;
                                        contentValues.put("Path", path);
                                        probes[58] = true;
                                        contentValues.put("Description", description);
                                        probes[59] = true;
                                        // StatusID is stored as 0 whatever StatusID text the
                                        // record carried; InstructorName is 1, SwingType 10 and
                                        // both account IDs 0.
                                        contentValues.put("StatusID", "0");
                                        probes[60] = true;
                                        contentValues.put("InstructorName", "1");
                                        probes[61] = true;
                                        contentValues.put("Date", date);
                                        probes[62] = true;
                                        contentValues.put("AcademyID", academyID);
                                        probes[63] = true;
                                        contentValues.put("Thumb", thumb);
                                        probes[64] = true;
                                        contentValues.put("DeleteFlag", deleteFlag);
                                        probes[65] = true;
                                        contentValues.put("Organize", zero);
                                        probes[66] = true;
                                        contentValues.put("SwingType", Integer.valueOf(10));
                                        probes[67] = true;
                                        contentValues.put("AccountID", "0");
                                        probes[68] = true;
                                        contentValues.put("AccountID_ISA", "0");
                                        probes[69] = true;
                                        contentValues.put("Downloaded_Flag", Integer.valueOf(1));
                                        probes[70] = true;
                                        contentValues.put("Orientation", zero);
                                        probes[71] = true;
                                        contentValues.put("StoreID", storeID);
                                        probes[72] = true;
                                        this.libraryActivity.getContentResolver().insert(Uri.parse("content://" + this.libraryActivity.getPackageName() + ".library.db/create_video"), contentValues);
                                        probes[73] = true;
                                        ContentValues contentValues2 = new ContentValues();
                                        probes[74] = true;
                                        contentValues2.put("Organize", Integer.valueOf(10));
                                        probes[75] = true;
                                        // The update is keyed on currentSwingID in the URI path,
                                        // so it has to run before that field is cleared below.
                                        this.libraryActivity.getContentResolver().update(Uri.parse("content://" + this.libraryActivity.getPackageName() + ".library.db/update_swing_misc/" + this.libraryActivity.currentSwingID), contentValues2, null, null);
                                        probes[76] = true;
                                    } else {
                                        ContentValues contentValues = new ContentValues();
                                        probes[77] = true;
                                        contentValues.put("SwingID", this.libraryActivity.currentSwingID);
                                        probes[78] = true;
                                        contentValues.put("Path", path);
                                        probes[79] = true;
                                        contentValues.put("Description", description);
                                        probes[80] = true;
                                        contentValues.put("StatusID", "0");
                                        probes[81] = true;
                                        contentValues.put("InstructorName", "1");
                                        probes[82] = true;
                                        contentValues.put("Date", date);
                                        probes[83] = true;
                                        contentValues.put("AcademyID", academyID);
                                        probes[84] = true;
                                        contentValues.put("Thumb", thumb);
                                        probes[85] = true;
                                        contentValues.put("DeleteFlag", deleteFlag);
                                        probes[86] = true;
                                        contentValues.put("Organize", zero);
                                        probes[87] = true;
                                        contentValues.put("SwingType", Integer.valueOf(10));
                                        probes[88] = true;
                                        contentValues.put("AccountID", "0");
                                        probes[89] = true;
                                        contentValues.put("AccountID_ISA", "0");
                                        probes[90] = true;
                                        contentValues.put("Downloaded_Flag", zero);
                                        probes[91] = true;
                                        contentValues.put("Orientation", zero);
                                        probes[92] = true;
                                        contentValues.put("StoreID", storeID);
                                        probes[93] = true;
                                        this.libraryActivity.getContentResolver().insert(Uri.parse("content://" + this.libraryActivity.getPackageName() + ".library.db/create_video"), contentValues);
                                        probes[94] = true;
                                    }
                                }
                                // Reset all per-record state so fields missing from the next
                                // record do not inherit this record's values; date returns to
                                // null, so a record without Date is inserted with a null Date.
                                this.libraryActivity.currentSwingID = "";
                                this.libraryActivity.currentStatusID = "";
                                probes[95] = true;
                                probes[96] = true;
                                noInstructor = deleteFlag;
                                path = "";
                                description = "";
                                academyID = "";
                                storeID = "";
                                date = null;
                            }
                        }
                        eventType = xmlPullParser.next();
                        probes[97] = true;
                        continue;
                    }
                }
                // Reached only at END_DOCUMENT. Saving the String hashCode of the response and
                // clearing modelsDrillsChanged marks this content as loaded, and commit writes
                // synchronously, which stays off the UI thread here.
                SharedPreferences.Editor editor = this.app_preferences.edit();
                probes[99] = true;
                editor.putInt("modelsDrillsHash", response.hashCode());
                probes[100] = true;
                editor.putBoolean("modelsDrillsChanged", false);
                probes[101] = true;
                editor.commit();
                probes[102] = true;
                probes[107] = true;
                return null;
            }
        }
        catch (SocketTimeoutException socketTimeoutException) {
            probes[103] = true;
            libraryActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog alertDialog = new AlertDialog.Builder(libraryActivity)
                            .setTitle(libraryActivity.getString(R.string.error))
                            .setPositiveButton(libraryActivity.getString(R.string.ok), null)
                            .setMessage(libraryActivity.getString(R.string.Models3)).create();
                    try {
                        alertDialog.show();
                    } catch (Exception e) {
                    }
                }
            });
            probes[104] = true;
            probes[107] = true;
            return null;
        }
        catch (Exception exception) {
            probes[105] = true;
            libraryActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AlertDialog alertDialog = new AlertDialog.Builder(libraryActivity)
                                .setTitle(libraryActivity.getString(R.string.error))
                                .setPositiveButton(libraryActivity.getString(R.string.ok), null)
                                .setMessage(libraryActivity.getString(R.string.Drills4)).create();
                        alertDialog.show();
                    } catch (Exception e) {
                    }
                }
            });
            probes[106] = true;
            probes[107] = true;
            return null;
        }
    }

    /**
     * Invoked by AsyncTask on the UI thread after a normal return, and directly from the
     * cancellation runnable; it only logs and calls finishLoad.
     */
    protected void onPostExecute(String result) {
        boolean[] probes = $jacocoInit();
        Log.d("V1", "library load finished");
        probes[108] = true;
        libraryActivity.finishLoad();
        probes[109] = true;
    }

    /**
     * Fetches the 113-slot probe array once from the JaCoCo offline runtime and caches it in
     * $jacocoData for every later call.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = SelectV1GPModelsTask.$jacocoData;
        if (probes != null) return probes;
        probes = Offline.getProbes(7800525894100541486L, "com/v1/v1golf2/library/tasks/SelectV1GPModelsTask", 113);
        SelectV1GPModelsTask.$jacocoData = probes;
        return probes;
    }
}
