// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer, not served by any registry): a plain
// stand-in with only the members the GoPro WSDK calls.
package com.google.android.exoplayer;

import java.util.List;

public class MediaFormat {
    public final String mimeType;
    public final int maxInputSize;
    public final int width;
    public final int height;
    public final List<byte[]> initializationData;

    private MediaFormat(String mimeType, int maxInputSize, int width, int height, List<byte[]> initializationData) {
        this.mimeType = mimeType;
        this.maxInputSize = maxInputSize;
        this.width = width;
        this.height = height;
        this.initializationData = initializationData;
    }

    public static MediaFormat createVideoFormat(String mimeType, int maxInputSize, int width, int height,
                                                List<byte[]> initializationData) {
        return new MediaFormat(mimeType, maxInputSize, width, height, initializationData);
    }
}
