/*
 * Shows a cancelable connecting dialog while it looks for a device whose manufacturer string
 * contains "Sony". It then opens SonyContentActivity with the URLs it was launched with, or
 * SonyError if no such device turns up. onCreate reads the launch extras and starts
 * DiscoverContent, whose onPreExecute starts SonyDLNAService and registers DeviceSearchReceiver
 * for the NEW_DEVICES_FOUND broadcast. doInBackground checks devices already held by
 * SonyDeviceData before asking the service to search, and when a search is started the receiver
 * decides the outcome. onDestroy cancels the task, unregisters the receiver, stops the service and
 * dismisses the dialog.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.net.URL;

import org.cybergarage.upnp.Device;

public class SonyNetworkActivity extends Activity {
	
	/**
	 * Copied from the launch extras and passed on unchanged to SonyContentActivity; these stay
	 * null when the launch intent has no extras.
	 */
	private String DLNA_URL;
	private String WebAPI_URL;

	private ProgressDialog dialog;
	/**
	 * Kept so onDestroy can cancel the discovery task.
	 */
	private DiscoverContent DiscoverContent;
	/**
	 * Built in onPreExecute to start SonyDLNAService, and reused in onDestroy to stop it.
	 */
	Intent serviceIntent;
	/**
	 * Set only when doInBackground finds a Sony device among the cached ones; while false, a
	 * search is requested from the service.
	 */
	Boolean foundFlag = false;
	/**
	 * Stays -1 only when the launch intent has no extras, and only then is it left out of the
	 * SonyContentActivity intent.
	 */
	private int last_wifi = -1;
	private String base_url = "";
	
	/**
	 * Action names built in onCreate by adding a suffix to the package name, so package "a.b"
	 * gives "a.b.SEARCH_DEVICES".
	 */
	public String BIND_SERVICE; 
	public String GET_ITEM_LIST;
	public String RESET_STACK;
	public String SEARCH_DEVICES;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		String nameSpace = this.getPackageName();
		BIND_SERVICE = nameSpace + ".BIND_SERVICE";
		GET_ITEM_LIST = nameSpace + ".GET_ITEM_LIST";
		RESET_STACK = nameSpace + ".RESET_STACK";
		SEARCH_DEVICES = nameSpace + ".SEARCH_DEVICES";
		/*
		 * Get intent's extra data
		 */
		Bundle extras = getIntent().getExtras();
		// Without extras, every field keeps its default: last_wifi -1, base_url empty, and both
		// URLs null.
		if (extras != null) {
			last_wifi = extras.getInt("last_wifi");
			base_url = extras.getString("base_url");
			WebAPI_URL = extras.getString("WebAPI_URL");
			DLNA_URL = extras.getString("DLNA_URL");
		}
		
		// Any exception from creating or starting the task is swallowed, so the activity then
		// shows no dialog and runs no search.
		try {
			DiscoverContent = new DiscoverContent();
			// The thread pool executor runs this task alongside other AsyncTasks instead of
			// queuing it behind them on the serial executor.
			DiscoverContent.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
			
		}
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        if (null != DiscoverContent) {
	        try {
	        	// cancel(true) interrupts the worker thread, which can cut short the two-second
	        	// sleep in doInBackground.
	        	DiscoverContent.cancel(true);
			} catch (Exception e) {
			}
        }
        
        // One try wraps every teardown step, so an exception from any step skips the steps after
        // it.
        try {
	        String nameSpace = this.getPackageName();
	        
	        unregisterReceiver(receiver);
	        stopService(new Intent(nameSpace + ".SEARCH_DEVICES"));
	        stopService(serviceIntent);
	        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
        }
    }
    
    private class DiscoverContent extends AsyncTask<URL, Integer, Boolean> {
    	@Override
    	protected void onPreExecute() {
    		// Everything here runs on the UI thread before doInBackground, so the dialog, the
    		// service and the receiver all exist before any search is requested.
    		dialog = new ProgressDialog(SonyNetworkActivity.this);
			dialog.setMessage(getString(R.string.sony_connect_connecting));
			dialog.setCancelable(true);
			
			// Cancelling the dialog finishes the activity, and onDestroy then tears down the task
			// and the service.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					SonyNetworkActivity.this.finish();
				}
			});
			
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			/*
			 *  Start service.
			 */
			serviceIntent = new Intent();
	   	 	serviceIntent.setClass(SonyNetworkActivity.this, SonyDLNAService.class);
	        startService(serviceIntent);   
	        Log.d("V1", "start service 1 / base_url = " + base_url);
	        
	        String nameSpace = SonyNetworkActivity.this.getPackageName();
			/*
			 *  Register receiver.
			 */
			receiver = new DeviceSearchReceiver();
			// Registered before the background step, so a NEW_DEVICES_FOUND broadcast sent in
			// reply to a search started in doInBackground reaches the receiver.
			registerReceiver(receiver, new IntentFilter(nameSpace + ".NEW_DEVICES_FOUND"));
    	}
    	
    	@Override
    	protected Boolean doInBackground(URL... Urls){
    		/*
             *  Wait for service starts up.
             */
            try {
    		    // A fixed two-second pause gives the service time to start before the device data
    		    // is read or a search is requested.
    		    Thread.sleep(2000);
            } catch (InterruptedException e) {
    		    e.printStackTrace();
            }
            
            String nameSpace = SonyNetworkActivity.this.getPackageName();
    		
    		// An already selected device is checked before the device list is scanned.
    		Device device = SonyDeviceData.getInstance().getSelectedDevice();
            if (device != null) {
            	// The manufacturer is matched by substring, so "Sony Corporation" also counts as a
            	// match.
            	if(device.getManufacture().contains("Sony")) {
            		Intent intent = new Intent(SonyNetworkActivity.this, SonyContentActivity.class);
            		
            		if (last_wifi != -1) {
               		 	intent.putExtra("last_wifi", last_wifi);
               	 	}
               	 	
               	 	intent.putExtra("base_url", base_url);
               	 	intent.putExtra("DLNA_URL", DLNA_URL);
               	 	intent.putExtra("WebAPI_URL", WebAPI_URL);
               	 	
            		startActivity(intent);
                    // Finishing removes this screen from the back stack, and onDestroy then stops
                    // the service.
                    finish();
            	}
            	else {
                	// The selected device is not a Sony device, so the service is asked to search
                	// and the result comes back through DeviceSearchReceiver.
                	Intent broadCastIntent = new Intent(nameSpace + ".SEARCH_DEVICES");
                	broadCastIntent.setClass(SonyNetworkActivity.this, SonyDLNAService.class);
                	broadCastIntent.putExtra("base_url", base_url);
                	Log.d("V1", "start service 2 / base_url = " + base_url);
                	startService(broadCastIntent);                	
                }
            }
            else {
            	Device[] devices = SonyDeviceData.getInstance().getDevices();
            	
            	// The first Sony device in list order becomes the selected device and the loop
            	// stops there; with an empty array foundFlag stays false and a search is
            	// requested.
            	for(Device foundDevice : devices) {
            		if(foundDevice.getManufacture().contains("Sony")) {
        			    foundFlag = true;
        			    SonyDeviceData.getInstance().setSelectedDevice(foundDevice);
        			    Intent intent = new Intent(SonyNetworkActivity.this, SonyContentActivity.class);
        			    
        			    if (last_wifi != -1) {
                		 	intent.putExtra("last_wifi", last_wifi);
                	 	}
                	 	
                	 	intent.putExtra("base_url", base_url);
                	 	intent.putExtra("DLNA_URL", DLNA_URL);
                	 	intent.putExtra("WebAPI_URL", WebAPI_URL);
                	 	
        			    startActivity(intent);
        			    finish();
        			    break;
            		}
            	}
            	
            	if (!foundFlag) {
                	Intent broadCastIntent = new Intent(nameSpace + ".SEARCH_DEVICES");
                	broadCastIntent.setClass(SonyNetworkActivity.this, SonyDLNAService.class);
                	broadCastIntent.putExtra("base_url", base_url);
                	Log.d("V1", "start service 3 / base_url = " + base_url);
                	startService(broadCastIntent);
                }
            }
            
            return null;
    	}
    	
    	@Override
    	protected void onPostExecute(Boolean result){
    	}
    }
    
    /**
     * Created in onPreExecute, so it is null until the task starts.
     */
    DeviceSearchReceiver receiver;
    
	/**
	 * Handles the service's reply to a search: an unexpected action or an error extra leads to
	 * SonyError, and otherwise the device list is scanned as in doInBackground.
	 */
	public class DeviceSearchReceiver extends BroadcastReceiver{
		@Override
	    public void onReceive(Context context, Intent intent) {
	        String nameSpace = SonyNetworkActivity.this.getPackageName();
	        String receivedAction = nameSpace + ".NEW_DEVICES_FOUND";
	        Boolean found = false;
	        
	        // The receiver is registered only for NEW_DEVICES_FOUND, so this branch runs only if
	        // some other action is delivered to it.
	        if (!receivedAction.equals(intent.getAction()) ) {
           	 	/*
           	 	 *  Start occur error activity.
           	 	 */
           	 	Intent errorIntent = new Intent(SonyNetworkActivity.this, SonyError.class);
           	 	
		        errorIntent.putExtra("last_wifi", last_wifi);
		        // Every failure path in this receiver puts the same extras on the SonyError
		        // intent.
		        errorIntent.putExtra("from", 3);
           	 	
           	 	startActivity(errorIntent);
                finish();
	        }
	        else {
	        	Bundle extras = intent.getExtras();
	        	// Missing extras count as no error.
	        	Boolean error = extras == null ? false : extras.getBoolean("error");
	        	  
           	 	if (error) {
           	 		/*
           	 	 	 *  Start occur error activity.
           	 	 	 */
           	 		Intent errorIntent = new Intent(SonyNetworkActivity.this, SonyError.class);

		        	errorIntent.putExtra("last_wifi", last_wifi);
		        	errorIntent.putExtra("from", 3);
           	 		
           	 		startActivity(errorIntent);
                    finish();
           	 	}
           	 	else {
           	 		Device[] devices = SonyDeviceData.getInstance().getDevices();
            	
					// Unlike doInBackground, no new search is requested when no Sony device is
					// found; the user is sent to SonyError instead.
					for(Device foundDevice : devices) {
						System.out.println("device:" + foundDevice.getManufacture());
						if(foundDevice.getManufacture().contains("Sony")) {
							found = true;
							SonyDeviceData.getInstance().setSelectedDevice(foundDevice);
							Intent contentIntent = new Intent(SonyNetworkActivity.this, SonyContentActivity.class);
					    
							if (last_wifi != -1) {
								contentIntent.putExtra("last_wifi", last_wifi);
							}
                	 	
							contentIntent.putExtra("base_url", base_url);
							contentIntent.putExtra("DLNA_URL", DLNA_URL);
							contentIntent.putExtra("WebAPI_URL", WebAPI_URL);
                	 	
							startActivity(contentIntent);
							finish();
							break;
						}
					}
				
					if (!found) {
					    Intent errorIntent = new Intent(SonyNetworkActivity.this, SonyError.class);

			           	errorIntent.putExtra("last_wifi", last_wifi);
			           	errorIntent.putExtra("from", 3);
	           	 		
	           	 		startActivity(errorIntent);
	                    finish();
					}
	        	}
	        }
	    }
	}
}
