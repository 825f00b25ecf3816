/*
 * Hooks camera client setup onto the page-load callbacks of an OrbAndroidWebView. When loading
 * starts, it builds two clients on OrbAndroidClient instances named "camera" and "accessControl",
 * each given the value from access$1800. When loading finishes, it opens the object from
 * access$2000. It then issues getVersions, getMethodTypes for "1.0" and getApplicationInfo, each
 * with a handler taken from the SonyConnectCamera activity. The handler used for application info
 * is given the activity before its request is sent.
 */
package com.v1.v1golf2.library;

import android.webkit.WebView;

import com.draratro.mexi.orb.android.client.OrbAndroidClient;
import com.draratro.mexi.orb.android.client.OrbAndroidWebView;
import com.draratro.mexi.orb.client.ifinterfaces.v1_0.IFInterfacesClient;
import com.draratro.mexi.orb.client.limitapi.v1_0.LimitAPIClient;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

class SonyConnectCameraOrbWebView extends OrbAndroidWebView {
    private static transient boolean[] $jacocoData;
    final SonyConnectCamera.DiscoverCamera discoverCamera;

    SonyConnectCameraOrbWebView(SonyConnectCamera.DiscoverCamera discoverCamera, WebView webView, String str) {
        super(webView, str);
        boolean[] $jacocoInit = $jacocoInit();
        this.discoverCamera = discoverCamera;
        $jacocoInit[0] = true;
    }

    public void onLoadStarted(WebView webView, String str) {
        boolean[] $jacocoInit = $jacocoInit();
        // Both clients are built anew on every load start, so accessControlClient is replaced each
        // time a page begins loading.
        SonyConnectCamera.access$2002(this.discoverCamera.this$0, new IFInterfacesClient(new OrbAndroidClient("camera", SonyConnectCamera.access$1800(this.discoverCamera.this$0))));
        $jacocoInit[1] = true;
        this.discoverCamera.this$0.accessControlClient = new LimitAPIClient(new OrbAndroidClient("accessControl", SonyConnectCamera.access$1800(this.discoverCamera.this$0)));
        $jacocoInit[2] = true;
    }

    public void onLoadFinished(WebView webView, String str) {
        boolean[] $jacocoInit = $jacocoInit();
        // open() is called before any request, and the three requests are then issued in the order
        // shown.
        SonyConnectCamera.access$2000(this.discoverCamera.this$0).open();
        $jacocoInit[3] = true;
        SonyConnectCamera.access$2000(this.discoverCamera.this$0).getVersions(SonyConnectCamera.access$2100(this.discoverCamera.this$0));
        $jacocoInit[4] = true;
        SonyConnectCamera.access$2000(this.discoverCamera.this$0).getMethodTypes("1.0", SonyConnectCamera.access$2200(this.discoverCamera.this$0));
        $jacocoInit[5] = true;
        // setActivity runs before getApplicationInfo, so the access$2300 handler already holds the
        // activity when that request is issued.
        SonyConnectCamera.access$2300(this.discoverCamera.this$0).setActivity(this.discoverCamera.this$0);
        $jacocoInit[6] = true;
        SonyConnectCamera.access$2000(this.discoverCamera.this$0).getApplicationInfo(SonyConnectCamera.access$2300(this.discoverCamera.this$0));
        $jacocoInit[7] = true;
    }

    /**
     * Fetches the eight-slot probe array on the first call and caches it statically.
     */
    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        zArr = Offline.getProbes(-6468790434446888844L, "com/v1/v1golf2/library/SonyConnectCamera$DiscoverCamera$2", 8);
        $jacocoData = zArr;
        return zArr;
    }
}
