/*
 * Decides how a stored swing video is uploaded or assigned, then hands off to the upload screen.
 * onCreate checks the Wi-Fi preference and connectivity, loads the swing row from the content
 * provider and prepares uploadIntent. It then picks one route: a missing-file error, a membership
 * check, a student picker, an academy picker or a last-instructor prompt. Background tasks fill
 * paired fields, a MatrixCursor and a display list kept at the same positions, and each picker
 * reads both by the tapped index. doMembershipCheck turns a server status code into a toast, a
 * payment dialog or the membership screen before the instructor picker or the upload launch.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.content.CursorLoader;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.LegacyAPI.AssignVideoService;
import com.v1.v1golf2.library.util.NetworkConnectionUtils;
import com.v1.v1golf2.library.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Upload
        extends BaseActivity {
    /**
     * Stored path of the swing, read from the Path column in onCreate. The mp4 file name is
     * derived from it, and it is passed to the upload screen as the Path extra.
     */
    String SwingPath;
    /**
     * SwingType column of the swing row. The value 9 skips the missing-file check, removes the
     * academy button from the instructor picker and selects the assignment route in onCreate.
     */
    int SwingType;
    /**
     * Most recently shown picker dialog (instructor, academy or student). onActivityResult and
     * onKeyDown act on it, so it has to be set before the profile or billing screens return.
     */
    AlertDialog alert;
    String SwingID = null;
    String Academy = null;
    Button back;
    TextView tv2;
    /**
     * Read from the launching extras in onCreate only while it is still null, which is always the
     * case on a new instance.
     */
    Boolean moveCommand;
    RelativeLayout.LayoutParams myRel;
    DialogInterface dialog_handle;
    DisplayMetrics dm;
    int height;
    Integer ViewFeeder = null;
    Integer selectedLabel;
    String hold;
    Intent intent;
    Button choose;
    Button upload;
    Button voice_memo;
    EditText descText;
    SharedPreferences app_preferences = null;
    SharedPreferences.Editor editor;
    int width;
    /**
     * Login_String and Login_String2 hold the two account ids from preferences. The value "0" is
     * treated throughout as not logged in for that account, both in onCreate and when the fixed
     * academy rows are chosen.
     */
    String Login_String = "";
    String Login_String2 = "";
    /**
     * Academy id of the instructor whose profile was opened. It is set just before
     * InstructorProfile starts and read again in onActivityResult to choose the account id for
     * billing.
     */
    String Login_AcademyID = "";
    /**
     * Each cursor below is filled together with the list of the same kind, one addRow per add.
     * Position n of a picker's list and row n of its cursor therefore describe the same entry.
     */
    MatrixCursor myStudents;
    MatrixCursor myInstructors;
    MatrixCursor myAcademies;
    /**
     * Intent for UploadVideo, built in onCreate once the swing row is read. Pickers and dialogs
     * add the Assign and move extras to it before it is started.
     */
    Intent uploadIntent;
    List<String> myStudents_List;
    List<String> myInstructors_List;
    List<String> myAcademies_List;
    int academiesCount;
    int studentsCount;
    /**
     * Last instructor choice remembered in preferences. An empty id sends onCreate straight to the
     * membership check instead of the last-instructor prompt.
     */
    String recent_InstructorID;
    String recent_InstructorName;
    Dialog upload_assign;
    /**
     * currentAcademyID is the saved AcademyID preference. new_academyID is a pending choice from
     * preferences, where "-1" means that none is pending.
     */
    String currentAcademyID;
    String currentAcademyName;
    String new_academyID;
    String new_academyName;
    String myDirectory;
    String mp4_filename;
    /**
     * single and swings are written by MembershipCheckTask from the Single and Swings response
     * lines. They are then read for the status code, the price text and the swings toast. They
     * keep their values between checks, so a response that omits them reuses the previous ones.
     */
    float single;
    int swings;
    /**
     * Academy id and name used by the pending-academy and SwingType 9 routes of onCreate.
     * academyName is assigned only in the pending-academy route.
     */
    String academyAssign;
    String academyName;
    private V1GolfLib application;

    /**
     * Sets the starting values. new_academyID begins as "-1", the no-pending-academy marker, until
     * onCreate reads the preference.
     */
    public Upload() {
        this.selectedLabel = null;
        this.SwingID = null;
        this.Academy = null;
        this.ViewFeeder = null;
        this.app_preferences = null;
        this.Login_String = "";
        this.Login_String2 = "";
        this.Login_AcademyID = "";
        this.myStudents_List = new LinkedList<String>();
        this.myInstructors_List = new LinkedList<String>();
        this.myAcademies_List = new LinkedList<String>();
        this.academiesCount = 0;
        this.studentsCount = 0;
        this.new_academyID = "-1";
        this.new_academyName = "";
        this.myDirectory = "";
        this.mp4_filename = "";
        this.single = 0.0f;
        this.swings = 0;
    }

    /**
     * Runs the whole routing decision once per creation. Wi-Fi and connectivity failures stop it
     * with a dialog whose buttons end the activity. Otherwise the swing row is looked up by
     * SwingID and Academy. Only when an account is logged in and the swing type qualifies does it
     * choose between the pending-academy check, the SwingType 9 assignment, the student picker,
     * the academy picker, a direct membership check or the last-instructor prompt.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Passed as whereToGo to every check started directly from onCreate, so those checks go on
        // to the instructor picker instead of starting the upload at once.
        Boolean immediately = true;
        this.requestWindowFeature(1);
        this.app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.editor = this.app_preferences.edit();
        this.application = (V1GolfLib) this.getApplication();
        FlurryAgent.onPageView();
        // With wifionly set and Wi-Fi disabled, the method returns after showing the dialog. No
        // login, swing or academy state is read on that path.
        Boolean wifi_only = this.app_preferences.getBoolean("wifionly", false);
        WifiManager wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        if (wifi_only.booleanValue()) {
            if (!wifiManager.isWifiEnabled()) {
                AlertDialog.Builder wifiAlert = new AlertDialog.Builder(this);
                wifiAlert.setTitle(this.getString(R.string.wifionly_title));
                wifiAlert.setMessage(this.getString(R.string.wifionly_message));
                wifiAlert.setCancelable(false);
                wifiAlert.setPositiveButton(R.string.wifionly_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent myIntent = new Intent(Upload.this, ApplicationSettings.class);
                        Upload.this.startActivity(myIntent);
                        Upload.this.finish();
                    }
                });
                wifiAlert.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int sumthin) {
                        Upload.this.finish();
                    }
                });
                AlertDialog wifiDialog = wifiAlert.create();
                try {
                    if (!this.isFinishing()) {
                        wifiDialog.show();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // Stops here so the rest of onCreate does not run behind the Wi-Fi dialog.
                return;
            }
        }
        this.Login_String = this.app_preferences.getString("LoggedInUser", "0");
        this.Login_String2 = this.app_preferences.getString("LoggedInUser_ISA", "0");
        // A FromAnalyzer value of "true" is also copied onto uploadIntent further down, so the
        // upload screen receives the same flag.
        Bundle extras = this.getIntent().getExtras();
        String FromAnalyzer = extras.getString("FromAnalyzer");
        if (FromAnalyzer != null && FromAnalyzer.equals("true")) {
            // full screen when opened from the analyzer
            this.getWindow().setFlags(1024, 1024);
        }
        this.new_academyID = this.app_preferences.getString("new_academyid", "-1");
        this.new_academyName = this.app_preferences.getString("new_academyname", "");
        this.currentAcademyID = this.app_preferences.getString("AcademyID", "");
        this.currentAcademyName = this.app_preferences.getString("AcademyName", "");
        this.recent_InstructorID = this.app_preferences.getString("InstructorID", "");
        this.recent_InstructorName = this.app_preferences.getString("InstructorName", "");
        // A saved or pending CADI academy is wiped from preferences. The fields were already read
        // above, so this run still uses the old values and only later launches see the cleared
        // ones.
        if (this.currentAcademyID.equals("CADI") || this.new_academyID.equals("CADI")) {
            this.editor.putString("new_academyid", "-1");
            this.editor.putString("new_academyname", "");
            this.editor.putString("AcademyID", "");
            this.editor.putString("AcademyName", "");
            this.editor.commit();
        }
        // Saved state wins over the launching extras, so a recreated activity keeps the swing it
        // was showing. The same order applies to AcademyID below.
        this.SwingID = icicle != null ? (String) icicle.getSerializable("SwingID") : null;
        if (this.SwingID == null) {
            this.SwingID = extras != null ? extras.getString("SwingID") : null;
        }
        this.Academy = icicle != null ? (String) icicle.getSerializable("AcademyID") : null;
        if (this.Academy == null) {
            this.Academy = extras != null ? extras.getString("AcademyID") : null;
        }
        if (this.moveCommand == null) {
            this.moveCommand = extras != null ? Boolean.valueOf(extras.getBoolean("moveCommand")) : null;
        }
        // A missing academy falls back to the pro app's saved V1Pro_AcademyID, or to the default
        // academy resource otherwise.
        if (this.Academy == null) {
            if (Utils.isProApp(this)) {
                this.Academy = PreferenceManager.getDefaultSharedPreferences(this).getString("V1Pro_AcademyID", this.getString(R.string.default_academy));
            } else {
                this.Academy = this.getString(R.string.default_academy);
            }
        } else if (this.Academy.equals("SKIP_ME")) {
            if (Utils.isProApp(this)) {
                this.Academy = PreferenceManager.getDefaultSharedPreferences(this).getString("V1Pro_AcademyID", this.getString(R.string.default_academy));
            } else {
                this.Academy = this.getString(R.string.default_academy);
            }
            // SKIP_ME gets the same fallback and also clears currentAcademyID. The empty id later
            // matches the academy-picker branch for a run that is not a pro app and has no pending
            // academy.
            this.currentAcademyID = "";
        }
        this.myDirectory = StorageManager.getMovieDirectory();
        if (!NetworkConnectionUtils.isOnline(this)) {
            AlertDialog.Builder noConnect = new AlertDialog.Builder(this);
            noConnect.setTitle(this.getString(R.string.error));
            noConnect.setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlg, int sumthin) {
                    Upload.this.finish();
                }
            });
            noConnect.setMessage(this.getString(R.string.network_reconnect));
            AlertDialog networkDialog = noConnect.create();
            try {
                if (!this.isFinishing()) {
                    networkDialog.show();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Loads the swing row synchronously with loadInBackground. The URI carries SwingID and
            // Academy as path segments; for example, SwingID 12 and academy ABC end in
            // fetch_swing_swingid/12/ABC.
            Cursor c = new CursorLoader(this, Uri.parse(
                    "content://" + this.getPackageName() + ".library.db/fetch_swing_swingid/" + this.SwingID + "/" + this.Academy),
                                        null,
                                        null,
                                        null,
                                        null).loadInBackground();
            if (c.getCount() > 0) {
                this.SwingPath = c.getString(c.getColumnIndexOrThrow("Path"));
                // Replaces the last three characters of the path with mp4, so clip.abc becomes
                // clip.mp4. The path is assumed to end in a three-letter extension.
                this.mp4_filename = this.SwingPath.substring(0, this.SwingPath.length() - 3) + "mp4";
                this.SwingType = c.getInt(c.getColumnIndexOrThrow("SwingType"));
                // The intent gets the swing's path, description and thumbnail here. Every later
                // route then only adds assignment or move extras before starting it.
                this.uploadIntent = new Intent(this, UploadVideo.class);
                this.uploadIntent.putExtra("Path", this.SwingPath);
                this.uploadIntent.putExtra("Description", c.getString(c.getColumnIndexOrThrow("Description")));
                this.uploadIntent.putExtra("Thumb", c.getString(c.getColumnIndexOrThrow("Thumb")));
                if (FromAnalyzer != null && FromAnalyzer.equals("true")) {
                    this.uploadIntent.putExtra("FromAnalyzer", "true");
                }
                File mp4File = new File(StorageManager.getProperFilePath(this.mp4_filename));
                // Type 9 swings skip the file check. Any other type whose mp4 is not on disk gets
                // an error dialog that ends the activity.
                if (!mp4File.exists() && c.getInt(c.getColumnIndexOrThrow("SwingType")) != 9) {
                    AlertDialog.Builder noFile = new AlertDialog.Builder(this);
                    noFile.setTitle(this.getString(R.string.error));
                    noFile.setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int sumthin) {
                            Upload.this.finish();
                        }
                    });
                    noFile.setMessage(this.getString(R.string.Upload11));
                    final AlertDialog fileDialog = noFile.create();
                    try {
                        if (!this.isFinishing()) {
                            fileDialog.show();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((!this.Login_String.equals("0") || !this.Login_String2.equals("0"))
                        && (c.getInt(c.getColumnIndexOrThrow("SwingType")) == 7
                            || c.getInt(c.getColumnIndexOrThrow("SwingType")) == 2
                            || (c.getInt(c.getColumnIndexOrThrow("SwingType")) == 9
                                && c.getString(c.getColumnIndexOrThrow("StatusID")).equals("0")))) {
                    // Reached only when at least one account is logged in and the swing type is 7
                    // or 2, or 9 with StatusID "0". A pending academy from preferences takes
                    // priority over every other route.
                    if (!this.new_academyID.equals("-1")) {
                        // The pending marker is reset first, so the same academy is not picked up
                        // again on the next launch.
                        this.editor.putString("new_academyid", "-1");
                        this.editor.commit();
                        this.academyAssign = this.new_academyID;
                        this.academyName = this.new_academyName;
                        // Switching to a different academy deletes every stored model drill row
                        // and resets SplashVersion to "0". Staying on the same academy keeps them.
                        if (!this.currentAcademyID.equals(this.academyAssign)) {
                            this.getContentResolver()
                                .delete(Uri.parse("content://" + this.getPackageName() + ".library.db/delete_all_modeldrill/"),
                                        null,
                                        null);
                            this.editor.putString("SplashVersion", "0");
                        }
                        this.editor.commit();
                        // An empty pending id cannot be checked, so a toast is shown and the
                        // activity ends.
                        if (this.academyAssign.equals("")) {
                            Toast.makeText(this.getApplicationContext(), this.getString(R.string.Upload12), 1).show();
                            this.finish();
                        } else {
                            try {
                                // AssignFlag "0" gives the instructor list an Unassigned row, and
                                // a tap on an instructor leads to the upload screen rather than
                                // assigning the swing.
                                this.doMembershipCheck(immediately, this.academyAssign, "0", this.academyName);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (this.SwingType == 9) {
                        // Type 9 swings go to the academy stored in their own row. AssignFlag "1"
                        // makes the instructor tap run AssignVideo instead of launching the
                        // upload. academyName is not set on this route, so when it is null the
                        // picker title falls back to the name read from the instructor rows.
                        this.academyAssign = c.getString(c.getColumnIndexOrThrow("AcademyID"));
                        if (!this.currentAcademyID.equals(this.academyAssign)) {
                            this.editor.putString("SplashVersion", "0");
                        }
                        this.editor.commit();
                        try {
                            this.doMembershipCheck(immediately, this.academyAssign, "1", this.academyName);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (Utils.isProApp(this.getApplicationContext())) {
                        try {
                            // The pro app skips academy selection and offers the student picker
                            // for moving the swing.
                            new BuildMoveCursor().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL[0]);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (this.currentAcademyID.equals("")
                            || this.currentAcademyID.equals(this.getString(R.string.default_academy))
                            || this.currentAcademyID.equals("ALL")) {
                        try {
                            // No saved academy, the default academy or the ALL marker all lead to
                            // the academy picker, so the user chooses where to send the swing.
                            new BuildAcademyCursor().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL[0]);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (this.recent_InstructorID.equals("")) {
                        try {
                            // A saved academy without a remembered instructor goes straight to the
                            // membership check and the instructor picker for that academy.
                            this.doMembershipCheck(immediately, this.currentAcademyID, "0", this.currentAcademyName);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // offer the last used instructor / academy
                        String title;
                        String info;
                        // Both the localized Unassigned string and the literal English label count
                        // as no instructor. In that case the dialog omits the upload-to-instructor
                        // button and uses a different title and message.
                        boolean unassigned = this.recent_InstructorName.equals(this.getString(R.string.unassigned))
                                || this.recent_InstructorName.equals("Leave Unassigned");
                        if (!unassigned) {
                            title = (String) this.getResources().getStringArray(R.array.help_topics)[7];
                            String str = this.getString(R.string.upload_last_instructor) + "\n\n" + this.getString(
                                    R.string.upload_last_instructor_name) + this.recent_InstructorName + "\n";
                            info = str + this.getString(R.string.upload_last_instructor_academy) + this.currentAcademyName;
                        } else {
                            String str = this.getString(R.string.upload_last_instructor2) + "\n\n";
                            info = str + this.getString(R.string.upload_last_instructor_academy) + this.currentAcademyName;
                            title = this.getString(R.string.upload);
                        }
                        AlertDialog.Builder assignDialog = new AlertDialog.Builder(this);
                        assignDialog.setTitle(title);
                        if (!unassigned) {
                            // The positive, neutral and negative buttons are all used below, so
                            // this fourth choice is a button inside an inflated view.
                            View buttonView = this.getLayoutInflater().inflate(R.layout.button_layout, null);
                            assignDialog.setView(buttonView);
                            Button toInstructor = (Button) buttonView.findViewById(R.id.button1);
                            toInstructor.setText(R.string.select_academy);
                            toInstructor.setText(R.string.upload_toinstructor);
                            toInstructor.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Reuses the remembered instructor and academy, then checks
                                    // membership with whereToGo false. A passing status therefore
                                    // starts the upload directly, and the AssignFlag given here
                                    // does not affect that path.
                                    Upload.this.uploadIntent.putExtra("AssignInstructor", Upload.this.recent_InstructorID);
                                    Upload.this.uploadIntent.putExtra("AssignAcademy", Upload.this.currentAcademyID);
                                    Upload.this.uploadIntent.putExtra("AssignName", Upload.this.currentAcademyName);
                                    Upload.this.uploadIntent.putExtra("AssignInstructorName", Upload.this.recent_InstructorName);
                                    Upload.this.doMembershipCheck(false, Upload.this.currentAcademyID, "1", Upload.this.currentAcademyName);
                                }
                            });
                        }
                        assignDialog.setPositiveButton(R.string.upload_tolocker, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dlg, int sumthin) {
                                // Uploading to the locker sets the instructor to "-1" and starts
                                // the upload without any membership check.
                                Upload.this.uploadIntent.putExtra("AssignInstructor", "-1");
                                Upload.this.uploadIntent.putExtra("AssignAcademy", Upload.this.currentAcademyID);
                                Upload.this.uploadIntent.putExtra("AssignName", Upload.this.currentAcademyName);
                                Upload.this.uploadIntent.putExtra("AssignInstructorName", Upload.this.getString(R.string.unassigned));
                                Upload.this.startActivity(Upload.this.uploadIntent);
                                Upload.this.finish();
                            }
                        });
                        assignDialog.setNeutralButton(R.string.upload_chooseinstructor, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dlg, int sumthin) {
                                try {
                                    // Choosing another instructor keeps the current academy and
                                    // runs the full check. That check ends in the instructor
                                    // picker with an Unassigned row at the top.
                                    Upload.this.doMembershipCheck(true, Upload.this.currentAcademyID, "0", Upload.this.currentAcademyName);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        assignDialog.setNegativeButton(R.string.select_academy, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dlg, int sumthin) {
                                try {
                                    new BuildAcademyCursor().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL[0]);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // Cancelling the prompt ends the activity instead of leaving it open with
                        // nothing shown.
                        assignDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dlg) {
                                Upload.this.finish();
                            }
                        });
                        assignDialog.setMessage(info);
                        // Kept in a field so onDestroy can dismiss it if the activity goes away
                        // while it is still showing.
                        this.upload_assign = assignDialog.create();
                        try {
                            this.upload_assign.show();
                        }
                        catch (Exception e) {
                        }
                    }
                }
            }
            // Closed after the routing decision. The dialogs and tasks started above have already
            // copied the strings they need from the row.
            c.close();
        }
    }

    /**
     * Assigns an already uploaded swing to an instructor on the server, then marks the local swing
     * row. It is constructed only from the instructor picker when that picker's AssignFlag is "1".
     * Its fields are set at construction and not changed afterwards.
     */
    private class AssignVideo extends AsyncTask<Void, Void, String[]> {
        protected String accountID;

        protected String academyID;

        protected String instructorName;

        protected String swingID;

        protected String instructorID;

        public AssignVideo(String SwingID,
                           String InstructorID,
                           String Login_String,
                           String Academy,
                           String InstructorName) {
            this.swingID = SwingID;
            this.accountID = Login_String;
            this.academyID = Academy;
            this.instructorID = InstructorID;
            this.instructorName = InstructorName;
        }

        /**
         * A non-null result means the service call returned without throwing. The swing row's
         * StatusID is then set to 1, so a later onCreate no longer treats a type 9 swing as
         * pending, because that route requires StatusID "0". The toast names the activity's
         * Academy field, not the academyID passed in.
         */
        @Override
        protected void onPostExecute(String[] assignStatus) {
            super.onPostExecute(assignStatus);
            if (assignStatus != null) {
                ContentValues sourceValues = new ContentValues();
                //update status
                sourceValues.put("StatusID", Integer.valueOf(1));
                Upload.this.getContentResolver().update(Uri.parse("content://" +
                                                                  Upload.this.getPackageName() +
                                                                  ".library.db/update_swing_misc/" +
                                                                  this.swingID), sourceValues, null, null);
                //displays confirmation message
                Toast.makeText(Upload.this.getApplicationContext(),
                               Upload.this.getString(
                                       R.string.Upload5) + " " + Upload.this.Academy + " " + Upload.this.getString(R.string.Upload6) + " " + this.instructorName,
                               1).show();
            } else {
                Toast.makeText(Upload.this.getApplicationContext(),
                               Upload.this.getString(R.string.network_reconnect),
                               1).show();
            }
        }

        /**
         * V1GA uses a separate service call that takes no academy id, while every other academy id
         * is sent along. Any exception, a timeout included, yields null, which onPostExecute
         * reports as a network problem.
         */
        @Override
        protected String[] doInBackground(Void ... arrvoid) {
            try {
                AssignVideoService assignVideoService = new AssignVideoService();
                if (this.academyID.equals("V1GA")) {
                    assignVideoService.assignVideoV1GA(this.swingID, this.instructorID, this.accountID);
                } else {
                    assignVideoService.assignVideo(this.swingID, this.instructorID, this.accountID, this.academyID);
                }
            }
            catch (SocketTimeoutException e3) {
                e3.printStackTrace();
                return null;
            }
            catch (Exception e2) {
                e2.printStackTrace();
                return null;
            }
            // One-element marker array. Only whether it is null is checked.
            String[] assignStatus = new String[]{"done"};
            return assignStatus;
        }
    }

    /**
     * Dismissing the last-instructor prompt here keeps its window from outliving the activity. The
     * picker held in alert is not dismissed here.
     */
    @Override
    protected void onDestroy() {
        //dismiss the assign dialog if it is still showing
        if (this.upload_assign != null && this.upload_assign.isShowing()) {
            this.upload_assign.dismiss();
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * The analytics session opens in onStart and closes in onStop, so each visible period counts
     * as one session.
     */
    @Override
    public void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, this.getString(R.string.flurry_id));
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Runs MembershipCheckTask and waits for its status through get() on the calling thread, so
     * the code below sees fresh single and swings values. Statuses 0, 3 and 4 pass, 7 goes
     * straight to the membership screen, and 1, 2, 5 and 6 show a non-cancelable dialog to
     * continue, visit or cancel. whereToGo chooses between the instructor picker and starting the
     * upload at once. Exceptions are printed and leave the activity as it is.
     */
    public void doMembershipCheck(final Boolean whereToGo, final String AcademyID, final String AssignFlag, final String AcademyName) {
        try {
            MembershipCheckTask task = new MembershipCheckTask();
            int status = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AcademyID, this.Login_String2).get();
            // For example, a trial subscription with swings at 5 gives status 3 and a toast
            // starting with 5 followed by the trial-swings text. The flow then continues as for
            // any passing status.
            if (status == 0 || status == 3 || status == 4) {
                if (status == 3) {
                    Toast.makeText(this.getApplicationContext(), this.swings + this.getString(R.string.membership_sub_trialswings), 1).show();
                } else if (status == 4) {
                    Toast.makeText(this.getApplicationContext(), this.swings + this.getString(R.string.membership_sub_swings), 1).show();
                }
                // Passing statuses always get an instructor list loaded from the server, hence the
                // fixed "True" load flag.
                if (whereToGo) {
                    try {
                        new BuildInstructorCursor().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                AcademyID, AssignFlag, AcademyName, "True");
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                this.startActivity(this.uploadIntent);
                this.finish();
                return;
            }
            AlertDialog.Builder subscription = new AlertDialog.Builder(this);
            subscription.setTitle(this.getString(R.string.subscription_title));
            subscription.setCancelable(false);
            // Status 7, a membership with a single-swing price but no customer record, skips the
            // dialog and opens Membership with WTD 0.
            if (status == 7) {
                Intent membership = new Intent(this, Membership.class);
                membership.putExtra("WTD", 0);
                membership.putExtra("AcademyID", AcademyID);
                membership.putExtra("AccountID", this.Login_String2);
                this.startActivity(membership);
                this.finish();
                return;
            }
            // the flag passed to the instructor list tells whether instructors are loaded from the server
            final String loadInstructors = (status == 1 || status == 5) ? "True" : "False";
            // Continuing after status 2 or 6 passes "False". The instructor picker then holds only
            // its Unassigned row when AssignFlag is "0". When AssignFlag is "1" it holds nothing
            // and finishes with a toast.
            subscription.setPositiveButton(R.string.subscription_send, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlg, int sumthin) {
                    if (whereToGo) {
                        try {
                            new BuildInstructorCursor().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    AcademyID, AssignFlag, AcademyName, loadInstructors);
                        }
                        catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        Upload.this.startActivity(Upload.this.uploadIntent);
                        Upload.this.finish();
                    }
                }
            });
            // Statuses 1 and 2, which come without a subscription, send WTD 1 to the membership
            // screen. Statuses 5 and 6 send WTD 2.
            final int whatToDo = (status == 1 || status == 2) ? 1 : 2;
            subscription.setNeutralButton(R.string.subscription_visit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlg, int sumthin) {
                    Intent membership = new Intent(Upload.this, Membership.class);
                    membership.putExtra("WTD", whatToDo);
                    membership.putExtra("AcademyID", AcademyID);
                    membership.putExtra("AccountID", Upload.this.Login_String2);
                    Upload.this.startActivity(membership);
                    Upload.this.finish();
                }
            });
            subscription.setNegativeButton(R.string.subscription_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlg, int sumthin) {
                    dlg.cancel();
                    Upload.this.finish();
                }
            });
            // The single-swing price uses the device locale's currency format; for example, 4.5
            // prints as $4.50 in a US locale. It appears only in the messages for statuses 1 and
            // 5.
            NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
            String price = currencyFormat.format(this.single);
            if (status == 1) {
                subscription.setMessage(this.getString(R.string.membership_nosub_fee) + price
                        + this.getString(R.string.membership_nosub_fee2));
            } else if (status == 2) {
                subscription.setMessage(this.getString(R.string.membership_nosub_signup));
            } else if (status == 5) {
                subscription.setMessage(this.getString(R.string.membership_sub_noswings_fee) + price
                        + this.getString(R.string.membership_sub_noswings_fee2));
            } else if (status == 6) {
                subscription.setMessage(this.getString(R.string.membership_sub_noswings_update));
            }
            AlertDialog subscriptionDialog = subscription.create();
            try {
                if (!this.isFinishing()) {
                    subscriptionDialog.show();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 0 is the instructor profile opened from the picker, and request 1 is the billing
     * screen opened after it. A profile result above 1 starts the upload. A result of 0 opens
     * billing with Login_String for V1GA or Login_String2 otherwise, and any other code leaves the
     * screen unchanged. A billing result of 1 starts the upload, and every billing result then
     * closes the picker and the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            Log.d("V1", "profile result=" + resultCode);
            if (resultCode > 1) {
                this.alert.dismiss();
                this.startActivity(this.uploadIntent);
                this.finish();
            } else if (resultCode == 0) {
                Intent billing = new Intent(this, Billing.class);
                if (this.Login_AcademyID.equals("V1GA")) {
                    billing.putExtra("AccountID", this.Login_String);
                } else {
                    billing.putExtra("AccountID", this.Login_String2);
                }
                billing.putExtra("AcademyID", this.Login_AcademyID);
                this.startActivityForResult(billing, 1);
            }
        } else if (requestCode == 1) {
            if (resultCode == 1) {
                this.startActivity(this.uploadIntent);
            }
            this.alert.dismiss();
            this.finish();
        }
    }

    /**
     * Key code 4 ends the activity and cancels a picker that is still showing. False is returned
     * for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            this.finish();
            if (this.alert != null && this.alert.isShowing()) {
                this.alert.cancel();
            }
            return false;
        }
        return false;
    }

    /**
     * Asks the membership service about one academy and turns the answer into a status code from 0
     * to 7. The arguments are the academy id, then the account id. V1GA is never queried and
     * always yields 0, which doMembershipCheck treats as passing.
     */
    private class MembershipCheckTask
            extends AsyncTask<String, Integer, Integer> {

        private MembershipCheckTask() {
        }

        @Override
        protected Integer doInBackground(String ... args) {
            // The defaults hold when the request fails or a key is absent. With membership false
            // the status stays 0, so a network error is handled the same as Membership=false and
            // lets the flow continue.
            int status = 0;
            Boolean membership = false;
            if (!args[0].equals("V1GA")) {
                Boolean subscription = false;
                Boolean trial = false;
                Boolean customer = false;
                try {
                    URL membershipUrl = new URL(
                            "https://members.example/academy/include/membership/test.asp?AccountID=" + args[1] + "&AcademyID=" + args[0]);
                    Log.d("V1", "https://members.example/academy/include/membership/test.asp?AccountID=" + args[1] +
                                "&AcademyID=" + args[0]);
                    URLConnection connection = membershipUrl.openConnection();
                    // The connection gets 2 seconds to open and 30 seconds per read. A timeout
                    // raises an IOException that ends the loop, and flags gathered before it are
                    // kept.
                    connection.setConnectTimeout(2000);
                    connection.setReadTimeout(30000);
                    InputStream content = connection.getInputStream();
                    BufferedInputStream buffer = new BufferedInputStream(content);
                    BufferedReader r = new BufferedReader(new InputStreamReader(buffer));
                    String line;
                    // each line is key=value
                    while ((line = r.readLine()) != null) {
                        // Each line is split on "=": "Swings=3" stores 3 into swings, and
                        // "Trial=true" sets trial. Boolean.valueOf accepts true in any letter case
                        // and reads any other text as false. Keys not listed here are ignored.
                        String[] split = line.split("=");
                        if (split[0].equals("Membership")) {
                            membership = Boolean.valueOf(split[1]);
                            continue;
                        }
                        if (split[0].equals("Subscription")) {
                            subscription = Boolean.valueOf(split[1]);
                            continue;
                        }
                        if (split[0].equals("Trial")) {
                            trial = Boolean.valueOf(split[1]);
                            continue;
                        }
                        if (split[0].equals("Single")) {
                            Upload.this.single = Float.valueOf(split[1]);
                            continue;
                        }
                        if (split[0].equals("Swings")) {
                            Upload.this.swings = Integer.valueOf(split[1]);
                            continue;
                        }
                        if (split[0].equals("CustomerID")) {
                            customer = Boolean.valueOf(split[1]);
                        }
                    }
                    r.close();
                    buffer.close();
                    content.close();
                }
                catch (MalformedURLException e2) {
                    e2.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d("V1", "membership=" + membership);
                Log.d("V1", "subscription=" + subscription);
                Log.d("V1", "trial=" + trial);
                Log.d("V1", "swings=" + Upload.this.swings);
                Log.d("V1", "single=" + Upload.this.single);
                Log.d("V1", "customer=" + customer);
                // With membership and a subscription, a trial gives 3, remaining swings give 4, a
                // single price gives 5, and anything else gives 6. With membership but no
                // subscription, a single price gives 1 for a customer or 7 otherwise, and no price
                // gives 2. For example, Membership=true, Subscription=false, Single=9.99 and
                // CustomerID=false yield 7.
                if (membership.booleanValue()) {
                    if (subscription.booleanValue()) {
                        if (trial.booleanValue()) {
                            status = 3;
                        } else if (Upload.this.swings > 0) {
                            status = 4;
                        } else if (Upload.this.single > 0.0f) {
                            status = 5;
                        } else {
                            status = 6;
                        }
                    } else if (Upload.this.single > 0.0f) {
                        status = customer.booleanValue() ? 1 : 7;
                    } else {
                        status = 2;
                    }
                }
            }
            Integer mStatus = status;
            return mStatus;
        }
    }

    /**
     * Array adapter over list_item rows that also supplies fast-scroll sections built from the
     * items' initials.
     */
    class MyListAdaptor
            extends ArrayAdapter<String>
            implements SectionIndexer {
        HashMap<String, Integer> alphaIndexer;

        String[] sections;

        public MyListAdaptor(Context c, LinkedList<String> itemList) {
            super(c, R.layout.list_item, itemList);
            this.alphaIndexer = new HashMap<String, Integer>();
            int n = itemList.size();
            int i = 0;
            // remember the last position of each first letter
            while (i < n) {
                String item = itemList.get(i);
                String ch = item.substring(0, 1);
                // Keys are upper-cased initials, and later items overwrite earlier ones: Amy, Bob,
                // Ann gives A at 2 and B at 1. Each item must be at least one character long, or
                // substring throws.
                this.alphaIndexer.put(ch.toUpperCase(), i);
                ++i;
            }
            Set keyList = this.alphaIndexer.keySet();
            ArrayList<String> sectionNames = new ArrayList<String>(keyList);
            // Sections are the distinct initials in sorted order, so section index n maps to the
            // nth initial alphabetically.
            Collections.sort(sectionNames);
            this.sections = new String[sectionNames.size()];
            sectionNames.toArray(this.sections);
        }

        /**
         * Returns the stored position for the section's initial, which is the last item with that
         * initial. An index outside sections throws.
         */
        @Override
        public int getPositionForSection(int section) {
            int selectItem = this.alphaIndexer.get(this.sections[section]).intValue();
            return selectItem;
        }

        /**
         * Every position reports section 0.
         */
        @Override
        public int getSectionForPosition(int arg0) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            String[] arrstring = this.sections;
            return arrstring;
        }
    }

    /**
     * Builds the instructor list for one academy, then shows it as a picker. The arguments are, in
     * order, the academy id, AssignFlag, the academy name and a load flag. doInBackground returns
     * them unchanged, so onPostExecute and the item handler read the same four values as data.
     */
    public class BuildInstructorCursor
            extends AsyncTask<String, String, String[]> {
        ProgressDialog instdialog;
        /**
         * Academy name taken from the instructor rows of an academy other than V1GA or ALL, with
         * the last row read winning. It is used in the title when no name was passed in.
         */
        String tempAcademyName;

        public BuildInstructorCursor() {
        }

        @Override
        protected void onPreExecute() {
            // Cancelling the progress dialog also cancels this task with cancel(true) and ends the
            // activity. onPostExecute then does not run, so no picker follows a cancelled load.
            this.instdialog = new ProgressDialog(Upload.this);
            //loading message
            this.instdialog.setMessage(Upload.this.getString(R.string.Upload3));
            this.instdialog.setCanceledOnTouchOutside(false);
            this.instdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dlg) {
                    Toast.makeText(Upload.this.getApplicationContext(),
                                   Upload.this.getString(R.string.load_cancel),
                                   0).show();
                    BuildInstructorCursor.this.instdialog.dismiss();
                    Upload.this.removeDialog(0);
                    BuildInstructorCursor.this.cancel(true);
                    Upload.this.finish();
                }
            });
            try {
                //show popup loading message
                this.instdialog.show();
            }
            catch (Exception e) {
            }
        }

        @Override
        protected void onPostExecute(final String[] data) {
            String academyName;
            if (this.instdialog != null && this.instdialog.isShowing()) {
                try {
                    //dismiss progress dialog
                    this.instdialog.dismiss();
                }
                catch (Exception e) {
                }
            }
            AlertDialog.Builder instructorPicker = new AlertDialog.Builder(Upload.this);
            // ALL gets a fixed title name, a null passed name falls back to tempAcademyName, and
            // otherwise the passed name is used.
            if (data[0].equals("ALL")) {
                academyName = "Multi Coaching Club";
            } else if (data[2] == null) {
                academyName = this.tempAcademyName;
            } else {
                academyName = data[2];
            }
            instructorPicker.setTitle(Upload.this.getString(R.string.Upload4a) + " " + academyName + " " + Upload.this.getString(R.string.Upload4b));
            // For type 9 swings the picker offers no academy-switch button, only cancel.
            if (Upload.this.SwingType != 9) {
                instructorPicker.setPositiveButton(Upload.this.getString(R.string.select_academy),
                                                   new DialogInterface.OnClickListener() {
                                                       @Override
                                                       public void onClick(DialogInterface dlg, int sumthin) {
                                                           dlg.cancel();
                                                           try {
                                                               new BuildAcademyCursor().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL[0]);
                                                           }
                                                           catch (Exception e) {
                                                           }
                                                       }
                                                   });
            }
            instructorPicker.setNegativeButton(Upload.this.getString(R.string.cancel),
                                               new DialogInterface.OnClickListener() {
                                                   @Override
                                                   public void onClick(DialogInterface dlg, int sumthin) {
                                                       dlg.cancel();
                                                       Upload.this.finish();
                                                   }
                                               });
            instructorPicker.setCancelable(false);
            // The items come from myInstructors_List, while the handler reads myInstructors at the
            // tapped index. Both are built row for row, so the positions match.
            instructorPicker.setItems(Upload.this.myInstructors_List.toArray(new CharSequence[Upload.this.myInstructors_List.size()]),
                                      new DialogInterface.OnClickListener() {
                                          @Override
                                          public void onClick(DialogInterface dlg, int sumthin) {
                                              // With AssignFlag "1", the tap assigns the existing
                                              // swing to the chosen instructor using the cursor's
                                              // id and name columns and ends the activity at once.
                                              // The assignment finishes in the background and
                                              // reports by toast.
                                              if (data[1].equals("1")) {
                                                  // assign the already uploaded swing to the chosen instructor
                                                  dlg.dismiss();
                                                  Upload.this.myInstructors.moveToPosition(sumthin);
                                                  try {
                                                      Upload.this.new AssignVideo(Upload.this.SwingID, Upload.this.myInstructors.getString(1), Upload.this.Login_String, data[0], Upload.this.myInstructors.getString(2)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                                                  }
                                                  catch (Exception e) {
                                                      e.printStackTrace();
                                                  }
                                                  Upload.this.finish();
                                                  return;
                                              }
                                              Upload.this.myInstructors.moveToPosition(sumthin);
                                              // An empty or null academy id, instructor id or
                                              // name, or a missing uploadIntent, stops the flow
                                              // with an error toast and ends the activity.
                                              if (data[0].equals("")
                                                      || Upload.this.myInstructors.getString(1).equals("")
                                                      || Upload.this.myInstructors.getString(2).equals("")
                                                      || Upload.this.uploadIntent == null
                                                      || data[0] == null
                                                      || Upload.this.myInstructors.getString(1) == null
                                                      || Upload.this.myInstructors.getString(2) == null) {
                                                  dlg.dismiss();
                                                  Toast.makeText(Upload.this.getApplicationContext(),
                                                                 Upload.this.getString(R.string.Upload7), 1).show();
                                                  Upload.this.finish();
                                                  return;
                                              }
                                              Upload.this.uploadIntent.putExtra("AssignInstructor", Upload.this.myInstructors.getString(1));
                                              Upload.this.uploadIntent.putExtra("AssignAcademy", data[0]);
                                              Upload.this.uploadIntent.putExtra("AssignName", data[2]);
                                              // For V1GA and ALL the name column holds the label
                                              // with its price suffix, for example "Coach A -
                                              // $25", and that text is what goes into
                                              // AssignInstructorName.
                                              Upload.this.uploadIntent.putExtra("AssignInstructorName", Upload.this.myInstructors.getString(2));
                                              // The chosen academy becomes the saved AcademyID
                                              // unless it is the default academy or ALL. The
                                              // commit that follows also writes any SplashVersion
                                              // reset left pending by the academy picker.
                                              if (!data[0].equals(Upload.this.getString(R.string.default_academy)) && !data[0].equals("ALL")) {
                                                  Upload.this.editor.putString("AcademyID", data[0]);
                                                  Upload.this.editor.putString("AcademyName", data[2]);
                                              }
                                              Upload.this.editor.commit();
                                              // For V1GA and ALL, a real instructor (id other than
                                              // "-1") first opens InstructorProfile with request
                                              // code 0, and onActivityResult then decides between
                                              // upload and billing. The Unassigned row skips the
                                              // profile and starts the upload directly.
                                              if ((data[0].equals("V1GA") || data[0].equals("ALL"))
                                                      && !Upload.this.myInstructors.getString(1).equals("-1")) {
                                                  // show the instructor profile first
                                                  Upload.this.Login_AcademyID = data[0];
                                                  Intent myProfile2 = new Intent(Upload.this, InstructorProfile.class);
                                                  myProfile2.putExtra("InstructorID", Upload.this.myInstructors.getString(1));
                                                  if (data[0].equals("V1GA")) {
                                                      myProfile2.putExtra("AccountID", Upload.this.Login_String);
                                                  } else {
                                                      myProfile2.putExtra("AccountID", Upload.this.Login_String2);
                                                  }
                                                  myProfile2.putExtra("AcademyID", Upload.this.Login_AcademyID);
                                                  Upload.this.startActivityForResult(myProfile2, 0);
                                                  return;
                                              }
                                              dlg.dismiss();
                                              Upload.this.startActivity(Upload.this.uploadIntent);
                                              Upload.this.finish();
                                          }
                                      });
            // An empty cursor means no instructors and no Unassigned row, which happens only with
            // AssignFlag "1". The activity then ends with a toast instead of showing an empty
            // picker.
            if (Upload.this.myInstructors.getCount() > 0) {
                Upload.this.alert = instructorPicker.create();
                try {
                    // Fast scroll is enabled on API 11 and later, where these ListView calls
                    // exist, and the scroll handle stays hidden until the list is scrolled.
                    if (Build.VERSION.SDK_INT >= 11) {
                        Upload.this.alert.getListView().setFastScrollEnabled(true);
                        Upload.this.alert.getListView().setFastScrollAlwaysVisible(false);
                    }
                    if (!Upload.this.isFinishing()) {
                        Upload.this.alert.show();
                    }
                }
                catch (Exception dia2) {
                    dia2.printStackTrace();
                }
                return;
            }
            //gets back to menu, no instructors
            Upload.this.finish();
            Toast.makeText(Upload.this.getApplicationContext(), Upload.this.getString(R.string.Upload8), 1).show();
        }

        /**
         * Creates a fresh cursor and clears the shared list on every run, so a second picker never
         * shows rows from the first.
         */
        @Override
        protected String[] doInBackground(String ... arg0) {
            String[] columns = new String [] {"_id","InstructorID","InstructorName"};
            Upload.this.myInstructors = new MatrixCursor(columns);
            Upload.this.myInstructors_List.clear();
            // Only the upload route, with AssignFlag other than "1", gets the Unassigned row with
            // id "-1", placed first at position 0.
            if (!arg0[1].equals("1")) {
                //adds unassigned
                Object[] add_row = new Object[]{Integer.valueOf(-1)
                                            ,"-1"
                                            ,Upload.this.getString(R.string.unassigned)};
                Upload.this.myInstructors.addRow(add_row);
                Upload.this.myInstructors_List.add(Upload.this.getString(R.string.unassigned));
            }
            int line_cnt = 0;

            // With a load flag other than "True", no request is made and the list holds only the
            // optional Unassigned row.
            if (arg0[3].equals("True")) {
                //gets Instructor List from web service
                try {
                    URL URLOBJ2;
                    // V1GA requests send Login_String and no sport id. Every other academy sends
                    // the sport id and Login_String2.
                    if (arg0[0].equals("V1GA")) {
                        URLOBJ2 = new URL(
                                "https://portal.example/android/academies_pros_new.asp?AccountID=" + Upload.this.Login_String + "&AcademyID=" +
                                        arg0[0]);
                    } else {
                        URLOBJ2 =
                                new URL("https://portal.example/android/academies_pros_new.asp?SportID=" + Upload.this.getString(R.string.sportID) +
                                        "&AccountID=" + Upload.this.Login_String2 + "&AcademyID=" + arg0[0]);
                    }

                    Log.d("V1", URLOBJ2.toString());
                    URLConnection conn = URLOBJ2.openConnection();
                    //waits 3 seconds for server to respond
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(15000);
                    InputStream _is = conn.getInputStream();
                    //uses bufferreader to get data
                    BufferedInputStream BIS = new BufferedInputStream(_is);
                    BufferedReader BR2 = new BufferedReader(new InputStreamReader(BIS, "UTF-8"), 8192);
                    String line;

                    while ((line = BR2.readLine()) != null) {
                        //separate professional information
                        String[] RowData = line.split("=");
                        Object[] add_row2;
                        //adds it to row
                        if (arg0[0].equals("V1GA") || arg0[0].equals("ALL")) {
                            add_row2 = new Object[]{line_cnt, RowData[0], RowData[1] + " - $" + RowData[2]};
                        } else {
                            tempAcademyName = RowData[2];
                            add_row2 = new Object[]{line_cnt, RowData[0], RowData[1].replace("+", " ")};
                        }
                        // line_cnt numbers only the server rows, starting from 0. The Unassigned
                        // row keeps _id -1.
                        ++line_cnt;
                        Upload.this.myInstructors_List.add(RowData[1]);
                        Upload.this.myInstructors.addRow(add_row2);
                    }
                    BR2.close();
                    BIS.close();
                    _is.close();
                }
                catch (SocketTimeoutException e) {
                    // The toast has to run on the UI thread. The early return passes the arguments
                    // on, so onPostExecute still shows whatever rows were read before the failure.
                    Upload.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Upload.this.getApplicationContext(),
                                           Upload.this.getString(R.string.Upload7),
                                           1).show();
                        }
                    });
                    return arg0;
                }
                catch (Exception e) {
                    Upload.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Upload.this.getApplicationContext(),
                                           Upload.this.getString(R.string.Upload7),
                                           1).show();
                        }
                    });
                    return arg0;
                }
                return arg0;
            }
            return arg0;
        }
    }

    /**
     * Builds the academy picker from fixed entries followed by academies from the server. A tap
     * runs the membership check for the chosen academy with whereToGo true and AssignFlag "0".
     */
    public class BuildAcademyCursor
            extends AsyncTask<URL, Void, Long> {
        ProgressDialog instdialog2;

        public BuildAcademyCursor() {
        }

        @Override
        protected void onPreExecute() {
            this.instdialog2 = new ProgressDialog(Upload.this);
            this.instdialog2.setMessage(Upload.this.getString(R.string.Upload1));
            this.instdialog2.setCanceledOnTouchOutside(false);
            // Cancelling the progress dialog shows a toast, cancels the task with cancel(true) and
            // ends the activity. onPostExecute then does not run, so no picker follows.
            this.instdialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dlg) {
                    Toast.makeText(Upload.this.getApplicationContext(),
                                   Upload.this.getString(R.string.load_cancel),
                                   0).show();
                    BuildAcademyCursor.this.instdialog2.dismiss();
                    Upload.this.removeDialog(0);
                    BuildAcademyCursor.this.cancel(true);
                    Upload.this.finish();
                }
            });
            try {
                //show progress dialog
                this.instdialog2.show();
                //catch any error
            }
            catch (Exception e) {
            }
        }

        @Override
        protected void onPostExecute(Long result) {
            // the academy list is only offered while the progress dialog is up
            if (this.instdialog2 == null || !this.instdialog2.isShowing()) {
                return;
            }
            try {
                //dismiss progress dialog
                this.instdialog2.dismiss();
            }
            catch (Exception e2) {
            }
            Upload upload = Upload.this;
            //number of academies
            upload.academiesCount = Upload.this.myAcademies.getCount();
            AlertDialog.Builder academyPicker = new AlertDialog.Builder(Upload.this);
            academyPicker.setTitle(Upload.this.getString(R.string.Upload2));
            academyPicker.setNegativeButton(Upload.this.getString(R.string.cancel),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dlg, int sumthin) {
                                                    dlg.cancel();
                                                    Upload.this.finish();
                                                }
                                            });
            academyPicker.setCancelable(false);
            // Display labels differ from the cursor's name column for the fixed rows. For example,
            // the V1GA row shows the academy resource string but passes "Home Coaching Club" to
            // the check as the name.
            academyPicker.setItems(Upload.this.myAcademies_List.toArray(new CharSequence[Upload.this.myAcademies_List.size()]),
                                   new DialogInterface.OnClickListener() {
                                       @Override
                                       public void onClick(DialogInterface dlg, int sumthin) {
                                           Upload.this.myAcademies.moveToPosition(sumthin);
                                           dlg.dismiss();
                                           // The XXX row is the add-academy entry. It hands the
                                           // swing and academy to AcademySearch and ends this
                                           // activity.
                                           if (Upload.this.myAcademies.getString(1).equals("XXX")) {
                                               Intent academySearch = new Intent(Upload.this, AcademySearch.class);
                                               academySearch.putExtra("swing_id", Upload.this.SwingID);
                                               academySearch.putExtra("academy", Upload.this.Academy);
                                               Upload.this.startActivity(academySearch);
                                               Upload.this.finish();
                                               return;
                                           }
                                           // A different academy resets SplashVersion in the
                                           // editor without a commit. It is written only if the
                                           // flow later reaches the instructor tap that commits
                                           // the editor.
                                           if (!Upload.this.currentAcademyID.equals(Upload.this.myAcademies.getString(1))) {
                                               Upload.this.editor.putString("SplashVersion", "0");
                                           }
                                           try {
                                               Upload.this.doMembershipCheck(true, Upload.this.myAcademies.getString(1), "0", Upload.this.myAcademies.getString(2));
                                           }
                                           catch (Exception e) {
                                           }
                                       }
                                   });
            Upload.this.alert = academyPicker.create();
            try {
                if (Build.VERSION.SDK_INT >= 11) {
                    Upload.this.alert.getListView().setFastScrollEnabled(true);
                    Upload.this.alert.getListView().setFastScrollAlwaysVisible(false);
                }
                if (!Upload.this.isFinishing()) {
                    Upload.this.alert.show();
                }
            }
            catch (Exception dia22) {
            }
        }

        @Override
        protected Long doInBackground(URL ... arg0) {
            int line_cnt = 0;
            String[] columns = new String []{"_id","AcademyID","AcademyName"};
            Upload.this.myAcademies_List.clear();
            Upload.this.myAcademies = new MatrixCursor(columns);
            // The add-academy row always comes first, with _id -3 and AcademyID XXX, so position 0
            // of the picker is always that entry.
            Object[] buffer = new Object[]{Integer.valueOf(-3),"XXX","(" + Upload.this.getString(R.string.add_academy) + ")"};
            Upload.this.myAcademies.addRow(buffer);
            Upload.this.myAcademies_List.add("(" + Upload.this.getString(R.string.add_academy) + ")");
            // Outside the rightviewpro package, V1GA is added when Login_String is set and ALL
            // when Login_String2 is set. Inside that package, RVPA is added when Login_String2 is
            // set.
            if (!Upload.this.getPackageName().equals("com.v1.rightviewpro")) {
                if (!Upload.this.Login_String.equals("0")) {
                    buffer = new Object[3];
                    buffer[0] = Integer.valueOf(-2);
                    buffer[1] = "V1GA";
                    buffer[2] = "Home Coaching Club";
                    Upload.this.myAcademies.addRow(buffer);
                    Upload.this.myAcademies_List.add(Upload.this.getString(R.string.academy));
                }
                if (!Upload.this.Login_String2.equals("0")) {
                    buffer = new Object[]{Integer.valueOf(-1),"ALL","Multi Coaching Club"};
                    Upload.this.myAcademies.addRow(buffer);
                    Upload.this.myAcademies_List.add(Upload.this.getString(R.string.sports_academy));
                }
            } else if (!Upload.this.Login_String2.equals("0")) {
                Object[] add_row = new Object[]{Integer.valueOf(-1), "RVPA", "Partner Coaching Club"};
                Upload.this.myAcademies.addRow(add_row);
                Upload.this.myAcademies_List.add("Partner Coaching Club");
            }

            try {
                //gets Academy List from web service
                URL URLOBJ;
                // The v1sports package takes its sport id from the v1sports_SportID preference,
                // falling back to the sportID resource. Other packages use the resource directly.
                if (Upload.this.getPackageName().equals("com.v1.v1sports")) {
                    URLOBJ = new
                            URL("https://portal.example/android/academies.asp?SportID=" + Upload.this.app_preferences.getString(
                            "v1sports_SportID", Upload.this.getString(R.string.sportID)) + "&AccountID=" + Upload.this.Login_String2);
                } else {
                    URLOBJ =
                            new URL("https://portal.example/android/academies.asp?SportID=" + Upload.this.getString(R.string.sportID) +
                                    "&AccountID=" + Upload.this.Login_String2);
                }
                Log.d("V1", URLOBJ.toString());
                URLConnection UC = URLOBJ.openConnection();
                //waits 3 seconds for server to respond
                UC.setConnectTimeout(3000);
                UC.setReadTimeout(15000);
                InputStream _is = UC.getInputStream();
                //uses bufferreader to get data
                BufferedInputStream BIS = new BufferedInputStream(_is);
                BufferedReader BR = new BufferedReader(new InputStreamReader(BIS, "UTF-8"), 8192);
                String line;

                while ((line = BR.readLine()) != null) {
                    // A line that is only "0" carries no academy and is skipped. RVPA rows from
                    // the server are skipped too, so that academy appears only through the fixed
                    // row.
                    if (line.equals("0")) {
                        continue;
                    }
                    //separate academy information
                    String[] RowData = line.split("=");
                    if (RowData[0].equals("RVPA")) {
                        continue;
                    }
                    //adds it to row
                    buffer = new Object[]{line_cnt, RowData[0], RowData[1]};
                    // Server lines are id=name, so "ABC=Some Club" becomes the row {n, ABC, Some
                    // Club} with the label "Some Club". line_cnt counts only these rows, starting
                    // from 0.
                    ++line_cnt;
                    Upload.this.myAcademies.addRow(buffer);
                    Upload.this.myAcademies_List.add(RowData[1]);
                }
                BR.close();
                BIS.close();
                _is.close();
            }
            catch (SocketTimeoutException e) {
                // On failure the fixed rows remain, so the picker still opens with them after the
                // toast.
                Upload.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Upload.this.getApplicationContext(),
                                       Upload.this.getString(R.string.Upload14),
                                       1).show();
                    }
                });
            }
            catch (Exception e) {
                e.printStackTrace();
                Upload.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Upload.this.getApplicationContext(),
                                       Upload.this.getString(R.string.Upload14),
                                       1).show();
                    }
                });
            }
            return null;
        }
    }

    /**
     * Builds and shows the student picker that the pro app uses to move a swing. The chosen
     * student's email and name go into uploadIntent with moveCommand true before the upload screen
     * starts.
     */
    public class BuildMoveCursor
            extends AsyncTask<URL, Void, Long> {
        ProgressDialog instdialog2;

        public BuildMoveCursor() {
        }

        @Override
        protected void onPreExecute() {
            this.instdialog2 = new ProgressDialog(Upload.this);
            this.instdialog2.setMessage(Upload.this.getString(R.string.Upload1));
            this.instdialog2.setCanceledOnTouchOutside(false);
            // Cancelling the progress dialog cancels the task with cancel(true) and ends the
            // activity, so onPostExecute and the student picker do not follow.
            this.instdialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dlg) {
                    Toast.makeText(Upload.this.getApplicationContext(),
                                   Upload.this.getString(R.string.load_cancel),
                                   0).show();
                    BuildMoveCursor.this.instdialog2.dismiss();
                    Upload.this.removeDialog(0);
                    BuildMoveCursor.this.cancel(true);
                    Upload.this.finish();
                }
            });
            try {
                this.instdialog2.show();
            }
            catch (Exception e) {
            }
        }

        @Override
        protected void onPostExecute(Long result) {
            // the student list is only offered while the progress dialog is up
            if (this.instdialog2 == null || !this.instdialog2.isShowing()) {
                return;
            }
            try {
                this.instdialog2.dismiss();
            }
            catch (Exception dia2) {
            }
            Upload upload = Upload.this;
            // The student count includes the own-locker row added first.
            upload.studentsCount = Upload.this.myStudents.getCount();
            AlertDialog.Builder groupPicker = new AlertDialog.Builder(Upload.this);
            groupPicker.setTitle(Upload.this.getString(R.string.choose_student_move));
            groupPicker.setNegativeButton(Upload.this.getString(R.string.cancel),
                                          new DialogInterface.OnClickListener() {
                                              @Override
                                              public void onClick(DialogInterface dlg, int sumthin) {
                                                  dlg.cancel();
                                                  Upload.this.finish();
                                              }
                                          });
            groupPicker.setCancelable(false);
            groupPicker.setItems(Upload.this.myStudents_List.toArray(new CharSequence[Upload.this.myStudents_List.size()]),
                                 new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(DialogInterface dlg, int sumthin) {
                                         Upload.this.myStudents.moveToPosition(sumthin);
                                         Upload.this.uploadIntent.putExtra("moveCommand", true);
                                         Upload.this.uploadIntent.putExtra("moveEmail", Upload.this.myStudents.getString(3));
                                         // The first row, with _id -3, is the user's own entry, so
                                         // its move name comes from the FullName preference
                                         // instead of the locker label in the cursor.
                                         if (Upload.this.myStudents.getInt(0) == -3) {
                                             Upload.this.uploadIntent.putExtra("moveName", Upload.this.app_preferences.getString("FullName", ""));
                                         } else {
                                             Upload.this.uploadIntent.putExtra("moveName", Upload.this.myStudents.getString(2));
                                         }
                                         // The move keeps the current academy id and name as the
                                         // assignment target on the upload screen.
                                         Upload.this.uploadIntent.putExtra("AssignAcademy", Upload.this.currentAcademyID);
                                         Upload.this.uploadIntent.putExtra("AssignName", Upload.this.currentAcademyName);
                                         dlg.dismiss();
                                         Upload.this.startActivity(Upload.this.uploadIntent);
                                         Upload.this.finish();
                                     }
                                 });
            Upload.this.alert = groupPicker.create();
            try {
                if (Build.VERSION.SDK_INT >= 11) {
                    Upload.this.alert.getListView().setFastScrollEnabled(true);
                    Upload.this.alert.getListView().setFastScrollAlwaysVisible(false);
                }
                if (!Upload.this.isFinishing()) {
                    Upload.this.alert.show();
                }
            }
            catch (Exception dia22) {
            }
        }

        @Override
        protected Long doInBackground(URL ... arg0) {
            String[] columns = new String []{"_id","StudentID","StudentName","StudentEmail"};
            Upload.this.myStudents_List.clear();
            Upload.this.myStudents = new MatrixCursor(columns);
            // The own-entry row comes first, with the Login_String2 id and the saved emailAddress,
            // so position 0 always refers to the user's own locker.
            Object[] v2 = new Object[]{Integer.valueOf(-3),Upload.this.Login_String2,Upload.this.getString(R.string.my_locker),Upload.this.app_preferences.getString("emailAddress","")};
            Upload.this.myStudents.addRow(v2);
            Upload.this.myStudents_List.add(Upload.this.getString(R.string.my_locker));
            try {
                Cursor studentCursor = Upload.this.getContentResolver().query(Uri.parse("content://" + Upload.this.getPackageName() + ".library.db/fetch_students/"),
                                                                              null,
                                                                              null,
                                                                              null,
                                                                              null);
                if (studentCursor != null) {
                    int i = 0;
                    // Each student row takes AccountID_ISA, the first and last name joined by a
                    // space, and Email. The list label repeats the joined name, which keeps list
                    // and cursor aligned.
                    while (i < studentCursor.getCount()) {
                        v2 = new Object[]{i, studentCursor.getInt(studentCursor.getColumnIndexOrThrow("AccountID_ISA")), studentCursor.getString(studentCursor.getColumnIndexOrThrow("FirstName")) + " " + studentCursor.getString(
                                studentCursor.getColumnIndexOrThrow("LastName")), studentCursor.getString(studentCursor.getColumnIndexOrThrow("Email"))};
                        Upload.this.myStudents.addRow(v2);
                        Upload.this.myStudents_List.add(studentCursor.getString(studentCursor.getColumnIndexOrThrow("FirstName")) + " " + studentCursor.getString(
                                studentCursor.getColumnIndexOrThrow("LastName")));
                        studentCursor.moveToNext();
                        ++i;
                    }
                    studentCursor.close();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                // A failed query leaves at least the own-locker row, so the picker still opens
                // after the toast.
                Upload.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Upload.this.getApplicationContext(),
                                       Upload.this.getString(R.string.Upload14),
                                       1).show();
                    }
                });
            }
            return null;
        }
    }
}
