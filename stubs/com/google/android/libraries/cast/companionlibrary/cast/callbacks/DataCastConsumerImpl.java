// Stand-in for the Cast Companion Library's DataCastConsumerImpl (the library is not served): the
// callbacks a DataCastManager gives its consumers, each doing nothing by default.
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.api.Status;

public class DataCastConsumerImpl {
    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, String applicationStatus, boolean wasLaunched) { }
    public void onApplicationDisconnected(int errorCode) { }
    public void onApplicationStopFailed(int errorCode) { }
    public void onApplicationStatusChanged(String appStatus) { }
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) { }
    public void onMessageSendFailed(Status status) { }
    public void onRemoved(CastDevice castDevice, String namespace) { }
    public void onConnectivityRecovered() { }
    public void onCastAvailabilityChanged(boolean castPresent) { }
    public void onCastDeviceDetected(MediaRouter.RouteInfo info) { }
}
