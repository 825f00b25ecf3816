/*
 * Shows the preference screen loaded from XML. onCreate snapshots the notify, notify_frequency and
 * livefolder values. When Back is pressed, the current values are compared with that snapshot:
 * NotifyingService is restarted or stopped if notification settings changed, and the live-folder
 * user keys are copied or cleared if livefolder changed. The snapshot must be taken before the
 * user edits anything for these comparisons to mean anything.
 */
package com.v1.v1golf2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

public class ApplicationSettings extends PreferenceActivity{
	
	SharedPreferences.Editor editor;

	String Login_String="";
	/**
	 * These Boolean fields are unboxed when compared with primitive values later, so the
	 * comparisons test value, not identity.
	 */
	Boolean currentNotify=true,currentLiveFolder=false;
	String currentTime="";
	
	SharedPreferences app_preferences=null;
		
	protected void onCreate(Bundle savedInstanceState) {
		
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		super.onCreate(savedInstanceState);
		this.setCustomTitle(R.layout.custom_title_1);
		
		app_preferences=PreferenceManager.getDefaultSharedPreferences(this);
		Login_String=app_preferences.getString("LoggedInUser","");
		currentNotify=app_preferences.getBoolean("notify", true);		
		currentLiveFolder=app_preferences.getBoolean("livefolder", false);
		// This default must match the one used on Back, so an untouched frequency counts as
		// unchanged.
		currentTime=app_preferences.getString("notify_frequency", "300000");
		
		addPreferencesFromResource(R.xml.preference_dependencies);
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean callSuper=false;
	    if(keyCode==KeyEvent.KEYCODE_BACK)
		{
	    	
	    	// finish only schedules the close, so the service and preference updates below still
	    	// run.
	    	finish();
	    	
	    	boolean pref_notify=app_preferences.getBoolean("notify", true);
	    	String pref_notify_frequency=app_preferences.getString("notify_frequency", "300000");
	    	
	    	// The service is touched when notify was toggled or the frequency string differs, for
	    	// example a change from "300000" to another value while notify stays on.
	    	if(pref_notify!=currentNotify||!pref_notify_frequency.equals(currentTime)){
	    		Intent notifyingis= new Intent(this, NotifyingService.class);
				
				
				if(pref_notify){
					notifyingis.putExtra("Login_String", Login_String);					
					// Stopping and then starting restarts the service with the current login
					// string and the new settings.
					stopService(notifyingis);
					startService(notifyingis);

				}
				else{
					stopService(notifyingis);
				}
	    	}
			
	    	boolean pref_livefolder=app_preferences.getBoolean("livefolder", false);
	    	
	    	if(pref_livefolder!=currentLiveFolder){
	    		// Enabling livefolder copies the current logged-in user and ISA values into the
	    		// LiveFolderUser keys. Disabling it blanks those keys. commit writes the change
	    		// synchronously.
	    		editor=app_preferences.edit();
	    		if(pref_livefolder){
	    			editor.putString("LiveFolderUser", app_preferences.getString("LoggedInUser", ""));
	    			editor.putString("LiveFolderUser_ISA", app_preferences.getString("LoggedInUser_ISA", ""));
	    		}
	    		else{
	    			editor.putString("LiveFolderUser", "");
	    			editor.putString("LiveFolderUser_ISA", "");    			
	    		}
	    		editor.commit();
	    	}
	    	
	    	callSuper=super.onKeyDown(keyCode, event);
	       
	    	return callSuper;
		}
		
	    // Keys other than Back return false without reaching the superclass.
	    return callSuper;
	}  
	
	private void setCustomTitle(int layout) {
	      try {
              int resID = (Integer) Class.forName("com.android.internal.R$id").getField("title_container").get(null);
                    
              ViewGroup vg = (ViewGroup) getWindow().findViewById(resID); 
              vg.removeAllViews();

              getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, layout);
                    
              TextView mTextView = (TextView) findViewById(R.id.left_text);
              TextView mTextView2 = (TextView) findViewById(R.id.right_text);
                    
              
              String appName = getString(R.string.app_name);
              mTextView.setText(appName+" - Settings");
                    
              // The field is assigned here and again in onCreate, so it is set before the Back
              // handler reads it.
              app_preferences=PreferenceManager.getDefaultSharedPreferences(this);
              
              String FullName = app_preferences.getString("FullName", "");
                
              mTextView2.setText(FullName);
                    
      } catch (Exception e) {
      }
	}
	
	
}
