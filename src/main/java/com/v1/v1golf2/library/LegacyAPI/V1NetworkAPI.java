/*
 * Fetches a URL and turns its plain-text reply into a map, with one key=value pair per line.
 */
package com.v1.v1golf2.library.LegacyAPI;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class V1NetworkAPI
{
   public Map<String, String> doNetworkCall(URL url) throws IOException
   {
      URLConnection conn = url.openConnection();
      // Only the connect phase is limited to 15 seconds. Reading is not given a timeout here. The
      // reader below decodes with the platform default charset.
      conn.setConnectTimeout(15 * 1000);
      InputStream inputStream = conn.getInputStream();
      InputStream in = new BufferedInputStream(inputStream);
      BufferedReader br = new BufferedReader(new InputStreamReader(in));
      Map<String, String> parsedResult = parseServerResponse(br);
      in.close();
      inputStream.close();
      return parsedResult;
   }

   public Map<String, String> parseServerResponse(BufferedReader br) throws IOException
   {
      Boolean authorized = false;
      String strCurrentLine = null;
      Map<String, String> mapResult = new HashMap<String, String>();
      while ((strCurrentLine = br.readLine()) != null)
      {
         // The text before the first "=" becomes the key and the text up to the second becomes the
         // value, so "a=b=c" stores b. A line with no value, such as "x" or "x=", throws
         // ArrayIndexOutOfBoundsException. A repeated key keeps its last value.
         String[] pairs = strCurrentLine.split("=");
         mapResult.put(pairs[0], pairs[1]);
         if (mapResult.containsKey("Authorized"))
            if (mapResult.get("Authorized").equals("True"))
               authorized = true;
      }
      // Closing the reader also closes the stream underneath, so the later closes in doNetworkCall
      // act on streams that are already closed.
      br.close();
      return mapResult;
   }
}
