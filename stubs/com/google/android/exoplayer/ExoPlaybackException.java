// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer, not served by any registry): a plain
// stand-in with only the members the GoPro WSDK calls.
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message) {
        super(message);
    }
}
