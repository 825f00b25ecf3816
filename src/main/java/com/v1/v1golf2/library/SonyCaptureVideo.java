/*
 * Runs a full-screen activity that remote-controls a Wi-Fi camera to record short movie clips,
 * showing its live view and a countdown of the remaining clip time. onCreate reads the camera
 * endpoints from the launching intent, wires the buttons, and loads a web-view bridge whose
 * load-finished hook builds the camera client and starts one of two setup sequences. Setup queries
 * qualities and view angles, starts live view and movie shoot mode, and the shared callback
 * objects get a reference to this activity. Two worker threads, one streaming preview frames and
 * one polling camera events, report back on the UI thread. MainHandler drives the timer text and
 * the stop-recording path. Leaving the screen stops both threads and live view, and reconnects the
 * Wi-Fi network saved in last_wifi.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.draratro.mexi.orb.android.client.OrbAndroidClient;
import com.draratro.mexi.orb.android.client.OrbAndroidWebView;
import com.draratro.mexi.orb.client.ifinterfaces.v1_0.IFInterfacesClient;
import com.draratro.mexi.orb.client.limitapi.v1_0.LimitAPIClient;
import com.draratro.scalar.webapi.service.accesscontrol.v1_0.common.struct.DeveloperInfo;
import com.draratro.scalar.webapi.service.camera.v1_0.liveview.StopLiveviewCallback;
import com.draratro.scalar.webapi.service.camera.v1_0.shootmode.SetShootModeCallback;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.apache.http.util.ByteArrayBuffer;

public class SonyCaptureVideo extends Activity {

	private Button captureButton, qualityButton, angleButton;
	private TextView mRecordingTimeView;
	TextView information;
	boolean flipFlag = false;
	/**
	 * isCapturing is flipped only inside cheatingDialog, and MainHandler reads it to keep the
	 * countdown going; flipping blocks a second launch of the network activity in flipCamera2.
	 */
	Boolean isCapturing = false, appTrigger = false, flipping = false;
	private boolean avContent = false;
	/**
	 * The two arrays stay null until callbacks fill them, and the quality and angle buttons do
	 * nothing while they are null; viewAngle is kept as an int and compared to the array's strings
	 * by its decimal text.
	 */
	String movieQualities[], viewAngles[], movieQuality, cameraStatus = "";
	int viewAngle;
	private WebView webView;
	OrbAndroidWebView orbWebView;
	
	
	/**
	 * Both URLs come from the intent extras; with no WebAPI_URL, onCreate returns before loadOrb,
	 * so cameraClient stays null and every path that needs it must check for null.
	 */
	private String WebAPI_URL, DLNA_URL;
	IFInterfacesClient cameraClient;
	LimitAPIClient accessControlClient;
	
	private ImageView imageView;
	private DisplayPreview myPreview;
	private PollSony myPolling;
	LinearLayout mProgress;
	
	AlertDialog alert_cheat, no_media_dialog;
	
	/**
	 * Message codes understood by MainHandler; the values only have to differ from one another.
	 */
	private static final int STOP_RECORD = 4;
	private static final int UPDATE_RECORD_TIME = 5;
	private static final int SHOW_IMPORT = 6;
	private static final int HIDE_PROGRESS = 7;
	private static final int UPDATE_RECORD_VIEW = 8;
	private static final int UPDATE_RECORD_VIEW2 = 9;
	// for timer display
	private final Handler mHandler = new MainHandler(this);
	private long mRecordingStartTime;
	private boolean mRecordingTimeCountsDown = false;
	
	AlertDialog no_media;
	Button importButton;
	
	/* one callback handler per camera API call */
	private SonyStartLiveviewCallbacksImpl liveViewHandler = new SonyStartLiveviewCallbacksImpl();
	private SonyStartMovieCallbacks startRecordHandler = new SonyStartMovieCallbacks();
	private SonyStopMovieCallbacks stopRecordHandler = new SonyStopMovieCallbacks();
	private SonyViewAngleCallbacks viewAngleHandler = new SonyViewAngleCallbacks();
	private SonyMovieQualityCallbacks movieQualityHandler = new SonyMovieQualityCallbacks();
	private SonyGetViewAngleCallbacks getViewAngleHandler = new SonyGetViewAngleCallbacks();
	private SonyGetMovieQualityCallbacks getMovieQualityHandler = new SonyGetMovieQualityCallbacks();
	private SonyGetAvailableMovieQualityCallbacks getAvailableMovieQualities = new SonyGetAvailableMovieQualityCallbacks();
	private SonyGetSupportedViewAngleCallbacks getSupportedViewAngles = new SonyGetSupportedViewAngleCallbacks();
	private SonyReceiveEvent receiveEventHandler = new SonyReceiveEvent();
	SonyVersionsCallbacks getVersionsHandler = new SonyVersionsCallbacks();
	SonyGetApplicationInfoCallbacks getApplicationInfoHandler = new SonyGetApplicationInfoCallbacks();
	SonyMethodTypeCallbacks getMethodTypeHandler = new SonyMethodTypeCallbacks();
	private SonyGetAvailableAPICallbacks getAvailableAPIHandler = new SonyGetAvailableAPICallbacks();

	private SonyActEnableMethodsCallbackImpl actEnableMethodsCallbackImpl = new SonyActEnableMethodsCallbackImpl();
	SonyActEnableMethodsCallbackImpl_Enable actEnableMethodsCallbackImpl_Enable = new SonyActEnableMethodsCallbackImpl_Enable();
	private SonySetCameraFunctionCallbacks setCameraFunctionHandler = new SonySetCameraFunctionCallbacks();
	private SonyGetEvent getEventHandler = new SonyGetEvent();
	
	/**
	 * -1 means there is no saved network; any other value is a network id that onPause and
	 * onDestroy re-enable and reconnect to.
	 */
	private int last_wifi = -1;
	Boolean showedNoMedia = false;
	/**
	 * Picks the event call the polling thread makes: receiveEvent for 1, getEvent for anything
	 * else; setUpSony_V2 changes it to 2.
	 */
	int sonyVersion = 1;
	
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		// Devices whose product name contains the checked text keep their status bar; all others
		// go full screen.
		if(Build.PRODUCT.contains("Kindle Fire")){

		}
		else
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		FlurryAgent.onPageView();
		
		if(Build.VERSION.SDK_INT < 11){
			
		}
		else{
			final View decorView = getWindow().getDecorView();
			getActionBar().hide();

			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					// A visibility of 0 means the system bars came back, so after a 2000 ms delay
					// the low-profile mode is applied again.
					if (visibility == 0) {
						Runnable myRunnable = new Runnable() {
							@Override
							public void run() {
								final View decorView = getWindow().getDecorView();
								decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
								// Setting VISIBLE before LOW_PROFILE makes the second call a real
								// change, so the dimmed bars are applied again each time.
								decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
							}
						}; 
						Handler myHandler = new Handler();
						myHandler.postDelayed(myRunnable, 2000);
					}
				}
			});
		}
		
		setContentView(R.layout.record_sony);
		Bundle extras = getIntent().getExtras();
		// Without extras, WebAPI_URL stays null and the camera is never connected.
		if(extras != null){
			/* we were spawned by other activity */
			last_wifi = extras.getInt("last_wifi");
			WebAPI_URL = extras.getString("WebAPI_URL");
			DLNA_URL = extras.getString("DLNA_URL");
			avContent = extras.getBoolean("avContent");
			Log.d("V1", "WebAPI_URL = " + WebAPI_URL);
			Log.d("V1", "DLNA_URL = " + DLNA_URL);

			Log.d("V1", "base_url = " + DLNA_URL);
			Log.d("V1", "last_wifi = " + last_wifi);
		}
		
		/* grab the UI compontents */
		webView = (WebView) findViewById(R.id.webview_compontent);
		imageView = (ImageView) findViewById(R.id.imageview_compontent);
		captureButton = (Button) findViewById(R.id.capture_button);
		qualityButton = (Button) findViewById(R.id.quality_button);
		angleButton = (Button) findViewById(R.id.angle_button);
		information = (TextView) findViewById(R.id.information);
		importButton = (Button) findViewById(R.id.import_button);
		mProgress = (LinearLayout)findViewById(R.id.progressContainer);
		mRecordingTimeView = (TextView) findViewById(R.id.recording_time);
		
		qualityButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(android.view.View arg0) {
				/* inspect valid qualities and get current so we can set appropriate text */
				if(movieQualities == null)
					return;
				// If the current quality is not in the list, the dialog preselects index 0; when a
				// value appears twice, the last match wins.
				int currentQIndex = 0;
				for(int i = 0; i < movieQualities.length; i++){
					if(movieQualities[i].equals(movieQuality)){
						currentQIndex = i;
					}
				}

				/* the user wants to change the quality. bring up the dialog. */
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SonyCaptureVideo.this);
				builder.setTitle(getString(R.string.sony_capture_quality_desc));
				/* set up negative button */
				builder.setNegativeButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.cancel();
					}

				});
				
				// Picking an item sends the new quality to the camera at once; the dialog stays
				// open until OK is pressed.
				builder.setSingleChoiceItems(movieQualities, currentQIndex,
						new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int item){
						movieQuality = movieQualities[item];
						setQuality(movieQuality);
					}
				});
				AlertDialog cheatDialog = builder.create();
				// Showing a dialog on a finishing activity can throw, so it is skipped in that
				// state, and any exception from show is swallowed.
				try{
					if (!isFinishing())
						cheatDialog.show();
				}
				catch(Exception e){
					
				}
			}
		});
		
		angleButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(android.view.View arg0) {
				/* inspect valid angles and get current so we can set appropriate text */
				if(viewAngles == null)
					return;
				int currentAngleIndex = 0;
				for(int i = 0; i < viewAngles.length; i++){
					// viewAngle is an int, so appending "" turns it into text to match the string
					// entries; for example, 120 matches the entry "120".
					if(viewAngles[i].equals(viewAngle + "")){
						currentAngleIndex = i;
					}
				}

				/* the user wants to change the angle. bring up the dialog. */
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SonyCaptureVideo.this);
				builder.setTitle(getString(R.string.sony_capture_angle_desc));
				/* set up negative button */
				builder.setNegativeButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.cancel();
					}

				});
				
				builder.setSingleChoiceItems(viewAngles, currentAngleIndex,
						new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int item){
						// Entries must be integer strings, or parseInt throws inside the click
						// handler.
						viewAngle = Integer.parseInt(viewAngles[item]);
						setAngle(viewAngle);
					}
				});
				AlertDialog cheatDialog = builder.create();
				try{
					if (!isFinishing())
						cheatDialog.show();
				}
				catch(Exception e){
					
				}
			}
		});
		importButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(android.view.View v){
				
				// flipFlag keeps onPause from calling finish while the camera switches to contents
				// transfer.
				flipFlag = true;
				cameraClient.setCameraFunction("Contents Transfer", setCameraFunctionHandler);
				
			}
		});
		
		captureButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(android.view.View v) {
				// The button only sends start or stop requests; isCapturing itself changes later
				// in cheatingDialog, so tapping twice before it updates sends a second start.
				appTrigger = true;
				if(isCapturing){
					stopTimer();
					Log.d("V1", "capture stop");
					captureButton.setText(R.string.capture);
					cameraClient.stopMovieRec(stopRecordHandler);
				}
				else{
					Log.d("V1", "capture start");
					HashMap<String, String> videoParams = new HashMap<String, String>();
					FlurryAgent.onEvent("Sony - Capture Video", videoParams);
					captureButton.setText(R.string.stop);
					// The button text is switched to "stop" before the camera confirms the start.
					cameraClient.startMovieRec(startRecordHandler);
				}
			}
		});
		
		
		webView.setWebChromeClient(new WebChromeClient(){
						
			public void onProgressChanged (WebView view, int newProgress){
				// The loading overlay is hidden on any progress event, unless a recording is
				// running.
				if(!isCapturing)
					mProgress.setVisibility(View.GONE);
			}
			
			
			public void onConsoleMessage(String message, int lineNumber, String sourceID) {
				String log = message+" - From line " + lineNumber + " of " + sourceID;
				int id;
				try{
					// Console lines are scanned for markers; for displayError, the text after the
					// first "(" following "displayError" and before the next "Number" must parse
					// as an integer, and any parse or index failure lands in the catch, skipping
					// the log.
					if(log.contains("displayError")){
						String[] parts = log.split("displayError");
						String[] parts2 = parts[1].split("Number");
						parts = parts2[0].split("\\(");
						id = Integer.parseInt(parts[1]);
						Log.d("V1", message);
						// Error codes 54 and 50 both raise the no-media alert; every other code is
						// only logged.
						switch (id){
						case(54):
							alertNoMedia();
							break;
						case(50):
							alertNoMedia();
							break;
						default:
							break;
						}
					}
					else if(log.contains("displayScanning")){
					}
					else if(log.contains("captureComplete")){
						// The page's console markers for capture start and completion drive the
						// same timer as the native callbacks.
						stopTimer();
					}
					else if(log.contains("captureStart")){
						startTimer();
					}
					Log.d("V1", log);
				}
				catch(Exception e)
				{
				//no log messages
				}
				
			}
		});
		// loadOrb needs a URL, and the buttons it reveals stay hidden without one.
		if(WebAPI_URL == null)
			return;
		loadOrb(WebAPI_URL);
	}
	
	@Override
	public void onStart(){
		super.onStart();
		
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}
	synchronized public void startTimer() {
		// send a message to start a timer
		Log.d("V1", "in start timer");
		// Uptime is used rather than wall-clock time, so the countdown is not affected by changes
		// to the system clock.
		mRecordingStartTime = SystemClock.uptimeMillis();
		mHandler.sendEmptyMessage(UPDATE_RECORD_VIEW);
		updateRecordingTime();
	}
	
	synchronized public void stopTimer(){
		// Stopping goes through STOP_RECORD, which also sends stopMovieRec to the camera, so a
		// stop can reach the camera both from here and from a direct call by the capture button.
		mHandler.sendEmptyMessage(STOP_RECORD);
	}
	
	synchronized public void alertNoMedia(){
		
		Log.d("V1", "alert no media");
		/* only show the 'there is no media card!' popup once instead of over and over */

		if(showedNoMedia)
			return;
		// The flag is never reset, so the no-media dialog appears at most once for each instance
		// of this activity.
		showedNoMedia = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SonyCaptureVideo.this);
		builder.setTitle(getString(R.string.sony_no_media_title));
		builder.setMessage(getString(R.string.sony_no_media_body));
		/* set up negative button */
		builder.setNegativeButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				dialog.cancel();
			}

		});
		no_media_dialog = builder.create();
		try{
			if (!isFinishing())
				no_media_dialog.show();
		}
		catch(Exception e){
			
		}
		
		// Without a media card, recording and import are impossible, so both buttons are hidden
		// for the rest of the session.
		if(captureButton != null)
			captureButton.setVisibility(View.GONE);
		if(importButton != null)
			importButton.setVisibility(View.GONE);
	}
	
	@Override
	protected void onStop() {
		FlurryAgent.onEndSession(this);
	    super.onStop();
	}
	
	synchronized public void cheatingDialog(final Boolean onoff){
		// Any earlier start or end dialog is cancelled first, so only one stays on screen.
		if(alert_cheat != null){
			if (alert_cheat.isShowing())
				alert_cheat.cancel();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(SonyCaptureVideo.this);
		builder.setTitle(getString(R.string.sony_capture_heading));
		builder.setCancelable(false);
		if(onoff){
			// The timer and isCapturing change on the UI thread right away, while the button text
			// waits until the user presses OK.
			runOnUiThread(new Runnable(){
				public void run(){
					startTimer();
					isCapturing = true;
				}
			});
			builder.setMessage(getString(R.string.sony_capture_start));
		}
		else
		{
			runOnUiThread(new Runnable(){
				public void run(){
					stopTimer();
					isCapturing = false;
				}
			});
			builder.setMessage(getString(R.string.sony_capture_end));
		}
		/* set up negative button */
		builder.setNegativeButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				dialog.cancel();
				// onoff is final, so the OK handler sees the same start or end choice that built
				// the message.
				if(onoff){
					runOnUiThread(new Runnable(){
						public void run(){
							HashMap<String, String> videoParams = new HashMap<String, String>();
							FlurryAgent.onEvent("Sony - Capture Video", videoParams);
							captureButton.setText(R.string.stop);
						}
					});
				}
				else{
					runOnUiThread(new Runnable(){
						public void run(){
							captureButton.setText(R.string.capture);
						}
					});
				}
			}

		});
		alert_cheat = builder.create();

		// Unlike the other dialogs, this one is shown without an isFinishing check; failures are
		// swallowed.
		try{
			alert_cheat.show();
		}
		catch(Exception e){
			
		}

	}
	
	private void loadOrb(String url){
		captureButton.setVisibility(View.VISIBLE);
		qualityButton.setVisibility(View.VISIBLE);
		angleButton.setVisibility(View.VISIBLE);
		information.setVisibility(View.VISIBLE);
		// The bridge loads the URL in the web view and calls onLoadFinished once it is ready; only
		// then can the camera clients be built.
		orbWebView = new OrbAndroidWebView(webView, url) {
	        
	        @Override
	        public void onLoadFinished() {
	        	Log.d("V1", "load finished");
	            Log.d("ORB", "onLoadFinished");	            
	            try {
	                // A malformed endpoint throws URISyntaxException, which skips client setup
	                // entirely.
	                URI endPistConn = new URI(orbWebView.getEndPoint());
	                
	                // A URL that starts with "REST/" selects the first setup, which has no
	                // access-control client; any other URL also builds accessControlClient and
	                // uses the second setup.
	                if (url.startsWith("REST/")){
	                	sonyVersion = 1;
	                    cameraClient = new IFInterfacesClient(new OrbAndroidClient("camera", (OrbAndroidWebView)orbWebView));
	                    /* get the info */
						setUpSony_V1();
	                }
	                else {
	                	cameraClient = new IFInterfacesClient(new OrbAndroidClient("camera", (OrbAndroidWebView)orbWebView));
	                	accessControlClient = new LimitAPIClient(new OrbAndroidClient("accessControl", (OrbAndroidWebView)orbWebView));
	                	setUpSony_V2();
	                }
	            } catch (URISyntaxException ex) {
	                Log.e("ORB", "URISyntax Error of EndPoint");
	            }
	        }

	        @Override
	        public void onReceivedError(int errorCode, String description, String failingUrl) {
	            Log.e("ORB", "onReceievedError");
	        }
		};
		orbWebView.load();
	}
	
	
	void setUpSony_V1(){
    	Log.d("V1", "in sony v1");
		// Every callback object gets this activity before the quality, angle and live-view
		// requests are sent, so any reply can reach back into it.
		cameraClient.getAvailableApiList(getAvailableAPIHandler);
		startRecordHandler.setActivity(this);
		stopRecordHandler.setActivity(this);
		receiveEventHandler.setActivity(this);
		getEventHandler.setActivity(this);
		liveViewHandler.setActivity(this);
		viewAngleHandler.setActivity(this);
		getViewAngleHandler.setActivity(this);
		getMovieQualityHandler.setActivity(this);
		movieQualityHandler.setActivity(this);
		getAvailableMovieQualities.setActivity(this);
		getSupportedViewAngles.setActivity(this);

		cameraClient.getAvailableMovieQuality(getAvailableMovieQualities);
		
		cameraClient.getSupportedViewAngle(getSupportedViewAngles);
		cameraClient.getMovieQuality(getMovieQualityHandler);
		cameraClient.getViewAngle(getViewAngleHandler);

		// Live view starts before shoot mode is set to movie.
		startView();
		setShoot();
    }
	
	void setUpSony_V2(){
    	Log.d("V1", "in sony v2");
    	sonyVersion = 2;
		cameraClient.getAvailableApiList(getAvailableAPIHandler);
    	// The access-control client is opened before actEnableMethods is called on it at the end
    	// of this method.
    	accessControlClient.open();
		startRecordHandler.setActivity(this);
		stopRecordHandler.setActivity(this);
		receiveEventHandler.setActivity(this);
		getEventHandler.setActivity(this);
		liveViewHandler.setActivity(this);
		viewAngleHandler.setActivity(this);
		getViewAngleHandler.setActivity(this);
		getMovieQualityHandler.setActivity(this);
		movieQualityHandler.setActivity(this);
		getAvailableMovieQualities.setActivity(this);
		getSupportedViewAngles.setActivity(this);
		actEnableMethodsCallbackImpl.setActivity(this);
		actEnableMethodsCallbackImpl_Enable.setActivity(this);
		setCameraFunctionHandler.setActivity(this);
		// A colon-separated list of camera methods that actEnableMethods asks to have enabled.
		final String allMethods = "camera/setSteadyMode:camera/getSteadyMode:camera/getSupportedSteadyMode:camera/getAvailableSteadyMode:camera/setViewAngle:camera/getViewAngle:camera/getSupportedViewAngle:camera/getAvailableViewAngle:camera/setMovieQuality:camera/getMovieQuality:camera/getSupportedMovieQuality:camera/getAvailableMovieQuality:camera/setCameraFunction:camera/getCameraFunction:camera/getSupportedCameraFunction:camera/getAvailableCameraFunction:camera/getStorageInformation:camera/startIntervalStillRec:camera/stopIntervalStillRec";
				
		DeveloperInfo developerInfo = new DeveloperInfo();
		developerInfo.developerID = "YOUR_DEVELOPER_ID";
		developerInfo.developerName = "Sample Developer";
		developerInfo.methods = allMethods;
		developerInfo.sg = "";

		// The reply goes to actEnableMethodsCallbackImpl; the queries that setUpSony_V1 sends
		// straight away are repeated in goodToGo.
		accessControlClient.actEnableMethods(developerInfo, actEnableMethodsCallbackImpl);
    }
	
	void goodToGo(){
		// The import button appears 200 ms later through SHOW_IMPORT; the rest repeats the query,
		// live-view and shoot-mode sequence of setUpSony_V1.
		mHandler.sendEmptyMessageDelayed(SHOW_IMPORT, 200);
		cameraClient.getAvailableMovieQuality(getAvailableMovieQualities);
		cameraClient.getSupportedViewAngle(getSupportedViewAngles);
		cameraClient.getMovieQuality(getMovieQualityHandler);
		cameraClient.getViewAngle(getViewAngleHandler);
		startView();
		setShoot();
	}
	@Override
	protected void onPause() {
		// -1 means there is nothing to restore; otherwise the saved network is re-enabled and
		// reconnected when the screen is left.
		if(last_wifi == -1){}
		else{ //reconnect
			Log.d("V1", "reconnecting wifi from capture pause");
			WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			wm.enableNetwork(last_wifi, true);
			wm.reconnect();
		}
		stopPreview();
		stopPolling();
		if(cameraClient != null){
			stopView();
		}
		// Unless an import switch is under way, leaving the screen ends this activity, so a return
		// starts fresh from onCreate.
		if(flipFlag){
			
		}else
			finish();
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		if(last_wifi == -1){}
		else{ //reconnect
			Log.d("V1", "reconnecting wifi from capture destroy");
			WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			wm.enableNetwork(last_wifi, true);
			wm.reconnect();
		}
		
		stopPreview();
		stopPolling();
		if(cameraClient != null){
			stopView();
			// The client is closed only here, after live view has been asked to stop.
			cameraClient.close();
		}
		super.onDestroy();
	}
	private void setShoot(){
		// The reply to the shoot-mode request is ignored; the callback only returns default
		// values.
		cameraClient.setShootMode("movie", new SetShootModeCallback(){
			public String getName() {
				return null;
			}

			public void handleStatus(int status, String reason) {
				String str = "[" + status + "," + reason + "]";
			}
			
			public int getTimeoutTime() {
				return 0;
			}

			public void returnCb(int index) {								
			}		
		});
    }
	void flipCamera(){
		// Fetches events with getEvent; the reply handler decides what happens next.
		cameraClient.getEvent(false, getEventHandler);
	}
	void flipCamera2(){
		// Both branches pass the same URLs and saved network id and then finish; only the target
		// activity differs.
		if(avContent){
			Intent not = new Intent(SonyCaptureVideo.this, SonyContentActivity_New.class);
			not.putExtra("from", 2);
			not.putExtra("last_wifi", last_wifi);
			not.putExtra("base_url", DLNA_URL);
			not.putExtra("DLNA_URL", DLNA_URL);
			not.putExtra("WebAPI_URL", WebAPI_URL);
			// Clearing last_wifi before finish keeps onPause and onDestroy here from reconnecting
			// the old network, which the next activity now receives.
			last_wifi = -1;
			startActivity(not);
			finish();
		} else {
			Log.d("V1", "capture video to flip - WebAPI_URL = " + WebAPI_URL);
			Log.d("V1", "capture video to flip - DLNA_URL = " + DLNA_URL);

			Log.d("V1", "capture video to flip - base_url = " + DLNA_URL);
			Log.d("V1", "capture video to flip - last_wifi = " + last_wifi);
			// flipping blocks a second launch of the network activity if this runs again before
			// finish takes effect.
			if(flipping)
				return;
			flipping = true;
			
			Intent not = new Intent(SonyCaptureVideo.this, SonyNetworkActivity.class);
			not.putExtra("from", 2);
			not.putExtra("last_wifi", last_wifi);
			not.putExtra("base_url", DLNA_URL);
			not.putExtra("DLNA_URL", DLNA_URL);
			not.putExtra("WebAPI_URL", WebAPI_URL);
			last_wifi = -1;
			startActivity(not);
			finish();
		}
	}
	synchronized public void updateRecordingTime() {
		
		long now = SystemClock.uptimeMillis();
		long delta = now - mRecordingStartTime;
		// The clip limit is 30 s; on SDK levels below 14, the "SSLOW" and "SLOW" qualities cut it
		// to 7.5 s and 15 s.
		int totalTime = 30000;
		if(Build.VERSION.SDK_INT < 14){
			if(movieQuality != null){
				if(movieQuality.equals("SSLOW"))
					totalTime = 7500;
				else if(movieQuality.equals("SLOW"))
					totalTime = 15000; 
			}
		}
		// count down the time remaining until the maximum clip length
		long next_update_delay = delta % 1000;
		// The remaining time is rounded up to whole seconds and clamped at zero; with delta 12300
		// ms and a 30000 ms limit, (17700 + 999) / 1000 = 18, shown as "00:18", and at delta 30000
		// it gives 0.
		long seconds = (Math.max(0, totalTime - delta) + 999) / 1000; // round up

		long minutes = seconds / 60;
		long hours = minutes / 60;
		long remainderMinutes = minutes - (hours * 60);
		long remainderSeconds = seconds - (minutes * 60);

		String secondsString = Long.toString(remainderSeconds);
		if (secondsString.length() < 2) {
			secondsString = "0" + secondsString;
		}
		String minutesString = Long.toString(remainderMinutes);
		if (minutesString.length() < 2) {
			minutesString = "0" + minutesString;
		}

		// The result goes into the static text field, because the static handler reads it there
		// when UPDATE_RECORD_VIEW2 arrives.
		text = minutesString + ":" + secondsString;
		if (hours > 0) {
			String hoursString = Long.toString(hours);
			if (hoursString.length() < 2) {
				hoursString = "0" + hoursString;
			}
			text = hoursString + ":" + text;
		}

		mHandler.sendEmptyMessage(UPDATE_RECORD_VIEW2);
		if (!mRecordingTimeCountsDown) {
			mRecordingTimeCountsDown = true;
		}

		// When the countdown reaches "00:00", recording is stopped through the handler; otherwise
		// UPDATE_RECORD_TIME schedules another update, and the handler runs it only while
		// isCapturing is true.
		if (text.equals("00:00")) {
			appTrigger = true;
			mHandler.sendEmptyMessage(STOP_RECORD);
			
		} else {
			mHandler.sendEmptyMessage(UPDATE_RECORD_TIME);
		}
	}

	private static class MainHandler extends Handler {
		/**
		 * The weak reference lets the activity be garbage-collected even while messages are still
		 * queued.
		 */
		private final WeakReference<SonyCaptureVideo> mTarget;

		MainHandler(SonyCaptureVideo captureClass) {
			mTarget = new WeakReference<SonyCaptureVideo>(captureClass);
		}

		@Override
		public void handleMessage(Message msg) {
			// Only UPDATE_RECORD_TIME checks for a null target; the other cases use it directly
			// inside their own branches.
			SonyCaptureVideo target = mTarget.get();
			switch (msg.what) {
			case UPDATE_RECORD_TIME: {
				if(target == null)
					break;
				if(!target.isCapturing)
					break;
				try{
					target.updateRecordingTime();
				}
				catch(Exception e){
					
				}
			}
			break;

			case UPDATE_RECORD_VIEW: {
				target.mRecordingTimeView.setVisibility(View.VISIBLE);
			}
			break;
			case UPDATE_RECORD_VIEW2: {
				target.mRecordingTimeView.setText(text);
			}
			break;
			// Sends stopMovieRec, hides the timer and resets the button text; exceptions, such as
			// a null client, are swallowed.
			case STOP_RECORD: {
				try{
					target.cameraClient.stopMovieRec(target.stopRecordHandler);
					target.mRecordingTimeView.setVisibility(View.GONE);
					target.captureButton.setText(R.string.capture);
				}
				catch(Exception e){
					
				}
			}
			break;
			case SHOW_IMPORT:{
				target.importButton.setVisibility(View.VISIBLE);
			}
			break;
			// HIDE_PROGRESS is sent by startPreview 200 ms after a preview URL arrives.
			case HIDE_PROGRESS:{
				target.mProgress.setVisibility(View.GONE);
			}
			}
		}
	}
	
	/**
	 * The int parameter is passed through unchanged as the new view angle.
	 */
	private void setAngle(int quality){
        cameraClient.setViewAngle(quality, viewAngleHandler);
    }
	
	private void setQuality(String angle){
        cameraClient.setMovieQuality(angle, movieQualityHandler);
    }

	/**
	 * Both the status and result callbacks clear the preview image, whichever of them the client
	 * calls.
	 */
	private void stopView(){

		cameraClient.stopLiveview(new StopLiveviewCallback() {
			public String getName() {
				return null;
			}

			public void handleStatus(int status, String reason) {
				String str = "[" + status + "," + reason + "]";
				imageView.setImageBitmap(null);
			}	

			public int getTimeoutTime() {
				return 0;
			}

			public void returnCb(int index) {
				imageView.setImageBitmap(null);
			}
		});
	}
	
	private void startView(){
    	cameraClient.startLiveview(liveViewHandler);
	}

	/**
	 * Each call schedules HIDE_PROGRESS, but only one preview thread runs at a time; later calls
	 * return while myPreview is set.
	 */
	synchronized public void startPreview(String url){
		if(mProgress != null)
			mHandler.sendEmptyMessageDelayed(HIDE_PROGRESS, 200);
		if(myPreview != null)
			return;
		
		myPreview =  new DisplayPreview(url);
		myPreview.start();
	}
	
	/**
	 * This only sets the stop flag; myPreview is cleared by the thread itself when its loop exits.
	 */
	synchronized public void stopPreview(){
		if(myPreview == null)
			return;
		myPreview.requestStop();
	}
	synchronized public void startPolling(){
		if(myPolling != null)
			return;
		
		myPolling =  new PollSony();
		myPolling.start();
	}
	
	synchronized public void stopPolling(){
		if(myPolling == null)
			return;
		myPolling.requestStop();
		// The reference is cleared at once, so startPolling can create a new thread even before
		// the old one leaves its sleep.
		myPolling = null;
	}
	
	
	class PollSony extends Thread {


		/**
		 * The volatile flag is read by the polling loop on its own thread, so a stop request there
		 * takes effect at the next check.
		 */
		private volatile boolean stop2 = false;
		public PollSony(){
			super();
		}
		public void run(){
			try{
				while(!stop2) {
					Thread.sleep(1000);
					// The thread only paces the requests, about once a second; each event call is
					// made on the UI thread.
					runOnUiThread(new Runnable(){
						public void run(){
							if(sonyVersion == 1){
								cameraClient.receiveEvent(true, receiveEventHandler);
							} else {
								cameraClient.getEvent(false, getEventHandler);
							}
						}
					});
				}
			}
			catch(Exception e){
				// Any failure, including an interrupt during sleep, ends polling, and startPolling
				// can then start a new thread.
				e.printStackTrace();
				stopPolling();
				myPolling = null;
				return;
			}
			myPolling = null;
		}
		
		public synchronized void requestStop(){
			stop2 = true;
		}
	}
	class DisplayPreview extends Thread {


		/**
		 * Volatile, so a requestStop from the UI thread ends the read loop at its next check.
		 */
		private volatile boolean stop = false;
		private String myURL = "";
		public DisplayPreview(String url){
			super();
			myURL = url;
		}
		public void run(){
			// Runs at top thread priority to keep frames arriving on time.
			this.setPriority(Thread.MAX_PRIORITY);
			try{
				URL url = new URL(myURL);
				URLConnection connection;
				connection = url.openConnection();
				InputStream in = connection.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(in);

				byte[] datum;
				int len = 0, total = 0, byteOut = 0;

				datum = new byte[3];
				while(!stop) {
					/* skip the first 12 bytes of data */
					bis.skip(12);
					// The three bytes after the 12 skipped ones form a 24-bit big-endian frame
					// length; for example, bytes 0x01 0x2C 0x40 give 65536 + 11264 + 64 = 76864
					// bytes.
					bis.read(datum, 0, 3);

					int frameLength = (datum[0] & 0xff) << 16 | (datum[1] & 0xff) << 8 | (datum[2] & 0xff);
					byteOut = frameLength;
					/* skip the rest of the header up to the jpeg data */
					bis.skip(129 - 3 - 5);

					// Skipping 129 - 3 - 5 = 121 more bytes puts 136 bytes before the image data
					// of each frame, assuming skip and read move the stream exactly as asked.
					final ByteArrayBuffer baf = new ByteArrayBuffer(frameLength);
					total = 0;
					// Reads continue until frameLength bytes are collected, each into a new array
					// at the running offset, and only the bytes just read are appended.
					while(baf.toByteArray().length < frameLength)
					{
						datum = new byte[frameLength];

						/* read in the image data from the stream */
						len = bis.read(datum, total, byteOut-total);
						baf.append(datum, total, len);
						total += len;
					}

					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 2 decodes at half width and half height, for example
					// 640×480 to 320×240, which cuts bitmap memory to a quarter.
					options.inSampleSize = 2;
					options.inPurgeable = true;
					final Bitmap bmp = BitmapFactory.decodeByteArray(baf.toByteArray(), 0, baf.toByteArray().length, options);

					// A frame decoded after a stop request is dropped so it cannot replace the
					// image that requestStop cleared.
					if(stop)
						continue;
					runOnUiThread(new Runnable(){
						public void run(){
							imageView.setImageBitmap(bmp);
						}
					});
				}
				bis.close();
				in.close();
			}
			catch(Exception e){ 
				e.printStackTrace();
				// After a stream error, live view is also stopped and myPreview cleared, so a
				// later startPreview can open a new stream.
				stopPreview(); 
				if(cameraClient != null)
					stopView(); 
				myPreview = null;
				return;
			}
			myPreview = null;
		}
		
		/**
		 * Besides setting the flag, the preview image is cleared on the UI thread straight away,
		 * without waiting for the loop to exit.
		 */
		public synchronized void requestStop(){
			stop = true;
			runOnUiThread(new Runnable(){
				public void run(){
					imageView.setImageBitmap(null);
				}
			});
		}
	}
	/**
	 * Written by updateRecordingTime and read by the static MainHandler for UPDATE_RECORD_VIEW2;
	 * being static, it is shared by every instance of the activity.
	 */
	static String text;		
}
