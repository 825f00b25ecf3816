package com.v1.v1golf2.library;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import com.google.android.gms.wearable.MessageApi;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

public class CaptureVideo3 extends BaseActivity_Plain
		implements MessageApi.MessageListener, SurfaceHolder.Callback, Camera.PreviewCallback,
		ShutterButton.OnShutterButtonListener, MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

	int i;
	
	private long timestamp;

	private volatile FFmpegFrameRecorder recorder;

	// Timer
	long startTime = 0;

	private boolean mMediaRecorderRecording = false;

	public boolean showSonyLayout;

	boolean watchConnected;

    private Frame yuvIplimage = null;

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
            mOrientation = roundOrientation(orientation);

            int originalOrientation = mOrientation;
            int mDisplayRotation = getDisplayRotation(CaptureVideo3.this);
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

            if(mDisplayRotation == 90) {
                if(mCameraFacing == 1){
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

                if(mOrientationCompensation == 180) mOrientation = 4;
                else {
                    if (mOrientation == 0) mOrientation = 1;
                    else mOrientation = 0;
                }
            }else {
                if(mCameraFacing == 1) {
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

            if(showSonyLayout) {
                if (60 < orientation && orientation < 300) {
                    // Device turned away from its natural orientation
                    if (mCapturingModeSelector != null) {
                        mCapturingModeSelector.setUiOrientation(2);
                    }
                    mFlashButton.setRotation(0);
                    if(mCameraSwitchButton != null)
                        mCameraSwitchButton.setRotation(0);
                    mSettingsButton.setRotation(0);
                    mTimerButton.setRotation(0);
                    if(mGridButton != null)
                        mGridButton.setRotation(0);
                } else if (330 <= orientation || orientation < 30) {
                    // Device near its natural orientation
                    if (mCapturingModeSelector != null) {
                        mCapturingModeSelector.setUiOrientation(1);
                    }
                    mFlashButton.setRotation(270);
                    if(mCameraSwitchButton != null)
                        mCameraSwitchButton.setRotation(270);
                    mSettingsButton.setRotation(270);
                    mTimerButton.setRotation(270);
                    if(mGridButton != null)
                        mGridButton.setRotation(270);
                }
            }

            // Calculate desired orientation relative to camera orientation to make
            // the image upright relative to the device orientation.
            if (Build.PRODUCT.contains("bullhead")) {
                mOrientationCompensation = roundOrientation(orientation) - 0
                        + mDisplayRotation;
            } else if (mFrontCamera) {
                mOrientationCompensation = originalOrientation - 180 + mDisplayRotation;
            } else {
                mOrientationCompensation = originalOrientation - getCameraDisplayOrientation(CaptureVideo3.this,
                        Camera.CameraInfo.CAMERA_FACING_BACK, mCamera) + mDisplayRotation;
            }

            if(mRecordingVisible) {
                mRotateRecordingTime.setVisibility(View.GONE);
                mRotateRecordingTime.setVisibility(View.VISIBLE);
                mRotateRecordingTime.setOrientation(mOrientationCompensation);
            }
            if(mTimerVisible) {
                mStatusText.setVisibility(View.VISIBLE);
                mRotateTimerTime.setVisibility(View.GONE);
                mRotateTimerTime.setVisibility(View.VISIBLE);
                mRotateTimerTime.setOrientation(mOrientationCompensation);
            }
            if(!showSonyLayout) {
                if (mRotateNote.getVisibility() == View.VISIBLE) {
                    mRotateNote.setVisibility(View.GONE);
                    mRotateNote.setVisibility(View.VISIBLE);
                    mRotateNote.setOrientation(mOrientationCompensation);
                }
                if (mRotateNoteFlash.getVisibility() == View.VISIBLE) {
                    mRotateNoteFlash.setVisibility(View.GONE);
                    mRotateNoteFlash.setVisibility(View.VISIBLE);
                    mRotateNoteFlash.setOrientation(mOrientationCompensation);
                }
                if (mRotateNoteSwitch.getVisibility() == View.VISIBLE) {
                    mRotateNoteSwitch.setVisibility(View.GONE);
                    mRotateNoteSwitch.setVisibility(View.VISIBLE);
                    mRotateNoteSwitch.setOrientation(mOrientationCompensation);
                }
                if (mRotateNoteTimer.getVisibility() == View.VISIBLE) {
                    mRotateNoteTimer.setVisibility(View.GONE);
                    mRotateNoteTimer.setVisibility(View.VISIBLE);
                    mRotateNoteTimer.setOrientation(mOrientationCompensation);
                }
                if (mRotateNoteGrid.getVisibility() == View.VISIBLE) {
                    mRotateNoteGrid.setVisibility(View.GONE);
                    mRotateNoteGrid.setVisibility(View.VISIBLE);
                    mRotateNoteGrid.setOrientation(mOrientationCompensation);
                }
                mRotateProgress.setVisibility(View.GONE);
                mRotateProgress.setOrientation(mOrientationCompensation);
            }

            refreshOrientationViews();
        }
    }

    private class RedirectTask extends AsyncTask<String, Void, Integer> {
        private RedirectTask() {
        }

        @Override
        protected void onPreExecute() {
            // Lock the screen to landscape and show the progress indicator
            setRequestedOrientation(0);
            mRotateProgress.setOrientation(mOrientationCompensation);
            mRotateProgress.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {

        if (mMediaRecorderRecording) {
            // No preview frames are sent to the watch while recording
        } else {
            if (watchConnected) {
                if (System.currentTimeMillis() - timestamp > 100) {
                    timestamp = System.currentTimeMillis();
                    Camera.Parameters parameters = camera.getParameters();
                    int width = parameters.getPreviewSize().width;
                    int height = parameters.getPreviewSize().height;

                    YuvImage yuv = new YuvImage(data, parameters.getPreviewFormat(), width, height, null);

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    yuv.compressToJpeg(new Rect(0, 0, width, height), 50, out);

                    byte[] bytes = out.toByteArray();
                    bytes = resizeImage(bytes);
                    sendMessage(3, "show", bytes);
                }
            }
        }

		if (yuvIplimage != null && recorder != null && mMediaRecorderRecording) {
			((ByteBuffer)yuvIplimage.image[0].position(0)).put(data);

			try {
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

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Log.e("V1", "MediaRecorder error. what="+what+". extra="+extra);
        if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
            stopVideoRecording();
        }
    }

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
}
