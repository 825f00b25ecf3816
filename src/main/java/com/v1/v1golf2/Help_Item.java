/*
 * Shows one bundled HTML help page in a zoomable WebView, chosen by the integer "index" extra of
 * the launching intent. It then replaces the window's title bar with a custom layout that shows
 * the app name, the section title and the saved "FullName" preference. The custom title feature is
 * requested first because setCustomTitle later fills that feature.
 */
package com.v1.v1golf2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Field;

public class Help_Item extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		WebView webview = new WebView(this);
        WebSettings ws = webview.getSettings();
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);
        ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        setContentView(webview);
        


        
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// getInt returns 0 when the key is absent, so a missing index opens the Locker page.
		// Values outside 0–9 match no case and leave an empty WebView with the default title.
		int index = extras.getInt("index");

		
		switch(index)
		{
			case 0:
				webview.loadUrl("file:///android_asset/locker.html");
				setCustomTitle(R.layout.custom_title_1,"Locker");
		        break;
			case 1:
				webview.loadUrl("file:///android_asset/library.html");
				setCustomTitle(R.layout.custom_title_1,"Library");
		        break;			
			case 2:
				webview.loadUrl("file:///android_asset/capture.html");
				setCustomTitle(R.layout.custom_title_1,"Capturing");
		        break;			
			case 3:
				webview.loadUrl("file:///android_asset/stored.html");
				setCustomTitle(R.layout.custom_title_1,"Managing");
		        break;
			case 4:
				webview.loadUrl("file:///android_asset/upload.html");
				setCustomTitle(R.layout.custom_title_1,"Upload/Assign");
		        break;
			case 5:
				webview.loadUrl("file:///android_asset/analysis.html");
				setCustomTitle(R.layout.custom_title_1,"Analysis");
		        break;
			case 6:
				webview.loadUrl("file:///android_asset/draw.html");
				setCustomTitle(R.layout.custom_title_1,"Drawing");
		        break;
			case 7:
				webview.loadUrl("file:///android_asset/compare.html");
				setCustomTitle(R.layout.custom_title_1,"Comparison");
		        break;
			case 8:
				webview.loadUrl("file:///android_asset/notify.html");
				setCustomTitle(R.layout.custom_title_1,"Notification");
		        break;
			case 9:
				webview.loadUrl("file:///android_asset/live_folder.html");
				setCustomTitle(R.layout.custom_title_1,"Live Folders");
		        break;
		}
			
	}
	
	/**
	 * Only the back key is acted on: the activity finishes and the superclass result is returned.
	 * Every other key returns false, so this activity leaves it unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
         super.onConfigurationChanged(newConfig);
    }
	
	
	/**
	 * Sets the custom title bar
	 * 
	 * @param layoutId
	 */
	private void setCustomTitle(int layoutId,String Title) {
	    // The title container id lives in the framework's internal R class, so it is read by
	    // reflection. Any failure, such as a missing class or field or a null view, drops into the
	    // empty catch and keeps the default title bar.
	    try {
	    	Class c = Class.forName("com.android.internal.R$id");
			Field f = c.getField("title_container");
			Integer in = (Integer) f.get(null);
			ViewGroup titleContainer = ((ViewGroup) getWindow().findViewById(in));
			// We have to remove the existing child                       
			titleContainer.removeAllViews();

			// This inflates layoutId into the emptied container. It has to run before the
			// left_text and right_text lookups, which only find views from this layout.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, layoutId);

			//set title text
			TextView leftText = (TextView) findViewById(R.id.left_text);
			TextView rightText = (TextView) findViewById(R.id.right_text);
			String currentTitle = getString(R.string.app_name);
			// For example, the Title "Library" yields the app name followed by " - Help -
			// Library".
			leftText.setText(currentTitle + " - Help - " + Title);
			SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// Defaults to an empty string, so the right side stays blank when no name has been
			// saved.
			String savedFullName = app_preferences.getString("FullName", "");
			rightText.setText(savedFullName);


	    } catch (Exception e) {

	    }


	}
}
