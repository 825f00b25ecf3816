/*
 * Asks the account service for the caller's licenses and decides whether any of them is an active
 * plus license. execute fetches the /licenses body with the inherited get and access token and
 * parses it as a JSON object. checkPlus unwraps that object's data array and scans it for a
 * matching entry, turning any failure into false.
 */
package com.v1.v1golf2.library.API;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

@SuppressWarnings({"unused", "SpellCheckingInspection", "FieldCanBeLocal"})
public class V1PlusCheck extends AAMService implements V1PlusCheckService {

    // Returns the parsed body; a body that isn't a JSON object makes parsing or getAsJsonObject
    // throw, which checkPlus catches.
    public JsonObject execute() throws IOException {
        final String body = get("/licenses", getAccessToken());

        Log.d("V1AAM", body);

        final JsonElement element = JsonParser.parseString(body);

        return element.getAsJsonObject();
    }

    @Override
    public boolean checkPlus(String VID, String UDID, String AISO, String AID) {
        boolean success = false;
        try {
            JsonObject data = execute();
            JsonArray dataArray = unwrapDataArray(data);

            // An entry counts only with a non-"0" id, type "license" and attributes. The first
            // entry whose code starts with the plus prefix and whose is_active is true ends the
            // scan with true. A missing type, code or is_active throws, and the catch then returns
            // false.
            for (JsonElement inventoryElement : dataArray) {
                JsonObject object = inventoryElement.getAsJsonObject();
                if (!object.has("id")) continue;
                String id = object.get("id").getAsString();
                if (id.equals("0")) continue;
                String type = object.get("type").getAsString();
                if (!type.equals("license")) continue;
                if (object.has("attributes")) {
                    JsonObject attributes = object.get("attributes").getAsJsonObject();
                    String code = attributes.get("code").getAsString();

                    if (code.startsWith("v1_golf_plus") && attributes.get("is_active").getAsBoolean()) {
                        success = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }
}
