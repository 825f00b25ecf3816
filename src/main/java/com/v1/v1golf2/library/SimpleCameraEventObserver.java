package com.v1.v1golf2.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Follows the camera's state through getEvent (long polling after the first call) and tells the listener,
 * on the main thread, of each change of the API list, camera status, shoot mode and storage.
 */
public class SimpleCameraEventObserver {

    /** Receives the camera's changes. */
    public interface ChangeListener {
        void onApiListModified(List<String> apis);

        void onCameraStatusChanged(String status);

        void onShootModeChanged(String shootMode);

        void onStorageIdChanged(String storageId);
    }

    /** A listener that ignores every change it does not override. */
    public static abstract class ChangeListenerTmpl implements ChangeListener {
        @Override
        public void onApiListModified(List<String> apis) {
        }

        @Override
        public void onCameraStatusChanged(String status) {
        }

        @Override
        public void onShootModeChanged(String shootMode) {
        }

        @Override
        public void onStorageIdChanged(String storageId) {
        }
    }

    private static final String TAG = SimpleCameraEventObserver.class.getSimpleName();

    private final Handler mUiHandler;
    private final SimpleRemoteApi mRemoteApi;
    private ChangeListener mListener;
    private boolean mWhileEventMonitoring = false;
    private boolean mIsActive = false;
    private volatile Object mEventToken;
    private String mCameraStatus;
    private String mShootMode;
    private String mStorageId;

    public SimpleCameraEventObserver(Context context, SimpleRemoteApi apiClient) {
        mUiHandler = new Handler(Looper.getMainLooper());
        mRemoteApi = apiClient;
    }

    public synchronized boolean start() {
        if (!mIsActive || mWhileEventMonitoring) {
            return false;
        }
        mWhileEventMonitoring = true;
        final Object token = new Object();
        mEventToken = token;
        new Thread() {
            @Override
            public void run() {
                boolean firstCall = true;
                while (mWhileEventMonitoring && mEventToken == token) {
                    try {
                        JSONObject replyJson = mRemoteApi.getEvent(!firstCall);
                        firstCall = false;
                        if (SimpleRemoteApi.isErrorReply(replyJson)) {
                            int code = replyJson.getJSONArray("error").getInt(0);
                            if (code == 40402) {
                                continue; // long polling timed out
                            }
                            Log.w(TAG, "getEvent error: " + code);
                            break;
                        }
                        read(replyJson.getJSONArray("result"));
                    } catch (IOException e) {
                        Log.w(TAG, "getEvent: " + e.getMessage());
                        break;
                    } catch (JSONException e) {
                        Log.w(TAG, "getEvent: JSON format error.");
                        break;
                    }
                }
                synchronized (SimpleCameraEventObserver.this) {
                    if (mEventToken == token) {
                        mWhileEventMonitoring = false;
                    }
                }
            }
        }.start();
        return true;
    }

    private void read(JSONArray result) throws JSONException {
        JSONObject apis = result.optJSONObject(0);
        if (apis != null) {
            final List<String> names = new ArrayList<String>();
            JSONArray list = apis.getJSONArray("names");
            for (int i = 0; i < list.length(); i++) {
                names.add(list.getString(i));
            }
            post(new Runnable() {
                public void run() {
                    mListener.onApiListModified(names);
                }
            });
        }
        JSONObject status = result.optJSONObject(1);
        final String cameraStatus = status == null ? null : status.getString("cameraStatus");
        if (cameraStatus != null && !cameraStatus.equals(mCameraStatus)) {
            mCameraStatus = cameraStatus;
            post(new Runnable() {
                public void run() {
                    mListener.onCameraStatusChanged(cameraStatus);
                }
            });
        }
        JSONArray storages = result.optJSONArray(10);
        final String storageId = storages == null || storages.length() == 0 ? null
                : storages.getJSONObject(0).getString("storageID");
        if (storageId != null && !storageId.equals(mStorageId)) {
            mStorageId = storageId;
            post(new Runnable() {
                public void run() {
                    mListener.onStorageIdChanged(storageId);
                }
            });
        }
        JSONObject mode = result.optJSONObject(21);
        final String shootMode = mode == null ? null : mode.getString("currentShootMode");
        if (shootMode != null && !shootMode.equals(mShootMode)) {
            mShootMode = shootMode;
            post(new Runnable() {
                public void run() {
                    mListener.onShootModeChanged(shootMode);
                }
            });
        }
    }

    private void post(final Runnable change) {
        mUiHandler.post(new Runnable() {
            public void run() {
                if (mListener != null) {
                    change.run();
                }
            }
        });
    }

    public void stop() {
        mWhileEventMonitoring = false;
    }

    public void release() {
        mWhileEventMonitoring = false;
        mIsActive = false;
    }

    public void activate() {
        mIsActive = true;
    }

    public void setEventChangeListener(ChangeListener listener) {
        mListener = listener;
    }

    public String getCameraStatus() {
        return mCameraStatus;
    }

    public String getShootMode() {
        return mShootMode;
    }

    public String getStorageId() {
        return mStorageId;
    }
}
