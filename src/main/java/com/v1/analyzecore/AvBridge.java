package com.v1.analyzecore;

import android.graphics.Bitmap;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class AvBridge {
    native public static int initJNI();

    native public static String stringFromJNI(long instance);

    native public static long openMovie(String movie, int seekToFrame, float scale);
    native public static float getDuration(long instance);
    native public static int getMovieWidth(long instance);
    native public static int getMovieHeight(long instance);
    native public static float getPosition(long instance);
    native public static void setDuration(long instance, float duration);
    native public static int getAlignedWidth(long instance);
    native public static int getAlignedHeight(long instance);

    native public static int stepMovie(long instance);
    native public static void stepRMovie(long instance);
    native public static int[] getBitmap(long instance, byte rgba);
    native public static int getBitmapBuffer(long instance, IntBuffer buffer, byte rgba);
    native public static ByteBuffer allocNativeBuffer(int size);
    native public static void freeNativeBuffer(ByteBuffer buffer);
    native public static void closeMovie(long instance);
    native public static int setOutputSize(long instance, int width, int height);
    native public static int getOutputLinesize(long instance);
    native public static void seekMovie(long instance, int seekTo, int flags);
    native public static void setSurface(long instance, Surface surface);

    native public static double getAverageFps(long instance);

    native public static void setUpANativeWindow(Surface surface);
    native public static int useANativeBitmapBuffer(long instance, byte rgba);
    native public static int blitToSurface(long instance);
    native public static void freeANativeWindow();

    native public static int beginTranscode(String inputPath, String outputPath, int bitrate, int targetWidth, int targetHeight, int outputFps,float duration);
    native public static int doTranscode();
    native public static int endTranscode();

    native public static float[] getKeyFrameArray(long instance);
    native public static int detectKeyFrame(long instance, int bmpidx);
    native public static void stepRMovieTeach(long instance, float duration);

    native public static int beginTranscodeRec(String outputPath, int width, int height);
    native public static int doTranscodeRec(Bitmap bitmap, float currentTimeMs);
    native public static int endTranscodeRec();
    native public static int doTranscodeRecAudio(short[] data, int length);

    native public static int getNEON();
    native public static int getLastError();
}
