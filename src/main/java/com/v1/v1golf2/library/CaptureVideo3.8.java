package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Wearable;
import com.velnenor.camera.addon.capturingmode.CapturingModeSelector;
import com.v1.v1golf2.library.util.Utils;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class CaptureVideo3 extends BaseActivity_Plain implements
		MessageApi.MessageListener, SurfaceHolder.Callback,
		Camera.PreviewCallback, ShutterButton.OnShutterButtonListener,
		MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
	
	private static transient boolean[] $jacocoData;
	SharedPreferences app_preferences;
	private ProgressDialog dialog;
	private ShutterButton startBtn;
	private ImageButton frontBtn;
	private ImageButton mThumbnailButton;
	private ImageButton importBtn;
	private ImageButton thumbBtn;
	private TextView mRecordingTimeView;
	private ImageButton guideBtn;
	PackageManager pm;
	private View mWindow_Land,mWindow_Port;
	private LinearLayout mCaptureGuide_Port,mCaptureGuide_Land,mRightBar;
	private RotateNote mNoteRect;
	public boolean showSonyLayout;
	private CapturingModeSelector mCapturingModeSelector;
	private TextView mTimerTimeView;
	Cursor myCursor5;
	private long mRecordingStartTime;
	private boolean mTimerShowing;
	private boolean mRecordingTimeCountsDown;	
	private String mVideoFilename;
	private AlertDialog alert;
	private MyOrientationEventListener mOrientationListener;
	private String title;
	private String mThumbFilename;
	private String mThumbFilename_Path;
	private int mMaxVideoDurationInMs;
	private final Handler mHandler;
	private ImageButton timerBtn;
	private Boolean skipTrim,rangeMode,teachMode,remoteStart,bluetoothStart;
	private GoogleApiClient mGoogleApiClient;
	private boolean mMediaRecorderRecording;
	private SurfaceView mVideoPreview;
	private String mCurrentModeName;
	public boolean hideThumb;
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
		if (showSonyLayout) {
			$jacocoInit[901] = true;
		} else {
			$jacocoInit[902] = true;
			mRightBar.setVisibility(View.GONE);
			$jacocoInit[903] = true;
		}
		$jacocoInit[904] = true;
	}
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
	public static int roundOrientation(int orientation) {
		boolean[] $jacocoInit = $jacocoInit();
		int i = (orientation + 45) / 90 * 90 % 360;
		$jacocoInit[1000] = true;
		return i;
	}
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
		long next_update_delay = 1000L - delta % 1000L;
		long seconds;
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
}
