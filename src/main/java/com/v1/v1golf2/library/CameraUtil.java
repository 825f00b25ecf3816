package com.v1.v1golf2.library;

import android.app.Activity;
import android.hardware.Camera;

/** Camera helpers of the capture screen. */
public class CameraUtil {

	public static Camera openCamera(Activity activity, int cameraId) {
		return CameraHolder.instance().open(cameraId);
	}
}
