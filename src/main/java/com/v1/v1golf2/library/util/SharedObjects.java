package com.v1.v1golf2.library.util;

import android.util.Log;

public class SharedObjects {

    static final String[] libs = new String[] {
            "avutil",
            "swresample",
            "avcodec",
            "avformat",
            "V1Analysis"
    };

    public static void loadAnalysisSo() {
        synchronized(libs)
        {
            for (int i = 0; i < libs.length; i++) {
                Log.d("V1JNI", "Loading shared object " + libs[i] + "...");
                System.loadLibrary(libs[i]);
            }
        }
    }

}
