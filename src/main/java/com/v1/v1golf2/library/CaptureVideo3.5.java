package com.v1.v1golf2.library;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageButton;
import com.google.android.gms.wearable.MessageApi;
import com.velnenor.camera.addon.capturingmode.CapturingModeSelector;
import java.util.Iterator;
import java.util.List;
import org.bytedeco.javacv.FFmpegFrameRecorder;

@SuppressWarnings("deprecation")
public class CaptureVideo3 extends BaseActivity_Plain implements MessageApi.MessageListener, SurfaceHolder.Callback,
        Camera.PreviewCallback, ShutterButton.OnShutterButtonListener, MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener {

    // Hardware
    private Camera mCameraDevice;
    private CapturingModeSelector mCapturingModeSelector;

    private Boolean bluetoothStart;
    boolean mPausing;

    // Layout
    private ImageButton mThumbnailButton;

    // Recording
    private boolean mMediaRecorderRecording;
    private CamcorderProfile mProfile;

    // Strings
    private String mCurrentModeName;

    // Others
    private int mOrientationCompensation;
    private SurfaceHolder mSurfaceHolder;
    int i;

    // Timer
    private boolean mTimerCounting;

    // FFmpeg
    private volatile FFmpegFrameRecorder recorder;

    // Listeners
    private MyOrientationEventListener mOrientationListener;

    private ShutterButton startBtn;

    @Override
    protected void onPause() {
        boolean[] $jacocoData = $jacocoInit();
        super.onPause();
        mPausing = true;
        $jacocoData[350] = true;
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
        deleteNotification();
        $jacocoData[366] = true;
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
        if (mPausing) {
            $jacocoData[372] = true;
            return;
        }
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
        if (mPausing) {
            $jacocoData[391] = true;
            return true;
        }
        Log.d("V1", "onKeyDown - " + keyCode);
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
                hideLayout();
                $jacocoData[420] = true;
            }
        } else if (keyCode != 23) {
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
        boolean onKeyDown = super.onKeyDown(keyCode, event);
        $jacocoData[429] = true;
        return onKeyDown;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean[] $jacocoData = $jacocoInit();
        Log.d("V1", "onKeyUp - " + keyCode);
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

    public void surfaceCreated(SurfaceHolder holder) {
        boolean[] $jacocoData = $jacocoInit();
        $jacocoData[434] = true;
    }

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

        mSurfaceHolder = holder;

        if (mPausing) {
            $jacocoData[441] = true;
            // Paused: don't start the preview again.
            return;
        }
        setVideoSize();
        $jacocoData[442] = true;
        startPreview();
        $jacocoData[443] = true;

    }

    private void setFPS(Boolean useFpsRange) {
        boolean[] $jacocoData = $jacocoInit();
        Camera.Parameters parameters = mCameraDevice.getParameters();
        $jacocoData[444] = true;
        if (useFpsRange) {
            $jacocoData[445] = true;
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
                if (fpsStr2[1] == 30000) {
                    fpsLow = fpsStr2[0];
                    fpsHigh = fpsStr2[1];
                    $jacocoData[455] = true;
                } else if (fpsStr2[0] <= 30000) {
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
            parameters.setPreviewFrameRate(30);
            $jacocoData[467] = true;
        }
        mCameraDevice.setParameters(parameters);
        $jacocoData[468] = true;
    }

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

    Camera.Parameters mParameters;
    Camera.Size mPreviewSize;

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
        mCameraDevice.setParameters(mParameters);
        $jacocoData[522] = true;
    }
}
