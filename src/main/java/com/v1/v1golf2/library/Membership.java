/*
 * Shows a membership web page inside a WebView, picking one of three pages from the integer "WTD"
 * extra and adding the academy and account IDs from the intent as query parameters. When the
 * intent carries no extras, the activity finishes at once. A close button and the back key both
 * finish it. onStart opens an analytics session and onStop closes it, so each visible period of
 * the screen is logged as one session.
 */
package com.v1.v1golf2.library;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;

public class Membership extends Activity {

	String AcademyID;
	String AccountID;
	String SwingID;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        // From The Intent
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
        	// where to go
            int whereto = extras.getInt("WTD");
            AcademyID = extras.getString("AcademyID");
            AccountID = extras.getString("AccountID");
            SwingID = extras.getString("SwingID");
            
			RelativeLayout wrapper = new RelativeLayout(this);
			RelativeLayout.LayoutParams wrapperParm = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			wrapper.setLayoutParams(wrapperParm);

			Membership.this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			// android browser
			FlurryAgent.onPageView();
			// The WebView and the button must be looked up after setContentView, because they come
			// from this layout.
			setContentView(R.layout.instructor_profile);

			final WebView mWebView = (WebView) findViewById(R.id.webview);
			mWebView.setVerticalScrollBarEnabled(true);
			mWebView.setHorizontalScrollBarEnabled(true);
			mWebView.getSettings().setJavaScriptEnabled(true);
			// Only 0, 1 and 2 load a page; any other value leaves the WebView empty, with only the
			// close button working.
			if (whereto == 0)
			{
				// String concatenation turns a missing ID into the literal text "null" in the
				// query, for example AccountID=null.
				mWebView.loadUrl("https://www.v1sports.com/academy/include/membership/create_customer.asp?AcademyID="+AcademyID+"&AccountID="+AccountID);
			}
			else if (whereto == 1)
			{
				mWebView.loadUrl("https://www.v1sports.com/academy/include/membership/?AcademyID="+AcademyID+"&AccountID="+AccountID);
			}
			else if (whereto == 2)
			{
				mWebView.loadUrl("https://www.v1sports.com/academy/include/membership/update.asp?AcademyID="+AcademyID+"&AccountID="+AccountID);
			}
			
			// This client keeps pages that the site links to inside this WebView instead of
			// passing them to another app.
			mWebView.setWebViewClient(new WebViewClient() 
			{
				public boolean shouldOverrideUrlLoading(WebView view, String url) 
				{
					view.loadUrl(url);
					return false;
				}
			});

			mWebView.setId(1);

			// close button
			Button addElbow = (Button) findViewById(R.id.helpButton);
			addElbow.setText(getString(R.string.close));
			addElbow.setId(2);

			// Closing returns to the activity that started this one, and no result is set.
			addElbow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Membership.this.finish();
				}

			});

				
            
        }
        else
        {
        	// With no extras there is no page to choose, so the screen closes before any layout is
        	// set.
        	finish();
        }
        
    }
    
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and then lets the default handling run; other keys return
		// false without calling super, so they are reported as not handled.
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


}
