/*
 * Builds the streamer for a preview: the previous streamer is torn down first, and a shared no-op
 * streamer is returned when preview is unsupported.
 */
package com.torterex.wsdk.domain.streaming.player;

import android.util.Log;

import com.torterex.wsdk.domain.streaming.contract.IDownloader;
import com.torterex.wsdk.domain.streaming.contract.IStreamer;
import com.torterex.wsdk.domain.streaming.contract.ISupportsPlaybackReady;
import com.torterex.wsdk.domain.streaming.downloader.DownloaderFactory;
import com.torterex.wsdk.domain.streaming.player.exoplayer.IVideoRendererFactory;

public class StreamerFactory {

    /**
     * Every method does nothing, so callers can keep using the returned object without null
     * checks; one instance is shared by all callers.
     */
    public static final IStreamer PREVIEW_NOT_SUPPORTED_STREAMER = new IStreamer() {
        @Override
        public void resume(String onlyListeningTo) {
            // NO-OP
        }

        @Override
        public void pause(String onlyListeningTo) {
            // NO-OP
        }

        @Override
        public void teardown() {
            // NO-OP
        }

        @Override
        public void setAspectRatioStrategy(int strategy) {
            // NO-OP
        }
    };

    public static IStreamer createPlayer(boolean isSupported,
                                         boolean isLtp,
                                         IVideoRendererFactory rendererFactory,
                                         ISupportsPlaybackReady.OnPlaybackReadyListener playbackReadyListener,
                                         IStreamer streamer) {
        // The old streamer is torn down even when the result will be the no-op instance.
        if (streamer != null) {
            Log.i("Preview", "tearing down old streamer");
            streamer.teardown();
        }
        if (!isSupported) {
            Log.w("Preview", "PREVIEW_NOT_SUPPORTED_STREAMER");
            return PREVIEW_NOT_SUPPORTED_STREAMER;
        }
        // The same LTP flag picks both the downloader here and, inside MediaCodecStreamer, the
        // demux type.
        IDownloader downloader = DownloaderFactory.createDownloader(isLtp, playbackReadyListener);
        return new MediaCodecStreamer(isLtp, downloader, rendererFactory);
    }
}
