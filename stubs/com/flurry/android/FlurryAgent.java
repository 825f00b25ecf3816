/*
 * Stand-in for the Flurry analytics agent (an analytics service, not rebuilt). The app calls the
 * old agent's API (onStartSession with a key, onPageView, onEvent), which the served Flurry
 * releases no longer have. It keeps the session state and the events in memory and logs them;
 * nothing is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static int sessions;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context, String apiKey) {
        sessions++;
        Log.d(TAG, "session start " + apiKey + " (" + sessions + " open)");
    }

    public static synchronized void onEndSession(Context context) {
        if (sessions > 0) {
            sessions--;
        }
        Log.d(TAG, "session end (" + sessions + " open)");
    }

    public static void onPageView() {
        Log.d(TAG, "page view");
    }

    public static void onEvent(String eventId) {
        onEvent(eventId, null);
    }

    public static void onEvent(String eventId, Map<String, String> parameters) {
        Log.d(TAG, "event " + eventId + (parameters == null ? "" : " " + parameters));
    }
}
