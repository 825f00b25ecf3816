/*
 * Drives a camera control screen: it gets a GoProCamera, either the one whose guid was saved or a
 * newly created and initialized one, shows its preview, and toggles the camera shutter from one
 * capture button while a 30-second countdown runs in a text view. Camera init reports back through
 * mHandler, which starts status polling. onStart and onStop pair observer registration, polling
 * and a local broadcast receiver that logs command results. updateRecordingTime writes the
 * remaining time into the static text field and posts messages to MainHandler, which updates the
 * view and queues the next tick; at 00:00 it clicks the capture button itself to stop recording.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torterex.wsdk.domain.camera.CameraCollection;
import com.torterex.wsdk.domain.camera.CameraFacade;
import com.torterex.wsdk.domain.camera.CameraObserver;
import com.torterex.wsdk.domain.camera.GoProCamera;
import com.torterex.wsdk.domain.camera.constants.CameraFields;
import com.torterex.wsdk.domain.camera.constants.CameraModes;
import com.torterex.wsdk.service.C2Service;
import com.torterex.wsdk.view.PreviewWindow;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.HashMap;

public class GoProViewActivity extends Activity implements CameraObserver {

	public static final String
		EXTRA_CAMERA_GUID   = "camera_guid";

	public static final String PREFS_NAME = "MyPrefsFile";

	private static final String EXTRA_SETTING_KEY = "setting_key";
	/**
	 * Result codes handed to GoProCamera.init; mHandler's handleMessage switches on them to log
	 * the outcome and, on a pass, start polling.
	 */
	private static final int CAMERA_INIT_PASS = 1;
	private static final int CAMERA_INIT_FAIL = 2;
	
	/**
	 * Message codes handled by MainHandler, together with STOP_RECORD, UPDATE_RECORD_VIEW and
	 * UPDATE_RECORD_VIEW2 below.
	 */
	private static final int UPDATE_RECORD_TIME = 5;
	private PreviewWindow mPreviewWindow;
	private TextView mRecordingTimeView;
	private Button captureBtn;
	private Button angleBtn;
	private Button qualityBtn;
	private Button importBtn;
	private Button refreshButton;
    private long mRecordingStartTime;
    private Handler mHandler;
    private final Handler mHandler2;
    private static final int STOP_RECORD = 4;
    private static final int UPDATE_RECORD_VIEW = 8;
    private static final int UPDATE_RECORD_VIEW2 = 9;
    private boolean mRecordingTimeCountsDown = false;
    private HashMap<String, Spinner> mSpinners = new HashMap<String, Spinner>();
	private HashMap<CameraModes, CheckBox> mCbxModes = new HashMap<CameraModes, CheckBox>();
    String wifiSSID;
    String wifiPass;
    private int last_wifi = -1;
    boolean isImporting = false;
    String mTimerGuid;
    GoProCamera mCamera;
    boolean toggledRes = false;
    boolean toggledVideo = false;
    
    /**
     * Flipped by the capture button after each shutter toggle; MainHandler ends the countdown loop
     * once it reads false.
     */
    Boolean recording = false;
	
    /**
     * The init handler is built here, so it already exists when onCreate calls getCamera and
     * passes it to init.
     */
    public GoProViewActivity() {
        mHandler = new Handler() {
            @Override
            public void handleMessage (Message msg) {
                switch (msg.what) {
                case CAMERA_INIT_FAIL:
                    Log.d (TAG, "camera init FAIL - are you connected to a camera wifi network?");
                    break;
                case CAMERA_INIT_PASS:
                    Log.d (TAG, "camera init PASS");
                    // The polling guid is kept so that onStop can stop this same poll.
                    mTimerGuid = mCamera.startPolling();
                    break;
                default:
                    break;
                }
            }
        };
        
        mHandler2 = new MainHandler(this);
    }

    /**
     * A static class with a weak reference, so queued messages do not hold the activity strongly;
     * a tick whose activity is gone is dropped.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<GoProViewActivity> mTarget;

        MainHandler(GoProViewActivity target) {
            mTarget = new WeakReference<GoProViewActivity>(target);
        }

        @Override
        public void handleMessage(Message msg) {

            GoProViewActivity target = mTarget.get();

            switch (msg.what) {
            case UPDATE_RECORD_TIME:
                if (target == null) {
                    break;
                }
                // Each tick is rescheduled only through this message, so a false flag ends the
                // countdown loop.
                if (!target.recording) {
                    break;
                }
                try {
                    target.updateRecordingTime();
                } catch (Exception e) {
                    // errors while updating the timer are ignored
                }
                break;
            case UPDATE_RECORD_VIEW2:
            	// Shows the string that updateRecordingTime last stored in the shared static text
            	// field.
            	target.mRecordingTimeView.setText(text);
            	break;
            case STOP_RECORD:
                try {
                    target.mRecordingTimeView.setVisibility(View.GONE);
                } catch (Exception e) {
                    // errors while hiding the timer view are ignored
                }
                break;
            case UPDATE_RECORD_VIEW:
                target.mRecordingTimeView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * Formats the remaining time of a fixed 30-second countdown as mm:ss, or hh:mm:ss when there
     * is a whole hour, then posts a view update. It queues the next tick at once, so it runs again
     * each time the looper reaches that message.
     */
    public synchronized void updateRecordingTime() {
        long now = SystemClock.uptimeMillis();
        long delta = now - mRecordingStartTime;

        // Count down the remaining time of a 30 second recording.
        boolean countdown = true;

        long deltaAdjusted = delta;
        if (countdown) {
            // The 999 rounds up to whole seconds: 1500 ms elapsed gives 28500 + 999 = 29499, so 29
            // s and "00:29"; 29500 ms gives 1499, so "00:01"; 30000 ms or more gives 999, so
            // "00:00".
            deltaAdjusted = Math.max(0, 30000 - deltaAdjusted) + 999;
        }
        long sec = deltaAdjusted / 1000;
        long min = sec / 60;
        long hour = min / 60;
        long remainderMin = min - hour * 60;
        long remainderSec = sec - min * 60;
        String secStr = Long.toString(remainderSec);
        // Pads to two digits, so 5 becomes "05".
        secStr = (secStr.length() >= 2) ? secStr : "0" + secStr;
        String minStr = Long.toString(remainderMin);
        minStr = (minStr.length() >= 2) ? minStr : "0" + minStr;
        text = minStr + ":" + secStr;
        if (hour > 0) {
            String hourStr = Long.toString(hour);
            hourStr = (hourStr.length() >= 2) ? hourStr : "0" + hourStr;
            text = hourStr + ":" + text;
        }
        
        mHandler2.sendEmptyMessage(UPDATE_RECORD_VIEW2);
		
        if (countdown) {
            mRecordingTimeCountsDown = true;
        }
        
        // Only at 00:00 does the loop stop: the programmatic click runs the button's stop branch
        // because recording is still true, and STOP_RECORD hides the timer.
        if(text.equals("00:00")){
        	captureBtn.performClick();
        	mHandler2.sendEmptyMessage(STOP_RECORD);
        }
        else mHandler2.sendEmptyMessage(UPDATE_RECORD_TIME);
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate (savedInstanceState);
        setContentView (R.layout.a_camera_control);
        
        mCamera = getCamera (savedInstanceState);
        mCameraFacade = new CameraFacade (this, mCamera);

        mPreviewWindow = (PreviewWindow) findViewById(R.id.preview_window);
        mPreviewWindow.setCamera (mCamera);

        final Bundle extras = getIntent().getExtras();
        if (extras == null) {
        	// didn't get id of last wifi to connect to
        } else {
            // Bundle.getInt gives 0 when extras exist but lack the key; last_wifi stays -1 only
            // when there are no extras at all.
            last_wifi = extras.getInt("last_wifi");
        }
        
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        wifiSSID = settings.getString("wifiSSID", "V1goproV1");
        wifiPass = settings.getString("wifiPass", "YOUR_WIFI_PASSWORD");
        
        importBtn = (Button) findViewById(R.id.import_button); 
        importBtn.setOnClickListener(new Button.OnClickListener(){
     	   public void onClick(View v){
     		   // Makes onBackPressed skip the reconnect while the file screen is open; onResume
     		   // clears it.
     		   isImporting=true;
	           Intent intent = new Intent(GoProViewActivity.this, GoProFilesActivity.class);
	           intent.putExtra("whichOne", 0);
	           intent.putExtra("derka", mCamera.getGuid());
	           startActivity(intent);	 		   	     
     	  }               	  
        });
        
        captureBtn = (Button) findViewById(R.id.capture_button); 
        
        mCameraFacade.isShutterEnabled();
        
        captureBtn.setOnClickListener(new Button.OnClickListener(){
     	   public void onClick(View v){
     		  // Stopping order: the timer is hidden, the button label is reset, import is enabled
     		  // again, and then the same toggle command that started recording goes to the camera.
     		  if(recording){
     			stopTimer();
     			captureBtn.setText(getString(R.string.capture));
     			importBtn.setEnabled(true);
     			// tell the camera to stop the shutter
     			startService(C2Service.newToggleShutterCommand(GoProViewActivity.this, mCamera.getGuid()));
     		  } else {	
     			startTimer();
     			captureBtn.setText(getString(R.string.stop));
     			importBtn.setEnabled(false);
     			startService(C2Service.newToggleShutterCommand(GoProViewActivity.this, mCamera.getGuid()));
     		  }
     		  recording=!recording;
     	  }               	  
        });
        
        mRecordingTimeView = (TextView) findViewById(R.id.recording_time);
    }

	public synchronized void startTimer(){
		Log.d("V1", "in start timer");
        mRecordingStartTime = SystemClock.uptimeMillis();
		mHandler2.sendEmptyMessage(UPDATE_RECORD_VIEW);
		this.updateRecordingTime();
    }
	
	public synchronized void stopTimer(){
		mHandler2.sendEmptyMessage(STOP_RECORD);
    }
    
	@Override
	protected void onStart() {
		super.onStart();

		// Register as an observer with the camera.
		mCamera.registerObserver(this);
		
		// Start polling right away if the camera is already initialized; otherwise
		// polling starts once the init handler reports success.
		if (!mCamera.isInitialized()) {
			
		} else {
			
			// When init has not finished yet, the CAMERA_INIT_PASS branch of mHandler starts
			// polling instead.
			mTimerGuid = mCamera.startPolling();	
		}

		// Register to get command responses
		LocalBroadcastManager.getInstance(this).registerReceiver(mCameraOperationResult,
				new IntentFilter("com.torterex.wsdk.action.c2.RESULT"));
	}

	@Override
	protected void onResume() {	
		super.onResume();
		
		isImporting=false; 
		mPreviewWindow.onResume();
	}

	@Override
	protected void onPause() {		
		super.onPause();

		mPreviewWindow.onPause();
	}

	@Override
	public void onBackPressed() {
		// The reconnect is skipped while importing; otherwise last_wifi goes to ConnectToNetwork
		// on the shared thread pool before the default back handling.
		if(isImporting){
			// don't do anything
		} else {
			Log.d("V1", "reconnecting to " + last_wifi);
	        	
			ConnectToNetwork network = new ConnectToNetwork(getApplicationContext());
        	network.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, last_wifi);  	

		}
		super.onBackPressed();
	}
	
	/**
	 * Saving the guid lets getCamera find the same camera in CameraCollection when the activity is
	 * recreated.
	 */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Save the camera guid in the saved state for restore later
		savedInstanceState.putString(EXTRA_CAMERA_GUID, mCamera.getGuid());

		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Uses the guid returned by startPolling in onStart or in the init handler.
		mCamera.stopPolling(mTimerGuid);
		mCamera.unregisterObserver(this);

		// Ensure all messages for the handler (async messages also) are removed to
		// avoid a memory leak due message then being held by UI thread long after Activity is done...
		mHandler.removeCallbacksAndMessages(null);

		// Unregister to avoid leaking receiver
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mCameraOperationResult);
	}

    /**
     * Camera operation result broadcast receiver; logs the outcome of shutter and mode commands.
     */
    private BroadcastReceiver mCameraOperationResult = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("response_request_intent");
            // A missing result code falls back to 3, which reaches the default branch and is
            // reported as a failure with the extra message.
            int result = intent.getIntExtra("response_result", 3);
            String actionName;

            switch (result) {
                case 1:
                    actionName = "success";
                    break;
                case 2:
                    actionName = "invalid params";
                    break;
                default:
                	actionName = "fail, "
                            + intent.getStringExtra("response_result_message");
                    break;
            }

            // Op code 2 is logged as a shutter toggle and 3 as a mode change; other codes are not
            // logged.
            int command = bundle.getInt("op_code");
            switch (command) {
                case 2:
                    Log.d(TAG, "toggle shutter: " + actionName);
                    break;
                case 3:
                    Log.d(TAG, "mode change result: " + actionName);
                    break;
            }
        }
    };

	
	public static final String TAG = GoProViewActivity.class.getSimpleName();

	// Access to the camera facade
	private CameraFacade mCameraFacade;

	/**
	 * Static and shared: updateRecordingTime writes it and MainHandler reads it for
	 * UPDATE_RECORD_VIEW2.
	 */
	static String text;
	
	/**
	 * On the first data change that reports a known mode (not null and not containing "Unknown"),
	 * sends one set-mode command for Video. toggledVideo then blocks every later request, even if
	 * the mode changes again.
	 */
	@Override
	public void onDataChanged(EnumSet<CameraFields> changed) {

		CameraModes mode = mCamera.getMode();
		
        if (toggledVideo) {
			
		} else if (mode == null) {
			
		} else if (mode.toString().contains("Unknown")) {
			
		} else {
        	toggledVideo = true;
        	startService(C2Service.newSetModeCommand(this, mCamera.getGuid(), CameraModes.Video));
        }

	}

	/**
	 * Retrieves the specific camera for this activity
	 */
	private GoProCamera getCamera(Bundle savedInstanceState) {
		// First, is a specific camera guid detailed in the saved state?
		String cameraGuid = (savedInstanceState == null || !savedInstanceState.containsKey(EXTRA_CAMERA_GUID))
				? null
						: savedInstanceState.getString(EXTRA_CAMERA_GUID);

				// Without a saved guid, the lookup is made with null. When it finds nothing, a new
				// camera is created and init reports through mHandler, whose pass case starts
				// polling.
				GoProCamera cameraController = CameraCollection.getInstance().get(cameraGuid);
				if (cameraController == null) {
					cameraController = CameraCollection.getInstance().createCamera(getApplicationContext());
					cameraController.init(CAMERA_INIT_PASS, CAMERA_INIT_FAIL, mHandler);
				}
				
				return cameraController;
	}
}
