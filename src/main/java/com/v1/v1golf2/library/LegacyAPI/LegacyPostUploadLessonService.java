/*
 * Registers a lesson video upload with the legacy analysis endpoint and returns the parsed
 * key=value reply. The two variants build the same query, and one of them adds the CCPhone
 * parameter. Both switch this instance's baseUrl to a second host before the request and leave it
 * there.
 */
package com.v1.v1golf2.library.LegacyAPI;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

@SuppressWarnings("unused")
public class LegacyPostUploadLessonService extends LegacyAPIService {
    /**
     * Sends serial=2 with the given file size, ids, description and student details. Only the
     * student email is URL-encoded before it is appended, and socialQ is written as a decimal
     * integer.
     */
    public HashMap<String, String> doUploadVideoWithPhoneNumber(
            String filesize,
            String ccPhone,
            String swingId,
            String instructorId,
            String siteId,
            String sportId,
            String description,
            String studentName,
            String studentEmail,
            int socialQ) throws IOException {
        baseUrl = "https://www.v1sports.com";
        String endpoint = "/vanalysis2.asp?" +
                "serial=2" +
                "&filesize=" + filesize +
                "&CCPhone=" + ccPhone +
                "&SwingID=" + swingId +
                "&InstructorID=" + instructorId +
                "&SiteID=" + siteId +
                "&SportID=" + sportId +
                "&desc=" + description +
                "&StudentName=" + studentName +
                "&StudentEmail=" + URLEncoder.encode(studentEmail, "UTF-8") +
                "&SocialQ=" + socialQ;
        String response = get(endpoint);
        return responseAsHashMap(response);
    }

    /**
     * Same request as the phone-number variant minus CCPhone; here the student email is appended
     * as given, without URL encoding.
     */
    public HashMap<String, String> doUploadVideoWithoutPhoneNumber(
            String filesize,
            String swingId,
            String instructorId,
            String siteId,
            String sportId,
            String description,
            String studentName,
            String studentEmail,
            int socialQ) throws IOException {
        baseUrl = "https://www.v1sports.com";
        String endpoint = "/vanalysis2.asp?" +
                "serial=2" +
                "&filesize=" + filesize +
                "&SwingID=" + swingId +
                "&InstructorID=" + instructorId +
                "&SiteID=" + siteId +
                "&SportID=" + sportId +
                "&desc=" + description +
                "&StudentName=" + studentName +
                "&StudentEmail=" + studentEmail +
                "&SocialQ=" + socialQ;
        String response = get(endpoint);
        return responseAsHashMap(response);
    }
}
