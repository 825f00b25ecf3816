/*
 * Builds a fixed list of nine model strings in its constructor. Because it is an ArrayList,
 * callers can test membership with contains, which compares strings exactly and is case-sensitive.
 */
package com.v1.v1golf2.library;

import java.util.ArrayList;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

final class CaptureVideo3SonyAddOnLayoutPhonesList extends ArrayList<String>
{
  private static transient boolean[] $jacocoData;

  CaptureVideo3SonyAddOnLayoutPhonesList()
  {
    boolean[] arrayOfBoolean = $jacocoInit();
    arrayOfBoolean[0] = true;
    // Entries are added in this order and none repeats, so size() is 9 and indexOf returns a
    // position from 0 to 8.
    add("C6903");
    arrayOfBoolean[1] = true;
    add("C6902");
    arrayOfBoolean[2] = true;
    add("C6906");
    arrayOfBoolean[3] = true;
    add("C6943");
    arrayOfBoolean[4] = true;
    add("C6503");
    arrayOfBoolean[5] = true;
    add("C6502");
    arrayOfBoolean[6] = true;
    add("C6506");
    arrayOfBoolean[7] = true;
    add("C6603");
    arrayOfBoolean[8] = true;
    add("C6602");
    arrayOfBoolean[9] = true;
  }

  private static boolean[] $jacocoInit()
  {
    boolean[] arrayOfBoolean = $jacocoData;
    if (arrayOfBoolean == null)
    {
      arrayOfBoolean = Offline.getProbes(7707455209076130877L, "com/v1/v1golf2/library/CaptureVideo3$1", 10);
      $jacocoData = arrayOfBoolean;
    }
    return arrayOfBoolean;
  }
}
