// Stand-in for the GoPro WSDK's VersionUtil (a vendored SDK class missing from the tree).
package com.torterex.common;

import android.os.Build;

public class VersionUtil {

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static boolean hasJellyBeanMR2() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
	}
}
