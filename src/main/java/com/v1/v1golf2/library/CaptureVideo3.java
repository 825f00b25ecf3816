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

public class CaptureVideo3 extends BaseActivity_Plain implements
		MessageApi.MessageListener, SurfaceHolder.Callback,
		Camera.PreviewCallback, ShutterButton.OnShutterButtonListener,
		MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
private static transient boolean[] $jacocoData;

	private static final String TAG = "V1";
	int i;

	public static final String MODE1_NAME = "v1mode";
	public static final String MODE2_NAME = "native_v1mode";
	private String mCurrentModeName;
	
	boolean watchConnected;
	private int mCameraId;
	private SurfaceView mVideoPreview;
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
	public static final List<String> sonyAddOnLayoutPhones;
	public boolean showSonyLayout;
	public boolean hideThumb;
    
	private Camera mCameraDevice;
	private CamcorderProfile mProfile;
	private final CameraErrorCallback mErrorCallback;
	boolean mPreviewing;
	private SurfaceHolder mSurfaceHolder;
	private MediaRecorder mMediaRecorder;
	private boolean mMediaRecorderRecording;
	private GoogleApiClient mGoogleApiClient;
    
	private RotateRecordingTime mRecordingTimeRect;
	private RotateTimerTime mTimerTimeRect;
	private RotateNote mFrontRect, mImportRect, mGuideRect, mTimerBtnRect, mNoteRect;
	private TextView mRecordingTimeView;
	private TextView mTimerTimeView;
	Chronometer mChronometer;
    
	private boolean mTimerShowing, mTimerCounting;
	private int mTimerTime;
	private boolean mGuideShowing;
    
	private static final int CLEAR_SCREEN_DELAY = 4;
	private final Handler mHandler = new MainHandler(this);
    
	private RotateAnimation mFlipAnimation;

	boolean mPausing = false;
	private ProgressDialog dialog;
	private AlertDialog alert;

	private boolean mRecordingTimeCountsDown = false;
	private boolean mTimerTimeCountsDown= false;
	
	private ImageButton mThumbnailButton;
	private RotateProgress mProgress;

    //  9category			변수 
	private static final long SHUTTER_BUTTON_TIMEOUT = 500L; // 500ms
	private static final long LOW_STORAGE_THRESHOLD = 1024 * 100;

	private long mRecordingStartTime;
	
	// The video file that the hardware camera is about to record into
	// (or is recording into.)
	private String mVideoFilename;
	// The video file that has already been recorded, and that is being
	// examined by the user.
	private String mCurrentVideoFilename;
    private int mMaxVideoDurationInMs;

	private static final int UPDATE_RECORD_TIME = 5;
	private static final int UPDATE_TIMER_TIME = 7;
	private static final int ENABLE_SHUTTER_BUTTON = 6;

	private static final int SCREEN_DELAY = 2 * 60 * 1000;

	private CameraHandlerThread mThread;
	File outFile, outFile2;
	// video recording variables
	private volatile FFmpegFrameRecorder recorder;
	private int frameRate;
	private int imageHeight, imageWidth;
	private static int NUMBER_OF_BUFFERS = 3;
	private Frame yuvIplimage = null;
	long startTime = 0;
	private String title;
	
	PackageManager pm;

	// equipment state variables
	private V1GolfLib application;
	Camera.Size mPreviewSize;
	Camera.Size mVideoSize;
	Camera.Parameters mParameters;

    private Boolean deleteFlag = false;
	private Boolean flashNotify = true;
	private Boolean isAutoFocus = false; 	
	private Boolean skipTrim = false;
	private Boolean rememberTimer = false;
	private Boolean rangeMode = false;
	private Boolean hittingMode = false, pitchingMode = false;
	private Boolean rotationHint = false;
	private Boolean teachMode = true;
	private Boolean remoteStart = false;
	private Boolean bluetoothStart = false;
	
	private static final String MODE_OFF = "off";
	private static final String MODE_ON = "on";
	private static final String MODE_TORCH = "torch";
	private static final String MODE_AUTO = "auto";
	// sharedpreference file variables ------------------------------
	SharedPreferences app_preferences;
	SharedPreferences.Editor editor;
	Boolean current_PaidFlag ;
	Camera.AutoFocusCallback autoFocusCallback;
	Camera.AutoFocusCallback myAutoFocusCallback;
	Cursor myCursor5;

	private int mOrientation = -1;
	private int mOrientation_out = -1;
	private int mOrientationCompensation = -1;
	private int orientationHolder;
	private MyOrientationEventListener mOrientationListener;
	
	//node variables
	private Node mWearableNode;
	private long timestamp = 0;
	private String mThumbFilename, mThumbFilename_Path;

	static {
		boolean[] zs = $jacocoInit();
		sonyAddOnLayoutPhones = Collections
		.unmodifiableList(new CaptureVideo3Closure());
		zs[1372] = true;
	}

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
		
		autoFocusCallback = new Camera.AutoFocusCallback() {
			public void onAutoFocus(boolean success, Camera camera) {
						mHandler.sendEmptyMessageDelayed(
								ENABLE_SHUTTER_BUTTON,
								SHUTTER_BUTTON_TIMEOUT);
			}
		};
		zs[15] = true;
		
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
}
