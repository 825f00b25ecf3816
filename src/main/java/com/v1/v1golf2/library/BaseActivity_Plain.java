package com.v1.v1golf2.library;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import java.io.File;

public class BaseActivity_Plain extends Activity{
	private KillReceiver mKillReceiver;
	private V1GolfLib application;
	private Boolean fromDash = false;
	private Boolean fromSonyApp = false;

	
	public void setFromSonyApp(Boolean fromSonyApp){
		this.fromSonyApp = fromSonyApp;
	}
	
	public Boolean getFromSonyApp(){
		return fromSonyApp;
	}
	
	public void setFromDash(Boolean fromDash){
		this.fromDash = fromDash;
	}
	public Boolean getFromDash(){
		return fromDash;
	}
	/*
	* Base class for activities: sets up the theme and action bar, handles
	* the back and home buttons and closes itself on the "kill" broadcast.
	* */
	
	/*
	 * CUSTOMIZATION 
	 * 
	 * The theme of every activity is set in the OnCreate method using setTheme
	 * */
    @Override
   	protected void onCreate(Bundle savedInstanceState) {
   	super.onCreate(savedInstanceState);
   		// ActionBar and the Holo theme exist only from API 11, so older devices skip theming and
   		// action bar setup.
   		if (android.os.Build.VERSION.SDK_INT < 11){
   			
   		}
   		else{
   			if(Consts.appsWithCutomTheme.contains(this.getPackageName()))
   			{
   			    
   			}
   			else
   			{
   				// The theme is set before any view is inflated, so subclasses must call
   				// setContentView only after super.onCreate.
   				setTheme(android.R.style.Theme_Holo);
   			}

   			ActionBar actionBar = getActionBar();
   			if (actionBar != null){
   					actionBar.setDisplayUseLogoEnabled(true);
	                actionBar.setDisplayHomeAsUpEnabled(true);
   		}
   		}
   		
   		Bundle extras = getIntent().getExtras(); 
   		if(extras == null){ 
   			
   		} else {
   			// getBoolean returns false when the key is absent, so fromDash stays false unless the
   			// caller set it to true.
   			setFromDash(extras.getBoolean("fromDash"));
   		}
   		application = (V1GolfLib) getApplication();
   	}
   	
   	 @Override
		protected void onDestroy() {
			super.onDestroy();
				try{
					// mKillReceiver is still null if onResume never ran, and unregistering a
					// receiver that was never registered throws, so failures are ignored here.
					unregisterReceiver(mKillReceiver);
				}catch(Exception e){
					
				}
			}
   	    
   	    @Override
   	    protected void onResume(){
   	    	super.onResume();
	   	     // onResume runs many times, and the null check keeps each instance registered only
	   	     // once.
	   	     if(mKillReceiver == null){
				mKillReceiver = new KillReceiver();
				 // The filter matches only action "kill" with type "text/plain", so every sender
				 // must set that same type.
				 registerReceiver(mKillReceiver, IntentFilter.create("kill" , "text/plain"));
			 }
	    }
	 private final class KillReceiver extends BroadcastReceiver {
		@Override
        public void onReceive( final Context context, final Intent intent ) {
			finish();
        }
	}
   	    
