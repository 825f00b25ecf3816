/*
 * Builds query-string paths for the legacy video-upload endpoints and sends each one through the
 * inherited get, returning the server's reply text unchanged. The pro and Sports methods first
 * overwrite the shared baseUrl field, while the GA methods leave it as it is. A GA call therefore
 * goes to whatever base was last set on this instance, which may be one set by an earlier pro or
 * Sports call. Only the free-text values pass through encodeParam. All other arguments are
 * appended raw, so a null one appears as the literal text null.
 */
package com.v1.v1golf2.library.LegacyAPI;

import java.io.IOException;
import java.net.URLEncoder;

public class LegacyPostUploadService extends LegacyAPIService
{
   public String doMoveForPro(String filesize, String filename, String filenameSuffix, String instructor, String site, String sport, String description, String studentName, String studentEmail) throws IOException
   {
      baseUrl = "https://www.swingapp.example";
      // The stored file name is built as "AD" plus filename plus filenameSuffix plus ".mp4", so
      // filename "123" with suffix "_a" gives ADAD123_a.mp4's prefix form "AD123_a.mp4".
      String call = "/pro/2009/vvideoup.asp?serial=2&filesize=" + filesize + "&SwingID=0&file=AD" + filename + filenameSuffix + ".mp4&InstructorID=" + instructor + "&SiteID=" + site + "&SportID=" + sport + "&desc=" + encodeParam(description) + "&Assign=0&StudentName=" + encodeParam(studentName) + "&StudentEmail=" + encodeParam(studentEmail);
      return get(call);
   }

   public String doUploadVideoV1Sports(String filesize, String site, String assignTo, String description, String filename, String account) throws IOException
   {
      baseUrl = "https://www.swingapp.example";
      // This overload adds Assign=1 and AssignTo, and the overload below omits both parameters
      // entirely.
      String call = "/newupload.asp?filesize=" + filesize + "&from_mobile=1&siteid=" + site + "&Assign=1&AssignTo=" + assignTo + "&desc=" + encodeParam(description) + "&file=AD" + filename + "&account=" + account;
      return get(call);
   }

   public String doUploadVideoV1Sports(String filesize, String site, String description, String filename, String account) throws IOException
   {
      baseUrl = "https://www.swingapp.example";
      String call = "/newupload.asp?filesize=" + filesize + "&from_mobile=1&siteid=" + site + "&desc=" + encodeParam(description) + "&file=AD" + filename + "&account=" + account;
      return get(call);
   }

   public String doUploadVideoV1GA(String filesize, String assignTo, String description, String filename, String account) throws IOException
   {
      String call = "/newupload.asp?filesize=" + filesize + "&from_mobile=1&Assign=1&AssignTo=" + assignTo + "&desc=" + encodeParam(description) + "&file=AD" + filename + "&account=" + account;
      return get(call);
   }

   public String doUploadVideoV1GA(String filesize, String description, String filename, String account) throws IOException
   {
      String call = "/newupload.asp?filesize=" + filesize + "&from_mobile=1&desc=" + encodeParam(description) + "&file=AD" + filename + "&account=" + account;
      return get(call);
   }

   /**
    * Null becomes an empty parameter value. Any other value is form-encoded as UTF-8, so "my
    * swing" is sent as "my+swing".
    */
   private static String encodeParam(String value) throws IOException
   {
      return value == null ? "" : URLEncoder.encode(value, "UTF-8");
   }
}
