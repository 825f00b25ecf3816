/*
 * Replaces the WebView's JavaScript alert with a native dialog titled "JS Alert" that shows the
 * page's message, and drops console messages. The dialog's single button is wired to a
 * JsAlertConfirmListener that holds the JsResult, so the page's alert call is released only when
 * the user taps it.
 */
package com.v1.v1golf2.library;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

class JsAlertChromeClient extends WebChromeClient {
    private static transient boolean[] $jacocoData;

    final Context context;
    final SonyCaptureVideo video;

    JsAlertChromeClient(SonyCaptureVideo sonyCaptureVideo, Context context) {
        boolean[] zArr = $jacocoInit();
        this.video = sonyCaptureVideo;
        this.context = context;
        zArr[0] = true;
    }

    /**
     * Returning true tells the WebView the alert is handled here, so it shows no default dialog
     * and waits for the result to be confirmed.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        boolean[] zArr = $jacocoInit();
        Builder confirmDialog = new Builder(this.context);
        zArr[1] = true;
        confirmDialog = confirmDialog.setTitle("JS Alert");
        zArr[2] = true;
        confirmDialog = confirmDialog.setMessage(message);
        OnClickListener onClickListener = new JsAlertConfirmListener(this, result);
        zArr[3] = true;
        // The first argument is a string resource id used as the button label.
        confirmDialog = confirmDialog.setPositiveButton(17039370, onClickListener);
        zArr[4] = true;
        // The dialog is not cancelable, so the back key or an outside tap cannot dismiss it
        // without confirming the JsResult.
        confirmDialog = confirmDialog.setCancelable(false);
        zArr[5] = true;
        AlertDialog dialog = confirmDialog.create();
        zArr[6] = true;
        dialog.show();
        zArr[7] = true;
        return true;
    }

    /**
     * Console output is discarded; only a coverage probe is recorded.
     */
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        $jacocoInit()[8] = true;
    }

    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr == null) {
            zArr = Offline.getProbes(-2157826308372849209L, "com/v1/v1golf2/library/SonyCaptureVideo$6", 9);
            $jacocoData = zArr;
        }
        return zArr;
    }
}
