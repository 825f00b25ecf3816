// Stand-in for the GoPro WSDK's GoProHttpClient (a vendored SDK class missing from the tree):
// the camera's HTTP client, built by GoProCamera's own client builder.
package com.torterex.wsdk.domain.streaming.downloader;

import com.torterex.wsdk.domain.camera.GoProCamera;

import org.apache.http.impl.client.DefaultHttpClient;

public class GoProHttpClient {
    public static DefaultHttpClient newInstance(int port) {
        return GoProCamera.newInstance(port);
    }
}
