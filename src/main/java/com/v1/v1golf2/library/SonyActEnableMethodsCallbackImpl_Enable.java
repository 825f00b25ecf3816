package com.v1.v1golf2.library;

import android.util.Log;

import com.draratro.mexi.orb.client.limitapi.v1_0.AbstractActEnableMethodsCallback;
import com.draratro.scalar.webapi.service.accesscontrol.v1_0.common.struct.DeveloperKey;

/**
 * Second answer of accessControl.actEnableMethods: the methods are enabled, the capture screen goes on.
 */
public class SonyActEnableMethodsCallbackImpl_Enable extends AbstractActEnableMethodsCallback {

	private SonyCaptureVideo myActivity;

	public void setActivity(SonyCaptureVideo activity) {
		this.myActivity = activity;
	}

	@Override
	public void handleStatus(int status, String message) {
		Log.d("V1", "actEnableMethods enable: [" + status + "," + message + "]");
	}

	@Override
	public void returnCb(DeveloperKey key) {
		myActivity.goodToGo();
	}
}
