/*
 * Holds integer camera model codes as static constants; hex and decimal forms mix, but 0x0A and
 * 0x0B are 10 and 11, so all eleven codes are distinct.
 */
package com.torterex.wsdk.domain.camera.constants;

public class CameraModel {
    public final static int HERO_2 = 0x01;
    public final static int HERO_3_SHORES = 0x02;
    public final static int HERO_3_BLACKS = 0x03;
    public final static int HERO_3_TODOS = 0x04;
    public final static int HERO_3_PLUS_ULUWATU = 0x0A;
    public final static int HERO_3_PLUS_BAWA = 0x0B;
    public final static int HERO_4_BACKDOOR = 12;
    public final static int HERO_4_PIPE = 13;
    public final static int HERO_4_BOLINAS = 14;
    public final static int HERO_4_HALEIWA = 15;
    public final static int HERO_4_ROCKY_POINT = 16;
}
