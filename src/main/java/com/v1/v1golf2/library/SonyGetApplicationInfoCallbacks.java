/*
 * Handles the result of a camera's application-info request. Errors are only logged, and a result
 * is logged and then routed to the activity set through setActivity, which must be called before
 * the result arrives.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.util.Log;

import com.draratro.mexi.orb.client.ifinterfaces.v1_0.AbstractGetApplicationInfoCallback;

public class SonyGetApplicationInfoCallbacks extends AbstractGetApplicationInfoCallback {
	
	// Values
	private Activity myActivity;
	
	public void setActivity(Activity activity){
		myActivity = activity;
	}
	
	// Errors
	@Override
	public void handleStatus(int statusCode, String errorString) {
		String text = "[" + statusCode + "," + errorString + "]";
		Log.d("V1", text);
	}
	
	// Results
	@Override
	public void returnCb(String applicationName, String applicationVersion){  
        String text = "[" + applicationName + "," + applicationVersion + "]";
        Log.d("V1", text);
        
        // Connection success
		if(myActivity instanceof SonyConnectCamera){
        	// Only the exact version string "1.0.0" selects the V1 setup; any other version
        	// selects V2.
        	if(applicationVersion.equals("1.0.0")){
        		((SonyConnectCamera) myActivity).setUpSony_V1();
        	}else{
        		((SonyConnectCamera) myActivity).setUpSony_V2();
        	}
        }else if(myActivity instanceof SonyCaptureVideo){
        	if(applicationVersion.equals("1.0.0")){
        		((SonyCaptureVideo) myActivity).setUpSony_V1();
        	}else{
        		((SonyCaptureVideo) myActivity).setUpSony_V2();
        	}
        }else{
			((SonyContentActivity) myActivity).setUpDisconnect();
		}
        
    }
}
