/*
 * Reports the app's product, package, device and purchase details to the legacy version endpoint
 * and returns its key=value reply as a map.
 */
package com.v1.v1golf2.library.LegacyAPI;

import java.io.IOException;
import java.util.HashMap;

@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class LegacyLicenseCheckService extends LegacyAPIService {
    public HashMap<String, String> doLicenseCheck(
            String Product,
            String Package,
            String VID,
            String AISO,
            String AID,
            String CPU,
            String OS,
            int FT,
            boolean Android_PaidFlag,
            String Android_UserName) throws IOException {
        // Values are appended as given; FT is written as a decimal integer and the paid flag by
        // string concatenation, so it is sent as "true" or "false".
        String endpoint = "/android/version.asp" +
                "?Product=" + Product +
                "&Package=" + Package +
                "&VID=" + VID +
                "&AISO=" + AISO +
                "&AID=" + AID +
                "&CPU=" + CPU +
                "&OS=" + OS +
                "&FT=" + FT +
                "&Android_PaidFlag=" + Android_PaidFlag +
                "&Android_UserName=" + Android_UserName;

        String response = this.get(endpoint);

        return this.responseAsHashMap(response);
    }
}
