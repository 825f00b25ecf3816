/*
 * Maps file names to four storage folders (movie, image, drawing, generic) and caches each folder
 * path in a static field. Each getter that takes a Context resolves and caches its folder. Under
 * scoped storage it uses a subfolder of the app's external files directory. Otherwise it builds
 * one legacy path from the application's legacy root, SAVE_PATH_1, the package name and
 * SAVE_PATH_2, so all four folders are the same. The no-argument getters and the relative-path
 * helpers only read the cached fields, so a Context getter or initDirectories must run first.
 * Extension routing in getDirectoryForFile drives migration and getProperFilePath.
 */
package com.v1.v1golf2.library;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.v1.v1golf2.library.permissions.RuntimePermissionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Translates abstract file names into platform specific file names.
 *
 * There are four directories:
 *      Generic Directory - for misc files that we don't care to be stored elsewhere
 *      Drawing Directory - All drawing files (.etc) are stored here
 *      Movie Directory - all movies (.mp4/.3gp/.avi/.wmv/.mov) are stored here
 *      Image Directory - all images (.jpg/.png) are stored here
 */

public class StorageManager {

    public static final String SAVE_PATH_1 = "/v1golf/Android/data/";
    public static final String SAVE_PATH_2 = "/files/";

    /**
     * Empty until a Context getter or setLegacyStoragePath fills it; relative paths in fileExists,
     * open and openInputStream resolve against this value.
     */
    private static String movieDirectory = "";
    private static String imageDirectory = "";
    private static String drawingDirectory = "";
    public static String genericDirectory = "";

    public static String getMovieDirectory(Context context) {
        // Resolution rule: any cached value wins, even one set by setLegacyStoragePath. With
        // scoped storage on, an empty cache is filled from the Movies files dir. With it off, an
        // empty cache is filled from the legacy path, e.g. root + "/v1golf/Android/data/" +
        // package + "/files/".
        if (usingScopedStorage() || ! (movieDirectory == null || movieDirectory.isEmpty()))
        {
            if (movieDirectory != null && !movieDirectory.isEmpty())
                return movieDirectory;
            if (usingScopedStorage()) {
                movieDirectory = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/";
            }
        }
        else
        {
            movieDirectory = ((V1GolfLib)context.getApplicationContext()).getStorageDirectoryLegacy() + SAVE_PATH_1 + context.getPackageName() + SAVE_PATH_2;
        }
        return movieDirectory;
    }

    public static String getImageDirectory(Context context) {
        if (usingScopedStorage() || ! (imageDirectory == null || imageDirectory.isEmpty()))
        {
            if (imageDirectory != null && !imageDirectory.isEmpty())
                return imageDirectory;
            if (usingScopedStorage()) {
                imageDirectory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/";
            }
        }
        else
        {
            // Legacy mode puts images in the same folder as movies, so routing by type only
            // separates files under scoped storage.
            imageDirectory = ((V1GolfLib)context.getApplicationContext()).getStorageDirectoryLegacy() + SAVE_PATH_1 + context.getPackageName() + SAVE_PATH_2;
        }
        return imageDirectory;
    }

    public static String getGenericDirectory(Context context) {
        if (usingScopedStorage() || ! (genericDirectory == null || genericDirectory.isEmpty()))
        {
            if (genericDirectory != null && !genericDirectory.isEmpty())
                return genericDirectory;
            if (usingScopedStorage()) {
                // Generic files get a "/Generic/" subfolder rather than a standard directory type;
                // the trailing slash lets callers append a bare file name.
                genericDirectory = context.getExternalFilesDir("").getAbsolutePath() + "/Generic/";
            }
        }
        else
        {
            genericDirectory = ((V1GolfLib)context.getApplicationContext()).getStorageDirectoryLegacy() + SAVE_PATH_1 + context.getPackageName() + SAVE_PATH_2;
        }
        return genericDirectory;
    }

    public static String getDrawingDirectory(Context context) {
        if (usingScopedStorage() || ! (drawingDirectory == null || drawingDirectory.isEmpty()))
        {
            if (drawingDirectory != null && !drawingDirectory.isEmpty())
                return drawingDirectory;
            if (usingScopedStorage()) {
                drawingDirectory = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/";
            }
        }
        else
        {
            drawingDirectory = ((V1GolfLib)context.getApplicationContext()).getStorageDirectoryLegacy() + SAVE_PATH_1 + context.getPackageName() + SAVE_PATH_2;
        }
        return drawingDirectory;
    }

    /**
     * Returns the cached path without resolving it, so it is "" until getMovieDirectory(Context)
     * or setLegacyStoragePath has run.
     */
    public static String getMovieDirectory() {
        return movieDirectory;
    }

    public static String getImageDirectory() {
        return imageDirectory;
    }

