package com.v1.v1golf2.library;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.ListFragment;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base list fragment with orientation locking, drawable unbinding and connectivity checks.
 */
public class BaseListFragment extends ListFragment { 

	Boolean hasInternets = true;
	protected void mLockScreenRotation() {
		
		// Locks to the current orientation; any other configuration value leaves the requested
		// orientation unchanged.
		switch (getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			// Stop the screen orientation changing during an event
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			// Stop the screen orientation changing during an event
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		}
		
	}
    protected void mUnLockScreenRotation() {
		// Allow the screen to freely rotate from now on
    	getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
    
	/**
	 * Tries to release memory for views.
	 * @param view
	 */
    protected void unbindDrawables(View view) {
        // Clearing the background callback drops the drawable's reference to the view. Children
        // are visited before removeAllViews(), which would otherwise detach them first.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
	
	/**
	 * AsyncTask that tests for proper internet connection
	 * @return true when url is good, false if anything causes an error
	 */
	private class ActiveConnectionTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
		}
		@Override
		protected Boolean doInBackground(String... url) {
			Boolean hasConnected = true;
			Log.d("V1", "in here");
			// The network is probed only when the device reports a connection. Only HTTP 200
			// counts as connected, and any exception, including the 3000 ms connect timeout, gives
			// false.
			if (checkInternetConnection()) {
				try {
					HttpURLConnection urlc = (HttpURLConnection)(new URL("http://203.0.113.10").openConnection());
					urlc.setRequestProperty("User-Agent", "Test");
					urlc.setRequestProperty("Connection", "close");
					urlc.setConnectTimeout(3000); 
					urlc.connect();
					hasConnected = (urlc.getResponseCode() == 200);
				} catch (Exception e) {
					e.printStackTrace();
					hasConnected = false;
				}
			}
			else {
				hasConnected = false;
			}
			
			return hasConnected;
			
		}
		
	}

	/**
	 * Tests the phone for a network connection.
	 * @return - boolean that lets the caller know if the phone has a connection
	 */
	public boolean checkInternetConnection() {
		try {
			// getActivity() is null once the fragment is detached; the resulting exception is
			// caught and gives false.
			ConnectivityManager conMgr = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			// This returns true only when an active network exists and is both available and
			// connected; every other case ends in false.
			if (conMgr.getActiveNetworkInfo() == null || !conMgr.getActiveNetworkInfo().isAvailable() || !conMgr.getActiveNetworkInfo().isConnected()) {
				if (conMgr.getActiveNetworkInfo() == null)
					return false;
			}
			else 
				return true;
		} catch (Exception e) {
			return false;
		}
		
		return false;
	}
	
	public boolean hasActiveInternetConnection(Context context) {
		return true;
	}
    
}
