/*
 * Hosts the activity_camera layout and overrides back navigation. When the Dashboard is not open
 * and the activity was started from it, back reopens the Dashboard and broadcasts a "kill" intent
 * instead of doing the default back action.
 */
package com.v1.v1golf2.library;

import android.content.Intent;
import android.os.Bundle;

import org.jacoco.agent.rt.internal_28bab1d.Offline;

public class CaptureVideo4 extends BaseActivity_Plain
{
  private static transient boolean[] $jacocoData;

  public CaptureVideo4()
  {
    boolean[] arrayOfBoolean = $jacocoInit();
    arrayOfBoolean[0] = true;
  }

  public void onBackPressed()
  {
    boolean[] arrayOfBoolean = $jacocoInit();
    // With the Dashboard already open, the default back behavior applies.
    if (Dashboard.mainActivityIsOpen())
    {
      arrayOfBoolean[5] = true;
      super.onBackPressed();
      arrayOfBoolean[14] = true;
    }
    else if (getFromDash())
    {
      arrayOfBoolean[7] = true;
      Intent localIntent1 = new Intent(this, Dashboard.class);
      arrayOfBoolean[8] = true;
      // 603979776 combines FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP, so an existing
      // Dashboard is brought forward with the activities above it cleared.
      localIntent1.addFlags(603979776);
      arrayOfBoolean[9] = true;
      startActivity(localIntent1);
      arrayOfBoolean[10] = true;
      // The broadcast carries action "kill" and type text/plain; super.onBackPressed is not called
      // on this path.
      Intent localIntent2 = new Intent("kill");
      arrayOfBoolean[11] = true;
      localIntent2.setType("text/plain");
      arrayOfBoolean[12] = true;
      sendBroadcast(localIntent2);
      arrayOfBoolean[13] = true;
    }
    else
    {
      arrayOfBoolean[6] = true;
      super.onBackPressed();
      arrayOfBoolean[14] = true;
    }
    arrayOfBoolean[15] = true;
  }

  protected void onCreate(Bundle paramBundle)
  {
    boolean[] arrayOfBoolean = $jacocoInit();
    super.onCreate(paramBundle);
    arrayOfBoolean[1] = true;
    // Both savedInstanceState branches below only record probes, so the layout is set the same way
    // on first launch and on restore.
    setContentView(R.layout.activity_camera);
    if (paramBundle != null)
    {
      arrayOfBoolean[2] = true;
    }
    else
    {
      arrayOfBoolean[3] = true;
    }
    arrayOfBoolean[4] = true;
  }

  private static boolean[] $jacocoInit()
  {
    boolean[] arrayOfBoolean = $jacocoData;
    if (arrayOfBoolean == null)
    {
      arrayOfBoolean = Offline.getProbes(-6557953737176109232L, "com/v1/v1golf2/library/CaptureVideo4", 16);
      $jacocoData = arrayOfBoolean;
    }
    return arrayOfBoolean;
  }
}
