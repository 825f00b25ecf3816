/*
 * Looks up the academies an account instructs at and turns the legacy line-based reply into
 * Academy objects.
 */
package com.v1.v1golf2.library.LegacyAPI;

import android.util.Log;

import com.v1.v1golf2.library.models.Academy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class LegacyInstructorService extends LegacyAPIService {
    public List<Academy> getAcademies(String accountId) throws IOException {
        Log.d("V1API", this.baseUrl + "/android/instructor_academies.asp?AccountID=" + accountId);
        String response = this.get("/android/instructor_academies.asp?AccountID=" + accountId);
        // the response is a newline delimited list of academy data:
        // <AcademyID>=<displayName>=<SportID>=<hasYoutube>=<hasFacebook>=<hasTwitter>=<isLiteAcademy>
        String[] academyResponses = response.split("[\\r\\n]+");

        // The 5 is only an initial capacity; the list grows as needed.
        final List<Academy> academies = new ArrayList<>(5);
        Log.d("V1API", "got response " + response);
        Log.d("V1API", "got lines " + academyResponses.length);
        for (String academyRaw : academyResponses) {
            // A line of just "0" marks an account with no academies; it is logged and skipped, so
            // such a reply yields an empty list.
            if (academyRaw.equals("0")) {
                Log.w("V1Login", "User is not an instructor of any academy [" + accountId + "]");
                continue;
            }

            String[] academyData = academyRaw.split("=");
            // Fewer than seven fields can't fill an Academy, so the line is skipped; fields past
            // the seventh are ignored.
            if (academyData.length < 7) {
                Log.w("V1API", "Skipping malformed academy line [" + academyRaw + "]");
                continue;
            }
            Academy a = new Academy();
            a.AcademyID = academyData[0];
            a.displayName = academyData[1];
            a.SportID = academyData[2];
            // The flags are true only for the exact text "1"; "0", "true" or blanks read as false.
            // For example, "12=Main=3=1=0=0=1" gives AcademyID 12, SportID 3, with YouTube and
            // lite set.
            a.hasYoutube = academyData[3].equals("1");
            a.hasFacebook = academyData[4].equals("1");
            a.hasTwitter = academyData[5].equals("1");
            a.isLiteAcademy = academyData[6].equals("1");
            academies.add(a);
        }

        return academies;
    }
}
