/*
 * Shows a fixed YouTube playlist page in a full-window WebView after checking that the mobile or
 * Wi-Fi network is connected or connecting. With neither network up, it shows an error dialog
 * whose OK button finishes the activity, and no content view is set. While a page loads, the
 * title-bar progress spinner is toggled on each finished page load.
 */
package com.v1.v1golf2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class YouTubeChannel extends Activity {

	/**
	 * Starts true so the spinner shows during the first load; each finished page flips it.
	 */
	private boolean mToggleIndeterminate = true;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of the WebView being installed.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		String name = getString(R.string.app_name);
	    this.setTitle(name + " - YouTube Channel");
	    
	    ConnectivityManager connec =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        
        // Network types 0 and 1 are the mobile and Wi-Fi types; each is null-checked first because
        // getNetworkInfo returns null for a type the device lacks.
        if (!(connec.getNetworkInfo(0) != null && connec.getNetworkInfo(0).isConnectedOrConnecting()) && !(connec.getNetworkInfo(1) != null && connec.getNetworkInfo(1).isConnectedOrConnecting())) { // 3G or wifi
        	Dialog net_error =  (Dialog)new
        			AlertDialog.Builder(this)
            .setTitle("Error")
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			        finish();
			    }
			})
            .setMessage("Unable to reach network. Please reconnect and retry.")
            .create();
        	net_error.show();
        }
        
        else {
	    	WebView  mWebView  = new WebView(this);
	        
	    	WebSettings ws = mWebView.getSettings();
	    	ws.setBuiltInZoomControls(true);
	    	ws.setSupportZoom(true);
	    	ws.setJavaScriptEnabled(true);
	        
	    	setContentView(mWebView);
	        
	    	setProgressBarIndeterminateVisibility(mToggleIndeterminate);
	        
	    	mWebView.setWebViewClient(new WebViewClient() {
	    	public void onPageFinished(WebView view, String url) {
	    		// A toggle, not a plain hide: the first finished page sets it to false and hides
	    		// the spinner, but a second finish, such as after a redirect, sets it back to true
	    		// and shows it again.
	    		mToggleIndeterminate = !mToggleIndeterminate;
	    		setProgressBarIndeterminateVisibility(mToggleIndeterminate);
	    		}
	    	});
	        
	    	mWebView.loadUrl("http://m.youtube.com/#/view_playlist?desktop_uri=%2Fview_play_list%3Fp%3DC8039127D97F7EFA%26playnext%3D1%26playnext_from%3DPL%26v%3DL602H-NViho&p=C8039127D97F7EFA&v=L602H-NViho&playnext=1&playnext_from=PL&gl=US");
	
        }
	}
	
	@Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity instead of going back in the WebView history; any other key
		// returns false and is left unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return super.onKeyDown(keyCode, event);
		}
		else return false;
	    }

	
	@Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }
}
