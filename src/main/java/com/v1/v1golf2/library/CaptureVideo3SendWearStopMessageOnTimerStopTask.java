/*
 * Runs one call to CaptureVideo3.access$2700 off the main thread with code 1 and two null
 * arguments, matching the recording-stop task.
 */
package com.v1.v1golf2.library;

import android.os.AsyncTask;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

class CaptureVideo3SendWearStopMessageOnTimerStopTask extends AsyncTask<Void, Void, Void>
{
  private static transient boolean[] $jacocoData;
  final CaptureVideo3 captureVideo3;

  CaptureVideo3SendWearStopMessageOnTimerStopTask(CaptureVideo3 paramCaptureVideo3)
  {
    boolean[] arrayOfBoolean = $jacocoInit();
    this.captureVideo3 = paramCaptureVideo3;
    arrayOfBoolean[0] = true;
  }

  /**
   * Work happens on the AsyncTask worker thread; because the result type is Void, onPostExecute
   * receives null.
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
      arrayOfBoolean = Offline.getProbes(-7798409868798875020L, "com/v1/v1golf2/library/CaptureVideo3$27", 3);
      $jacocoData = arrayOfBoolean;
    }
    return arrayOfBoolean;
  }
}
