/*
 * Integer codes for swing categories, numbered 1 to 16 with no gaps. No code is 0, the value
 * BaseTrimActivity falls back to when the swing_type extra is missing.
 */
package com.v1.analyzecore;

public class SwingType {
    public static final int NONE = 1;
    public static final int CAPTURE = 2;
    public static final int DOWN_THE_LINE = 3;
    public static final int DRILL = 4;
    public static final int FACE_ON = 5;
    public static final int FAVORITES = 6;
    public static final int IMPORTED = 7;
    public static final int IRONS = 8;
    public static final int LOCKER = 9;
    public static final int MODEL = 10;
    public static final int NEW = 11;
    public static final int OTHER = 12;
    public static final int SYNCED = 13;
    public static final int WOODS = 14;
    public static final int STUDENT_VIDEO = 15;
    public static final int LESSON = 16;
}
