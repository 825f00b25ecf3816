/*
 * Answers every broadcast it receives with a short toast.
 */
package com.v1.v1golf2.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MediaReceiver2 extends BroadcastReceiver {
	private V1GolfLib application;

	
    // ******************************************************************************
	@Override
	 public void onReceive(Context context, Intent intent) {
		
		// The toast text is fixed, so each broadcast shows the same message whatever its action or
		// extras.
		Toast.makeText(context, "BUTTON PRESSED!", Toast.LENGTH_SHORT).show();

    }
}
