package com.v1.v1golf2.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import com.v1.analyzecore.TestVideos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CaptureVideo3Test {
	File video;

	/**
	 * The host's camera (a back camera, its camcorder profile, a preview surface) and the MediaRecorder capture
	 * (legacy_capture); the flash notice is turned off in CaptureSettings. The record button starts and stops a
	 * recording that the test writes as a real 2-second movie, and the screen's redirect runs.
	 */
	private CaptureVideo3 capture(boolean skipTrim) throws Exception {
		StorageManager.initDirectories(RuntimeEnvironment.getApplication());
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("legacy_capture", true).putBoolean("skiptrim", skipTrim).commit();
		CaptureSettings settings = Robolectric.buildActivity(CaptureSettings.class).setup().get();
		((CheckBoxPreference) settings.findPreference("capturenotify")).setChecked(false);
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_HIGH,
				MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 30, 640, 480, MediaRecorder.AudioEncoder.AAC, 64000, 44100, 1));

		CaptureVideo3 screen = Robolectric.buildActivity(CaptureVideo3.class).setup().get();
		Surface surface = new Surface(new SurfaceTexture(0));
		screen.surfaceChanged(new ShadowSurfaceView.FakeSurfaceHolder() {
			public Surface getSurface() {
				return surface;
			}
		}, 0, 640, 480);
		View record = screen.findViewById(R.id.bgnBtn);
		record.performClick();
		video = new File(shadowOf((MediaRecorder) ReflectionHelpers.getField(screen, "mMediaRecorder")).getOutputPath());
		TestVideos.make(video, 20, 32, 16);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		record.performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null && shadowOf(screen).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		return screen;
	}

	/** The swing is stored as a captured video; "trim now" opens TrimVideo, which reads the recorded movie. */
	@Test
	public void capturesASwingAndTrimsIt() throws Exception {
		CaptureVideo3 screen = capture(false);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		Intent trim = shadowOf(screen).getNextStartedActivity();
		assertEquals(TrimVideo.class.getName(), trim.getComponent().getClassName());
		assertEquals(video.getName(), trim.getStringExtra("Encoded_Path"));
		Cursor stored = screen.getContentResolver().query(Uri.parse("content://com.v1.v1golf2.library.db/fetch_swing_path/" + video.getName()), null, null, null, null);
		assertTrue(stored.moveToFirst());
		assertEquals(2, stored.getInt(stored.getColumnIndexOrThrow("SwingType")));
		TrimVideo trimScreen = Robolectric.buildActivity(TrimVideo.class, trim).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(" 2.000", ((TextView) trimScreen.findViewById(R.id.end_time)).getText().toString());
	}

	/** With the "skip trim" setting the captured swing goes straight to the analyzer, untrimmed. */
	@Test
	public void skipTrimGoesStraightToAnalysis() throws Exception {
		CaptureVideo3 screen = capture(true);

		Intent analyze = shadowOf(screen).getNextStartedActivity();
		assertEquals(AnalyzeActivity.class.getName(), analyze.getComponent().getClassName());
		assertEquals(video.getName(), analyze.getStringExtra("Encoded_Path"));
		assertEquals(2, analyze.getIntExtra("TrimFlag", 0));
		assertTrue(screen.isFinishing());
	}
}
