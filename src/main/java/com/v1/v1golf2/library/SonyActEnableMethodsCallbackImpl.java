package com.v1.v1golf2.library;

import android.util.Log;

import com.draratro.mexi.orb.client.limitapi.v1_0.AbstractActEnableMethodsCallback;
import com.draratro.scalar.webapi.service.accesscontrol.v1_0.common.struct.DeveloperInfo;
import com.draratro.scalar.webapi.service.accesscontrol.v1_0.common.struct.DeveloperKey;

/**
 * First answer of accessControl.actEnableMethods: the camera's key; asks again with it to enable the methods.
 */
public class SonyActEnableMethodsCallbackImpl extends AbstractActEnableMethodsCallback {

	private SonyCaptureVideo myActivity;

	public void setActivity(SonyCaptureVideo activity) {
		this.myActivity = activity;
	}

	@Override
	public void handleStatus(int status, String message) {
		Log.d("V1", "actEnableMethods: [" + status + "," + message + "]");
	}

	@Override
	public void returnCb(DeveloperKey key) {
		DeveloperInfo developerInfo = new DeveloperInfo();
		developerInfo.developerID = "";
		developerInfo.developerName = "";
		developerInfo.methods = "";
		developerInfo.sg = key == null || key.dg == null ? "" : key.dg;
		myActivity.accessControlClient.actEnableMethods(developerInfo, myActivity.actEnableMethodsCallbackImpl_Enable);
	}
}
