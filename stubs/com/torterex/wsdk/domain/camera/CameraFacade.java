// Stand-in for the GoPro WSDK's CameraFacade (a vendored SDK class missing from the tree):
// answers the screens' questions from the camera's state.
package com.torterex.wsdk.domain.camera;

import android.content.Context;

import com.torterex.wsdk.domain.camera.constants.CameraSettingIds;
import com.torterex.wsdk.domain.streaming.StreamingPreferences;
import com.torterex.wsdk.domain.streaming.contract.IStreamer;

public class CameraFacade {

    private final Context mContext;
    private final GoProCamera mCamera;

    public CameraFacade(Context context, GoProCamera camera) {
        mContext = context;
        mCamera = camera;
    }

    public boolean isShutterEnabled() {
        return mCamera.isCameraOn() && mCamera.isCameraReady() && !mCamera.isCameraBusy();
    }

    public boolean isCameraReadyForPreview() {
        return mCamera.isCameraReady() && !mCamera.isPreviewOn();
    }

    public boolean isCameraBusy() {
        return mCamera.isCameraBusy();
    }

    public boolean isPreviewNotSupported(IStreamer streamer, Context context) {
        return !mCamera.isPreviewSupported()
                || (streamer == null && !StreamingPreferences.isAvcCodecSupported(context));
    }

    public String getVideoResolutionText() {
        return mCamera.getSettingSelectedText(CameraSettingIds.VIDEO_RESOLUTION);
    }

    public String getFrameRateText() {
        return mCamera.getSettingSelectedText(CameraSettingIds.VIDEO_FPS);
    }
}
