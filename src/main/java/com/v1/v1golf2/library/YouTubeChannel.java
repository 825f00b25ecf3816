/*
 * Shows a fixed YouTube playlist in a full-screen WebView when a connection is available.
 * Otherwise it shows an error dialog whose OK button closes the activity. On API 11 and later,
 * onCreate applies the Holo theme (unless the package is listed in Consts.appsWithCutomTheme) and
 * enables action-bar up navigation before calling super.onCreate, because a theme must be set
 * before any views are created. The page client flips the shared mToggleIndeterminate flag on each
 * finished page to drive the title-bar spinner. onStart and onStop bracket a Flurry analytics
 * session.
 */
package com.v1.v1golf2.library;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.flurry.android.FlurryAgent;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class YouTubeChannel extends BaseActivity {
    /**
     * Lazily filled coverage probe array shared by every instance; $jacocoInit fills and caches
     * it.
     */
    private static transient boolean[] $jacocoData;
    /**
     * Starts true so the spinner shows while the first page loads; onPageFinished inverts it each
     * time.
     */
    boolean mToggleIndeterminate = true;

    public YouTubeChannel() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }

    @Override
    @JavascriptInterface
    public void onCreate(Bundle savedInstanceState) {
        boolean[] $jacocoInit = $jacocoInit();
        // Below API 11 the theme and action-bar setup is skipped entirely, because getActionBar is
        // not available there.
        if (Build.VERSION.SDK_INT < 11) {
            $jacocoInit[1] = true;
        } else {
            $jacocoInit[2] = true;
            // Packages listed here keep their own theme, and every other package gets Holo.
            if (Consts.appsWithCutomTheme.contains(getPackageName())) {
                $jacocoInit[3] = true;
            } else {
                $jacocoInit[4] = true;
                setTheme(android.R.style.Theme_Holo);
                $jacocoInit[5] = true;
            }
            ActionBar actionbar = getActionBar();
            // getActionBar returns null when the window has no action bar, so the logo and
            // up-button calls are guarded.
            if (actionbar == null) {
                $jacocoInit[6] = true;
            } else {
                $jacocoInit[7] = true;
                actionbar.setDisplayUseLogoEnabled(true);
                $jacocoInit[8] = true;
                actionbar.setDisplayHomeAsUpEnabled(true);
                $jacocoInit[9] = true;
            }
        }
        super.onCreate(savedInstanceState);
        $jacocoInit[10] = true;
        FlurryAgent.onPageView();
        $jacocoInit[11] = true;
        // When the check fails, no WebView is created and only the error dialog path below runs.
        if (checkInternetConnection()) {
            $jacocoInit[12] = true;
            WebView webview = new WebView(this);
            $jacocoInit[13] = true;
            WebSettings webSettings = webview.getSettings();
            $jacocoInit[14] = true;
            // Zoom and JavaScript are configured before the view becomes the content and before
            // any page loads.
            webSettings.setBuiltInZoomControls(true);
            $jacocoInit[15] = true;
            webSettings.setSupportZoom(true);
            $jacocoInit[16] = true;
            webSettings.setJavaScriptEnabled(true);
            $jacocoInit[17] = true;
            setContentView(webview);
            $jacocoInit[18] = true;
            // The flag is still true here, so the spinner is turned on for the initial load.
            setProgressBarIndeterminateVisibility(this.mToggleIndeterminate);
            $jacocoInit[19] = true;
            webview.setWebViewClient(new WebViewClient() {
                private static transient boolean[] $jacocoData;

                private static boolean[] $jacocoInit() {
                    boolean[] zArr = $jacocoData;
                    if (zArr != null) {
                        return zArr;
                    }
                    // Looks up the probes for this listener using a fixed class id, its class name
                    // and a probe count of 5, then caches them so later calls skip the lookup.
                    boolean[] probes = Offline.getProbes(-6999343172506359011L, "com/v1/v1golf2/library/YouTubeChannel$1", 5);
                    $jacocoData = probes;
                    return probes;
                }

                {
                    boolean[] $jacocoInit = $jacocoInit();
                    $jacocoInit[0] = true;
                }

                @Override // android.webkit.WebViewClient
                public void onPageFinished(WebView view, String url) {
                    boolean[] $jacocoInit = $jacocoInit();
                    YouTubeChannel youTubeChannel = YouTubeChannel.this;
                    // Flip the progress indicator state each time a page finishes loading
                    boolean z;
                    // Worked through from the initial true, the first finished page sets the flag
                    // to false and hides the spinner. The next finished page sets it back to true
                    // and shows the spinner again.
                    if (!youTubeChannel.mToggleIndeterminate) {
                        z = true;
                        $jacocoInit[1] = true;
                    } else {
                        z = false;
                        $jacocoInit[2] = true;
                    }
                    youTubeChannel.mToggleIndeterminate = z;
                    $jacocoInit[3] = true;
                    YouTubeChannel youTubeChannel2 = YouTubeChannel.this;
                    youTubeChannel2.setProgressBarIndeterminateVisibility(youTubeChannel2.mToggleIndeterminate);
                    $jacocoInit[4] = true;
                }
            });
            $jacocoInit[20] = true;
            // With a WebViewClient set, links followed from this page keep loading inside the same
            // WebView.
            webview.loadUrl("https://m.youtube.com/playlist?list=PLC8039127D97F7EFA");
            $jacocoInit[21] = true;
        } else {
            AlertDialog.Builder conn_error = new AlertDialog.Builder(this);
            $jacocoInit[22] = true;
            AlertDialog.Builder title = conn_error.setTitle(getString(R.string.error));
            int i = R.string.ok;
            $jacocoInit[23] = true;
            AlertDialog.Builder positiveButton = title.setPositiveButton(getString(i), new DialogInterface.OnClickListener() {
                private static transient boolean[] $jacocoData;

                private static boolean[] $jacocoInit() {
                    boolean[] zArr = $jacocoData;
                    if (zArr != null) {
                        return zArr;
                    }
                    boolean[] probes = Offline.getProbes(-4298900502091169526L, "com/v1/v1golf2/library/YouTubeChannel$2", 2);
                    $jacocoData = probes;
                    return probes;
                }

                {
                    boolean[] $jacocoInit = $jacocoInit();
                    $jacocoInit[0] = true;
                }

                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialog, int whichButton) {
                    boolean[] $jacocoInit = $jacocoInit();
                    // Closing the dialog ends the activity, because there is no content to fall
                    // back to without a connection.
                    YouTubeChannel.this.finish();
                    $jacocoInit[1] = true;
                }
            });
            int i2 = R.string.network_reconnect;
            $jacocoInit[24] = true;
            AlertDialog.Builder message = positiveButton.setMessage(getString(i2));
            $jacocoInit[25] = true;
            Dialog alertDialog = message.create();
            $jacocoInit[26] = true;
            // The dialog is shown only while the activity is not already finishing, because its
            // window may be going away.
            if (isFinishing()) {
                $jacocoInit[27] = true;
            } else {
                alertDialog.show();
                $jacocoInit[28] = true;
            }
        }
        $jacocoInit[29] = true;
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean[] $jacocoInit = $jacocoInit();
        // Every item other than this id is reported as handled without doing anything. The
        // matching item starts Dashboard.
        if (item.getItemId() != 16908332) {
            $jacocoInit[33] = true;
            return true;
        }
        Intent intent = new Intent(this, Dashboard.class);
        $jacocoInit[30] = true;
        // A fixed flag set is added to the Dashboard intent before it is started.
        intent.addFlags(603979776);
        $jacocoInit[31] = true;
        startActivity(intent);
        $jacocoInit[32] = true;
        return true;
    }

    @Override // android.app.Activity
    public void onStart() {
        boolean[] $jacocoInit = $jacocoInit();
        super.onStart();
        $jacocoInit[34] = true;
        // The session uses the app's Flurry id from resources and is closed in onStop, so each
        // visible period forms one session.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
        $jacocoInit[35] = true;
    }

    @Override // android.app.Activity
    public void onStop() {
        boolean[] $jacocoInit = $jacocoInit();
        super.onStop();
        $jacocoInit[36] = true;
        FlurryAgent.onEndSession(this);
        $jacocoInit[37] = true;
    }

    @Override // android.app.Activity, android.view.KeyEvent.Callback
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean[] $jacocoInit = $jacocoInit();
        // For key code 4, the activity finishes and then returns super's result. Every other key
        // returns false without calling super, so it is not consumed here.
        if (keyCode == 4) {
            $jacocoInit[38] = true;
            finish();
            $jacocoInit[39] = true;
            boolean onKeyDown = super.onKeyDown(keyCode, event);
            $jacocoInit[40] = true;
            return onKeyDown;
        }
        $jacocoInit[41] = true;
        return false;
    }

    @Override // android.app.Activity
    public boolean onSearchRequested() {
        // Returning false stops the search key from starting a search from this screen.
        $jacocoInit()[43] = true;
        return false;
    }

    @Override // android.app.Activity
    public void onConfigurationChanged(Configuration newConfig) {
        boolean[] $jacocoInit = $jacocoInit();
        // Only forwards to super; the WebView and its page are not rebuilt here.
        super.onConfigurationChanged(newConfig);
        $jacocoInit[42] = true;
    }

    static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        // Fetches the 46-entry probe array once by class id and name, and later calls return the
        // cached array.
        boolean[] probes = Offline.getProbes(-4358062036646638895L, "com/v1/v1golf2/library/YouTubeChannel", 46);
        $jacocoData = probes;
        return probes;
    }
}
