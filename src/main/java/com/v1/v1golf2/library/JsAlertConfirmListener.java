/*
 * Confirms the stored JsResult when its dialog button is clicked, which lets the page's JavaScript
 * alert call return. The dialog and the button index are ignored.
 */
package com.v1.v1golf2.library;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.JsResult;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

class JsAlertConfirmListener implements OnClickListener {
    private static transient boolean[] $jacocoData;

    final JsAlertChromeClient chromeClient;
    final JsResult result;

    JsAlertConfirmListener(JsAlertChromeClient jsAlertChromeClient, JsResult result) {
        boolean[] zArr = $jacocoInit();
        this.chromeClient = jsAlertChromeClient;
        this.result = result;
        zArr[0] = true;
    }

    public void onClick(DialogInterface dialog, int which) {
        boolean[] zArr = $jacocoInit();
        // Confirming the result resumes the script that called alert.
        this.result.confirm();
        zArr[1] = true;
    }

    /**
     * Loads the two-entry probe array on the first call and caches it for later calls.
     */
    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr == null) {
            zArr = Offline.getProbes(-3751240269430679084L, "com/v1/v1golf2/library/SonyCaptureVideo$6$1", 2);
            $jacocoData = zArr;
        }
        return zArr;
    }
}
