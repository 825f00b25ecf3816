/*
 * When movie recording starts, marks the registered SonyCaptureVideo as capturing and starts its
 * timer only if the app triggered the recording.
 */
package com.v1.v1golf2.library;

import android.app.Activity;

import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractStartMovieRecCallback;

public class SonyStartMovieCallbacks extends AbstractStartMovieRecCallback {

	private Activity myActivity;
	
	
	public void setActivity(Activity activity){
		this.myActivity = activity;
	}
	
	@Override
    public void handleStatus(int retStatus, String responseBody) {
		String message = "[" + retStatus + "," + responseBody + "]";
    }

	@Override
	public void returnCb(int arg0) {

		((SonyCaptureVideo)this.myActivity).isCapturing = true;

		// appTrigger is cleared after this check, so each app trigger starts the timer at most
		// once.
		if(((SonyCaptureVideo)this.myActivity).appTrigger)
			((SonyCaptureVideo)this.myActivity).startTimer();

		((SonyCaptureVideo)this.myActivity).appTrigger = false;

	}

}
;
