/*
 * Shows the bundled about page in a zoomable WebView with a black background, below a custom title
 * bar. The title bar shows the app name with " - About" and the stored full name. The Back key
 * closes the screen.
 */
package com.v1.v1golf2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

public class About extends Activity {
    public void onCreate(Bundle savedInstanceState) {
    	// Android requires custom title features to be requested before any content is added, so
    	// this call must stay ahead of setContentView.
    	this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        this.setCustomTitle(R.layout.custom_title_1);
       
    	WebView webview=new WebView(this);
		webview.setBackgroundColor(Color.BLACK);
		WebSettings settings=webview.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		setContentView(webview);
		webview.loadUrl("file:///android_asset/about.html");	
        
    }  
    
   
	/**
	 * Back finishes the activity and returns whatever the superclass reports. Every other key
	 * returns false without calling super, so it is reported as unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean callSuper=false;
	    if(keyCode==KeyEvent.KEYCODE_BACK)
		{
	    	this.finish();
	    	callSuper=super.onKeyDown(keyCode, event);
	       
	    	return callSuper;
		}
		
	    return callSuper;
	}  
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
	
	private void setCustomTitle(int layout) {
			try {
				// Finds the platform's internal title container by reflection. Any failure, such
				// as a missing field or null view, falls into the empty catch and leaves the
				// default title.
				int resID = (Integer) Class.forName("com.android.internal.R$id").getField("title_container").get(null);
	        
				ViewGroup vg = (ViewGroup) getWindow().findViewById(resID); 
				// Clears the default title views before the custom layout is installed into the
				// same container.
				vg.removeAllViews();

				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, layout);
	        
				TextView mTextView = (TextView) findViewById(R.id.left_text);
				TextView mTextView2 = (TextView) findViewById(R.id.right_text);
	        
				String appName = getString(R.string.app_name);
				mTextView.setText(appName+" - About");
	        
				SharedPreferences app_preferences=PreferenceManager.getDefaultSharedPreferences(this);
	        
				// An empty string is shown when no FullName has been saved.
				String FullName = app_preferences.getString("FullName", "");
	           
				mTextView2.setText(FullName);
	        
			} catch (Exception e) {
			}
		
	}
}
