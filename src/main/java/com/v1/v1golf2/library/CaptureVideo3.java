/*
 * Runs a full-screen camera screen that previews a camera, records a clip, saves it in the app's
 * video library and then hands off to trimming or analysis. The camera is opened on a
 * CameraHandlerThread, and surfaceChanged/startPreview size the preview. Recording goes either
 * through an FFmpegFrameRecorder fed by onPreviewFrame or, with the legacy_capture preference,
 * through MediaRecorder via initializeRecorder. Every start or stop trigger (button, keys,
 * wearable message, countdown, time limit) ends in onShutterButtonClick. Stopping leads to
 * acquireVideoThumb and RedirectTask, whose onPostExecute either restarts capture or leaves the
 * screen. MainHandler messages 4–7 drive the timers, and MyOrientationEventListener keeps the
 * orientation fields that rotate overlays and are stored with the clip.
 */
package com.v1.v1golf2.library;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.velnenor.camera.addon.capturingmode.CapturingModeSelector;
import java.io.File;
import java.util.Collections;
import java.util.List;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;
import androidx.loader.content.CursorLoader;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.wearable.Wearable;
import com.v1.v1golf2.library.util.Utils;
import org.jacoco.agent.rt.internal_28bab1d.Offline;
import android.os.AsyncTask;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import java.util.concurrent.Executor;
import android.view.KeyEvent;
import java.util.Iterator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.ImageFormat;
import android.media.MediaActionSound;
import android.os.SystemClock;
import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacv.FrameRecorder;
import android.content.res.Resources;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import com.google.android.gms.wearable.MessageEvent;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.view.OrientationEventListener;
import java.nio.ByteBuffer;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.bytedeco.javacv.AndroidFrameConverter;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FrameGrabber;
import android.content.pm.ActivityInfo;
import android.widget.Button;
import android.os.HandlerThread;
import android.os.Message;
import java.lang.ref.WeakReference;

/**
 * The activity registers itself for several callbacks: surface events from the preview holder,
 * buffered preview frames, shutter clicks, MediaRecorder error/info events and wearable messages.
 * All of them arrive on this one instance and read or change the same fields, so state such as
 * mMediaRecorderRecording and mTimerCounting must stay consistent across them.
 */
public class CaptureVideo3 extends BaseActivity_Plain implements
		MessageApi.MessageListener, SurfaceHolder.Callback,
		Camera.PreviewCallback, ShutterButton.OnShutterButtonListener,
		MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
/**
 * Coverage flag array from the JaCoCo offline agent. $jacocoInit fills it lazily and methods set
 * slots to true as their branches run. None of the logic in this class reads the flags back, so
 * they do not affect behaviour.
 */
