/*
 * Holds service identifiers as strings, each the constant's name in lower case, for example
 * MEDIA_LIST is media_list; as Strings they must be compared with equals, not ==.
 */
package com.torterex.wsdk.domain.camera.constants;

/**
 * GoPro service identifiers.
 */
public class CameraServiceIds {

    public final static String MEDIA_LIST = "media_list";
    public final static String MEDIA_METADATA = "media_metadata";
    public final static String LIVE_STREAM_START = "live_stream_start";
    public final static String LIVE_STREAM_STOP = "live_stream_stop";
    public final static String FW_UPDATE = "fw_update";
    public final static String PLATFORM_AUTH = "platform_auth";
    public final static String ANALYTICS_FILE_CLEAR = "analytics_file_clear";
    public final static String ANALYTICS_FILE_GET = "analytics_file_get";
}
