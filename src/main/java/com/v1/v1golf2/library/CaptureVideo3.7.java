package com.v1.v1golf2.library;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.wearable.MessageApi;
import java.io.File;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameRecorder;

public class CaptureVideo3 extends BaseActivity_Plain implements
    MessageApi.MessageListener,
    SurfaceHolder.Callback,
        Camera.PreviewCallback,
        ShutterButton.OnShutterButtonListener,
        MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener {

    private long mRecordingStartTime;
    private CamcorderProfile mProfile;
    private SurfaceHolder mSurfaceHolder;
    private TextView mRecordingTimeView;
    private RotateRecordingTime mRecordingTimeRect;
    private RotateNote mNoteRect;
    private String mVideoFilename;
    /**
     * Used to detect motion to automatically adjust the icon rotation
     */
    private MyOrientationEventListener mOrientationListener;
    private int mMaxVideoDurationInMs;
    private ImageButton mThumbnailButton;
    public boolean showSonyLayout;
    private ImageButton thumbBtn;
    private ImageButton guideBtn;
    private ImageButton frontBtn;
    private ImageButton importBtn;
    private ImageButton timerBtn;
    private Boolean rotationHint;
    private Camera mCameraDevice;
    Camera.Size mPreviewSize;
    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;

    private MediaRecorder mMediaRecorder;

    // The width of the frame data
    private int imageWidth;

    // The height of the frame data
    private int imageHeight;

    boolean mPreviewing;

    private int mOrientationCompensation;

    /** FFmpeg */
    private Frame yuvIplimage = null;
    private volatile FFmpegFrameRecorder recorder;

    // Whether the MediaRecorder is recording
    private boolean mMediaRecorderRecording;

    long startTime = 0;

    private void buildFFMPEG() {
		createVideoPath();
		PackageManager pm = getPackageManager();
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
			if (yuvIplimage == null) {
				yuvIplimage = new Frame(imageWidth, imageHeight, Frame.DEPTH_UBYTE, 2);
			}

			Log.i("V1", "imageWidth: " + imageWidth);
			Log.i("V1", "imageHeight: " + imageHeight);
			Log.i("V1", "ffmpeg_url: " + mVideoFilename);

			recorder = new FFmpegFrameRecorder(mVideoFilename, imageWidth, imageHeight, 0);
			recorder.setFormat("mp4");
			recorder.setVideoCodec(12);
			recorder.setVideoOption("preset", "ultrafast");

			recorder.setVideoBitrate(12 * 1024 * 1024);  // 12 mbps

			recorder.setGopSize(1);

			// frame rate taken from the upper end of the preview fps range
			int[] fps = new int[2];
			mCameraDevice.getParameters().getPreviewFpsRange(fps);
			recorder.setFrameRate(fps[1] / 1000);
		}
    }

    private void setPreviewDisplay(SurfaceHolder holder) {
		try {
			mCameraDevice.setPreviewDisplay(holder);
		} catch (Exception ex) {
			ex.printStackTrace();
			closeCamera();
		}
	}

    private void initializeRecorder() {
		if (mCameraDevice == null) {
			return;
		}
		if (mSurfaceHolder != null) {
			try {
				mCameraDevice.unlock();
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e("V1", "Could not UNLOCK. ", ex);
			}
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setCamera(mCameraDevice);

			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

			if (Build.MODEL.equals("SM-T310")) {
				// device-specific fixed recording settings
				mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				mMediaRecorder.setVideoSize(1280, 720);
				mMediaRecorder.setVideoEncoder(3);
				mMediaRecorder.setVideoFrameRate(30);
				mMediaRecorder.setVideoEncodingBitRate(10000000);
			} else if (Build.VERSION.SDK_INT >= 11) {
				try {
					if (Build.VERSION.SDK_INT < 18) {
						mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					}

					mMediaRecorder.setProfile(mProfile);

					if (mProfile.videoFrameRate > 30) {
						mMediaRecorder.setVideoFrameRate(30);
					}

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

			mMediaRecorder.setMaxDuration(mMaxVideoDurationInMs);

			createVideoPath();
			mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
			mMediaRecorder.setOutputFile(mVideoFilename);

			PackageManager pm = getPackageManager();

			try {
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
				mMediaRecorder.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				releaseMediaRecorder();
				Log.e("V1", "unmount error. ", e);

				Toast.makeText(getApplicationContext(), getString(R.string.capture_record_retry), Toast.LENGTH_LONG).show();
			}

			try {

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

		closeCamera();
		if (mMediaRecorder != null) {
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
		frontBtn.setVisibility(View.GONE);
		importBtn.setVisibility(View.GONE);
		timerBtn.setVisibility(View.GONE);
		mNoteRect.setVisibility(View.GONE);

		if (showSonyLayout) {
			mThumbnailButton.setVisibility(View.GONE);
			if (thumbBtn != null) thumbBtn.setVisibility(View.GONE);
		}

		pauseAudioPlayback();

		if (mOrientationListener != null) mOrientationListener.disable();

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
			mRecordingStartTime = SystemClock.uptimeMillis();
			mRecordingTimeRect.setOrientation(mOrientationCompensation);
			mRecordingTimeView.setText("");
			mRecordingTimeView.setVisibility(View.VISIBLE);
			updateRecordingTime();

			keepScreenOn();
		} else {
			// FFmpegFrameRecorder approach
			try {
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

	private void cleanupEmptyFile() {

		if (mVideoFilename != null) {
			File f = new File(mVideoFilename);

			// delete the output file only when nothing was written to it
			if (f.length() == 0 && f.delete()) {
				mVideoFilename = null;
			}
		}
	}
}
