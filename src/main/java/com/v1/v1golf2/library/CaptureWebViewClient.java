/*
 * When the wrapped WebView starts loading its page, two Orb clients named "camera" and
 * "accessControl" are built against the video's service URL and stored on the shared
 * SonyCaptureVideo. When loading finishes, the camera client is opened and queried for its
 * versions, its method types for "1.0" and application info, with the results going to callbacks
 * held by the video. The finish handler relies on the start handler having assigned cameraClient
 * first.
 */
package com.v1.v1golf2.library;

import android.util.Log;
import android.webkit.WebView;

import com.draratro.mexi.orb.android.client.OrbAndroidClient;
import com.draratro.mexi.orb.android.client.OrbAndroidWebView;
import com.draratro.mexi.orb.client.ifinterfaces.v1_0.IFInterfacesClient;
import com.draratro.mexi.orb.client.limitapi.v1_0.LimitAPIClient;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

/**
 * Sets up the camera and access control clients while the page loads.
 */
/* package */ class CaptureWebViewClient extends OrbAndroidWebView {
    /**
     * Coverage probe array shared by every instance; each index is set true when its point in the
     * code is reached.
     */
    private static transient boolean[] $jacocoData;

    final SonyCaptureVideo video;

    /* package */ CaptureWebViewClient(SonyCaptureVideo video, WebView webView, String url) {
        super(webView, url);
        this.video = video;
        $jacocoInit()[0] = true;
    }

    @Override
    public void onLoadStarted(WebView webView, String url) {
        boolean[] zArr = $jacocoInit();
        this.video.cameraClient = new IFInterfacesClient(new OrbAndroidClient("camera", this.video.serviceUrl));
        zArr[1] = true;
        this.video.accessControlClient = new LimitAPIClient(new OrbAndroidClient("accessControl", this.video.serviceUrl));
        zArr[2] = true;
    }

    @Override
    public void onLoadFinished(WebView webView, String url) {
        boolean[] zArr = $jacocoInit();
        // The returned code is only written to the debug log, and the queries below are issued
        // whatever its value.
        int result = this.video.cameraClient.open();
        zArr[3] = true;
        Log.d("V1", "capture video open: " + result);
        zArr[4] = true;
        this.video.cameraClient.getVersions(this.video.versionsCallback);
        zArr[5] = true;
        this.video.cameraClient.getMethodTypes("1.0", this.video.methodTypesCallback);
        zArr[6] = true;
        // The activity is set on the application client before that client is passed as the
        // callback to getApplicationInfo below.
        this.video.applicationClient.setActivity(this.video);
        zArr[7] = true;
        this.video.cameraClient.getApplicationInfo(this.video.applicationClient);
        zArr[8] = true;
    }

    /**
     * On first use, loads the nine-entry probe array from the JaCoCo offline runtime and caches it
     * in the static field for later calls.
     */
    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr == null) {
            zArr = Offline.getProbes(-4346926456004060264L, "com/v1/v1golf2/library/SonyCaptureVideo$11", 9);
            $jacocoData = zArr;
        }
        return zArr;
    }
}
