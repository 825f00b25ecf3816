// Stand-in for the Xperia Camera Add-on library class LaunchCameraIntentBuilder (renamed com.sonymobile.camera.addon.*; not served
// by any registry): builds the intent that opens another capturing mode.
package com.velnenor.camera.addon.common;

import android.content.ComponentName;
import android.content.Intent;

public final class LaunchCameraIntentBuilder {
    private final Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");

    private LaunchCameraIntentBuilder() {}

    public static LaunchCameraIntentBuilder create() { return new LaunchCameraIntentBuilder(); }

    public LaunchCameraIntentBuilder mode(String mode) {
        intent.putExtra("com.sonymobile.camera.addon.intent.extra.CAPTURING_MODE", mode);
        return this;
    }

    public LaunchCameraIntentBuilder activity(String packageName, String activityName) {
        intent.setComponent(new ComponentName(packageName, activityName));
        return this;
    }

    public LaunchCameraIntentBuilder callingMode(String mode) {
        intent.putExtra("com.sonymobile.camera.addon.intent.extra.CALLING_CAPTURING_MODE", mode);
        return this;
    }

    public LaunchCameraIntentBuilder callingActivity(String packageName, String activityName) {
        intent.putExtra("com.sonymobile.camera.addon.intent.extra.CALLING_ACTIVITY",
                new ComponentName(packageName, activityName));
        return this;
    }

    public Intent comit() { return intent; }
}
