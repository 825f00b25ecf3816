/*
 * Stand-in for the Intercom messenger SDK (a hosted messaging service, not rebuilt; the served SDK
 * needs its own service and libraries). It keeps what the app tells it in memory: whether it was
 * initialised, the registered user, the user attributes, the logged events and the launcher's
 * visibility. Nothing is sent anywhere.
 */
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Intercom {
    public enum Visibility { VISIBLE, GONE }

    private static Intercom instance;

    public final String appId;
    public Registration user;
    public final Map<String, Object> attributes = new HashMap<>();
    public final List<String> events = new ArrayList<>();
    public Visibility launcherVisibility = Visibility.GONE;

    private Intercom(String appId) {
        this.appId = appId;
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        if (instance == null)
            instance = new Intercom(appId);
    }

    public static synchronized Intercom client() {
        if (instance == null)
            throw new IllegalStateException("Please call Intercom.initialize() before requesting the client.");
        return instance;
    }

    public void registerIdentifiedUser(Registration registration) {
        user = registration;
    }

    public void updateUser(UserAttributes userAttributes) {
        attributes.putAll(userAttributes.attributes);
    }

    public void logEvent(String name, Map<String, ?> metaData) {
        events.add(name);
    }

    public void setLauncherVisibility(Visibility visibility) {
        launcherVisibility = visibility;
    }

    public void logout() {
        user = null;
        attributes.clear();
    }
}
