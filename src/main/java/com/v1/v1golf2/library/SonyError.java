/*
 * Shows a non-cancelable alert after a camera connection fails, with its message and buttons
 * chosen by the "from" extra. First, if a "last_wifi" network id was passed, that network is
 * re-enabled and wifi reconnects. The positive button leads to capture or import screens,
 * depending on SDK level and the "override_native_capture" preference. For from 4 or 5, a connect
 * button runs DiscoverWiFi, which turns wifi on, waits, then opens the GoPro or Sony connect
 * screen. onDestroy dismisses the alert and cancels that task, and onStart/onStop bracket a Flurry
 * session.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import java.net.URL;

public class SonyError extends Activity {

	private DiscoverWiFi DiscoverWiFi;
	private int last_wifi = -1;
	private ProgressDialog dialog;
	Dialog sony_error;
	int from;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlurryAgent.onPageView();
		
		// Get passed in data
		Bundle data = getIntent().getExtras();
		// A missing "from" defaults to 2, which selects the capture error message below.
		from = data.getInt("from", 2);
		
		// Previous wifi connection
		last_wifi = data.getInt("last_wifi", -1);
		
		// -1 is the sentinel for no saved network; passing true to enableNetwork also disables the
		// other configured networks so the device rejoins this one.
		if(last_wifi != -1){
		
			// Reenable connection
			WifiManager WifiMainManage = (WifiManager) getSystemService(Context.WIFI_SERVICE);      
			WifiMainManage.enableNetwork(last_wifi, true);
			WifiMainManage.reconnect();
		}
		
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(SonyError.this)
		.setTitle(getString(R.string.sony_connect_error))
		.setCancelable(false)
		.setPositiveButton(getString(R.string.sony_connect_useV1), 
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SonyError.this);
        		
        		// Pre-Froyo devices, or users who set the override, choose between capture and
        		// import; everyone else goes straight to CaptureVideo3.
        		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO || prefs.getBoolean("override_native_capture", false)){
        		
        		CharSequence[] items = new CharSequence[]{getString(R.string.capture), getString(R.string.importer)};
        		
        		AlertDialog.Builder builder = new AlertDialog.Builder(SonyError.this);
				builder.setTitle(getString(R.string.capture_method));
				
				// Cancel
				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
	        	    public void onClick(DialogInterface dialog, int id) {
	        	        dialog.cancel();
	        	        finish();
	        	    }
	        	});
				
				// Capture
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SonyError.this);
						dialog.dismiss();
				        
						Intent intent;
						// Import video
						if(item == 1){
							intent = new Intent(SonyError.this, V1Importer.class);
						}else{
							
							// Capture video
							if(Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO || prefs.getBoolean("override_native_capture", false)){
								intent = new Intent(SonyError.this, CaptureVideo2.class);
							}else{
								Toast.makeText(getApplicationContext(), getString(R.string.touch_to_focus), Toast.LENGTH_LONG).show();

								intent = new Intent(SonyError.this, CaptureVideo3.class);
							}
						}
						startActivity(intent);
						finish();
					}
				});
        		AlertDialog alert = builder.create();
        	
					try{
						
						// The check skips showing the chooser once the activity is closing,
						// because showing a dialog on a finishing activity can throw; any
						// exception is swallowed.
						if(!isFinishing()){
							alert.show();
						}
					}catch(Exception e){}
        		}else{
        			Intent intent = new Intent(SonyError.this, CaptureVideo3.class);
            		startActivity(intent);
            		finish();	
        		}
        		
            }
        });
		
		// Any from value other than 4 or 5 gets a single OK button that just closes the screen.
		if(from != 4 && from != 5){
		alertDialog.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				finish();
				
			}
		});
		}
		
		if(from == 4 || from == 5){
		alertDialog.setNegativeButton(R.string.connect2, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
				try{
				DiscoverWiFi = new DiscoverWiFi();
				// The thread pool executor lets the task run alongside other AsyncTasks instead of
				// queuing behind them; the empty URL array is passed because doInBackground never
				// reads its arguments.
				DiscoverWiFi.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL[0]);
				}catch(Exception e){}
				
			}
		});
		}
		
		if(from == 4 || from == 5){
		alertDialog.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				finish();
				
			}
		});
		}
		
		// Values 4 and 5 share one message, and any value not listed, such as 1, gets the import
		// message.
		if(from == 2){
			alertDialog.setMessage(getString(R.string.sony_connect_error_capture));
		}else if(from == 3){
			alertDialog.setMessage(getString(R.string.sony_connect_error2));
		}else if(from == 4){
			alertDialog.setMessage(getString(R.string.sony_connect_error3));
		}else if(from == 5){
			alertDialog.setMessage(getString(R.string.sony_connect_error3));
		}else{
			alertDialog.setMessage(getString(R.string.sony_connect_error_import));
		}
		
		sony_error = alertDialog.create();
		try{			
			sony_error.show();
		}catch(Exception e){}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Dismissing here stops the dialog's window from outliving the destroyed activity.
		if(sony_error != null && sony_error.isShowing()){
		try{
			sony_error.dismiss();
		}catch(Exception e){}
		}
		
		// cancel(true) interrupts a sleeping doInBackground, and a cancelled task skips
		// onPostExecute.
		if(DiscoverWiFi != null){
			DiscoverWiFi.cancel(true);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back finishes the activity; every other key returns false, leaving it unhandled.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        finish();
	        return super.onKeyDown(keyCode, event);
	    }else{
	    	return false;
	    }
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);

	}
	
	/*
	 * Connect to wifi
	 */
	private class DiscoverWiFi extends AsyncTask<URL, Void, Boolean> {
		@Override
		protected void onPreExecute(){
			// The field keeps the progress dialog so onPostExecute can dismiss it. Cancelling it
			// finishes the activity, and onDestroy then cancels this task.
			dialog = new ProgressDialog(SonyError.this);
    		dialog.setMessage(getString(R.string.sony_connect_wifi));
    		dialog.setCancelable(true);
    		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    	        
				public void onCancel(DialogInterface arg0) {
    	        	finish();
    	        }
    	    });
    		
    		try{
    			dialog.show();
    		}catch(Exception e){
    			e.printStackTrace();
    		}
		}
		
		/**
		 * Polls once a second until wifi reports enabled, then waits a fixed 7.5 seconds for a
		 * connection. An interrupt while polling returns early. The result is always null and is
		 * never read.
		 */
		protected Boolean doInBackground(URL... urls) {
			WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
			wifiManager.setWifiEnabled(true);
			
			// Enabling wifi
			while(wifiManager.isWifiEnabled() == false){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return null;
				}
			}
			
			// Wait for the wifi connection
			try {
				Thread.sleep(7500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			return null;
		}

		protected void onPostExecute(Boolean result) {
			
			Intent intent;
			// from 5 opens the GoPro connection; from 4 is the only other value that reaches here,
			// and it opens the Sony camera connection.
			if(from == 5){
				// Capture using gopro
				intent = new Intent(SonyError.this, GoProConnectActivity.class);
			}else{
				// Connect to Sony camera
				intent = new Intent(SonyError.this, SonyConnectCamera_New.class);
			}
			startActivity(intent);
			dialog.dismiss();
			finish();	
		}
	}
}
