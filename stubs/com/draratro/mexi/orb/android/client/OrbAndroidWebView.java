// Stand-in for the Sony "mexi" ORB SDK OrbAndroidWebView (renamed com.sony.mexi.orb.android; not served by any
// registry). The SDK loaded the camera's ORB page in a WebView and bridged its JavaScript to Java; this stand-in
// loads the page URL in the WebView, checks that the camera answers at that URL, and reports the load through
// the callbacks both SDK versions the app uses have (onLoadStarted/onLoadFinished with and without arguments,
// onReceivedError). OrbAndroidClient then speaks the camera's JSON-RPC at getEndPoint().
package com.draratro.mexi.orb.android.client;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;

public class OrbAndroidWebView {
    private final WebView webView;
    private final String url;

    public OrbAndroidWebView(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    /** The camera's JSON-RPC base: the page URL without its file name (".../sony/index.html" gives ".../sony"). */
    public String getEndPoint() {
        int slash = url.lastIndexOf('/');
        return url.substring(slash + 1).contains(".") ? url.substring(0, slash) : url;
    }

    public void load() {
        onLoadStarted(webView, url);
        if (webView != null) webView.loadUrl(url);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                int code;
                String message;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(10000);
                    code = c.getResponseCode();
                    message = c.getResponseMessage();
                    c.disconnect();
                } catch (Exception e) {
                    code = -2; // WebViewClient.ERROR_HOST_LOOKUP
                    message = String.valueOf(e);
                }
                final int status = code;
                final String text = message;
                main.post(new Runnable() {
                    public void run() {
                        if (status == 200) {
                            onLoadFinished(webView, url);
                            onLoadFinished();
                        } else {
                            onReceivedError(status, text, url);
                        }
                    }
                });
            }
        }).start();
    }

    public void onLoadStarted(WebView view, String url) {}

    public void onLoadFinished(WebView view, String url) {}

    public void onLoadFinished() {}

    public void onReceivedError(int errorCode, String description, String failingUrl) {}
}
