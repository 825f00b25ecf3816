/*
 * Uploads a recorded swing video and its companion files (thumbnail, voice memo, JSON data,
 * wrap-up file) to an FTP server, then registers the upload with a web service and records the
 * outcome in the app's content provider. onCreate reads the intent extras and starts one of three
 * AsyncTask chains: UploadLesson_ISA then PostUpload_Lesson for lessons, UploadFile then
 * PostUpload for the "V1GA" academy, and UploadFile_ISA then PostUpload for every other academy.
 * Each FTP task streams its files in 64 KB chunks, drives a shared ProgressDialog, and on success
 * starts its post task from onPostExecute. The post task copies the thumbnail and video to
 * server-assigned names and writes the database rows. Upload state such as SwingID, orientation,
 * timeStamp and the live ftpClient lives in activity fields that the tasks, the dialog buttons and
 * the back-key handler all share.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.LegacyAPI.LegacyPostUploadLessonService;
import com.v1.v1golf2.library.LegacyAPI.LegacyPostUploadService;
import com.v1.v1golf2.library.tasks.RefreshLockerHashTask;
import com.v1.v1golf2.library.util.UriHelper;
import com.v1.v1golf2.library.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.net.ftp.FTPClient;

/**
 * The activity has no layout of its own; it shows only a managed progress dialog while background
 * tasks run. On most paths the last task's onPostExecute calls finish(), and the back key and the
 * dialog's Cancel button also close it.
 */
public class UploadVideo extends BaseActivity {

    /**
     * Default shared preferences and one editor over them. The editor stores the last chosen
     * instructor and the lockerChanged flag, and each write is followed by commit().
     */
    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;

    private V1GolfLib application;

    RefreshLockerTask_Upload RefreshLockerTask_Upload;

    /**
     * Handles to the running tasks, so the dialog's Cancel buttons can reach them. Each is null
     * unless onCreate or an earlier task started it, which is why the buttons test for null first.
     */
    UploadFile UploadFile;
    UploadFile_ISA UploadFile_ISA;
    UploadLesson_ISA UploadLesson_ISA;
    PostUpload PostUpload;
    PostUpload_Lesson PostUpload_Lesson;

    /**
     * Holds whichever ProgressDialog onCreateDialog built most recently. The upload tasks update
     * it from onProgressUpdate and check isShowing() before they dismiss it.
     */
    ProgressDialog mProgressBar;
    /**
     * timeStamp is the whole number of seconds in currentTime_1, fixed once in onCreate. Every
     * file of one upload uses it in its remote name, and it is stored as the record's Date, so all
     * of them share the same value.
     */
    Date currentTime_1;
    String path = "", filename = "",mp4_filename="", desc = "", timeStamp;

    /**
     * Account ids read from preferences in onCreate, "0" when missing. Login_String goes to the
     * "V1GA" upload and Login_String2 to the other two; both are written into the created video
     * row.
     */
    String Login_String = "", Login_String2 = "";

    //lesson strings
    String SwingID = "", SportID = "", StudentName = "", StudentEmail = "", StudentPhone = "";
    /**
     * Read from the "fb_fanpage" extra for lessons and passed unchanged to the lesson upload
     * service.
     */
    int FBFlag = 0;
    /**
     * Mode flags read from the intent. isLesson chooses the lesson chain, isMove makes PostUpload
     * call the move service instead of an upload, and isDistance keeps SwingID free of the "-"
     * prefix during a lesson upload.
     */
    Boolean isLesson=false;
    Boolean isDistance=false;
    Boolean isMove=false;
    /**
     * AssignInstructor equal to "-1" means no instructor was chosen. PostUpload then calls the
     * upload variants without an instructor, and the success toast leaves out the instructor name.
     */
    String AssignAcademy = "", AssignName = "", AssignInstructor = "", AssignInstructorName = "", moveEmail, moveName;
    /**
     * Rotation read from the swing's database row by UploadFile or UploadFile_ISA. It is 0 when
     * nothing sets it, meaning no ffmpeg rotation. It is also saved into the new video row.
     */
    int orientation=0;

    /**
     * Created by whichever upload task runs. It is kept as a field so StopFTP can log out and
     * disconnect it when the back key is pressed mid-transfer.
     */
    FTPClient ftpClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature only works before any content is added to the window, so it comes
        // right after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        application = (V1GolfLib) getApplication();

        //keep the screen on while uploading
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FlurryAgent.onPageView();

        // The extras are used without a null check, so the starting intent must carry at least
        // "Path", "Description" and "AssignAcademy".
        Bundle extras = getIntent().getExtras();

        String fullscreen = extras.getString("FromAnalyzer");

