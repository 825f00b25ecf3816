// Stand-in for the Xperia Camera Add-on library class SonySelectLauncher (renamed com.sonymobile.camera.addon.*; not served
// by any registry): whether the add-on store (Sony Select) can be opened.
package com.velnenor.camera.addon.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class SonySelectLauncher {
    static final Uri GET_MORE_URI = Uri.parse("market://search?q=camera%20add-on");

    private SonySelectLauncher() {}

    public static boolean canLaunch(Context context) {
        return new Intent(Intent.ACTION_VIEW, GET_MORE_URI).resolveActivity(context.getPackageManager()) != null;
    }
}
