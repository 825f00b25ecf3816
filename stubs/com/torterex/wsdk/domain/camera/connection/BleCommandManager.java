// Stand-in for the GoPro WSDK's BleCommandManager (a vendored SDK class missing from the tree); only its log tag is used.
package com.torterex.wsdk.domain.camera.connection;

public class BleCommandManager {
    public static final String TAG = "BleCommandManager";
}
