package com.torterex.wsdk.domain.camera;

/**
 * Package-private holder of the string keys naming each camera setting, so only classes in this
 * package can use them. These are compile-time constants, so classes that use them copy the value
 * in when compiled. Changing a value needs those classes recompiled, and every value must stay
 * unique or two settings would share one key.
 */
class CameraSettingKeys
{
    public static final String SETTING_ID_VIDEO_STANDARD_MODE = "CAMERA_VIDEO_STANDARD_MODE_ID";// Video standard mode.
    public static final String SETTING_ID_PREVIEW = "CAMERA_PREVIEW_ID";// Camera Preview.
    public static final String SETTING_ID_TIME_INTERVAL = "CAMERA_TIME_INTERVAL_ID";
    public static final String SETTING_ID_PROTUNE = "CAMERA_PROTUNE_ID";// Camera protune settings.
    public static final String SETTING_ID_FIELD_OF_VIEW = "CAMERA_FIELD_OF_VIEW_ID";
    public static final String SETTING_ID_PHOTO_RESOLUTION = "CAMERA_PHOTO_RESOLUTION_ID";
    public static final String SETTING_ID_VIDEO_PLUS_PHOTO = "CAMERA_VIDEO_PLUS_PHOTO_ID";// photo during video setting.
    /**
     * This is the only value without the CAMERA_ prefix that the others share, so anything that
     * picks keys by that prefix will skip it.
     */
    public static final String SETTING_ID_DUAL_HERO_VERSION_ID = "DUAL_CAMERA_VERSION_ID";// Dual hero version setting.
    public static final String SETTING_ID_CONTINUOUS_SHOT = "CAMERA_CONTINUOUS_SHOT_ID";// Multi Shot Continuous shot setting.
    public static final String SETTING_ID_EXPOSURE_COMPENSATION = "CAMERA_EXPOSURE_COMPENSATION_ID";// Exposure compensation.
    public static final String SETTING_ID_WHITE_BALANCE = "CAMERA_WHITE_BALANCE_ID";// Camera White balance setting.
    public static final String SETTING_ID_COLOR = "CAMERA_COLOR_ID";// Camera color setting.
    public static final String SETTING_ID_GAIN = "CAMERA_GAIN_ID";// Camera gain setting.
    public static final String SETTING_ID_SHARPNESS = "CAMERA_SHARPNESS_ID";// Camera Sharpness setting.
    public static final String SETTING_ID_VIDEO_RESOLUTION = "CAMERA_VIDEO_RESOLUTION_ID";
    public static final String SETTING_ID_FRAME_RATE = "CAMERA_FRAME_RATE_ID"; // frame speed.
    public static final String SETTING_ID_LOOPING = "CAMERA_LOOPING_ID";// video looping setting.
    public static final String SETTING_ID_BURST_RATE = "CAMERA_BURST_RATE_ID";// Multi Shot Burst rate setting.
    public static final String SETTING_ID_DEFAULT_POWER_ON = "CAMERA_DEFAULT_POWER_ON_ID";// Default on power.
    public static final String SETTING_ID_DELETE_LAST_FILE_ID = "CAMERA_DELETE_LAST_FILE_ID";
    public static final String SETTING_ID_DELETE_ALL_FILES_ID = "CAMERA_DELETE_ALL_FILES_ID";// Delete
    public static final String SETTING_ID_UPSIDE_DOWN_IMAGE_CAPTURE = "CAMERA_UPSIDE_DOWN_IMAGE_CAPTURE_ID";// upside down enable or disable setting
    public static final String SETTING_ID_BEEPING_SOUND = "CAMERA_BEEPING_SOUND_ID";// Beeping/ app sound enable disable.
    public static final String SETTING_ID_LED_BLINKING = "CAMERA_LED_BLINKING_ID";// Blinking LED status
    public static final String SETTING_ID_LOCATE = "CAMERA_LOCATE_ID";
    /**
     * The constant name and its string differ. Renaming the constant keeps the key, but editing
     * the string changes it.
     */
    public static final String SETTING_ID_PROTUNE_RESET = "CAMERA_RESET_DEFAULT_ADVANCED_SETTINGS_ID";// reset protune settings
    public static final String SETTING_ID_LOW_LIGHT = "CAMERA_LOW_LIGHT_ID";// Low light settings
    public static final String SETTING_ID_SPOT_METER = "CAMERA_SPOT_METER_ID";// spot metering settings
}
