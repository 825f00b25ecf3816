/*
 * Handles the camera's available movie qualities: returnCb writes the quality array into the
 * SonyCaptureVideo passed to setActivity, so setActivity must be called first.
 */
package com.v1.v1golf2.library;

import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractGetAvailableMovieQualityCallback;

public class SonyGetAvailableMovieQualityCallbacks extends AbstractGetAvailableMovieQualityCallback {
	
	// Values
	private SonyCaptureVideo myActivity;
	
	// Errors
	@Override
	public void handleStatus(int statusCode, String errorString) {
        
    }
	
	public void setActivity(SonyCaptureVideo activity){
		myActivity = activity;
	}
	
	// Results
	@Override
	public void returnCb(String current, String[] movieQualities) {
        myActivity.movieQualities = movieQualities;
	}
	
}
