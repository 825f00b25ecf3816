/*
 * Forwards a set-camera-function result to flipCamera on the activity given to setActivity, which
 * must be called before returnCb runs.
 */
package com.v1.v1golf2.library;

import android.app.Activity;

import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractSetCameraFunctionCallback;

public class SonySetCameraFunctionCallbacks extends AbstractSetCameraFunctionCallback {


	private Activity myActivity;

	@Override
	public void handleStatus(int retStatus, String responseBody) {
	}

	@Override
	public void returnCb(int version) {

		// Any activity that is not a SonyCaptureVideo is cast to SonyContentActivity, so only
		// those two types can be registered.
		if(myActivity instanceof SonyCaptureVideo) {
			((SonyCaptureVideo) myActivity).flipCamera();
		}else{
			((SonyContentActivity) myActivity).flipCamera();
		}

	}

	public void setActivity(Activity activity){
		this.myActivity = activity;
	}

}
;
