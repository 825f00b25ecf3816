/*
 * Fetches the sports list from the legacy site and returns it as one array element per line of the
 * reply.
 */
package com.v1.v1golf2.library.LegacyAPI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class LegacyBuildSportsService extends LegacyAPIService {

    public String[] doFetchSports() {
        try {
            String sportsRaw = this.get("/android/v1sports_list.asp");
            BufferedReader bufReader = new BufferedReader(new StringReader(sportsRaw));
            String line;
            ArrayList<String> list = new ArrayList<>();
            while ((line = bufReader.readLine()) != null) {
                list.add(line);
            }

            return list.toArray(new String[0]);
        } catch (IOException e) {
            return new String[]{""};
        }
    }
}
