/*
 * Two global flags shared across the app, both false until other code sets them.
 */
package com.v1.analyzecore;

public class Utils {

    public static boolean isPaid = false;

    public static boolean isProApp = false;
}