        //fullscreen in analyzer
        if (fullscreen != null) {
            if (fullscreen.equals("true")) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        filename = extras.getString("Path");

        // Swaps the last three characters of the name for "mp4". For example, "swing42.mov"
        // becomes "swing42.mp4". The names are assumed to end in a three-letter extension.
        mp4_filename=filename.substring(0,filename.length()-3)+"mp4";


        app_preferences = PreferenceManager.getDefaultSharedPreferences(this);

        editor = app_preferences.edit();


        currentTime_1 = new Date();
        // TimeUnit.SECONDS.convert truncates the milliseconds, so 1,500 ms gives 1 second. The ""
        // + prefix turns the long into its decimal text.
        timeStamp = "" + TimeUnit.SECONDS.convert(currentTime_1.getTime(), TimeUnit.MILLISECONDS);


        // If a converted .mp4 of the same swing is already on disk, the upload uses it instead of
        // the original file named in "Path".
        File myTempFile = new File(StorageManager.getProperFilePath(mp4_filename));

        if(myTempFile.exists()){
            filename=mp4_filename;
        }

        desc = extras.getString("Description");
        AssignAcademy = extras.getString("AssignAcademy");
        AssignName = extras.getString("AssignName");
        AssignInstructor = extras.getString("AssignInstructor");
        AssignInstructorName = extras.getString("AssignInstructorName");

        // Bundle.getBoolean returns false when the key is missing, so a plain assignment upload
        // needs neither extra.
        isLesson = extras.getBoolean("isLesson");
        isMove = extras.getBoolean("moveCommand");


        // A move needs only the target athlete's email and name. The lesson fields and the
        // instructor name parsing are skipped, and the move then goes through the same FTP task as
        // an ordinary upload.
        if(isMove){
            moveEmail = extras.getString("moveEmail");
            moveName = extras.getString("moveName");
        }else {
            if(isLesson) {
                SwingID = extras.getString("swing_id");

                // Trims the seven-character "_lesson" suffix. For example, "4521_lesson" becomes
                // "4521". PostUpload_Lesson.onPostExecute adds the suffix back to find the inbox
                // row.
                if (SwingID.contains("_lesson")) {
                    SwingID = SwingID.substring(0, SwingID.length() - 7);
                }

                SportID = extras.getString("sport_id");
                StudentName = extras.getString("student_name");
                StudentEmail = extras.getString("student_email");
                // The default "" makes PostUpload_Lesson call the upload variant without a phone
                // number.
                StudentPhone = extras.getString("student_phone", "");
                FBFlag = extras.getInt("fb_fanpage");

                isDistance = extras.getBoolean("distanceFlag");
            }else {

                // "-1" means no instructor, so AssignInstructorName is kept exactly as it arrived.
                if (AssignInstructor.equals("-1")) {

                } else {
                    String[] temp = null;
                    // Reorders a "Last, First" display name into "First Last". "Smith, John" gives
                    // "John Smith". "Smith, John - $40" first drops the " - $40" part. "Smith,
                    // John*" drops everything from the asterisk. A name without a comma stays
                    // unchanged.
                    temp = AssignInstructorName.split(",");
                    String instructor;

                    if(temp.length>1){
                        if (temp[1].trim().contains("$")) {

                            // Only the text before the first " - " is kept when the first-name
                            // part carries a "$" price tag.
                            String[] temp2 = temp[1].trim().split(" - ");

                            instructor = temp2[0].trim();
                        } else {
                            instructor = temp[1].trim();
                        }

                        if(instructor.contains("*")){
                            // split takes a regex, so the asterisk is escaped. Only the text
                            // before the first "*" survives.
                            String[] temp3 = instructor.split("\\*");
                            instructor = temp3[0].trim();
                        }

                        AssignInstructorName = instructor + " " + temp[0].trim();
                    }
                }
            }
        }


        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // Both keys fall back to "0" when no one is logged in. The values become the account part
        // of the remote file names.
        Login_String = settings.getString("LoggedInUser", "0");
        Login_String2 = settings.getString("LoggedInUser_ISA", "0");

        String ffmpeg_dir = "/data/data/" + Utils.getAppNsForDirs(getBaseContext()) + "/lib";

        try {
            android.content.pm.ApplicationInfo appInfo =
                    this.getPackageManager().getApplicationInfo(this.getPackageName(),
                            android.content.pm.PackageManager.GET_SHARED_LIBRARY_FILES);
            ffmpeg_dir = appInfo.nativeLibraryDir;

        } catch (android.content.pm.PackageManager.NameNotFoundException e) {

        }

        // Chooses the upload chain. Each branch shows a dialog id that its task and the matching
        // Cancel button also use. dismissDialog must receive the same id that was passed to
        // showDialog, or the framework throws.
        if (isLesson == true) {

            showDialog(PROGRESS_DIALOG2);

            UploadLesson_ISA = new UploadLesson_ISA();

            Log.d("V1", "the filename = " + filename);

            try {
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks, such as
                // StopFTP from the back key, instead of waiting in the default serial queue. The
                // four parameters arrive as urls[0..3]; the task overwrites urls[3] with the file
                // size.
                UploadLesson_ISA.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filename, desc, Login_String2, AssignAcademy);

            } catch (Exception ex) {
            }

        } else {

            // "V1GA" uploads go to the second FTP host through UploadFile and use PROGRESS_DIALOG.
            // Every other academy uses UploadFile_ISA and PROGRESS_DIALOG2.
            if (AssignAcademy.equals("V1GA")) {

                showDialog(PROGRESS_DIALOG);
                UploadFile = new UploadFile();
                try {
                    // The fourth parameter is left empty because UploadFile replaces urls[3] with
                    // the file size before using it.
                    UploadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filename, desc, Login_String, "");
                } catch (Exception ex) {
                }
            } else {

                showDialog(PROGRESS_DIALOG2);
                UploadFile_ISA = new UploadFile_ISA();

                try {
                    UploadFile_ISA.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filename, desc, Login_String2, AssignAcademy);
                } catch (Exception ex) {
                }

            }

            //tell flurry an assignment has been made

            Map<String, String> parameters = new HashMap<String, String>();
            // The analytics event and the saved instructor choice are recorded only on the
            // non-lesson path, and they are recorded as soon as the upload starts, whatever its
            // result.
            parameters.put("Academy", AssignAcademy);
            parameters.put("InstructorID", AssignInstructor);
            parameters.put("InstructorName", AssignInstructorName);

            FlurryAgent.onEvent("Uploading Video", parameters);


            // Remembers the instructor id and the reformatted name so they can be read back from
            // preferences later.
            editor.putString("InstructorName", AssignInstructorName);
            editor.putString("InstructorID", AssignInstructor);
            editor.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The analytics session opens in onStart and closes in onStop, so each visible period of
        // the activity is one session.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
    }

    @Override
    public void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }

    /**
     * Ids for the managed dialogs. The same id must reach both showDialog and dismissDialog.
     */
    static final int PROGRESS_DIALOG = 0, PROGRESS_DIALOG2 = 1, PROGRESS_DIALOG3 = 2, PROGRESS_DIALOG4 = 3;

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {

        // showDialog calls this once per id and reuses the returned instance afterwards. Each case
        // overwrites mProgressBar, so the field always points at the dialog built most recently.
        switch (id) {
            case PROGRESS_DIALOG:

                mProgressBar = new ProgressDialog(this);
                mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressBar.setTitle(getString(R.string.Upload9));
                mProgressBar.setMessage(getString(R.string.DEV4));
                // The dialog cannot be closed by back or outside taps. Its Cancel button is the
                // only way to stop the transfer through the dialog.
                mProgressBar.setCancelable(false);
                mProgressBar.setButton(getString(R.string.cancel),
                        new Dialog.OnClickListener() {
                            // cancel(true) interrupts the worker thread and makes isCancelled()
                            // true, so the copy loops stop at their next chunk. A cancelled
                            // AsyncTask never runs onPostExecute, so the post-upload task is never
                            // started. finish() then closes the activity.
                            public void onClick(DialogInterface dialog, int which) {
                                //abort AsyncTask
                                if (UploadFile_ISA == null) {
                                    //do nothing
                                } else {
                                    UploadFile_ISA.cancel(true);

                                }
                                if (UploadFile != null) {
                                    UploadFile.cancel(true);
                                }

                                finish();
                            }
                        });
                return mProgressBar;


            // Used by both UploadLesson_ISA and UploadFile_ISA, so its button cancels whichever of
            // those two tasks exists.
            case PROGRESS_DIALOG2:

                mProgressBar = new ProgressDialog(this);
                mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressBar.setTitle(getString(R.string.Upload9));
                mProgressBar.setCancelable(false);
                mProgressBar.setMessage(getString(R.string.DEV4));
                mProgressBar.setButton(getString(R.string.cancel),
                        new Dialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //abort AsyncTask
                                if (UploadFile_ISA == null) {
                                    //do nothing
                                } else {
                                    UploadFile_ISA.cancel(true);

                                }
                                if (UploadLesson_ISA != null) {
                                    UploadLesson_ISA.cancel(true);
                                }

                                finish();
                            }
                        });
                return mProgressBar;

            // Like PROGRESS_DIALOG2, but its button cancels only UploadFile_ISA.
            case PROGRESS_DIALOG3:

                mProgressBar = new ProgressDialog(this);
                mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressBar.setTitle(getString(R.string.Upload9));
                mProgressBar.setCancelable(false);
                mProgressBar.setMessage(getString(R.string.DEV4));
                mProgressBar.setButton(getString(R.string.cancel),
                        new Dialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //abort AsyncTask

                                if (UploadFile_ISA == null) {
                                    //do nothing
                                } else {
                                    UploadFile_ISA.cancel(true);

                                }

                                finish();
                            }
                        });
                return mProgressBar;

            default:
                return null;
        }
    }

    /**
     * A locker refresh task that closes the activity once the base class's onPostExecute has run.
     * It takes the activity to pass to RefreshLockerHashTask.
     */
    public class RefreshLockerTask_Upload extends RefreshLockerHashTask {

        public RefreshLockerTask_Upload(Activity activity) {
            super(activity);
        }

        @Override
        protected void onPostExecute(final String success) {

            // The base class's result handling runs first. finish() comes after it so that
            // handling runs before the activity starts closing.
            super.onPostExecute(success);

            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops any live FTP session and then closes the activity. Other keys return false,
        // so this activity does not consume them.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            if (ftpClient == null) {
                // do nothing

            } else {

                try {
                    // Logging out does network I/O, which Android forbids on the main thread, so
                    // it runs in a background task on the pool executor instead of waiting behind
                    // the running upload.
                    new StopFTP().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }catch (Exception e){
                }

            }


            this.finish();
            return super.onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }

    /**
     * Logs out and disconnects the shared ftpClient. Any exception, for example from a connection
     * that is already closed, is only printed. The "" result is not used.
     */
    private class StopFTP extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            try {

                ftpClient.logout();
                ftpClient.disconnect();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

    }

    /**
     * Uploads a lesson to the first FTP host: the video as SwingID plus its extension, the .jpg
     * thumbnail, and a .wvx file if one exists. It returns the parameter array with urls[0] set to
     * "-2" on failure, which onPostExecute turns into an error toast or into the PostUpload_Lesson
     * call.
     */
    private class UploadLesson_ISA extends AsyncTask<String, String, String[]> {

        @Override
        protected String[] doInBackground(String... urls) {

            Log.d("V1", "running upload lesson");

            try {
                File myTempFile = new File(StorageManager.getProperFilePath(urls[0]));

                // Unless this is a distance lesson, SwingID gets a leading "-", so "4521" becomes
                // "-4521" on the server. PostUpload_Lesson.onPostExecute strips it again before it
                // updates local rows.
                if(isDistance){
                    //..
                }else{
                    SwingID="-"+SwingID;
                }


                // urls[3] now carries the byte count instead of the academy. PostUpload_Lesson
                // receives it as urls[5].
                long file_size = myTempFile.length();
                urls[3] = file_size + "";
                long file_size_temp_jpg = 0;

                //connect to the ftp server
                ftpClient = new FTPClient();
                // Opens the session: connect, log in, switch to /Upload/, binary mode so the video
                // bytes are sent unchanged, and passive mode so the client opens the data
                // connection itself. The timeouts are 30,000 ms.
                ftpClient.connect(InetAddress.getByName("ftp.upload-one.example"));
                ftpClient.login("YOUR_FTP_USER", "YOUR_FTP_PASSWORD");

                ftpClient.changeWorkingDirectory("/Upload/");
                ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                ftpClient.enterLocalPassiveMode();
                ftpClient.setConnectTimeout(30000);

                ftpClient.setDefaultTimeout(30000);
                ftpClient.setSoTimeout(30000);
                ftpClient.setDataTimeout(30000);

                FileInputStream in2 = new FileInputStream(StorageManager.getProperFilePath(urls[0]));
                // The thumbnail and voice-memo files share the video's base name. File.length()
                // returns 0 for a file that does not exist, so a missing companion file adds
                // nothing to the progress total.
                File myTempFile2 = new File(StorageManager.getProperFilePath(UriHelper.stripFileExtension(urls[0]) + ".jpg"));
                File myTempFile3 = new File(StorageManager.getProperFilePath(UriHelper.stripFileExtension(urls[0]) + ".caf"));

                file_size_temp_jpg = myTempFile2.length();
                long file_size_temp_caf = myTempFile3.length();

                BufferedInputStream buffIn = null;
                buffIn = new BufferedInputStream(in2);

                long total = 0;
                // One 64 KB buffer is reused by every copy loop. total keeps growing across all
                // files, so the progress bar covers the whole batch rather than restarting for
                // each file.
                byte[] bytesIn = new byte[65536];
                int read = 0;
                long echoStart = 0;


                OutputStream os = null;
                // The remote name is SwingID plus the last three characters of the local name. For
                // example, "-4521" with "swing.mp4" gives "-4521.mp4".
                os = ftpClient.storeFileStream(SwingID + "." + urls[0].substring(urls[0].length() - 3, urls[0].length()));


                // storeFileStream returns null when the server refuses the transfer. The reply
                // code and text are logged, the session is closed, and "-2" makes onPostExecute
                // show the FTP error.
                if (os == null) {
                    Log.d("V1", "cannot connect to ftp server");

                    Log.d("V1", "ftpClient.getReplyCode()=" + ftpClient.getReplyCode());
                    Log.d("V1", "ftpClient.getReplyString()=" + ftpClient.getReplyString());


                    urls[0] = "-2";

                    ftpClient.logout();
                    ftpClient.disconnect();
                    return urls;
                } else {
                    Log.d("V1", "ftping this file: " + SwingID + "." + urls[0].substring(urls[0].length() - 3, urls[0].length()));
                }


                while ((read = buffIn.read(bytesIn)) != -1 ) {

                    // Cancellation is checked after each read, so a cancel(true) from the dialog
                    // stops the loop within one 64 KB chunk. The rest of the method still runs,
                    // but its loops break at their first chunk too.
                    if (isCancelled()) {
                        break;
                    }

                    if (!isCancelled()) {
                        // echoStart is taken when the first chunk arrives, so connection setup is
                        // left out of the speed figure.
                        if(total==0){
                            echoStart = System.currentTimeMillis() / 1000;
                        }

                        total += read;

                        // Worked example: a 10,000,000-byte video and a 50,000-byte thumbnail give
                        // 10,050,000 bytes, so myLength is 9814 kB. After 5,000,000 bytes the bar
                        // shows 100*5,000,000/10,050,000 = 49 percent, using long division, and
                        // myCurrentPos is 4882.
                        int myLength = (int) ((file_size + file_size_temp_jpg + file_size_temp_caf) / 1024);
                        int myCurrentPos = (int) (total / 1024);


                        // Both times are whole seconds, so elapsed is 0 until the second counter
                        // moves. The 0.05 test therefore passes from the first full second on.
                        // Before that, only the percentage and label are sent, and the message
                        // keeps its previous text.
                        double elapsed = System.currentTimeMillis() / 1000 - echoStart;
                        if (elapsed > 0.05) {
                            // Speed in kB/s is rounded to one decimal. With 4882.8 kB in 10 s,
                            // 488.28 times 10 rounds to 4883, giving 488.3. The remaining 4931.6
                            // kB at that speed take 10 s, and (59 + 10) / 60 rounds this up to 1
                            // minute.
                            double mySpeed = (Math.round((total / 1024.0) / elapsed * 10)) / 10.0;
                            int mytime = (int) (((file_size + file_size_temp_jpg + file_size_temp_caf - total) / 1024.0) / mySpeed);
                            mytime = (59 + mytime) / 60;

                            publishProgress((100 * total / (file_size + file_size_temp_jpg + file_size_temp_caf)) + "", myCurrentPos + "", myLength + "", mySpeed + "", mytime + "", "Video");

                        } else {
                            publishProgress((100 * total / (file_size + file_size_temp_jpg + file_size_temp_caf)) + "", "", "", "", "", "Video");
                        }

                        try {
                            // A write failure is logged and rethrown, so the outer catch sets "-2"
                            // instead of continuing with a broken data connection.
                            os.write(bytesIn, 0, read);

                        } catch (Exception e) {
                            Log.e("V1", "ftp error1. ", e);
                            throw e;
                        }


                    } else {

                        if (!mProgressBar.isShowing()) {

                        } else {

                            dismissDialog(PROGRESS_DIALOG2);
                        }

                    }

                }

                // The data stream must be closed before completePendingCommand, because the server
                // only sends the transfer's final reply once the data connection ends.
                os.flush();
                os.close();
                buffIn.close();
                in2.close();
                ftpClient.completePendingCommand(); // the transfer's reply, before the next command


                //back to the upload directory for jpg and wvx uploads
                ftpClient.changeWorkingDirectory("/Upload/");

                // The same binary and passive settings are applied again before the next transfer
                // on the same session.
                ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                ftpClient.enterLocalPassiveMode();

                InputStream in = null;

                in = new FileInputStream(StorageManager.getProperFilePath(UriHelper.stripFileExtension(urls[0]) + ".jpg"));

                buffIn = null;
                buffIn = new BufferedInputStream(in);

                os = null;


                // The thumbnail is stored under the same SwingID, for example "-4521.jpg", so the
                // server can pair it with the video.
                os = ftpClient.storeFileStream(SwingID + ".jpg");

                Log.d("V1", "stored as " + SwingID + ".jpg");

                while ((read = buffIn.read(bytesIn)) != -1) {
                    if (isCancelled()) {
                        break;
                    }

                    if (!isCancelled()) {

                        total = total + read;

                        int myLength = (int) ((file_size + file_size_temp_jpg + file_size_temp_caf) / 1024);
                        int myCurrentPos = (int) (total / 1024);

                        // The speed still uses echoStart from the video loop, so it is the average
                        // across all files sent so far.
                        double mySpeed = (Math.round((total / 1024.0) / (System.currentTimeMillis() / 1000 - echoStart) * 10)) / 10.0;
                        int mytime = (int) (((file_size + file_size_temp_jpg + file_size_temp_caf - total) / 1024.0) / mySpeed);
                        mytime = (59 + mytime) / 60;

                        publishProgress((100 * total / (file_size + file_size_temp_jpg + file_size_temp_caf)) + "", myCurrentPos + "", myLength + "", mySpeed + "", mytime + "", "Screenshot");

                        os.write(bytesIn, 0, read);

                    } else {

                        if (!mProgressBar.isShowing()) {

                        } else {

                            dismissDialog(PROGRESS_DIALOG2);

                        }
                    }

                }


                os.flush();
                os.close();

                buffIn.close();


                in.close();
                ftpClient.completePendingCommand(); // the transfer's reply, as the other uploads read it

                //upload the wvx file if there is one
                String mywvxfile = StorageManager.getGenericDirectory() + (urls[0].substring(0, urls[0].length() - 3)) + "wvx";
                File check_wvx_file = new File(mywvxfile);

                if (check_wvx_file.exists()) {
                    ftpClient.changeWorkingDirectory("/Upload/");
                    ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                    ftpClient.enterLocalPassiveMode();

                    // Any failure while sending the wrap-up file is ignored, so a missing or
                    // failed .wvx never turns a finished lesson upload into an error.
                    try {
                        in = new FileInputStream(StorageManager.getGenericDirectory() + (urls[0].substring(0, urls[0].length() - 3)) + "wvx");

                        buffIn = null;
                        buffIn = new BufferedInputStream(in);

                        os = null;

                        os = ftpClient.storeFileStream(SwingID + ".wvx");

                        while ((read = buffIn.read(bytesIn)) != -1) {
                            if (isCancelled()) {
                                break;
                            }

                            if (!isCancelled()) {

                                total = total + read;

                                int myLength = (int) ((file_size + file_size_temp_jpg + file_size_temp_caf) / 1024);
                                int myCurrentPos = (int) (total / 1024);

                                double mySpeed = (Math.round((total / 1024.0) / (System.currentTimeMillis() / 1000 - echoStart) * 10)) / 10.0;
                                int mytime = (int) (((file_size + file_size_temp_jpg + file_size_temp_caf - total) / 1024.0) / mySpeed);
                                mytime = (59 + mytime) / 60;

                                // Progress is labelled "Lesson Wrap-up", and the label is appended
                                // to the dialog title.
                                publishProgress((100 * total / (file_size + file_size_temp_jpg + file_size_temp_caf)) + "", myCurrentPos + "", myLength + "", mySpeed + "", mytime + "", "Lesson Wrap-up");

                                os.write(bytesIn, 0, read);


                            } else {

                                if (!mProgressBar.isShowing()) {


                                } else {

                                    dismissDialog(PROGRESS_DIALOG2);

                                }
                            }

                        }


                        os.flush();
                        os.close();

                        buffIn.close();

                        in.close();

                    } catch (Exception e) {
                    }
                }

                // The session closes only after every transfer, so StopFTP from the back key can
                // still reach it during any of them.
                ftpClient.logout();
                ftpClient.disconnect();

            } catch (Exception e) {

                // Any exception, whether from connecting, logging in, opening a file or a rethrown
                // write error, ends the task with "-2". onPostExecute shows that as the FTP error
                // toast.
                urls[0] = "-2";
                Log.e("V1", "ftp error2. ", e);
            }

            return urls;
        }

        /**
         * Runs on the main thread with the six strings from publishProgress: percentage, kB sent,
         * kB total, speed, minutes left, and a label. A typical message reads "4882/9814 kB" and
         * "(488.3 kB/s, <1 min)" on two lines.
         */
        public void onProgressUpdate(String... progress) {

            mProgressBar.setProgress((int) Float.parseFloat(progress[0]));
            mProgressBar.setTitle(getString(R.string.Upload10) + " " + progress[5]);
            if (progress[1] == "") {
                //do nothing
            } else {
                mProgressBar.setMessage(progress[1] + "/" + progress[2] + " kB" + "\n" + "(" + progress[3] + " kB/s, <" + progress[4] + " min)");
            }

        }

        /**
         * A "-2" or "-1" result ends the activity with a toast. Otherwise the dialog stays open
         * with a new title while PostUpload_Lesson registers the lesson, and that task dismisses
         * it.
         */
        protected void onPostExecute(final String[] urls) {

            if (urls[0].equals("-2")) {
                Toast.makeText(getApplicationContext(), getString(R.string.ftp_error), Toast.LENGTH_LONG).show();
                finish();
            } else if (urls[0].equals("-1")) {
                Toast.makeText(getApplicationContext(), getString(R.string.filesize), Toast.LENGTH_LONG).show();
                finish();
            } else {

                mProgressBar.setTitle(getString(R.string.Upload15));

                String desc_out = urls[1];
                String AccountID = urls[2];


                // Spaces in the description become "%20" before it goes to PostUpload_Lesson. The
                // original text is passed alongside it as the fourth parameter.
                desc_out = desc_out.replace(" ", "%20");

                PostUpload_Lesson = new PostUpload_Lesson();
                try {
                    // Parameters: the encoded description, the account from urls[2], the file
                    // name, the raw description, "1", and the byte count that doInBackground put
                    // in urls[3].
                    PostUpload_Lesson.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, desc_out, AccountID, urls[0], urls[1], "1", urls[3]);
                } catch (Exception ex) {
                }

            }
        }
    }

    /**
     * Registers an uploaded lesson with the lesson service and, unless the student is the
     * logged-in user, copies the thumbnail and video to the names the service returns. It returns
     * null on any error. Otherwise it returns the new SwingID, the new file name, the local file
     * name and the description, and after a copy also the thumbnail path and status.
     */
    private class PostUpload_Lesson extends AsyncTask<String, Integer, String[]> {
        @Override
        protected String[] doInBackground(String... urls) {

            //urls[0] = encoded description
            //urls[1] = account id
            //urls[2] = filename
            //urls[3] = description
            //urls[4] = server flag (unused here)
            //urls[5] = file size
            String myswingID = "";
            String newfile = "";
            String status = "";

            String[] returnlines = new String[6];

            try {

                // "V1GA" is replaced by the academy id stored under "V1Pro_AcademyID", or "ALL" if
                // none is stored. Because AssignAcademy is a field, the replacement lasts for the
                // rest of the activity.
                if (AssignAcademy.equals("V1GA")) {

                    AssignAcademy = app_preferences.getString("V1Pro_AcademyID", "ALL");

                }

                Log.d("V1", "file size = " + urls[5]);


                LegacyPostUploadLessonService PostUploadLessonService = new LegacyPostUploadLessonService();
                Map<String, String> resultMap;

                // A non-empty phone number selects the service call that also sends the
                // URL-encoded phone. SwingID still carries the "-" prefix added by
                // UploadLesson_ISA.
                if (!StudentPhone.equals("")) {


                    resultMap = PostUploadLessonService.doUploadVideoWithPhoneNumber(urls[5], URLEncoder.encode(StudentPhone, "UTF-8"), SwingID, AssignInstructor, AssignAcademy, SportID, URLEncoder.encode(urls[0], "UTF-8"), URLEncoder.encode(StudentName, "UTF-8"), StudentEmail.trim(), FBFlag);

                } else {

                    resultMap = PostUploadLessonService.doUploadVideoWithoutPhoneNumber(urls[5], SwingID, AssignInstructor, AssignAcademy, SportID, URLEncoder.encode(urls[0], "UTF-8"), URLEncoder.encode(StudentName, "UTF-8"), StudentEmail.trim(), FBFlag);
                }

                // The service answers with a map. A missing key leaves the matching value null.
                myswingID = resultMap.get("SwingID");
                newfile = resultMap.get("NewName");
                status = resultMap.get("Status");

                returnlines[0] = myswingID;
                returnlines[1] = newfile;
                returnlines[2] = urls[2];
                returnlines[3] = urls[3];

                // For a Pro app user sending a lesson to their own email, no local copies are
                // made, so returnlines[4] and [5] stay null.
                if (Utils.isProApp(getApplicationContext()) && StudentEmail.equals(app_preferences.getString("emailAddress", ""))) {
                    //skip the local copy when the student is the logged-in user
                } else {

                    InputStream in = null;

                    in = new FileInputStream(StorageManager.getImageDirectory() + (urls[2].substring(0, urls[2].length() - 3)) + "jpg");

                    // The thumbnail is copied to the new SwingID plus "_V.jpg" in the image
                    // directory. For example, SwingID "9876" gives "9876_V.jpg". The source name
                    // comes from the local file name with "jpg" in place of its last three
                    // characters.
                    File myTempFile2 = new File(StorageManager.getImageDirectory() + myswingID + "_V" + ".jpg");

                    OutputStream out = new FileOutputStream(myTempFile2);

                    // Transfer bytes from in to out
                    byte[] buf = new byte[65536];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.flush();
                    out.close();
                    in.close();

                    // The video is copied within the movie directory to the name the service
                    // returned. The original file is kept.
                    InputStream in2 = new FileInputStream(StorageManager.getMovieDirectory() + urls[2]);

                    File myTempFile4 = new File(StorageManager.getMovieDirectory() + newfile);

                    OutputStream out2 = new FileOutputStream(myTempFile4);

                    // Transfer bytes from in to out
                    byte[] buf2 = new byte[65536];
                    int len2;
                    while ((len2 = in2.read(buf2)) != -1) {
                        out2.write(buf2, 0, len2);
                    }
                    out2.flush();
                    out2.close();
                    in2.close();

                    returnlines[4] = myTempFile2.toString();
                    returnlines[5] = status;
                }


            } catch (SocketTimeoutException e) {
                // A socket timeout and any other failure both return null, which onPostExecute
                // reports as a failed upload.
                return null;
            } catch (Exception e) {
                Log.e("V1", "upload error1. ", e);
                return null;
            }

            return returnlines;
        }

        protected void onPostExecute(final String[] result) {

            // The dialog was left open by UploadLesson_ISA.onPostExecute and is dismissed here
            // before any toast.
            if(mProgressBar.isShowing()){

                dismissDialog(PROGRESS_DIALOG2);
            }

            try {

                if (result == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.Upload13), Toast.LENGTH_LONG).show();
                    finish();
                } else {

                    // The "-" added for the server is removed so SwingID matches the local id
                    // again. "-4521" becomes "4521", and the rows are then addressed as
                    // "4521_lesson".
                    if (SwingID.startsWith("-")) {
                        SwingID = SwingID.substring(1);
                    }

                    Log.d("V1", "old SwingID=" + SwingID);
                    Log.d("V1", "new SwingID=" + result[0]);

                    Date currentTime = new Date();
                    long unixTime = currentTime.getTime();

                    // Marks the inbox row as sent: LessonFlag 2, DateSent in whole seconds, and
                    // the server's new SwingID in place of the local one.
                    ContentValues temp_values2 = new ContentValues();
                    temp_values2.put("LessonFlag", 2);
                    temp_values2.put("DateSent", TimeUnit.SECONDS.convert(unixTime, TimeUnit.MILLISECONDS));

                    temp_values2.put("SwingID", result[0]);


                    // update SwingID in the inbox
                    getContentResolver().update(Uri.parse("content://" + getPackageName() + ".library.db/update_inbox_swingid/" + SwingID + "_lesson"), temp_values2, null, null);

                    if (Utils.isProApp(getApplicationContext()) && StudentEmail.equals(app_preferences.getString("emailAddress", ""))) {
                        //nothing to update when the student is the logged-in user
                    } else {
                        ContentValues values3 = new ContentValues();

                        values3.put("SwingID", result[0]);

                        // The swing's miscellaneous row gets the new SwingID unless the student is
                        // the logged-in Pro user. That is the same case in which doInBackground
                        // made no local copies.
                        getContentResolver().update(Uri.parse("content://" + getPackageName() + ".library.db/update_swing_misc/" + SwingID + "_lesson"), values3, null, null);
                    }


                    Log.d("V1", "uploaded lesson");


                    Toast.makeText(getApplicationContext(), getString(R.string.uploaded_lesson) + StudentName, Toast.LENGTH_LONG).show();

                    // A lesson sent to oneself changes the user's own locker, so lockerChanged is
                    // set in preferences and committed.
                    if (Utils.isProApp(getApplicationContext()) && StudentEmail.equals(app_preferences.getString("emailAddress", ""))) {

                        editor.putBoolean("lockerChanged", true);
                        editor.commit();
                    }


                    finish();

                }
            } catch (Exception e) {
                // Any failure while updating rows shows the same failure toast as a null result
                // and still closes the activity.
                Log.e("V1", "upload error2. ", e);
                Toast.makeText(getApplicationContext(), getString(R.string.Upload13), Toast.LENGTH_LONG).show();

                finish();
            }

        }
    }


    /**
     * Uploads a non-lesson video to the first FTP host. It first rotates the video with ffmpeg if
     * the database records an orientation, then sends the video, and afterwards the .json, .jpg
     * and .caf files when they exist. urls[0] ends as "-1" for a file over 50 MB or "-2" for any
     * exception; otherwise it is left unchanged.
     */
    private class UploadFile_ISA extends AsyncTask<String, String, String[]> {

        @Override
        protected String[] doInBackground(String... urls) {

            // getProperFilePath turns the bare name into the path the video is read from. The
            // ffmpeg step may replace it with the rotated copy.
            String myfile = StorageManager.getProperFilePath(urls[0]);

            String new_myfile = "";

            Log.d("V1", "filename = " + filename);
            Log.d("V1", "urls[0] = " + urls[0]);

            Cursor myCursor;
            // The swing row is looked up by the base name of the filename field, which is the same
            // value as urls[0].
            myCursor = getContentResolver().query(Uri.parse("content://" + getPackageName() + ".library.db/fetch_swing_path/" + UriHelper.getBasename(filename)), null, null, null, null);

            Log.d("V1", "myCursor.getCount() = " + myCursor.getCount());

            //read the stored orientation of the swing
            if (myCursor.getCount() > 0) {

                // Orientation is read only when the query returned rows and the column exists.
                // Otherwise the field keeps its earlier value, 0 unless set before.
                if (myCursor.getColumnIndex("Orientation") >= 0) {
                    orientation = myCursor.getInt(myCursor.getColumnIndex("Orientation"));
                    Log.d("V1", "orientation is " + orientation);
                    myCursor.close();
                }

            }

            try{

                // A positive orientation goes straight into ffmpeg's transpose filter, where 1
                // turns the picture 90 degrees clockwise and 2 turns it 90 degrees
                // counterclockwise. "-y" overwrites a rotated file left from an earlier run.
                if(orientation>0){

                    new_myfile = StorageManager.getProperFilePath("rotated_"+urls[0]);

                    try {
                        String[] joinexec3 = {"-i", myfile, "-y", "-qscale", "0.1", "-vf", "transpose="+orientation, new_myfile};

                        FFmpeg.execute(joinexec3);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The rotated copy is uploaded in place of the original and deleted once the
                    // FTP work ends.
                    myfile=new_myfile;
                }

                // check to make sure it is not too big, otherwise exit
                File myTempFile = new File(myfile);

                // The size check uses the file actually being sent, which after rotation is the
                // rotated copy. The limit 52,428,800 is 50 × 1024 × 1024 bytes. A larger file
                // skips all FTP work and returns "-1", which onPostExecute shows as the file-size
                // toast.
                long file_size = myTempFile.length();
                urls[3] = file_size + "";
                long file_size_temp_jpg = 0;
                long file_size_temp_json = 0;

                // 50 MB limit
                if (file_size <= 52428800L) {

                    ftpClient = new FTPClient();

                    ftpClient.connect(InetAddress.getByName("ftp.upload-one.example"));

                    ftpClient.login("YOUR_FTP_USER", "YOUR_FTP_PASSWORD");

                    ftpClient.changeWorkingDirectory("/Upload/");
                    ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                    ftpClient.enterLocalPassiveMode();
                    ftpClient.setConnectTimeout(30000);

                    ftpClient.setDefaultTimeout(30000);
                    ftpClient.setSoTimeout(30000);
                    ftpClient.setDataTimeout(30000);

                    FileInputStream in2 = new FileInputStream(myfile);

                    // Companion files are named after the original, unrotated name. Their sizes, 0
                    // for any that are missing, are added to the progress total.
                    File myTempFile2 = new File(StorageManager.getProperFilePath(UriHelper.stripFileExtension(urls[0]) + ".jpg"));
                    File myTempFile3 = new File(StorageManager.getProperFilePath(UriHelper.stripFileExtension(urls[0]) + ".caf"));
                    File myTempFile4 = new File(StorageManager.getProperFilePath(UriHelper.stripFileExtension(urls[0]) + ".json"));


                    file_size_temp_jpg = myTempFile2.length();
                    long file_size_temp_caf = myTempFile3.length();
                    file_size_temp_json = myTempFile4.length();

                    BufferedInputStream buffIn = null;
                    buffIn = new BufferedInputStream(in2);

                    long total = 0;
                    byte[] bytesIn = new byte[65536];
                    int read = 0;
                    long echoStart = 0;


                    Log.d("V1", "ftping this file: " + "AD" + timeStamp + urls[2] + "." + urls[0].substring(urls[0].length() - 3));

                    OutputStream os = null;
                    // The remote name is "AD", then timeStamp, then the account id from urls[2],
                    // then the video's extension. With account "77" and an .mp4 file this is "AD"
                    // + timeStamp + "77.mp4". The companion files use the same stem.
                    os = ftpClient.storeFileStream("AD" + timeStamp + urls[2] + "." + urls[0].substring(urls[0].length() - 3, urls[0].length()));


                    while ((read = buffIn.read(bytesIn)) != -1 ) {
                        if (isCancelled()) {
                            break;
                        }

                        if (!isCancelled()) {
                            if(total==0){
                                echoStart = System.currentTimeMillis() / 1000;
                            }

                            total += read;

                            // The total here also includes the .json size, so the percentage
                            // reaches about 100 only after every existing companion file has been
                            // sent.
                            int myLength = (int) ((file_size + file_size_temp_jpg + file_size_temp_caf + file_size_temp_json) / 1024);
                            int myCurrentPos = (int) (total / 1024);


                            double elapsed = System.currentTimeMillis() / 1000 - echoStart;
                            if (elapsed > 0.05) {
                                double mySpeed = (Math.round((total / 1024.0) / elapsed * 10)) / 10.0;
                                int mytime = (int) (((file_size + file_size_temp_jpg + file_size_temp_caf + file_size_temp_json - total) / 1024.0) / mySpeed);
                                mytime = (59 + mytime) / 60;

                                publishProgress((100 * total / (file_size + file_size_temp_jpg + file_size_temp_caf + file_size_temp_json)) + "", myCurrentPos + "", myLength + "", mySpeed + "", mytime + "", "Video");

                            } else {
                                publishProgress((100 * total / (file_size + file_size_temp_jpg + file_size_temp_caf + file_size_temp_json)) + "", "", "", "", "", "Video");
                            }


                            try {
                                os.write(bytesIn, 0, read);
                            } catch (Exception e) {
                                // The write error is rethrown to the outer catch, which turns it
                                // into "-2".
                                throw e;
                            }


                        } else {

                            if (!mProgressBar.isShowing()) {


                            } else {

                                dismissDialog(PROGRESS_DIALOG2);

                            }
                        }

                    }

                    os.flush();
                    os.close();
                    buffIn.close();
                    in2.close();

                    // The video transfer's reply is read before any further command, as the
                    // session requires.
                    ftpClient.completePendingCommand();

                    //JSON
                    if (!(myTempFile4.exists())) {
                    } else {

                        // The JSON data is sent only if the file exists. Errors inside the try are
                        // ignored, but the reply is still read afterwards so the session stays in
                        // step.
                        ftpClient.changeWorkingDirectory("/Upload/");

                        ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                        ftpClient.enterLocalPassiveMode();

                        try {
                            InputStream in3 = null;

                            in3 = new FileInputStream(StorageManager.getProperFilePath(UriHelper.stripFileExtension(urls[0]) + ".json"));

                            buffIn = null;
                            buffIn = new BufferedInputStream(in3);

                            os = ftpClient.storeFileStream("AD" + timeStamp + urls[2] + ".json");

                            while ((read = buffIn.read(bytesIn)) != -1) {
                                if (isCancelled()) {
                                    break;
                                }

                                if (!isCancelled()) {

                                    total = total + read;

                                    int myLength = (int) ((file_size + file_size_temp_jpg + file_size_temp_caf + file_size_temp_json) / 1024);
                                    int myCurrentPos = (int) (total / 1024);

                                    double mySpeed = (Math.round((total / 1024.0) / (System.currentTimeMillis() / 1000 - echoStart) * 10)) / 10.0;
                                    int mytime = (int) (((file_size + file_size_temp_jpg + file_size_temp_caf + file_size_temp_json - total) / 1024.0) / mySpeed);
                                    mytime = (59 + mytime) / 60;

                                    publishProgress((100 * total / (file_size + file_size_temp_jpg + file_size_temp_caf + file_size_temp_json)) + "", myCurrentPos + "", myLength + "", mySpeed + "", mytime + "", "JSON Data");

                                    os.write(bytesIn, 0, read);


                                } else {

                                    if (!mProgressBar.isShowing()) {

                                    } else {

                                        dismissDialog(PROGRESS_DIALOG2);

                                    }
                                }

                            }

                            os.flush();
                            os.close();

                            buffIn.close();

                            in3.close();

                        } catch (Exception e) {
                        }

                        ftpClient.completePendingCommand();
                    }

                    //SCREENSHOT
                    if (!(myTempFile2.exists())) {
                    } else {


                        // Sent only if the thumbnail exists, and outside any inner try, so a
                        // failure here makes the whole task return "-2".
                        ftpClient.changeWorkingDirectory("/Upload/");

                        ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                        ftpClient.enterLocalPassiveMode();

                        InputStream in = null;

                        in = new FileInputStream(StorageManager.getProperFilePath(UriHelper.stripFileExtension(urls[0]) + ".jpg"));

                        buffIn = null;
                        buffIn = new BufferedInputStream(in);

                        os = ftpClient.storeFileStream("AD" + timeStamp + urls[2] + ".jpg");

                        while ((read = buffIn.read(bytesIn)) != -1) {
                            if (isCancelled()) {
                                break;
                            }

                            if (!isCancelled()) {

                                total = total + read;

                                int myLength = (int) ((file_size + file_size_temp_jpg + file_size_temp_caf + file_size_temp_json) / 1024);
                                int myCurrentPos = (int) (total / 1024);

                                double mySpeed = (Math.round((total / 1024.0) / (System.currentTimeMillis() / 1000 - echoStart) * 10)) / 10.0;
                                int mytime = (int) (((file_size + file_size_temp_jpg + file_size_temp_caf + file_size_temp_json - total) / 1024.0) / mySpeed);
                                mytime = (59 + mytime) / 60;

                                publishProgress((100 * total / (file_size + file_size_temp_jpg + file_size_temp_caf + file_size_temp_json)) + "", myCurrentPos + "", myLength + "", mySpeed + "", mytime + "", "Screenshot");

                                // The null stream is only logged, and the write on the next line
                                // then throws into the outer catch.
                                if (os == null) {
                                    Log.d("V1", "os is null");
                                }
                                os.write(bytesIn, 0, read);


                            } else {

                                if (!mProgressBar.isShowing()) {

                                } else {

                                    dismissDialog(PROGRESS_DIALOG2);

                                }
                            }

                        }

                        os.flush();
                        os.close();

                        buffIn.close();

                        in.close();

                        ftpClient.completePendingCommand();
                    }


                    // The voice memo is the last optional file. Its errors are swallowed, and the
                    // session is closed right after it.
                    if (!(myTempFile3.exists())) {
                    } else {


                        ftpClient.changeWorkingDirectory("/Upload/");

                        ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                        ftpClient.enterLocalPassiveMode();

                        try {
                            InputStream in = null;

                            in = new FileInputStream(StorageManager.getProperFilePath(UriHelper.stripFileExtension(urls[0]) + ".caf"));

                            buffIn = null;
                            buffIn = new BufferedInputStream(in);

                            os = ftpClient.storeFileStream("AD" + timeStamp + urls[2] + ".caf");

                            while ((read = buffIn.read(bytesIn)) != -1) {
                                if (isCancelled()) {
                                    break;
                                }

                                if (!isCancelled()) {

                                    total = total + read;

                                    int myLength = (int) ((file_size + file_size_temp_jpg + file_size_temp_caf + file_size_temp_json) / 1024);
                                    int myCurrentPos = (int) (total / 1024);

                                    double mySpeed = (Math.round((total / 1024.0) / (System.currentTimeMillis() / 1000 - echoStart) * 10)) / 10.0;
                                    int mytime = (int) (((file_size + file_size_temp_jpg + file_size_temp_caf + file_size_temp_json - total) / 1024.0) / mySpeed);
                                    mytime = (59 + mytime) / 60;

                                    publishProgress((100 * total / (file_size + file_size_temp_jpg + file_size_temp_caf + file_size_temp_json)) + "", myCurrentPos + "", myLength + "", mySpeed + "", mytime + "", "Voice Memo");

                                    os.write(bytesIn, 0, read);


                                } else {

                                    if (!mProgressBar.isShowing()) {

                                    } else {

                                        dismissDialog(PROGRESS_DIALOG2);

                                    }
                                }

                            }

                            os.flush();
                            os.close();

                            buffIn.close();

                            in.close();

                        } catch (Exception e) {
                        }

                    }


                    // Runs only when the size check passed, because the logout and disconnect sit
                    // inside that branch.
                    ftpClient.logout();

                    ftpClient.disconnect();

                } else {

                    urls[0] = "-1";
                }

                // Any path containing "rotated" is treated as the temporary ffmpeg output and
                // deleted after the upload, including when the size check failed.
                if(myfile.contains("rotated")){

                    File tmp = new File(myfile);
                    tmp.delete();
                }

            }catch(Exception e){

                // The outer catch also covers the size check and the cleanup, so any exception
                // leaves "-2" for onPostExecute.
                urls[0] = "-2";
                Log.e("V1", "ftp error2. ", e);
            }

            return urls;
        }

        public void onProgressUpdate(String... progress) {

            mProgressBar.setProgress((int) Float.parseFloat(progress[0]));
            mProgressBar.setTitle(getString(R.string.Upload10) + " " + progress[5]);
            if (progress[1] == "") {
                //do nothing
            } else {
                mProgressBar.setMessage(progress[1] + "/" + progress[2] + " kB" + "\n" + "(" + progress[3] + " kB/s, <" + progress[4] + " min)");
            }

        }

        protected void onPostExecute(final String[] urls) {

            // Dismisses PROGRESS_DIALOG2 only while it is showing, to avoid calling dismissDialog
            // when nothing is on screen.
            if (!mProgressBar.isShowing()) {

            } else {

                dismissDialog(PROGRESS_DIALOG2);

            }


            if (urls[0].equals("-1")) {
                Toast.makeText(getApplicationContext(), getString(R.string.filesize), Toast.LENGTH_LONG).show();
                finish();
            } else if (urls[0].equals("-2")) {
                Toast.makeText(getApplicationContext(), getString(R.string.ftp_error), Toast.LENGTH_LONG).show();
                finish();
            } else {

                String desc_out = urls[1];
                String AccountID = urls[2];

                // Spaces become "%20" for the first parameter. The raw description still travels
                // as the fourth.
                desc_out = desc_out.replace(" ", "%20");

                PostUpload = new PostUpload();
                try {

                    Log.d("V1", "desc_out=" + desc_out);
                    Log.d("V1", "AccountID=" + AccountID);
                    Log.d("V1", "result[0]=" + urls[0]);
                    Log.d("V1", "desc_in=" + urls[1]);
                    // "1" sends PostUpload to the doUploadVideoV1Sports service variants, and
                    // urls[3] carries the byte count set in doInBackground.
                    PostUpload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, desc_out, AccountID, urls[0], urls[1], "1", urls[3]);
                } catch (Exception ex) {
                }

            }
        }
    }

    /**
     * The "V1GA" counterpart of UploadFile_ISA. It uses the second FTP host and PROGRESS_DIALOG,
     * always sends a thumbnail, sends no JSON, sends the .caf when present, and hands off to
     * PostUpload with the flag "0".
     */
    private class UploadFile extends AsyncTask<String, String, String[]> {

        @Override
        protected String[] doInBackground(String... urls) {

            String myfile = StorageManager.getProperFilePath(urls[0]);

            String new_myfile = "";

            Log.d("V1", "filename = " + filename);

            Cursor myCursor;
            // Unlike UploadFile_ISA, this query uses the filename field as it stands, not its base
            // name.
            myCursor = getContentResolver().query(Uri.parse("content://" + getPackageName() + ".library.db/fetch_swing_path/" + filename), null, null, null, null);

            //read the stored orientation of the swing
            if (myCursor.getCount() > 0) {
                if (myCursor.getColumnIndex("Orientation") >= 0) {
                    orientation = myCursor.getInt(myCursor.getColumnIndex("Orientation"));
                    Log.d("V1", "orientation is " + orientation);
                    myCursor.close();
                }

            }

            try{

                if(orientation>0){

                    // The rotated copy is written into the movie directory under "rotated_" plus
                    // the name. Its path contains "rotated", so the cleanup after the upload
                    // deletes it.
                    new_myfile = StorageManager.getMovieDirectory() +"rotated_"+urls[0];

                    try {
                        String[] joinexec3 = {"-i", myfile, "-y", "-qscale", "0.1", "-vf", "transpose="+orientation, new_myfile};

                        FFmpeg.execute(joinexec3);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    myfile=new_myfile;
                }

                // check to make sure it is not too big, otherwise exit
                File myTempFile = new File(myfile);

                long file_size = myTempFile.length();
                urls[3] = file_size + "";
                long file_size_temp_jpg = 0;

                // 50 MB limit
                if (file_size <= 52428800L) {

                    ftpClient = new FTPClient();

                    // The same session setup as the other tasks, but on the second FTP host.
                    ftpClient.connect(InetAddress.getByName("ftp.upload-two.example"));

                    ftpClient.login("YOUR_FTP_USER", "YOUR_FTP_PASSWORD");

                    ftpClient.changeWorkingDirectory("/Upload/");
                    ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                    ftpClient.enterLocalPassiveMode();
                    ftpClient.setConnectTimeout(30000);

                    ftpClient.setDefaultTimeout(30000);
                    ftpClient.setSoTimeout(30000);
                    ftpClient.setDataTimeout(30000);


                    FileInputStream in2 = new FileInputStream(myfile);

                    File myTempFile2 = new File(StorageManager.getProperFilePath(UriHelper.stripFileExtension(urls[0]) + ".jpg"));
                    File myTempFile3 = new File(StorageManager.getProperFilePath(UriHelper.stripFileExtension(urls[0]) + ".caf"));

                    file_size_temp_jpg = myTempFile2.length();
                    long file_size_temp_caf = myTempFile3.length();

                    BufferedInputStream buffIn = null;
                    buffIn = new BufferedInputStream(in2);

                    long total = 0;
                    byte[] bytesIn = new byte[65536];
                    int read = 0;
                    long echoStart = 0;


                    OutputStream os = null;
                    os = ftpClient.storeFileStream("AD" + timeStamp + urls[2] + "." + urls[0].substring(urls[0].length() - 3, urls[0].length()));


                    while ((read = buffIn.read(bytesIn)) != -1) {
                        if (isCancelled()) {
                            break;
                        }

                        if (!isCancelled()) {
                            if(total==0){
                                echoStart = System.currentTimeMillis() / 1000;
                            }

                            total += read;

                            // The total counts the video, thumbnail and voice memo only, since
                            // this path sends no JSON file.
                            int myLength = (int) ((file_size + file_size_temp_jpg + file_size_temp_caf) / 1024);
                            int myCurrentPos = (int) (total / 1024);


                            double elapsed = System.currentTimeMillis() / 1000 - echoStart;
                            if (elapsed > 0.05) {
                                double mySpeed = (Math.round((total / 1024.0) / elapsed * 10)) / 10.0;
                                int mytime = (int) (((file_size + file_size_temp_jpg + file_size_temp_caf - total) / 1024.0) / mySpeed);
                                mytime = (59 + mytime) / 60;

                                publishProgress((100 * total / (file_size + file_size_temp_jpg + file_size_temp_caf)) + "", myCurrentPos + "", myLength + "", mySpeed + "", mytime + "", "Video");

                            } else {
                                publishProgress((100 * total / (file_size + file_size_temp_jpg + file_size_temp_caf)) + "", "", "", "", "", "Video");
                            }


                            // Write errors here are not caught locally. They go to the outer catch
                            // and end the task with "-2".
                            os.write(bytesIn, 0, read);

                        } else {

                            if (!mProgressBar.isShowing()) {

                            } else {

                                dismissDialog(PROGRESS_DIALOG);
                            }

                        }

                    }

                    os.flush();
                    os.close();
                    buffIn.close();
                    in2.close();

                    ftpClient.completePendingCommand();

                    // The thumbnail is sent without an exists() check, so a missing .jpg makes the
                    // FileInputStream throw and the whole task ends with "-2".
                    ftpClient.changeWorkingDirectory("/Upload/");
                    ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                    ftpClient.enterLocalPassiveMode();

                    InputStream in = null;

                    in = new FileInputStream(StorageManager.getProperFilePath(UriHelper.stripFileExtension(urls[0]) + ".jpg"));

                    buffIn = null;
                    buffIn = new BufferedInputStream(in);

                    // The thumbnail uses the same "AD" + timeStamp + account stem as the video,
                    // with ".jpg".
                    os = ftpClient.storeFileStream("AD" + timeStamp + urls[2] + ".jpg");


                    while ((read = buffIn.read(bytesIn)) != -1) {
                        if (isCancelled()) {
                            break;
                        }

                        if (!isCancelled()) {

                            int myLength = (int) ((file_size + file_size_temp_jpg + file_size_temp_caf) / 1024);
                            total = total + read;

                            int myCurrentPos = (int) (total / 1024);


                            double mySpeed = (Math.round((total / 1024.0) / (System.currentTimeMillis() / 1000 - echoStart) * 10)) / 10.0;
                            int mytime = (int) (((file_size + file_size_temp_jpg + file_size_temp_caf - total) / 1024.0) / mySpeed);
                            mytime = (59 + mytime) / 60;

                            publishProgress((100 * total / (file_size + file_size_temp_jpg + file_size_temp_caf)) + "", myCurrentPos + "", myLength + "", mySpeed + "", mytime + "", "Screenshot");

                            os.write(bytesIn, 0, read);


                        } else {

                            if (!mProgressBar.isShowing()) {

                            } else {

                                dismissDialog(PROGRESS_DIALOG);

                            }

                        }

                    }


                    os.flush();
                    os.close();

                    buffIn.close();

                    in.close();

                    ftpClient.completePendingCommand();


                    // The voice memo is sent only when the .caf exists.
                    if (!(myTempFile3.exists())) {
                    } else {


                        ftpClient.changeWorkingDirectory("/Upload/");
                        ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                        ftpClient.enterLocalPassiveMode();

                        in = null;

                        in = new FileInputStream(StorageManager.getProperFilePath(UriHelper.stripFileExtension(urls[0]) + ".caf"));

                        buffIn = null;
                        buffIn = new BufferedInputStream(in);

                        os = ftpClient.storeFileStream("AD" + timeStamp + urls[2] + ".caf");

                        while ((read = buffIn.read(bytesIn)) != -1) {
                            if (isCancelled()) {
                                break;
                            }

                            if (!isCancelled()) {
                                total = total + read;

                                int myLength = (int) ((file_size + file_size_temp_jpg + file_size_temp_caf) / 1024);
                                int myCurrentPos = (int) (total / 1024);

                                double mySpeed = (Math.round((total / 1024.0) / (System.currentTimeMillis() / 1000 - echoStart) * 10)) / 10.0;
                                int mytime = (int) (((file_size + file_size_temp_jpg + file_size_temp_caf - total) / 1024.0) / mySpeed);
                                mytime = (59 + mytime) / 60;

                                publishProgress((100 * total / (file_size + file_size_temp_jpg + file_size_temp_caf)) + "", myCurrentPos + "", myLength + "", mySpeed + "", mytime + "", "Voice Memo");

                                // A failed memo write is ignored, and the loop goes on with the
                                // next chunk.
                                try {

                                    os.write(bytesIn, 0, read);
                                } catch (Exception e) {

                                }


                            } else {

                                if (!mProgressBar.isShowing()) {

                                } else {

                                    dismissDialog(PROGRESS_DIALOG);

                                }
                            }

                        }

                        os.flush();
                        os.close();

                        buffIn.close();

                        in.close();

                    }


                    // Logout and disconnect run only after a successful size check, closing the
                    // session that the back-key handler could otherwise stop.
                    ftpClient.logout();

                    ftpClient.disconnect();

                } else {

                    urls[0] = "-1";
                }


                // Deletes the rotated copy, whose path contains "rotated", once the FTP work is
                // done.
                if(myfile.contains("rotated")){

                    File tmp = new File(myfile);
                    tmp.delete();

                }

            }catch(Exception e){
                // Any failure in rotation, size check, FTP or cleanup is reported as "-2".
                urls[0] = "-2";
                e.printStackTrace();
            }

            return urls;
        }

        public void onProgressUpdate(String... progress) {

            mProgressBar.setProgress((int) Float.parseFloat(progress[0]));
            mProgressBar.setTitle(getString(R.string.Upload10) + " " + progress[5]);
            if (progress[1] == "") {
                //do nothing
            } else {
                mProgressBar.setMessage(progress[1] + "/" + progress[2] + " kB" + "\n" + "(" + progress[3] + " kB/s, <" + progress[4] + " min)");
            }

        }

        protected void onPostExecute(final String[] urls) {

            // Dismisses PROGRESS_DIALOG, the dialog shown for this chain in onCreate.
            if (!mProgressBar.isShowing()) {

            } else {

                dismissDialog(PROGRESS_DIALOG);

            }


            if (urls[0].equals("-1")) {
                Toast.makeText(getApplicationContext(), getString(R.string.filesize), Toast.LENGTH_LONG).show();

                finish();
            } else if (urls[0].equals("-2")) {
                Toast.makeText(getApplicationContext(), getString(R.string.ftp_error), Toast.LENGTH_LONG).show();
                finish();
            } else {
                String desc_out = urls[1];
                String AccountID = urls[2];

                desc_out = desc_out.replace(" ", "%20");

                PostUpload = new PostUpload();
                try {
                    // The server flag "0" sends PostUpload to the doUploadVideoV1GA service
                    // variants.
                    PostUpload.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, desc_out, AccountID, urls[0], urls[1], "0", urls[3]);
                } catch (Exception ex) {
                }

            }
        }

    }

    /**
     * Registers a finished FTP upload with the upload service, or asks it to move the video when
     * isMove is set. It then parses the reply, copies the thumbnail and video to the returned
     * names, and in onPostExecute writes a new video row and reports the outcome. It returns null
     * on any failure.
     */
    private class PostUpload extends AsyncTask<String, Integer, String[]> {
        @Override
        protected String[] doInBackground(String... urls) {

            //urls[0] = encoded description
            //urls[1] = account id
            //urls[2] = filename
            //urls[3] = description
            //urls[4] = "1" for the sports server, "0" for the academy server
            //urls[5] = file size
            String myswingID = "";
            String newfile = "";
            String status = "";

            String[] returnlines = new String[6];

            try {

                Log.d("V1", "file size = " + urls[5]);

                String result;

                LegacyPostUploadService PostUploadService = new LegacyPostUploadService();

                // A move sends the byte count, timeStamp, the ISA account twice, the academy, the
                // encoded description, and the target athlete's encoded name and trimmed email.
                // SportID is set only for lessons, so on this path it is whatever onCreate left in
                // it.
                if (isMove) {
                    //move the video to another athlete
                    result = PostUploadService.doMoveForPro(urls[5], timeStamp, Login_String2, Login_String2, AssignAcademy, SportID, URLEncoder.encode(urls[0], "UTF-8"), URLEncoder.encode(moveName, "UTF-8"), moveEmail.trim());

                } else if (AssignInstructor.equals("-1")) {

                    // With no instructor ("-1"), urls[4] picks the service: "1" sends the academy,
                    // "0" does not. The name passed, timeStamp + account + "." + extension, is the
                    // FTP name without its "AD" prefix. For example, "AD" + timeStamp + "77.mp4"
                    // is reported as timeStamp + "77.mp4".
                    if(urls[4].equals("1")){
                        result = PostUploadService.doUploadVideoV1Sports(urls[5], AssignAcademy, URLEncoder.encode(urls[0], "UTF-8"), timeStamp + urls[1]+"."+urls[2].substring(urls[2].length()-3,urls[2].length()), urls[1]);

                    }else{
                        result = PostUploadService.doUploadVideoV1GA(urls[5], URLEncoder.encode(urls[0], "UTF-8"), timeStamp + urls[1]+"."+urls[2].substring(urls[2].length()-3,urls[2].length()), urls[1]);
                    }

                } else {

                    // With an instructor, the same two services are called with AssignInstructor
                    // added.
                    if(urls[4].equals("1")){
                        result = PostUploadService.doUploadVideoV1Sports(urls[5], AssignAcademy, AssignInstructor, URLEncoder.encode(urls[0], "UTF-8"), timeStamp + urls[1]+"."+urls[2].substring(urls[2].length()-3,urls[2].length()), urls[1]);

                    }else{
                        result = PostUploadService.doUploadVideoV1GA(urls[5], AssignInstructor, URLEncoder.encode(urls[0], "UTF-8"), timeStamp + urls[1]+"."+urls[2].substring(urls[2].length()-3,urls[2].length()), urls[1]);
                    }
                }



                // The reply is split on runs of CR and LF into "key=value" lines, for example
                // "SwingID=9876", "NewName=9876.mp4" and "Status=0". Unknown keys are ignored. A
                // key with nothing after "=" yields a one-element array, so split[1] throws and
                // the catch returns null.
                String[] lines = result.split("[\\r\\n]+");
                for (String line : lines) {

                    if (line == null) {

                    } else {

                        Log.d("V1", "strLine=" + line);

                        String[] split = line.split("=");
                        if (split[0].equals("SwingID")) {
                            myswingID = split[1];
                        } else if (split[0].equals("NewName")) {
                            newfile = split[1];
                        } else if (split[0].equals("Status")) {
                            status = split[1];
                        }
                    }

                }

                returnlines[0] = myswingID;
                returnlines[1] = newfile;
                returnlines[2] = urls[2];
                returnlines[3] = urls[3];

                // A move needs no local copies, so it returns with only the first four slots
                // filled.
                if (isMove) {
                    return returnlines;
                }


                //copy file to new name

                String myfile = StorageManager.getImageDirectory() + UriHelper.stripFileExtension(UriHelper.getBasename(urls[2])) + ".jpg";
                // The thumbnail source is the image directory's .jpg named after the video's base
                // name. It is copied to SwingID + "_V.jpg", for example "9876_V.jpg", and that
                // path becomes result[4], the row's Thumb.
                File myTempFile1 = new File(myfile);
                File myTempFile2 = new File(StorageManager.getImageDirectory() + myswingID + "_V.jpg");

                InputStream in = new FileInputStream(myTempFile1);

                OutputStream out = new FileOutputStream(myTempFile2);

                // Transfer bytes from in to out
                byte[] buf = new byte[65536];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
                out.close();
                in.close();


                // The original video from the movie directory, not the rotated temporary file, is
                // copied to the server's new name.
                File myTempFile3 = new File(StorageManager.getMovieDirectory() + UriHelper.getBasename(urls[2]));
                File myTempFile4 = new File(StorageManager.getMovieDirectory() + newfile);

                InputStream in2 = new FileInputStream(myTempFile3);

                OutputStream out2 = new FileOutputStream(myTempFile4);

                // Transfer bytes from in to out
                byte[] buf2 = new byte[65536];
                int len2;
                while ((len2 = in2.read(buf2)) != -1) {
                    out2.write(buf2, 0, len2);
                }
                out2.flush();
                out2.close();
                in2.close();

                // Status fills result[5]; onPostExecute treats "0" as success and any other value
                // or null as failure.
                returnlines[4] = myTempFile2.toString();
                returnlines[5] = status;


            } catch (Exception e) {


                // Any exception, whether in the service call, parsing or the file copies, returns
                // null, which shows the failure toast.
                Log.e("V1", "upload error1. ", e);
                return null;

            }

            return returnlines;

        }


        /**
         * Every branch shows a toast. The method then falls through to finish(); the catch path
         * finishes on its own and returns.
         */
        protected void onPostExecute(final String[] result) {


            try {
                if (result == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.Upload13), Toast.LENGTH_LONG).show();
                } else if (isMove) {
                    Toast.makeText(getApplicationContext(), getString(R.string.move1) + " " + moveName + " " + getString(R.string.move2), Toast.LENGTH_LONG).show();

                } else {
                    // A missing Status line leaves result[5] null and is reported as a failed
                    // upload.
                    if (result[5] == null) {
                        Log.d("V1", "upload error");
                        Toast.makeText(getApplicationContext(), getString(R.string.Upload13), Toast.LENGTH_LONG).show();
                    } else {
                        if (result[5].equals("0")) {
                            Log.d("V1", "uploaded");

                            // The toast names the academy, and also the instructor when one was
                            // assigned.
                            if (AssignInstructor.equals("-1")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.Upload5_2) + " " + AssignName, Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.Upload5) + " " + AssignName + " " + getString(R.string.Upload6) + " " + AssignInstructorName, Toast.LENGTH_LONG).show();
                            }

                            // The two inserts differ only in StatusID, "1" when an instructor was
                            // assigned and "0" when not. Path and Thumb are the new names from
                            // doInBackground, and Date is timeStamp in seconds.
                            if (!AssignInstructor.equals("-1")) {
                                ContentValues values = new ContentValues();
                                values.put("SwingID", result[0]);
                                values.put("Path", result[1]);
                                values.put("Description", result[3]);
                                values.put("StatusID", "1");
                                // Math.abs turns the instructor id into a non-negative number.
                                // "-42" gives "42", and the no-instructor value "-1" gives "1". A
                                // non-numeric id throws, which the catch reports as a failed
                                // upload.
                                values.put("InstructorName", "" + Math.abs(Integer.parseInt(AssignInstructor)));
                                values.put("Date", timeStamp);
                                values.put("AcademyID", AssignAcademy);
                                values.put("Thumb", result[4]);
                                values.put("DeleteFlag", false);
                                values.put("Organize", 9);
                                values.put("SwingType", 9);
                                values.put("Downloaded_Flag", 1);
                                values.put("Orientation", orientation);
                                values.put("AccountID", Login_String);
                                values.put("AccountID_ISA", Login_String2);
                                values.put("StoreID", 0);

                                getContentResolver().insert(Uri.parse("content://" + getPackageName() + ".library.db/create_video"), values);

                            } else {

                                ContentValues values = new ContentValues();
                                values.put("SwingID", result[0]);
                                values.put("Path", result[1]);
                                values.put("Description", result[3]);
                                values.put("StatusID", "0");
                                // Here AssignInstructor is "-1", so InstructorName is always
                                // stored as "1".
                                values.put("InstructorName", "" + Math.abs(Integer.parseInt(AssignInstructor)));
                                values.put("Date", timeStamp);
                                values.put("AcademyID", AssignAcademy);
                                values.put("Thumb", result[4]);
                                values.put("DeleteFlag", false);
                                values.put("Organize", 9);
                                values.put("SwingType", 9);
                                values.put("Downloaded_Flag", 1);
                                values.put("Orientation", orientation);
                                values.put("AccountID", Login_String);
                                values.put("AccountID_ISA", Login_String2);
                                values.put("StoreID", 0);

                                getContentResolver().insert(Uri.parse("content://" + getPackageName() + ".library.db/create_video"), values);

                            }

                        } else {
                            Log.d("V1", "upload error");
                            Toast.makeText(getApplicationContext(), getString(R.string.Upload13), Toast.LENGTH_LONG).show();
                        }
                    }
                }

            } catch (Exception e) {
                Log.e("V1", "upload error2. ", e);
                Toast.makeText(getApplicationContext(), getString(R.string.Upload13), Toast.LENGTH_LONG).show();

                finish();
                return;
            }

            // The activity closes on every branch that reaches this point, whether the upload
            // succeeded or failed.
            finish();
        }


    }


}
