// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer, not served by any registry): a plain
// stand-in with only the members the GoPro WSDK calls. A renderer takes messages and may be enabled.
package com.google.android.exoplayer;

public abstract class TrackRenderer {
    boolean enabled;
    Object lastMessage;

    protected void handleMessage(int messageType, Object message) {
        lastMessage = message;
    }
}
