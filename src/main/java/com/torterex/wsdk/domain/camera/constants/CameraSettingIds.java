/*
 * Maps each camera setting to a numeric string id, grouped into video, photo, multishot,
 * broadcast, setup and streaming blocks. Ids cover 1 to 71 but not in declaration order, and some
 * ids are shared by two names. Because ids are Strings, matching them needs equals or a
 * string-keyed lookup.
 */
package com.torterex.wsdk.domain.camera.constants;

public class CameraSettingIds {
    // Video standard settings
    public final static String VIDEO_DEFAULT_SUB_MODE = "1";
    public final static String VIDEO_RESOLUTION = "2";
    public final static String VIDEO_FPS = "3";
    public final static String VIDEO_FOV = "4";
    public final static String VIDEO_TIMELAPSE_RATE = "5";
    public final static String VIDEO_LOOPING = "6";
    public final static String VIDEO_PIV = "7";
    public final static String VIDEO_LOW_LIGHT = "8";
    public final static String VIDEO_SPOT_METER = "9";

    // Video protune settings
    public final static String VIDEO_PROTUNE = "10";
    /**
     * Protune sub-settings 11 to 15 follow the VIDEO_PROTUNE switch (10); photo repeats this
     * layout at 21 to 26 and multishot at 34 to 39.
     */
    public final static String VIDEO_PROTUNE_WHITE_BALANCE = "11";
    public final static String VIDEO_PROTUNE_COLOR = "12";
    public final static String VIDEO_PROTUNE_ISO = "13";
    public final static String VIDEO_PROTUNE_SHARPNESS = "14";
    public final static String VIDEO_PROTUNE_EV = "15";

    // Photo standard settings
    public final static String PHOTO_DEFAULT_SUB_MODE = "16";
    public final static String PHOTO_RESOLUTION = "17";
    public final static String PHOTO_CONTINUOUS_RATE = "18";
    /**
     * Id 19 is a protune shutter setting even though it sits among the photo standard settings,
     * before the photo protune switch at 21.
     */
    public final static String PHOTO_PROTUNE_SHUTTER_EXPOSURE = "19";
    public final static String PHOTO_SPOT_METER = "20";

    // Photo protune settings
    public final static String PHOTO_PROTUNE = "21";
    public final static String PHOTO_PROTUNE_WHITE_BALANCE = "22";
    public final static String PHOTO_PROTUNE_COLOR = "23";
    public final static String PHOTO_PROTUNE_ISO = "24";
    public final static String PHOTO_PROTUNE_SHARPNESS = "25";
    public final static String PHOTO_PROTUNE_EV = "26";

    // Multishot settings
    public final static String MULTI_SHOT_DEFAULT_SUB_MODE = "27";
    public final static String MULTI_SHOT_RESOLUTION = "28";
    public final static String MULTI_SHOT_BURST_RATE = "29";
    public final static String MULTI_SHOT_TIMELAPSE_RATE = "30";
    /**
     * Nightlapse rate takes 32, skipping 31, which is MULTI_SHOT_PROTUNE_SHUTTER_EXPOSURE below;
     * spot meter (33) is declared last, so multishot ids 27 to 39 are out of declaration order.
     */
    public final static String MULTI_SHOT_NIGHTLAPSE_RATE = "32";

    // Multishot protune settings
    public final static String MULTI_SHOT_PROTUNE_SHUTTER_EXPOSURE = "31";
    public final static String MULTI_SHOT_PROTUNE = "34";
    public final static String MULTI_SHOT_PROTUNE_WHITE_BALANCE = "35";
    public final static String MULTI_SHOT_PROTUNE_COLOR = "36";
    public final static String MULTI_SHOT_PROTUNE_ISO = "37";
    public final static String MULTI_SHOT_PROTUNE_SHARPNESS = "38";
    public final static String MULTI_SHOT_PROTUNE_EV = "39";
    public final static String MULTI_SHOT_SPOT_METER = "33";

    // Broadcast settings
    public final static String BROADCAST_DEFAULT_SUB_MODE = "40";
    /**
     * Ids 41 to 43 set broadcast resolution, fps and field of view, and 44 to 46 hold the RECORD
     * variants of the same three.
     */
    public final static String BROADCAST_RESOLUTION = "41";
    public final static String BROADCAST_FPS = "42";
    public final static String BROADCAST_FOV = "43";
    public final static String BROADCAST_RECORD_RESOLUTION = "44";
    public final static String BROADCAST_RECORD_FPS = "45";
    public final static String BROADCAST_RECORD_FOV = "46";
    public final static String BROADCAST_WINDOW_SIZE = "47";
    public final static String BROADCAST_PRIVACY = "48";

    // Setup settings
    public final static String SETUP_LCD_BRIGHTNESS = "49";
    public final static String SETUP_LCD_LOCK = "50";
    public final static String SETUP_LCD_SLEEP = "51";
    public final static String SETUP_ORIENTATION = "52";
    public final static String SETUP_DEFAULT_APP_MODE = "53";
    public final static String SETUP_QUICK_CAPTURE = "54";
    public final static String SETUP_LED = "55";
    public final static String SETUP_BEEP_VOLUME = "56";
    public final static String SETUP_VIDEO_FORMAT = "57";
    public final static String SETUP_OSD = "58";
    public final static String SETUP_AUTO_POWER_DOWN = "59";

    // Streaming settings
    public final static String STREAM_GOP_SIZE = "60";
    public final static String STREAM_IDR_INTERVAL = "61";
    public final static String STREAM_BIT_RATE = "62";
    public final static String WIRELESS_MODE = "63";
    public final static String STREAM_WINDOW_SIZE = "64";

    // Streaming settings under setup
    public final static String SETUP_STREAM_GOP_SIZE = "60";
    /**
     * The SETUP_ names repeat ids 60 to 64 exactly, so SETUP_STREAM_BIT_RATE and STREAM_BIT_RATE
     * are the same string 62; a switch cannot list both names, since its case labels would be
     * duplicates.
     */
    public final static String SETUP_STREAM_IDR_INTERVAL = "61";
    public final static String SETUP_STREAM_BIT_RATE = "62";
    public final static String SETUP_WIRELESS_MODE = "63";
    public final static String SETUP_STREAM_WINDOW_SIZE = "64";

    // Broadcast settings
    public final static String BROADCAST_GOP_SIZE = "65";
    /**
     * These ids are separate from the streaming ids despite matching names: BROADCAST_BIT_RATE is
     * 67, STREAM_BIT_RATE is 62.
     */
    public final static String BROADCAST_IDR_INTERVAL = "66";
    public final static String BROADCAST_BIT_RATE = "67";

    // Sub-mode settings
    public final static String VIDEO_CURRENT_SUB_MODE = "68";
    /**
     * Current sub-mode ids 68 to 71 mirror the default sub-mode ids of the four groups: 1 video,
     * 16 photo, 27 multishot, 40 broadcast.
     */
    public final static String PHOTO_CURRENT_SUB_MODE = "69";
    public final static String MULTI_SHOT_CURRENT_SUB_MODE = "70";
    public final static String BROADCAST_CURRENT_SUB_MODE = "71";
}
