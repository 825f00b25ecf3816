/*
 * Presents one swing video on request. Given extras that describe the swing, it works out a local
 * file path and reads the swing's row from the app's content provider. It then either opens a file
 * already on disk or downloads it. If neither fits, it first asks a server to encode the video and
 * then downloads the result. Control runs from onCreate to downloadVideo, and then to
 * RedirectTask, DownloadFile or encodeVideo. encodeVideo starts EncodeTask_New or
 * EncodeTask_Queued, and these lead to getVideo and DownloadFile. Every path ends by finishing the
 * activity, either after launching AnalyzeActivity or ViewVideo or after showing a toast or
 * dialog. All tasks read request state from the activity fields filled in onCreate, and
 * DownloadFile reports its outcome through flag fields that its onPostExecute reads back.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.loader.content.CursorLoader;

import com.flurry.android.FlurryAgent;
import com.v1.v1golf2.library.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Request data lives in plain fields rather than being passed along, because the inner AsyncTask
 * classes read it and, in DownloadFile's case, write result flags into it. onCreate must fill
 * these fields before any task starts.
 */
public class DownloadEncodedVideo extends BaseActivity {

    /**
     * The running download task. The progress dialog's cancel button calls cancel on it, so it has
     * to be assigned before that dialog can be shown, which DownloadFile.onPreExecute ensures.
     */
    DownloadFile DownloadFile;
    /**
     * Local video file: opened by RedirectTask, written by DownloadFile and deleted on failure or
     * cancel. It is set in onCreate from encoded_filename.
     */
    File file = null;
    /**
     * Bare file name when the Path extra is a URL, otherwise the Path extra unchanged; its last
     * three characters are treated as the extension throughout.
     */
    String filename = "";
    /**
     * Unmodified Path extra, kept so downloads for types 9, 15 and 16 can fetch a full "http" URL
     * directly instead of building one from encoded_filename.
     */
    String urlpath = "";
    String desc = "";
    String swing_id = "";
    String student_id = "0";
    String academy = "";
    /**
     * StatusID from the swing row; the value "3" switches several branches, such as which activity
     * opens the video and whether a wmv/wvx file is expected to have an mp4 copy.
     */
    String swing_status = "";
    /**
     * Name used for the local file and appended to the download base URLs: either filename itself
     * or filename with its last three characters replaced by "mp4".
     */
    String encoded_filename = "";
    String date = "";
    String accountid = "";
    /**
     * Filled from getBoolean, which yields false when the extra is absent. The value chooses the
     * default status for unknown swings, and whether a download updates Organize or writes a
     * thumbnail.
     */
    Boolean beamed;
    int orientation = 0;
    /**
     * Downloaded_Flag from the swing row; "2" makes onCreate check whether the file is still
     * growing before downloading again.
     */
    String dl_flag = "";
    /**
     * When true, DownloadFile reports progress through the ongoing notification instead of the
     * dialog, and its onPostExecute posts a completion notification.
     */
    Boolean hide_flag = false;
    /**
     * Kept as text and compared with "false"; set to "false" when the Encoded extra is missing.
     */
    String encoded_flag = "false";
    /**
     * SwingType extra; the comparisons with int literals unbox it. getInt gives 0 when the extra
     * is absent, so the default is 0, not null.
     */
    Integer type = null;
    /**
     * Set by DownloadFile only when the byte count read equals a non-zero content length; reset at
     * the start of each download.
     */
    Boolean finished_flag = false;
    /**
     * Set when the download loop runs out of memory, so onPostExecute can show the memory-specific
     * toast.
     */
    Boolean memory_flag = false;
    /**
     * Starting value of the notification's progress bar (0 of 100).
     */
    private int progress = 0;
    private NotificationManager mNM;
    /**
     * Ongoing progress notification built in onCreate. It stays null if building it throws,
     * because that exception is swallowed.
     */
    Notification notification;
    /**
     * Created in onCreateDialog for PROGRESS_DIALOG and shown by DownloadFile.onPreExecute.
     */
    ProgressDialog mProgressBar;
    ProgressBar progressBar;
    static final int PROGRESS_DIALOG = 0;
    /**
     * Set when the server file is missing or when there is not enough free space; storage_flag
     * tells these two cases apart in DownloadFile.onPostExecute.
     */
    private Boolean filenotfound_flag = false;
    /**
     * Set together with filenotfound_flag when the content length exceeds free space, so the
     * storage error toast is shown instead of the file-deleted one.
     */
    private Boolean storage_flag = false;

    private V1GolfLib application;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No title bar, and the screen stays on so a long download or encode wait is not cut short
        // by the display sleeping.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FlurryAgent.onPageView();

