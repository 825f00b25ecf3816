/*
 * Picks the IDownloader implementation: UdpDownloader when the live-telemetry flag is true and
 * HlsDownloader otherwise, both given the same playback-ready listener. Each downloader it creates
 * replaces the one kept in the static mDownloader.
 */
package com.torterex.wsdk.domain.streaming.downloader;

import android.content.Context;
import android.os.Environment;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.streaming.contract.IDownloader;
import com.torterex.wsdk.domain.streaming.contract.ISupportsPlaybackReady;

import java.io.File;

public class DownloaderFactory {

    public final static String TAG = "DownloaderFactory";

    /**
     * Holds only the most recently created downloader, because every factory call overwrites it.
     */
    private static IDownloader mDownloader;

    public static IDownloader createDownloader(boolean isLiveTelemetryFlowSupported,
            ISupportsPlaybackReady.OnPlaybackReadyListener onPlaybackReadyListener) {

        Log.i(TAG, "createDownloader: ltp supported - " + isLiveTelemetryFlowSupported);

        final BaseDownloader downloader;
        if (isLiveTelemetryFlowSupported) {
            downloader = new UdpDownloader(onPlaybackReadyListener);
        } else {
            downloader = new HlsDownloader(onPlaybackReadyListener);
        }
        mDownloader = downloader;

        return mDownloader;
    }

    private static IDownloader createStubDownloader(Context ctx) {
        Log.i(TAG, "createStubDownloader");
        // Reads from a folder named ts inside the public Downloads directory, using a
        // FileSourceDownloader.
        File externalStorage = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String path = new File(externalStorage, "ts").getAbsolutePath();
        mDownloader = new FileSourceDownloader(ctx, path);
        return mDownloader;
    }

}
