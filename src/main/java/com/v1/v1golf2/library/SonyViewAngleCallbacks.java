/*
 * Handles the set-view-angle result without acting on it: both callbacks have empty bodies, so
 * neither the status nor the returned value has any effect.
 */
package com.v1.v1golf2.library;

import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractSetViewAngleCallback;

public class SonyViewAngleCallbacks extends AbstractSetViewAngleCallback {

	private SonyCaptureVideo myActivity;

	@Override
	public void handleStatus(int retStatus, String responseBody) {
	}

	@Override
	public void returnCb(int version) {
	}

	public void setActivity(SonyCaptureVideo activity){
		this.myActivity = activity;
	}

}
;
