package com.v1.v1golf2.library;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.velnenor.camera.addon.capturingmode.CapturingModeSelector;
import java.util.List;
import java.util.concurrent.Executor;
import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class CaptureVideo3 extends BaseActivity_Plain
        implements MessageApi.MessageListener,
        SurfaceHolder.Callback,
        Camera.PreviewCallback,
        ShutterButton.OnShutterButtonListener,
        MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener {
    private static transient boolean[] $jacocoData;
    SharedPreferences app_preferences;
    SharedPreferences.Editor editor;
    Camera.Size mPreviewSize;
    int i;
    private GoogleApiClient mGoogleApiClient;
    private Node mWearableNode;
    private boolean mTimerShowing;
    boolean mPausing;
    private int mOrientationCompensation;
    private Camera mCameraDevice;
    private int mCameraId;
    private SurfaceView mVideoPreview;
    private ImageButton mThumbnailButton;
    private ImageButton thumbBtn;
    private TextView mTimerTimeView;
    private int mTimerTime;
    private int mMaxVideoDurationInMs;
    private Boolean rememberTimer;
    private Boolean rangeMode;
    private Boolean hittingMode;
    private Boolean pitchingMode;
    private Boolean flashNotify;
    public boolean showSonyLayout;
    public boolean hideThumb;
    private CapturingModeSelector mCapturingModeSelector;
    private ViewGroup modeSelectorContainer;
    private MyOrientationEventListener mOrientationListener;
    private String mCurrentModeName;
    private CameraHandlerThread mThread;

    /**
     * Size the video to allow for different aspect ratios
     */
    private void setVideoSize() {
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

    final void sendMessage(int method, String message, byte[] data) {
        boolean[] $jacocoInit = $jacocoInit();

        try {
            if (mGoogleApiClient != null) {
                NodeApi nodeApi = Wearable.NodeApi;
                GoogleApiClient googleApiClient = mGoogleApiClient;
                $jacocoInit[234] = true;
                NodeApi.GetConnectedNodesResult result = nodeApi.getConnectedNodes(googleApiClient).await();
                $jacocoInit[235] = true;
                List<Node> nodes = result.getNodes();
                $jacocoInit[236] = true;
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
            CaptureVideo3Closure18 closure = new CaptureVideo3Closure18(this);
            Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
            Void[] params = new Void[0];
            $jacocoInit[262] = true;
            closure.executeOnExecutor(executor, params);
            $jacocoInit[263] = true;
        }
        $jacocoInit[264] = true;
    }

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

    private void oldOpenCamera() {
        boolean[] $jacocoInit = $jacocoInit();
        try {
            Log.d("V1", "open camera " + mCameraId);
            $jacocoInit[277] = true;
            mCameraDevice = CameraUtil.openCamera(this, mCameraId);
            $jacocoInit[278] = true;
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

    private void newOpenCamera() {
        boolean[] $jacocoInit = $jacocoInit();
        if (mThread != null) {
            $jacocoInit[287] = true;
        } else {
            $jacocoInit[288] = true;
            mThread = new CameraHandlerThread();
            $jacocoInit[289] = true;
        }
        synchronized (mThread) {
            $jacocoInit[290] = true;
            mThread.openCamera();
        }
        $jacocoInit[292] = true;
    }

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

    @Override 
    public boolean onTrackballEvent(MotionEvent event) {
        $jacocoInit()[312] = true;
        return true;
    }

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
            try {
                $jacocoInit[330] = true;
                Class.forName("com.velnenor.camera.addon.capturingmode.CapturingModeSelector");
                $jacocoInit[331] = true;
                mCapturingModeSelector = new CapturingModeSelector(this, modeSelectorContainer);
                $jacocoInit[332] = true;
                mCapturingModeSelector.setOnModeSelectListener(new MyOnModeSelectListener(null));
                $jacocoInit[333] = true;
                mCapturingModeSelector.setOnModeFinishListener(new MyOnModeFinishListener(null));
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
}
