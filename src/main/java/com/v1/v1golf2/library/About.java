/*
 * Shows the bundled about.html asset in a full-screen WebView with a black background and zoom
 * enabled. It reports a page view to Flurry and opens and closes a Flurry session around the
 * visible period.
 */
package com.v1.v1golf2.library;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.flurry.android.FlurryAgent;

public class About extends BaseActivity_Plain {
    @Override
    @JavascriptInterface
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlurryAgent.onPageView();
        // WebView
        WebView webView = new WebView(this);
        webView.setBackgroundColor(Color.BLACK);
        WebSettings wSet = webView.getSettings();
        wSet.setBuiltInZoomControls(true);
        wSet.setSupportZoom(true);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/about.html");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The session opened here is closed in onStop, so each start and stop pair counts as one
        // session.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false keeps the search UI from opening on this screen.
        return false;
    }
}
