package com.v1.v1golf2.library;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import com.google.android.gms.wearable.MessageApi;
import com.velnenor.camera.addon.capturingmode.CapturingModeSelector;
import java.lang.ref.WeakReference;

public class CaptureVideo3 extends  BaseActivity_Plain implements MessageApi.MessageListener,SurfaceHolder.Callback, Camera.PreviewCallback, ShutterButton.OnShutterButtonListener, MediaRecorder.OnErrorListener,MediaRecorder.OnInfoListener{
    int i;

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

    private class CameraHandlerThread extends HandlerThread {
        Handler mHandler = null;

        CameraHandlerThread() {
            super("CameraHandlerThread");
            start();
            mHandler = new Handler(getLooper());
        }

        synchronized void notifyCameraOpened() {
            notify();
        }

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
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    CaptureVideo3.access$2800(CaptureVideo3.this);
                    CameraHandlerThread.this.notifyCameraOpened();
                }
            });
            try {
                wait();
            } catch (InterruptedException ex) {
                Log.w("V1", "wait was interrupted");
            }
        }
    }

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

}