    /**
     * Calling each Context getter here also fills every cache the no-argument helpers depend on.
     * In legacy mode all four paths are equal, so only the first mkdirs does any work. The boolean
     * mkdirs results are ignored.
     */
    public static void initDirectories(Context context) {
        File moviePath = new File(StorageManager.getMovieDirectory(context));
        if (!moviePath.exists()) {
            moviePath.mkdirs();
        }
        File drawingPath = new File(StorageManager.getDrawingDirectory(context));
        if (!drawingPath.exists()) {
            drawingPath.mkdirs();
        }
        File imagePath = new File(StorageManager.getImageDirectory(context));
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        File genericPath = new File(StorageManager.getGenericDirectory(context));
        if (!genericPath.exists()) {
            genericPath.mkdirs();
        }
    }

    public static String getDrawingDirectory() {
        return drawingDirectory;
    }

    public static String getGenericDirectory() {
        return genericDirectory;
    }

    public static boolean fileExists(String path) {
        // A path without a leading '/' is taken as relative to the movie folder; an empty path
        // throws from charAt(0).
        if (path.charAt(0) != '/')
            path = movieDirectory + path;
        return new File(path).exists();
    }

    public static File[] listFiles() {
        // File.listFiles returns null when the cached movie path is not a readable directory, e.g.
        // while it is still "".
        return new File(movieDirectory).listFiles();
    }

    public static FileInputStream openInputStream(String path) throws IOException{
        if (path.charAt(0) != '/')
            path = movieDirectory + path;
        return new FileInputStream(path);
    }

    public static String getExtension(String file) {
        // Returns the last extension including its dot: "a.b.jpg" gives ".jpg". A name with no
        // dot, or whose only dot is at index 0 such as ".nomedia", gives "".
        if (!file.contains(".") || file.lastIndexOf('.') == 0) {
            return "";
        }
        return file.substring(file.lastIndexOf('.'));
    }

    public static File open(String path) {
        if (path.charAt(0) != '/')
            path = movieDirectory + path;
        return new File(path);
    }

