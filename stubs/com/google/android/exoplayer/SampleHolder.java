// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer, not served by any registry): a plain
// stand-in with only the members the GoPro WSDK calls.
package com.google.android.exoplayer;

import java.nio.ByteBuffer;

public final class SampleHolder {
    public ByteBuffer data;
    public int size;
    public int flags;
    public long timeUs;
    public boolean decodeOnly;
}
