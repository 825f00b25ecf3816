/*
 * On movie stop, clears the capturing and app-trigger flags of the registered activity, which must
 * be a SonyCaptureVideo for the casts to succeed.
 */
package com.v1.v1golf2.library;

import android.app.Activity;

import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractStopMovieRecCallback;

public class SonyStopMovieCallbacks extends AbstractStopMovieRecCallback {

	private Activity myActivity;

	public void setActivity(Activity activity){
		this.myActivity = activity;
	}
	
	@Override
    public void handleStatus(int retStatus, String responseBody) {
		String message = "[" + retStatus + "," + responseBody + "]";
    }

	@Override
	public void returnCb(String arg0) {

		((SonyCaptureVideo)this.myActivity).isCapturing = false;
		((SonyCaptureVideo)this.myActivity).appTrigger = false;
	}

}
;