    public static void migrateScopedStorage(Context context, String oldSaveDir, String legacySaveDir) {
        // This function will migrate old files into the new directory structure.
        // File types get routed properly (.jpgs, .pngs into the image directory etc).
        File path = new File(oldSaveDir);
        // Only top-level files are moved, each into the folder its extension selects. A source is
        // deleted only after its copy finishes without an IOException, so a failed copy leaves the
        // original in place.
        if (!path.exists())
            return;
        Log.d("V1 Golf", "Checking to migrate from " + oldSaveDir);
        File[] files = path.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String newDirectory = StorageManager.getDirectoryForFile(context, file.getName());
            // Plain string comparison, so a folder that resolves to oldSaveDir is skipped only
            // when the two strings match exactly, trailing slash included.
            if (newDirectory.equals(oldSaveDir))
                continue;
            if (!(new File(newDirectory)).exists()) {
                Log.d("V1", "creating new Directory: " + (new File(newDirectory)).mkdirs());
            }
            // Every resolved folder path ends in "/", so simple concatenation forms the target
            // file path.
            File newFile = new File(newDirectory + file.getName());
            if (file.isDirectory()) {
                // FIXME: Need to make this migrate files in sub folders.
                continue;
            }
            Log.d("V1", "transferring " + file.getAbsolutePath() + " to " + newFile.getAbsolutePath());
            try {
                copy(file, newFile);
                file.delete();
            }
            catch (IOException e) {
                Log.e("V1", "failed to copy file: " + e.getMessage());
            }
        }
        // TODO: do we want to allow system files/irrelevant files to be kept here?
        new File(legacySaveDir).delete();
    }

    /**
     * Passes no Context, so the folder for this extension must already be cached; otherwise
     * getDirectoryForFile would need the Context to resolve it.
     */
    public static String getProperFilePath(String fileName) {
        return getDirectoryForFile(null, fileName) + fileName;
    }

    private static String getDirectoryForFile(Context context, String fileName) {
        String dir = StorageManager.getExtension(fileName);
        boolean movie = false;
        boolean image = false;
        Log.d("V1", "found extension " + dir + ", finding the folder to route to.");
        // Matching is case-sensitive: "clip.mov" goes to the movie folder and "pic.png" to images,
        // but "CLIP.MOV" falls through to the generic folder along with names that have no
        // extension.
        switch (dir) {
            case ".mp4":
            case ".avi":
            case ".3gp":
            case ".wmv":
            case ".mov":
                movie = true;
                break;
            case ".jpg":
            case ".png":
                image = true;
                break;
        }
        return movie ? StorageManager.getMovieDirectory(context) :
                image ? StorageManager.getImageDirectory(context) :
                        dir.equals(".etc") ? StorageManager.getDrawingDirectory(context) :
                                StorageManager.getGenericDirectory(context);
    }

    /**
     * Only the movie folder is overridden; the image, drawing and generic caches keep their own
     * values.
     */
    public static void setLegacyStoragePath(String newPath) {
        movieDirectory = newPath;
    }

    public static boolean canWriteToStorage(Context context) {
        // Does this need to check all folders?
        if (StorageManager.usingScopedStorage())
            return new File(movieDirectory).canWrite();
        else
            return RuntimePermissionUtil.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void copy(File src, File dst) throws IOException {
        // Nested try-with-resources closes both streams even when a read or write throws.
        // FileOutputStream truncates an existing dst, so the copy overwrites it.
        try (InputStream in = new FileInputStream(src)) {
            try (OutputStream out = new FileOutputStream(dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // InputStream.read returns -1 at end of stream, which ends the loop; each pass
                // writes only the len bytes actually read.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    /**
     * Keeps only the part after the last '/' and swaps its extension for ".etc" in the drawing
     * folder, e.g. "/x/swing.mp4" becomes drawingDir + "swing.etc".
     */
    public static String getDrawFile(Context context, String filePath) {
        int index = filePath.lastIndexOf('/');
        return getDrawingDirectory(context) + filePath.substring(index + 1).replace(StorageManager.getExtension(filePath), ".etc");
    }

    /**
     * Whether scoped storage is used; this is a manual switch set in the build configuration.
     */
    public static boolean usingScopedStorage() {
        return BuildConfig.useScopedStorage;
    }

    /**
     * Uses the cached image folder, e.g. "/x/swing.mp4" becomes imageDir + "swing.jpg"; the folder
     * must already be resolved.
     */
    public static String getThumbnail(String oldPath) {
        int index = oldPath.lastIndexOf('/');
        return getImageDirectory() + oldPath.substring(index + 1).replace(StorageManager.getExtension(oldPath), ".jpg");
    }

    public static String getMoviePath(String oldPath) {
        int index = oldPath.lastIndexOf('/');
        // Same pattern with the cached movie folder, e.g. "/x/swing.avi" becomes movieDir +
        // "swing.mp4".
        return getMovieDirectory() + oldPath.substring(index + 1).replace(StorageManager.getExtension(oldPath), ".mp4");
    }

    public static String getRawName(String oldPath) {
        // With no '/', lastIndexOf returns -1 and the whole string is returned.
        int index = oldPath.lastIndexOf('/');
        String temp = oldPath.substring(index + 1);
        return temp;
    }

    public static String getFileName(String oldPath) {
        int index = oldPath.lastIndexOf('/');
        String temp = oldPath.substring(index + 1);
        return temp;
    }

    /**
     * Builds a remote address from a fixed base and the bare file name with its extension changed
     * to ".jpg", e.g. "/x/swing.mp4" ends in "swing.jpg".
     */
    public static String getModelURL(String oldPath) {
        String baseURL = "https://assets.example/SwingStore/";
        String extension = getExtension(oldPath);
        String swingURL = baseURL + getRawName(oldPath).replace(extension, ".jpg");
        return swingURL;
    }

    public static String stripExtension(File file) {
        // Cuts at the last dot, so "a.b.mp4" gives "a.b"; the name must contain a dot or substring
        // throws.
        return file.getName().substring(0, file.getName().lastIndexOf('.'));
    }

    /**
     * Checks candidate roots (the external storage root, each app external files dir and the
     * legacy root) and returns those holding the legacy "/v1golf/Android/data/<package>/files/"
     * folder. The contents of each found folder are logged.
     */
    public static ArrayList<File> getLegacyDirectories(Context context) {
        File legacyPath = new File(((V1GolfLib)context.getApplicationContext()).getStorageDirectoryLegacy());

        // Check the external storage root, the app's external files directories
        // and the legacy storage directory.
        File externalStorage = Environment.getExternalStorageDirectory();
        File[] externalFiles = context.getExternalFilesDirs(null);
        List<File> legacyFiles = new ArrayList<>();
        legacyFiles.add(externalStorage);
        legacyFiles.addAll(Arrays.asList(externalFiles));
        legacyFiles.add(legacyPath);

        ArrayList<File> list = new ArrayList<>();
        for (int j=0; j < legacyFiles.size(); j++) {
            File legacyFile = legacyFiles.get(j);
            // Context.getExternalFilesDirs can return null entries for storage volumes that are
            // not available, so they are skipped.
            if (legacyFile == null)
                continue;
            Log.d("V1 Golf", "Found root " + legacyFile.getAbsolutePath());
            // Make sure the extra file exists - indicating that it was used previously.
            File possibleDirectory = new File(legacyFile, SAVE_PATH_1 + context.getPackageName() + SAVE_PATH_2);
            if (!possibleDirectory.exists()) {
                continue;
            }
            list.add(possibleDirectory);
            Log.d("V1 Golf", "Found legacy directory! Path is " + possibleDirectory.getAbsolutePath());
            File[] files = possibleDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    Log.d("V1 Golf", "Found file " + file.getAbsolutePath());
                }
            }
        }
        return list;
    }
}
