/*
 * Contract for deciding whether a user holds an active plus license.
 */
package com.v1.v1golf2.library.API;

public interface V1PlusCheckService {
    boolean checkPlus(String VID, String UDID, String AISO, String AID);
}
