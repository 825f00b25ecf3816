/*
 * Holds action strings in dotted form, in LOW and OKAY pairs for battery, secondary battery and
 * wifi; each value is a shared prefix followed by the constant's name without ACTION_.
 */
package com.torterex.wsdk.domain.camera.constants;

public class GoProActions {
    public static final String ACTION_BATTERY_LOW = "gopro.intent.action.BATTERY_LOW";
    public static final String ACTION_BATTERY_OKAY = "gopro.intent.action.BATTERY_OKAY";
    public static final String ACTION_SECONDARY_BATTERY_LOW = "gopro.intent.action.SECONDARY_BATTERY_LOW";
    public static final String ACTION_SECONDARY_BATTERY_OKAY = "gopro.intent.action.SECONDARY_BATTERY_OKAY";
    public static final String ACTION_WIFI_LOW = "gopro.intent.action.WIFI_LOW";
    public static final String ACTION_WIFI_OKAY = "gopro.intent.action.WIFI_OKAY";
}
