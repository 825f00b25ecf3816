/*
 * Passes the live-view URL from the start-live-view result to the registered SonyCaptureVideo,
 * which starts the preview with it and then starts polling.
 */
package com.v1.v1golf2.library;

import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractStartLiveviewCallback;

public class SonyStartLiveviewCallbacksImpl extends AbstractStartLiveviewCallback {

	private SonyCaptureVideo myActivity;

	@Override
	public void handleStatus(int retStatus, String responseBody) {
		String message = "[" + retStatus + "," + responseBody + "]";
	}

	@Override
	public void returnCb(String liveviewURL) {
		// Requires setActivity to have been called before this result arrives.
		myActivity.startPreview(liveviewURL);
		myActivity.startPolling();
	}

	public void setActivity(SonyCaptureVideo activity){
		this.myActivity = activity;
	}

}
;
