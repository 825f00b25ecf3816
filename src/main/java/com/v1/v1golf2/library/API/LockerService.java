/*
 * Fetches the video lesson list for the shared user's session and returns its data array.
 */
package com.v1.v1golf2.library.API;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class LockerService extends AAMService {
    public JsonArray getLocker(String nocache) throws IOException {
        String jsonRes = this.get("/videolessons/");

        // "" comes back from AAMService after a failed refresh, a network error or a 5xx reply.
        // Here it is surfaced as a timeout.
        if (jsonRes == "") {
            throw new SocketTimeoutException();
        }

        Log.d(TAG, "json result of /videolessons/");
        Log.d(TAG, jsonRes);
        JsonElement jelement = JsonParser.parseString(jsonRes);
        JsonObject jobject = jelement.getAsJsonObject();

        // An errors member yields an empty array instead of an exception, so callers simply see no
        // lessons.
        if (jobject.get("errors") != null) {
            return new JsonArray();
        }

        return jobject.getAsJsonArray("data");
    }

}
