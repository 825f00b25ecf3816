/*
 * Removes a video through the legacy site, either deleting a model video or removing one from a
 * locker, and returns the raw reply text unparsed.
 */
package com.v1.v1golf2.library.LegacyAPI;

import java.io.IOException;

@SuppressWarnings({"unused", "SpellCheckingInspection"})
public class LegacyDeleteVideoService extends LegacyAPIService {

    public String doDeleteModelVideo(String academyId, String swingId) throws IOException {
        return this.get("/android/_mydelete.asp?AcademyID=" + academyId + "&SwingID=" + swingId);
    }

    public String doDeleteLockerVideo(String academyId, String swingId) throws IOException {
        return this.get("/android/_myremove.asp?AcademyID=" + academyId + "&SwingID=" + swingId);
    }
}
