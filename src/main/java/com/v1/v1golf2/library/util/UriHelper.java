/*
 * Static string helpers that reduce local paths or http URLs to file names and extensions, and
 * resolve relative names against a base directory. fileToLegacyFolder reads a static directory
 * that initLegacyCaptureDirectory must set first, or it throws.
 */
package com.v1.v1golf2.library.util;

import java.net.URI;
import java.net.URISyntaxException;

public class UriHelper {

    public static String getFilename(String path)
    {
        String s = path;
        if (!s.substring(0, 4).equals("http")) {
            return s;
        }
        try
        {
            URI uri = new URI(s);
            s = uri.getPath();
            int index = s.lastIndexOf('/');
            s = s.substring(index + 1);
            return s;
        } catch (URISyntaxException ex) {
            // not a valid URI: fall back to the input as given
        }
        return s;
    }

    public static String getBasename(String path)
    {
        String s = path;
        // Only absolute paths lose their directory, and an empty string throws.
        if (!s.substring(0, 1).equals("/")) {
            return s;
        } else {
            s = path;
            int index = s.lastIndexOf('/');
            s = s.substring(index + 1);
            return s;
        }
    }

    public static String stripFileExtension(String path) {
        String sfile = getFilename(path);
        // Non-http input keeps its directory: "/d/clip.v1.mp4" becomes "/d/clip.v1".
        int index = sfile.lastIndexOf('.');
        if (index < 0) {
            return sfile;
        }
        return sfile.substring(0, index);
    }

    public static String getFileExtension(String path)
    {
        // With no dot the index is -1, so the whole path comes back.
        int index = path.lastIndexOf('.');
        return path.substring(index + 1);
    }

    public static String filenameToAbsolute(String filename, String localBasePath)
    {
        if (filename.startsWith("/")) {
            return filename;
        }
        // Plain concatenation, so the base path needs its own trailing "/".
        return localBasePath + filename;
    }

    private static String legacyDirectory;

    public static String fileToLegacyFolder(String path)
    {
        if (UriHelper.legacyDirectory == null) {
            throw new RuntimeException("legacy directory path not initialized");
        }

        return filenameToAbsolute(path, UriHelper.legacyDirectory);
    }

    public static void initLegacyCaptureDirectory(String basePath) {
        UriHelper.legacyDirectory = basePath;
    }

}
