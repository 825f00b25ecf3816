/*
 * Sends an instructor's accept or reject decision for a swing to the legacy site and returns its
 * key=value reply as a map.
 */
package com.v1.v1golf2.library.LegacyAPI;

import java.io.IOException;
import java.util.HashMap;

@SuppressWarnings("SpellCheckingInspection")
public class AcceptanceService extends LegacyAPIService {

    public HashMap<String, String> accept(String swingId, String instructorId, String siteId) throws IOException {
        // Points this instance at another host before the request; the field stays changed for
        // later calls on the same object.
        baseUrl = "https://www.v1sports.com";
        String endpoint = "/vaccept.asp?SwingID=" + swingId + "&InstructorID=" + instructorId + "&SiteID=" + siteId;
        String response = this.get(endpoint);

        return this.responseAsHashMap(response);
    }

    public HashMap<String, String> reject(String swingId, String instructorId, String siteId) throws IOException {
        baseUrl = "https://www.v1sports.com";
        String endpoint = "/vreject.asp?SwingID=" + swingId + "&InstructorID=" + instructorId + "&SiteID=" + siteId;
        String response = this.get(endpoint);

        return this.responseAsHashMap(response);
    }
}
