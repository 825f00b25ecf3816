/*
 * Assigns a swing video to an instructor through one of two legacy endpoints, discarding the
 * server's reply. Only transport errors reach the caller, as IOException.
 */
package com.v1.v1golf2.library.LegacyAPI;

import java.io.IOException;

@SuppressWarnings({"rawtypes", "SpellCheckingInspection", "unused"})
public class AssignVideoService extends LegacyAPIService {
    // Uses whatever baseUrl the instance holds at call time, which is the inherited default unless
    // another call changed it.
    public void assignVideoV1GA(String swingId, String instructorId, String accountId) throws IOException {
        String endpoint = "/_assign2.asp?SwingID=" + swingId + "&InstructorID=" + instructorId + "&AccountID=" + accountId;
        String ignoredResponse = this.get(endpoint);
    }

    public void assignVideo(String swingId, String instructorId, String accountId, String academyId) throws IOException {
        // Switches host for this one request and then sets baseUrl to the default host again; if
        // get throws, that reset is skipped.
        baseUrl = "https://www.v1sports.com";
        String endpoint = "/_myassign2.asp?SwingID=" + swingId + "&InstructorID=" + instructorId + "&AccountID=" + accountId + "&AcademyID=" + academyId;
        String ignoredResponse = this.get(endpoint);
        baseUrl = "https://secure.v1golfacademy.com";
    }
}
