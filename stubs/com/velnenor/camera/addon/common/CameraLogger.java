// Stand-in for the Xperia Camera Add-on library class CameraLogger (renamed com.sonymobile.camera.addon.*; not served
// by any registry): logs through android.util.Log.
package com.velnenor.camera.addon.common;

import android.util.Log;

public final class CameraLogger {
    private CameraLogger() {}

    public static void d(String tag, String message) { Log.d(tag, message); }

    public static void w(String tag, String message) { Log.w(tag, message); }

    public static void e(String tag, String message) { Log.e(tag, message); }

    public static void e(String tag, String message, Throwable t) { Log.e(tag, message, t); }
}
