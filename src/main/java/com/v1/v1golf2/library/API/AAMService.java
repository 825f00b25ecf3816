/*
 * Sends blocking JSON requests over OkHttp to a base URL and returns the response body as a
 * string, with an empty string standing for any failure. get and post go through call, which first
 * refreshes the shared user's token if it is close to expiry, then adds that user's bearer header
 * and hands off to _request. _request builds a client, sets the URL and user agent, runs the call,
 * and passes the outcome to the onResponse or onFailure hooks. The user and application fields are
 * static, so every instance and subclass shares one session. Subclasses customise behaviour
 * through configClient, the callbacks and onAuthenticationFailure.
 */
package com.v1.v1golf2.library.API;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.v1.v1golf2.library.BuildConfig;
import com.v1.v1golf2.library.V1GolfLib;
import com.v1.v1golf2.library.models.User;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AAMService implements Callback {
    public String baseUrl = "";
    public static final String TAG = "V1AAM";

    /**
     * Static, so withUser or setActiveUser on any instance changes it for all of them. When it is
     * null, requests carry no Authorization header and no refresh is attempted.
     */
    public static User user;

    /**
     * Safety margin in milliseconds. For example, an expiry at 10000 checked at 7000 leaves 3000,
     * which is under 4000, so a refresh runs before the request.
     */
    public static final int expiryThresholdMs = 4000;

    /**
     * Read only by refreshToken, which stores new tokens on this application's current user. It
     * may be null.
     */
    public static V1GolfLib globalApplication;

    public final static MediaType JSON = MediaType.get("application/json; charset=utf-8");
    public final static MediaType TEXT = MediaType.get("text/plain; charset=utf-8");

    /**
     * Sent as the User-Agent header on every request built by _request.
     */
    public static String userAgent = "v1sports/1.17.13(Android; com.v1.v1golf2.library;)";


    public JsonObject unwrapData(JsonObject object) {
        return object.getAsJsonObject("data");
    }

    public JsonArray unwrapDataArray(JsonObject object) {
        return object.getAsJsonArray("data");
    }

    public String post(String path, String json) {
        return post(path, json, null);
    }

    public String post(String path, String json, String token) {
        return call("POST", path, json, token);
    }

    public String get(String path) {
        return get(path, null);
    }

    public String get(String path, String token) {
        return call("GET", path, null, token);
    }

    public static void setActiveUser(User new_user) {
        user = new_user;
    }

    /**
     * Sets the static user, not a field of this instance, so it also affects requests made by
     * other instances.
     */
    public AAMService withUser(User user) {
        AAMService.user = user;
        return this;
    }

    public AAMService withBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }


    /**
     * An empty baseUrl falls back to a default host: the test host for debug builds, the live host
     * otherwise.
     */
    private String getBaseUrl() {
        if (!baseUrl.equals(""))
            return baseUrl;

        return BuildConfig.DEBUG ? "https://test.api.example/api201902" : "https://api.example/api201902";
    }

    // Wrapper around _request, adds auth header and handles checking expiration, etc.
    public String call(String verb, String path, String json, String token) {
        // A failed refresh returns "" without sending anything. This is the same value used for
        // transport and server errors, so callers cannot tell these cases apart.
        if (!refreshIfRequired())
            return "";

        Request.Builder request = new Request.Builder();


        // This runs after the refresh check, so with no user the request is sent without an
        // Authorization header.
        if (user != null) {
            request.addHeader("Authorization", "Bearer " + user.getAccessToken());
        }

        return _request(verb, request, path, json);
    }

    /**
     * Returns true when there is no user or at least 4000 ms remain before expiry. Otherwise it
     * tries refreshToken, and if that fails it calls onAuthenticationFailure and returns false.
     */
    private boolean refreshIfRequired() {
        if (user == null) return true;

        if (user.getExpiresAt() - System.currentTimeMillis() < expiryThresholdMs) {
            Log.d(TAG, "Expiring token, will refresh");
            if (!refreshToken()) {
                onAuthenticationFailure();
                return false;
            }
        }
        return true;
    }

    /**
     * Takes an explicit token and skips the expiry check. Login and refresh use it because they
     * cannot depend on the shared session.
     */
    String _request(String verb, String path, String json, String authToken) {
        Request.Builder request = new Request.Builder();

        if (authToken != null) {
            request.addHeader("Authorization", "Bearer " + authToken);

        }

        return _request(verb, request, path, json);
    }


    String _request(String verb, Request.Builder requestBuilder, String path, String json) {
        String resp = "";

        OkHttpClient client = buildClient();

        requestBuilder.url(getBaseUrl() + path);
        requestBuilder.addHeader("User-Agent", userAgent);

        // A request body is attached only for POST with JSON text.
        if (verb.equalsIgnoreCase("POST") && json != null && json != "") {
            Log.d(TAG, "adding json post body");
            RequestBody body = RequestBody.create(JSON, json);
            requestBuilder.post(body);
        }

        if (verb.equalsIgnoreCase("GET"))
            requestBuilder.get();

        Request request = requestBuilder.build();
        Call call = client.newCall(request);


        try {

            // execute blocks the calling thread until the reply arrives, so it must not run on
            // Android's main thread.
            Response response = call.execute();
            // The body is read before the status check so that a 5xx body can still be logged.
            resp = response.body().string();

            // Only status 500 and above is treated as failure. A 4xx reply goes to onResponse and
            // its body is returned, so callers must look for error fields themselves.
            if (response.code() >= 500) {
                Log.w(TAG, "500 internal server error");
                Log.w(TAG, resp);
                onFailure(call, new IOException("Internal Server Error"));
                return "";
            } else {
                onResponse(call, response);
            }

        } catch (IOException ioe) {
            Log.w(TAG, "IOE");
            onFailure(call, ioe);
            return "";
        }

        return resp;
    }

    public OkHttpClient buildClient() {
        // Redirects are turned off, so a 3xx reply is returned as is rather than followed.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder().followRedirects(false).followSslRedirects(false);

        OkHttpClient client = configClient(builder).build();

        return client;
    }

    /**
     * Hook for subclasses to adjust the builder, for example timeouts or interceptors, before
     * build. The base version returns it unchanged.
     */
    public OkHttpClient.Builder configClient(OkHttpClient.Builder client) { return client; }

    /**
     * Posts the stored refresh token with the current access token to /session/refresh. It then
     * writes the new expiry and tokens onto the application's current user and republishes that
     * user. A blank refresh token, an empty reply, bad JSON or any other exception is logged and
     * yields false.
     */
    public boolean refreshToken() {
        String result = "";
        boolean success = false;

        try {
            if ("".equals(user.getRefreshToken())) {
                // Thrown only so that it lands in the generic catch below and the method returns
                // false.
                throw new RuntimeException("Cannot refresh with blank refresh token");
            }

            JsonObject payloadObject = new JsonObject();
            payloadObject.addProperty("refresh_token", user.getRefreshToken());
            String payload = payloadObject.toString();
            result = _request("POST", "/session/refresh", payload, user.getAccessToken());

            if (result != "") {
                JsonElement jelement = JsonParser.parseString(result);
                JsonObject jobject = jelement.getAsJsonObject();

                Log.d(TAG, "got refresh response");

                // Without the application there is no user to update; the refresh still counts as done
                if (globalApplication == null) return true;

                User old_user = globalApplication.getCurrentUser();

                // expires_in is read as a string and parsed with Integer.parseInt. A non-numeric
                // value falls into the generic catch and the refresh reports false.
                old_user.setExpiresAt(Integer.parseInt(jobject.get("expires_in").getAsString()));
                old_user.setAccessToken(jobject.get("access_token").getAsString());
                old_user.setRefreshToken(jobject.get("refresh_token").getAsString());

                Log.d(TAG, "signaling main app with updated user");
                globalApplication.setCurrentUser(old_user, true);

                return true;
            } else {
                Log.w(TAG, "got no response from session refresh");
            }


        } catch (JsonSyntaxException jse) {
            Log.e(TAG, "failed to parse json");
            Log.e(TAG, result);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
            ex.printStackTrace();
        }

        return success;
    }


    //region okhttp callbacks
    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) {

    }
    //endregion

    public void onAuthenticationFailure() {
        // Stub for subclasses to override
    }

    public String getAccessToken() {
        // Returns an empty string, not null, when no user is set.
        if (user == null) return "";

        return user.getAccessToken();
    }

}
