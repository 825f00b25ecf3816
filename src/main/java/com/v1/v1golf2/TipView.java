/*
 * Shows one tip in a full-screen zoomable WebView, loading the remote page chosen by the TipID
 * string extra. The custom title bar shows the app name with a Tip Viewer suffix on the left and
 * the saved FullName preference on the right.
 */
package com.v1.v1golf2;

import android.app.Activity;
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

public class TipView extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The custom title feature is requested before super.onCreate and setContentView, as
    	// Android requires.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setCustomTitle(R.layout.custom_title_1);

        WebView webview = new WebView(this);
       WebSettings websettings = webview.getSettings();
        
        websettings.setBuiltInZoomControls(true);
        websettings.setSupportZoom(true); 
        setContentView(webview);
        
        // The intent must carry extras with TipID. Without any extras, getExtras returns null and
        // the loadUrl call throws.
        final Bundle extras = getIntent().getExtras();
        
        webview.loadUrl("http://www.swingacademy.example/android/tips/display_tip.asp?TipID="+extras.getString("TipID"));
    }
    
    /**
     * Back finishes the activity and then lets the base class handle the key. Every other key
     * returns false, which marks it as unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
	    boolean result = false;
	    
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	finish();
	        result = super.onKeyDown(keyCode, event);
	    }
	    
	    return result;
    }
    
    public void onConfigurationChanged(Configuration config) {
    	super.onConfigurationChanged(config);
    }

    private void setCustomTitle(int value) {
    	try{
			int titleContainerId = (Integer) Class.forName(
					"com.android.internal.R$id").getField("title_container").get(null);

			ViewGroup titleContainer = (ViewGroup)getWindow().findViewById(titleContainerId);  
			titleContainer.removeAllViews(); // get rid of junk

			// set custom layout
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,value);
			TextView leftText = (TextView) findViewById(R.id.left_text);
			TextView rightText = (TextView) findViewById(R.id.right_text);
			String currentTitle = getString(R.string.app_name);
			leftText.setText(currentTitle+" - Tip Viewer");
			
            SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
			String savedFullName = app_preferences.getString("FullName","");
			// Shows an empty string when FullName has never been saved.
			rightText.setText(savedFullName);
    	} 
		catch(Exception e) 
		{
			return;
		}
    }
}
