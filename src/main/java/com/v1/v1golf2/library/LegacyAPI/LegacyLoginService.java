/*
 * Logs a user in against the legacy site with device and package details and returns the key=value
 * reply as a map.
 */
package com.v1.v1golf2.library.LegacyAPI;

import android.os.Build;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class LegacyLoginService extends LegacyAPIService {

    public HashMap<String, String> doLogin(String loginName, String password, String udid, String packageName) throws IOException {
        // The device id, the build's product name and the trimmed login name are URL-encoded as
        // UTF-8. The trimmed name is sent both as Login and as Android_UserName.
        String sony = URLEncoder.encode(udid, "UTF-8");
        String product = URLEncoder.encode(Build.PRODUCT, "UTF-8");
        String loginNameTrimmed = URLEncoder.encode(loginName.trim(), "UTF-8");
        String endpoint = "/android/_slogin.asp" +
                "?Sony=" + sony +
                "&Product=" + product +
                "&Package=" + packageName +
                "&Login=" + loginNameTrimmed +
                "&Password=" + password +
                "&Android_UserName=" + loginNameTrimmed;

        String response = get(endpoint);

        return responseAsHashMap(response);
    }
}
