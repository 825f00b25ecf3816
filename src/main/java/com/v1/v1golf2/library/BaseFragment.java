/*
 * Base fragment that frees the drawables of its activity's root view when destroyed, and offers
 * two connectivity checks. hasActiveInternetConnection runs an ActiveConnectionTask on the thread
 * pool and waits for it, storing the result in hasInternets. The task first calls
 * checkInternetConnection and only then tries an HTTP request, counting anything but status 200 as
 * offline.
 */
package com.v1.v1golf2.library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.net.HttpURLConnection;
import java.net.URL;

public class BaseFragment extends Fragment{
	/**
	 * Last result of hasActiveInternetConnection; starts true and is left unchanged if the task
	 * throws.
	 */
	Boolean hasInternets = true;
	

	/**
	 * Recursive walk: each child is unbound before its parent group's views are removed, so every
	 * nested view has its background callback cleared.
	 */
	protected void unbindDrawables(View view) {
		//clear the view's background drawable up from memory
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
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// If the activity is gone or has no RootView, the exception skips unbinding, but
		// System.gc() is still requested.
		try
		{
			unbindDrawables(getActivity().findViewById(R.id.RootView));
		}
		catch(Exception e)
		{
			System.gc();
			return;
		}
		System.gc();
	}
	
	public boolean checkInternetConnection() {
		try{
			ConnectivityManager connec = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			 if ( connec.getActiveNetworkInfo() != null && connec.getActiveNetworkInfo().isAvailable() && connec.getActiveNetworkInfo().isConnected() ) {
		         return true;
			 } else if (connec.getActiveNetworkInfo() == null) {
		         return true;
			 }
		} catch (Exception e){
			return false;
		}
	    return false;
	}
	
	public boolean hasActiveInternetConnection(Context context)
	{
		boolean status = true;
		try	 
		{
			// get() blocks the calling thread until the task finishes; if it throws, status stays
			// true.
			status =  (Boolean) new ActiveConnectionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
			hasInternets = status;
			return status;
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return status;
	}
	
	private class ActiveConnectionTask extends AsyncTask<String, Void, Boolean>
	{

		@Override
		protected void onPreExecute() {
			

		}

		@Override
		protected Boolean doInBackground(String... sUrls) 
		{
			Boolean retval = true;
			if(checkInternetConnection())
			{
				try 
				{
				    // The 3000 ms connect timeout bounds how long connect() can wait; any
				    // exception here makes the result false.
				    HttpURLConnection urlc = (HttpURLConnection)(new URL("http://203.0.113.10").openConnection());
				    urlc.setRequestProperty("User-Agent", "Test");
				    urlc.setRequestProperty("Connection", "close");
				    urlc.setConnectTimeout(3000);
				    urlc.connect();
				    retval = (urlc.getResponseCode() == 200);
				} 
				catch (Exception e) 
				{
				    retval = false;
				}
			}
			else
			{
				retval = false;
			}
			return retval;
		}
		

		
	}
}
