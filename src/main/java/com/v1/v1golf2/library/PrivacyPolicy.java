package com.v1.v1golf2.library;

import android.os.Bundle;
import android.webkit.WebView;

/*
 * Display the privacy policy (settings' "Privacy Policy" row)
 */
public class PrivacyPolicy extends BaseActivity_Plain {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/v1policy.html");
    }
}
