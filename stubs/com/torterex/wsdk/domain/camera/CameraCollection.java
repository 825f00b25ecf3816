// Stand-in for the GoPro WSDK's CameraCollection (a vendored SDK class missing from the tree):
// the cameras the app has created, by GUID.
package com.torterex.wsdk.domain.camera;

import android.content.Context;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.contract.IAnalyticsTracker;

import java.util.concurrent.ConcurrentHashMap;

public class CameraCollection {

    private static final CameraCollection INSTANCE = new CameraCollection();

    private final ConcurrentHashMap<String, GoProCamera> mCameras = new ConcurrentHashMap<String, GoProCamera>();

    private final IAnalyticsTracker mTracker = new IAnalyticsTracker() {
        public void trackCameraConnection(String version) { Log.d(GoProCamera.TAG, "camera connected, version " + version); }
        public void trackDualHeroConnection(String version) { Log.d(GoProCamera.TAG, "dual hero, version " + version); }
        public void trackOtaOutcome(boolean isAutoFixed, String version) { Log.d(GoProCamera.TAG, "ota " + isAutoFixed + " " + version); }
        public void trackWifiVersion(String version) { Log.d(GoProCamera.TAG, "wifi version " + version); }
    };

    public static CameraCollection getInstance() {
        return INSTANCE;
    }

    public GoProCamera get(String guid) {
        return guid == null ? null : mCameras.get(guid);
    }

    public GoProCamera createCamera(Context context) {
        GoProCamera camera = new GoProCamera(context, GoProCamera.ProtocolVersion.Unknown, mTracker);
        mCameras.put(camera.getGuid(), camera);
        return camera;
    }
}
