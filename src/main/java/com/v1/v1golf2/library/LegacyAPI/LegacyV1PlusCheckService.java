/*
 * Asks the legacy plus-status script whether an account has plus access and reduces the key/value
 * reply to a single boolean. Every failure, including a null flag or a network error, is printed
 * and reported as false.
 */
package com.v1.v1golf2.library.LegacyAPI;

import com.v1.v1golf2.library.API.V1PlusCheckService;

import java.io.IOException;
import java.util.HashMap;

public class LegacyV1PlusCheckService extends LegacyAPIService implements V1PlusCheckService
{
   public boolean checkPlus(String accountId, String plusTypeFlag, String singlePlusId, String application)
   {
      try
      {
         String call;
         String result;
         // Flag "1" selects the single-plus query, which also sends p, t and a=1. Any other flag
         // sends only the account. A null flag throws here and ends in the catch block.
         if (plusTypeFlag.equals("1"))
         {
            call = makeUrl(singlePlusId, plusTypeFlag, accountId);
            result = get(call);
         }
         else
         {
            call = makeUrl(accountId);
            result = get(call);
         }

         HashMap<String, String> response = responseAsHashMap(result);

         if (!response.containsKey("V1GP"))
            return false;

         // Both "1" and any casing of "true" count as access, so "TRUE" passes. Any other value
         // falls through to false.
         if (response.get("V1GP").equals("1"))
            return true;

         if (Boolean.parseBoolean(response.get("V1GP")))
            return true;
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return false;
   }

   public String makeUrl(String singlePlusId, String plusTypeFlag, String accountId) throws IOException
   {
      // Arguments are not encoded and are inserted into the query exactly as given.
      return ("/scripts/v1_golf_plus.asp?p=" + singlePlusId + "&t=" + plusTypeFlag + "&AccountID=" + accountId + "&a=1&OS=Android");
   }

   public String makeUrl(String accountId) throws IOException
   {
      return ("/scripts/v1_golf_plus.asp?AccountID=" + accountId + "&OS=Android");
   }
}
