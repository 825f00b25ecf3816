/*
 * Displays the bundled tools help page from the app's assets in a WebView, using the
 * instructor_profile layout. The layout's button is relabelled Close and finishes the activity, as
 * Back does. Flurry page-view and session calls are made in onCreate, onStart and onStop.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;

public class Tools_Help extends Activity {

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		RelativeLayout main = new RelativeLayout(this);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		main.setLayoutParams(mainParams);

		FlurryAgent.onPageView();
		
		// The WebView and button are looked up by their layout ids right after this call.
		setContentView(R.layout.instructor_profile);

		WebView webview = (WebView) findViewById(R.id.webview);

		String url = "file:///android_asset/tools_help.html";

		webview.setVerticalScrollBarEnabled(true);
		webview.setHorizontalScrollBarEnabled(true);
		webview.loadUrl(url);
		// The ids are replaced only after both lookups, so findViewById with R.id.webview or
		// R.id.helpButton no longer finds these views.
		webview.setId(1);

		Button close = (Button) findViewById(R.id.helpButton);
		close.setText(getString(R.string.close));
		close.setId(2);

		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void onStart() {

		super.onStart();

		FlurryAgent.onStartSession(Tools_Help.this, getString(R.string.flurry_id));
	}

	public void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(Tools_Help.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Tools_Help.this.finish();
			return super.onKeyDown(keyCode, event);
		}

		// Keys other than Back return false without being passed to super.
		return false;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