   	    @Override
   	    public void onBackPressed() {
    		// The Dashboard is relaunched only when this screen came from it, it is not open now,
    		// and neither the Sony flow nor CaptureVideo3 is active.
    		if(Dashboard.mainActivityIsOpen() || !getFromDash() || getFromSonyApp() || getLocalClassName().contains("CaptureVideo3")){
    	   		
    	   	}
    	   	else{
    		   	Intent intent = new Intent(this, Dashboard.class);
    		   	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	    	startActivity(intent);
    	    	// The "kill" broadcast finishes every registered activity, including this one.
    	    	Intent localIntent = new Intent("kill");
        		localIntent.setType("text/plain");
        		sendBroadcast(localIntent);
    	   	}
    		if(getFromSonyApp()){
    			Intent cc = new Intent(this, CaptureVideo3.class);
    		 	cc.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		 	cc.putExtra("fromSonyCamApp", true);
    		 	startActivity(cc);
    		}
    		
    		// This finishes the current activity, and the slide transition below applies to that
    		// exit.
    		super.onBackPressed();
       		
       		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    	}
    	
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 switch (item.getItemId()) {
	         case android.R.id.home:
		         	Intent intent = new Intent(this, Dashboard.class);
		         	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        	startActivity(intent);
		        	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		        	Intent localIntent = new Intent("kill");
		    		localIntent.setType("text/plain");
		    		sendBroadcast(localIntent);
		    		return true;
		         default:
		        	 // Every item is reported as handled, so no menu item is passed on.
		        	 return true;
	         }
	 }
	    
	/***************************************************************************************************/
	/*
	* This method sets external_sd in the shared preferences to true if the storage root exists,
	* and sets UseInternal to true if that root holds more than 1000 bytes of files.
	*/
	public void checkExternalSD(){
		application = (V1GolfLib) getApplication();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		/*
		 * We generate the directory path according to the method declared in StorageManager
		 * and strip it down to the root of either of the common external secondary memories.
		 * If neither is found the path is set to the obsolete folder "/mnt/sdcard"
		 * */
		String reportPath = StorageManager.getGenericDirectory();
		if(reportPath.contains("external_sd")){
			// This drops the last 12 characters, so a 40-character path keeps its first 28.
			reportPath = reportPath.substring(0, reportPath.length() - 12);
		}else if(reportPath.contains("sdcard-ext")){
			reportPath = reportPath.substring(0, reportPath.length() - 4);
		}else{
			reportPath = "/mnt/sdcard";
		}
		File dir = new File(reportPath);
		/*
		 * Declares one long to hold the total size
		 * */
		long totalSize = 0;
		// If the root is missing, neither preference is written and earlier values stay.
		if(!dir.exists())
			return;
		/*
		 	Sum the size of the files in the root, only mark it usable
		 	if it actually contains data
		*/
			totalSize = 0;
			File[] files = dir.listFiles();
			if (files != null) {
				// Only entries directly in the root are counted; the contents of subfolders are
				// not summed.
				for (File f : files) {
					totalSize+=f.length();
				}
			}
			// For example, two 600-byte files give 1200, which sets UseInternal. This method never
			// resets it to false.
			if(totalSize > 1000){
				editor.putBoolean("UseInternal", true);
			}
			// This is set whenever the root exists, even when it is empty.
			editor.putBoolean("external_sd", true);
			editor.commit();
	}
	/***************************************************************************************
	* This method uses the drive settings from the V1GolfLib object to determine if it 
	* should be using a non-removable storage. If the directory is missing it creates it
	* and resets the stored state.
	***************************************************************************************/
	@SuppressWarnings("deprecation")
	public void createV1Directory(){
		application = (V1GolfLib) getApplication();
		int internalCodeForDrive = application.getHasInternalCode();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		boolean true_external_sd = preferences.getBoolean("external_sd", false);
		//If either external or internal drive is true, we don't need to run it again.
		if(internalCodeForDrive == 1){
			
		}
		else if(internalCodeForDrive == 2){
	
		}
		else if(true_external_sd){
		
		}else{
			// The scan runs only when the drive code is neither 1 nor 2 and external_sd is not
			// already true.
			checkExternalSD();
		}
		//Get the non-removable storage flag
		Boolean alternativeConnection = application.getNonRemovableFlag();
		//This is the top level directory
		File target = new File(StorageManager.getGenericDirectory());
		//If the directory exists, there's nothing to do, but if not, we havta create it.
		if(target.exists())
			return;
		//If the external storage is mounted properly, or the storage is non-removable, 
		//create the directory
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			
		}
		else if(alternativeConnection){
		
		}else
			return;
		// The reset below runs whatever mkdirs returns.
		target.mkdirs();
		/*
		 * Reset the sp to original values, wipe DB 
		 * */
		editor.putInt("lockerHash", 0);
		editor.putInt("modelsDrillsHash", 0);
		editor.putInt("tipsHash", 0);
		editor.putString("LoggedInUser", "0");
		editor.putString("LoggedInUser_ISA", "0");
		editor.commit();
		//Now flush DB
		getContentResolver().delete(Uri.parse("content://"+getPackageName()+".library.db/delete_all_capimp/"),null,null);
		getContentResolver().delete(Uri.parse("content://"+getPackageName()+".library.db/delete_all_modeldrill/"),null, null);
		getContentResolver().delete(Uri.parse("content://"+getPackageName()+".library.db/delete_all_swing/"),null, null);
		getContentResolver().delete(Uri.parse("content://"+getPackageName()+".library.db/delete_all_queue/"),null, null);
		
	}
}
