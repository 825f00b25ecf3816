/*
 * Runs one call to CaptureVideo3.access$2700 off the main thread with code 1 and two null
 * arguments, the same call the timer-stop task makes.
 */
package com.v1.v1golf2.library;

import android.os.AsyncTask;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

class CaptureVideo3SendWearStopMessageOnRecordingStopTask extends AsyncTask<Void, Void, Void>
{
  private static transient boolean[] $jacocoData;
  final CaptureVideo3 captureVideo3;

  CaptureVideo3SendWearStopMessageOnRecordingStopTask(CaptureVideo3 paramCaptureVideo3)
  {
    boolean[] arrayOfBoolean = $jacocoInit();
    this.captureVideo3 = paramCaptureVideo3;
    arrayOfBoolean[0] = true;
  }

  /**
   * The worker-thread body is identical to the timer-stop task's: code 1, both remaining arguments
   * null, nothing returned.
   */
  protected Void doInBackground(Void[] paramArrayOfVoid)
  {
    boolean[] arrayOfBoolean = $jacocoInit();
    CaptureVideo3.access$2700(this.captureVideo3, 1, null, null);
    arrayOfBoolean[1] = true;
    return null;
  }

  private static boolean[] $jacocoInit()
  {
    boolean[] arrayOfBoolean = $jacocoData;
    if (arrayOfBoolean == null)
    {
      arrayOfBoolean = Offline.getProbes(-402663825429763523L, "com/v1/v1golf2/library/CaptureVideo3$28", 3);
      $jacocoData = arrayOfBoolean;
    }
    return arrayOfBoolean;
  }
}
