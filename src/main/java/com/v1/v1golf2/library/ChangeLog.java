/*
 * Shows a bundled HTML page full-screen in a WebView under an action bar whose Up button returns
 * to Dashboard. The theme and action bar are set up before the base class's onCreate runs. Flurry
 * sessions cover the visible lifetime, opening in onStart and closing in onStop.
 */
package com.v1.v1golf2.library;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;

public class ChangeLog extends BaseActivity_Plain {

	public ChangeLog() {
	}

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		// Theme and action bar setup run only on API 11 and above, and setTheme comes before
		// super.onCreate so that it applies before any content view is set.
		if (Build.VERSION.SDK_INT >= 11) {
			// Packages listed in Consts.appsWithCutomTheme keep their own theme, and every other
			// package gets Holo.
			if (Consts.appsWithCutomTheme.contains(getPackageName()) == false) {
				setTheme(android.R.style.Theme_Holo);
			}
			ActionBar actionbar = getActionBar();
			if (actionbar == null) {

			} else {
				actionbar.setDisplayUseLogoEnabled(true);
				actionbar.setDisplayHomeAsUpEnabled(true);
			}
		} else {
		}
		super.onCreate(savedInstanceState);
		FlurryAgent.onPageView();

		// The WebView is built in code and becomes the whole content view. Pinch zoom is allowed,
		// but the on-screen zoom buttons are hidden.
		WebView wv = new WebView(this);
		wv.setBackgroundColor(Color.BLACK);
		wv.setHorizontalScrollBarEnabled(false);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings sets = wv.getSettings();
		sets.setJavaScriptEnabled(true);
		sets.setBuiltInZoomControls(false);
		sets.setSupportZoom(true);
		setContentView(wv);
		wv.loadUrl("file:///android_asset/change.html");
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// CLEAR_TOP together with SINGLE_TOP brings an existing Dashboard to the front and
			// clears the activities above it, instead of stacking a new copy.
			Intent upIntent = new Intent(this, Dashboard.class);
			upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(upIntent);
			return true;
		}
		// Every other menu item is also reported as handled.
		return true;
	}

	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Back finishes the activity. Any other key returns false and so is not consumed here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();

			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onSearchRequested() {
		// returning false prevents the search from being launched
		return false;
	}

}
