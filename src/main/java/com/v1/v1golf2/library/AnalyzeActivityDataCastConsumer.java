/*
 * Handles Cast companion library callbacks for AnalyzeActivity. On application connect it calls
 * AnalyzeActivity.handleCast. On cast availability or device detection it shows or hides a view
 * taken from the activity. When the receiver reports it is ready, it builds an http address from
 * the phone's Wi-Fi IP on port 8080 and passes it to the activity. Every callback then defers to
 * the superclass.
 */
package com.v1.v1golf2.library;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.Status;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.DataCastConsumerImpl;

class AnalyzeActivityDataCastConsumer extends DataCastConsumerImpl {
   final AnalyzeActivity activity;

   AnalyzeActivityDataCastConsumer(final AnalyzeActivity analyzeActivity) {
      super();
      this.activity = analyzeActivity;
   }

   public void onApplicationConnected(ApplicationMetadata applicationMetadata, String sessionId, String applicationId, boolean wasLaunched) {
      AnalyzeActivity.handleCast();
      super.onApplicationConnected(applicationMetadata, sessionId, applicationId, wasLaunched);
   }

   public void onMessageSendFailed(Status status) {
      super.onMessageSendFailed(status);
   }

   public void onRemoved(CastDevice device, String message) {
      super.onRemoved(device, message);
   }

   public void onApplicationStopFailed(int errorCode) {
      super.onApplicationStopFailed(errorCode);
   }

   public void onApplicationStatusChanged(String status) {
      // A null status skips the ready check and only reaches the super call.
      if (status == null) {
         ;
      } else if (status.contains("Application status is ready...")) {
         // build the local http address the receiver loads from
         WifiManager wm = (WifiManager)AnalyzeActivity.myContext.getSystemService(Context.WIFI_SERVICE);
         int ip = wm.getConnectionInfo().getIpAddress();
         String ipaddress_str = String.format("%d.%d.%d.%d", Integer.valueOf(ip & 255), Integer.valueOf(ip >> 8 & 255), Integer.valueOf(ip >> 16 & 255), Integer.valueOf(ip >> 24 & 255));
         String url = "http://" + ipaddress_str + ":8080";
         // The URL is only handed on when access$000 returns non-null; otherwise the status is
         // ignored.
         if (AnalyzeActivity.access$000() == null) {
         } else {
            Log.d("V1", url);
            // myContext must be an AnalyzeActivity for this cast to succeed.
            AnalyzeActivity.access$100((AnalyzeActivity)AnalyzeActivity.myContext, url);
         }
      }

      super.onApplicationStatusChanged(status);
   }

   public void onMessageReceived(CastDevice device, String namespace, String message) {
      super.onMessageReceived(device, namespace, message);
   }

   public void onConnectivityRecovered() {
      Log.i("V1", "onConnectivityRecovered");
      super.onConnectivityRecovered();
   }

   public void onCastAvailabilityChanged(boolean castPresent) {
      // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden view still keeps its layout
      // space.
      AnalyzeActivity.access$200(this.activity).setVisibility(castPresent ? 0 : 4);
      super.onCastAvailabilityChanged(castPresent);
   }

   public void onCastDeviceDetected(MediaRouter.RouteInfo info) {
      AnalyzeActivity.access$200(this.activity).setVisibility(0);
      super.onCastDeviceDetected(info);
   }

   public void onApplicationDisconnected(int errorCode) {
      super.onApplicationDisconnected(errorCode);
   }
}
