package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaActionSound;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.wearable.MessageApi;
import com.v1.v1golf2.library.util.Utils;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacpp.Loader;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class CaptureVideo3 extends BaseActivity_Plain implements MessageApi.MessageListener, SurfaceHolder.Callback,
        Camera.PreviewCallback, ShutterButton.OnShutterButtonListener,
        MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    private static transient boolean[] $jacocoData;

  SharedPreferences app_preferences;
  SharedPreferences.Editor editor;


    private AlertDialog alert;

    private static int NUMBER_OF_BUFFERS;

    private int mTimerTime;
    private String mCurrentVideoFilename;
    private TextView mRecordingTimeView;
    private TextView mTimerTimeView;
    private long mRecordingStartTime;

    private boolean mTimerShowing;
    private boolean mTimerCounting;
    private boolean mTimerTimeCountsDown;


    private MediaRecorder mMediaRecorder;
    boolean watchConnected;

    private String mVideoFilename;
    private boolean mMediaRecorderRecording;
    private SurfaceHolder mSurfaceHolder;

    private Camera mCameraDevice;


    int i;

    private int imageWidth;
    private int imageHeight;
    private Boolean flashNotify;



    boolean mPreviewing ;
     Camera.Size mPreviewSize;

    private final CameraErrorCallback mErrorCallback;
    private CameraHandlerThread mThread;
    Camera.AutoFocusCallback myAutoFocusCallback;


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
                try {
                    $jacocoInit[526] = true;
                    mCameraDevice.stopPreview();
                    $jacocoInit[527] = true;
                } catch (Exception e) {
                    $jacocoInit[528] = true;
                }
            }
            mPreviewing = false;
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
            boolean mediarecorderbased = false;
            if (mCameraDevice == null) {
                $jacocoInit[541] = true;
            } else {
                $jacocoInit[542] = true;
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
                    parameters.setPreviewFormat(17);
                    $jacocoInit[548] = true;
                    parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                    $jacocoInit[549] = true;
                    for (int i = 0; i < NUMBER_OF_BUFFERS; i++) {
                        int size = mPreviewSize.width * mPreviewSize.height;
                        $jacocoInit[551] = true;
                        byte[] buffer = new byte[((ImageFormat.getBitsPerPixel(17) * size) / 8)];
                        $jacocoInit[552] = true;
                        mCameraDevice.addCallbackBuffer(buffer);
                        $jacocoInit[553] = true;
                    }
                    $jacocoInit[550] = true;
                    try {
                        mCameraDevice.setParameters(parameters);
                        $jacocoInit[554] = true;
                    } catch (Exception e2) {
                        $jacocoInit[555] = true;
                        mediarecorderbased = true;
                    }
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
                        mCameraDevice.setPreviewDisplay(mSurfaceHolder);
                        $jacocoInit[565] = true;
                        mCameraDevice.setPreviewCallbackWithBuffer(this);
                        $jacocoInit[566] = true;
                        mCameraDevice.setErrorCallback(this.mErrorCallback);
                        $jacocoInit[567] = true;
                        mCameraDevice.startPreview();
                        mPreviewing = true;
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
                this.mCameraDevice.setErrorCallback(null);
                $jacocoInit[623] = true;
                this.mCameraDevice.setPreviewCallback(null);
                $jacocoInit[624] = true;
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
        this.mPreviewing = false;
        $jacocoInit[629] = true;
        this.mThread.interrupt();
        this.mThread = null;
        $jacocoInit[630] = true;
    }



    private void onStopVideoRecording(boolean valid) {
        boolean[] $jacocoInit = $jacocoInit();
        stopVideoRecordingAndGetThumbnail();
        $jacocoInit[631] = true;
    }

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
        if (!this.mMediaRecorderRecording) {
            $jacocoInit[641] = true;
        } else {
            $jacocoInit[642] = true;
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


}
