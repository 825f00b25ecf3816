/*
 * Logs the action of each broadcast it receives under the "V1" tag and does nothing else with the
 * intent.
 */
package com.v1.v1golf2.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MediaReceiver extends BroadcastReceiver {
	

	
    // ******************************************************************************
	@Override
	 public void onReceive(Context context, Intent intent) {
        // getAction may return null for an intent with no action, and the log line then shows the
        // text "null".
        String action = intent.getAction();
        
        Log.d("V1","media receiver - "+action);

    }
}
