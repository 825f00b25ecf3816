/*
 * Gathers storage facts for the device. It logs size figures for a second app-specific external
 * files directory when one exists, and sends custom user attributes to Intercom.
 * getExternalStorageInfo drives the flow: it uses getTotalStorageInfo, getUsedStorageInfo and
 * getSize for the log lines, then isExternalStorageWritable for the final attribute. The static
 * kilo to tera fields are set once in the static initializer and serve as getSize's 1024-based
 * thresholds.
 */
package com.v1.v1golf2.library.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import androidx.core.content.ContextCompat;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;

import java.io.File;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class ExternalStorageManager {
   private static transient boolean[] $jacocoData;
   static long kilo;
   static long mega;
   static long giga;
   static long tera;

   static {
      boolean[] probes = $jacocoInit();
      // Values: kilo 1024, mega 1,048,576, giga 1,073,741,824, tera 1,099,511,627,776. The long
      // literals keep giga and tera from overflowing int.
      kilo = 1024L;
      mega = 1024L * 1024L;
      giga = mega * 1024L;
      tera = giga * 1024L;
      probes[52] = true;
   }

   public ExternalStorageManager() {
      boolean[] probes = $jacocoInit();
      probes[0] = true;
   }

   /**
    * Calls Intercom.client() on every path, so Intercom must already be set up. The
    * Android_External_Storage attribute is sent on every call.
    */
   public static void getExternalStorageInfo(Context context) {
      boolean[] probes = $jacocoInit();
      // Returns one directory per storage volume, with index 0 the primary one; an entry can be
      // null when its volume is unavailable.
      File[] dirs = ContextCompat.getExternalFilesDirs(context, (String)null);
      // The second entry, if any, is the removable external storage
      externalCheck: {
         // The labeled block lets the success branch jump past the "Unknown" updates. With fewer
         // than two entries, a null first entry or a null second entry, both the free-space and
         // path attributes are set to "Unknown". When the second volume exists, only log lines are
         // written, and no attribute about it is sent.
         if (dirs.length <= 1) {
            probes[1] = true;
         } else if (dirs[0] == null) {
            probes[2] = true;
         } else {
            if (dirs[1] != null) {
               probes[4] = true;
               Log.d("External Storage Memory", "is present");
               probes[5] = true;
               // Both figures are logged through getSize. For example, 34,359,738,368 total bytes
               // logs as "32.00", with no unit.
               long totalBytes = getTotalStorageInfo(dirs[1].getPath());
               probes[6] = true;
               long usedBytes = getUsedStorageInfo(dirs[1].getPath());
               probes[7] = true;
               Log.d("Total External Mem:", getSize(totalBytes));
               probes[8] = true;
               Log.d("Used External Mem:", getSize(usedBytes));
               probes[9] = true;
               Log.d("Storage path:", dirs[1].getPath());
               probes[10] = true;
               break externalCheck;
            }

            probes[3] = true;
         }

         UserAttributes.Builder builder = new UserAttributes.Builder();
         probes[11] = true;
         builder = builder.withCustomAttribute("Android_External_Free_Space", "Unknown");
         probes[12] = true;
         UserAttributes attributes = builder.build();
         probes[13] = true;
         Intercom.client().updateUser(attributes);
         probes[14] = true;
         builder = new UserAttributes.Builder();
         probes[15] = true;
         builder = builder.withCustomAttribute("Android_External_Storage_Path", "Unknown");
         probes[16] = true;
         attributes = builder.build();
         probes[17] = true;
         Intercom.client().updateUser(attributes);
         probes[18] = true;
      }

      UserAttributes.Builder builder;
      UserAttributes attributes;
      // Only the exact state "mounted" means readable and writable. Any other state, including
      // read-only mounting, reports false.
      if (!isExternalStorageWritable()) {
         probes[19] = true;
         builder = new UserAttributes.Builder();
         probes[20] = true;
         builder = builder.withCustomAttribute("Android_External_Storage", false);
         probes[21] = true;
         attributes = builder.build();
         probes[22] = true;
         Intercom.client().updateUser(attributes);
         probes[23] = true;
      } else {
         builder = new UserAttributes.Builder();
         probes[24] = true;
         builder = builder.withCustomAttribute("Android_External_Storage", true);
         probes[25] = true;
         attributes = builder.build();
         probes[26] = true;
         Intercom.client().updateUser(attributes);
         probes[27] = true;
      }

      probes[28] = true;
   }

   public static long getTotalStorageInfo(String path) {
      boolean[] probes = $jacocoInit();
      StatFs statFs = new StatFs(path);
      probes[29] = true;
      long totalBytes = statFs.getTotalBytes();
      probes[30] = true;
      return totalBytes;
   }

   public static long getUsedStorageInfo(String path) {
      boolean[] probes = $jacocoInit();
      StatFs statFs = new StatFs(path);
      probes[31] = true;
      // Available bytes count only space that apps may use, so reserved blocks are counted as used
      // here.
      long usedBytes = statFs.getTotalBytes() - statFs.getAvailableBytes();
      probes[32] = true;
      return usedBytes;
   }

   public static boolean isExternalStorageWritable() {
      boolean[] probes = $jacocoInit();
      boolean mounted = Environment.getExternalStorageState().equals("mounted");
      probes[33] = true;
      return mounted;
   }

   /**
    * Picks the largest 1024-based unit that does not exceed the value and formats it with two
    * decimals and no unit suffix. Below 1024 it returns the raw count followed by " Bytes".
    * Examples: 500 gives "500 Bytes", 1536 gives kb 1.5 and so "1.50", and 3,221,225,472 gives gb
    * 3.0 and so "3.00". All four quotients are computed up front, though only one is used.
    */
   public static String getSize(long bytes) {
      boolean[] probes = $jacocoInit();
      double kb = (double)bytes / (double)kilo;
      double mb = kb / (double)kilo;
      double gb = mb / (double)kilo;
      double tb = gb / (double)kilo;
      String size;
      if (bytes >= kilo) {
         if (bytes < kilo) {
            probes[36] = true;
         } else if (bytes < mega) {
            probes[38] = true;
            size = String.format("%.2f", kb);
            probes[39] = true;
            probes[51] = true;
            return size;
         } else {
            probes[37] = true;
         }

         // Reached only when bytes is at least mega. Each following block retests the lower bound
         // that the block before it already ruled out.
         if (bytes < mega) {
            probes[40] = true;
         } else if (bytes < giga) {
            probes[42] = true;
            size = String.format("%.2f", mb);
            probes[43] = true;
            probes[51] = true;
            return size;
         } else {
            probes[41] = true;
         }

         if (bytes < giga) {
            probes[44] = true;
         } else if (bytes < tera) {
            probes[46] = true;
            size = String.format("%.2f", gb);
            probes[47] = true;
            probes[51] = true;
            return size;
         } else {
            probes[45] = true;
         }

         if (bytes < tera) {
            probes[48] = true;
            size = "";
         } else {
            probes[49] = true;
            size = String.format("%.2f", tb);
            probes[50] = true;
         }
      } else {
         probes[34] = true;
         size = bytes + " Bytes";
         probes[35] = true;
      }

      probes[51] = true;
      return size;
   }

   /**
    * Lazily fetches this class's 53 probe flags from JaCoCo's offline runtime and caches them
    * statically.
    */
   private static boolean[] $jacocoInit() {
      boolean[] probes = $jacocoData;
      if (probes == null) {
         probes = Offline.getProbes(-7317106782424767534L, "com/v1/v1golf2/library/util/ExternalStorageManager", 53);
         $jacocoData = probes;
      }

      return probes;
   }
}
