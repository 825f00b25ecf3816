/*
 * Closes the activity when a Wi-Fi state-change broadcast reports the network as anything other
 * than connected.
 */
package com.v1.v1golf2.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

class SonyContentActivityWifiLostReceiver
  extends BroadcastReceiver
{
  final SonyContentActivity activity;

  SonyContentActivityWifiLostReceiver(SonyContentActivity paramSonyContentActivity)
  {
    this.activity = paramSonyContentActivity;
  }
  
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // Close the activity once the Wi-Fi connection is no longer up
    if ("android.net.wifi.STATE_CHANGE".equals(paramIntent.getAction())) {
      // Any state besides CONNECTED, including CONNECTING, ends the activity. The cast relies on
      // the broadcast carrying a "networkInfo" extra.
      if (((NetworkInfo)paramIntent.getParcelableExtra("networkInfo")).getState() != NetworkInfo.State.CONNECTED) {
        this.activity.finish();
      }
    }
  }
}
