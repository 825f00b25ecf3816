// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer, not served by any registry): a plain
// stand-in with only the members the GoPro WSDK calls.
package com.google.android.exoplayer;

import java.io.IOException;

public interface SampleSource {
    int NOTHING_READ = -2;
    int SAMPLE_READ = -3;
    int FORMAT_READ = -4;

    int readData(int track, long playbackPositionUs, MediaFormatHolder formatHolder,
                 SampleHolder sampleHolder, boolean onlyReadDiscontinuity) throws IOException;
}
