/*
 * Plain Gson targets that mirror the JSON a camera returns to describe its settings.
 * GsonSettingResponse is the root; it holds modes with their settings and options, commands,
 * display hints that group settings and commands into sections, filters that block option values,
 * device info and service endpoints. Each field names its JSON key in @SerializedName, so Java
 * field names can change but the key strings must match the JSON. Fields absent from the JSON stay
 * null for objects and lists and 0 for numbers. SettingParser reads these objects and turns them
 * into setting models.
 */
package com.torterex.wsdk.domain.camera.setting;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GsonSettingModels {

    /**
     * SettingParser loops over modes, commands, display_hints and filters and reads services
     * directly, so it expects all five in the JSON.
     */
    public static class GsonSettingResponse {
        @SerializedName("version")
        public float version; 

        @SerializedName("modes")
        public List<GsonSettingMode> modes;

        @SerializedName("commands")
        public List<GsonCommand> commands;

        @SerializedName("display_hints")
        public List<GsonDisplayHint> display_hints;

        @SerializedName("filters")
        public List<GsonSettingFilter> filters;
        
        @SerializedName("info")
        public GsonInfo info;
        
        @SerializedName("services")
        public GsonCameraServices services;
    }

    /**
     * Named service endpoints; when a _v2 live-stream entry is present, SettingParser uses it in
     * place of the plain one.
     */
    public static class GsonCameraServices {
        @SerializedName("live_stream_start")
        public CameraService live_stream_start;

        @SerializedName("live_stream_stop")
        public CameraService live_stream_stop;

        @SerializedName("live_stream_start_v2")
        public CameraService live_stream_start_v2;

        @SerializedName("live_stream_stop_v2")
        public CameraService live_stream_stop_v2;

        @SerializedName("media_list")
        public CameraService media_list;

        @SerializedName("media_metadata")
        public CameraService media_metadata;

        @SerializedName("fw_update")
        public CameraService fw_update;

        @SerializedName("platform_auth")
        public CameraService platform_auth;

        @SerializedName("analytics_file_get")
        public CameraService analytics_file_get;

        @SerializedName("analytics_file_clear")
        public CameraService analytics_file_clear;
    }

    /**
     * A version number, a description and a URL path for one camera service.
     */
    public static class CameraService {
        @SerializedName("version")
        public int version;

        @SerializedName("description")
        public String description;

        @SerializedName("url")
        public String url;
    }

    /**
     * Device details. ap_has_default_credentials is kept as a string, not a boolean, while
     * model_number is an int.
     */
    public static class GsonInfo {
        @SerializedName("board_type")
        public String board_type;

        @SerializedName("ap_ssid")
        public String ap_ssid;

        @SerializedName("ap_mac")
        public String ap_mac;

        @SerializedName("ap_has_default_credentials")
        public String ap_has_default_credentials;

        @SerializedName("model_number")
        public int model_number;

        @SerializedName("firmware_version")
        public String firmware_version;

        @SerializedName("serial_number")
        public String serial_number;

        @SerializedName("git_sha1")
        public String git_sha1;
    }

    /**
     * Pairs the setting values that activate a filter with the blacklist of one setting's values.
     * SettingParser turns each filter into one SettingBlackList.
     */
    public static class GsonSettingFilter {
        @SerializedName("blacklist")
        public GsonBlacklist blacklist;

        @SerializedName("activated_by")
        public List<GsonFilterCriteria> activated_by;
    }

    /**
     * The affected setting id and its listed values, read from a JSON int array.
     */
    public static class GsonBlacklist {
        @SerializedName("setting_id")
        public int setting_id;

        @SerializedName("values")
        public int[] values;
    }

    /**
     * A setting id and the value it must have for this filter condition.
     */
    public static class GsonFilterCriteria {
        @SerializedName("setting_id")
        public int setting_id;

        @SerializedName("setting_value")
        public int setting_value;
    }

    /**
     * A command entry. SettingParser passes key as both key and URL to its factory, copies
     * min_length, max_length, regex and widget_type onto the setting, and stores url in the
     * caller's URL map.
     */
    public static class GsonCommand {
        @SerializedName("key")
        public String key;

        @SerializedName("url")
        public String url;

        @SerializedName("min_length")
        public int min_length;

        @SerializedName("max_length")
        public int max_length;

        @SerializedName("regex")
        public String regex;

        @SerializedName("display_name")
        public String display_name;

        @SerializedName("widget_type")
        public String widget_type;
    }

    /**
     * One display section. Settings are referenced by numeric id and commands by key, each with a
     * precedence that SettingParser sorts on.
     */
    public static class GsonDisplayHint {
        @SerializedName("key")
        public String key;

        @SerializedName("display_name")
        public String display_name;

        @SerializedName("settings")
        public List<GsonSettingHint> settings;

        @SerializedName("commands")
        public List<GsonCommandHint> commands;
    }

    /**
     * Points at a GsonCommand through command_key; precedence orders it within its section.
     */
    public static class GsonCommandHint {
        @SerializedName("command_key")
        public String command_key;

        @SerializedName("precedence")
        public int precedence;

        @SerializedName("widget_type")
        public String widget_type;
    }

    /**
     * Points at a GsonSetting through setting_id; its widget_type and precedence are applied to
     * that setting.
     */
    public static class GsonSettingHint {
        @SerializedName("setting_id")
        public int setting_id;

        @SerializedName("precedence")
        public int precedence;

        @SerializedName("widget_type")
        public String widget_type;
    }

    /**
     * A camera mode, identified by value, with its own list of settings.
     */
    public static class GsonSettingMode {
        @SerializedName("value")
        public int value;

        @SerializedName("path_segment")
        public String path_segment;

        @SerializedName("settings")
        public List<GsonSetting> settings;
    }

    /**
     * SettingParser turns the numeric id into a decimal-string key and a URL of "/setting/<id>".
     */
    public static class GsonSetting {

        @SerializedName("path_segment")
        public String path_segment;

        @SerializedName("id")
        public int id;

        @SerializedName("display_name")
        public String display_name;

        @SerializedName("options")
        public List<GsonSettingOption> options;
    }

    /**
     * One selectable value of a setting, with its display name.
     */
    public static class GsonSettingOption {
        @SerializedName("value")
        public int value;

        @SerializedName("display_name")
        public String display_name;
    }
}
