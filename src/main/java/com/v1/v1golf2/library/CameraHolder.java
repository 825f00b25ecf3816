package com.v1.v1golf2.library;

import android.hardware.Camera;

/** Holds the one camera the app has open. */
public class CameraHolder {
	private static CameraHolder sHolder;
	private Camera mCamera;

	public static synchronized CameraHolder instance() {
		if (sHolder == null) {
			sHolder = new CameraHolder();
		}
		return sHolder;
	}

	public synchronized Camera open(int cameraId) {
		if (mCamera != null) {
			mCamera.release();
		}
		mCamera = Camera.open(cameraId);
		return mCamera;
	}

	public synchronized void release() {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}
}
