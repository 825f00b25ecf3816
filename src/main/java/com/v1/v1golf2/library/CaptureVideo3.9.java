package com.v1.v1golf2.library;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import org.jacoco.agent.rt.internal_28bab1d.Offline;

@SuppressWarnings("deprecation")
public class CaptureVideo3 extends BaseActivity_Plain implements MessageApi.MessageListener, SurfaceHolder.Callback, Camera.PreviewCallback, ShutterButton.OnShutterButtonListener, MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener{
	private static transient boolean[] $jacocoData;
	SharedPreferences.Editor editor;
	private View mWindow_Port;
	private View mWindow_Land;
	private LinearLayout mCaptureGuide_Land;
	private LinearLayout mCaptureGuide_Port;
	private int mOrientationCompensation;
	private int mOrientation_out;
	public boolean showSonyLayout = false;
	private TextView mTimerTimeView;
	private long mRecordingStartTime;
	private Camera mCameraDevice;
	private ShutterButton startBtn;
	private boolean mTimerTimeCountsDown = false;
	private int mTimerTime;
	private Boolean remoteStart;
	private boolean mTimerShowing = false;
	private boolean mTimerCounting = false;
	private Boolean rememberTimer;
	private boolean mMediaRecorderRecording = false;
	private String mThumbFilename;
	private boolean mGuideShowing;
	private final Handler mHandler;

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

	@Override
	public void onShutterButtonClick(ShutterButton shutterButton) {
		boolean[] $jacocoInit = $jacocoInit();
		if (shutterButton.getId() != R.id.bgnBtn) {
			$jacocoInit[1088] = true;
		} else {
			if (mTimerCounting) {
				$jacocoInit[1089] = true;
				updateRecordingIndicator(true);
				$jacocoInit[1090] = true;
				stopVideoRecording();
				$jacocoInit[1091] = true;
				if (!remoteStart) {
					$jacocoInit[1092] = true;
				} else {
					$jacocoInit[1093] = true;
					CaptureVideo3Closure27 closure = new CaptureVideo3Closure27(this);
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
					CaptureVideo3Closure28 closure = new CaptureVideo3Closure28(this);
					$jacocoInit[1100] = true;
					closure.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					$jacocoInit[1101] = true;
				}
			} else {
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
				try {
					startVideoRecording();
					$jacocoInit[1107] = true;
					if (!remoteStart) {
						$jacocoInit[1108] = true;
					} else {
						$jacocoInit[1109] = true;
						CaptureVideo3Closure29 closure = new CaptureVideo3Closure29(this);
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
			startBtn.setEnabled(false);
			$jacocoInit[1119] = true;
			mHandler.sendEmptyMessageDelayed(6, 500);
			$jacocoInit[1120] = true;
		}
		$jacocoInit[1121] = true;
	}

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

	@Override
	public void onShutterButtonFocus(ShutterButton shutterButton, boolean pressed) {
		$jacocoInit()[1126] = true;
	}

	private void resetScreenOn() {
		boolean[] $jacocoInit = $jacocoInit();
		mHandler.removeMessages(4);
		$jacocoInit[1127] = true;
		getWindow().clearFlags(128);
		$jacocoInit[1128] = true;
	}

	private void keepScreenOnAwhile() {
		boolean[] $jacocoInit = $jacocoInit();
		mHandler.removeMessages(4);
		$jacocoInit[1129] = true;
		getWindow().addFlags(128);
		$jacocoInit[1130] = true;
		mHandler.sendEmptyMessageDelayed(4, 120000);
		$jacocoInit[1131] = true;
	}

	@SuppressWarnings("unused")
	private void keepScreenOn() {
		boolean[] $jacocoInit = $jacocoInit();
		mHandler.removeMessages(4);
		$jacocoInit[1132] = true;
		getWindow().addFlags(128);
		$jacocoInit[1133] = true;
	}

	private void pauseAudioPlayback() {
		boolean[] $jacocoInit = $jacocoInit();
		Intent intent = new Intent("com.android.music.musicservicecommand");
		$jacocoInit[1134] = true;
		intent.putExtra("command", "pause");
		$jacocoInit[1135] = true;
		sendBroadcast(intent);
		$jacocoInit[1136] = true;
	}

	private Camera.Size getOptimalSize(List<Camera.Size> sizes, int width, int height) {
		boolean[] $jacocoInit = $jacocoInit();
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

	byte[] resizeImage(byte[] data) {
		boolean[] $jacocoInit = $jacocoInit();
		Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (decoded != null) {
			$jacocoInit[1226] = true;
			Bitmap scaled = Bitmap.createScaledBitmap(decoded, 100, 100, true);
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
}
