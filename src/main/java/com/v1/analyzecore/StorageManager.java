/*
 * Resolves movie file names against one app directory and offers basic file operations on it.
 * Under scoped storage the directory is the app's external movies folder, found on the first call
 * with a context; otherwise it is whatever setLegacyStoragePath last set. migrateScopedStorage
 * moves files from a legacy folder into that directory.
 */
package com.v1.analyzecore;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// manage movies in context and path-independent way
public class StorageManager {


    /**
     * Shared by every method; relative names are simply appended to it, so it ends in a separator.
     */
    private static String appDirectory = "";

    public static String getAppDirectory(Context context) {
        if (appDirectory == null || appDirectory.isEmpty()) {
            if (usingScopedStorage()) {
                // Set once and then kept, since later calls find the field no longer empty.
                appDirectory = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/";
            }
        }

        return appDirectory;
    }

    public static String getAppDirectory() {
        return appDirectory;
    }

    public static boolean fileExists(String filename) {
        // relative names are resolved against the app directory
        if (filename.charAt(0) != '/') {
            // A name is treated as absolute only when it starts with '/'.
            filename = appDirectory + filename;
        }

        File file = new File(filename);
        return file.exists();

    }

    public static File[] listFiles() {
        return new File(appDirectory).listFiles();
    }

    public static FileInputStream openInputStream(String filename) throws IOException {
        if (filename.charAt(0) != '/') {
            filename = appDirectory + filename;
        }

        return new FileInputStream(filename);
    }

    public static File open(String filename) {
        if (filename.charAt(0) != '/') {
            filename = appDirectory + filename;
        }

        return new File(filename);
    }

    public static void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read signals the end.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

            }
        }
    }

    public static void migrateScopedStorage(Context ctx, String legacyPath, String legacyMarkerPath) {
        File legacyDir = new File(legacyPath);
        if (!legacyDir.exists()) {
            return;
        }

        String scopedPath = getAppDirectory(ctx);
        String[] list = legacyDir.list();
        if (list == null) {
            return;
        }

        for (String filename : list) {
            // The legacy path is joined to each name as a plain string, so it must end in a
            // separator.
            File src = new File(legacyPath + filename);
            File dst = new File(scopedPath + filename);

            Log.d("V1", "transferring " + legacyPath + filename + " to " + scopedPath + filename);

            try {
                copy(src, dst);
                // The source is deleted only when the copy did not throw.
                src.delete();
            }
            catch (IOException e) {
                Log.e("V1", "failed to copy file: " + e.getMessage());
            }
        }

        // The marker is deleted even when some copies failed.
        new File(legacyMarkerPath).delete();
    }

    public static void setLegacyStoragePath(String path) {
        appDirectory = path;
    }

    public static boolean canWriteToStorage() {
        File legacyDir = new File(appDirectory);
        return legacyDir.canWrite();
    }

    public static boolean usingScopedStorage() {
        // on Android 10 or higher, use getExternalFilesDir instead of Environment.getExternalStorageDirectory
        return Build.VERSION.SDK_INT >= 29;
    }
}
