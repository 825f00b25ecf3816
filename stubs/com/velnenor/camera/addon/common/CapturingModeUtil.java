// Stand-in for the Xperia Camera Add-on library class CapturingModeUtil (renamed com.sonymobile.camera.addon.*; not served
// by any registry): orders and requests capturing modes through CapturingModeCollection.
package com.velnenor.camera.addon.common;

import android.content.Context;
import android.content.Intent;

import com.velnenor.camera.addon.common.capturingmode.CapturingModeAttributes;
import com.velnenor.camera.addon.common.capturingmode.CapturingModeCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CapturingModeUtil {
    private CapturingModeUtil() {}

    /** The one-shot modes in registration order. */
    public static List<CapturingModeAttributes> sortOneshotCapturingMode(List<CapturingModeAttributes> list) {
        List<CapturingModeAttributes> sorted = new ArrayList<CapturingModeAttributes>(list);
        Collections.sort(sorted, new Comparator<CapturingModeAttributes>() {
            public int compare(CapturingModeAttributes a, CapturingModeAttributes b) {
                return Long.compare(a.getId(), b.getId());
            }
        });
        return sorted;
    }

    /** Asks the add-ons to register their modes. */
    public static void requestRegisterMode(Context context) {
        context.sendBroadcast(new Intent("com.velnenor.camera.addon.action.REQUEST_REGISTER"));
    }

    /** Opens the add-on store. */
    public static void requestGetMoreApplication(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, SonySelectLauncher.GET_MORE_URI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void requestChangeModeOrder(Context context, long[] order) {
        CapturingModeCollection.reorder(context.getContentResolver(), order);
    }

    /** The calling activity's class name, without an inner-class part. */
    public static String filteringPrevActivity(String className) {
        return className == null ? "" : className.split("\\$")[0];
    }

    public static String filteringPrevName(String modeName) {
        return modeName == null ? "" : modeName;
    }
}
