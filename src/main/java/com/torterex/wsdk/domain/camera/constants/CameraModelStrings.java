/*
 * Holds model code strings under the same names as the integer codes, plus HERO_2_PLUS_WIFI. The
 * value's prefix does not follow the name's number: HERO_4_BOLINAS is HD3.20 and
 * HERO_4_ROCKY_POINT is HX1.01.
 */
package com.torterex.wsdk.domain.camera.constants;

public class CameraModelStrings {
    public final static String HERO_2 = "HD2.01";
    public final static String HERO_2_PLUS_WIFI = "HD2.08";
    public final static String HERO_3_SHORES = "HD3.01";
    public final static String HERO_3_BLACKS = "HD3.02";
    public final static String HERO_3_TODOS = "HD3.03";
    public final static String HERO_3_PLUS_ULUWATU = "HD3.10";
    public final static String HERO_3_PLUS_BAWA = "HD3.11";
    public final static String HERO_4_BACKDOOR = "HD4.01";
    public final static String HERO_4_PIPE = "HD4.02";
    public final static String HERO_4_BOLINAS = "HD3.20";
    public final static String HERO_4_HALEIWA = "HD3.21";
    public final static String HERO_4_ROCKY_POINT = "HX1.01";
}
