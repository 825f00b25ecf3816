/*
 * Decides whether the shared user holds an active pro-app licence. It fetches /licenses with the
 * static session's token and scans the returned data array. The username and password arguments
 * are not sent; authorisation comes only from the session held in AAMService.
 */
package com.v1.v1golf2.library.API;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.v1.v1golf2.library.models.ProAppCheckResult;

import java.io.IOException;

public class ProAppCheck extends AAMService implements ProAppCheckService {
    public JsonObject execute(String username, String password) throws IOException {
        // This goes through get, so the shared token is refreshed first if it is close to expiry.
        String jsonRes = this.get("/licenses", this.getAccessToken());

        Log.d(TAG, jsonRes);
        JsonElement jelement = JsonParser.parseString(jsonRes);
        JsonObject jobject = jelement.getAsJsonObject();
        return jobject;
    }

    @Override
    public ProAppCheckResult checkProApp(String username, String password) throws IOException, AuthenticationException {
        ProAppCheckResult result = new ProAppCheckResult();

        JsonObject jobject = execute(username, password);

        // An error member in the reply is reported as an authentication failure.
        if (jobject.has("error")) {
            throw new AuthenticationException();
        }

        boolean is_active = false;

        JsonArray licenses = unwrapDataArray(jobject);
        
        // The scan stops at the first entry that has an id other than "0", type license,
        // attributes with code v1_pro_app, and is_active true. For example, an inactive v1_pro_app
        // entry followed by an active one still authorises.
        for (JsonElement licenseElem : licenses) {
            JsonObject license = (JsonObject) licenseElem;

            if (license.get("id").getAsString().equals("0"))
                continue;   // Ignore fake entries

            if (!license.get("type").getAsString().equals("license"))
                continue;

            if (!license.has("attributes"))
                continue;

            JsonObject attributes = license.get("attributes").getAsJsonObject();

            if (!attributes.get("code").getAsString().equals("v1_pro_app"))
                continue;

            if (attributes.get("is_active").getAsBoolean()) {
                is_active = true;
                break;
            }
        }

        // Only a matching licence sets authorised. Otherwise the result is returned exactly as it
        // was constructed.
        if (!is_active) {
            // Doesn't have an active pro app license
        } else {
            result.setAuthorized(true);
        }

        return result;
    }

    @Override
    public boolean isProAppAuthorized(String username, String password) throws IOException, AuthenticationException {
        ProAppCheckResult result = checkProApp(username, password);

        return result.getAuthorized();
    }
}
