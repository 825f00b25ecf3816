/*
 * Shows a bundled HTML help page in a full-screen WebView, with an up-navigation action bar on
 * Honeycomb and later. The page chosen depends on the application's non-market code, read from the
 * V1GolfLib application object. Analytics sessions open in onStart and close in onStop. The back
 * key closes the screen and the search key is ignored.
 */
package com.v1.v1golf2.library;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;

/*
 * Display FAQ doc
 */

public class FAQ extends BaseActivity_Plain
{
	@Override
	public void onCreate(Bundle savedInstanceState) {

		/*
		 * Add actionbar back button
		 */
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB);
		else {
			// Packages listed in Consts.appsWithCutomTheme keep their own theme and all others
			// switch to Holo; this happens before super.onCreate and setContentView so the views
			// created later use it.
			if(!Consts.appsWithCutomTheme.contains(this
					.getPackageName()))
				setTheme(android.R.style.Theme_Holo);
			
			ActionBar actionBar = getActionBar();

			// The action bar can be absent, for example under a theme without one, so the logo and
			// up-arrow setup is skipped when it is null.
			if (actionBar != null) {
				actionBar.setDisplayUseLogoEnabled(true);
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
		super.onCreate(savedInstanceState);

		// Flurry----------------------------------------------------------------
		FlurryAgent.onPageView();
		application = (V1GolfLib) this.getApplication();
		WebView webView = new WebView(this);
		
		webView.setBackgroundColor(Color.BLACK);
		
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
		setContentView(webView);
		// A non-market code of 2 loads the alternate FAQ asset; any other value loads the standard
		// one.
		if (application.getNonMarketCode() != 2)
			webView.loadUrl("file:///android_asset/faq.html"); // Local asset
																// file
		else
			webView.loadUrl("file:///android_asset/faq_nook.html"); // Local
																	// asset
																	// file
	}

	@Override
	public void onStart() {
		super.onStart();
		// Flurry----------------------------------------------------------------
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	@Override
	public void onStop() {
		super.onStop();
		// Flurry----------------------------------------------------------------
		FlurryAgent.onEndSession(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and still passes the key to the superclass; every other key
		// returns false and is not consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return super.onKeyDown(keyCode, event);
		} else
			return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private V1GolfLib application;

	/**
	 * Returning false keeps the search key from opening search on this screen.
	 */
	@Override
	public boolean onSearchRequested() {
		return false;
	}
}
