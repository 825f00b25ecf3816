package com.v1.v1golf2.library;

/**
 * Build switches of the library module. The app's own facts (application id, flavor, version) are
 * in com.v1.v1golf2.BuildConfig.
 */
public final class BuildConfig {
    public static final boolean DEBUG = com.v1.v1golf2.BuildConfig.DEBUG;
    // the legacy key=value API (secure.v1golfacademy.com) rather than the JSON API
    public static boolean useJsonApi = false; // not final: a test or run may switch to the JSON API
    // scoped storage (the app's own external files folders) rather than the legacy /v1golf directories, which SDK 35 can't write
    public static final boolean useScopedStorage = true;
}
