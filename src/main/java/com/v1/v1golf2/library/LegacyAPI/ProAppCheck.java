/*
 * Calls the pro-app check script for an instructor and academy and reads the Authorized,
 * NotifyFlag and LockFlag keys from the key/value reply. A flag is set only when its value equals
 * "true" in any casing. A missing key or any other value leaves the result object's default
 * untouched. IOException from the request propagates to the caller.
 */
package com.v1.v1golf2.library.LegacyAPI;

import com.v1.v1golf2.library.API.ProAppCheckService;
import com.v1.v1golf2.library.models.ProAppCheckResult;

import java.io.IOException;
import java.util.HashMap;

public class ProAppCheck extends LegacyAPIService implements ProAppCheckService
{
   public ProAppCheckResult checkProApp(String instructorId, String academyId) throws IOException
   {
      ProAppCheckResult retVal = new ProAppCheckResult();
      String call = "/android/pro_app_check.asp?AcademyID=" + academyId + "&InstructorID=" + instructorId;

      String result = get(call);
      HashMap<String, String> response = responseAsHashMap(result);

      // The empty statement skips a missing key, so get is never called for it.
      if (!response.containsKey("Authorized"))
         ;
      else if (response.get("Authorized").equalsIgnoreCase("True"))
         retVal.setAuthorized(true);

      if (!response.containsKey("NotifyFlag"))
         ;
      else if (response.get("NotifyFlag").equalsIgnoreCase("True"))
         retVal.setNotifyFlag(true);

      if (!response.containsKey("LockFlag"))
         ;
      else if (response.get("LockFlag").equalsIgnoreCase("True"))
         retVal.setLockFlag(true);

      return retVal;
   }

   /**
    * Sends the same request as checkProApp but reads only Authorized. This method returns true
    * just for "True" in any casing, so "yes" or a missing key gives false.
    */
   public boolean isProAppAuthorized(String instructorId, String academyId) throws IOException
   {
      String call = "/android/pro_app_check.asp?AcademyID=" + academyId + "&InstructorID=" + instructorId;

      String result = get(call);
      HashMap<String, String> response = responseAsHashMap(result);

      if (!response.containsKey("Authorized"))
         return false;
      else if (response.get("Authorized").equalsIgnoreCase("True"))
         return true;
      else
         return false;
   }
}
