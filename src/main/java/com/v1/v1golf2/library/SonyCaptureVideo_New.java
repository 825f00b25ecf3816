/*
 * Runs a full-screen remote movie-capture screen for a network camera driven through
 * SimpleRemoteApi, with a live view, a record start/stop button, quality and view-angle pickers,
 * and an import button. onCreate builds the remote API and event observer from the application's
 * target server, onResume wires the buttons and starts a background connection, and onPause tears
 * it down and may rejoin a saved Wi-Fi network. Camera calls run on helper threads constructed
 * with this activity, while refreshUi maps the observer's camera status and storage state onto the
 * buttons. Two API-name sets, filled from JSON replies and each guarded by its own monitor, decide
 * which calls are made. A 30-second countdown is driven through MainHandler messages and the
 * shared static text field.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SonyCaptureVideo_New extends Activity
{
    
    /**
     * Message codes for MainHandler: STOP_RECORD hides the time view, UPDATE_RECORD_TIME runs
     * another countdown tick, UPDATE_RECORD_VIEW shows the time view and UPDATE_RECORD_VIEW2
     * copies text into it.
     */
    private static final int STOP_RECORD = 4;
    private static final int UPDATE_RECORD_TIME = 5;
    private static final int UPDATE_RECORD_VIEW = 8;
    private static final int UPDATE_RECORD_VIEW2 = 9;
    /**
     * Names of camera APIs the camera currently reports as usable; replaced as a whole by
     * loadAvailableCameraApiList and read by isCameraApiAvailable, both holding this set's lock.
     */
    final Set<String> mAvailableCameraApiSet = new HashSet();// Available Camera API list
    // Supported Camera API List
    final Set<String> mSupportedApiSet = new HashSet();
    /**
     * Saved Wi-Fi network id that onPause rejoins; -1 means there is no network to rejoin.
     */
    int last_wifi = -1;
    /**
     * Import progress dialog; it stays null until prepareToImport runs, which onDestroy checks
     * for.
     */
    private ProgressDialog dialog;
    Button mButtonQualityMode;
    Button mButtonViewAngle;
    SimpleCameraEventObserver mEventObserver;
    SimpleCameraEventObserver.ChangeListener mEventListener;
    SimpleStreamSurfaceView mLiveviewSurface;
    SimpleRemoteApi mRemoteApi;
    static final String TAG = SonyCaptureVideo_New.class.getSimpleName();
    private Button mButtonRecStartStop; // Button used to start/stop movie recording
    private Button mButtonImport; // Button used to start importing
    private long mRecordingStartTime; // recording start time of movie (msec)
    private TextView mRecordingTimeView;
    // remote device (server) for this application
    private ServerDevice mTargetServer;
    /**
     * Created during construction on the main thread, so every timer message is handled there even
     * when startTimer or updateRecordingTime is called from another thread.
     */
    private final Handler mHandler = new MainHandler(this);
    private boolean mRecordingTimeCountsDown = false;
    /**
     * Latest countdown string, written by updateRecordingTime and read by MainHandler for
     * UPDATE_RECORD_VIEW2; being static, it is shared by every instance of this activity.
     */
    static String text;
    
    /**
     * Static forwarding methods: each takes the activity where needed and returns one of its
     * fields or calls one of its methods, so code outside this class body can reach private
     * members.
     */
    static String access$000()
    {
        return TAG;
    }
    
    static void access$100(SonyCaptureVideo_New activity)
    {
        activity.refreshUi();
    }
    
    static void access$1000(SonyCaptureVideo_New activity)
    {
        activity.prepareQualityModeDialog();
    }
    
    static void access$1100(SonyCaptureVideo_New activity)
    {
        activity.prepareViewAngleDialog();
    }
    
    static TextView access$1200(SonyCaptureVideo_New activity)
    {
        return activity.mRecordingTimeView;
    }
    
    static SimpleRemoteApi access$1300(SonyCaptureVideo_New activity)
    {
        return activity.mRemoteApi;
    }
    
    static void access$1400(SonyCaptureVideo_New activity, JSONObject replyJson)
    {
        activity.loadSupportedApiList(replyJson);
    }
    
    static Set access$1500(SonyCaptureVideo_New activity)
    {
        return activity.mSupportedApiSet;
    }
    
    static boolean access$1600(SonyCaptureVideo_New activity, String apiName)
    {
        return activity.isApiSupported(apiName);
    }
    
    static void access$1700(SonyCaptureVideo_New activity)
    {
        activity.openConnection();
    }
    
    /**
     * Forwards to the static status check, so it needs no activity argument.
     */
    static boolean access$1800(String param)
    {
        return isShootingStatus(param);
    }
    
    static void access$1900(SonyCaptureVideo_New activity)
    {
        activity.startOpenConnectionAfterChangeCameraState();
    }
    
    static Set access$200(SonyCaptureVideo_New activity)
    {
        return activity.mAvailableCameraApiSet;
    }
    
    static void access$2000(SonyCaptureVideo_New activity, JSONObject replyJson)
    {
        activity.loadAvailableCameraApiList(replyJson);
    }
    
    static boolean access$2100(SonyCaptureVideo_New activity, JSONObject replyJson)
    {
        return activity.isSupportedServerVersion(replyJson);
    }
    
    static Button access$2200(SonyCaptureVideo_New activity)
    {
        return activity.mButtonQualityMode;
    }
    
    static Button access$2300(SonyCaptureVideo_New activity)
    {
        return activity.mButtonViewAngle;
    }
    
    static void access$2400(SonyCaptureVideo_New activity)
    {
        activity.moveToImmport();
    }
    
    static SimpleCameraEventObserver.ChangeListener access$2500(SonyCaptureVideo_New activity)
    {
        return activity.mEventListener;
    }
    
    static int access$2600(SonyCaptureVideo_New activity)
    {
        return activity.last_wifi;
    }
    
    static void access$2700(SonyCaptureVideo_New activity, String movieQuality)
    {
        activity.setMovieQuality(movieQuality);
    }
    
    static void access$2800(SonyCaptureVideo_New activity, String viewAngle)
    {
        activity.setViewAngle(viewAngle);
    }
    
    static void access$2900(SonyCaptureVideo_New activity)
    {
        activity.stopLiveview();
    }
    
    static SimpleCameraEventObserver access$300(SonyCaptureVideo_New activity)
    {
        return activity.mEventObserver;
    }
    
    static boolean access$400(SonyCaptureVideo_New activity, String apiName)
    {
        return activity.isCameraApiAvailable(apiName);
    }
    
    static SimpleStreamSurfaceView access$500(SonyCaptureVideo_New activity)
    {
        return activity.mLiveviewSurface;
    }
    
    static void access$600(SonyCaptureVideo_New activity)
    {
        activity.startLiveview();
    }
    
    static void access$700(SonyCaptureVideo_New activity)
    {
        activity.stopMovieRec();
    }
    
    static void access$800(SonyCaptureVideo_New activity)
    {
        activity.startMovieRec();
    }
    
    static void access$900(SonyCaptureVideo_New activity)
    {
        activity.prepareToImport();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features must be; prepareOpenConnection later
        // switches this indeterminate spinner on.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // Full-screen is skipped only on devices whose product string contains the fixed name
        // checked here.
        if (!Build.PRODUCT.contains("Kindle Fire"))
        {
            // 全画面表示に設定
            final int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setFlags(flag, flag);
        }
        // スリープに入らないように
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Records a page view with Flurry analytics each time the screen is created.
        FlurryAgent.onPageView();
        //Flurryの記録を追加
        // API 11以降の場合、ActionBarを隠す処理を挟む
        if (Build.VERSION.SDK_INT < 11)
        {
            
            // 以降の処理を行わない
        }
        else
        {
            // アクションバーを隠す
            final View decorView = getWindow().getDecorView();
            // getActionBar exists only from API 11 on, which is why this runs only in the version
            // branch.
            getActionBar().hide();
            // システムバーを目立たなくするように指示
            final int visibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
            decorView.setSystemUiVisibility(visibility);
            // リスナを登録
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener()
            {
                @Override
                public void onSystemUiVisibilityChange(final int visibility)
                {
                    // ステータスバーの表示が変わった時に呼ばれる
                    // システムバーが通常表示に戻った場合は再び目立たなくする
                    if (visibility == 0)
                    {
                        // Visibility 0 means the bars are fully shown again; low profile is then
                        // reapplied after a 2,000 ms delay on a Handler of the UI thread.
                        Runnable hideRunnable = new Runnable()
                        {
                            
                            @Override
                            public void run()
                            {
                                View decorView = getWindow().getDecorView();
                                // Reapplies the received value, then ORs in low profile; with
                                // visibility 0 the result is exactly SYSTEM_UI_FLAG_LOW_PROFILE.
                                decorView.setSystemUiVisibility(visibility);
                                decorView.setSystemUiVisibility(visibility | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                            }
                            
                        };
                        Handler handler = new Handler();
                        handler.postDelayed(hideRunnable, 2000);
                    }
                }
            });
        }
        // Set layout
        setContentView(R.layout.record_sony_new);
        
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // Bundle.getInt returns 0 when the key is absent, so an intent with extras but no
            // last_wifi sets network id 0 rather than keeping -1.
            last_wifi = extras.getInt("last_wifi");
        }
        V1GolfLib application = (V1GolfLib)this.getApplication();
        // Reuses the server device stored on the application and stores the new SimpleRemoteApi
        // back on the application object.
        mTargetServer = application.getTargetServerDevice();
        mRemoteApi = new SimpleRemoteApi(mTargetServer);
        application.setRemoteApi(mRemoteApi);
        // The observer is built here but is activated only in onResume and given mEventListener
        // only in openConnection.
        mEventObserver = new SimpleCameraEventObserver(getApplicationContext(), mRemoteApi);
        // Get UI button
        mButtonRecStartStop = (Button)findViewById(R.id.capture_button);
        mButtonImport = (Button)findViewById(R.id.import_button);
        
        mButtonQualityMode = (Button)findViewById(R.id.quality_button);
        mButtonViewAngle = (Button)findViewById(R.id.angle_button);
        
        mRecordingTimeView = (TextView)findViewById(R.id.recording_time);
        // Add listener to handle events.
        
        mEventListener = new SonyCaptureVideoNewCameraEventListener(this);
        
        Log.d(TAG, "onCreate() completed.");
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Pairs with the release in closeConnection, which runs on every pause.
        mEventObserver.activate();
        // Looked up again on each resume because closeConnection sets the field to null.
        mLiveviewSurface = (SimpleStreamSurfaceView)findViewById(R.id.surfaceview_liveview);
        
        // Import stays disabled until refreshUi finds the content APIs supported and a storage id
        // other than "No Media".
        mButtonImport.setEnabled(false);
        mButtonRecStartStop.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View view)
            {
                // The button toggles by camera status: recording stops, IDLE starts, and any other
                // status, such as MovieSaving, does nothing.
                if ("MovieRecording".equals(mEventObserver.getCameraStatus()))
                {
                    stopMovieRec();
                }
                else if ("IDLE".equals(mEventObserver.getCameraStatus()))
                {
                    startMovieRec();
                }
            }
        });
        
        mButtonImport.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View view)
            {
                prepareToImport();
            }
        });
        
        mButtonQualityMode.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View view)
            {
                prepareQualityModeDialog();
                
            }
        });
        
        mButtonViewAngle.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View view)
            {
                prepareViewAngleDialog();
            }
        });
        // Runs after every listener is set; the connection work itself happens on a helper thread
        // while the spinner shows.
        prepareOpenConnection();
        Log.d(TAG, "onResume() completed.");
    }
    /**
     * Read by MainHandler to decide whether another countdown tick runs; updateRecordingTime
     * clears it when the countdown reaches 00:00.
     */
    Boolean isCapturing = false;
    /**
     * Set by prepareToImport so onPause leaves the Wi-Fi network alone while the import flow
     * proceeds.
     */
    private boolean importingFlag = false;
    
    @Override
    protected void onPause()
    {
        super.onPause();
        
        if (importingFlag)
        {
            //do nothing here
        }
        else if (last_wifi != -1)
        {
            Log.d("V1", "reconnecting wifi from capture pause");
            // enableNetwork with true also disables the other configured networks, and reconnect
            // then makes the device join the saved one.
            WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
            wifiManager.enableNetwork(last_wifi, true);
            wifiManager.reconnect();
        }
        
        // Runs on every pause, importing or not, so the live view, observer and rec mode are shut
        // down whenever the activity leaves the foreground.
        closeConnection();
        Log.d(TAG, "onPause() completed.");
    }
    
    /**
     * Stamps the start with uptimeMillis, which ignores wall-clock changes, shows the time view,
     * and computes the first tick at once: with delta near 0 the text is 00:30.
     */
    public synchronized void startTimer()
    {
        Log.d("V1", "in start timer");
        mRecordingStartTime = SystemClock.uptimeMillis();
        mHandler.sendEmptyMessage(UPDATE_RECORD_VIEW);
        updateRecordingTime();
    }
    
    /**
     * Posts STOP_RECORD, which only hides the time view; isCapturing is left as it is.
     */
    public synchronized void stopTimer()
    {
        mHandler.sendEmptyMessage(STOP_RECORD);
    }
    
    /**
     * Computes the seconds left in a fixed 30,000 ms window, formats them as mm:ss with an hh:
     * prefix only when hours are nonzero, and posts the text for display.
     */
    public synchronized void updateRecordingTime()
    {
        long now = SystemClock.uptimeMillis();
        long delta = now - mRecordingStartTime;
        long deltaS = delta % 1000;
        long secondsRemaining;
        // Rounds the remaining milliseconds up to whole seconds and clamps at zero: at delta
        // 12,345 ms, (17,655 + 999) / 1000 = 18, shown as 00:18; at 29,001 ms it is still 1; from
        // 30,000 ms on it is 0.
        secondsRemaining = (Math.max(0, 30000 - delta) + 999) / 1000;
        // With a 30-second window, minutes and hours always come out zero, so the hours prefix
        // never appears unless the window exceeds 3,600 seconds.
        long minutesRemaining = secondsRemaining / 60;
        long hoursRemaining = minutesRemaining / 60;
        minutesRemaining = minutesRemaining - hoursRemaining * 60;
        String secondsRemainingString = Long.toString(secondsRemaining - minutesRemaining * 60);
        // Pads single digits to two, so 5 seconds becomes "05".
        if (secondsRemainingString.length() < 2)
        {
            secondsRemainingString = "0" + secondsRemainingString;
        }
        String minutesRemainingString = Long.toString(minutesRemaining);
        if (minutesRemainingString.length() < 2)
        {
            minutesRemainingString = "0" + minutesRemainingString;
        }
        text = minutesRemainingString + ":" + secondsRemainingString;
        if (hoursRemaining > 0)
        {
            String hoursRemainingString = Long.toString(hoursRemaining);
            if (hoursRemainingString.length() < 2)
            {
                hoursRemainingString = "0" + hoursRemainingString;
            }
            text = hoursRemainingString + ":" + text;
        }
        // The view update is posted, not set directly, so it always runs on the handler's thread.
        mHandler.sendEmptyMessage(UPDATE_RECORD_VIEW2);
        if (!mRecordingTimeCountsDown)
        {
            mRecordingTimeCountsDown = true;
        }
        // At 00:00 the loop ends by clearing isCapturing and hiding the view; otherwise
        // UPDATE_RECORD_TIME triggers the next call with no delay, so ticks repeat as fast as the
        // message queue drains.
        if (text.equals("00:00"))
        {
            isCapturing = false;
            mHandler.sendEmptyMessage(STOP_RECORD);
        }
        else
        {
            mHandler.sendEmptyMessage(UPDATE_RECORD_TIME);
        }
    }
    
    /******************
     * Prepare thread to open connection
     */
    private void prepareOpenConnection()
    {
        Log.d(TAG, "prepareToOpenConection() exec");
        // Shows the title-bar spinner requested in onCreate before the connection thread starts.
        setProgressBarIndeterminateVisibility(true);
        SonyCaptureVideoNewPrepareOpenConnectionThread t = new SonyCaptureVideoNewPrepareOpenConnectionThread(this);
        t.start();
    }
    
    /*
     * Check whether the string param is corresponding to the camera status
     */
    static boolean isShootingStatus(String param)
    {
        // Builds the set afresh on each call; null or any status outside these fourteen names
        // returns false.
        Set<String> shootingStatusSet = new HashSet();
        shootingStatusSet.add("IDLE");
        shootingStatusSet.add("StillCapturing");
        shootingStatusSet.add("StillSaving");
        shootingStatusSet.add("MovieWaitRecStart");
        shootingStatusSet.add("MovieRecording");
        shootingStatusSet.add("MovieWaitRecStop");
        shootingStatusSet.add("MovieSaving");
        shootingStatusSet.add("IntervalWaitRecStart");
        shootingStatusSet.add("IntervalRecording");
        shootingStatusSet.add("IntervalWaitRecStop");
        shootingStatusSet.add("AudioWaitRecStart");
        shootingStatusSet.add("AudioRecording");
        shootingStatusSet.add("AudioWaitRecStop");
        shootingStatusSet.add("AudioSaving");
        return shootingStatusSet.contains(param);
    }
    
    /************************
     * Open connection
     */
    final void startOpenConnectionAfterChangeCameraState()
    {
        Log.d(TAG, "startOpenConectiontAfterChangeCameraState() exec");
        // runOnUiThread runs the work at once if already on the UI thread, otherwise it queues the
        // work there.
        runOnUiThread(new SonyCaptureVideoNewAwaitShootingStatusRunnable(this));
    }
    
    final void openConnection()
    {
        // Set the listener to receive camera event.
        mEventObserver.setEventChangeListener(mEventListener);
        // The listener is attached before this thread starts, so events arriving once the
        // connection opens go to mEventListener.
        SonyCaptureVideoNewOpenConnectionThread t = new SonyCaptureVideoNewOpenConnectionThread(this);
        t.start();
    }
    
    private void prepareToImport()
    {
        Log.d(TAG, "prepareToImport() exec");
        // Set before the dialog and the thread so a pause caused by the import flow skips the
        // Wi-Fi rejoin.
        importingFlag = true;
        dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.sony_connect_loading));
        dialog.setCancelable(true);
        // Cancelling the dialog, for example with the back key, finishes the whole activity.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            
            @Override
            public void onCancel(DialogInterface dialogInterface)
            {
                SonyCaptureVideo_New.this.finish();
            }
        });
        try
        {
            // show() is guarded so a failure to display the dialog does not stop the import thread
            // from starting.
            dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        SonyCaptureVideoNewPrepareImportThread t = new SonyCaptureVideoNewPrepareImportThread(this);
        t.start();
    }
    
    final void moveToImmport()
    {
        Log.d(TAG, "moveToDateListAfterChangeCameraState() exec");
        // Replaces the observer's listener, so later camera events go to the content-transfer
        // listener instead of mEventListener.
        mEventObserver.setEventChangeListener(new SonyCaptureVideoNewContentsTransferListener(this));
    }
    
    /******************
     * Close connection
     */
    private void closeConnection()
    {
        String TAG2 = "closeConnection()";
        Log.d(TAG, TAG2 + ": exec.");
        // Close liveview
        Log.d(TAG, TAG2 + ": LiveviewSurface.stop()");
        // Only an existing surface is stopped; nulling it makes a repeated close skip this block
        // and makes onResume look it up again.
        if (mLiveviewSurface == null)
        {
        }
        else
        {
            mLiveviewSurface.stop();
            mLiveviewSurface = null;
            stopLiveview();
        }
        // Release EventObserver
        Log.d(TAG, TAG2 + ": EventObserver.release()");
        // The observer is released on every close; onResume activates it again.
        mEventObserver.release();
        
        // stopRecMode, and release the listener
        final String stopRecMode = "stopRecMode";
        // stopRecMode is requested only when the camera last listed it as available.
        if (isCameraApiAvailable(stopRecMode))
        {
            SonyCaptureVideoNewStopRecModeThread t = new SonyCaptureVideoNewStopRecModeThread(this);
            t.start();
        }
        Log.d(TAG, TAG2 + ": completed.");
    }
    
    final void refreshUi()
    {
        String cameraStatus = mEventObserver.getCameraStatus();
        String shootMode = mEventObserver.getShootMode();
        
        // Status takes priority: MovieRecording enables Stop, any other non-IDLE status disables
        // the button, and IDLE enables Capture only in movie shoot mode.
        if ("MovieRecording".equals(cameraStatus))
        {
            mButtonRecStartStop.setEnabled(true); // Display [STOP] button
            mButtonRecStartStop.setText(R.string.stop);
        }
        else if ("IDLE".equals(cameraStatus) == false)
        {
            
            // Disabling leaves the label as it was.
            mButtonRecStartStop.setEnabled(false); // Display [WAIT] button
            
        }
        else if ("movie".equals(shootMode))
        {
            mButtonRecStartStop.setEnabled(true); // Display [START] button
            mButtonRecStartStop.setText(R.string.capture);
        }
        else
        {
            mButtonRecStartStop.setEnabled(false); // Display [-NG-] button
            
        }
        // The import button is updated only when all three content APIs are supported; otherwise
        // it keeps its previous state.
        if ((!(isApiSupported("getContentList"))))
        {
            return;
        }
        
        if ((!(isApiSupported("getSchemeList"))))
        {
            return;
        }
        
        if ((!(isApiSupported("getSourceList"))))
        {
            return;
        }
        
        // A null storage id leaves the import button unchanged; "No Media" disables it and any
        // other id enables it.
        final String numberOfStorageID = mEventObserver.getStorageId();
        if (numberOfStorageID == null)
        {
            Log.d(TAG, "not update ContentsList button ");
        }
        else
        {
            if ("No Media".equals(numberOfStorageID))
            {
                mButtonImport.setEnabled(false);
            }
            else
            {
                mButtonImport.setEnabled(true);
            }
        }
    }
    
    final void loadAvailableCameraApiList(final JSONObject replyJson)
    {
        // Clears and refills under the set's lock so isCameraApiAvailable never sees a half-built
        // set; a malformed reply leaves the set empty or partly filled.
        synchronized (mAvailableCameraApiSet)
        {
            mAvailableCameraApiSet.clear();
            try
            {
                // Expects "result" to hold an array of API names as its first element, and reads
                // only that first element.
                JSONArray resultArrayJson = replyJson.getJSONArray("result");
                JSONArray apiListJson = resultArrayJson.getJSONArray(0);
                for (int i = 0; i < apiListJson.length(); i++)
                {
                    mAvailableCameraApiSet.add(apiListJson.getString(i));
                }
            }
            catch (JSONException e)
            {
                Log.w(TAG, "loadAvailableCameraApiList: JSON format error.");
            }
        }
    }
    
    final void loadSupportedApiList(final JSONObject replyJson)
    {
        // Unlike the available list this set is never cleared, so names from each reply
        // accumulate; each entry of "results" is an array whose first string is the API name.
        synchronized (mSupportedApiSet)
        {
            try
            {
                JSONArray apiListJson = replyJson.getJSONArray("results");
                JSONArray items;
                int apiListLength = apiListJson.length();
                for (int i = 0; i < apiListLength; i++)
                {
                    items = apiListJson.getJSONArray(i);
                    String apiName = items.getString(0);
                    mSupportedApiSet.add(apiName);
                }
            }
            catch (JSONException e)
            {
                Log.w(TAG, "loadSupportedApiList: JSON format error.");
            }
        }
    }
    
    final boolean isCameraApiAvailable(String apiName)
    {
        synchronized (mAvailableCameraApiSet)
        {
            return mAvailableCameraApiSet.contains(apiName);
        }
    }
    
    final boolean isApiSupported(String apiName)
    {
        synchronized (mSupportedApiSet)
        {
            return mSupportedApiSet.contains(apiName);
        }
    }
    
    final boolean isSupportedServerVersion(JSONObject replyJson)
    {
        try
        {
            // The version is the second element of "result": "2.1.0" gives major 2 and passes,
            // "1.0" gives 1 and fails.
            JSONArray resultArrayJson = replyJson.getJSONArray("result");
            String version = resultArrayJson.getString(1);
            String[] separated = version.split("\\.");
            // An empty or non-numeric first part throws NumberFormatException, which is caught
            // below and treated as unsupported.
            int major = Integer.valueOf(separated[0]);
            if (2 <= major)
            {
                // Version 2.0.0 or later
                return true;
            }
        }
        // JSON format error.
        catch (JSONException e)
        {
            Log.w(TAG, "isSupportedServerVersion: JSON format error.");
        }
        // Number format error.
        catch (NumberFormatException e)
        {
            Log.w(TAG, "isSupportedServerVersion: Number format error.");
        }
        return false;
    }
    
    private void prepareQualityModeDialog()
    {
        // Preparing the quality dialog runs on a helper thread so the click handler returns at
        // once.
        SonyCaptureVideoNewQualityModeDialogThread t = new SonyCaptureVideoNewQualityModeDialogThread(this);
        t.start();
    }
    
    final void setMovieQuality(final String movieQuality)
    {
        // The chosen quality string is passed unchanged to the helper thread that applies it.
        SonyCaptureVideoNewSetMovieQualityThread t1 = new SonyCaptureVideoNewSetMovieQualityThread(this, movieQuality);
        t1.start();
    }
    
    @Override
    protected void onDestroy()
    {
        //dialog could be null so wrap it in a try catch
        try
        {
            // Dismissing a showing dialog here keeps its window from outliving the activity; any
            // exception during dismissal is ignored.
            if (dialog != null)
            {
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
            }
        }
        catch (Exception e)
        {
        }
        
        super.onDestroy();
    }
    
    private void prepareViewAngleDialog()
    {
        // Like the quality picker, the view-angle dialog is prepared on a helper thread.
        SonyCaptureVideoNewViewAngleDialogThread t = new SonyCaptureVideoNewViewAngleDialogThread(this);
        t.start();
    }
    
    final void setViewAngle(final String viewAngle)
    {
        SonyCaptureVideoNewSetViewAngleThread t1 = new SonyCaptureVideoNewSetViewAngleThread(this, viewAngle);
        t1.start();
    }
    
    private void startMovieRec()
    {
        // Start and stop each run on a new helper thread so the click handler returns at once.
        SonyCaptureVideoNewStartMovieRecThread t = new SonyCaptureVideoNewStartMovieRecThread(this);
        t.start();
    }
    
    private void stopMovieRec()
    {
        SonyCaptureVideoNewStopMovieRecThread t = new SonyCaptureVideoNewStopMovieRecThread(this);
        t.start();
    }
    
    final void startLiveview()
    {
        // Set the listener to the LiveView surface
        if (null == mLiveviewSurface)
        {
            Log.w(TAG, "startLiveview mLiveviewSurface is null.");
            return;
        }
        
        SonyCaptureVideoNewStartLiveviewThread t = new SonyCaptureVideoNewStartLiveviewThread(this);
        t.start();
    }
    
    final void stopLiveview()
    {
        // Runs even when the surface is gone, since closeConnection calls it right after clearing
        // the field.
        SonyCaptureVideoNewStopLiveviewThread t1 = new SonyCaptureVideoNewStopLiveviewThread(this);
        t1.start();
    }
    
    private static class MainHandler extends Handler
    {
        /**
         * A weak reference lets the activity be collected while messages are still queued, so
         * get() can return null.
         */
        private final WeakReference<SonyCaptureVideo_New> mTarget;
        
        MainHandler(SonyCaptureVideo_New target)
        {
            mTarget = new WeakReference<SonyCaptureVideo_New>(target);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            SonyCaptureVideo_New activity = mTarget.get();
            switch (msg.what)
            {
                case STOP_RECORD:
                    try
                    {
                        // Wrapped in try so a missing activity or view is ignored.
                        activity.mRecordingTimeView.setVisibility(View.GONE);
                    }
                    catch (Exception e)
                    {
                        //we were cool with exception to error out here
                    }
                    break;
                case UPDATE_RECORD_TIME:
                    // Another tick runs only while the activity still exists and isCapturing is
                    // true.
                    if (activity != null && activity.isCapturing)
                    {
                        try
                        {
                            activity.updateRecordingTime();
                        }
                        catch (Exception e)
                        {
                            //don't care if a null pointer happens here
                        }
                    }
                    break;
                case UPDATE_RECORD_VIEW:
                    // Shows the time view when startTimer begins a countdown.
                    activity.mRecordingTimeView.setVisibility(View.VISIBLE);
                    break;
                case UPDATE_RECORD_VIEW2:
                    // Copies the static text produced by the latest updateRecordingTime call.
                    activity.mRecordingTimeView.setText(text);
                    break;
            }
        }
    }
}
