/*
 * Integer codes one through six naming media kinds, from single photo up to combined photo-video.
 */
package com.torterex.wsdk.domain.appRoll.constants;

public class MediaConstants {
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_BURST = 3;
    public static final int TYPE_TIMELAPSE = 4;
    public static final int TYPE_CONTINUOUS = 5;
    public static final int TYPE_PHOTO_VIDEO = 6;
}
