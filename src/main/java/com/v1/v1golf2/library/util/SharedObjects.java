/*
 * Loads the FFmpeg native libraries bundled with JavaCV through JavaCPP's Loader, one class at a
 * time in array order, logging each name before it is loaded.
 */
package com.v1.v1golf2.library.util;

import android.util.Log;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.ffmpeg.global.avformat;
import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.ffmpeg.global.swresample;
import org.bytedeco.javacpp.Loader;

public class SharedObjects {

    // FFmpeg's libraries come with JavaCV; the analysis calls (com.v1.analyzecore.AvBridge) are Java on top of them
    static final Class<?>[] libs = new Class<?>[] {
            avutil.class,
            swresample.class,
            avcodec.class,
            avformat.class
    };

    public static void loadAnalysisSo() {
        // Holding the lock keeps concurrent callers from running the load loop at the same time.
        synchronized(libs)
        {
            for (int i = 0; i < libs.length; i++) {
                Log.d("V1JNI", "Loading shared object " + libs[i].getSimpleName() + "...");
                Loader.load(libs[i]);
            }
        }
    }

}
