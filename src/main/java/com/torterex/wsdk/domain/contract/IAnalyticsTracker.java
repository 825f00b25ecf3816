/*
 * Reports connection, OTA outcome and Wi-Fi version events, each with a version string.
 */
package com.torterex.wsdk.domain.contract;

public interface IAnalyticsTracker {
	void trackCameraConnection(String version);
	void trackDualHeroConnection(String version);
	void trackOtaOutcome(boolean isAutoFixed, String version);
	void trackWifiVersion(String version);
}
