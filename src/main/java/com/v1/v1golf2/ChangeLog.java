/*
 * Shows the bundled change.html asset in a zoomable WebView on a black background, under a custom
 * title bar. setCustomTitle uses reflection to find the platform's internal title container,
 * clears it and installs the given layout. It then fills the layout's two text views with the app
 * name plus " - Change Log" and the saved FullName preference. Any failure in it is ignored, and
 * the title from setTitle remains.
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

import java.lang.reflect.Field;

public class ChangeLog extends Activity
{
    public void onCreate(Bundle savedInstanceState)
    {
    	// Window features must be requested before any content is set, so this comes first.
    	requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); // request a custom title bar
    	
        super.onCreate(savedInstanceState);
        
        setCustomTitle(R.layout.custom_title_1); // 커스텀 타이틀바 설정
        
    	String currentTitle = getString(R.string.app_name);

        setTitle(currentTitle + " - " + "Change Log"); 
        
        WebView webview = new WebView(this);
        webview.setBackgroundColor(0xff000000);//black
        webview.setHorizontalScrollBarEnabled(false);
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings websettings = webview.getSettings();
        websettings.setBuiltInZoomControls(true);
        websettings.setSupportZoom(true);        
     
        setContentView(webview);

        webview.loadUrl("file:///android_asset/change.html");
    
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and still passes the key to the base class. Every other key
        // returns false and is left unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
        	this.finish();
            return super.onKeyDown(keyCode, event);
        }  
        return false;
    }
    
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
      }
    
    private void setCustomTitle(int value){
    	
		try {
  		  // obtain Android system title bar container identifier
  		  Class<?> c = Class.forName("com.android.internal.R$id");
  		  Field f = c.getField("title_container");
  		  // The field is static, so null is passed as the object. The id is looked up at run time
  		  // because the class is internal to the platform.
  		  int titleContainerId = (Integer) f.get(null);
	
			// remove title from title container
			ViewGroup titleContainer = (ViewGroup) getWindow().findViewById(titleContainerId);
		    titleContainer.removeAllViews();		
		    // now set our own title
		    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, value);
		    
			TextView leftText = (TextView) findViewById(R.id.left_text);
			TextView rightText = (TextView) findViewById(R.id.right_text);
	    	    
	        String currentTitle = getString(R.string.app_name);
	        
	        leftText.setText(currentTitle + " - " + "Change Log"); 
	        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
	        // An empty string when no name has been saved, which leaves the right text blank.
	        String savedFullName = app_preferences.getString("FullName", "");
	        rightText.setText(savedFullName); 
	        
		} catch (Exception e) {
		}

    }
	
}