        // Used to post and cancel both the progress notification (id 42) and the completion
        // notification (id 0), each tagged with the description.
        mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // The content intent wraps an empty Intent, so tapping the progress notification names
            // no activity to open.
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(), 0);

            // Use a layout id for a RemoteView
            RemoteViews view = new RemoteViews(getApplicationContext().getPackageName(), R.layout.download_progress);
            view.setImageViewResource(R.id.status_icon, R.drawable.icon_2);
            view.setTextViewText(R.id.status_text, getString(R.string.dip));
            view.setTextViewText(R.id.status_text2, getString(R.string.DEV4_2));
            // Progress bar with a maximum of 100 starting at the progress field, which is 0 here;
            // DownloadFile later sets it to a percentage.
            view.setProgressBar(R.id.status_progress, 100, progress, false);

            // API 11 and later build through Notification.Builder; older releases fill the
            // Notification fields directly with the same icon, ticker, ongoing flag, view and
            // intent.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                Notification.Builder builder = new Notification.Builder(getApplicationContext());
                builder.setContentIntent(contentIntent);
                builder.setWhen(System.currentTimeMillis());
                builder.setContent(view);
                builder.setSmallIcon(R.drawable.icon_2_notify);
                builder.setTicker(getString(R.string.dip));
                builder.setOngoing(true);
                builder.setOnlyAlertOnce(true);
                notification = builder.getNotification();
            } else {
                // FLAG_ONGOING_EVENT is the field-based equivalent of setOngoing(true) in the
                // builder branch.
                notification = new Notification(R.drawable.icon_2_notify, getString(R.string.dip), System.currentTimeMillis());
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                notification.contentView = view;
                notification.contentIntent = contentIntent;
            }
        } catch (Exception e) {
        }

        // Make sure we have storage before we start.
        application = (V1GolfLib)getApplication();
        Bundle extras = getIntent().getExtras();
        // Without mounted storage there is nowhere to write or read the video, so the activity
        // finishes with the unmount toast.
        if (application.getStorageMountedFlag()) {
            if (extras != null) {
                filename = extras.getString("Path");
                urlpath = extras.getString("Path");
                // The Path extra must have at least four characters, or substring throws. A URL
                // such as ".../video/abc.wmv" leaves filename as "abc.wmv" while urlpath keeps the
                // full address.
                if (filename.substring(0, 4).equals("http")) {
                    Uri myUri = Uri.parse(filename);
                    filename = new File(myUri.getLastPathSegment()).getName();
                }
                swing_id = extras.getString("SwingID");
                desc = extras.getString("Description");
                academy = extras.getString("AcademyID");
                // getInt returns 0 for a missing SwingType or Orientation, so such requests fall
                // through to the default branches below.
                type = extras.getInt("SwingType");
                orientation = extras.getInt("Orientation");
                date = extras.getString("Date");
                student_id = extras.getString("StudentID");
                encoded_flag = extras.getString("Encoded");
                beamed = extras.getBoolean("Beamed");
                if (encoded_flag == null)
                    encoded_flag = "false";
                // An empty academy falls back to the pro app's saved academy preference, or to the
                // default academy resource in other builds; the lookups below need an academy in
                // their URIs.
                if (academy.equals(""))
                    if (Utils.isProApp(this)) {
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
                        academy = settings.getString("V1Pro_AcademyID", getString(R.string.default_academy));
                    } else
                        academy = getString(R.string.default_academy);

                // Loads the swing row by swing id and academy; loadInBackground is called
                // directly, so this query runs synchronously on the main thread.
                Uri queueUri = Uri.parse("content://" + getPackageName() + ".library.db/fetch_swing_swingid/" + swing_id + "/" + academy);
                CursorLoader cursorLoader = new CursorLoader(this, queueUri, null, null, null, null);
                Cursor queueCursor = cursorLoader.loadInBackground();

                // When a row exists, its status, download flag and account id drive everything
                // below; accountid is otherwise left empty.
                if (queueCursor.getCount() > 0) {
                    swing_status = queueCursor.getString(queueCursor.getColumnIndexOrThrow("StatusID"));
                    dl_flag = queueCursor.getString(queueCursor.getColumnIndexOrThrow("Downloaded_Flag"));
                    accountid = queueCursor.getString(queueCursor.getColumnIndexOrThrow("AccountID_ISA"));
                } else {
                    // A swing with no row is treated as status "3" when it arrived beamed and "0"
                    // otherwise. Its download flag is "0", so downloadVideo runs at once.
                    if (beamed == null) swing_status = "0";
                    else if (beamed) swing_status = "3";
                    else swing_status = "0";
                    dl_flag = "0";
                }
                queueCursor.close();

                Log.d("V1", "DEV: desc=" + desc);
                Log.d("V1", "DEV: swing_id=" + swing_id);
                Log.d("V1", "DEV: type=" + type);
                Log.d("V1", "DEV: encoded=" + encoded_flag);

                // && binds tighter than ||, so this is true for types 16, 2, 7 and 10, and for
                // type 9 unless the file is wmv/wvx with status "3". Example: "a.avi" with type 10
                // keeps "a.avi" unless "a.mp4" exists; "a.wmv" with type 9 and status "3" goes to
                // the else branch and becomes "a.mp4" unconditionally.
                if (type == 16 || type == 2 || type == 7 || type == 10 || type == 9 && !(filename.substring(filename.length() - 3, filename.length()).equals("wmv") || filename.substring(filename.length() - 3, filename.length()).equals("wvx")) || type == 9 && (filename.substring(filename.length() - 3, filename.length()).equals("wmv") || filename.substring(filename.length() - 3, filename.length()).equals("wvx")) && !swing_status.equals("3")) {
                    // check to see if we've already encoded this
                    encoded_filename = StorageManager.getProperFilePath(StorageManager.getProperFilePath(filename.substring(0, filename.length() - 3) + "mp4"));
                    // Tests the full-path mp4 sibling. When it exists, encoded_filename is set
                    // back to the bare "...mp4" name, and the path is resolved again below.
                    File testFile = new File(encoded_filename);
                    if (testFile.exists())
                        encoded_filename = filename.substring(0, filename.length() - 3) + "mp4";
                    else
                        encoded_filename = filename;
                } else
                    encoded_filename = filename.substring(0, filename.length() - 3) + "mp4";

                // Absolute paths are used as given; bare names are resolved through StorageManager
                // into the movie storage location.
                if (encoded_filename.startsWith("/"))
                    file = new File(encoded_filename);
                else
                    file = new File(StorageManager.getProperFilePath(encoded_filename));

                // A flag of "2" means a previous download may still be writing this file. The size
                // is sampled twice, 100 ms apart, on the main thread.
                if (dl_flag.equals("2")) {
                    Long fileSize_pre = file.length();
                    // The 100 ms pause gives another writer time to append bytes, so a change in
                    // length shows the file is still in use.
                    SystemClock.sleep(100);
                    Long fileSize_post = file.length();
                    // check whether the file is still being written
                    if (fileSize_pre.compareTo(fileSize_post) != 0) {
                        Toast.makeText(getApplicationContext(), getString(R.string.DEV11), Toast.LENGTH_LONG).show();
                        DownloadEncodedVideo.this.finish();
                    } else {
                        // the file is not growing, delete it and download it again
                        file.delete();
                        ContentValues update_queue = new ContentValues();
                        update_queue.put("Downloaded_Flag", 0);
                        // Resets Downloaded_Flag to 0 before restarting, so the row no longer
                        // claims a download in progress for the file just deleted.
                        getContentResolver().update(Uri.parse("content://" + getPackageName() + ".library.db/update_swing_misc/" + swing_id), update_queue, null, null);
                        downloadVideo();
                    }
                } else
                    downloadVideo();
            } else {
                DownloadEncodedVideo.this.finish();
                Toast.makeText(getApplicationContext(), getString(R.string.unable_download), Toast.LENGTH_LONG).show();
            }
        } else {
            DownloadEncodedVideo.this.finish();
            Toast.makeText(getApplicationContext(), getString(R.string.unmount), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Picks how to get the video. A file already on disk, or type 2 or 7, goes to RedirectTask.
     * Types 10 and 4 download from the mobile bucket base URL. Types 15 and 16 download from
     * urlpath or the SwingStore base. Some type 9 cases download directly; everything else goes
     * through encodeVideo. The order matters: type 16 was given an mp4-or-original name in
     * onCreate and is handled by the 15/16 branch here.
     */
    private void downloadVideo() {
        // Track the event
        Map<String, String> videoparams = new HashMap<String, String>();
        // Analytics event carrying the swing id, description and type as text.
        videoparams.put("SwingID", swing_id);
        videoparams.put("description", desc);
        videoparams.put("type", String.valueOf(type));
        FlurryAgent.onEvent("Downloading Video", videoparams);

        // Creates the Models directory before any download, so the FileOutputStream in
        // DownloadFile can open a target inside it.
        if (encoded_filename.contains("Models/")) {
            File f = new File(StorageManager.getMovieDirectory() + "Models/");
            f.mkdirs();
        }

        // An existing file skips the network entirely; RedirectTask still rejects a zero-length
        // file for every type except 2.
        if (file.exists())
            try {
                // display the video
                new RedirectTask().executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (final Exception e) {
            }
        else {
            // We're gonna need to download this file...
            if (type == 2 || type == 7) {
                // Types 2 and 7 are opened even with no local file. RedirectTask lets type 2
                // through with an empty file, but deletes the file and reports failure for type 7.
                try {
                    new RedirectTask().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (final Exception e) {
                }
            } else if (type == 10 || type == 4) {
                DownloadFile = new DownloadFile();
                try {
                    // The download URL is the bucket base followed by encoded_filename, so a name
                    // such as "Models/x.mp4" keeps its subdirectory in the URL.
                    DownloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://mobile-bucket.example/" + encoded_filename);
                } catch (final Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.DEV10), Toast.LENGTH_LONG).show();
                }
            } else if (type == 15 || type == 16) {
                DownloadFile = new DownloadFile();
                try {
                    // A full "http" Path is downloaded as given; otherwise the SwingStore base URL
                    // is prefixed to encoded_filename.
                    DownloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.urlpath.substring(0, 4).equals("http") ? this.urlpath : "https://secure.swing-host.example/SwingStore/" + encoded_filename);
                } catch (final Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.DEV10), Toast.LENGTH_LONG).show();
                }
            } else if (encoded_flag.equals("false") && type == 9 && !swing_status.equals("3") || type == 9 && swing_status.equals("3") && filename.substring(filename.length() - 3, filename.length()).equals("mp4")) {
                DownloadFile = new DownloadFile();
                try {
                    DownloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.urlpath.substring(0, 4).equals("http") ? this.urlpath : "https://secure.swing-host.example/SwingStore/" + encoded_filename);
                } catch (final Exception e) {
                    Toast.makeText(getApplicationContext(), getString(R.string.DEV10), Toast.LENGTH_LONG).show();
                }
            } else
                encodeVideo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics session opened in onStart and closed in onStop, so it spans the time the
        // activity is visible.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only PROGRESS_DIALOG is built here; any other id returns null.
        switch (id) {
            case PROGRESS_DIALOG:
                mProgressBar = new ProgressDialog(this);
                // Not cancelable, so the back key cannot hide the dialog while the download keeps
                // running; the negative button is the way out.
                mProgressBar.setCancelable(false);
                mProgressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressBar.setMessage(getString(R.string.DEV4));
                mProgressBar.setTitle(getString(R.string.DEV5));
                // Cancelling interrupts the task, whose read loop stops on isCancelled. The partly
                // written file is deleted so a later attempt does not mistake it for a finished
                // video.
                mProgressBar.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Cancel the AsyncTask
                        DownloadFile.cancel(true);

                        // Delete partially downloaded file
                        file.delete();

                        DownloadEncodedVideo.this.finish();
                    }
                });
                return mProgressBar;
            default:
                return null;
        }
    }

    @Override
    protected void onDestroy() {
        // Requests a garbage collection before teardown, after the bitmaps and buffers used while
        // downloading.
        System.gc();
        super.onDestroy();
    }

    /**
     * Posts the completion notification. Tapping it opens NotifyingRedirect with the swing's
     * details; dismissing it opens NotifyingRedirect with QuickFinish.
     */
    private void showNotification2(String desc, String swing_id, String path, Integer type, String academy) {
        RemoteViews contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification);
        contentView.setImageViewResource(R.id.status_icon, R.drawable.icon_2);
        contentView.setTextViewText(R.id.status_text, getString(R.string.DEV8));
        contentView.setTextViewText(R.id.status_text2, desc);

        Notification notification = new Notification(R.drawable.icon_2_notify, getString(R.string.DEV8), System.currentTimeMillis());
        // Sound and vibration use the system defaults; the LED blinks red, 300 ms on and 1000 ms
        // off.
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        notification.ledARGB = Color.RED;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        // Assigning flags replaces any earlier flags. FLAG_AUTO_CANCEL removes the notification
        // when it is tapped.
        notification.flags = Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;

        // Create all the intents necessary for this to display
        Intent notifyIntent = new Intent(this, NotifyingRedirect.class).putExtra("NotifyRedirect", 1).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).setData(Uri.parse("foobar://"+SystemClock.elapsedRealtime())).putExtra("Description", desc).putExtra("SwingType", type).putExtra("SwingID", swing_id).putExtra("Path", path).putExtra("AcademyID", academy);
        // The data URI holds the current elapsedRealtime. Intents that differ in data are not
        // equal for PendingIntent matching, so each call gets its own PendingIntent even though
        // the request code is 0 every time.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, 0);

        // Same timestamped data trick for the delete intent, so it does not match the content
        // intent built just above.
        Intent deleteIntent = new Intent(this, NotifyingRedirect.class).putExtra("QuickFinish", 1).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setData(Uri.parse("foobar://"+SystemClock.elapsedRealtime()));
        PendingIntent deletePending = PendingIntent.getActivity(this, 0, deleteIntent, 0);

        notification.contentView = contentView;
        notification.contentIntent = pendingIntent;
        notification.deleteIntent = deletePending;
        // Tagged with the description and id 0, apart from the progress notification, which uses
        // id 42 under the same tag.
        mNM.notify(desc, 0, notification);
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false keeps the search key from opening search over this screen.
        return false;
    }

    /**
     * Checks whether this swing already has a queued encode job. With none, EncodeTask_New asks
     * the server to start encoding. With one, EncodeTask_Queued polls the server using the stored
     * MediaID.
     */
    public void encodeVideo() {
        Uri queueUri = Uri.parse("content://" + getPackageName() + ".library.db/fetch_queued_swingid/" + swing_id + "/" + academy);
        CursorLoader cursorLoader = new CursorLoader(this, queueUri, null, null, null, null);
        Cursor queueCursor = cursorLoader.loadInBackground();

        // When a task cannot be started, the activity finishes; the new-job branch also shows a
        // toast.
        if (queueCursor.getCount() <= 0) {
            try {
                new EncodeTask_New().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (final Exception e) {
                Toast.makeText(getApplicationContext(), getString(R.string.DEV10), Toast.LENGTH_LONG).show();
                DownloadEncodedVideo.this.finish();
            }
        } else {
            try {
                // The stored MediaID comes from the queue row inserted by
                // EncodeTask_New.onPostExecute.
                new EncodeTask_Queued().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, queueCursor.getString(queueCursor.getColumnIndexOrThrow("MediaID")));
            } catch (final Exception e) {
                DownloadEncodedVideo.this.finish();
            }
        }
        // The cursor is closed after the task starts; the task received the MediaID string, not
        // the cursor.
        queueCursor.close();
    }

    /**
     * Called once the server reports the encode as done or failed. It removes the queue row, so a
     * later encodeVideo starts a fresh job, and then downloads encoded_filename.
     */
    private void getVideo() {
        getContentResolver().delete(Uri.parse("content://" + getPackageName() + ".library.db/delete_queued_swingid/" + swing_id + "/" + academy), null, null);
        DownloadFile = new DownloadFile();
        try {
            // Types 2 and 7 download from the SwingStore base; every other type uses the sms
            // bucket base.
            if (type == 2)
                DownloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://secure.swing-host.example/SwingStore/" + encoded_filename);
            else if (type == 7)
                DownloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://secure.swing-host.example/SwingStore/" + encoded_filename);
            else
                DownloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://sms-bucket.example/" + encoded_filename);
        } catch (final Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.DEV10), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens a video that needs no download. It checks the file, builds the viewer Intent, updates
     * the swing row and starts the viewer from the background thread; onPostExecute then reports
     * failure if needed and finishes.
     */
    private class RedirectTask extends AsyncTask<String, String, Integer> {

        @Override
        protected void onPreExecute() { }

        @Override
        protected Integer doInBackground(String... filename) {
            // A non-empty file passes. An empty file passes only for type 2; for other types it is
            // deleted and 1 is returned, which onPostExecute turns into the reconnect toast.
            if (file.length() > 0) {
                // passed...
            } else if (type != 2) {
                // file doesn't download correctly, fail
                file.delete();
                return 1;  // there was a problem downloading the video -- tell the user to try again
            }

            Intent intent = null;
            // Types 16, 10, 2 and 7, and type 9 with status other than "3", open AnalyzeActivity;
            // all others, including type 9 with status "3", open ViewVideo.
            if (type == 16) {
                intent = new Intent(DownloadEncodedVideo.this, AnalyzeActivity.class);
            } else if (type == 10) {
                intent = new Intent(DownloadEncodedVideo.this, AnalyzeActivity.class);
            } else if (type == 2) {
                intent = new Intent(DownloadEncodedVideo.this, AnalyzeActivity.class);
            } else if (type == 7) {
                intent = new Intent(DownloadEncodedVideo.this, AnalyzeActivity.class);
            } else if (type == 9 && !swing_status.equals("3")) {
                intent = new Intent(DownloadEncodedVideo.this, AnalyzeActivity.class);
            } else {
                intent = new Intent(DownloadEncodedVideo.this, ViewVideo.class);
            }
            // Passes both the original name and encoded_filename, so the viewer gets both the
            // source name and the file actually on disk.
            intent.putExtra("swing_type", type);
            intent.putExtra("Path", DownloadEncodedVideo.this.filename);
            intent.putExtra("Encoded_Path", encoded_filename);
            intent.putExtra("desc", desc);

            // Get the inbox id if it exists
            if (Utils.isProApp(DownloadEncodedVideo.this)) {
                // Pro builds look for an inbox row for this swing and academy before swing_id is
                // added.
                Cursor inboxCursor = getContentResolver().query(Uri.parse("content://" + DownloadEncodedVideo.this.getPackageName() + ".library.db/fetch_inbox_swingid/" + DownloadEncodedVideo.this.swing_id + "/" + DownloadEncodedVideo.this.academy), null, null, null, null);
                if (inboxCursor != null && inboxCursor.getCount() > 0) {
                    intent.putExtra("swing_id", swing_id);
                    inboxCursor.close();
                }
            }

            intent.putExtra("academy", academy);
            intent.putExtra("TrimOrientation", orientation);
            intent.putExtra("date", date);
            intent.putExtra("student_id", student_id);
            intent.putExtra("account_id", accountid);
            intent.putExtra("swing_id", swing_id);

            // For types 4, 10 and 9, marks the swing as downloaded, and for swings not received by
            // beaming stores the type in Organize. DownloadFile.onPostExecute applies the same
            // updates after a fresh download.
            if (type == 4 || type == 10 || type == 9) {
                ContentValues update_queue = new ContentValues();
                update_queue.put("Downloaded_Flag", 1);
                getContentResolver().update(Uri.parse("content://" + DownloadEncodedVideo.this.getPackageName() + ".library.db/update_swing_misc/" + DownloadEncodedVideo.this.swing_id), update_queue, null, null);

                if (!beamed) {
                    ContentValues update_squeezebox = new ContentValues();
                    update_squeezebox.put("Organize", type);
                    getContentResolver().update(Uri.parse("content://" + DownloadEncodedVideo.this.getPackageName() + ".library.db/update_swing_misc/" + DownloadEncodedVideo.this.swing_id), update_squeezebox, null, null);
                }
            }

            // The slide transition pairs with the one used after a fresh download, so both routes
            // to the viewer look the same.
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            return 0;  // success
        }

        /**
         * Runs on the main thread after the viewer has been started or the file rejected.
         */
        protected void onPostExecute(final Integer result) {
            try {
                // 1 is the empty-file result from doInBackground; 0 needs no message.
                if (result == 1)
                    Toast.makeText(getApplicationContext(), getString(R.string.network_reconnect), Toast.LENGTH_LONG).show();

                // RESULT_OK is set only when a caller started this activity for a result; it is
                // set on failure as well as on success.
                if (getCallingActivity() == null) { }
                else
                    DownloadEncodedVideo.this.setResult(Activity.RESULT_OK);

                DownloadEncodedVideo.this.finish();
            } catch (final Exception e) {
            }
        }

    }

    /**
     * Asks the server to encode filename and returns {Encoded, MediaID} read from its reply lines.
     * On any exception the values parsed so far are returned, so both entries can be null.
     */
    private class EncodeTask_New extends AsyncTask<String, String, String[]> {
        protected String[] doInBackground(String... ids) {
            String response = "";
            String[] encode_info = new String[2];
            URL encodeURL;
            URLConnection urlConnection = null;
            BufferedReader in = null;
            InputStream inputStream = null;
            BufferedInputStream bufferedinputstream = null;
            String[] tokens;

            try {
                // Check to see if we have a key yet
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(DownloadEncodedVideo.this);
                // When a push registration key is stored, the key and package name are added to
                // the request, letting the server notify this app when encoding ends.
                String key = settings.getString("c2dmRgistrationKey", "");
                if (key.equals(""))
                    encodeURL = new URL("https://secure.swing-host.example/android/encode.asp?Path=" + filename);
                else
                    encodeURL = new URL("https://secure.swing-host.example/android/encode.asp?Path=" + filename + "&C2DM=" + key + "&Package=" + DownloadEncodedVideo.this.getPackageName());

                urlConnection = encodeURL.openConnection();
                // Connecting may take up to 3 seconds and each read up to 30 seconds, since the
                // server may take time to answer an encode request.
                urlConnection.setConnectTimeout(3000);
                urlConnection.setReadTimeout(30000);

                inputStream = urlConnection.getInputStream();
                bufferedinputstream = new BufferedInputStream(inputStream);
                in = new BufferedReader(new InputStreamReader(bufferedinputstream));

                while ((response = in.readLine()) != null) {
                    // Each reply line is split on "=", so "MediaID=123" stores "123". A key line
                    // with nothing after "=", such as "Encoded=", yields one token, and reading
                    // tokens[1] then throws, which ends parsing through the catch below.
                    tokens = response.split("=");
                    if (tokens[0].equals("Encoded"))
                        encode_info[0] = tokens[1];
                    else if (tokens[0].equals("MediaID"))
                        encode_info[1] = tokens[1];
                }

                in.close();
                in = null;
                bufferedinputstream.close();
                bufferedinputstream = null;
                inputStream.close();
                inputStream = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return encode_info;
        }

        /**
         * "True" in the Encoded slot (case-sensitive) means the encoded file is ready, so it is
         * downloaded now. With no MediaID the request failed. Otherwise the job is queued and the
         * user is told to come back.
         */
        protected void onPostExecute(final String[] results) {
            try {
                if ("True".equals(results[0]))
                    getVideo();
                else if (results[1] == null) {
                    // A missing MediaID covers both a failed connection and a reply without that
                    // line; either way the user is asked to reconnect.
                    Toast.makeText(getApplicationContext(), getString(R.string.network_reconnect), Toast.LENGTH_LONG).show();
                    DownloadEncodedVideo.this.finish();
                }
                else {
                    // The OK button finishes the activity; the dialog cannot be cancelled, so OK
                    // is the way to dismiss it.
                    AlertDialog.Builder newBuilder = new AlertDialog.Builder(DownloadEncodedVideo.this).setTitle(getString(R.string.DEV1)).setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            DownloadEncodedVideo.this.finish();
                        }
                    }).setMessage(getString(R.string.DEV3));

                    Dialog alertError = newBuilder.create();
                    try {
                        alertError.show();
                    } catch (Exception e) { }

                    // The queue row holds everything needed to resume: encodeVideo later finds it
                    // by swing id and academy and polls with its MediaID.
                    ContentValues enqueue = new ContentValues();
                    enqueue.put("MediaID", results[1]);
                    enqueue.put("Path", filename);
                    enqueue.put("SwingID", swing_id);
                    enqueue.put("SwingType", type);
                    enqueue.put("AcademyID", academy);
                    enqueue.put("Description", desc);

                    // Add the entry to the queue
                    getContentResolver().insert(Uri.parse("content://" + getPackageName() + ".library.db/create_queued"), enqueue);

                    // On API 8 and later nothing more is started here. Earlier releases start
                    // NotifyingService when the notify preference is on, which is the default.
                    if (Build.VERSION.SDK_INT >= 8) { }
                    else {
                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(DownloadEncodedVideo.this);
                        if (settings.getBoolean("notify", true)) {
                            Intent serv = new Intent(DownloadEncodedVideo.this, NotifyingService.class);
                            startService(serv);
                        }
                    }
                }
            } catch (final Exception e) {}
        }
    }

    /**
     * Polls the server about a queued encode job by MediaID. It returns the value after "=" on the
     * first reply line, or "" when the request or parsing fails.
     */
    private class EncodeTask_Queued extends AsyncTask<String, String, String> {
        protected String doInBackground(String... ids) {
            String response = "";
            URLConnection urlConnection = null;
            BufferedReader in = null;
            InputStream inputStream = null;
            BufferedInputStream bufferedinputstream = null;
            String MediaID = "";
            try {
                // Same server endpoint as a new job, but keyed by MediaID, so no new encode is
                // requested.
                URL encodeURL = new URL("https://secure.swing-host.example/android/encode.asp?MediaID=" + ids[0]);
                urlConnection = encodeURL.openConnection();
                urlConnection.setConnectTimeout(3000);
                urlConnection.setReadTimeout(30000);

                inputStream = urlConnection.getInputStream();
                bufferedinputstream = new BufferedInputStream(inputStream);
                in = new BufferedReader(new InputStreamReader(bufferedinputstream));

                response = in.readLine();
                // The value after the first "=", so "Status=Finished" gives "Finished". A null or
                // "="-less line throws here and leaves MediaID as "".
                MediaID = response.split("=")[1];
                in.close();
                in = null;
                bufferedinputstream.close();
                bufferedinputstream = null;
                inputStream.close();
                inputStream = null;
            } catch (Exception e) { }
            return MediaID;
        }

        /**
         * Runs on the main thread after the poll has produced its status string.
         */
        protected void onPostExecute(final String result) {
            try {
                // "Finished" and "Error" both proceed to getVideo, which clears the queue row and
                // downloads.
                boolean error = result.equals("Error");
                if (result.equals("Finished") || error)
                    getVideo();
                else if (result.equals("")) {
                    // An empty result clears the queue row, so the next attempt starts a fresh job
                    // through EncodeTask_New instead of polling again.
                    getContentResolver().delete(Uri.parse("content://" + DownloadEncodedVideo.this.getPackageName() + ".library.db/delete_queued_swingid/" + DownloadEncodedVideo.this.swing_id + "/" + DownloadEncodedVideo.this.academy), null, null);
                    DownloadEncodedVideo.this.finish();
                } else {
                    // Any other value means encoding is still running; the queue row is kept for
                    // the next visit, and OK finishes the activity.
                    AlertDialog.Builder newBuilder = new AlertDialog.Builder(DownloadEncodedVideo.this).setTitle(getString(R.string.DEV1)).setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            DownloadEncodedVideo.this.finish();
                        }
                    }).setMessage(getString(R.string.DEV2));

                    Dialog alertError = newBuilder.create();
                    try {
                        alertError.show();
                    } catch (Exception e) { }
                }
            } catch (final Exception e) {}
        }
    }

    /**
     * Downloads one URL into the file named by encoded_filename. It shows progress in the dialog,
     * or in the notification when hide_flag is set. It returns false only for the Wi-Fi-only block
     * and true otherwise, leaving the flag fields for onPostExecute to sort out the outcome.
     */
    private class DownloadFile extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            try {
                // Shows the dialog built in onCreateDialog; its cancel button relies on the
                // DownloadFile field already holding this task.
                showDialog(PROGRESS_DIALOG);
            } catch (final Exception e) {}
        }

        @Override
        protected Boolean doInBackground(String... filename) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(DownloadEncodedVideo.this);
            // With the "wifionly" preference on, isWifiEnabled, which reports whether the Wi-Fi
            // radio is on, decides whether the download may go ahead.
            Boolean wifionly = settings.getBoolean("wifionly", false);
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

            Boolean continue_dl = true;
            if (wifionly) {
                if (!wifiManager.isWifiEnabled())
                    continue_dl = false;
            }

            if (continue_dl == false)
                return false;
            else {
                // Flags are reset on each run, so a result from an earlier download cannot leak
                // into this one.
                finished_flag = false;
                memory_flag = false;

                OutputStream output = null;
                InputStream input = null;
                try {
                    URL url = new URL(filename[0]);
                    Log.d("V1", "downloading " + url.toString());
                    URLConnection connection = url.openConnection();
                    // Opens the connection only to read the content length; the bytes are read
                    // through a separate stream opened below.
                    connection.connect();

                    // This will be useful so that we can show a typical 0-100% progress bar
                    int total = connection.getContentLength();

                    // Free space in megabytes: available blocks times block size, divided by 1024
                    // twice. The long casts keep the product from overflowing int.
                    StatFs fs_stats = new StatFs(StorageManager.getMovieDirectory());
                    long free_space = ((long) fs_stats.getAvailableBlocks() * (long) fs_stats.getBlockSize()) / 1024 / 1024;
                    // The megabyte count is scaled by 1,000,000 for the comparison. For example,
                    // with 2,000 MB free the limit is 2,000,000,000 bytes, so a 52,428,800-byte
                    // file proceeds; a larger file sets both flags and writes nothing.
                    if (total >= (free_space * 1000000)) {
                        filenotfound_flag = true;
                        storage_flag = true;
                    } else {
                        // A 32 KB buffered stream from url.openStream, paired with a 32 KB copy
                        // buffer below.
                        input = new BufferedInputStream(url.openStream(), 32768);
                        output = new FileOutputStream(StorageManager.getProperFilePath(encoded_filename));

                        // Each read returns at most this many bytes; count says how many are
                        // valid.
                        byte data[] = new byte[32768];
                        long download = 0;
                        long start_sec = 0;
                        double speed = 0;
                        boolean notify_sent = false;
                        int count;

                        // When the length is unknown (-1) or 0 the loop is skipped, leaving an
                        // empty file and download at 0. For -1, download does not equal total; for
                        // 0, the total != 0 check fails; either way finished_flag stays false.
                        if (total > 0) {
                            // Stops at end of stream or as soon as the task is cancelled from the
                            // dialog.
                            for (;(count = input.read(data)) != -1 && !isCancelled();) {
                                // Close the progress dialog if cancelled
                                if (isCancelled()) {
                                    // isCancelled can turn true between the loop test and this
                                    // check, so the dialog is dismissed here if still shown.
                                    if (mProgressBar.isShowing())
                                        DownloadEncodedVideo.this.dismissDialog(PROGRESS_DIALOG);
                                    continue;
                                }

                                // start the clock with the first chunk
                                if (download == 0)
                                    start_sec = System.currentTimeMillis()/1000;

                                // Adds this chunk's bytes before the percent, kilobyte and speed
                                // values are computed.
                                download += count;
                                // Integer kilobytes, so 10,240,000 bytes gives 10000 kB.
                                long Total_kB = total/1024;
                                long DL_kB = download/1024;

                                // calculate speed
                                long current_sec = System.currentTimeMillis()/1000;
                                // Whole seconds since the first chunk.
                                long diff_sec = current_sec - start_sec;

                                // diff_sec is a whole number, so this means at least one full
                                // second has passed. During the first second only the percentage
                                // is sent, with empty placeholders for the rest.
                                if (diff_sec > .05) {
                                    // Speed in kB/s rounded to one decimal: 5,120,000 bytes after
                                    // 10 s is 5000 kB / 10 = 500.0.
                                    speed = (double)Math.round( (((double)download/1024/(double)diff_sec)) * 10 )/10;
                                    // Minutes left, rounded up: with 5,120,000 bytes remaining at
                                    // 500.0 kB/s, 10 seconds remain, and (10 + 59) / 60 gives 1.
                                    int time = (((int)((double)(total - download)/1024/speed)+59)/60);
                                    // In hidden mode the notification text gets the percentage
                                    // from the kilobyte counts; otherwise the dialog gets percent,
                                    // done kB, total kB, speed and minutes.
                                    if (hide_flag)
                                        notification.contentView.setTextViewText(R.id.status_text2, Integer.toString(Math.round(((float)DL_kB/Total_kB * 100)))+"%");
                                    else
                                        publishProgress("" + (download * 100 / total), "" + DL_kB, "" + Total_kB, "" + speed, "" + time);
                                } else {
                                    // Within the first second hidden mode shows "0%", and the
                                    // dialog gets the byte percentage with empty strings that
                                    // onProgressUpdate skips.
                                    if (hide_flag)
                                        notification.contentView.setTextViewText(R.id.status_text2, "0%");
                                    else
                                        publishProgress("" + (download * 100 / total), "", "", "", "");
                                }

                                // writing data to file
                                output.write(data, 0, count);
                                // Update the notification every 3 seconds while hidden
                                if (hide_flag && Math.round(diff_sec) % 3 == 0) {
                                    // The modulo test is true for every chunk read during a
                                    // matching second; notify_sent limits posting to once per such
                                    // second and is cleared in the other seconds.
                                    if (!notify_sent) {
                                        // Percent from bytes: 5,120,000 of 10,240,000 gives 50.
                                        notification.contentView.setProgressBar(R.id.status_progress, 100, (int) (download * 100 / total), false);
                                        // Posted with id 42 under the description tag, the same id
                                        // onPostExecute cancels.
                                        mNM.notify(desc, 42, notification);
                                        notify_sent = true;
                                    }
                                } else
                                    notify_sent = false;
                            }
                        }
                        // mark as finished once every byte has arrived
                        if (download == total) {
                            // A zero total would otherwise match the zero bytes read, so that case
                            // does not count as finished.
                            if (total != 0) finished_flag = true;
                        }

                        // Flushing before close makes sure the last buffered bytes reach the file
                        // before onPostExecute checks its length.
                        output.flush();
                        output.close();
                        output = null;
                        input.close();
                    }
                } catch (OutOfMemoryError e) {
                    // Out of memory leaves finished_flag false, so onPostExecute deletes the
                    // partial file and shows the memory toast.
                    memory_flag = true;
                } catch (SocketTimeoutException e) {
                    // A timeout returns true with finished_flag still false, so onPostExecute
                    // treats the file as incomplete or empty.
                    return true;
                } catch (FileNotFoundException e) {
                    // File on server is deleted
                    filenotfound_flag = true;
                } catch (Exception e) {
                    // Any other failure is logged and falls through to the true result, leaving
                    // the flags to decide the message.
                    e.printStackTrace();
                }
                // True means "look at the flags". Only the Wi-Fi check above returns false.
                return true;
            }
        }

        /**
         * values: [0] percent, [1] done kB, [2] total kB, [3] speed, [4] minutes left.
         */
        public void onProgressUpdate(final String... progress) {
            try {
                // The percent arrives as text and is parsed back into a number for the bar.
                mProgressBar.setProgress((int) Float.parseFloat(progress[0]));
                // != compares references. The empty placeholders are the interned "" literal and
                // so match it, which leaves the previous message in place; computed strings are
                // separate objects and update the message, for example "5000/10000 kB\n(500.0
                // kB/s, <1 min)".
                if (progress[1] != "")
                    mProgressBar.setMessage(progress[1] + "/" + progress[2] + " kB\n(" + progress[3] + " kB/s, <" + progress[4] + " min)");
            } catch (final Exception e) {
            }
        }

        /**
         * Sorts the outcome. If the dialog is showing, a complete file opens the viewer, an
         * incomplete one is deleted with a toast, and an empty one is deleted with a
         * cause-specific toast. If hide_flag is set, completion is reported by notification. A
         * false result shows the Wi-Fi-only prompt.
         */
        protected void onPostExecute(final Boolean result) {
            try {
                if (result == true){
                    // A dialog that is not showing sends control to the hidden-mode branch below.
                    if (mProgressBar.isShowing()) {
                        DownloadEncodedVideo.this.dismissDialog(PROGRESS_DIALOG);

                        // if the download failed, delete the file (but make sure we have a file to delete)
                        if (file.length() > 0) {
                            // Bytes on disk are not enough on their own; only finished_flag proves
                            // every byte arrived.
                            if (finished_flag) {

                                // set flag to downloaded
                                if (type == 4 || type == 10 || type == 9) {
                                    // Types 4, 10 and 9 are marked as downloaded, matching the
                                    // update RedirectTask makes for a file already on disk.
                                    ContentValues update_queue = new ContentValues();
                                    update_queue.put("Downloaded_Flag", 1);
                                    getContentResolver().update(Uri.parse("content://" + DownloadEncodedVideo.this.getPackageName() + ".library.db/update_swing_misc/" + DownloadEncodedVideo.this.swing_id), update_queue, null, null);
                                }

                                // Swings not received by beaming store their type in Organize.
                                // Beamed swings instead get a thumbnail written for them.
                                if (!beamed) {
                                    ContentValues update_squeezebox = new ContentValues();
                                    update_squeezebox.put("Organize", type);
                                    getContentResolver().update(Uri.parse("content://" + DownloadEncodedVideo.this.getPackageName() + ".library.db/update_swing_misc/" + DownloadEncodedVideo.this.swing_id), update_squeezebox, null, null);
                                } else {
                                    // Stays null when the thumbnail cannot be made, which skips
                                    // the file write below.
                                    Bitmap video_thumbnail = null;

                                    // Before API 8 no thumbnail is attempted.
                                    if (android.os.Build.VERSION.SDK_INT < 8) { }
                                    else {
                                        try {
                                            // A MINI_KIND frame taken from the video at the
                                            // resolved path of filename.
                                            video_thumbnail = ThumbnailUtils.createVideoThumbnail(StorageManager.getProperFilePath(filename), MediaStore.Video.Thumbnails.MINI_KIND);
                                        } catch (OutOfMemoryError e) {
                                            // skip and no thumbnail is written
                                            e.printStackTrace();
                                        }
                                    }

                                    if (video_thumbnail == null) { }
                                    else {
                                        File thumb_file;
                                        try {
                                            // The thumbnail path comes from StorageManager for
                                            // filename; the JPEG is written at quality 100 and the
                                            // bitmap recycled afterwards.
                                            thumb_file = new File(StorageManager.getThumbnail(filename));
                                            video_thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(thumb_file) );
                                            video_thumbnail.recycle();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // RESULT_OK is set whenever a caller started this activity for a
                                // result.
                                if (getCallingActivity() == null) { }
                                else
                                    DownloadEncodedVideo.this.setResult(Activity.RESULT_OK);

                                // finish() only schedules the end of the activity, so the viewer
                                // started below still opens.
                                DownloadEncodedVideo.this.finish();

                                // start intents
                                Intent intent = null;
                                // Types 16 and 10, and type 9 with status other than "3", open
                                // AnalyzeActivity; other types, including 2 and 7, open ViewVideo.
                                if (type == 16) {
                                    intent = new Intent(DownloadEncodedVideo.this, AnalyzeActivity.class);
                                } else if (type == 10) {
                                    intent = new Intent(DownloadEncodedVideo.this, AnalyzeActivity.class);
                                } else if (type == 9 && !swing_status.equals("3")) {
                                    intent = new Intent(DownloadEncodedVideo.this, AnalyzeActivity.class);
                                } else {
                                    intent = new Intent(DownloadEncodedVideo.this, ViewVideo.class);
                                }
                                // The extras match those RedirectTask sends, so the viewer behaves
                                // the same after a fresh download.
                                intent.putExtra("swing_type", type);

                                intent.putExtra("desc", desc);
                                intent.putExtra("account_id", accountid);
                                intent.putExtra("swing_id", swing_id);

                                // get the inbox swingid (if it exists)
                                if (Utils.isProApp(DownloadEncodedVideo.this)) {
                                    // Pro builds look for an inbox row for this swing and academy,
                                    // as RedirectTask does.
                                    CursorLoader cursorLoader = new CursorLoader(DownloadEncodedVideo.this, Uri.parse("content://" + DownloadEncodedVideo.this.getPackageName() + ".library.db/fetch_inbox_swingid/" + DownloadEncodedVideo.this.swing_id + "/" + DownloadEncodedVideo.this.academy), null, null, null, null);
                                    Cursor queueCursor = cursorLoader.loadInBackground();
                                    if (queueCursor != null && queueCursor.getCount() > 0) {
                                        intent.putExtra("swing_id", swing_id);
                                        queueCursor.close();
                                    }
                                }

                                // Encoded_Path is the file just written, while Path keeps the
                                // requested name.
                                intent.putExtra("Encoded_Path", encoded_filename);
                                intent.putExtra("academy", academy);
                                intent.putExtra("TrimOrientation", orientation);
                                intent.putExtra("date", date);
                                intent.putExtra("Path", filename);
                                intent.putExtra("student_id", student_id);

                                // Type 9 videos with status other than "3" and a name not ending
                                // in wmv or mp4 are flagged with TranscodeMe for the viewer.
                                if (type == 9) {
                                    if (swing_status.equals("3")) { }
                                    else if (filename.substring(filename.length() - 3, filename.length()).equals("wmv")) { }
                                    else if (filename.substring(filename.length() - 3, filename.length()).equals("mp4")) { }
                                    else
                                        intent.putExtra("TranscodeMe", 1);
                                }

                                // Started from the main thread, with the same slide transition
                                // RedirectTask uses.
                                DownloadEncodedVideo.this.startActivity(intent);
                                DownloadEncodedVideo.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            } else {
                                // An incomplete file is deleted, so the next visit downloads again
                                // instead of opening a partial video.
                                file.delete();

                                // The memory toast only when the loop ran out of memory; other
                                // incomplete downloads get the general message.
                                if (memory_flag)
                                    Toast.makeText(getApplicationContext(), getString(R.string.DEV13), Toast.LENGTH_LONG).show();
                                else
                                    Toast.makeText(getApplicationContext(), getString(R.string.DEV12), Toast.LENGTH_LONG).show();

                                // RESULT_OK is set here as well, so a calling activity is told the
                                // screen finished even after a failed download.
                                if (getCallingActivity() == null) { }
                                else
                                    DownloadEncodedVideo.this.setResult(Activity.RESULT_OK);
                                DownloadEncodedVideo.this.finish();
                            }
                        } else {
                            // An empty file is removed, so a later file.exists check does not open
                            // it.
                            file.delete();

                            // filenotfound_flag covers both a missing server file and too little
                            // space; storage_flag separates them.
                            if (filenotfound_flag) {
                                // Not enough space; the internal-storage wording is chosen when
                                // getHasInternalCode is positive.
                                if (storage_flag) {
                                    if (application.getHasInternalCode() > 0)
                                        Toast.makeText(getApplicationContext(), getString(R.string.storage_error_internal), Toast.LENGTH_LONG).show();
                                    else
                                        Toast.makeText(getApplicationContext(), getString(R.string.storage_error), Toast.LENGTH_LONG).show();
                                } else {
                                    // The server file is gone, so the user is told and the local
                                    // swing row is deleted, keeping the library from listing a
                                    // video that cannot be fetched.
                                    Toast.makeText(getApplicationContext(), getString(R.string.file_deleted), Toast.LENGTH_LONG).show();
                                    getContentResolver().delete(Uri.parse("content://" + getPackageName() + ".library.db/delete_swing_swingid/" + swing_id), null, null);
                                }
                            } else
                                Toast.makeText(getApplicationContext(), getString(R.string.network_reconnect), Toast.LENGTH_LONG).show();

                            // Same result handling as the other failure paths.
                            if (getCallingActivity() == null) { }
                            else
                                DownloadEncodedVideo.this.setResult(Activity.RESULT_OK);

                            DownloadEncodedVideo.this.finish();
                        }
                    } else {
                        // When the dialog is not showing, this branch acts only if hide_flag is
                        // set; otherwise nothing happens here.
                        if (hide_flag) {
                            // Removes the progress notification posted with id 42 during the
                            // download.
                            mNM.cancel(desc, 42);

                            // Marks types 4, 10 and 9 as downloaded, and sets Organize for swings
                            // not received by beaming, as on the dialog path.
                            if (type == 4 || type == 10 || type == 9) {
                                ContentValues update_queue = new ContentValues();
                                update_queue.put("Downloaded_Flag", 1);
                                getContentResolver().update(Uri.parse("content://" + DownloadEncodedVideo.this.getPackageName() + ".library.db/update_swing_misc/" + DownloadEncodedVideo.this.swing_id), update_queue, null, null);
                            }

                            if (!beamed) {
                                ContentValues update_squeezebox = new ContentValues();
                                update_squeezebox.put("Organize", type);
                                getContentResolver().update(Uri.parse("content://" + DownloadEncodedVideo.this.getPackageName() + ".library.db/update_swing_misc/" + DownloadEncodedVideo.this.swing_id), update_squeezebox, null, null);
                            }
                            // Posts the tappable completion notification with id 0 in place of
                            // opening the viewer directly.
                            DownloadEncodedVideo.this.showNotification2(desc, swing_id, filename, type, academy);
                        }
                    }
                } else {
                    // Show the Wifi Popup
                    AlertDialog.Builder builder = new AlertDialog.Builder(DownloadEncodedVideo.this);
                    // A false result means the Wi-Fi-only preference blocked the download.
                    builder.setTitle(getString(R.string.wifionly_title));
                    builder.setMessage(getString(R.string.wifionly_message));
                    builder.setCancelable(false);
                    // Opens the app settings, where the preference can be changed, and finishes
                    // this activity.
                    builder.setPositiveButton(R.string.wifionly_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(DownloadEncodedVideo.this, ApplicationSettings.class);
                            DownloadEncodedVideo.this.startActivity(intent);
                            DownloadEncodedVideo.this.finish();
                        }
                    });

                    // OK simply finishes; the dialog cannot be cancelled, so one of the two
                    // buttons ends the activity.
                    builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DownloadEncodedVideo.this.finish();
                        }
                    });
                    AlertDialog wifi_dialog = builder.create();
                    try {
                        // The dialog is skipped if the activity is already finishing; showing it
                        // then has no window to attach to.
                        if (DownloadEncodedVideo.this.isFinishing()) { }
                        else
                            wifi_dialog.show();
                    } catch (Exception e) { }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

}