private static transient boolean[] $jacocoData;

	private static final String TAG = "V1";
	int i;

	/**
	 * Mode names used by the add-on capturing-mode flow. The comparisons elsewhere use the string
	 * literals "v1mode" and "native_v1mode" directly, so changing these constants alone would not
	 * change any check.
	 */
	public static final String MODE1_NAME = "v1mode";
	public static final String MODE2_NAME = "native_v1mode";
	/**
	 * Starts as "native_v1mode". Under showSonyLayout it is replaced by getRequestedModeName or by
	 * a pick in MyOnModeSelectListener. The value "v1mode" makes back press broadcast "kill" and
	 * finish, keeps the import button from first launching the Dashboard, and makes showLayout
	 * hide the import button.
	 */
	private String mCurrentModeName;
	
	/**
	 * Becomes true in onConnected. From then on startPreview posts the watch notification, and
	 * onPreviewFrame streams small JPEG frames to connected nodes while not recording.
	 */
	boolean watchConnected;
	/**
	 * Index passed to CamcorderProfile and the camera opener. It starts at 0, is set to the
	 * front-facing id on products matching the check in onCreate, and is flipped between 0 and 1
	 * by the front button. The orientation listener compares it with 1 and with
	 * CAMERA_FACING_FRONT to choose its mapping tables.
	 */
	private int mCameraId;
	private SurfaceView mVideoPreview;
	/**
	 * Outline boxes created in onCreate and added to the two guide containers. The guide button,
	 * handleGuideOrientation and hideLayout switch them together with their containers.
	 */
	private View mWindow_Port, mWindow_Land;
	private LinearLayout mRightBar;
	private ShutterButton startBtn;
	private ImageButton timerBtn;
	private ImageButton frontBtn;
	private ImageButton guideBtn;
	private ImageButton importBtn;
	private ImageButton thumbBtn;
	private ViewGroup modeSelectorContainer;
	private LinearLayout mCaptureGuide_Port, mCaptureGuide_Land;
	private CapturingModeSelector mCapturingModeSelector;
	/**
	 * Built once in the static initializer from CaptureVideo3SonyAddOnLayoutPhonesList and wrapped
	 * with Collections.unmodifiableList, so callers cannot add or remove entries through this
	 * reference.
	 */
	public static final List<String> sonyAddOnLayoutPhones;
	/**
	 * Set only in onCreate: true when the package name matches and the CapturingModeSelector class
	 * can be loaded. It picks the layout and switches off the right bar, the touch blockers and
	 * the record icon swap.
	 */
	public boolean showSonyLayout;
	/**
	 * Set when the captured-swings query in onCreate returns no rows. showLayout and onResume then
	 * leave thumbBtn hidden, because there is no thumbnail to show.
	 */
	public boolean hideThumb;
    
	/**
	 * Null until oldOpenCamera runs on the camera thread, and set back to null by a successful
	 * closeCamera. Most camera calls in this class check it for null first.
	 */
	private Camera mCameraDevice;
	/**
	 * Assigned only in onCreate, inside the legacy_capture branch. It is read by
	 * setCameraParameters and initializeRecorder, both of which run only on legacy paths.
	 */
	private CamcorderProfile mProfile;
	private final CameraErrorCallback mErrorCallback;
	/**
	 * Becomes true once startPreview (or the legacy branch of buildFFMPEG) has started the camera
	 * preview, and is cleared by closeCamera. startPreview does nothing while it is true, and
	 * onConnected posts the watch notification only when it is true.
	 */
	boolean mPreviewing;
	/**
	 * Stored by surfaceChanged before the preview starts. startPreview hands it to
	 * setPreviewDisplay, and initializeRecorder builds nothing while it is null.
	 */
	private SurfaceHolder mSurfaceHolder;
	private MediaRecorder mMediaRecorder;
	/**
	 * True while a clip is being recorded, on either the FFmpeg or the MediaRecorder path. It is
	 * set in startVideoRecording2 and cleared in stopVideoRecording. onPreviewFrame records frames
	 * only while it is true, and onShutterButtonClick uses it to decide between stop and start.
	 */
	private boolean mMediaRecorderRecording;
	private GoogleApiClient mGoogleApiClient;
    
	private RotateRecordingTime mRecordingTimeRect;
	private RotateTimerTime mTimerTimeRect;
	private RotateNote mFrontRect, mImportRect, mGuideRect, mTimerBtnRect, mNoteRect;
	private TextView mRecordingTimeView;
	private TextView mTimerTimeView;
	Chronometer mChronometer;
    
	/**
	 * mTimerShowing means the countdown is enabled and visible. mTimerCounting means a countdown
	 * is running, from goToRecord2 until updateTimerTime reaches 00:00 or a shutter click cancels
	 * it.
	 */
	private boolean mTimerShowing, mTimerCounting;
	/**
	 * Countdown length in milliseconds. getDefaultTimer sets it, and touching the timer label
	 * cycles it through 0, 5000, 10000 and 15000. It is saved as remembertimer_time when recording
	 * starts with rememberTimer on.
	 */
	private int mTimerTime;
	private boolean mGuideShowing;
    
	/**
	 * Message code 4, which MainHandler handles by clearing the keep-screen-on flag. The methods
	 * that use it pass the literal 4, not this constant.
	 */
	private static final int CLEAR_SCREEN_DELAY = 4;
	/**
	 * A MainHandler that holds the activity only through a WeakReference, so queued delayed
	 * messages do not keep a strong reference to it.
	 */
	private final Handler mHandler = new MainHandler(this);
    
	private RotateAnimation mFlipAnimation;

	/**
	 * True between onPause and onResume. While set, surfaceChanged does not start the preview,
	 * onKeyDown swallows every key and onBackPressed returns before doing its mode-specific work.
	 */
	boolean mPausing = false;
	private ProgressDialog dialog;
	private AlertDialog alert;

	private boolean mRecordingTimeCountsDown = false;
	private boolean mTimerTimeCountsDown= false;
	
	private ImageButton mThumbnailButton;
	private RotateProgress mProgress;

    //  9category			변수 
	private static final long SHUTTER_BUTTON_TIMEOUT = 500L; // 500ms
	/**
	 * 1024 * 100 = 102400 bytes. onCreate compares free space against the same value written as
	 * 100*1024.
	 */
	private static final long LOW_STORAGE_THRESHOLD = 1024 * 100;

	/**
	 * Base time from SystemClock.uptimeMillis for both on-screen clocks. goToRecord2 sets it when
	 * a countdown begins, updateTimerTime resets it when the countdown hits zero, and
	 * startVideoRecording2 sets it when recording really starts.
	 */
	private long mRecordingStartTime;
	
	// The video file that the hardware camera is about to record into
	// (or is recording into.)
	private String mVideoFilename;
	// The video file that has already been recorded, and that is being
	// examined by the user.
	private String mCurrentVideoFilename;
    /**
     * Recording limit in milliseconds: 4000 in range, pitching or hitting mode, otherwise the
     * recording_time preference (default "30000"). A value of 0 makes updateRecordingTime count
     * upward with no automatic stop. The legacy path also passes it to
     * MediaRecorder.setMaxDuration.
     */
    private int mMaxVideoDurationInMs;

	/**
	 * Handler message codes: 5 advances the recording clock, 7 advances the countdown and 6
	 * re-enables the shutter. The code sends the literals 5, 6 and 7 rather than these names.
	 */
	private static final int UPDATE_RECORD_TIME = 5;
	private static final int UPDATE_TIMER_TIME = 7;
	private static final int ENABLE_SHUTTER_BUTTON = 6;

	/**
	 * 2 * 60 * 1000 = 120000 ms, the same delay keepScreenOnAwhile writes as a literal before
	 * message 4 clears the screen-on flag.
	 */
	private static final int SCREEN_DELAY = 2 * 60 * 1000;

	/**
	 * Created lazily by newOpenCamera. closeCamera interrupts it and sets it to null, so the next
	 * open builds a fresh CameraHandlerThread.
	 */
	private CameraHandlerThread mThread;
	File outFile, outFile2;
	// video recording variables
	private volatile FFmpegFrameRecorder recorder;
	private int frameRate;
	/**
	 * Copied from mPreviewSize in initFFMPEGRecorder. They give the size of both the FFmpeg
	 * recorder and yuvIplimage, so they must match the camera preview size set in startPreview.
	 */
	private int imageHeight, imageWidth;
	/**
	 * startPreview queues this many callback buffers. With setPreviewCallbackWithBuffer, frames
	 * arrive only in queued buffers, so onPreviewFrame hands every buffer back with
	 * addCallbackBuffer.
	 */
	private static int NUMBER_OF_BUFFERS = 3;
	/**
	 * Allocated on the first buildFFMPEG call only, with 2 channels of unsigned bytes. Each
	 * recorded preview frame is copied into its first image plane before recorder.record.
	 */
	private Frame yuvIplimage = null;
	/**
	 * Wall-clock milliseconds taken right after recorder.start. onPreviewFrame turns the
	 * difference to now into microsecond frame timestamps.
	 */
	long startTime = 0;
	/**
	 * Date-formatted name from createName. It is reused for the video and thumbnail file names,
	 * the SwingID and Path columns, and the Encoded_Path extra passed to the trim and analysis
	 * screens.
	 */
	private String title;
	
	PackageManager pm;

	// equipment state variables
	private V1GolfLib application;
	/**
	 * Preview size picked by setVideoSize, or by setCameraParameters on the legacy path.
	 * startPreview sizes the callback buffers from it and initFFMPEGRecorder sizes the recorder
	 * from it.
	 */
	Camera.Size mPreviewSize;
	Camera.Size mVideoSize;
	Camera.Parameters mParameters;

    /**
     * Stays false in every assignment shown. RedirectTask sets its redirect result only while this
     * is false.
     */
    private Boolean deleteFlag = false;
	private Boolean flashNotify = true;
	private Boolean isAutoFocus = false; 	
	/**
	 * skipTrim and teachMode decide in acquireVideoThumb whether the pro-app save dialog can
	 * appear. skipTrim also decides in onPostExecute whether the trim dialog is offered.
	 */
	private Boolean skipTrim = false;
	private Boolean rememberTimer = false;
	/**
	 * Range, hitting and pitching modes shorten the recording limit to 4000 ms and set the default
	 * countdown. Range mode also keeps the preview visible and restarts the countdown
	 * automatically after each save.
	 */
	private Boolean rangeMode = false;
	private Boolean hittingMode = false, pitchingMode = false;
	private Boolean rotationHint = false;
	private Boolean teachMode = true;
	/**
	 * remoteStart is set by a "/start" wearable message and bluetoothStart by hardware or media
	 * keys. Either one keeps the preview visible in hideLayout (outside the pro app) and makes
	 * onPostExecute go back to capture instead of leaving.
	 */
	private Boolean remoteStart = false;
	private Boolean bluetoothStart = false;
	
	/**
	 * Flash mode names. setOn passes the literals "torch" and "off" instead of these constants.
	 */
	private static final String MODE_OFF = "off";
	private static final String MODE_ON = "on";
	private static final String MODE_TORCH = "torch";
	private static final String MODE_AUTO = "auto";
	// sharedpreference file variables ------------------------------
	SharedPreferences app_preferences;
	/**
	 * Editor shared by onCreate, getRequestedModeName, the legacy-capture dialog and
	 * onShutterButtonClick. Every write shown here is followed by commit.
	 */
	SharedPreferences.Editor editor;
	Boolean current_PaidFlag ;
	/**
	 * autoFocusCallback serves tap-to-focus: 500 ms after focus ends it re-enables the shutter
	 * through message 6. myAutoFocusCallback serves startVideoRecording: when focus ends it
	 * continues into goToRecord2 on the UI thread.
	 */
	Camera.AutoFocusCallback autoFocusCallback;
	Camera.AutoFocusCallback myAutoFocusCallback;
	/**
	 * Cursor from the captured-swings query, opened only in the showSonyLayout branch of onCreate
	 * and closed in onDestroy if still open.
	 */
	Cursor myCursor5;

	/**
	 * Rounded sensor angle, which the orientation listener then replaces with a code of 0, 1 or 4.
	 * onPostExecute reads it when choosing trim orientation and flipFlag.
	 */
	private int mOrientation = -1;
	/**
	 * Orientation code (0, 1, 2 or 4) chosen from the mapping tables in the listener. RedirectTask
	 * stores it in the Orientation column and rotates the thumbnail when it is not 0, and
	 * resizeImage rotates watch frames by it.
	 */
	private int mOrientation_out = -1;
	/**
	 * Angle used to rotate overlays and guides and to pick recording orientation hints. It is -1
	 * until the first sensor reading and is reset to -1 by onResume and onPause.
	 */
	private int mOrientationCompensation = -1;
	/**
	 * Copy of mOrientation taken when the trim dialog opens. The dialog callbacks pass it on as
	 * TrimOrientation.
	 */
	private int orientationHolder;
	private MyOrientationEventListener mOrientationListener;
	
	//node variables
	private Node mWearableNode;
	/**
	 * Wall-clock time of the last frame sent to the watch, used to space frames more than 100 ms
	 * apart.
	 */
	private long timestamp = 0;
	/**
	 * Both are built by createVideoPath as image directory + title + ".jpg". RedirectTask writes
	 * the thumbnail file to mThumbFilename and stores mThumbFilename_Path in the Thumb column.
	 */
	private String mThumbFilename, mThumbFilename_Path;
	/**
	 * When true, onPostExecute skips the trim dialog and opens AnalyzeActivity with TrimFlag 0.
	 */
	private boolean isSwingMode;

	static {
		// The static initializer builds the read-only list of layout models once, when the class
		// loads.
		boolean[] zs = $jacocoInit();
		sonyAddOnLayoutPhones = Collections
		.unmodifiableList(new CaptureVideo3SonyAddOnLayoutPhonesList());
		zs[1372] = true;
	}

	/**
	 * Sets every state field to its starting value and builds both autofocus callbacks, so they
	 * exist before onCreate or a preview tap can use them. The callbacks capture this instance and
	 * reach goToRecord2 and mHandler through it.
	 */
	public CaptureVideo3() {
		boolean[] zs = $jacocoInit();
		mCameraId= 0;
		mVideoPreview = null;
		mWindow_Port = null;
		mWindow_Land = null;
		startBtn = null;
		timerBtn = null;
		frontBtn = null;
		guideBtn = null;
		importBtn = null;
		thumbBtn = null;
		zs[0] = true;
		mErrorCallback = new CameraErrorCallback();
		mPreviewing = false;
		mSurfaceHolder = null;
		mMediaRecorderRecording = false;
		mTimerShowing = false;
		mTimerCounting = false;
		mGuideShowing = false;
		zs[1] = true;
		mPausing = false;
		mRecordingTimeCountsDown = false;
		mTimerTimeCountsDown= false;
		mOrientation = -1;
		mOrientation_out = -1;
		mOrientationCompensation = -1;
		zs[2] = true;
		deleteFlag = false;
		zs[3] = true;
		flashNotify = true;
		zs[4] = true;
		isAutoFocus = false; 	
		zs[5] = true;
		skipTrim = false;
		zs[6] = true;
		rememberTimer = false;
		zs[7] = true;
		rangeMode = false;
		zs[8] = true;
		hittingMode = false;
		zs[9] = true;
		pitchingMode = false;
		zs[10] = true;
		rotationHint = false;
		zs[11] = true;
		teachMode = true;
		zs[12] = true;
		remoteStart = false;
		zs[13] = true;
		bluetoothStart = false;
		showSonyLayout = false;
		hideThumb = false;
		mCurrentModeName= MODE2_NAME;
		watchConnected = false;
		mThread = null;
		zs[14] = true;
		
		// The success flag is ignored. The shutter is re-enabled 500 ms after any focus result,
		// which undoes the setEnabled(false) in the preview click handler.
		autoFocusCallback = new Camera.AutoFocusCallback() {
			public void onAutoFocus(boolean success, Camera camera) {
						mHandler.sendEmptyMessageDelayed(
								ENABLE_SHUTTER_BUTTON,
								SHUTTER_BUTTON_TIMEOUT);
			}
		};
		zs[15] = true;
		
		// goToRecord2 touches views, so the follow-up is posted with runOnUiThread instead of
		// running on whatever thread delivers the focus result.
		myAutoFocusCallback = new Camera.AutoFocusCallback() {
			public void onAutoFocus(boolean success, Camera camera) {
				runOnUiThread(new Runnable() {
					public void run() {
						CaptureVideo3.access$7200(CaptureVideo3.this);
					}
				});
			}
		};
		i = 0;
		timestamp = 0;
		zs[16] = true;
	}

	/**
	 * Static accessors like this one let inner and anonymous classes such as MainHandler,
	 * RedirectTask, the finishRecorder runnable and the callbacks reach private members. Read
	 * forms return the field value; forms ending in 02 assign the argument and return it.
	 */
	static void access$7200(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		video.goToRecord2();
	}

	static void access$000(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		video.sendNotification();
		zs[1288] = true;
	}

	static GoogleApiClient access$100(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		GoogleApiClient mGoogleApiClient = video.mGoogleApiClient;
		zs[1289] = true;
		return mGoogleApiClient;
	}

	static void access$1000(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		video.closeCamera();
		zs[1301] = true;
	}

	static void access$1100(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		video.newOpenCamera();
		zs[1302] = true;
	}

	static void access$1200(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		video.startPreview();
		zs[1303] = true;
	}

	static int access$1300(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		int mOrientationCompensation = video.mOrientationCompensation;
		zs[1304] = true;
		return mOrientationCompensation;
	}

	/**
	 * Setter form: stores the value into the private field and returns the same value, so a caller
	 * can use the assignment as an expression.
	 */
	static int access$1302(CaptureVideo3 video, int mOrientationCompensation) {
		boolean[] zs = $jacocoInit();
		video.mOrientationCompensation = mOrientationCompensation;
		zs[1362] = true;
		return mOrientationCompensation;
	}

	static boolean access$1400(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		boolean mGuideShowing = video.mGuideShowing;
		zs[1305] = true;
		return mGuideShowing;
	}

	static boolean access$1402(CaptureVideo3 video, boolean mGuideShowing) {
		boolean[] zs = $jacocoInit();
		video.mGuideShowing = mGuideShowing;
		zs[1308] = true;
		return mGuideShowing;
	}

	static LinearLayout access$1500(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		LinearLayout mCaptureGuide_Port = video.mCaptureGuide_Port;
		zs[1306] = true;
		return mCaptureGuide_Port;
	}

	static View access$1600(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		View mWindow_Port = video.mWindow_Port;
		zs[1307] = true;
		return mWindow_Port;
	}

	static LinearLayout access$1700(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		LinearLayout mCaptureGuide_Land = video.mCaptureGuide_Land;
		zs[1309] = true;
		return mCaptureGuide_Land;
	}

	static View access$1800(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		View mWindow_Land = video.mWindow_Land;
		zs[1310] = true;
		return mWindow_Land;
	}

	static boolean access$1900(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		boolean mMediaRecorderRecording = video.mMediaRecorderRecording;
		zs[1311] = true;
		return mMediaRecorderRecording;
	}

	static String access$200(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		String mCurrentModeName = video.mCurrentModeName;
		zs[1290] = true;
		return mCurrentModeName;
	}

	static RotateNote access$2000(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		RotateNote mNoteRect = video.mNoteRect;
		zs[1312] = true;
		return mNoteRect;
	}

	static String access$202(CaptureVideo3 video, String mCurrentModeName) {
		boolean[] zs = $jacocoInit();
		video.mCurrentModeName = mCurrentModeName;
		zs[1324] = true;
		return mCurrentModeName;
	}

	static Camera access$2100(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		Camera mCameraDevice = video.mCameraDevice;
		zs[1313] = true;
		return mCameraDevice;
	}

	static Boolean access$2200(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		Boolean isAutoFocus = video.isAutoFocus;
		zs[1314] = true;
		return isAutoFocus;
	}

	static Boolean access$2202(CaptureVideo3 video, Boolean isAutoFocus) {
		boolean[] zs = $jacocoInit();
		video.isAutoFocus = isAutoFocus;
		zs[1316] = true;
		return isAutoFocus;
	}

	static ShutterButton access$2300(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		ShutterButton startBtn = video.startBtn;
		zs[1315] = true;
		return startBtn;
	}

	static void access$2400(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		video.cleanupEmptyFile();
		zs[1317] = true;
	}

	static void access$2500(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		video.updateRecordingTime();
		zs[1318] = true;
	}

	static void access$2600(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		video.updateTimerTime();
		zs[1319] = true;
	}

	static void access$2700(CaptureVideo3 video, int i, String s, byte[] bs) {
		boolean[] zs = $jacocoInit();
		video.sendMessage(i, s, bs);
		zs[1320] = true;
	}

	static void access$2800(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		video.oldOpenCamera();
		zs[1321] = true;
	}

	static Handler access$2900(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		Handler mHandler = video.mHandler;
		zs[1322] = true;
		return mHandler;
	}

	static CapturingModeSelector access$300(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		CapturingModeSelector mCapturingModeSelector = video.mCapturingModeSelector;
		zs[1291] = true;
		return mCapturingModeSelector;
	}

	static void access$3200(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		video.showLayout();
		zs[1323] = true;
	}

	static FFmpegFrameRecorder access$3300(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		FFmpegFrameRecorder recorder = video.recorder;
		zs[1325] = true;
		return recorder;
	}

	static FFmpegFrameRecorder access$3302(CaptureVideo3 video, FFmpegFrameRecorder recorder) {
		boolean[] zs = $jacocoInit();
		video.recorder = recorder;
		zs[1326] = true;
		return recorder;
	}

	static void access$3400(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		video.acquireVideoThumb();
		zs[1327] = true;
	}

	static String access$3500(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		String mVideoFilename = video.mVideoFilename;
		zs[1328] = true;
		return mVideoFilename;
	}

	static String access$3502(CaptureVideo3 video, String mVideoFilename) {
		boolean[] zs = $jacocoInit();
		video.mVideoFilename = mVideoFilename;
		zs[1330] = true;
		return mVideoFilename;
	}

	static void access$3600(CaptureVideo3 video, String s) {
		boolean[] zs = $jacocoInit();
		video.deleteVideoFile(s);
		zs[1329] = true;
	}

	static MyOrientationEventListener access$3700(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		MyOrientationEventListener mOrientationListener = video.mOrientationListener;
		zs[1331] = true;
		return mOrientationListener;
	}

	static void access$3800(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		video.buildFFMPEG();
		zs[1332] = true;
	}

	static void access$400(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		video.hideLayout();
		zs[1292] = true;
	}

	static RotateProgress access$4000(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		RotateProgress mProgress = video.mProgress;
		zs[1333] = true;
		return mProgress;
	}

	static String access$4100(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		String mCurrentVideoFilename = video.mCurrentVideoFilename;
		zs[1334] = true;
		return mCurrentVideoFilename;
	}

	static String access$4200(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		String mThumbFilename = video.mThumbFilename;
		zs[1335] = true;
		return mThumbFilename;
	}

	static String access$4300(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		String title = video.title;
		zs[1336] = true;
		return title;
	}

	static String access$4400(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		String mThumbFilename_Path = video.mThumbFilename_Path;
		zs[1337] = true;
		return mThumbFilename_Path;
	}

	static int access$4500(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		int mOrientation_out = video.mOrientation_out;
		zs[1338] = true;
		return mOrientation_out;
	}

	static int access$4502(CaptureVideo3 video, int mOrientation_out) {
		boolean[] zs = $jacocoInit();
		video.mOrientation_out = mOrientation_out;
		zs[1350] = true;
		return mOrientation_out;
	}

	static void access$4600(CaptureVideo3 video, int i) {
		boolean[] zs = $jacocoInit();
		video.rotateThumb(i);
		zs[1339] = true;
	}

	static Boolean access$4700(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		Boolean deleteFlag = video.deleteFlag;
		zs[1340] = true;
		return deleteFlag;
	}

	static Boolean access$4800(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		Boolean remoteStart = video.remoteStart;
		zs[1341] = true;
		return remoteStart;
	}

	static Boolean access$4802(CaptureVideo3 video, Boolean remoteStart) {
		boolean[] zs = $jacocoInit();
		video.remoteStart = remoteStart;
		zs[1371] = true;
		return remoteStart;
	}

	static Boolean access$4900(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		Boolean rangeMode = video.rangeMode;
		zs[1342] = true;
		return rangeMode;
	}

	static boolean access$500(CaptureVideo3 video) {
		boolean[] zs = $jacocoInit();
		boolean mTimerShowing = video.mTimerShowing;
		zs[1293] = true;
		return mTimerShowing;
	}

  /**
   * Setup runs in this order: window flags, wearable client, storage check, preferences, legacy
   * profile, camera open, layout, view wiring, then an optional autoStart click. The camera is
   * opened before the layout is inflated, so when surfaceChanged calls startPreview mCameraDevice
   * is normally already set; startPreview reopens the camera if it is still null.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    boolean probes[]=$jacocoInit();
    super.onCreate(savedInstanceState);probes[17]=true;
    app_preferences = PreferenceManager.getDefaultSharedPreferences(this);probes[18]=true;
    // Read before the default PaidFlag entry is written further down. On a first run getBoolean
    // returns the false default, which is the same value that default write stores.
    current_PaidFlag=app_preferences.getBoolean("PaidFlag", false);probes[19]=true;
    // Products whose name contains the checked string keep the status bar; every other product
    // gets a fullscreen window.
    if (Build.PRODUCT.contains("Kindle Fire"))
      probes[20]=true;
    else {probes[21]=true;
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);probes[22]=true;
    }
    // Products matching this name start on the front-facing camera id, which the legacy profile
    // lookup and the first camera open then use.
    if (Build.PRODUCT.contains("apollo"))
    {
      mCameraId=Camera.CameraInfo.CAMERA_FACING_FRONT;probes[24]=true;
    }else {probes[23]=true;
    }
    // The wearable client is built here, connected in onStart, and disconnected in onDestroy only
    // when it is connected at that point.
    GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
    GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0]=true;
      }

      @Override
      public void onConnected(Bundle connectionHint) {
        boolean probes[]=$jacocoInit();
        Log.d("V1", "onConnected: " + connectionHint);
        // When the connection arrives after the preview has already started, the notification is
        // sent now. Otherwise the watchConnected flag set below makes startPreview send it later.
        if (mPreviewing==false) {probes[1]=true;
        }else {probes[2]=true;
          sendNotification();probes[3]=true;
        }
        watchConnected=true;probes[4]=true;
        // Registers this activity so onMessageReceived receives "/start" messages from the watch.
        Wearable.MessageApi.addListener(mGoogleApiClient, CaptureVideo3.this);probes[5]=true;
      }

      @Override
      public void onConnectionSuspended(int cause) {
        boolean probes[]=$jacocoInit();
        Log.d("V1", "onConnectionSuspended: " + cause);probes[6]=true;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(-8696722130914576696L, "com/v1/v1golf2/library/CaptureVideo3$3", 7);
          $jacocoData = probes;
        }
        return probes;
      }
    };probes[25]=true;
    builder = builder.addConnectionCallbacks(connectionCallbacks);
    GoogleApiClient.OnConnectionFailedListener connectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0]=true;
      }

      @Override
      public void onConnectionFailed(ConnectionResult result) {
        boolean probes[]=$jacocoInit();
        Log.d("V1", "onConnectionFailed: " + result);probes[1]=true;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(8371068887994838443L, "com/v1/v1golf2/library/CaptureVideo3$2", 2);
          $jacocoData = probes;
        }
        return probes;
      }
    };probes[26]=true;
    builder = builder.addOnConnectionFailedListener(connectionFailedListener);
    Api<Wearable.WearableOptions> wearableApi = Wearable.API;probes[27]=true;
    builder = builder.addApi(wearableApi);probes[28]=true;
    mGoogleApiClient=builder.build();probes[29]=true;
    // Keeps the display awake while the capture screen is shown. keepScreenOnAwhile and
    // resetScreenOn later manage the same screen-on state with timed messages.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);probes[30]=true;
    FlurryAgent.onPageView();
    // Old platform levels drop the title bar. Newer ones hide the action bar when present and dim
    // the system bars.
    if (android.os.Build.VERSION.SDK_INT < 11) {
      //this is for hiding the title bar
      probes[31]=true;requestWindowFeature(Window.FEATURE_NO_TITLE);probes[32]=true;
    } else {
      // hide the action bar and dim the system bars
      final View decorView = getWindow().getDecorView();probes[33]=true;
      if (getActionBar()==null) {probes[34]=true;
      }else {probes[35]=true;
        getActionBar().hide();probes[36]=true;
      }
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);probes[37]=true;
      // When the system bars become fully visible (visibility 0), they are dimmed again after 2000
      // ms. Other visibility values are left alone.
      decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
        private static transient boolean[] $jacocoData;

        {
          $jacocoInit()[0]=true;
        }

        @Override
        public void onSystemUiVisibilityChange(int visibility) {
          boolean probes[]=$jacocoInit();
          if (visibility==0) {probes[2]=true;
            // dim the system bars again after a short delay
            final Runnable restoreUiRunnable = new Runnable() {
              private static transient boolean[] $jacocoData;

              {
                $jacocoInit()[0]=true;
              }

              @Override
              public void run() {
                boolean probes[]=$jacocoInit();
                // Setting VISIBLE before LOW_PROFILE changes the flags twice, so the dim request
                // registers as a new change even if low profile was requested before.
                View decorView = getWindow().getDecorView();probes[1]=true;
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);probes[2]=true;
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);probes[3]=true;
              }

              private static boolean[] $jacocoInit() {
                boolean[] probes = $jacocoData;
                if (probes == null) {
                  probes = Offline.getProbes(-1143611224103759195L, "com/v1/v1golf2/library/CaptureVideo3$4$1", 4);
                  $jacocoData = probes;
                }
                return probes;
              }
            };probes[3]=true;
            Handler restoreUiHandler = new Handler();probes[4]=true;
            restoreUiHandler.postDelayed(restoreUiRunnable, 2000);probes[5]=true;
          }else {probes[1]=true;
          }
          probes[6]=true;
        }

        private static boolean[] $jacocoInit() {
          boolean[] probes = $jacocoData;
          if (probes == null) {
            probes = Offline.getProbes(-646596977251788760L, "com/v1/v1golf2/library/CaptureVideo3$4", 7);
            $jacocoData = probes;
          }
          return probes;
        }
      });probes[38]=true;
    }
    // Half-turn animation around the view centre: 0 to 180 degrees in 250 ms, at a constant rate,
    // holding its last frame.
    mFlipAnimation=new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);probes[39]=true;
    mFlipAnimation.setInterpolator(new LinearInterpolator());probes[40]=true;
    mFlipAnimation.setDuration(250);probes[41]=true;
    mFlipAnimation.setFillAfter(true);probes[42]=true;
    application=(V1GolfLib) getApplication();probes[43]=true;
    // With scoped storage the app directory is not created here; otherwise createV1Directory runs
    // first, before anything is written.
    if (StorageManager.usingScopedStorage()) {probes[44]=true;
    }else {probes[45]=true;
      createV1Directory();probes[46]=true;
    }
    try {
      StatFs stat=new StatFs(StorageManager.getMovieDirectory());probes[47]=true;
      // Free bytes = available blocks × block size. For example, 20 blocks of 4096 bytes give
      // 81920 bytes, which is below 102400 and shows the low-storage toast. Any exception skips
      // the check without a message.
      long sdAvailSize=(long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
      if (sdAvailSize < 100*1024) {probes[49]=true;
        Toast.makeText(getApplicationContext(), getString(R.string.low_storage),Toast.LENGTH_LONG).show();probes[50]=true;
      }else {probes[48]=true;
      }probes[51]=true;
    } catch (Exception e) {probes[52]=true;
      // the free space check is best effort only
    }
    editor = app_preferences.edit();probes[53]=true;
    //===========
    flashNotify = app_preferences.getBoolean("capturenotify", true);probes[54]=true;
    skipTrim=app_preferences.getBoolean("skiptrim", false);probes[55]=true;
    rememberTimer=app_preferences.getBoolean("remembertimer", false);probes[56]=true;
    rangeMode=app_preferences.getBoolean("range_mode", false);probes[57]=true;
    hittingMode=app_preferences.getBoolean("hitting_mode", false);probes[58]=true;
    pitchingMode=app_preferences.getBoolean("pitching_mode", false);probes[59]=true;
    // Only legacy capture reads the teachmode preference into teachMode. Otherwise a missing
    // preference is written as true, and teachMode keeps its constructor value, true.
    if (app_preferences.getBoolean("legacy_capture", false)) {probes[60]=true;// for legacy_capture
      teachMode=app_preferences.getBoolean("teachmode", true);probes[61]=true;
    }else {
      if (app_preferences.contains("teachmode")==false) {probes[63]=true;
        editor.putBoolean("teachmode", true);probes[64]=true;
        editor.commit();probes[65]=true;
      }else {probes[62]=true;
      }
    }
    if (app_preferences.contains("PaidFlag")==false) {probes[67]=true;
      editor.putBoolean("PaidFlag", false);probes[68]=true;
      editor.commit();probes[69]=true;
    }else {probes[66]=true;
    }
    // Legacy capture picks a CamcorderProfile. Prefer 480P, but move to 720P or HIGH when 480P is
    // narrower than 640; for example, a 352-wide 480P profile leads to 720P when that exists.
    // Older platform levels use HIGH directly, and a null result falls back to LOW.
    if(app_preferences.getBoolean("legacy_capture", false)) {// for legacy_capture
      if (android.os.Build.VERSION.SDK_INT >= 11) {probes[71]=true;
        if (CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_480P)) {probes[72]=true;
          mProfile = CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_480P);
          if (mProfile.videoFrameWidth < 640) {probes[74]=true;
            if (CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_720P)) {probes[75]=true;
              mProfile = CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_720P);probes[76]=true;
            }else {
              mProfile = CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_HIGH);probes[77]=true;
            }
          }else {probes[73]=true;
          }
        }else if (CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_720P)) {probes[78]=true;
          mProfile = CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_720P);probes[79]=true;
        }else {
          mProfile = CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_HIGH);probes[80]=true;
        }
      }else if (android.os.Build.VERSION.SDK_INT >= 9) {probes[81]=true;
        mProfile = CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_HIGH);probes[82]=true;
      }else
      {
        mProfile  = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);probes[83]=true;
      }
      if (mProfile==null)  {
        if (android.os.Build.VERSION.SDK_INT >= 9) {probes[85]=true;
          mProfile = CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_LOW);probes[86]=true;
        }else {
          mProfile  = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);probes[87]=true;
        }
      }else {probes[84]=true;}
    }else {probes[70]=true;
    }
    // Blocks until the camera thread has run oldOpenCamera, so mCameraDevice is set or the open
    // has failed before the layout is inflated.
    newOpenCamera();probes[88]=true;
    // Only the package name checked here probes for the add-on class. A ClassNotFoundException
    // leaves the standard layout in use.
    if(getPackageName().equals("com.v1.v1sports")) {
      try {
        probes[90]=true;// check Sony add-on SDK installed or not?
        Class.forName("com.velnenor.camera.addon.capturingmode.CapturingModeSelector");
        showSonyLayout = true;probes[91]=true;
      } catch (ClassNotFoundException e) {
        showSonyLayout = false;probes[92]=true;
      }
    }else {probes[89]=true;
    }
    if (showSonyLayout){probes[93]=true;
      setContentView(R.layout.sony_camera_add_on_layout);probes[94]=true;
    } else {
      setContentView(R.layout.record);probes[95]=true;
    }
    application = (V1GolfLib) getApplication();probes[96]=true;
    mRecordingTimeView = (TextView) findViewById(R.id.recording_time);probes[97]=true;
    mRecordingTimeRect = (RotateRecordingTime) findViewById(R.id.recording_time_rect);
    // Under the add-on layout the mode comes from the launching intent. "v1mode" also marks the
    // screen as opened from the dashboard through setFromDash(true).
    if (showSonyLayout) {probes[99]=true;
      mCurrentModeName = getRequestedModeName(getIntent());probes[100]=true;
      if (!mCurrentModeName.equals("v1mode")) {probes[101]=true;
      } else {probes[102]=true;
        setFromDash(true);probes[103]=true;
      }
      // The mode button opens the add-on selector on the current mode and hides the capture
      // controls until a mode is chosen or the selector closes.
      mThumbnailButton = (ImageButton) findViewById(R.id.button);probes[104]=true;
      // set an event for the sony ui button
      mThumbnailButton.setOnClickListener(new View.OnClickListener() {
        private static transient boolean[] $jacocoData;

        {
          $jacocoInit()[0]=true;
        }

        @Override
        public void onClick(View v) {
          boolean probes[]=$jacocoInit();
          mCapturingModeSelector.open(mCurrentModeName);probes[1]=true;
          hideLayout();probes[2]=true;
        }

        private static boolean[] $jacocoInit() {
          boolean[] probes = $jacocoData;
          if (probes == null) {
            probes = Offline.getProbes(7455095183764891315L, "com/v1/v1golf2/library/CaptureVideo3$5", 3);
            $jacocoData = probes;
          }
          return probes;
        }
      });probes[105]=true;
    }else {probes[98]=true;
    }
    // resources===
    mTimerTimeView = (TextView) findViewById(R.id.timer_time);probes[106]=true;
    mTimerTimeRect = (RotateTimerTime) findViewById(R.id.timer_time_rect);probes[107]=true;
    mNoteRect = (RotateNote) findViewById(R.id.note_rect);probes[108]=true;
    mNoteRect.bringToFront();probes[109]=true;
    mCaptureGuide_Port = (LinearLayout) findViewById(R.id.hidecontainer);probes[110]=true;
    mCaptureGuide_Land = (LinearLayout) findViewById(R.id.hidecontainer2);probes[111]=true;
    mRightBar = (LinearLayout) findViewById(R.id.right_bar);probes[112]=true;
    // Raw display height and width in pixels at this moment, used to size the guide boxes below.
    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();probes[113]=true;
    @SuppressWarnings("deprecation")
    int highx = display.getHeight();probes[114]=true; // deprecated
    @SuppressWarnings("deprecation")
    int widthx = display.getWidth();probes[115]=true; // deprecated
    mWindow_Port=new View(this);probes[116]=true;
    // The portrait guide box gets height = half the display height, with its width coming from
    // weight 60. For example, a display height of 1080 gives a 540-pixel-tall box.
    LinearLayout.LayoutParams params_Port = new LinearLayout.LayoutParams(0, highx/2);
    params_Port.weight=10*6;
    params_Port.gravity=Gravity.CENTER;probes[117]=true;
    mWindow_Port.setBackgroundResource(R.drawable.box_outline);probes[118]=true;
    mWindow_Port.setLayoutParams(params_Port);probes[119]=true;
    mCaptureGuide_Port.addView(mWindow_Port);probes[120]=true;
    mWindow_Land=new View(this);probes[121]=true;
    // The landscape guide box gets width = a third of the display width, with its height coming
    // from weight 90. For example, a width of 1920 gives a 640-pixel-wide box.
    LinearLayout.LayoutParams params_Land = new LinearLayout.LayoutParams(widthx/3, 0);
    params_Land.weight=10*9;
    params_Land.gravity=Gravity.CENTER;probes[122]=true;
    mWindow_Land.setBackgroundResource(R.drawable.box_outline);probes[123]=true;
    mWindow_Land.setLayoutParams(params_Land);probes[124]=true;
    mCaptureGuide_Land.addView(mWindow_Land);probes[125]=true;
    //resources===
    mImportRect = (RotateNote) findViewById(R.id.ImportButtonRect);probes[126]=true;
    mGuideRect = (RotateNote) findViewById(R.id.GuideButtonRect);probes[127]=true;
    mTimerBtnRect = (RotateNote) findViewById(R.id.TimerButtonRect);probes[128]=true;
    mFrontRect = (RotateNote) findViewById(R.id.FrontButtonRect);probes[129]=true;
    mProgress = (RotateProgress) findViewById(R.id.progress_rect);probes[130]=true;
    mVideoPreview = (SurfaceView) findViewById(R.id.videoView);probes[131]=true;
    SurfaceHolder holder = mVideoPreview.getHolder();probes[132]=true;
    holder.addCallback(this);probes[133]=true;
    // Registering this activity on the holder is what brings surfaceChanged, which stores the
    // holder and starts the preview, and surfaceDestroyed, which closes the camera.
    holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);probes[134]=true;
    // The add-on layout keeps the shutter drawable it was inflated with. Every other layout gets
    // the record icon, which updateRecordingIndicator later swaps.
    startBtn = (ShutterButton) findViewById(R.id.bgnBtn);
    if (showSonyLayout) {probes[135]=true;
      // do nothing...
    } else {probes[136]=true;
      startBtn.setImageResource(R.drawable.btn_ic_video_record);probes[137]=true;
    }
    startBtn.setOnShutterButtonListener(this);probes[138]=true;
    timerBtn = (ImageButton) findViewById(R.id.timerBtn);probes[139]=true;
    frontBtn = (ImageButton) findViewById(R.id.frontBtn);probes[140]=true;
    guideBtn = (ImageButton) findViewById(R.id.guideBtn);probes[141]=true;
    importBtn = (ImageButton) findViewById(R.id.importBtn);probes[142]=true;
    pm = this.getPackageManager();probes[143]=true;
    // The camera-switch button is shown only when the device reports both a front camera and a
    // back camera feature.
    if(!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {probes[144]=true;
      frontBtn.setVisibility(View.GONE);probes[148]=true;
    }else {
      if(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {probes[146]=true;
        frontBtn.setVisibility(View.VISIBLE);probes[147]=true;
      }else {probes[145]=true;
        frontBtn.setVisibility(View.GONE);probes[148]=true;
      }
    }
    // Created here but enabled only in onResume. Until the first reading arrives,
    // mOrientationCompensation stays -1.
    mOrientationListener = new MyOrientationEventListener(this);
    if (!showSonyLayout) {probes[149]=true;
      // swallow touches on the bottom button bar
      FrameLayout mdfrm = (FrameLayout) findViewById(R.id.buttons_bottom);probes[150]=true;
      // Returning true consumes every touch on the bottom bar, so touches there do not fall
      // through to the preview, whose click toggles autofocus.
      mdfrm.setOnTouchListener(new View.OnTouchListener() {
        private static transient boolean[] $jacocoData;

        {
          $jacocoInit()[0]=true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
          $jacocoInit()[1]=true;
          return true;
        }

        private static boolean[] $jacocoInit() {
          boolean[] probes = $jacocoData;
          if (probes == null) {
            probes = Offline.getProbes(3908902992619234246L, "com/v1/v1golf2/library/CaptureVideo3$6", 2);
            $jacocoData = probes;
          }
          return probes;
        }
      });probes[151]=true;
    } else {
      modeSelectorContainer = (ViewGroup) this.findViewById(R.id.modeselector_container);probes[152]=true;
      thumbBtn = (ImageButton) findViewById(R.id.thumbBtn);probes[153]=true;
      // Queries the captured swings and takes the first row's Thumb column as the thumbnail button
      // image. loadInBackground runs synchronously here, on the UI thread.
      CursorLoader myCursorLoader5 = new CursorLoader(
          CaptureVideo3.this,
          Uri.parse("content://" + getPackageName() + ".library.db/fetch_swings_organizedid/2/3"),
          null, null, null, null);
      myCursor5 = myCursorLoader5.loadInBackground();probes[154]=true;
      if (myCursor5.getCount() > 0) {probes[155]=true;
        myCursor5.moveToFirst();probes[156]=true;
        String path = StorageManager.getProperFilePath(myCursor5.getString(myCursor5
            .getColumnIndexOrThrow("Thumb")));probes[157]=true;
        // inSampleSize 1 decodes the thumbnail at full size.
        BitmapFactory.Options bmfo = new BitmapFactory.Options();
        bmfo.inSampleSize = 1;
        bmfo.inPurgeable = true;probes[158]=true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, bmfo);probes[159]=true;
        thumbBtn.setImageBitmap(bitmap);probes[160]=true;
        thumbBtn.setOnClickListener(new View.OnClickListener() {
          private static transient boolean[] $jacocoData;

          {
            $jacocoInit()[0]=true;
          }

          @Override
          public void onClick(View v) {
            boolean probes[]=$jacocoInit();
            // Opens the stored-video list filtered to Organize 2 ("Captured"), marks add-on
            // launches, and finishes this screen.
            Intent detailStore = new Intent(getApplicationContext(), StoredDetailActivity.class);probes[1]=true;
            detailStore.putExtra("Organize", 2);probes[2]=true;
            detailStore.putExtra("OrganizeName", "Captured");
            if (showSonyLayout) {probes[4]=true;
              detailStore.putExtra("fromSonyCamApp", true);probes[5]=true;
            }else {probes[3]=true;
            }
            startActivity(detailStore);probes[6]=true;
            finish();probes[7]=true;
          }

          private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
              probes = Offline.getProbes(-2157197834757763083L, "com/v1/v1golf2/library/CaptureVideo3$7", 8);
              $jacocoData = probes;
            }
            return probes;
          }
        });probes[161]=true;
      } else {
        // No captured swings yet: the flag keeps showLayout and onResume from showing the empty
        // thumbnail button.
        hideThumb=true;
        if(thumbBtn==null) {probes[162]=true;
        }else {probes[163]=true;
          thumbBtn.setVisibility(View.GONE);probes[164]=true;
        }
      }
    }
    // The first timer strip consumes touches only in the standard layout; the second strip below
    // consumes them in every layout.
    if (!showSonyLayout) {probes[166]=true;
      LinearLayout mdfrm = (LinearLayout) findViewById(R.id.timertop_1);probes[167]=true;
      mdfrm.setOnTouchListener(new View.OnTouchListener() {
        private static transient boolean[] $jacocoData;

        {
          $jacocoInit()[0]=true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
          $jacocoInit()[1]=true;
          return true;
        }

        private static boolean[] $jacocoInit() {
          boolean[] probes = $jacocoData;
          if (probes == null) {
            probes = Offline.getProbes(-877654928335769172L, "com/v1/v1golf2/library/CaptureVideo3$8", 2);
            $jacocoData = probes;
          }
          return probes;
        }
      });probes[168]=true;
    }else {probes[165]=true;
    }

    LinearLayout mdfrm = (LinearLayout) findViewById(R.id.timertop_2);probes[169]=true;
    mdfrm.setOnTouchListener(new View.OnTouchListener() {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0]=true;
      }

      @Override
      public boolean onTouch(View v, MotionEvent ev) {
        $jacocoInit()[1]=true;
        return true;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(3808042588555725327L, "com/v1/v1golf2/library/CaptureVideo3$9", 2);
          $jacocoData = probes;
        }
        return probes;
      }
    });probes[170]=true;
    // The timer button is hidden only when range, hitting and pitching modes are all on. The
    // if-chain inside the else branch only marks coverage flags, and every other combination gets
    // the click handler.
    if (rangeMode && hittingMode && pitchingMode) {
      timerBtn.setVisibility(View.GONE);probes[175]=true;
    }else {
      if (!rangeMode) {probes[171]=true;
      } else if (!hittingMode) {probes[172]=true;
      } else {probes[173]=true;
      }
      timerBtn.setOnClickListener(new View.OnClickListener() {
        private static transient boolean[] $jacocoData;

        {
          $jacocoInit()[0]=true;
        }

        @Override
        public void onClick(View view) {
          boolean probes[]=$jacocoInit();
          // A second press hides the countdown and sets its length to 0. Showing it again calls
          // getDefaultTimer, which may replace mTimerTime with the mode default or the remembered
          // value.
          if (mTimerShowing) {probes[1]=true;
            mTimerTime = 0;probes[2]=true;
            mTimerTimeView.setVisibility(View.GONE);probes[3]=true;
            mTimerShowing = false;probes[4]=true;
          } else {
            getDefaultTimer();probes[5]=true;
            mTimerTimeView.setText("T - " + mTimerTime / 1000);probes[6]=true;
            mTimerTimeView.setVisibility(View.VISIBLE);probes[7]=true;
            mTimerShowing = true;probes[8]=true;
          }probes[9]=true;
        }

        private static boolean[] $jacocoInit() {
          boolean[] probes = $jacocoData;
          if (probes == null) {
            probes = Offline.getProbes(6012672944062427284L, "com/v1/v1golf2/library/CaptureVideo3$10", 10);
            $jacocoData = probes;
          }
          return probes;
        }
      });probes[174]=true;
    }
    // Sets the starting duration and countdown from the mode flags and preferences. With a
    // remembered timer this also shows the countdown label immediately.
    getDefaultTimer();probes[176]=true;
    frontBtn.setOnClickListener(new View.OnClickListener() {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0]=true;
      }

      @Override
      public void onClick(View view) {
        boolean probes[]=$jacocoInit();
        // switch camera
        if (mCameraId == 0) {probes[1]=true;
          mCameraId = 1;probes[2]=true;
        } else {
          mCameraId = 0;probes[3]=true;
        }
        // Close, open, preview must run in this order. closeCamera releases the device and clears
        // mThread, so newOpenCamera builds a new camera thread for the other id before
        // startPreview uses it.
        closeCamera();probes[4]=true;
        newOpenCamera();probes[5]=true;
        startPreview();probes[6]=true;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(8868581931418063232L, "com/v1/v1golf2/library/CaptureVideo3$11", 7);
          $jacocoData = probes;
        }
        return probes;
      }
    });probes[177]=true;
    guideBtn.setOnClickListener(new View.OnClickListener() {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0]=true;
      }

      @Override
      public void onClick(View view) {
        boolean probes[]=$jacocoInit();
        // A compensation of 90 or 270 toggles the portrait guide; any other value, including -1
        // before the first sensor reading, toggles the landscape guide.
        if (mOrientationCompensation==90||mOrientationCompensation==270) {
          probes[mOrientationCompensation==90 ? 1 : 2]=true;
          if (mGuideShowing) {probes[3]=true;
            mCaptureGuide_Port.setVisibility(View.GONE);probes[4]=true;
            mWindow_Port.setVisibility(View.GONE);probes[5]=true;
            mGuideShowing = false;probes[6]=true;
          } else {
            mCaptureGuide_Port.setVisibility(View.VISIBLE);probes[7]=true;
            mWindow_Port.setVisibility(View.VISIBLE);probes[8]=true;
            mGuideShowing = true;probes[9]=true;
          }
        }else {
          if (mGuideShowing) {probes[10]=true;
            mCaptureGuide_Land.setVisibility(View.GONE);probes[11]=true;
            mWindow_Land.setVisibility(View.GONE);probes[12]=true;
            mGuideShowing = false;probes[13]=true;
          } else {
            mCaptureGuide_Land.setVisibility(View.VISIBLE);probes[14]=true;
            mWindow_Land.setVisibility(View.VISIBLE);probes[15]=true;
            mGuideShowing = true;probes[16]=true;
          }
        }probes[17]=true;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(4648209632259475566L, "com/v1/v1golf2/library/CaptureVideo3$12", 18);
          $jacocoData = probes;
        }
        return probes;
      }
    });probes[178]=true;
    CaptureVideo3 context = this;
    importBtn.setOnClickListener(new View.OnClickListener() {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0]=true;
      }

      @Override
      public void onClick(View view) {
        boolean probes[]=$jacocoInit();
        // Outside "v1mode" the Dashboard is brought forward first with clear-top/single-top flags,
        // so the importer opens on top of it.
        if (mCurrentModeName.equals("v1mode")){probes[1]=true;
        }else {probes[2]=true;
          Intent backScreen = new Intent(CaptureVideo3.this, Dashboard.class);probes[3]=true;
          backScreen
              .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);probes[4]=true;
          startActivity(backScreen);probes[5]=true;
        }
        Intent i = new Intent(CaptureVideo3.this, V1Importer.class);probes[6]=true;
        // The baseball app requires the paid flag: unpaid users get UpgradeActivity and this
        // screen stays open. In every other case the importer opens and this screen finishes.
        if (Utils.isBaseballApp(context)) {probes[7]=true;
          if (current_PaidFlag) {probes[8]=true;
            i = new Intent(CaptureVideo3.this, V1Importer.class);probes[9]=true;
            startActivity(i);probes[10]=true;
            finish();probes[11]=true;
          } else {
            i = new Intent(CaptureVideo3.this, UpgradeActivity.class);probes[12]=true;
            startActivity(i);probes[13]=true;
          }
        } else {
          i = new Intent(CaptureVideo3.this, V1Importer.class);probes[14]=true;
          startActivity(i);probes[15]=true;
          finish();probes[16]=true;
        }probes[17]=true;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(1999189227967732884L, "com/v1/v1golf2/library/CaptureVideo3$13", 18);
          $jacocoData = probes;
        }
        return probes;
      }
    });probes[179]=true;
    if (rangeMode && hittingMode && pitchingMode) {probes[182]=true;
    }else {
      if (!rangeMode) {probes[180]=true;
      } else if (!hittingMode) {probes[181]=true;
      } else {probes[183]=true;
      }
      // tapping the timer label cycles 0 -> 5 -> 10 -> 15 -> 0 seconds
      mTimerTimeRect.setOnTouchListener(new View.OnTouchListener() {
        private static transient boolean[] $jacocoData;

        {
          $jacocoInit()[0]=true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          boolean probes[]=$jacocoInit();
          // Cycles 0 → 5000 → 10000 → 15000 → 0. Any other value, such as a remembered 3000,
          // matches the default case and stays as it is, and the label shows it unchanged.
          switch (mTimerTime) {
            case 0:
              mTimerTime = 5000;probes[2]=true;
              break;
            case 5000:
              mTimerTime = 10000;probes[3]=true;
              break;
            case 10000:
              mTimerTime = 15000;probes[4]=true;
              break;
            case 15000:
              mTimerTime = 0;probes[5]=true;
              break;
            default:
              probes[1]=true;
              break;
          }
          mTimerTimeView.setText("T - " + mTimerTime / 1000);probes[6]=true;
          // Returning false leaves the touch unconsumed, so other touch handling still receives
          // it.
          return false;
        }

        private static boolean[] $jacocoInit() {
          boolean[] probes = $jacocoData;
          if (probes == null) {
            probes = Offline.getProbes(4495769704221214156L, "com/v1/v1golf2/library/CaptureVideo3$14", 7);
            $jacocoData = probes;
          }
          return probes;
        }
      });probes[184]=true;
    }
    // tapping the preview toggles auto focus while not recording
    mVideoPreview.setOnClickListener(new View.OnClickListener() {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0]=true;
      }

      @Override
      public void onClick(View v) {
        boolean probes[]=$jacocoInit();
        // Taps are ignored while recording. Otherwise the tip note is hidden, and focus is toggled
        // only for "auto" or "macro" focus modes; any other mode returns early.
        if (mMediaRecorderRecording) {probes[1]=true;
        }
        else {probes[2]=true;
          mNoteRect.setVisibility(View.INVISIBLE);probes[3]=true;
          if (mCameraDevice==null)
          {probes[4]=true;
          }else {probes[5]=true;
            if (mCameraDevice.getParameters().getFocusMode()==null) {probes[6]=true;
            }else {probes[7]=true;
              if (mCameraDevice.getParameters().getFocusMode().equals("auto")) {probes[8]=true;
              }else {
                if (!mCameraDevice.getParameters().getFocusMode().equals("macro")) {probes[9]=true;
                  probes[20]=true;
                  return;
                }
                probes[10]=true;
              }
              try {
                // The first tap disables the shutter and starts focus; autoFocusCallback
                // re-enables the shutter 500 ms after focus ends. A second tap cancels focus.
                // Exceptions are printed and leave isAutoFocus as it was.
                if (!isAutoFocus) {probes[11]=true;
                  startBtn.setEnabled(false);probes[12]=true;
                  mCameraDevice.autoFocus(autoFocusCallback);probes[13]=true;
                  isAutoFocus = true;probes[14]=true;
                } else {
                  mCameraDevice.cancelAutoFocus();probes[15]=true;
                  isAutoFocus = false;probes[16]=true;
                }probes[17]=true;
              } catch (Exception e) {probes[18]=true;
                e.printStackTrace();probes[19]=true;
              }
            }
          }
        }
        probes[20]=true;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(-5203650695224510923L, "com/v1/v1golf2/library/CaptureVideo3$15", 21);
          $jacocoData = probes;
        }
        return probes;
      }
    });probes[185]=true;
    Bundle extras = getIntent().getExtras();
    if (extras==null) {probes[186]=true;
    }else {probes[187]=true;
      Boolean autoStart = extras.getBoolean("autoStart");probes[188]=true;
      if (!autoStart) {probes[189]=true;
      }else {probes[190]=true;
        // An autoStart extra clicks the shutter while still in onCreate, which goes through the
        // normal start path in onShutterButtonClick.
        startBtn.performClick();probes[191]=true;
      }
    }
    // hide the note after a few seconds
    Handler noteHandler = new Handler();probes[192]=true;
    Runnable hideNoteRunnable = new Runnable() {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0]=true;
      }

      @Override
      public void run() {
        boolean probes[]=$jacocoInit();
        if (mNoteRect==null) {probes[1]=true;
        }else {probes[2]=true;
          mNoteRect.setVisibility(View.GONE);probes[3]=true;
        }probes[4]=true;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(-59917248214866881L, "com/v1/v1golf2/library/CaptureVideo3$16", 5);
          $jacocoData = probes;
        }
        return probes;
      }
    };probes[193]=true;
    noteHandler.removeCallbacks(hideNoteRunnable);probes[194]=true;
    // The tip note is hidden 5000 ms after creation, unless it is already null at that point.
    noteHandler.postDelayed(hideNoteRunnable, 5000);probes[195]=true;
  }

    /**
     * Size the video to allow for different aspect ratios
     */
    private void setVideoSize() {
        // Chooses a preview size and resizes the SurfaceView to show it undistorted. Preview sizes
        // near 720×480 are preferred, with 640×480 as the fallback.
        boolean[] $jacocoInit = $jacocoInit();
        if (mCameraDevice == null) {
            $jacocoInit[196] = true;
        } else {
            $jacocoInit[197] = true;
            Camera.Parameters parameters = mCameraDevice.getParameters();
            if (parameters == null) {
                $jacocoInit[198] = true;
            } else {
                $jacocoInit[199] = true;
                // The loop below only marks a coverage flag for each size; the selection happens
                // in getOptimalSize.
                List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
                $jacocoInit[200] = true;
                $jacocoInit[201] = true;
                for (Camera.Size size : sizes) {
                    $jacocoInit[202] = true;
                }
                $jacocoInit[203] = true;
                mPreviewSize = getOptimalSize(sizes, 720, 480);
                $jacocoInit[204] = true;
                if (Build.PRODUCT.contains("saturn")) {
                    $jacocoInit[205] = true;
                    mPreviewSize = getOptimalSize(sizes, 640, 480);
                    $jacocoInit[209] = true;
                } else if (Build.PRODUCT.contains("full_ariel")) {
                    $jacocoInit[206] = true;
                    mPreviewSize = getOptimalSize(sizes, 640, 480);
                    $jacocoInit[209] = true;
                } else if (mPreviewSize.width == 720) {
                    $jacocoInit[207] = true;
                } else {
                    $jacocoInit[208] = true;
                    mPreviewSize = getOptimalSize(sizes, 640, 480);
                    $jacocoInit[209] = true;
                }
                // Fits the preview inside the screen at the preview's ratio. Example: 640×480
                // (1.333) on a 1920×1080 screen (1.778) takes the else branch: width = 1.333 ×
                // 1080 = 1440 and height = 1080.
                float aspectRatio = mPreviewSize.width / ((float) mPreviewSize.height);
                $jacocoInit[210] = true;
                int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                $jacocoInit[211] = true;
                int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
                $jacocoInit[212] = true;
                ViewGroup.LayoutParams lp = mVideoPreview.getLayoutParams();
                if (aspectRatio > screenWidth / ((float) screenHeight)) {
                    lp.width = screenWidth;
                    lp.height = (int) (((float) screenWidth) / aspectRatio);
                    $jacocoInit[213] = true;
                } else {
                    lp.width = (int) (aspectRatio * screenHeight);
                    lp.height = screenHeight;
                    $jacocoInit[214] = true;
                }
                mVideoPreview.setLayoutParams(lp);
                $jacocoInit[215] = true;
            }
        }
        $jacocoInit[216] = true;
    }

    /**
     * Starts an analytics session and connects the wearable client every time the activity becomes
     * visible. onStop ends the analytics session but leaves the client connected.
     */
    @Override
    public void onStart() {
        boolean[] $jacocoInit = $jacocoInit();
        super.onStart();
        $jacocoInit[217] = true;
        FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
        $jacocoInit[218] = true;
        FlurryAgent.onEvent("Capturing Video");
        $jacocoInit[219] = true;
        mGoogleApiClient.connect();
        $jacocoInit[220] = true;
    }



    @Override
    protected void onStop() {
        boolean[] $jacocoInit = $jacocoInit();
        super.onStop();
        $jacocoInit[221] = true;
        FlurryAgent.onEndSession(this);
        $jacocoInit[222] = true;
    }

    /**
     * Posts a data item at "/notification" with the app name and trigger text, only when
     * connected. The timestamp makes each call write different content.
     */
    private void sendNotification() {
        boolean[] $jacocoInit = $jacocoInit();
        if (!mGoogleApiClient.isConnected()) {
            $jacocoInit[223] = true;
        } else {
            $jacocoInit[224] = true;
            Log.d("V1", "trying to notify watch");
            $jacocoInit[225] = true;
            PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/notification");
            $jacocoInit[226] = true;
            DataMap dataMap = dataMapRequest.getDataMap();
            double currentTimeMillis = System.currentTimeMillis();
            dataMap.putDouble("timestamp", currentTimeMillis);
            $jacocoInit[227] = true;
            dataMapRequest.getDataMap().putString("title", getString(R.string.app_name));
            $jacocoInit[228] = true;
            dataMapRequest.getDataMap().putString("content", getString(R.string.camera_trigger));
            $jacocoInit[229] = true;
            PutDataRequest request = dataMapRequest.asPutDataRequest();
            $jacocoInit[230] = true;
            DataApi dataApi = Wearable.DataApi;
            GoogleApiClient googleApiClient = mGoogleApiClient;
            dataApi.putDataItem(googleApiClient, request);
            $jacocoInit[231] = true;
        }
        $jacocoInit[232] = true;
    }

    /**
     * Sends one message to every connected wearable node. Method 0, 1 and 2 map to the paths
     * "/START_ME", "/STOP_ME" and "/DELETE_ME" with no payload; any other method sends the given
     * path and bytes, as onPreviewFrame does with 3 and "show". Every exception is swallowed, so a
     * failed send has no visible effect.
     */
    final void sendMessage(int method, String message, byte[] data) {
        boolean[] $jacocoInit = $jacocoInit();

        try {
            if (mGoogleApiClient != null) {
                NodeApi nodeApi = Wearable.NodeApi;
                GoogleApiClient googleApiClient = mGoogleApiClient;
                $jacocoInit[234] = true;
                // await() blocks the calling thread until the connected-node list arrives. The
                // wear message tasks call this from AsyncTask.THREAD_POOL_EXECUTOR.
                NodeApi.GetConnectedNodesResult result = nodeApi.getConnectedNodes(googleApiClient).await();
                $jacocoInit[235] = true;
                List<Node> nodes = result.getNodes();
                $jacocoInit[236] = true;
                // mWearableNode ends up holding the last node in the list; every node receives the
                // same message.
                for (Node node : nodes) {
                    mWearableNode = node;
                    PendingResult<MessageApi.SendMessageResult> pendingResult;
                    if (method == 0) {
                        MessageApi messageApi = Wearable.MessageApi;
                        GoogleApiClient googleApiClient2 = mGoogleApiClient;
                        $jacocoInit[238] = true;
                        String id = node.getId();
                        $jacocoInit[239] = true;
                        pendingResult = messageApi.sendMessage(googleApiClient2, id, "/START_ME", null);
                        $jacocoInit[240] = true;
                    } else if (method == 1) {
                        MessageApi messageApi2 = Wearable.MessageApi;
                        GoogleApiClient googleApiClient3 = mGoogleApiClient;
                        $jacocoInit[241] = true;
                        String id2 = node.getId();
                        $jacocoInit[242] = true;
                        pendingResult = messageApi2.sendMessage(googleApiClient3, id2, "/STOP_ME", null);
                        $jacocoInit[243] = true;
                    } else if (method == 2) {
                        MessageApi messageApi3 = Wearable.MessageApi;
                        GoogleApiClient googleApiClient4 = mGoogleApiClient;
                        $jacocoInit[244] = true;
                        String id3 = node.getId();
                        $jacocoInit[245] = true;
                        pendingResult = messageApi3.sendMessage(googleApiClient4, id3, "/DELETE_ME", null);
                        $jacocoInit[246] = true;
                    } else {
                        MessageApi messageApi4 = Wearable.MessageApi;
                        GoogleApiClient googleApiClient5 = mGoogleApiClient;
                        $jacocoInit[247] = true;
                        String id4 = node.getId();
                        $jacocoInit[248] = true;
                        pendingResult = messageApi4.sendMessage(googleApiClient5, id4, message, data);
                        $jacocoInit[249] = true;
                    }
                    // The result callback only marks coverage flags. Delivery results are not
                    // inspected.
                    ResultCallback resultCallback = new ResultCallback() {
                        private static transient boolean[] $jacocoData;

                        {
                            $jacocoInit()[0] = true;
                        }

                        @Override // com.google.android.gms.common.api.ResultCallback
                        public void onResult(Result result) {
                            boolean[] $jacocoInit = $jacocoInit();
                            onResult((MessageApi.SendMessageResult) result);
                            $jacocoInit[2] = true;
                        }

                        public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                            $jacocoInit()[1] = true;
                        }

                        private static boolean[] $jacocoInit() {
                            boolean[] probes = $jacocoData;
                            if (probes != null) {
                                return probes;
                            }
                            boolean[] newProbes = Offline.getProbes(7786607910619638009L, "com/v1/v1golf2/library/CaptureVideo3$17", 3);
                            $jacocoData = newProbes;
                            return newProbes;
                        }
                    };
                    pendingResult.setResultCallback(resultCallback);
                    $jacocoInit[250] = true;
                }
                $jacocoInit[237] = true;
            } else {
                $jacocoInit[233] = true;
            }
            $jacocoInit[251] = true;
        } catch (Exception e) {
            $jacocoInit[252] = true;
        }
        $jacocoInit[253] = true;
    }

    /**
     * Posts a "/DELETE_ME" data item and also sends the matching message through
     * CaptureVideo3SendWearDeleteMessageTask on the thread pool. Nothing happens while
     * disconnected. Called from onBackPressed and onDestroy.
     */
    private void deleteNotification() {
        boolean[] $jacocoInit = $jacocoInit();
        if (!mGoogleApiClient.isConnected()) {
            $jacocoInit[254] = true;
        } else {
            $jacocoInit[255] = true;
            PutDataMapRequest dataMapRequest = PutDataMapRequest.create("/DELETE_ME");
            $jacocoInit[256] = true;
            DataMap dataMap = dataMapRequest.getDataMap();
            double currentTimeMillis = System.currentTimeMillis();
            dataMap.putDouble("timestamp", currentTimeMillis);
            $jacocoInit[257] = true;
            dataMapRequest.getDataMap().putString("title", getString(R.string.app_name));
            $jacocoInit[258] = true;
            dataMapRequest.getDataMap().putString("content", getString(R.string.camera_trigger));
            $jacocoInit[259] = true;
            PutDataRequest request = dataMapRequest.asPutDataRequest();
            $jacocoInit[260] = true;
            DataApi dataApi = Wearable.DataApi;
            GoogleApiClient googleApiClient = mGoogleApiClient;
            dataApi.putDataItem(googleApiClient, request);
            $jacocoInit[261] = true;
            CaptureVideo3SendWearDeleteMessageTask closure = new CaptureVideo3SendWearDeleteMessageTask(this);
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            Void[] params = new Void[0];
            $jacocoInit[262] = true;
            closure.executeOnExecutor(executor, params);
            $jacocoInit[263] = true;
        }
        $jacocoInit[264] = true;
    }

    /**
     * Sets mMaxVideoDurationInMs and mTimerTime from the mode flags. Range and pitching: 4000 ms
     * and a 15000 ms countdown. Hitting: 4000 ms and 5000 ms. Otherwise the recording_time
     * preference and 5000 ms, unless a remembered timer is used.
     */
    private void getDefaultTimer() {
        boolean[] $jacocoInit = $jacocoInit();
        if (rangeMode) {
            $jacocoInit[265] = true;
            mMaxVideoDurationInMs = 4000;
            mTimerTime = 15000;
            $jacocoInit[267] = true;
        } else if (pitchingMode) {
            $jacocoInit[266] = true;
            mMaxVideoDurationInMs = 4000;
            mTimerTime = 15000;
            $jacocoInit[267] = true;
        } else if (hittingMode) {
            mMaxVideoDurationInMs = 4000;
            mTimerTime = 5000;
            $jacocoInit[268] = true;
        } else {
            // Example: remembertimer_time 10000 with rememberTimer on gives mTimerTime 10000 and a
            // visible "T - 10" label. That branch leaves mMaxVideoDurationInMs at its previous
            // value; a stored value of 0 or less uses the default branch.
            int remetime = app_preferences.getInt("remembertimer_time", 0);
            $jacocoInit[269] = true;
            if (remetime <= 0) {
                $jacocoInit[270] = true;
                mMaxVideoDurationInMs = Integer.parseInt(app_preferences.getString("recording_time", "30000"));
                mTimerTime = 5000;
                $jacocoInit[275] = true;
            } else if (rememberTimer.booleanValue()) {
                mTimerTime = remetime;
                $jacocoInit[272] = true;
                mTimerTimeView.setText("T - " + (mTimerTime / 1000));
                $jacocoInit[273] = true;
                mTimerTimeView.setVisibility(0);
                mTimerShowing = true;
                $jacocoInit[274] = true;
            } else {
                $jacocoInit[271] = true;
                mMaxVideoDurationInMs = Integer.parseInt(app_preferences.getString("recording_time", "30000"));
                mTimerTime = 5000;
                $jacocoInit[275] = true;
            }
        }
        $jacocoInit[276] = true;
    }

    /**
     * Runs on the camera thread through CameraHandlerThread.openCamera. On a RuntimeException the
     * error is logged and mCameraDevice keeps its old value.
     */
    private void oldOpenCamera() {
        boolean[] $jacocoInit = $jacocoInit();
        try {
            Log.d("V1", "open camera " + mCameraId);
            $jacocoInit[277] = true;
            mCameraDevice = CameraUtil.openCamera(this, mCameraId);
            $jacocoInit[278] = true;
            // The recording hint and preview format set here stay on this local Parameters copy.
            // startPreview sets them again and applies them with setParameters.
            Camera.Parameters parameters = mCameraDevice.getParameters();
            if (Build.VERSION.SDK_INT < 14) {
                $jacocoInit[279] = true;
            } else {
                $jacocoInit[280] = true;
                parameters.setRecordingHint(true);
                $jacocoInit[281] = true;
            }
            parameters.setPreviewFormat(17);
            $jacocoInit[282] = true;
        } catch (RuntimeException e) {
            $jacocoInit[283] = true;
            e.printStackTrace();
            $jacocoInit[284] = true;
            Log.e("V1", "failed to open front camera");
            $jacocoInit[285] = true;
        }
        $jacocoInit[286] = true;
    }

    /**
     * Creates the camera thread if needed, then blocks in openCamera until the posted open has
     * finished.
     */
    private void newOpenCamera() {
        boolean[] $jacocoInit = $jacocoInit();
        if (mThread != null) {
            $jacocoInit[287] = true;
        } else {
            $jacocoInit[288] = true;
            mThread = new CameraHandlerThread();
            $jacocoInit[289] = true;
        }
        // Synchronizing on mThread matches openCamera, which is a synchronized method on the same
        // object and waits on that monitor.
        synchronized (mThread) {
            $jacocoInit[290] = true;
            mThread.openCamera();
        }
        $jacocoInit[292] = true;
    }

    /**
     * Posts closeCamera to the camera thread without waiting for it to finish. Nothing happens
     * when no thread exists.
     */
    private void newCloseCamera() {
        boolean[] $jacocoInit = $jacocoInit();
        if (mThread == null) {
            $jacocoInit[293] = true;
        } else {
            synchronized (mThread) {
                $jacocoInit[294] = true;
                mThread.closeCamera2();
            }
            $jacocoInit[295] = true;
        }
        $jacocoInit[297] = true;
    }

    /**
     * Decides the mode name from the intent. No extras gives "native_v1mode". With fromSonyCamApp
     * true and a requested mode of "native_v1mode", the result becomes "v1mode", and the first
     * such launch also logs an event and stores sonyCamApp. Any other case returns the requested
     * extra, which defaults to "native_v1mode".
     */
    private String getRequestedModeName(Intent intent) {
        String mode;
        boolean[] $jacocoInit = $jacocoInit();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            $jacocoInit[298] = true;
            String mode2 = extras.getString("com.velnenor.camera.addon.intent.extra.CAPTURING_MODE", "native_v1mode");
            $jacocoInit[299] = true;
            Boolean sonyapp = Boolean.valueOf(extras.getBoolean("fromSonyCamApp", false));
            $jacocoInit[300] = true;
            if (!sonyapp.booleanValue()) {
                $jacocoInit[301] = true;
            } else if (!mode2.equals("native_v1mode")) {
                $jacocoInit[302] = true;
            } else {
                $jacocoInit[303] = true;
                if (app_preferences.contains("sonyCamApp")) {
                    $jacocoInit[304] = true;
                } else {
                    $jacocoInit[305] = true;
                    FlurryAgent.onEvent("Sony Cam App Launched");
                    $jacocoInit[306] = true;
                    editor.putBoolean("sonyCamApp", true);
                    $jacocoInit[307] = true;
                    editor.commit();
                    $jacocoInit[308] = true;
                }
                mode2 = "v1mode";
            }
            $jacocoInit[309] = true;
            mode = mode2;
        } else {
            mode = "native_v1mode";
            $jacocoInit[310] = true;
        }
        $jacocoInit[311] = true;
        return mode;
    }

    /**
     * Consumes every trackball event, so trackball input never reaches the shutter or the default
     * handling.
     */
    @Override 
    public boolean onTrackballEvent(MotionEvent event) {
        $jacocoInit()[312] = true;
        return true;
    }

    /**
     * Under the add-on layout a new intent re-reads the capturing mode and rebinds the mode
     * button, just as onCreate did. The standard layout ignores it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        boolean[] $jacocoInit = $jacocoInit();
        super.onNewIntent(intent);
        if (!showSonyLayout) {
            $jacocoInit[313] = true;
        } else {
            $jacocoInit[314] = true;
            mCurrentModeName = getRequestedModeName(intent);
            $jacocoInit[315] = true;
            if (!mCurrentModeName.equals("v1mode")) {
                $jacocoInit[316] = true;
            } else {
                $jacocoInit[317] = true;
                setFromDash(true);
                $jacocoInit[318] = true;
            }
            mThumbnailButton = (ImageButton) findViewById(R.id.button);
            $jacocoInit[319] = true;
            mThumbnailButton.setOnClickListener(new View.OnClickListener() {
                private static transient boolean[] $jacocoData;

                {
                    $jacocoInit()[0] = true;
                }

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    boolean[] $jacocoInit = $jacocoInit();
                    CaptureVideo3.access$300(CaptureVideo3.this).open(CaptureVideo3.access$200(CaptureVideo3.this));
                    $jacocoInit[1] = true;
                    CaptureVideo3.access$400(CaptureVideo3.this);
                    $jacocoInit[2] = true;
                }

                private static boolean[] $jacocoInit() {
                    boolean[] probes = $jacocoData;
                    if (probes != null) {
                        return probes;
                    }
                    boolean[] newProbes = Offline.getProbes(-5143298571285666317L, "com/v1/v1golf2/library/CaptureVideo3$20", 3);
                    $jacocoData = newProbes;
                    return newProbes;
                }
            });
            $jacocoInit[320] = true;
        }
        $jacocoInit[321] = true;
    }

    /**
     * Restores the recording limit for the current mode, reloads flashNotify, and resets
     * mOrientationCompensation to -1 before enabling the orientation listener. The add-on selector
     * is rebuilt here on every resume, because onPause releases it.
     */
    @Override // android.app.Activity, com.v1.v1golf2.library.BaseActivity_Plain
    protected void onResume() {
        boolean[] $jacocoInit = $jacocoInit();
        super.onResume();
        mPausing = false;
        $jacocoInit[322] = true;
        if (rangeMode) {
            $jacocoInit[323] = true;
            mMaxVideoDurationInMs = 4000;
            $jacocoInit[326] = true;
        } else if (pitchingMode) {
            $jacocoInit[324] = true;
            mMaxVideoDurationInMs = 4000;
            $jacocoInit[326] = true;
        } else if (hittingMode) {
            $jacocoInit[325] = true;
            mMaxVideoDurationInMs = 4000;
            $jacocoInit[326] = true;
        } else {
            mMaxVideoDurationInMs = Integer.parseInt(app_preferences.getString("recording_time", "30000"));
            $jacocoInit[327] = true;
        }
        flashNotify = Boolean.valueOf(app_preferences.getBoolean("capturenotify", true));
        mOrientationCompensation = -1;
        $jacocoInit[328] = true;
        mOrientationListener.enable();
        if (!showSonyLayout) {
            $jacocoInit[329] = true;
        } else {
            // If the add-on class is missing or building the selector throws, the error is logged
            // and the activity finishes.
            try {
                $jacocoInit[330] = true;
                Class.forName("com.velnenor.camera.addon.capturingmode.CapturingModeSelector");
                $jacocoInit[331] = true;
                mCapturingModeSelector = new CapturingModeSelector(this, modeSelectorContainer);
                $jacocoInit[332] = true;
                mCapturingModeSelector.setOnModeSelectListener(new MyOnModeSelectListener());
                $jacocoInit[333] = true;
                mCapturingModeSelector.setOnModeFinishListener(new MyOnModeFinishListener());
                $jacocoInit[334] = true;
                mThumbnailButton.setVisibility(View.VISIBLE);
                if (hideThumb) {
                    $jacocoInit[335] = true;
                } else if (thumbBtn == null) {
                    $jacocoInit[336] = true;
                } else {
                    $jacocoInit[337] = true;
                    thumbBtn.setVisibility(View.VISIBLE);
                    $jacocoInit[338] = true;
                }
                $jacocoInit[339] = true;
            } catch (ClassNotFoundException e) {
                $jacocoInit[340] = true;
                Log.e("CAMERAADDON", "Camera add-on library not found. Handle the exception, eg. finish the activity.");
                $jacocoInit[341] = true;
                e.printStackTrace();
                $jacocoInit[342] = true;
                finish();
                $jacocoInit[343] = true;
            } catch (Exception e2) {
                $jacocoInit[344] = true;
                Log.e("CAMERAADDON", "Camera add-on permission not granted. Handle the exception.");
                $jacocoInit[345] = true;
                e2.printStackTrace();
                $jacocoInit[346] = true;
                finish();
                $jacocoInit[347] = true;
            }
        }
        showLayout();
        $jacocoInit[348] = true;
        keepScreenOnAwhile();
        $jacocoInit[349] = true;
    }

    @Override
    protected void onPause() {
        boolean[] $jacocoData = $jacocoInit();
        super.onPause();
        mPausing = true;
        $jacocoData[350] = true;
        // An open mode selector is closed first and the mode button shown again, and then the
        // selector is released. onResume builds a new one.
        if (mCapturingModeSelector == null) {
            $jacocoData[351] = true;
        } else if (!mCapturingModeSelector.isOpened()) {
            $jacocoData[352] = true;
        } else {
            $jacocoData[353] = true;
            mCapturingModeSelector.close();
            $jacocoData[354] = true;
            mThumbnailButton.setVisibility(View.VISIBLE);
            $jacocoData[355] = true;
        }
        if (mCapturingModeSelector == null) {
            $jacocoData[356] = true;
        } else {
            $jacocoData[357] = true;
            mCapturingModeSelector.release();
            $jacocoData[358] = true;
        }
        mOrientationCompensation = -1;
        $jacocoData[359] = true;
        hideLayout();
        $jacocoData[360] = true;
        // If recording, stop it before the camera goes away
        finishRecorderAndCloseCamera();
        $jacocoData[361] = true;
        // finishRecorderAndCloseCamera only stops an active recording; the camera itself is
        // released when surfaceDestroyed calls closeCamera. Screen-on is cleared and orientation
        // updates stop until onResume.
        resetScreenOn();
        if (mOrientationListener == null) {
            $jacocoData[362] = true;
        } else {
            $jacocoData[363] = true;
            mOrientationListener.disable();
            $jacocoData[364] = true;
        }
        $jacocoData[365] = true;
    }

    @Override
    public void onBackPressed() {
        boolean[] $jacocoData = $jacocoInit();
        // The watch notification is removed on every back press, even when the press only closes
        // the mode selector.
        deleteNotification();
        $jacocoData[366] = true;
        // An open selector takes the back press: it closes, the controls come back, and nothing
        // else happens.
        if (mCapturingModeSelector == null) {
            $jacocoData[367] = true;
        } else if (mCapturingModeSelector.isOpened()) {
            $jacocoData[369] = true;
            mCapturingModeSelector.close();
            $jacocoData[370] = true;
            showLayout();
            $jacocoData[371] = true;
            $jacocoData[390] = true;
            return;
        } else {
            $jacocoData[368] = true;
        }
        // While paused the press is ignored, so the branches below run only for a resumed screen.
        if (mPausing) {
            $jacocoData[372] = true;
            return;
        }
        // Branches in priority order: "v1mode" broadcasts "kill" and finishes; a running recording
        // is stopped; an open Dashboard gets default handling; a screen opened from the dashboard
        // brings it to front and broadcasts "kill"; otherwise default handling.
        if (mCurrentModeName.equals("v1mode")) {
            $jacocoData[373] = true;
            Intent intent = new Intent("kill");
            $jacocoData[374] = true;
            intent.setType("text/plain");
            $jacocoData[375] = true;
            sendBroadcast(intent);
            $jacocoData[376] = true;
            finish();
            $jacocoData[377] = true;
        } else if (mMediaRecorderRecording) {
            $jacocoData[378] = true;
            onStopVideoRecording(false);
            $jacocoData[379] = true;
        } else if (Dashboard.mainActivityIsOpen()) {
            $jacocoData[380] = true;
            super.onBackPressed();
            $jacocoData[389] = true;
        } else if (getFromDash()) {
            $jacocoData[382] = true;
            // Brings the Dashboard forward with clear-top/single-top flags and broadcasts "kill".
            // This branch does not call finish on this screen itself.
            Intent intent2 = new Intent(this, Dashboard.class);
            $jacocoData[383] = true;
            int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            intent2.addFlags(flags);
            $jacocoData[384] = true;
            startActivity(intent2);
            $jacocoData[385] = true;
            Intent intent3 = new Intent("kill");
            $jacocoData[386] = true;
            intent3.setType("text/plain");
            $jacocoData[387] = true;
            sendBroadcast(intent3);
            $jacocoData[388] = true;
        } else {
            $jacocoData[381] = true;
            super.onBackPressed();
            $jacocoData[389] = true;
        }
        $jacocoData[390] = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean[] $jacocoData = $jacocoInit();
        // While paused every key is consumed, so neither these handlers nor default handling run.
        if (mPausing) {
            $jacocoData[391] = true;
            return true;
        }
        Log.d("V1", "onKeyDown - " + keyCode);
        // Keys are handled here only while the FFmpeg recorder exists. On the legacy path recorder
        // is null, so every key goes to default handling.
        if (recorder == null) {
            $jacocoData[392] = true;
        } else if (keyCode == 4) {
            // android.view.KeyEvent.KEYCODE_BACK
            if (mCapturingModeSelector == null) {
                $jacocoData[412] = true;
            } else if (mCapturingModeSelector.isOpened()) {
                $jacocoData[414] = true;
                mCapturingModeSelector.close();
                $jacocoData[415] = true;
                showLayout();
                $jacocoData[416] = true;
                return true;
            } else {
                $jacocoData[413] = true;
            }
            // With a countdown running or a recording active, back acts like the shutter and is
            // consumed. Otherwise the controls are hidden and the key falls through to default
            // back handling below.
            if (mTimerCounting) {
                $jacocoData[417] = true;
                startBtn.performClick();
                $jacocoData[419] = true;
                return true;
            } else if (mMediaRecorderRecording) {
                $jacocoData[418] = true;
                startBtn.performClick();
                $jacocoData[419] = true;
                return true;
            } else {
                // Hides the controls, then falls through to super.onKeyDown, which normally leads
                // to onBackPressed.
                hideLayout();
                $jacocoData[420] = true;
            }
        } else if (keyCode != 23) {
            // Camera and DPAD-center keys start or stop only on the first press, with repeat count
            // 0. Each media key below clicks the shutter on every press, including repeats. All of
            // them set bluetoothStart, which keeps the preview up afterwards.
            if (keyCode == 27) {
                // android.view.KeyEvent.KEYCODE_CAMERA
                if (event.getRepeatCount() == 0) {
                    $jacocoData[422] = true;
                    bluetoothStart = true;
                    $jacocoData[423] = true;
                    startBtn.performClick();
                    $jacocoData[424] = true;
                    return true;
                } else {
                    $jacocoData[421] = true;
                }
            // Bluetooth Start / Stop
            } else if (keyCode == 126) {
                // android.view.KeyEvent.KEYCODE_MEDIA_PLAY
                bluetoothStart = true;
                $jacocoData[398] = true;
                startBtn.performClick();
                $jacocoData[399] = true;
                return true;
            } else if (keyCode == 127) {
                // android.view.KeyEvent.KEYCODE_MEDIA_PAUSE
                bluetoothStart = true;
                $jacocoData[400] = true;
                startBtn.performClick();
                $jacocoData[401] = true;
                return true;
            } else if (keyCode == 85) {
                // android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                bluetoothStart = true;
                $jacocoData[402] = true;
                startBtn.performClick();
                $jacocoData[403] = true;
                return true;
            } else if (keyCode == 86) {
                // android.view.KeyEvent.KEYCODE_MEDIA_STOP
                bluetoothStart = true;
                $jacocoData[410] = true;
                startBtn.performClick();
                $jacocoData[411] = true;
                return true;
            } else if (keyCode == 87) {
                // android.view.KeyEvent.KEYCODE_MEDIA_NEXT
                bluetoothStart = true;
                $jacocoData[396] = true;
                startBtn.performClick();
                $jacocoData[397] = true;
                return true;
            } else if (keyCode == 88) {
                // android.view.KeyEvent.KEYCODE_MEDIA_PREVIOUS
                bluetoothStart = true;
                $jacocoData[404] = true;
                startBtn.performClick();
                $jacocoData[405] = true;
                return true;
            } else if (keyCode == 89) {
                // android.view.KeyEvent.KEYCODE_MEDIA_REWIND
                bluetoothStart = true;
                $jacocoData[406] = true;
                startBtn.performClick();
                $jacocoData[407] = true;
                return true;
            } else if (keyCode == 90) {
                // android.view.KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                bluetoothStart = true;
                $jacocoData[394] = true;
                startBtn.performClick();
                $jacocoData[395] = true;
                return true;
            } else if (keyCode == 91) {
                // android.view.KeyEvent.KEYCODE_MUTE
                bluetoothStart = true;
                $jacocoData[408] = true;
                startBtn.performClick();
                $jacocoData[409] = true;
                return true;
            } else {
                $jacocoData[393] = true;
            }
        } else {
            // android.view.KeyEvent.KEYCODE_DPAD_CENTER
            if (event.getRepeatCount() == 0) {
                $jacocoData[426] = true;
                bluetoothStart = true;
                $jacocoData[427] = true;
                startBtn.performClick();
                $jacocoData[428] = true;
                return true;
            } else {
                $jacocoData[425] = true;
            }
        }
        // Keys not handled above, and repeats of the camera or center keys, go to default
        // handling.
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        $jacocoData[429] = true;
        return onKeyDown;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean[] $jacocoData = $jacocoInit();
        Log.d("V1", "onKeyUp - " + keyCode);
        // Releasing the camera key clears the shutter's pressed look. Releasing Enter clicks the
        // shutter and sets bluetoothStart. Unlike onKeyDown, this runs even while paused or
        // without a recorder.
        if (keyCode == 27) {
            // android.view.KeyEvent.KEYCODE_CAMERA
            startBtn.setPressed(false);
            $jacocoData[430] = true;
            return true;
        } else if (keyCode != 66) {
            boolean onKeyUp = super.onKeyUp(keyCode, event);
            $jacocoData[433] = true;
            return onKeyUp;
        } else {
            // android.view.KeyEvent.KEYCODE_ENTER
            bluetoothStart = true;
            $jacocoData[431] = true;
            startBtn.performClick();
            $jacocoData[432] = true;
            return true;
        }
    }

    /**
     * Nothing happens here; the preview starts in surfaceChanged, once the surface size is known.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        boolean[] $jacocoData = $jacocoInit();
        $jacocoData[434] = true;
    }

    /**
     * Losing the surface releases the camera. Exceptions are printed so the surface teardown can
     * finish.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean[] $jacocoData = $jacocoInit();
        try {
            closeCamera();
            $jacocoData[435] = true;
        } catch (Exception ex) {
            $jacocoData[436] = true;
            ex.printStackTrace();
            $jacocoData[437] = true;
        }
        $jacocoData[438] = true;
    }

    /**
     * Called with the final surface size; width and height are only logged. The preview is started
     * from here rather than from surfaceCreated.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        boolean[] $jacocoData = $jacocoInit();
        Log.d("V1", "Width x Height = " + width + "x" + height);
        $jacocoData[439] = true;
        if (holder.getSurface() == null) {
            // Preview surface does not exist
            $jacocoData[440] = true;
            return;
        }

        // The holder is stored even while paused, so a later startPreview can attach to it.
        mSurfaceHolder = holder;

        if (mPausing) {
            $jacocoData[441] = true;
            // Paused: don't start the preview again.
            return;
        }
        // setVideoSize must run before startPreview, because startPreview reads mPreviewSize for
        // its buffers and recorder size.
        setVideoSize();
        $jacocoData[442] = true;
        startPreview();
        $jacocoData[443] = true;

    }

    /**
     * With useFpsRange true, picks a preview fps range around 30 fps (values are fps × 1000) and
     * applies it; with false, applies a plain 30 fps frame rate. setParameters may throw, and
     * startPreview catches that and retries with false.
     */
    private void setFPS(Boolean useFpsRange) {
        boolean[] $jacocoData = $jacocoInit();
        Camera.Parameters parameters = mCameraDevice.getParameters();
        $jacocoData[444] = true;
        if (useFpsRange) {
            $jacocoData[445] = true;
            // The first loop only marks coverage flags for each range; the choice happens in the
            // second loop.
            List<int[]> fpsValues = parameters.getSupportedPreviewFpsRange();
            $jacocoData[446] = true;
            Iterator it = fpsValues.iterator();
            $jacocoData[447] = true;
            while (it.hasNext()) {
                int[] fpsStr = (int[]) it.next();
                $jacocoData[448] = true;
            }
            $jacocoData[449] = true;
            Iterator it2 = fpsValues.iterator();
            int fpsLow = 0;
            int fpsHigh = 0;
            $jacocoData[450] = true;
            // Prefer an exact 30/30 range, then one ending at 30, then any range not above 30
            while (true) {
                if (!it2.hasNext()) {
                    $jacocoData[451] = true;
                    break;
                }
                int[] fpsStr2 = (int[]) it2.next();
                // Trace with [15000,15000], [7000,30000], [30000,30000]: the first is kept because
                // it does not exceed 30000, the second replaces it because its top is 30000, and
                // the third is exact, so the loop stops at 30000/30000.
                if (fpsStr2[0] != 30000) {
                    $jacocoData[452] = true;
                } else if (fpsStr2[1] == 30000) {
                    $jacocoData[454] = true;
                    fpsLow = 30000;
                    fpsHigh = 30000;
                    break;
                } else {
                    $jacocoData[453] = true;
                }
                // A range topping out at 30000 replaces any earlier choice, so the last such range
                // wins unless an exact 30/30 range appears and stops the loop.
                if (fpsStr2[1] == 30000) {
                    fpsLow = fpsStr2[0];
                    fpsHigh = fpsStr2[1];
                    $jacocoData[455] = true;
                } else if (fpsStr2[0] <= 30000) {
                    // A range entirely at or below 30000 is taken only while no range ending at
                    // 30000 has been seen. For example, [24000,24000] after [7000,30000] is
                    // ignored.
                    if (fpsStr2[1] <= 30000) {
                        if (fpsHigh == 30000) {
                            $jacocoData[458] = true;
                        } else {
                            fpsLow = fpsStr2[0];
                            fpsHigh = fpsStr2[1];
                            $jacocoData[459] = true;
                        }
                    } else {
                        $jacocoData[457] = true;
                    }
                } else {
                    $jacocoData[456] = true;
                }
                $jacocoData[460] = true;
            }
            // If no range fits, both stay 0 and the camera keeps its current range; the parameters
            // are still written back below.
            if (fpsLow <= 0) {
                $jacocoData[461] = true;
            } else if (fpsHigh <= 0) {
                $jacocoData[462] = true;
            } else {
                $jacocoData[463] = true;
                parameters.setPreviewFpsRange(fpsLow, fpsHigh);
                $jacocoData[464] = true;
            }
            $jacocoData[465] = true;
        } else {
            $jacocoData[466] = true;
            // setPreviewFrameRate(30) is used when the range route failed.
            parameters.setPreviewFrameRate(30);
            $jacocoData[467] = true;
        }
        mCameraDevice.setParameters(parameters);
        $jacocoData[468] = true;
    }

    /**
     * Stops an active recording and starts the thumbnail pipeline. Despite its name, it does not
     * release the camera; callers that need that also call closeCamera.
     */
    private void finishRecorderAndCloseCamera() {
        boolean[] $jacocoData = $jacocoInit();
        if (!mMediaRecorderRecording) {
            $jacocoData[469] = true;
        } else {
            $jacocoData[470] = true;
            stopVideoRecordingAndGetThumbnail();
            $jacocoData[471] = true;
        }
        $jacocoData[472] = true;
    }

    /**
     * Legacy-only camera setup, called from buildFFMPEG. It picks a preview size compatible with
     * the CamcorderProfile and resets flash, white balance, effect, focus, exposure and zoom to
     * neutral values.
     */
    private void setCameraParameters() {
        boolean[] $jacocoData = $jacocoInit();
        mParameters = mCameraDevice.getParameters();
        $jacocoData[473] = true;
        List<Camera.Size> sizes = mCameraDevice.getParameters()
                .getSupportedPreviewSizes();
        if (sizes == null) {
            $jacocoData[474] = true;
        } else {
            $jacocoData[475] = true;
            // Platform releases "3.1" and "3.0.1" use the profile's frame size directly.
            if (Build.VERSION.RELEASE.equals("3.1")) {
                $jacocoData[476] = true;
                mParameters.setPreviewSize(mProfile.videoFrameWidth,
                    mProfile.videoFrameHeight);
                $jacocoData[478] = true;
            } else if (Build.VERSION.RELEASE.equals("3.0.1")) {
                $jacocoData[477] = true;
                mParameters.setPreviewSize(mProfile.videoFrameWidth,
                    mProfile.videoFrameHeight);
                $jacocoData[478] = true;
            } else {
                int targetWidth = 720;
                int targetHeight = 480;
                boolean legacyPreview = false;
                // Only levels below 11 that are not the named model take the legacy preview
                // branch.
                if (Build.VERSION.SDK_INT >= 11) {
                    // 11 is Honeycomb (3.0)
                    $jacocoData[479] = true;
                } else if (Build.MODEL.equals("DROID BIONIC")) {
                    $jacocoData[480] = true;
                } else {
                    legacyPreview = true;
                }
                if (legacyPreview) {
                    // Pre-Honeycomb: aim for 720x480
                    mPreviewSize = getOptimalSize(sizes, targetWidth, targetHeight);
                    // An optimal size larger than 480 in both dimensions is overwritten with
                    // 720×480 on the returned Camera.Size object. For example, 800×600 becomes
                    // 720×480, while 640×480 stays.
                    if (mPreviewSize.width <= 480) {
                        $jacocoData[491] = true;
                    } else if (mPreviewSize.height <= 480) {
                        $jacocoData[492] = true;
                    } else {
                        mPreviewSize.width = 720;
                        mPreviewSize.height = 480;
                        $jacocoData[493] = true;
                    }
                    mParameters.setPreviewSize(mPreviewSize.width,
                        mPreviewSize.height);
                    $jacocoData[494] = true;
                } else {
                    // Tries the profile size first. An exact match is used; a non-matching result
                    // up to 1024 wide is replaced by the 720×480 search with the same clamp; a
                    // wider non-matching result is used as found. Example: a 1920×1080 profile
                    // with a best match of 1280×720 keeps 1280×720.
                    mPreviewSize = getOptimalSize(sizes, mProfile.videoFrameWidth,
                        mProfile.videoFrameHeight);
                    boolean exactMatch;
                    if (mPreviewSize.width != mProfile.videoFrameWidth) {
                        $jacocoData[481] = true;
                        exactMatch = false;
                    } else if (mPreviewSize.height != mProfile.videoFrameHeight) {
                        $jacocoData[483] = true;
                        exactMatch = false;
                    } else {
                        $jacocoData[482] = true;
                        exactMatch = true;
                    }
                    if (exactMatch) {
                        mParameters.setPreviewSize(mPreviewSize.width,
                            mPreviewSize.height);
                        $jacocoData[490] = true;
                    } else if (mPreviewSize.width <= 1024) {
                        $jacocoData[485] = true;
                        mPreviewSize = getOptimalSize(sizes, targetWidth, targetHeight);
                        if (mPreviewSize.width <= 480) {
                            $jacocoData[486] = true;
                        } else if (mPreviewSize.height <= 480) {
                            $jacocoData[487] = true;
                        } else {
                            mPreviewSize.width = 720;
                            mPreviewSize.height = 480;
                            $jacocoData[488] = true;
                        }
                        mParameters.setPreviewSize(mPreviewSize.width,
                            mPreviewSize.height);
                        $jacocoData[489] = true;
                    } else {
                        $jacocoData[484] = true;
                        mParameters.setPreviewSize(mPreviewSize.width,
                            mPreviewSize.height);
                        $jacocoData[490] = true;
                    }
                }
            }
        }
        // The preview frame rate follows the profile's frame rate, and the rest resets modes only
        // when supported. Exposure is set to 0 whenever either the maximum or the minimum
        // compensation is nonzero.
        mParameters.setPreviewFrameRate(mProfile.videoFrameRate);
        $jacocoData[495] = true;
        List<String> supportedFlashModes = mParameters
                .getSupportedFlashModes();
        $jacocoData[496] = true;
        if (isSupported(Camera.Parameters.FLASH_MODE_OFF,
            supportedFlashModes)) {
            $jacocoData[497] = true;
            mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            $jacocoData[498] = true;
        } else if (mParameters.getFlashMode() != null) {
            // Leave the mode as it is.
            $jacocoData[499] = true;
        } else {
            // The device does not support the flash mode.
            $jacocoData[500] = true;
        }
        $jacocoData[501] = true;
        List<String> supportedWhiteBalance = mParameters
                .getSupportedWhiteBalance();
        $jacocoData[502] = true;
        if (isSupported(
            Camera.Parameters.WHITE_BALANCE_AUTO,
            supportedWhiteBalance)) {
            $jacocoData[503] = true;
            mParameters
                    .setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            $jacocoData[504] = true;
        } else if (mParameters.getWhiteBalance() != null) {
            // Leave the mode as it is.
            $jacocoData[505] = true;
        } else {
            // The device does not support the white-balance mode.
            $jacocoData[506] = true;
        }
        $jacocoData[507] = true;
        if (!isSupported(Camera.Parameters.EFFECT_NONE, mParameters
                .getSupportedColorEffects())) {
            $jacocoData[508] = true;
        } else {
            $jacocoData[509] = true;
            mParameters.setColorEffect(Camera.Parameters.EFFECT_NONE);
            $jacocoData[510] = true;
        }
        $jacocoData[511] = true;
        if (!isSupported(
            Camera.Parameters.FOCUS_MODE_AUTO,
            mParameters.getSupportedFocusModes())) {
            $jacocoData[512] = true;
        } else {
            $jacocoData[513] = true;
            mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            $jacocoData[514] = true;
        }
        if (mParameters.getMaxExposureCompensation() != 0) {
            $jacocoData[515] = true;
            mParameters.setExposureCompensation(0);
            $jacocoData[518] = true;
        } else if (mParameters.getMinExposureCompensation() == 0) {
            $jacocoData[517] = true;
        } else {
            $jacocoData[516] = true;
            mParameters.setExposureCompensation(0);
            $jacocoData[518] = true;
        }
        if (!mParameters.isZoomSupported()) {
            $jacocoData[519] = true;
        } else {
            $jacocoData[520] = true;
            mParameters.setZoom(0);
            $jacocoData[521] = true;
        }
        // All changes stay on mParameters until this single setParameters call applies them.
        mCameraDevice.setParameters(mParameters);
        $jacocoData[522] = true;
    }


    /**
     * Starts the camera preview and prepares recording. In order: stop any old preview, reopen the
     * camera if missing, set display orientation, configure buffered NV-style frames and fps,
     * build the recorder, and attach the surface and frame callback. Nothing happens while
     * mPreviewing is already true.
     */
    private void startPreview() {
        boolean[] $jacocoInit = $jacocoInit();
        Log.v("V1", "startPreview");
        if (mPreviewing) {
            $jacocoInit[523] = true;
        } else {
            if (mCameraDevice == null) {
                $jacocoInit[524] = true;
            } else {
                $jacocoInit[525] = true;
                Log.d("V1", "stopping preview");
                // Stopping first resets the camera before it is reconfigured; an error here, such
                // as no running preview, is ignored.
                try {
                    $jacocoInit[526] = true;
                    mCameraDevice.stopPreview();
                    $jacocoInit[527] = true;
                } catch (Exception e) {
                    $jacocoInit[528] = true;
                }
            }
            mPreviewing = false;
            // A camera closed earlier, for example by the front button or surfaceDestroyed, is
            // reopened synchronously here.
            if (mCameraDevice != null) {
                $jacocoInit[529] = true;
            } else {
                $jacocoInit[530] = true;
                newOpenCamera();
                $jacocoInit[531] = true;
            }
            if (mCameraDevice == null) {
                $jacocoInit[532] = true;
            } else {
                $jacocoInit[533] = true;
                // The invert_capture preference skips orientation setup. Otherwise a failure
                // closes the camera, shows the retry toast and leaves through onBackPressed.
                if (app_preferences.getBoolean("invert_capture", false)) {
                    $jacocoInit[534] = true;
                } else if (setCameraDisplayOrientation(this, 0, mCameraDevice)) {
                    $jacocoInit[536] = true;
                } else {
                    $jacocoInit[537] = true;
                    closeCamera();
                    $jacocoInit[538] = true;
                    Toast.makeText(getApplicationContext(), getString(R.string.capture_record_retry), 1).show();
                    $jacocoInit[539] = true;
                    onBackPressed();
                    $jacocoInit[540] = true;
                }
            }
            // Set to true only when the camera rejects the frame parameters. In that case capture
            // cannot go through FFmpeg, and the dialog below offers to switch to legacy capture.
            boolean mediarecorderbased = false;
            if (mCameraDevice == null) {
                $jacocoInit[541] = true;
            } else {
                $jacocoInit[542] = true;
                // In legacy mode none of the frame setup below runs; buildFFMPEG's legacy branch,
                // reached through initFFMPEGRecorder, applies setCameraParameters and starts the
                // preview itself.
                if (app_preferences.getBoolean("legacy_capture", false)) {
                    $jacocoInit[543] = true;
                    mediarecorderbased = false;
                } else {
                    $jacocoInit[544] = true;
                    Camera.Parameters parameters = mCameraDevice.getParameters();
                    if (Build.VERSION.SDK_INT < 14) {
                        $jacocoInit[545] = true;
                    } else {
                        $jacocoInit[546] = true;
                        parameters.setRecordingHint(true);
                        $jacocoInit[547] = true;
                    }
                    // Format 17 with the size chosen by setVideoSize. The same size later gives
                    // the recorder and yuvIplimage their dimensions.
                    parameters.setPreviewFormat(17);
                    $jacocoInit[548] = true;
                    parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                    $jacocoInit[549] = true;
                    // Each buffer holds one frame: width × height × bits per pixel / 8 bytes. With
                    // b bits per pixel, a 720×480 frame takes 345600 × b / 8 bytes.
                    for (int i = 0; i < NUMBER_OF_BUFFERS; i++) {
                        int size = mPreviewSize.width * mPreviewSize.height;
                        $jacocoInit[551] = true;
                        byte[] buffer = new byte[((ImageFormat.getBitsPerPixel(17) * size) / 8)];
                        $jacocoInit[552] = true;
                        mCameraDevice.addCallbackBuffer(buffer);
                        $jacocoInit[553] = true;
                    }
                    $jacocoInit[550] = true;
                    // A rejected parameter set switches to the error dialog path; the fps setup
                    // below still runs on the camera.
                    try {
                        mCameraDevice.setParameters(parameters);
                        $jacocoInit[554] = true;
                    } catch (Exception e2) {
                        $jacocoInit[555] = true;
                        mediarecorderbased = true;
                    }
                    // The fps-range attempt is tried first. If it throws, the plain 30 fps rate is
                    // set instead.
                    try {
                        setFPS(Boolean.valueOf(true));
                        $jacocoInit[556] = true;
                    } catch (Exception e3) {
                        $jacocoInit[557] = true;
                        e3.printStackTrace();
                        $jacocoInit[558] = true;
                        setFPS(Boolean.valueOf(false));
                        $jacocoInit[559] = true;
                    }
                }
                if (!mediarecorderbased) {
                    $jacocoInit[560] = true;
                    // Creates a new video path and a new recorder for the next clip; see
                    // buildFFMPEG.
                    initFFMPEGRecorder();
                    try {
                        $jacocoInit[561] = true;
                        if (mSurfaceHolder == null) {
                            $jacocoInit[563] = true;
                            Log.d("V1", "mSurfaceHolder is null");
                            $jacocoInit[564] = true;
                        } else {
                            $jacocoInit[562] = true;
                        }
                        // A null holder is only logged; the preview display is attached anyway and
                        // any failure lands in the catch below, which closes the camera.
                        mCameraDevice.setPreviewDisplay(mSurfaceHolder);
                        $jacocoInit[565] = true;
                        // Buffered callbacks deliver frames into the buffers queued above, and
                        // onPreviewFrame must give each one back.
                        mCameraDevice.setPreviewCallbackWithBuffer(this);
                        $jacocoInit[566] = true;
                        mCameraDevice.setErrorCallback(this.mErrorCallback);
                        $jacocoInit[567] = true;
                        mCameraDevice.startPreview();
                        mPreviewing = true;
                        // The watch notification is posted only after the preview has actually
                        // started.
                        if (!this.watchConnected) {
                            $jacocoInit[568] = true;
                        } else {
                            $jacocoInit[569] = true;
                            sendNotification();
                            $jacocoInit[570] = true;
                        }
                        $jacocoInit[571] = true;
                    } catch (Exception e4) {
                        $jacocoInit[572] = true;
                        e4.printStackTrace();
                        $jacocoInit[573] = true;
                        closeCamera();
                        $jacocoInit[574] = true;
                    }
                } else {
                    // Closes the camera and shows a dialog that cannot be cancelled. OK stores
                    // legacy_capture = true and leaves the screen; Cancel only leaves. The dialog
                    // is not shown while finishing.
                    setRequestedOrientation(2);
                    $jacocoInit[575] = true;
                    hideLayout();
                    $jacocoInit[576] = true;
                    closeCamera();
                    $jacocoInit[577] = true;
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    $jacocoInit[578] = true;
                    android.app.AlertDialog.Builder message = builder.setMessage(getString(R.string.capture_error_text));
                    $jacocoInit[579] = true;
                    android.app.AlertDialog.Builder cancelable = message.setCancelable(false);
                    int okText = R.string.ok;
                    $jacocoInit[580] = true;
                    // Switches to legacy capture and leaves the screen
                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                        private static transient boolean[] $jacocoData;

                        private static boolean[] $jacocoInit() {
                            boolean[] zArr = $jacocoData;
                            if (zArr == null) {
                                zArr = Offline.getProbes(-3109625939350710000L, "com/v1/v1golf2/library/CaptureVideo3$22", 4);
                                $jacocoData = zArr;
                            }
                            return zArr;
                        }

                        {
                            boolean[] $jacocoInit = $jacocoInit();
                            $jacocoInit[0] = true;
                        }

                        // The stored flag only takes effect on the next launch of this screen,
                        // since onCreate and startPreview read it at those points.
                        public void onClick(DialogInterface dialog, int id) {
                            boolean[] $jacocoInit = $jacocoInit();
                            CaptureVideo3.this.editor.putBoolean("legacy_capture", true);
                            $jacocoInit[1] = true;
                            CaptureVideo3.this.editor.commit();
                            $jacocoInit[2] = true;
                            CaptureVideo3.this.onBackPressed();
                            $jacocoInit[3] = true;
                        }
                    };
                    android.app.AlertDialog.Builder positiveButton = cancelable.setPositiveButton(getString(okText), positiveListener);
                    int cancelText = R.string.cancel;
                    $jacocoInit[581] = true;
                    DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                        private static transient boolean[] $jacocoData;

                        private static boolean[] $jacocoInit() {
                            boolean[] zArr = $jacocoData;
                            if (zArr == null) {
                                zArr = Offline.getProbes(8262782221978370266L, "com/v1/v1golf2/library/CaptureVideo3$21", 2);
                                $jacocoData = zArr;
                            }
                            return zArr;
                        }

                        {
                            boolean[] $jacocoInit = $jacocoInit();
                            $jacocoInit[0] = true;
                        }

                        public void onClick(DialogInterface dialog, int id) {
                            boolean[] $jacocoInit = $jacocoInit();
                            CaptureVideo3.this.onBackPressed();
                            $jacocoInit[1] = true;
                        }
                    };
                    positiveButton.setNegativeButton(getString(cancelText), negativeListener);
                    $jacocoInit[582] = true;
                    this.alert = builder.create();
                    $jacocoInit[583] = true;
                    // Showing a dialog while the activity is finishing is skipped; the same check
                    // appears before other dialogs in this class.
                    if (isFinishing()) {
                        $jacocoInit[584] = true;
                    } else {
                        this.alert.show();
                        $jacocoInit[585] = true;
                    }
                }
            }
        }
        $jacocoInit[586] = true;
    }

    /**
     * True only when the manufacturer string matches and the model equals the checked name or
     * starts with "KF".
     */
    public static boolean isKindleFire() {
        boolean[] $jacocoInit = $jacocoInit();
        boolean result;
        if (Build.MANUFACTURER.equals("Amazon")) {
            $jacocoInit[588] = true;
            if (Build.MODEL.equals("Kindle Fire")) {
                $jacocoInit[589] = true;
                $jacocoInit[593] = true;
                result = true;
            } else if (Build.MODEL.startsWith("KF")) {
                $jacocoInit[592] = true;
                $jacocoInit[593] = true;
                result = true;
            } else {
                $jacocoInit[591] = true;
                result = false;
                $jacocoInit[594] = true;
            }
        } else {
            $jacocoInit[587] = true;
            result = false;
            $jacocoInit[594] = true;
        }
        $jacocoInit[595] = true;
        return result;
    }

    /**
     * Rotates the camera preview to match the screen and returns false if any step throws. The
     * screen rotation index 0–3 becomes 0, 90, 180 or 270 degrees.
     */
    public static boolean setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        boolean[] $jacocoInit = $jacocoInit();
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            $jacocoInit[596] = true;
            Camera.getCameraInfo(cameraId, info);
            $jacocoInit[597] = true;
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            $jacocoInit[598] = true;
            int degrees = 0;
            // Unknown rotation values leave degrees at 0.
            switch (rotation) {
                case 0:
                    degrees = 0;
                    $jacocoInit[600] = true;
                    break;
                case 1:
                    degrees = 90;
                    $jacocoInit[601] = true;
                    break;
                case 2:
                    degrees = 180;
                    $jacocoInit[602] = true;
                    break;
                case 3:
                    degrees = 270;
                    $jacocoInit[603] = true;
                    break;
                default:
                    $jacocoInit[599] = true;
                    break;
            }
            int result;
            // Back camera: (sensor − screen + 360) % 360, so sensor 90 with screen 0 gives 90.
            // Front camera: (360 − (sensor + screen) % 360) % 360, so sensor 270 with screen 90
            // gives (360 − 0) % 360 = 0.
            if (info.facing == 1) {
                // front camera: compensate for the mirror
                result = (360 - (info.orientation + degrees) % 360) % 360;
                $jacocoInit[604] = true;
            } else {
                result = ((info.orientation - degrees) + 360) % 360;
                $jacocoInit[605] = true;
            }
            Log.d("V1", "setDisplayOrientation=" + result);
            $jacocoInit[606] = true;
            camera.setDisplayOrientation(result);
            $jacocoInit[607] = true;
            return true;
        } catch (Exception e) {
            $jacocoInit[608] = true;
            return false;
        }
    }

    /**
     * Same calculation as setCameraDisplayOrientation, but it returns the angle instead of
     * applying it. The orientation listener subtracts it for the back camera.
     */
    public static int getCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        boolean[] $jacocoInit = $jacocoInit();
        Camera.CameraInfo info = new Camera.CameraInfo();
        $jacocoInit[609] = true;
        Camera.getCameraInfo(cameraId, info);
        $jacocoInit[610] = true;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        $jacocoInit[611] = true;
        int degrees = 0;
        switch (rotation) {
            case 0:
                $jacocoInit[613] = true;
                break;
            case 1:
                degrees = 90;
                $jacocoInit[614] = true;
                break;
            case 2:
                degrees = 180;
                $jacocoInit[615] = true;
                break;
            case 3:
                degrees = 270;
                $jacocoInit[616] = true;
                break;
            default:
                $jacocoInit[612] = true;
                break;
        }
        int result;
        if (info.facing == 1) {
            // front camera: compensate for the mirror
            result = (360 - (info.orientation + degrees) % 360) % 360;
            $jacocoInit[617] = true;
        } else {
            result = ((info.orientation - degrees) + 360) % 360;
            $jacocoInit[618] = true;
        }
        $jacocoInit[619] = true;
        return result;
    }


    /**
     * Releases the camera and tears down the camera thread. When no camera is open it returns at
     * once and leaves mThread as it is.
     */
    private void closeCamera() {
        boolean[] $jacocoInit = $jacocoInit();
        Log.v("V1", "closeCamera");
        if (this.mCameraDevice == null) {
            $jacocoInit[620] = true;
            return;
        }
        if (this.mCameraDevice == null) {
            $jacocoInit[621] = true;
        } else {
            try {
                $jacocoInit[622] = true;
                // Callbacks are cleared before release, so no frame or error callbacks reach this
                // activity after release.
                this.mCameraDevice.setErrorCallback(null);
                $jacocoInit[623] = true;
                this.mCameraDevice.setPreviewCallback(null);
                $jacocoInit[624] = true;
                // lock() retakes the camera in case the legacy path unlocked it for MediaRecorder,
                // before CameraHolder.instance().release() is called.
                this.mCameraDevice.lock();
                $jacocoInit[625] = true;
                CameraHolder.instance().release();
                this.mCameraDevice = null;
                $jacocoInit[626] = true;
            } catch (RuntimeException e) {
                $jacocoInit[627] = true;
                e.printStackTrace();
                $jacocoInit[628] = true;
            }
        }
        // If release threw, mCameraDevice stays set, but the preview flag is cleared anyway.
        this.mPreviewing = false;
        $jacocoInit[629] = true;
        // The thread is interrupted and dropped, so the next newOpenCamera creates a new
        // CameraHandlerThread.
        this.mThread.interrupt();
        this.mThread = null;
        $jacocoInit[630] = true;
    }



    /**
     * The valid flag is not read; every call goes through the same stop-and-thumbnail path.
     */
    private void onStopVideoRecording(boolean valid) {
        boolean[] $jacocoInit = $jacocoInit();
        stopVideoRecordingAndGetThumbnail();
        $jacocoInit[631] = true;
    }

    /**
     * Stops recording state at once, then finishes the FFmpeg recorder 1000 ms later and continues
     * to acquireVideoThumb. Because mMediaRecorderRecording is already false, onPreviewFrame stops
     * feeding frames during that delay.
     */
    private void stopVideoRecordingAndGetThumbnail() {
        boolean[] $jacocoInit = $jacocoInit();
        stopVideoRecording();
        $jacocoInit[632] = true;
        Handler handler = new Handler();
        $jacocoInit[633] = true;
        // Finishes the FFmpeg recorder a second after recording stops
        Runnable finishRecorder = new Runnable() {
            private static transient boolean[] $jacocoData;

            private static boolean[] $jacocoInit() {
                boolean[] zArr = $jacocoData;
                if (zArr == null) {
                    zArr = Offline.getProbes(1763081988655086666L, "com/v1/v1golf2/library/CaptureVideo3$23", 9);
                    $jacocoData = zArr;
                }
                return zArr;
            }

            {
                boolean[] $jacocoInit = $jacocoInit();
                $jacocoInit[0] = true;
            }

            // On the legacy path recorder is null, so the runnable goes straight to the thumbnail
            // step after the delay.
            public void run() {
                boolean[] $jacocoInit = $jacocoInit();
                if (CaptureVideo3.access$3300(CaptureVideo3.this) == null) {
                    $jacocoInit[1] = true;
                } else {
                    try {
                        $jacocoInit[2] = true;
                        CaptureVideo3.access$3300(CaptureVideo3.this).stop();
                        $jacocoInit[3] = true;
                        CaptureVideo3.access$3300(CaptureVideo3.this).release();
                        $jacocoInit[4] = true;
                    } catch (FFmpegFrameRecorder.Exception e) {
                        $jacocoInit[5] = true;
                        e.printStackTrace();
                        $jacocoInit[6] = true;
                    }
                    // The field is set to null even when stop or release threw, so a later
                    // onPreviewFrame cannot record into a recorder that has been finished.
                    CaptureVideo3.access$3302(CaptureVideo3.this, null);
                    $jacocoInit[7] = true;
                }
                CaptureVideo3.access$3400(CaptureVideo3.this);
                $jacocoInit[8] = true;
            }
        };
        handler.postDelayed(finishRecorder, 1000);
        $jacocoInit[634] = true;
    }





    /**
     * Resets the countdown display and, when recording, stops it. The stop sound plays only when
     * Utils.doSound returns false. The countdown label goes back to "T - n", e.g. 5000 ms shows "T
     * - 5".
     */
    private void stopVideoRecording() {
        boolean[] $jacocoInit = $jacocoInit();
        if (Utils.doSound(this)) {
            $jacocoInit[635] = true;
        } else {
            $jacocoInit[636] = true;
            MediaActionSound sound = new MediaActionSound();
            $jacocoInit[637] = true;
            sound.play(3);
            $jacocoInit[638] = true;
        }
        this.mTimerTimeCountsDown = false;
        $jacocoInit[639] = true;
        this.mTimerTimeView.setTextColor(getResources().getColor(R.color.recording_time_elapsed_text));
        $jacocoInit[640] = true;
        TextView textView = this.mTimerTimeView;
        StringBuilder append = new StringBuilder().append("T - ");
        int i = this.mTimerTime;
        textView.setText(append.append(i / 1000).toString());
        this.mTimerCounting = false;
        // Without an active recording only the countdown reset above takes effect; this path also
        // runs when a shutter click cancels a countdown.
        if (!this.mMediaRecorderRecording) {
            $jacocoInit[641] = true;
        } else {
            $jacocoInit[642] = true;
            // Legacy: listeners are removed before stop, so no info or error callback runs during
            // the stop. mCurrentVideoFilename is updated only when stop succeeds; a failed stop
            // deletes the file.
            if (app_preferences.getBoolean("legacy_capture", false)) {
                try {
                    $jacocoInit[643] = true;
                    System.gc();
                    $jacocoInit[644] = true;
                    this.mMediaRecorder.setOnErrorListener(null);
                    $jacocoInit[645] = true;
                    this.mMediaRecorder.setOnInfoListener(null);
                    $jacocoInit[646] = true;
                    this.mMediaRecorder.stop();
                    this.mCurrentVideoFilename = this.mVideoFilename;
                    $jacocoInit[647] = true;
                } catch (RuntimeException e) {
                    $jacocoInit[648] = true;
                    e.printStackTrace();
                    $jacocoInit[649] = true;
                    Log.e("V1", "stop fail: " + e.getMessage());
                    $jacocoInit[650] = true;
                    deleteVideoFile(this.mVideoFilename);
                    $jacocoInit[651] = true;
                }
                this.mMediaRecorderRecording = false;
                $jacocoInit[652] = true;
                updateRecordingIndicator(true);
                $jacocoInit[653] = true;
                this.mRecordingTimeView.setVisibility(8);
                $jacocoInit[654] = true;
                keepScreenOnAwhile();
                $jacocoInit[655] = true;
            } else {
                // FFmpeg path: the file name is handed over at once; the recorder itself is
                // finished by the delayed runnable in stopVideoRecordingAndGetThumbnail.
                this.mCurrentVideoFilename = this.mVideoFilename;
                this.mMediaRecorderRecording = false;
                $jacocoInit[656] = true;
                updateRecordingIndicator(true);
                $jacocoInit[657] = true;
                this.mRecordingTimeView.setVisibility(8);
                $jacocoInit[658] = true;
                keepScreenOnAwhile();
                $jacocoInit[659] = true;
            }
        }
        $jacocoInit[660] = true;
    }

    /**
     * Plays the start sound when Utils.doSound returns false, then continues to goToRecord2. With
     * flashNotify and a camera, the torch blinks first; on level 21+ or the named model, focusing
     * runs and myAutoFocusCallback continues once focus ends. Older devices switch the torch off
     * and continue at once.
     */
    private void startVideoRecording() {
        boolean[] $jacocoInit = $jacocoInit();
        if (Utils.doSound(this)) {
            $jacocoInit[661] = true;
        } else {
            $jacocoInit[662] = true;
            MediaActionSound sound = new MediaActionSound();
            $jacocoInit[663] = true;
            sound.play(2);
            $jacocoInit[664] = true;
        }
        if (!flashNotify.booleanValue()) {
            $jacocoInit[665] = true;
            goToRecord2();
            $jacocoInit[676] = true;
        } else if (this.mCameraDevice != null) {
            $jacocoInit[667] = true;
            setOn(true, this);
            if (Build.VERSION.SDK_INT >= 21) {
                $jacocoInit[668] = true;
                this.mCameraDevice.autoFocus(this.myAutoFocusCallback);
                $jacocoInit[669] = true;
                setOn(false, this);
                $jacocoInit[670] = true;
            } else if (Build.MODEL.equals("YP-G70")) {
                $jacocoInit[671] = true;
                this.mCameraDevice.autoFocus(this.myAutoFocusCallback);
                $jacocoInit[672] = true;
                setOn(false, this);
                $jacocoInit[673] = true;
            } else {
                setOn(false, this);
                $jacocoInit[674] = true;
                goToRecord2();
                $jacocoInit[675] = true;
            }
        } else {
            $jacocoInit[666] = true;
            goToRecord2();
            $jacocoInit[676] = true;
        }
        $jacocoInit[677] = true;
    }

    /**
     * With the countdown visible, this starts the countdown instead of recording. When
     * updateTimerTime reaches 00:00 it clears mTimerShowing and clicks the shutter, and this
     * method then reaches startVideoRecording2.
     */
    private void goToRecord2() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this.mTimerShowing) {
            $jacocoInit[678] = true;
            updateRecordingIndicator(false);
            $jacocoInit[679] = true;
            this.mRecordingStartTime = SystemClock.uptimeMillis();
            this.mTimerCounting = true;
            $jacocoInit[680] = true;
            updateTimerTime();
            $jacocoInit[681] = true;
        } else {
            startVideoRecording2();
            $jacocoInit[682] = true;
        }
        $jacocoInit[683] = true;
    }

    /**
     * Copies the preview size into the recorder dimensions, loads the avcodec native library, and
     * builds the recorder.
     */
    private void initFFMPEGRecorder() {
        boolean[] $jacocoInit = $jacocoInit();
        Log.w("V1", "init recorder");
        this.imageWidth = this.mPreviewSize.width;
        this.imageHeight = this.mPreviewSize.height;
        $jacocoInit[684] = true;
        Loader.load(avcodec.class);
        $jacocoInit[685] = true;
        buildFFMPEG();
        $jacocoInit[686] = true;
    }

    /**
     * Creates a fresh output path, decides rotationHint, and either configures the legacy camera
     * preview or builds a new FFmpegFrameRecorder. Each call replaces mVideoFilename, so it must
     * run before every clip.
     */
    private void buildFFMPEG() {
		createVideoPath();
		PackageManager pm = getPackageManager();
		// rotationHint is set for front-only devices held at 90 or 270, and for the device family
		// matched by isKindleFire without a back camera. It is only ever set to true here.
		try {
			// decide whether the recorded video needs a rotation hint
			if (Build.VERSION.SDK_INT >= 9
					&& (mOrientationCompensation == 90 || mOrientationCompensation == 270)
					&& !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
					&& pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
				rotationHint = true;
			} else if (isKindleFire() && !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
				rotationHint = true;
			}
		} catch (Exception ex) {
		}

		// Legacy mode applies setCameraParameters and starts the preview directly; a failed start
		// closes the camera, though mPreviewing is still set to true.
		if (app_preferences.getBoolean("legacy_capture", false)) {
			setCameraParameters();
			setPreviewDisplay(mSurfaceHolder);
			try {
				mCameraDevice.startPreview();
			} catch (Exception ex) {
				ex.printStackTrace();
				closeCamera();
			}
			mPreviewing = true;
		} else {
			// Allocated on the first call only; later calls reuse it with its original dimensions.
			if (yuvIplimage == null) {
				yuvIplimage = new Frame(imageWidth, imageHeight, Frame.DEPTH_UBYTE, 2);
			}

			Log.i("V1", "imageWidth: " + imageWidth);
			Log.i("V1", "imageHeight: " + imageHeight);
			Log.i("V1", "ffmpeg_url: " + mVideoFilename);

			// Audio channels 0: the mp4 file gets only the video stream.
			recorder = new FFmpegFrameRecorder(mVideoFilename, imageWidth, imageHeight, 0);
			recorder.setFormat("mp4");
			recorder.setVideoCodec(12);
			recorder.setVideoOption("preset", "ultrafast");

			// 12 × 1024 × 1024 = 12582912 bits per second.
			recorder.setVideoBitrate(12 * 1024 * 1024);  // 12 mbps

			// A GOP size of 1 makes every frame a key frame.
			recorder.setGopSize(1);

			// frame rate taken from the upper end of the preview fps range
			int[] fps = new int[2];
			// The frame rate is the top of the active preview fps range divided by 1000, e.g.
			// 30000 → 30.
			mCameraDevice.getParameters().getPreviewFpsRange(fps);
			recorder.setFrameRate(fps[1] / 1000);
		}
    }

    /**
     * Attaches the preview surface; any failure closes the camera.
     */
    private void setPreviewDisplay(SurfaceHolder holder) {
		try {
			mCameraDevice.setPreviewDisplay(holder);
		} catch (Exception ex) {
			ex.printStackTrace();
			closeCamera();
		}
	}

    /**
     * Legacy MediaRecorder setup: unlock the camera, pick a format for the device or level, set
     * limit, output path and orientation hint, then prepare. Nothing is built without a camera or
     * a stored surface holder.
     */
    private void initializeRecorder() {
		if (mCameraDevice == null) {
			return;
		}
		if (mSurfaceHolder != null) {
			try {
				// The camera is unlocked before being handed to MediaRecorder. A failure is only
				// logged, and setup continues.
				mCameraDevice.unlock();
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e("V1", "Could not UNLOCK. ", ex);
			}
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setCamera(mCameraDevice);

			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

			// The first named model and the named older model below get fixed 1280×720, 30 fps, 10
			// Mbps settings instead of profile values.
			if (Build.MODEL.equals("SM-T310")) {
				// device-specific fixed recording settings
				mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				mMediaRecorder.setVideoSize(1280, 720);
				mMediaRecorder.setVideoEncoder(3);
				mMediaRecorder.setVideoFrameRate(30);
				mMediaRecorder.setVideoEncodingBitRate(10000000);
			} else if (Build.VERSION.SDK_INT >= 11) {
				try {
					// Levels 11–17 also record from the microphone; level 18 and up records video
					// only.
					if (Build.VERSION.SDK_INT < 18) {
						mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					}

					mMediaRecorder.setProfile(mProfile);

					if (mProfile.videoFrameRate > 30) {
						mMediaRecorder.setVideoFrameRate(30);
					}

					// The profile size is overridden only when the preview differs and is narrower
					// than 1024. For example, a 1280×720 profile with a 720×480 preview records
					// 720×480. Any exception in this block is ignored.
					if (mPreviewSize.width == mProfile.videoFrameWidth && mPreviewSize.height == mProfile.videoFrameHeight) {
						// profile already matches the preview size
					} else if (mPreviewSize.width < 1024) {
						mMediaRecorder.setVideoSize(mPreviewSize.width, mPreviewSize.height);
						Log.d("V1", "set as " + mPreviewSize.width + "x" + mPreviewSize.height);
					}
				} catch (Exception ex) {
				}
			} else if (Build.MODEL.equals("DROID BIONIC")) {
				// Motorola Droid Bionic needs to override values.
				mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

				mMediaRecorder.setVideoSize(1280, 720);

				mMediaRecorder.setVideoEncoder(3);
				mMediaRecorder.setVideoFrameRate(30);
				mMediaRecorder.setVideoEncodingBitRate(10000000);
			} else {
				// Older levels use the profile with the preview size, capping the frame rate at
				// 30.
				mMediaRecorder.setOutputFormat(mProfile.fileFormat);

				mMediaRecorder.setVideoSize(mPreviewSize.width, mPreviewSize.height);
				mMediaRecorder.setVideoEncodingBitRate(mProfile.videoBitRate);

				if (mProfile.videoFrameRate > 30) {
					try {
						mMediaRecorder.setVideoFrameRate(30);
					} catch (Exception ex) {
					}
				} else {
					mMediaRecorder.setVideoFrameRate(mProfile.videoFrameRate);
				}
				mMediaRecorder.setVideoEncoder(mProfile.videoCodec);
			}

			// MediaRecorder enforces the limit itself and reports it through onInfo, which stops
			// the recording.
			mMediaRecorder.setMaxDuration(mMaxVideoDurationInMs);

			// A new file path is made right before setOutputFile, so each legacy clip gets its own
			// name.
			createVideoPath();
			mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
			mMediaRecorder.setOutputFile(mVideoFilename);

			PackageManager pm = getPackageManager();

			try {
				// A 180-degree orientation hint is written for front-only devices held at 90/270,
				// for a 180-degree hold, and for the product matched by the "apollo" check when it
				// has no back camera. The first and last cases also set rotationHint.
				if (Build.VERSION.SDK_INT >= 9
						&& (mOrientationCompensation == 90 || mOrientationCompensation == 270)
						&& !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)
						&& pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
					// device with only a front facing camera: write rotation metadata
					Log.d("V1", "in here A");
					mMediaRecorder.setOrientationHint(180);
					rotationHint = true;
				} else if (Build.VERSION.SDK_INT >= 9 && mOrientationCompensation == 180) {
					// rotated 180
					Log.d("V1", "in here B");
					mMediaRecorder.setOrientationHint(180);
				} else if (Build.PRODUCT.contains("apollo") && !pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
					Log.d("V1", "in here C");
					mMediaRecorder.setOrientationHint(180);
					rotationHint = true;
				}
			} catch (Exception e) {
			}

			try {
				// A failed prepare releases the recorder, which also closes the camera, and shows
				// the retry toast. mMediaRecorder is then null, and startVideoRecording2 checks
				// for that and returns.
				mMediaRecorder.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				releaseMediaRecorder();
				Log.e("V1", "unmount error. ", e);

				Toast.makeText(getApplicationContext(), getString(R.string.capture_record_retry), Toast.LENGTH_LONG).show();
			}

			try {

				// Registers this activity for MediaRecorder error and info callbacks (onError,
				// onInfo).
				mMediaRecorder.setOnErrorListener(this);
				mMediaRecorder.setOnInfoListener(this);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Release the media recorder
     */
    private void releaseMediaRecorder() {

		// Closes the camera, then, if a recorder exists, deletes an empty output file and resets
		// and releases the recorder.
		closeCamera();
		if (mMediaRecorder != null) {
			// Runs while the recorder still exists, so a zero-length file from a failed start is
			// removed.
			cleanupEmptyFile();
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
	}

	/**
	 * Start recording, either with the native MediaRecorder or with the FFmpeg recorder.
	 */
	private void startVideoRecording2() {

		// hide buttons
		guideBtn.setVisibility(View.GONE);
		// Hides the capture buttons while recording.
		frontBtn.setVisibility(View.GONE);
		importBtn.setVisibility(View.GONE);
		timerBtn.setVisibility(View.GONE);
		mNoteRect.setVisibility(View.GONE);

		if (showSonyLayout) {
			mThumbnailButton.setVisibility(View.GONE);
			if (thumbBtn != null) thumbBtn.setVisibility(View.GONE);
		}

		// Broadcasts a pause command to music playback before recording starts.
		pauseAudioPlayback();

		// Orientation updates stop during recording, so overlays and orientation codes stay as
		// they were at the start.
		if (mOrientationListener != null) mOrientationListener.disable();

		// Legacy path: build and start a MediaRecorder. If start fails, override_native_capture is
		// stored, a toast is shown, the recorder is released and the screen is left.
		if (app_preferences.getBoolean("legacy_capture", false)) {

			initializeRecorder();
			// verify we have a media recorder
			if (mMediaRecorder == null) {
				Log.e("V1", "Fail to initialize media recorder");
				return;
			}

			try {
				mMediaRecorder.start();
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e("V1", "Could not start media recorder. ", ex);
				editor.putBoolean("override_native_capture", true);
				editor.commit();

				Toast.makeText(getApplicationContext(), getString(R.string.capture_error2), Toast.LENGTH_LONG).show();

				Log.e("V1", "Could not start media recorder. ", ex);

				// release the media recorder
				releaseMediaRecorder();

				// go back
				onBackPressed();
				return;
			}

			// Indicate the recording has begun
			mMediaRecorderRecording = true;

			// Update the recording indicator and timer
			updateRecordingIndicator(false);
			// Both paths take the clock base right after the recorder starts, and
			// updateRecordingTime then schedules itself once per second.
			mRecordingStartTime = SystemClock.uptimeMillis();
			mRecordingTimeRect.setOrientation(mOrientationCompensation);
			mRecordingTimeView.setText("");
			mRecordingTimeView.setVisibility(View.VISIBLE);
			updateRecordingTime();

			keepScreenOn();
		} else {
			// FFmpegFrameRecorder approach
			try {
				// FFmpeg path: start the recorder, then take startTime, from which onPreviewFrame
				// measures frame timestamps. A failed start is only printed, and the recording
				// flag stays false.
				recorder.start();
				startTime = System.currentTimeMillis();

				// Indicate the recording has begun
				mMediaRecorderRecording = true;

				// Update the recording indicator and timer
				updateRecordingIndicator(false);
				mRecordingStartTime = SystemClock.uptimeMillis();
				mRecordingTimeRect.setOrientation(mOrientationCompensation);
				mRecordingTimeView.setText("");
				mRecordingTimeView.setVisibility(View.VISIBLE);
				updateRecordingTime();

				keepScreenOn();
			} catch (FrameRecorder.Exception e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes the current output file only when it has zero length, and clears the name only when
	 * the delete succeeds. A missing file reports length 0 but cannot be deleted, so its name is
	 * kept.
	 */
	private void cleanupEmptyFile() {

		if (mVideoFilename != null) {
			File f = new File(mVideoFilename);

			// delete the output file only when nothing was written to it
			if (f.length() == 0 && f.delete()) {
				mVideoFilename = null;
			}
		}
	}
	/**
	 * Hides the capture controls, guides and note. The preview stays visible only after a remote,
	 * range or bluetooth start outside the pro app.
	 */
	private void hideLayout() {
		boolean[] $jacocoInit = $jacocoInit();
		if (mThumbnailButton == null) {
			$jacocoInit[877] = true;
		} else {
			$jacocoInit[878] = true;
			mThumbnailButton.setVisibility(View.GONE);
			$jacocoInit[879] = true;
		}
		if (thumbBtn == null) {
			$jacocoInit[880] = true;
		} else {
			$jacocoInit[881] = true;
			thumbBtn.setVisibility(View.GONE);
			$jacocoInit[882] = true;
		}
		mTimerTimeView.setVisibility(View.GONE);
		$jacocoInit[883] = true;
		startBtn.setVisibility(View.GONE);
		$jacocoInit[884] = true;
		timerBtn.setVisibility(View.GONE);
		$jacocoInit[885] = true;
		guideBtn.setVisibility(View.GONE);
		$jacocoInit[886] = true;
		frontBtn.setVisibility(View.GONE);
		if (importBtn == null) {
			$jacocoInit[887] = true;
		} else {
			$jacocoInit[888] = true;
			importBtn.setVisibility(View.GONE);
			$jacocoInit[889] = true;
		}
		// Remote, range and bluetooth starts keep the preview unless this is the pro app
		boolean externalStart = true;
		// A normal start hides the preview. Remote, range and bluetooth starts keep it, except in
		// the pro app.
		if (remoteStart) {
			$jacocoInit[890] = true;
		} else if (rangeMode) {
			$jacocoInit[891] = true;
		} else if (bluetoothStart) {
			$jacocoInit[893] = true;
		} else {
			externalStart = false;
			$jacocoInit[892] = true;
			mVideoPreview.setVisibility(View.GONE);
			$jacocoInit[896] = true;
		}
		if (externalStart) {
			if (!Utils.isProApp(this)) {
				$jacocoInit[894] = true;
			} else {
				$jacocoInit[895] = true;
				mVideoPreview.setVisibility(View.GONE);
				$jacocoInit[896] = true;
			}
		}
		mWindow_Land.setVisibility(View.GONE);
		$jacocoInit[897] = true;
		mWindow_Port.setVisibility(View.GONE);
		$jacocoInit[898] = true;
		mCaptureGuide_Port.setVisibility(View.GONE);
		$jacocoInit[899] = true;
		mCaptureGuide_Land.setVisibility(View.GONE);
		$jacocoInit[900] = true;
		mNoteRect.setVisibility(View.GONE);
		// The right bar exists only in the standard layout.
		if (showSonyLayout) {
			$jacocoInit[901] = true;
		} else {
			$jacocoInit[902] = true;
			mRightBar.setVisibility(View.GONE);
			$jacocoInit[903] = true;
		}
		$jacocoInit[904] = true;
	}
	/**
	 * Restores the capture controls. The thumbnail shows only when one exists, the timer label
	 * only while the countdown is on, the camera switch only with both cameras, and import only in
	 * "native_v1mode". The guide follows the current orientation.
	 */
	private void showLayout() {
		boolean[] $jacocoInit = $jacocoInit();
		if (mThumbnailButton == null) {
			$jacocoInit[905] = true;
		} else {
			$jacocoInit[906] = true;
			mThumbnailButton.setVisibility(View.VISIBLE);
			$jacocoInit[907] = true;
		}
		if (hideThumb) {
			$jacocoInit[908] = true;
		} else if (thumbBtn == null) {
			$jacocoInit[909] = true;
		} else {
			$jacocoInit[910] = true;
			thumbBtn.setVisibility(View.VISIBLE);
			$jacocoInit[911] = true;
		}
		if (!mTimerShowing) {
			$jacocoInit[912] = true;
		} else {
			$jacocoInit[913] = true;
			mTimerTimeView.setVisibility(View.VISIBLE);
			$jacocoInit[914] = true;
		}
		startBtn.setVisibility(View.VISIBLE);
		$jacocoInit[915] = true;
		timerBtn.setVisibility(View.VISIBLE);
		$jacocoInit[916] = true;
		guideBtn.setVisibility(View.VISIBLE);
		$jacocoInit[917] = true;
		if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
			$jacocoInit[918] = true;
		} else if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			$jacocoInit[919] = true;
		} else {
			$jacocoInit[920] = true;
			frontBtn.setVisibility(View.VISIBLE);
			$jacocoInit[921] = true;
		}
		if (mCurrentModeName.equals("native_v1mode")) {
			$jacocoInit[922] = true;
			importBtn.setVisibility(View.VISIBLE);
			$jacocoInit[923] = true;
		} else {
			importBtn.setVisibility(View.GONE);
			$jacocoInit[924] = true;
		}
		mVideoPreview.setVisibility(View.VISIBLE);
		$jacocoInit[925] = true;
		handleGuideOrientation();
		if (showSonyLayout) {
			$jacocoInit[926] = true;
		} else {
			$jacocoInit[927] = true;
			mRightBar.setVisibility(View.VISIBLE);
			$jacocoInit[928] = true;
		}
		$jacocoInit[929] = true;
	}
	/**
	 * Runs after recording stops. It freezes orientation, hides the controls, then either saves
	 * directly through RedirectTask or, in the pro app, asks how to save.
	 */
	private void acquireVideoThumb() {
		boolean[] $jacocoInit = $jacocoInit();
		if (mOrientationListener == null) {
			$jacocoInit[930] = true;
		} else {
			$jacocoInit[931] = true;
			mOrientationListener.disable();
			$jacocoInit[932] = true;
		}
		hideLayout();
		$jacocoInit[933] = true;
		// With skipTrim or teachMode the pro check below decides. With neither, the clip is saved
		// directly with no argument (redirect 1).
		if (skipTrim) {
			$jacocoInit[934] = true;
		} else if (teachMode) {
			$jacocoInit[936] = true;
		} else {
			$jacocoInit[935] = true;
			try {
				new RedirectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} catch (Exception e) {
				$jacocoInit[954] = true;
				e.printStackTrace();
				$jacocoInit[955] = true;
				$jacocoInit[956] = true;
				return;
			}
			$jacocoInit[953] = true;
			$jacocoInit[956] = true;
			return;
		}
		// Outside the pro app the clip is saved without a dialog; RedirectTask with no argument
		// yields redirect 1.
		if (!Utils.isProApp(this)) {
			$jacocoInit[937] = true;
			try {
				new RedirectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} catch (Exception e) {
				$jacocoInit[951] = true;
				e.printStackTrace();
				$jacocoInit[952] = true;
				$jacocoInit[956] = true;
				return;
			}
			$jacocoInit[950] = true;
			$jacocoInit[956] = true;
			return;
		}
		$jacocoInit[938] = true;
		// The pro app shows a non-cancellable dialog: save and analyze, save capture, or discard.
		setRequestedOrientation(2);
		$jacocoInit[939] = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(CaptureVideo3.this);
		$jacocoInit[940] = true;
		AlertDialog.Builder builder1 = builder.setMessage(getString(R.string.save_header));
		$jacocoInit[941] = true;
		AlertDialog.Builder builder2 = builder1.setCancelable(false);
		int i = R.string.save_analyze;
		$jacocoInit[942] = true;
		AlertDialog.Builder builder3 = builder2.setPositiveButton(getString(i), new DialogInterface.OnClickListener() {
					private static transient boolean[] $jacocoData;

					{
						$jacocoInit()[0] = true;
					}

					@Override
					public void onClick(DialogInterface dialog, int id) {
						boolean[] $jacocoInit = $jacocoInit();
						// "2" makes RedirectTask return redirect 3, which leads on to trim or
						// analysis. Clearing mVideoFilename stops later cleanupEmptyFile calls
						// from looking at this clip; RedirectTask reads mCurrentVideoFilename
						// instead.
						mVideoFilename = null;
						try {
							$jacocoInit[1] = true;
							new RedirectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "2");
							$jacocoInit[2] = true;
						} catch (Exception e) {
							$jacocoInit[3] = true;
							e.printStackTrace();
							$jacocoInit[4] = true;
							$jacocoInit[5] = true;
							return;
						}
						$jacocoInit[5] = true;
					}

					private static boolean[] $jacocoInit() {
						boolean[] probes = $jacocoData;
						if (probes == null) {
							probes = Offline.getProbes(-8606167579935867601L, "com/v1/v1golf2/library/CaptureVideo3$26", 6);
							$jacocoData = probes;
						}
						return probes;
					}
				});
		int i1 = R.string.save_capture;
		$jacocoInit[943] = true;
		// "1" makes RedirectTask return redirect 2, so onPostExecute restarts the preview for
		// another take.
		AlertDialog.Builder builder4 = builder3.setNeutralButton(getString(i1), new DialogInterface.OnClickListener() {
					private static transient boolean[] $jacocoData;

					{
						$jacocoInit()[0] = true;
					}

					@Override
					public void onClick(DialogInterface dialog, int id) {
						boolean[] $jacocoInit = $jacocoInit();
						mVideoFilename = null;
						try {
							$jacocoInit[1] = true;
							new RedirectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "1");
							$jacocoInit[2] = true;
						} catch (Exception e) {
							$jacocoInit[3] = true;
							e.printStackTrace();
							$jacocoInit[4] = true;
							$jacocoInit[5] = true;
							return;
						}
						$jacocoInit[5] = true;
					}

					private static boolean[] $jacocoInit() {
						boolean[] probes = $jacocoData;
						if (probes == null) {
							probes = Offline.getProbes(-8655633897688973651L, "com/v1/v1golf2/library/CaptureVideo3$25", 6);
							$jacocoData = probes;
						}
						return probes;
					}
				});
		int i2 = R.string.save_discard;
		$jacocoInit[944] = true;
		// Discard deletes the file, makes a new path and restores orientation updates and
		// controls, without starting the camera preview again.
		builder4.setNegativeButton(getString(i2),
				new DialogInterface.OnClickListener() {
					private static transient boolean[] $jacocoData;

					{
						$jacocoInit()[0] = true;
					}

					@Override
					public void onClick(DialogInterface dialog, int id) {
						boolean[] $jacocoInit = $jacocoInit();
						deleteVideoFile(mVideoFilename);
						$jacocoInit[1] = true;
						mVideoFilename = null;
						$jacocoInit[2] = true;
						setRequestedOrientation(0);
						$jacocoInit[3] = true;
						mOrientationListener.enable();
						$jacocoInit[4] = true;
						CaptureVideo3.this.createVideoPath();
						$jacocoInit[5] = true;
						CaptureVideo3.this.showLayout();
						$jacocoInit[6] = true;
					}

					private static boolean[] $jacocoInit() {
						boolean[] probes = $jacocoData;
						if (probes == null) {
							probes = Offline.getProbes(-8658541452703955404L, "com/v1/v1golf2/library/CaptureVideo3$24", 7);
							$jacocoData = probes;
						}
						return probes;
					}
				});
		$jacocoInit[945] = true;
		alert = builder.create();
		$jacocoInit[946] = true;
		if (isFinishing()) {
			$jacocoInit[947] = true;
		} else {
			alert.show();
			$jacocoInit[948] = true;
		}
		$jacocoInit[949] = true;
		$jacocoInit[956] = true;
	}
	/**
	 * Deletes the named file and ignores whether it existed. A null name makes new File throw, and
	 * the exception is printed.
	 */
	private void deleteVideoFile(String fileName) {
		boolean[] $jacocoInit = $jacocoInit();
		try {
			File f = new File(fileName);
			$jacocoInit[957] = true;
			if (f.delete()) {
				$jacocoInit[958] = true;
			} else {
				$jacocoInit[959] = true;
			}
		} catch (Exception e) {
			$jacocoInit[961] = true;
			e.printStackTrace();
			$jacocoInit[962] = true;
			$jacocoInit[963] = true;
			return;
		}
		$jacocoInit[960] = true;
		$jacocoInit[963] = true;
	}
	/**
	 * Removes the watch notification, deletes an empty clip, releases recorder and camera,
	 * dismisses the progress dialog, closes the cursor, releases the selector and disconnects the
	 * wearable client if connected.
	 */
	@Override
	protected void onDestroy() {
		boolean[] $jacocoInit = $jacocoInit();
		Log.d("V1", "on destroy");
		$jacocoInit[964] = true;
		deleteNotification();
		$jacocoInit[965] = true;
		cleanupEmptyFile();
		$jacocoInit[966] = true;
		releaseMediaRecorder();
		$jacocoInit[967] = true;
		if (dialog == null) {
			$jacocoInit[968] = true;
		} else if (!dialog.isShowing()) {
			$jacocoInit[969] = true;
		} else {
			$jacocoInit[970] = true;
			dialog.dismiss();
			$jacocoInit[971] = true;
		}
		if (myCursor5 == null) {
			$jacocoInit[972] = true;
		} else if (myCursor5.isClosed()) {
			$jacocoInit[973] = true;
		} else {
			$jacocoInit[974] = true;
			myCursor5.close();
			$jacocoInit[975] = true;
		}
		if (mCapturingModeSelector == null) {
			$jacocoInit[976] = true;
		} else {
			$jacocoInit[977] = true;
			mCapturingModeSelector.release();
			$jacocoInit[978] = true;
		}
		if (mGoogleApiClient == null) {
			$jacocoInit[979] = true;
		} else if (!mGoogleApiClient.isConnected()) {
			$jacocoInit[980] = true;
		} else {
			$jacocoInit[981] = true;
			Wearable.MessageApi.removeListener(mGoogleApiClient, this);
			$jacocoInit[982] = true;
			mGoogleApiClient.disconnect();
			$jacocoInit[983] = true;
		}
		System.gc();
		$jacocoInit[984] = true;
		super.onDestroy();
		$jacocoInit[985] = true;
	}
	/**
	 * Builds the next clip's paths from the current time: movie directory + title + ".3gp" or
	 * ".mp4", and image directory + title + ".jpg". The strings are joined directly, with no
	 * separator added here.
	 */
	private void createVideoPath() {
		boolean[] $jacocoInit = $jacocoInit();
		long mCurrentVideoValues = System.currentTimeMillis();
		$jacocoInit[986] = true;
		title = createName(mCurrentVideoValues);
		$jacocoInit[987] = true;
		String extension;
		if (app_preferences.getBoolean("legacy_capture", false)) {
			$jacocoInit[988] = true;
			extension = title + ".3gp";
			$jacocoInit[989] = true;
		} else {
			extension = title + ".mp4";
			$jacocoInit[990] = true;
		}
		String finalThumbnailname = title + ".jpg";
		$jacocoInit[991] = true;
		String path = StorageManager.getMovieDirectory(this);
		$jacocoInit[992] = true;
		String pathToFileSnapshot = StorageManager.getImageDirectory(this);
		$jacocoInit[993] = true;
		String fullPath = path + extension;
		$jacocoInit[994] = true;
		String fullthumbnailPath = pathToFileSnapshot + finalThumbnailname;
		mVideoFilename = fullPath;
		mThumbFilename = fullthumbnailPath;
		$jacocoInit[995] = true;
		mThumbFilename_Path = StorageManager.getImageDirectory(this)
				+ finalThumbnailname;
		$jacocoInit[996] = true;
	}
	/**
	 * The pattern comes from a string resource, so the file-name format can differ by locale.
	 */
	private String createName(long dateTaken) {
		boolean[] $jacocoInit = $jacocoInit();
		Date date = new Date(dateTaken);
		int i = R.string.video_file_name_format;
		$jacocoInit[997] = true;
		String s = getString(i);
		SimpleDateFormat dateFormat = new SimpleDateFormat(s);
		$jacocoInit[998] = true;
		String s1 = dateFormat.format(date);
		$jacocoInit[999] = true;
		return s1;
	}
	/**
	 * Rounds to the nearest multiple of 90, wrapping 360 to 0. Example: 44 → 0, 46 → 90, 350 → 395
	 * / 90 = 4 → 360 % 360 = 0.
	 */
	public static int roundOrientation(int orientation) {
		boolean[] $jacocoInit = $jacocoInit();
		int i = (orientation + 45) / 90 * 90 % 360;
		$jacocoInit[1000] = true;
		return i;
	}
	/**
	 * Returns 0 when the display is wider than tall after undoing the current rotation, otherwise
	 * 90. Example: rotation 1 with 1920×1080 swaps to 1080 vs 1920 and returns 90.
	 */
	public static int getDisplayRotation(Activity activity) {
		boolean[] $jacocoInit = $jacocoInit();
		Display display = activity.getWindowManager().getDefaultDisplay();
		int i;
		if (Build.VERSION.SDK_INT < 8) {
			$jacocoInit[1001] = true;
			i = activity.getWindowManager().getDefaultDisplay().getOrientation();
			$jacocoInit[1002] = true;
		} else {
			i = activity.getWindowManager().getDefaultDisplay().getRotation();
			$jacocoInit[1003] = true;
		}
		int i1 = 0;
		int i2 = 0;
		// Rotations 1 and 3 swap width and height; 0 and 2 keep them. Unknown values leave both at
		// 0, which returns 90.
		switch (i) {
			case 2:
				i1 = display.getWidth();
				$jacocoInit[1005] = true;
				i2 = display.getHeight();
				$jacocoInit[1006] = true;
				break;
			case 3:
			case 1:
				i1 = display.getHeight();
				$jacocoInit[1007] = true;
				i2 = display.getWidth();
				$jacocoInit[1008] = true;
				break;
			case 0:
				i1 = display.getWidth();
				$jacocoInit[1005] = true;
				i2 = display.getHeight();
				$jacocoInit[1006] = true;
				break;
			default:
				$jacocoInit[1004] = true;
				break;
		}
		if (i1 > i2) {
			$jacocoInit[1009] = true;
			return 0;
		} else {
			$jacocoInit[1010] = true;
			return 90;
		}
	}
	/**
	 * Shows the recording clock and schedules itself with message 5. With a nonzero limit it shows
	 * the time remaining and clicks the shutter at zero; with a zero limit it counts upward
	 * without stopping.
	 */
	private void updateRecordingTime() {
		boolean[] $jacocoInit = $jacocoInit();
		if (!mMediaRecorderRecording) {
			$jacocoInit[1011] = true;
			return;
		}
		long now = SystemClock.uptimeMillis();
		long delta = now - mRecordingStartTime;
		boolean countdownRemainingTime;
		if (mMaxVideoDurationInMs != 0) {
			$jacocoInit[1012] = true;
			countdownRemainingTime = true;
		} else {
			countdownRemainingTime = false;
			$jacocoInit[1013] = true;
		}
		// The next tick falls on a whole second. Example: 12345 ms elapsed gives 1000 − 345 = 655
		// ms.
		long next_update_delay = 1000L - delta % 1000L;
		long seconds;
		// Remaining seconds round up. Example: a 30000 ms limit with 12345 elapsed leaves 17655
		// ms, which shows (999 + 17655) / 1000 = 18 as "00:18".
		if (countdownRemainingTime) {
			$jacocoInit[1014] = true;
			// From here on delta holds the remaining time
			delta = Math.max(0L, mMaxVideoDurationInMs - delta);
			seconds = (999L + delta) / 1000L;
			$jacocoInit[1015] = true;
		} else {
			seconds = delta / 1000L;
			$jacocoInit[1016] = true;
		}
		// Hours appear only when the time reaches an hour or more; minutes and seconds are padded
		// to two digits.
		long minutes = seconds / 60L;
		long hours = minutes / 60L;
		long remainderMinutes = minutes - hours * 60L;
		$jacocoInit[1017] = true;
		long remainderSeconds = seconds - minutes * 60L;
		String secondsString = Long.toString(remainderSeconds);
		$jacocoInit[1018] = true;
		if (secondsString.length() >= 2) {
			$jacocoInit[1019] = true;
		} else {
			$jacocoInit[1020] = true;
			secondsString = "0" + secondsString;
			$jacocoInit[1021] = true;
		}
		String minutesString = Long.toString(remainderMinutes);
		$jacocoInit[1022] = true;
		if (minutesString.length() >= 2) {
			$jacocoInit[1023] = true;
		} else {
			$jacocoInit[1024] = true;
			minutesString = "0" + minutesString;
			$jacocoInit[1025] = true;
		}
		String text = minutesString + ":" + secondsString;
		if (hours <= 0L) {
			$jacocoInit[1026] = true;
		} else {
			$jacocoInit[1027] = true;
			String hoursString = Long.toString(hours);
			$jacocoInit[1028] = true;
			if (hoursString.length() >= 2) {
				$jacocoInit[1029] = true;
			} else {
				$jacocoInit[1030] = true;
				hoursString = "0" + hoursString;
				$jacocoInit[1031] = true;
			}
			text = hoursString + ":" + text;
			$jacocoInit[1032] = true;
		}
		mRecordingTimeView.setText(text);
		// The text colour changes only when the count direction changes, which avoids a resource
		// lookup on every tick.
		if (mRecordingTimeCountsDown == countdownRemainingTime) {
			$jacocoInit[1033] = true;
		} else {
			mRecordingTimeCountsDown = countdownRemainingTime;
			$jacocoInit[1034] = true;
			Resources res = getResources();
			int colorId;
			if (countdownRemainingTime) {
				colorId = R.color.recording_time_remaining_text;
				$jacocoInit[1035] = true;
			} else {
				colorId = R.color.recording_time_elapsed_text;
				$jacocoInit[1036] = true;
			}
			int color = res.getColor(colorId);
			$jacocoInit[1037] = true;
			mRecordingTimeView.setTextColor(color);
			$jacocoInit[1038] = true;
		}
		// When the remaining time reaches zero, a shutter click stops the recording instead of
		// scheduling another tick.
		if (!countdownRemainingTime) {
			mHandler.sendEmptyMessageDelayed(5, next_update_delay);
			$jacocoInit[1042] = true;
		} else if ((int) delta <= 0) {
			$jacocoInit[1039] = true;
			startBtn.performClick();
			$jacocoInit[1040] = true;
		} else {
			mHandler.sendEmptyMessageDelayed(5, next_update_delay);
			$jacocoInit[1041] = true;
		}
		$jacocoInit[1043] = true;
	}

	/**
	 * Runs the start countdown with message 7 and starts recording when it shows 00:00. It does
	 * nothing unless the countdown is both showing and counting.
	 */
	private void updateTimerTime() {
		boolean[] $jacocoInit = $jacocoInit();
		if (!mTimerShowing) {
			$jacocoInit[1044] = true;
			return;
		}
		if (!mTimerCounting) {
			$jacocoInit[1045] = true;
			return;
		}
		long elapsed = SystemClock.uptimeMillis() - mRecordingStartTime;
		int timerTime = mTimerTime;
		boolean countingDown;
		// Any timer up to 60 s counts down at once, because elapsed is never below a negative
		// bound. A 0 ms timer counts up instead; its first tick reads "00:00" and starts recording
		// immediately.
		if (timerTime == 0) {
			$jacocoInit[1046] = true;
			countingDown = false;
			$jacocoInit[1049] = true;
		} else if (elapsed >= timerTime - 60000) {
			$jacocoInit[1048] = true;
			countingDown = true;
		} else {
			$jacocoInit[1047] = true;
			countingDown = false;
			$jacocoInit[1049] = true;
		}
		// Example: a 5000 ms timer with 1200 ms elapsed waits 800 ms and shows (3800 + 999) / 1000
		// = 4 as "T - 00:04".
		long nextUpdateDelay = 1000 - (elapsed % 1000);
		if (countingDown) {
			$jacocoInit[1050] = true;
			elapsed = (Math.max(0L, timerTime - elapsed) + 999) / 1000;
			$jacocoInit[1051] = true;
		} else {
			elapsed /= 1000;
			$jacocoInit[1052] = true;
		}
		long minutes = elapsed / 60;
		long hours = minutes / 60;
		long remainderMinutes = minutes - (60 * hours);
		$jacocoInit[1053] = true;
		long seconds = elapsed - (minutes * 60);
		$jacocoInit[1054] = true;
		String text = Long.toString(seconds);
		if (text.length() < 2) {
			$jacocoInit[1056] = true;
			text = "0" + text;
			$jacocoInit[1057] = true;
		} else {
			$jacocoInit[1055] = true;
		}
		String minutesText = Long.toString(remainderMinutes);
		$jacocoInit[1058] = true;
		if (minutesText.length() < 2) {
			$jacocoInit[1060] = true;
			minutesText = "0" + minutesText;
			$jacocoInit[1061] = true;
		} else {
			$jacocoInit[1059] = true;
		}
		text = minutesText + ":" + text;
		if (hours <= 0) {
			$jacocoInit[1062] = true;
		} else {
			$jacocoInit[1063] = true;
			String hoursText = Long.toString(hours);
			$jacocoInit[1064] = true;
			if (hoursText.length() < 2) {
				$jacocoInit[1066] = true;
				hoursText = "0" + hoursText;
				$jacocoInit[1067] = true;
			} else {
				$jacocoInit[1065] = true;
			}
			text = hoursText + ":" + text;
			$jacocoInit[1068] = true;
		}
		mTimerTimeView.setText("T - " + text);
		// As with the recording clock, the colour changes only when the count direction changes.
		if (mTimerTimeCountsDown == countingDown) {
			$jacocoInit[1069] = true;
		} else {
			mTimerTimeCountsDown = countingDown;
			$jacocoInit[1070] = true;
			int color;
			if (countingDown) {
				$jacocoInit[1071] = true;
				color = R.color.recording_time_remaining_text;
			} else {
				$jacocoInit[1072] = true;
				color = R.color.recording_time_elapsed_text;
			}
			color = getResources().getColor(color);
			$jacocoInit[1073] = true;
			mTimerTimeView.setTextColor(color);
			$jacocoInit[1074] = true;
		}
		// Once the countdown reaches zero, hide the timer and trigger the recording.
		if (text.equals("00:00")) {
			$jacocoInit[1075] = true;
			// At zero the countdown is hidden and marked off, and the shutter click then reaches
			// startVideoRecording2 through goToRecord2.
			mTimerTimeView.setVisibility(View.GONE);
			mTimerShowing = false;
			mTimerCounting = false;
			$jacocoInit[1076] = true;
			mRecordingStartTime = SystemClock.uptimeMillis();
			$jacocoInit[1077] = true;
			startBtn.performClick();
			$jacocoInit[1078] = true;
		} else {
			mHandler.sendEmptyMessageDelayed(7, nextUpdateDelay);
			$jacocoInit[1079] = true;
		}
		$jacocoInit[1080] = true;
	}

	/**
	 * Shows the record or stop icon on the shutter. The add-on layout always uses its own single
	 * capture drawable.
	 */
	private void updateRecordingIndicator(boolean showRecordIcon) {
		boolean[] $jacocoInit = $jacocoInit();
		int iconId;
		if (showRecordIcon) {
			$jacocoInit[1081] = true;
			iconId = R.drawable.btn_ic_video_record;
		} else {
			$jacocoInit[1082] = true;
			iconId = R.drawable.btn_ic_video_record_stop;
		}
		$jacocoInit[1083] = true;
		Drawable drawable = getResources().getDrawable(iconId);
		if (showSonyLayout) {
			$jacocoInit[1084] = true;
			startBtn.setImageDrawable(getResources().getDrawable(R.drawable.cam_capture_button_video_rec));
			$jacocoInit[1085] = true;
		} else {
			startBtn.setImageDrawable(drawable);
			$jacocoInit[1086] = true;
		}
		$jacocoInit[1087] = true;
	}

	/**
	 * Handles every shutter trigger. A running countdown is cancelled; an active recording is
	 * stopped; otherwise the timer choice is stored and recording starts. The watch is told
	 * through the wear tasks when the trigger came from it. Afterwards the shutter is disabled for
	 * 500 ms.
	 */
	@Override
	public void onShutterButtonClick(ShutterButton shutterButton) {
		boolean[] $jacocoInit = $jacocoInit();
		// Clicks from any view other than bgnBtn are ignored entirely.
		if (shutterButton.getId() != R.id.bgnBtn) {
			$jacocoInit[1088] = true;
		} else {
			if (mTimerCounting) {
				$jacocoInit[1089] = true;
				updateRecordingIndicator(true);
				$jacocoInit[1090] = true;
				stopVideoRecording();
				$jacocoInit[1091] = true;
				// When the watch started this, it is sent the stop message on the thread pool.
				if (!remoteStart) {
					$jacocoInit[1092] = true;
				} else {
					$jacocoInit[1093] = true;
					CaptureVideo3SendWearStopMessageOnTimerStopTask closure = new CaptureVideo3SendWearStopMessageOnTimerStopTask(this);
					$jacocoInit[1094] = true;
					closure.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					$jacocoInit[1095] = true;
				}
			} else if (mMediaRecorderRecording) {
				$jacocoInit[1096] = true;
				onStopVideoRecording(true);
				$jacocoInit[1097] = true;
				if (!remoteStart) {
					$jacocoInit[1098] = true;
				} else {
					$jacocoInit[1099] = true;
					CaptureVideo3SendWearStopMessageOnRecordingStopTask closure = new CaptureVideo3SendWearStopMessageOnRecordingStopTask(this);
					$jacocoInit[1100] = true;
					closure.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					$jacocoInit[1101] = true;
				}
			} else {
				// With rememberTimer off, the stored timer goes back to 5000, so getDefaultTimer's
				// remembered branch does not pick up an old value.
				if (rememberTimer) {
					$jacocoInit[1102] = true;
					editor.putInt("remembertimer_time", mTimerTime);
					$jacocoInit[1103] = true;
					editor.commit();
					$jacocoInit[1104] = true;
				} else {
					editor.putInt("remembertimer_time", 5000);
					$jacocoInit[1105] = true;
					editor.commit();
					$jacocoInit[1106] = true;
				}
				// Any exception from the start triggers one retry. If that also comes from the
				// watch, the start message is sent directly with sendMessage code 0.
				try {
					startVideoRecording();
					$jacocoInit[1107] = true;
					if (!remoteStart) {
						$jacocoInit[1108] = true;
					} else {
						$jacocoInit[1109] = true;
						CaptureVideo3SendWearStartMessageTask closure = new CaptureVideo3SendWearStartMessageTask(this);
						$jacocoInit[1110] = true;
						closure.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
						$jacocoInit[1111] = true;
					}
					$jacocoInit[1112] = true;
				} catch (Exception e) {
					// Retry once and notify the remote directly.
					$jacocoInit[1113] = true;
					e.printStackTrace();
					$jacocoInit[1114] = true;
					startVideoRecording();
					$jacocoInit[1115] = true;
					if (!remoteStart) {
						$jacocoInit[1116] = true;
					} else {
						$jacocoInit[1117] = true;
						sendMessage(0, null, null);
						$jacocoInit[1118] = true;
					}
				}
			}
			// Message 6 re-enables the shutter after 500 ms, so a quick second press cannot start
			// and stop in one go.
			startBtn.setEnabled(false);
			$jacocoInit[1119] = true;
			mHandler.sendEmptyMessageDelayed(6, 500);
			$jacocoInit[1120] = true;
		}
		$jacocoInit[1121] = true;
	}

	/**
	 * Any touch or key extends the screen-on period, unless recording, which keeps the screen on
	 * without a timeout.
	 */
	@Override
	public void onUserInteraction() {
		boolean[] $jacocoInit = $jacocoInit();
		super.onUserInteraction();
		$jacocoInit[1122] = true;
		if (mMediaRecorderRecording) {
			$jacocoInit[1123] = true;
		} else {
			keepScreenOnAwhile();
			$jacocoInit[1124] = true;
		}
		$jacocoInit[1125] = true;
	}

	/**
	 * Focus and press changes of the shutter are not used.
	 */
	@Override
	public void onShutterButtonFocus(ShutterButton shutterButton, boolean pressed) {
		$jacocoInit()[1126] = true;
	}

	/**
	 * Cancels any pending message 4 and clears window flag 128 at once, as onPause needs.
	 */
	private void resetScreenOn() {
		boolean[] $jacocoInit = $jacocoInit();
		mHandler.removeMessages(4);
		$jacocoInit[1127] = true;
		getWindow().clearFlags(128);
		$jacocoInit[1128] = true;
	}

	/**
	 * Sets window flag 128 and queues message 4 in 120000 ms, which clears the keep-screen-on
	 * flag. Calling it again restarts the two-minute period.
	 */
	private void keepScreenOnAwhile() {
		boolean[] $jacocoInit = $jacocoInit();
		mHandler.removeMessages(4);
		$jacocoInit[1129] = true;
		getWindow().addFlags(128);
		$jacocoInit[1130] = true;
		mHandler.sendEmptyMessageDelayed(4, 120000);
		$jacocoInit[1131] = true;
	}

	/**
	 * Same flag without a pending timeout, so the screen stays on until something else clears it;
	 * used while recording.
	 */
	@SuppressWarnings("unused")
	private void keepScreenOn() {
		boolean[] $jacocoInit = $jacocoInit();
		mHandler.removeMessages(4);
		$jacocoInit[1132] = true;
		getWindow().addFlags(128);
		$jacocoInit[1133] = true;
	}

	/**
	 * Sends the music-service pause command as a broadcast.
	 */
	private void pauseAudioPlayback() {
		boolean[] $jacocoInit = $jacocoInit();
		Intent intent = new Intent("com.android.music.musicservicecommand");
		$jacocoInit[1134] = true;
		intent.putExtra("command", "pause");
		$jacocoInit[1135] = true;
		sendBroadcast(intent);
		$jacocoInit[1136] = true;
	}

	/**
	 * Picks the camera size closest in height to the target among sizes within 0.1 of the target's
	 * aspect ratio. Returns null for a null list or an empty list.
	 */
	private Camera.Size getOptimalSize(List<Camera.Size> sizes, int width, int height) {
		boolean[] $jacocoInit = $jacocoInit();
		// Example target 720×480 (1.5): 640×480 (1.333) is rejected as 0.167 away, while 720×480
		// (1.5) is accepted with a height difference of 0.
		double targetRatio = (double) width / height;
		Camera.Size size = null;
		if (sizes == null) {
			$jacocoInit[1137] = true;
			return null;
		}
		$jacocoInit[1138] = true;
		Iterator<Camera.Size> iterator = sizes.iterator();
		double fallbackMinDiff = Double.MAX_VALUE;
		$jacocoInit[1139] = true;
		double minDiff = Double.MAX_VALUE;
		while (iterator.hasNext()) {
			Camera.Size candidate = iterator.next();
			double ratio = ((double) candidate.width) / ((double) candidate.height);
			$jacocoInit[1140] = true;
			if (Math.abs(ratio - targetRatio) > 0.1d) {
				$jacocoInit[1141] = true;
			} else {
				if (Math.abs(candidate.height - height) < minDiff) {
					$jacocoInit[1143] = true;
					minDiff = Math.abs(candidate.height - height);
					$jacocoInit[1144] = true;
					size = candidate;
				} else {
					$jacocoInit[1142] = true;
				}
				$jacocoInit[1145] = true;
			}
		}
		// No size matches the aspect ratio: take the one closest in height.
		if (size == null) {
			$jacocoInit[1147] = true;
			Iterator<Camera.Size> fallbackIterator = sizes.iterator();
			$jacocoInit[1148] = true;
			// When no size is within the ratio tolerance, the closest height wins regardless of
			// shape.
			while (fallbackIterator.hasNext()) {
				Camera.Size candidate = fallbackIterator.next();
				$jacocoInit[1150] = true;
				if (Math.abs(candidate.height - height) < fallbackMinDiff) {
					$jacocoInit[1152] = true;
					fallbackMinDiff = Math.abs(candidate.height - height);
					$jacocoInit[1153] = true;
					size = candidate;
				} else {
					$jacocoInit[1151] = true;
				}
				$jacocoInit[1154] = true;
			}
			$jacocoInit[1149] = true;
		} else {
			$jacocoInit[1146] = true;
		}
		$jacocoInit[1155] = true;
		return size;
	}

	/**
	 * True only when the list is non-null and contains the value; a null list means the camera
	 * reports no options.
	 */
	private static boolean isSupported(String value, List<String> supported) {
		boolean[] $jacocoInit = $jacocoInit();
		if (supported == null) {
			$jacocoInit[1156] = true;
		} else if (supported.indexOf(value) >= 0) {
			$jacocoInit[1157] = true;
			return true;
		} else {
			$jacocoInit[1158] = true;
		}
		$jacocoInit[1159] = true;
		return false;
	}

	/**
	 * Switches the flash between "torch" and "off" on the current camera. Cameras that report no
	 * flash mode are left alone, and a failed setParameters is only printed.
	 */
	public void setOn(boolean on, Context context) {
		boolean[] $jacocoInit = $jacocoInit();
		Camera camera = mCameraDevice;
		if (camera == null) {
			$jacocoInit[1160] = true;
		} else {
			$jacocoInit[1161] = true;
			if (camera.getParameters().getFlashMode() == null) {
				$jacocoInit[1162] = true;
			} else if (on) {
				$jacocoInit[1163] = true;
				Camera.Parameters parameters = camera.getParameters();
				$jacocoInit[1164] = true;
				parameters.setFlashMode("torch");
				try {
					$jacocoInit[1165] = true;
					camera.setParameters(parameters);
					$jacocoInit[1166] = true;
				} catch (Exception e) {
					$jacocoInit[1167] = true;
					e.printStackTrace();
					$jacocoInit[1168] = true;
				}
				$jacocoInit[1169] = true;
			} else if (camera == null) {
				$jacocoInit[1170] = true;
			} else {
				$jacocoInit[1171] = true;
				Camera.Parameters parameters2 = camera.getParameters();
				$jacocoInit[1172] = true;
				parameters2.setFlashMode("off");
				try {
					$jacocoInit[1173] = true;
					camera.setParameters(parameters2);
					$jacocoInit[1174] = true;
				} catch (Exception e) {
					$jacocoInit[1175] = true;
					e.printStackTrace();
					$jacocoInit[1176] = true;
				}
			}
		}
		$jacocoInit[1177] = true;
	}

	/**
	 * Shows the portrait guide for compensations 90, 270 and −90, and the landscape guide for
	 * anything else, including −1 before any sensor reading. Only the guide matching the
	 * orientation is ever visible, and only while mGuideShowing.
	 */
	private void handleGuideOrientation() {
		boolean[] $jacocoInit = $jacocoInit();
		int orientation = mOrientationCompensation;
		if (orientation == 90) {
			$jacocoInit[1178] = true;
		} else if (orientation == 270) {
			$jacocoInit[1179] = true;
		} else if (orientation != -90) {
			if (mGuideShowing) {
				$jacocoInit[1188] = true;
				mCaptureGuide_Land.setVisibility(View.VISIBLE);
				$jacocoInit[1189] = true;
				mWindow_Land.setVisibility(View.VISIBLE);
				$jacocoInit[1190] = true;
			} else {
				mCaptureGuide_Land.setVisibility(View.GONE);
				$jacocoInit[1191] = true;
				mWindow_Land.setVisibility(View.GONE);
				$jacocoInit[1192] = true;
			}
			mCaptureGuide_Port.setVisibility(View.GONE);
			$jacocoInit[1193] = true;
			mWindow_Port.setVisibility(View.GONE);
			$jacocoInit[1194] = true;
			$jacocoInit[1195] = true;
			return;
		} else {
			$jacocoInit[1180] = true;
		}
		if (mGuideShowing) {
			$jacocoInit[1181] = true;
			mCaptureGuide_Port.setVisibility(View.VISIBLE);
			$jacocoInit[1182] = true;
			mWindow_Port.setVisibility(View.VISIBLE);
			$jacocoInit[1183] = true;
		} else {
			mCaptureGuide_Port.setVisibility(View.GONE);
			$jacocoInit[1184] = true;
			mWindow_Port.setVisibility(View.GONE);
			$jacocoInit[1185] = true;
		}
		mCaptureGuide_Land.setVisibility(View.GONE);
		$jacocoInit[1186] = true;
		mWindow_Land.setVisibility(View.GONE);
		$jacocoInit[1187] = true;
		$jacocoInit[1195] = true;
	}

	/**
	 * Rewrites the thumbnail file in place, rotated by code: 1 → 90°, 4 → 180°, any other code →
	 * 270°. RedirectTask calls this only for nonzero codes. Missing files, out-of-memory and other
	 * errors are ignored.
	 */
	private void rotateThumb(int orientation) {
		boolean[] $jacocoInit = $jacocoInit();
		try {
			String path = mThumbFilename;
			$jacocoInit[1196] = true;
			File file = new File(path);
			$jacocoInit[1197] = true;
			if (!file.exists()) {
				$jacocoInit[1198] = true;
			} else {
				$jacocoInit[1199] = true;
				Bitmap source = BitmapFactory.decodeFile(path);
				$jacocoInit[1200] = true;
				int width = source.getWidth();
				$jacocoInit[1201] = true;
				int height = source.getHeight();
				$jacocoInit[1202] = true;
				Matrix matrix = new Matrix();
				if (orientation == 1) {
					$jacocoInit[1203] = true;
					matrix.postRotate(90.0f);
					$jacocoInit[1204] = true;
				} else if (orientation == 4) {
					$jacocoInit[1205] = true;
					matrix.postRotate(180.0f);
					$jacocoInit[1206] = true;
				} else {
					matrix.postRotate(270.0f);
					$jacocoInit[1207] = true;
				}
				Bitmap rotated = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
				try {
					$jacocoInit[1208] = true;
					FileOutputStream fileOutputStream = new FileOutputStream(path);
					$jacocoInit[1209] = true;
					// The rotated image replaces the original at JPEG quality 100.
					rotated.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
					$jacocoInit[1210] = true;
				} catch (Exception e) {
					$jacocoInit[1211] = true;
				}
				if (source == null) {
					$jacocoInit[1212] = true;
				} else {
					$jacocoInit[1213] = true;
				}
				if (rotated == null) {
					$jacocoInit[1214] = true;
				} else {
					$jacocoInit[1215] = true;
				}
				System.gc();
				$jacocoInit[1216] = true;
			}
			$jacocoInit[1217] = true;
		} catch (OutOfMemoryError e) {
			$jacocoInit[1218] = true;
		} catch (Exception e) {
			$jacocoInit[1219] = true;
		}
		$jacocoInit[1220] = true;
	}

	/**
	 * A "/start" message from the watch marks the start as remote and clicks the shutter on the UI
	 * thread. The same path both starts and stops, because the click toggles. Other paths are only
	 * logged.
	 */
	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		boolean[] $jacocoInit = $jacocoInit();
		Log.d("V1", "getPath received: " + messageEvent.getPath());
		$jacocoInit[1221] = true;
		if (!messageEvent.getPath().equals("/start")) {
			$jacocoInit[1222] = true;
		} else {
			$jacocoInit[1223] = true;
			runOnUiThread(new Runnable() {
				private static transient boolean[] $jacocoData;

				{
					boolean[] $jacocoInit = $jacocoInit();
					$jacocoInit[0] = true;
				}

				@Override
				public void run() {
					boolean[] $jacocoInit = $jacocoInit();
					CaptureVideo3.access$4802(CaptureVideo3.this, true);
					$jacocoInit[1] = true;
					CaptureVideo3.access$2300(CaptureVideo3.this).performClick();
					$jacocoInit[2] = true;
				}

				private static boolean[] $jacocoInit() {
					boolean[] zArr = $jacocoData;
					if (zArr == null) {
						zArr = Offline.getProbes(-4147042311380290381L, "com/v1/v1golf2/library/CaptureVideo3$31", 3);
						$jacocoData = zArr;
					}
					return zArr;
				}
			});
			$jacocoInit[1224] = true;
		}
		$jacocoInit[1225] = true;
	}

	/**
	 * Turns a JPEG frame into a 100×100 JPEG for the watch, rotated by mOrientation_out with the
	 * same 1/4/other mapping as rotateThumb. Returns null when the bytes cannot be decoded.
	 */
	byte[] resizeImage(byte[] data) {
		boolean[] $jacocoInit = $jacocoInit();
		Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (decoded != null) {
			$jacocoInit[1226] = true;
			Bitmap scaled = Bitmap.createScaledBitmap(decoded, 100, 100, true);
			// Code 0 sends the scaled image unrotated.
			if (mOrientation_out != 0) {
				$jacocoInit[1227] = true;
				int width = scaled.getWidth();
				$jacocoInit[1228] = true;
				int height = scaled.getHeight();
				$jacocoInit[1229] = true;
				Matrix matrix = new Matrix();
				int orientation = mOrientation_out;
				if (orientation == 1) {
					$jacocoInit[1230] = true;
					matrix.postRotate(90.0f);
					$jacocoInit[1231] = true;
				} else if (orientation == 4) {
					$jacocoInit[1232] = true;
					matrix.postRotate(180.0f);
					$jacocoInit[1233] = true;
				} else {
					matrix.postRotate(270.0f);
					$jacocoInit[1234] = true;
				}
				Bitmap rotated = Bitmap.createBitmap(scaled, 0, 0, width, height, matrix, true);
				$jacocoInit[1235] = true;
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				$jacocoInit[1236] = true;
				rotated.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
				$jacocoInit[1237] = true;
				byte[] byteArray = byteArrayOutputStream.toByteArray();
				$jacocoInit[1238] = true;
				return byteArray;
			}
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			$jacocoInit[1239] = true;
			scaled.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
			$jacocoInit[1240] = true;
			byte[] byteArray = byteArrayOutputStream.toByteArray();
			$jacocoInit[1241] = true;
			return byteArray;
		}
		$jacocoInit[1242] = true;
		return null;
	}

    /**
     * Maps sensor angles to orientation codes and overlay rotations. It is enabled in onResume,
     * disabled during recording and in onPause.
     */
    private class MyOrientationEventListener extends OrientationEventListener {
        public MyOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // We keep the last known orientation. So if the user first orient
            // the camera then point the camera to floor or sky, we still have
            // the correct orientation.
            if (orientation == ORIENTATION_UNKNOWN) return;
            // Unknown readings (flat device) are skipped, so the last known orientation stays.
            mOrientation = roundOrientation(orientation);

            int originalOrientation = mOrientation;
            int mDisplayRotation = getDisplayRotation(CaptureVideo3.this);
            // On the product matched by this check, the rounded angle is shifted by 180 degrees
            // before the mapping below.
            if (Build.PRODUCT.contains("bullhead")) {
                switch (originalOrientation) {
                    case 0:
                        originalOrientation = 180;
                        break;
                    case 90:
                        originalOrientation = 270;
                        break;
                    case 180:
                        originalOrientation = 0;
                        break;
                    case 270:
                        originalOrientation = 90;
                }
            }

            // The mOrientation_out tables depend on display rotation (from getDisplayRotation) and
            // camera id. Example: display 90, back camera, angle 90 → code 4. Display 0, front
            // camera, angle 270 → code 1.
            if(mDisplayRotation == 90) {
                if(mCameraId == 1){
                    if(originalOrientation == 0) mOrientation_out = 2;
                    else if(originalOrientation == 90) mOrientation_out = 4;
                    else if(originalOrientation == 180) mOrientation_out = 1;
                    else if(originalOrientation == 270) mOrientation_out = 0;
                }else {
                    if(originalOrientation == 0) mOrientation_out = 1;
                    else if(originalOrientation == 90) mOrientation_out = 4;
                    else if(originalOrientation == 180) mOrientation_out = 2;
                    else if(originalOrientation == 270) mOrientation_out = 0;
                }

                // mOrientation is reduced to a code here. The previous mOrientationCompensation of
                // 180 gives 4; otherwise, with display rotation 90, angle 0 gives 1 and anything
                // else 0. The other branch below uses the reverse mapping.
                if(mOrientationCompensation == 180) mOrientation = 4;
                else {
                    if (mOrientation == 0) mOrientation = 1;
                    else mOrientation = 0;
                }
            }else {
                if(mCameraId == 1) {
                    if(originalOrientation == 0) mOrientation_out = 0;
                    else if(originalOrientation == 90) mOrientation_out = 2;
                    else if(originalOrientation == 180) mOrientation_out = 4;
                    else if(originalOrientation == 270) mOrientation_out = 1;
                }else {
                    if(originalOrientation == 0) mOrientation_out = 0;
                    else if(originalOrientation == 90) mOrientation_out = 1;
                    else if(originalOrientation == 180) mOrientation_out = 4;
                    else if(originalOrientation == 270) mOrientation_out = 2;
                }

                if(mOrientationCompensation == 180) mOrientation = 4;
                else {
                    if (mOrientation == 0) mOrientation = 0;
                    else mOrientation = 1;
                }
            }

            // Add-on layout only: the selector UI and buttons rotate to 0 between 60° and 300°,
            // and to 270 near the natural hold (≥330 or <30). Readings between those bands leave
            // them as they are.
            if(showSonyLayout) {
                if (60 < orientation && orientation < 300) {
                    // Device turned away from its natural orientation
                    if (mCapturingModeSelector != null) {
                        mCapturingModeSelector.setUiOrientation(2);
                    }
                    importBtn.setRotation(0);
                    if(frontBtn != null)
                        frontBtn.setRotation(0);
                    mThumbnailButton.setRotation(0);
                    timerBtn.setRotation(0);
                    if(guideBtn != null)
                        guideBtn.setRotation(0);
                } else if (330 <= orientation || orientation < 30) {
                    // Device near its natural orientation
                    if (mCapturingModeSelector != null) {
                        mCapturingModeSelector.setUiOrientation(1);
                    }
                    importBtn.setRotation(270);
                    if(frontBtn != null)
                        frontBtn.setRotation(270);
                    mThumbnailButton.setRotation(270);
                    timerBtn.setRotation(270);
                    if(guideBtn != null)
                        guideBtn.setRotation(270);
                }
            }

            // Calculate desired orientation relative to camera orientation to make
            // the image upright relative to the device orientation.
            if (Build.PRODUCT.contains("bullhead")) {
                // On the product matched above, the compensation is the raw rounded angle plus
                // display rotation.
                mOrientationCompensation = roundOrientation(orientation) - 0
                        + mDisplayRotation;
            } else if (mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Front camera: angle − 180 + display rotation. For example, 0 with display 90
                // gives −90, which handleGuideOrientation treats as portrait.
                mOrientationCompensation = originalOrientation - 180 + mDisplayRotation;
            } else {
                // Back camera: angle − camera display orientation + display rotation. For example,
                // 90 − 90 + 90 = 90.
                mOrientationCompensation = originalOrientation - getCameraDisplayOrientation(CaptureVideo3.this,
                        Camera.CameraInfo.CAMERA_FACING_BACK, mCameraDevice) + mDisplayRotation;
            }

            if(mMediaRecorderRecording) {
                // Hiding and re-showing before setOrientation makes the rotated overlay lay out
                // again at the new angle.
                mRecordingTimeRect.setVisibility(View.GONE);
                mRecordingTimeRect.setVisibility(View.VISIBLE);
                mRecordingTimeRect.setOrientation(mOrientationCompensation);
            }
            if(mTimerShowing) {
                mTimerTimeView.setVisibility(View.VISIBLE);
                mTimerTimeRect.setVisibility(View.GONE);
                mTimerTimeRect.setVisibility(View.VISIBLE);
                mTimerTimeRect.setOrientation(mOrientationCompensation);
            }
            // Standard layout only: visible tip and button labels are re-laid out at the new
            // angle, and the progress overlay is hidden and given the same angle for its next
            // appearance.
            if(!showSonyLayout) {
                if (mNoteRect.getVisibility() == View.VISIBLE) {
                    mNoteRect.setVisibility(View.GONE);
                    mNoteRect.setVisibility(View.VISIBLE);
                    mNoteRect.setOrientation(mOrientationCompensation);
                }
                if (mImportRect.getVisibility() == View.VISIBLE) {
                    mImportRect.setVisibility(View.GONE);
                    mImportRect.setVisibility(View.VISIBLE);
                    mImportRect.setOrientation(mOrientationCompensation);
                }
                if (mFrontRect.getVisibility() == View.VISIBLE) {
                    mFrontRect.setVisibility(View.GONE);
                    mFrontRect.setVisibility(View.VISIBLE);
                    mFrontRect.setOrientation(mOrientationCompensation);
                }
                if (mTimerBtnRect.getVisibility() == View.VISIBLE) {
                    mTimerBtnRect.setVisibility(View.GONE);
                    mTimerBtnRect.setVisibility(View.VISIBLE);
                    mTimerBtnRect.setOrientation(mOrientationCompensation);
                }
                if (mGuideRect.getVisibility() == View.VISIBLE) {
                    mGuideRect.setVisibility(View.GONE);
                    mGuideRect.setVisibility(View.VISIBLE);
                    mGuideRect.setOrientation(mOrientationCompensation);
                }
                mProgress.setVisibility(View.GONE);
                mProgress.setOrientation(mOrientationCompensation);
            }

            // Runs on every reading, so the visible guide switches between portrait and landscape
            // while the device turns.
            handleGuideOrientation();
        }
    }

	/**
	 * Writes the thumbnail of the captured video, stores the video in the library
	 * and returns the redirect code
	 */
    private class RedirectTask extends AsyncTask<String, Void, Integer> {
        /**
         * Saves the finished clip in the background: it writes the thumbnail, looks up the
         * "Captured" organize level, inserts the library row, and returns a redirect code. The
         * code is 1 with no argument, 3 for "2" and 2 for any other argument, or 0 when the insert
         * fails or deleteFlag is set.
         */
        private RedirectTask() {
        }

        @Override
        protected void onPreExecute() {
            // Lock the screen to landscape and show the progress indicator
            setRequestedOrientation(0);
            // The progress overlay takes the current overlay angle before it is shown.
            mProgress.setOrientation(mOrientationCompensation);
            mProgress.setVisibility(View.VISIBLE);
        }


		/**
		 * The arguments set only the redirect value; the same row is inserted in every case.
		 */
		protected Integer doInBackground(String... params) {
			boolean jac[] = $jacocoInit();
			SharedPreferences marshmallow_preferences_redirect = app_preferences;
			Integer downloaded_flag = 1;
			Integer swing_type = 2;
			Integer result = 0;
			Integer redirect;
			if (params.length <= 0) {
				jac[4] = true;
				redirect = downloaded_flag;
			} else {
				jac[5] = true;
				if (params[0].equals("2")) {
					jac[6] = true;
					redirect = 3;
					jac[7] = true;
				} else {
					jac[8] = true;
					redirect = swing_type;
				}
			}

			// Legacy clips get a thumbnail from ThumbnailUtils. FFmpeg clips get their first
			// grabbed frame scaled to 512×384. Either way a JPEG is written at quality 75, and
			// failures are only logged.
			if (marshmallow_preferences_redirect.getBoolean("legacy_capture", false)) {
				jac[9] = true;
				try {
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(CaptureVideo3.access$4100(CaptureVideo3.this), 1);
					jac[24] = true;
					bitmap.compress(Bitmap.CompressFormat.JPEG, 75,
							new FileOutputStream(new File(CaptureVideo3.access$4200(CaptureVideo3.this))));
					jac[25] = true;
					bitmap.recycle();
					jac[26] = true;
				} catch (OutOfMemoryError e) {
					jac[27] = true;
					Log.d("V1", "out of memory - capture thumb");
					jac[28] = true;
					e.printStackTrace();
					jac[29] = true;
				} catch (Exception e) {
					jac[30] = true;
					Log.d("V1", "other exception - capture thumb");
					jac[31] = true;
					e.printStackTrace();
					jac[32] = true;
				}
			} else {
				jac[10] = true;
				AndroidFrameConverter converter = new AndroidFrameConverter();
				jac[11] = true;
				FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(CaptureVideo3.access$4100(CaptureVideo3.this));
				jac[12] = true;
				grabber.setImageHeight(384);
				jac[13] = true;
				grabber.setImageWidth(512);
				try {
					jac[14] = true;
					grabber.start();
					jac[15] = true;
					Bitmap bitmap = converter.convert(grabber.grab());
					jac[16] = true;
					bitmap.compress(Bitmap.CompressFormat.JPEG, 75,
							new FileOutputStream(new File(CaptureVideo3.access$4200(CaptureVideo3.this))));
					jac[17] = true;
				} catch (Exception e) {
					jac[18] = true;
					e.printStackTrace();
					jac[19] = true;
				}
				try {
					// The grabber is released even when grabbing failed, since the try above
					// catches every exception before this point.
					grabber.release();
					jac[20] = true;
				} catch (FrameGrabber.Exception e) {
					jac[21] = true;
					e.printStackTrace();
					jac[22] = true;
				}
				jac[23] = true;
			}

			Date currentTime = new Date();
			jac[33] = true;
			// Saves the first two letters of the current language so the configuration can be set
			// back after the English lookup.
			String Language = Locale.getDefault().getLanguage().substring(0, 2).toLowerCase();
			jac[34] = true;
			// Read the labels in English to find the "Captured" entry
			Configuration lang_conf = getResources().getConfiguration();
			jac[35] = true;
			lang_conf.locale = new Locale("en");
			jac[36] = true;
			DisplayMetrics lang_display_metrics = new DisplayMetrics();
			jac[37] = true;
			getWindowManager().getDefaultDisplay().getMetrics(lang_display_metrics);
			jac[38] = true;
			// The label array is read through an English Resources instance, so "Captured" matches
			// whatever the user's language is.
			Resources res = new Resources(getAssets(), lang_display_metrics, lang_conf);
			jac[39] = true;
			String[] labels = res.getStringArray(R.array.labels);
			jac[40] = true;
			// Organize level = position of "Captured" + 1, or 0 if absent. Example: labels ["All",
			// "Captured"] give 2.
			int c = 0;
			int organize_level;
			while (true) {
				if (c > labels.length - 1) {
					jac[41] = true;
					organize_level = 0;
					break;
				}
				jac[42] = true;
				if (labels[c].equals("Captured")) {
					jac[43] = true;
					organize_level = c + 1;
					break;
				}
				c = c + 1;
				jac[44] = true;
			}

			// Restore the user's language
			Configuration lang_conf2 = getResources().getConfiguration();
			jac[45] = true;
			lang_conf2.locale = new Locale(Language);
			jac[46] = true;
			DisplayMetrics lang_display_metrics2 = new DisplayMetrics();
			jac[47] = true;
			getWindowManager().getDefaultDisplay().getMetrics(lang_display_metrics2);
			jac[48] = true;
			// Points the shared configuration back at the saved language by building a Resources
			// object that is not otherwise used.
			new Resources(getAssets(), lang_display_metrics2, lang_conf2);

			try {
				jac[49] = true;
				// The row uses the title for SwingID and for the Path with the matching extension,
				// a seconds-based Date, and pro academy IDs from preferences. StoreID gets 0
				// because result still holds its initial value here.
				ContentValues values = new ContentValues();
				jac[50] = true;
				values.put("SwingID", CaptureVideo3.access$4300(CaptureVideo3.this));
				jac[51] = true;
				if (marshmallow_preferences_redirect.getBoolean("legacy_capture", false)) {
					jac[52] = true;
					values.put("Path", CaptureVideo3.access$4300(CaptureVideo3.this) + ".3gp");
					jac[53] = true;
				} else {
					values.put("Path", CaptureVideo3.access$4300(CaptureVideo3.this) + ".mp4");
					jac[54] = true;
				}

				values.put("Description", getString(R.string.captured_video));
				jac[55] = true;
				values.put("StatusID", "0");
				jac[56] = true;
				values.put("Date", Long.valueOf(TimeUnit.SECONDS.convert(currentTime.getTime(), TimeUnit.MILLISECONDS)));
				jac[57] = true;
				if (Utils.isProApp(CaptureVideo3.this)) {
					jac[58] = true;
					values.put("AcademyID", marshmallow_preferences_redirect.getString("V1Pro_AcademyID", getString(R.string.default_academy)));
					jac[59] = true;
				} else {
					values.put("AcademyID", getString(R.string.default_academy));
					jac[60] = true;
				}

				values.put("Thumb", CaptureVideo3.access$4400(CaptureVideo3.this));
				jac[61] = true;
				values.put("DeleteFlag", false);
				jac[62] = true;
				values.put("Organize", organize_level);
				jac[63] = true;
				values.put("SwingType", swing_type);
				jac[64] = true;
				values.put("AccountID", "0");
				jac[65] = true;
				values.put("AccountID_ISA", "0");
				jac[66] = true;
				values.put("Downloaded_Flag", downloaded_flag);
				jac[67] = true;
				values.put("Orientation", CaptureVideo3.access$4500(CaptureVideo3.this));
				jac[68] = true;
				if (V1GolfLib.DEBUG_PRIME) {
					Log.d("V1", "mOrientation_out=" + CaptureVideo3.access$4500(CaptureVideo3.this));
					jac[70] = true;
				} else {
					jac[69] = true;
				}

				values.put("StoreID", result);
				jac[71] = true;
				boolean instructorSet = false;
				// Instructor fields are filled only when both a current student and a logged-in
				// ISA user are set; otherwise StudentID "0" and InstructorName "1" are written.
				if (marshmallow_preferences_redirect.getString("currentStudent_StudentID", "0").equals("0")) {
					jac[72] = true;
				} else {
					boolean ISA_Check = marshmallow_preferences_redirect.getString("LoggedInUser_ISA", "0").equals("0");
					if (!ISA_Check) {
						jac[74] = true;
						values.put("InstructorID", marshmallow_preferences_redirect.getString("LoggedInUser_ISA", "0"));
						jac[75] = true;
						values.put("StudentID", marshmallow_preferences_redirect.getString("currentStudent_StudentID", "0"));
						jac[76] = true;
						values.put("InstructorName", marshmallow_preferences_redirect.getString("FullName", ""));
						jac[77] = true;
						instructorSet = true;
					} else {
						jac[73] = true;
					}
				}

				if (!instructorSet) {
					values.put("StudentID", "0");
					jac[78] = true;
					values.put("InstructorName", "1");
					jac[79] = true;
				}

				// A nonzero orientation code rotates the thumbnail file before the row pointing to
				// it is inserted.
				if (CaptureVideo3.access$4500(CaptureVideo3.this) == 0) {
					jac[80] = true;
				} else {
					jac[81] = true;
					CaptureVideo3.access$4600(CaptureVideo3.this, CaptureVideo3.access$4500(CaptureVideo3.this));
					jac[82] = true;
				}

				// The insert goes to the app's library provider; any exception leaves result 0,
				// which onPostExecute treats as an error.
				getContentResolver().insert(Uri.parse("content://" + getPackageName() + ".library.db/create_video"), values);
				jac[83] = true;
				if (!CaptureVideo3.access$4700(CaptureVideo3.this)) {
					jac[84] = true;
					result = redirect;
				} else {
					jac[85] = true;
					jac[86] = true;
				}
				jac[87] = true;
			} catch (Exception e) {
				jac[88] = true;
				e.printStackTrace();
				jac[89] = true;
				jac[90] = true;
			}
			jac[91] = true;
			return result;
		}


	/**
	 * Hides the progress overlay and routes by code. 0 shows an error and goes back. 2, or a
	 * remote, range or bluetooth start other than 3, restarts capture. Everything else closes the
	 * camera and either offers the trim dialog or opens analysis directly.
	 */
	@Override protected void onPostExecute(Integer result) { 
		try{
			String extension = ".mp4";
			if(app_preferences.getBoolean("legacy_capture", false)){
				extension = ".3gp";
			}
		mProgress.setVisibility(View.GONE);

		if(result == 1 || result == 2 || result == 3){
		
		}else{
			Toast.makeText(getApplicationContext(),getString(R.string.capture_error4), Toast.LENGTH_LONG).show();
			onBackPressed();
			return;
		}

		// Restarting re-enables orientation and starts the preview. startPreview already builds a
		// recorder, and buildFFMPEG then replaces it with a fresh path.
		if(result == 2 ){
			mOrientationListener.enable();
			startPreview();
			buildFFMPEG();
			return;
		}else{
			if( (remoteStart || rangeMode || bluetoothStart) && result != 3 ){
				mOrientationListener.enable();
				startPreview();
				buildFFMPEG();

				// Range mode turns the countdown back on and clicks the shutter, so the next
				// countdown begins without user input.
				if(rangeMode){
					mTimerTimeView.setText("T - " + mTimerTime /1000);
					mTimerTimeView.setVisibility(View.VISIBLE);
					mTimerShowing = true;
					startBtn.performClick();
				}
				return;
			}
		}

		// Leaving capture: stop any recording that is still running, then release the camera
		// before another screen opens.
		finishRecorderAndCloseCamera();
		closeCamera();

		// Unless skipTrim or isSwingMode is set, a non-cancellable dialog offers Trim now, Trim
		// later, Record another, plus a custom send button from the inflated layout.
		if(!skipTrim && !isSwingMode){
			// let the user trim now, later, or record another video
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			// Snapshot taken before orientation is unlocked, so later rotations do not change the
			// value handed to the trim screens.
			orientationHolder = mOrientation;
			AlertDialog.Builder builder = new AlertDialog.Builder(CaptureVideo3.this);

			View theView = getLayoutInflater().inflate(R.layout.button_layout, null);
			builder.setView(theView);
			final String suffix = extension;
			builder.setMessage(getString(R.string.trim_header))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.trim_now),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					String toolSelect = app_preferences.getString("newTrim", "0");
					// The newTrim preference "2" opens AnalyzeActivity in trim mode (TrimFlag 1);
					// any other value opens TrimVideo. With rotationHint, TrimOrientation is one
					// more than the snapshot.
					if( toolSelect.equals("2") ){
					Intent i = new Intent(CaptureVideo3.this, AnalyzeActivity.class);
					i.putExtra("fromDash", getFromDash());
					i.putExtra("Encoded_Path", title + suffix);
					i.putExtra("swing_type", 2);
					i.putExtra("TrimFlag", 1);
						if( rotationHint ){
							i.putExtra("TrimOrientation", (orientationHolder+1));
						}else{
							i.putExtra("TrimOrientation", orientationHolder);
						}
							i.putExtra("desc", getString(R.string.captured_video));
						startActivity(i);
					}else{
						Intent intent = new Intent(CaptureVideo3.this, TrimVideo.class);
						intent.putExtra("fromDash", getFromDash());  
						intent.putExtra("Encoded_Path", title + suffix);
						intent.putExtra("swing_type", 2);
						intent.putExtra("desc", getString(R.string.captured_video));
						intent.putExtra("fromCapture", true);
						// Code 4 asks TrimVideo to flip the clip.
						if( mOrientation == 4){
							intent.putExtra("flipFlag", true);
						}
						intent.putExtra("rotationHint", rotationHint);
						startActivity(intent);
					}
				}
			})
			.setNeutralButton(getString(R.string.trim_later),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Trim later just finishes this screen, after bringing up the Dashboard and
					// broadcasting "kill" when the screen came from the dashboard and the
					// Dashboard is not already open.
					if( Dashboard.mainActivityIsOpen() ){
						// the dashboard is already open, only this screen closes
					}else if( getFromDash() ){
						Intent intent = new Intent(CaptureVideo3.this, Dashboard.class);
						startActivity(intent);
						Intent signPass = new Intent("kill");
						signPass.setType("text/plain");
						sendBroadcast(signPass);
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					}
					finish();
				}

			})
			.setNegativeButton(getString(R.string.trim_record_another),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Finishes this screen and launches a fresh one with clear-top/single-top
					// flags, carrying fromDash along.
					finish();
					Intent intent = new Intent(CaptureVideo3.this, CaptureVideo3.class);
					intent.putExtra("fromDash", getFromDash());
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			alert = builder.create();  

			// The custom button skips trimming: AnalyzeActivity gets the full range 0 to 1000 with
			// TrimFlag 2.
			Button sendastream = (Button) theView.findViewById(R.id.button1);
			sendastream.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v){
					alert.dismiss();
					Intent i = new Intent(CaptureVideo3.this, AnalyzeActivity.class);
					i.putExtra("fromDash", getFromDash());
					i.putExtra("Encoded_Path", title + suffix);
					i.putExtra("Trim_Start", (float) 0.0f);
					i.putExtra("Trim_Finish", (float) 1000f);
					i.putExtra("TrimFlag", 2);
					if( rotationHint ){
						i.putExtra("TrimOrientation", (orientationHolder+1));
					}else{
						i.putExtra("TrimOrientation", orientationHolder);
					}
					i.putExtra("swing_type", 2);
					i.putExtra("desc", getString(R.string.captured_video));
					startActivity(i);
				}
			});
			// Like the other dialogs, this one is not shown while finishing; that case is only
			// logged.
			if (!isFinishing()){
			    alert.show();
			}else{
				Log.d("V1", "reporting that it's finishing");
			}
		}else{
			// Without the dialog, analysis opens directly: TrimFlag 0 for swing mode, else 2, and
			// add-on launches are flagged.
			Intent i = new Intent(CaptureVideo3.this, AnalyzeActivity.class);
			i.putExtra("fromDash", getFromDash());
			i.putExtra("Encoded_Path", title + extension);
			i.putExtra("Trim_Start", (float) 0.0f);
			i.putExtra("Trim_Finish", (float) 1000f);
			if(isSwingMode){
				i.putExtra("TrimFlag", 0);
			}else{
				i.putExtra("TrimFlag", 2);
			}
			if( mCurrentModeName.equals("v1mode") ){
				i.putExtra("fromSonyCamApp", true);
			}
			// With rotationHint, codes 0 and 4 swap before being sent as TrimOrientation; code 1
			// is passed unchanged.
			if( rotationHint ){

				if(mOrientation == 4){
					mOrientation = 0;   //flip override
				}else if( mOrientation == 0){
					mOrientation = 4;  //override to flip image
				}
			}
			i.putExtra("TrimOrientation", mOrientation);
			i.putExtra("swing_type", 2);
			i.putExtra("desc", getString(R.string.captured_video));
			startActivity(i);
			CaptureVideo3.this.finish();
		}

		} catch(Exception e) {
	        e.printStackTrace();
	    }
		}
}

	/**
	 * Handles each buffered preview frame. While not recording, it sends a small JPEG to the watch
	 * at most about every 100 ms. While recording with FFmpeg, it writes the frame with a
	 * wall-clock timestamp. Every path hands the buffer back to the camera exactly once.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {

        if (mMediaRecorderRecording) {
            // No preview frames are sent to the watch while recording
        } else {
            if (watchConnected) {
                // Strictly more than 100 ms must pass since the last watch frame.
                if (System.currentTimeMillis() - timestamp > 100) {
                    timestamp = System.currentTimeMillis();
                    Camera.Parameters parameters = camera.getParameters();
                    int width = parameters.getPreviewSize().width;
                    int height = parameters.getPreviewSize().height;

                    // The raw frame is compressed at quality 50, shrunk to 100×100 by resizeImage
                    // and sent with method 3 on path "show". sendMessage blocks this thread while
                    // it waits for the node list.
                    YuvImage yuv = new YuvImage(data, parameters.getPreviewFormat(), width, height, null);

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    yuv.compressToJpeg(new Rect(0, 0, width, height), 50, out);

                    byte[] bytes = out.toByteArray();
                    bytes = resizeImage(bytes);
                    sendMessage(3, "show", bytes);
                }
            }
        }

		// Frames are recorded only while the recorder exists, the frame holder exists and
		// recording is active; otherwise only the buffer is returned.
		if (yuvIplimage != null && recorder != null && mMediaRecorderRecording) {
			((ByteBuffer)yuvIplimage.image[0].position(0)).put(data);

			try {
				// Microsecond timestamp since recorder start. Example: 1000 ms after startTime
				// gives 1000000. The timestamp is only moved forward, never back.
				long t = 1000 * (System.currentTimeMillis() - startTime);
				if (t > recorder.getTimestamp()) {
					recorder.setTimestamp(t);
				}
				if (recorder != null) {
					recorder.record(yuvIplimage);
				}
			} catch (FFmpegFrameRecorder.Exception e) {
				Log.v("V1",e.getMessage());
				e.printStackTrace();
                // On a record error the buffer is still returned before leaving, so the camera
                // keeps a full set of buffers.
                camera.addCallbackBuffer(data);
                return;
			} catch (Exception e) {
				Log.v("V1",e.getMessage());
				e.printStackTrace();
                camera.addCallbackBuffer(data);
                return;
			}
		}
		camera.addCallbackBuffer(data);
	}

    /**
     * Only the unknown-error code stops the recording; other MediaRecorder errors are just logged.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Log.e("V1", "MediaRecorder error. what="+what+". extra="+extra);
        if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
            stopVideoRecording();
        }
    }

    /**
     * Reaching the duration or file-size limit stops an active legacy recording through the normal
     * stop path.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            if (mMediaRecorderRecording) {
                onStopVideoRecording(true);
            }
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            if (mMediaRecorderRecording) {
                onStopVideoRecording(true);
            }
        }
    }
	
	/**
	 * When the add-on says the mode is finished, the selector closes, any recording stops and the
	 * activity finishes.
	 */
	private class MyOnModeFinishListener implements CapturingModeSelector.OnModeFinishListener {
		@Override
		public void onModeFinish() {
			mCapturingModeSelector.close();
			finishRecorderAndCloseCamera();
			finish();
		}
	}

    /**
     * Choosing a mode closes the selector, restores the controls and stores the new mode name,
     * which later back presses and showLayout read.
     */
    private class MyOnModeSelectListener implements CapturingModeSelector.OnModeSelectListener {
        private MyOnModeSelectListener() {
        }

        @Override
        public void onModeSelect(String modeName) {
            CaptureVideo3.access$300(CaptureVideo3.this).close();

            CaptureVideo3.access$3200(CaptureVideo3.this);

            CaptureVideo3.access$202(CaptureVideo3.this, modeName);
        }

    }
    /**
     * Dispatches the four message codes to the activity through a weak reference. If the activity
     * is gone, the call throws and the exception is swallowed.
     */
    private static class MainHandler extends Handler {
        private final WeakReference<CaptureVideo3> mTarget;

        MainHandler(CaptureVideo3 f) {
            super();
            mTarget = new WeakReference<CaptureVideo3>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            CaptureVideo3 target = mTarget.get();

            // Failures (e.g. the activity already collected) are ignored.
            switch (msg.what) {
                // Code 4 clears keep-screen-on, 5 ticks the recording clock, 6 re-enables the
                // shutter and 7 ticks the countdown. Other codes are ignored.
                case 4:
                    try {
                        target.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } catch (Exception e) {
                        return;
                    }
                    break;
                case 5:
                    try {
                        CaptureVideo3.access$2500(target);
                    } catch (Exception e) {
                        return;
                    }
                    break;
                case 6:
                    try {
                        CaptureVideo3.access$2300(target).setEnabled(true);
                    } catch (Exception e) {
                        return;
                    }
                    break;
                case 7:
                    try {
                        CaptureVideo3.access$2600(target);
                    } catch (Exception e) {
                        return;
                    }
                    break;
            }
        }
    }

    /**
     * Background looper thread on which the camera is opened, so the open happens off the UI
     * thread while the UI thread waits for it.
     */
    private class CameraHandlerThread extends HandlerThread {
        Handler mHandler = null;

        CameraHandlerThread() {
            super("CameraHandlerThread");
            // start() must come before getLooper(); getLooper waits until the new thread's looper
            // exists.
            start();
            mHandler = new Handler(getLooper());
        }

        /**
         * Synchronized because notify() requires holding this object's monitor.
         */
        synchronized void notifyCameraOpened() {
            notify();
        }

        /**
         * Posts closeCamera to the camera thread and then notifies, but does not wait for the
         * close itself.
         */
        void closeCamera2() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CaptureVideo3.access$1000(CaptureVideo3.this);
                    CameraHandlerThread.this.notifyCameraOpened();
                }
            });
        }

        // Posts the camera opening to the handler thread and blocks until it is done.
        synchronized void openCamera() {
            // The monitor is held from post to wait, and the runnable's notify needs that same
            // monitor. So the notify can only run after wait() has released it, and the wake-up
            // cannot happen before the wait begins.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CaptureVideo3.access$2800(CaptureVideo3.this);
                    CameraHandlerThread.this.notifyCameraOpened();
                }
            });
            try {
                // An interrupt ends the wait early, and the caller continues without knowing
                // whether the camera has opened.
                wait();
            } catch (InterruptedException ex) {
                Log.w("V1", "wait was interrupted");
            }
        }
    }

    /**
     * Camera error handler registered in startPreview. A dead camera server triggers empty-file
     * cleanup, closes the camera and finishes the activity; other errors are only logged.
     */
    public class CameraErrorCallback implements android.hardware.Camera.ErrorCallback {

        public CameraErrorCallback() {
        }

        @Override
        public void onError(int error, android.hardware.Camera camera) {
            Log.e("V1", "Got camera error callback. error=" + error);
            if (error == android.hardware.Camera.CAMERA_ERROR_SERVER_DIED) {
                CaptureVideo3.access$2400(CaptureVideo3.this);
                CaptureVideo3.access$1000(CaptureVideo3.this);
                // In this case the application must release the camera and instantiate a
                //  new one
                finish();
            }
        }
    }

	/**
	 * Loads the class's 1373 coverage flags from the agent on first use and caches them in
	 * $jacocoData.
	 */
	private static boolean[] $jacocoInit() {
		boolean[] probes = $jacocoData;
		if (probes == null) {
			probes = Offline.getProbes(3142553818930785212L, "com/v1/v1golf2/library/CaptureVideo3", 1373);
			$jacocoData = probes;
		}
		return probes;
	}
}
