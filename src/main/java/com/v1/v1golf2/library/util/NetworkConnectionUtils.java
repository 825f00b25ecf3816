/*
 * Reports whether the device has an active network whose transport is cellular, Wi-Fi or Ethernet.
 * It returns false when the context is null, the connectivity service is missing or the active
 * network has no capabilities. Each branch taken is also marked in a shared JaCoCo probe array.
 */
package com.v1.v1golf2.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class NetworkConnectionUtils {
    private static transient boolean[] $jacocoData;

	public NetworkConnectionUtils() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[0] = true;
    }
	
	/**
	 * Capabilities that carry none of the three transports give false. For example, a network
	 * reporting only Bluetooth falls past both checks, and the Ethernet test then returns false.
	 */
	public static boolean isOnline(Context context) {
        boolean[] $jacocoInit = $jacocoInit();
		if (context == null) {
            $jacocoInit[1] = true;
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
            $jacocoInit[2] = true;
			return false;
		}
		NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
		if (networkCapabilities == null) {
            $jacocoInit[3] = true;
			return false;
		}

        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            $jacocoInit[4] = true;
            return true;
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            $jacocoInit[5] = true;
            return true;
        } else {
            boolean hasTransport = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
            $jacocoInit[6] = true;
            return hasTransport;
        }
	}

    /**
     * Fetches the 7-slot JaCoCo probe array on the first call and keeps it in the static field, so
     * later calls get the same array.
     */
    private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
            probes = Offline.getProbes(6467241754931455872L, "com/v1/v1golf2/library/util/NetworkConnectionUtils", 7);
            $jacocoData = probes;
        }
        return probes;
    }
}
