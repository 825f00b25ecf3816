/*
 * Reports playback readiness to a client listener at most once per start. start installs an armed
 * delegate, and the first notifyPlaybackReady forwards to the client and swaps the idle delegate
 * back in. stop makes the same swap, so reports made before start, after stop or after the first
 * report are dropped. Errors reach the client through either delegate. A null client listener is
 * replaced by a no-op one, and setStatusListener ignores its argument.
 */
package com.torterex.wsdk.domain.streaming.downloader;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.streaming.contract.IDownloader;
import com.torterex.wsdk.domain.streaming.contract.ISupportsPlaybackReady.OnPlaybackReadyListener;

abstract class BaseDownloader implements IDownloader {

    private final static String TAG = "BaseDownloader";

    public final static Integer HLS_PORT = 8080;

    /**
     * This delegate reads mClientPlaybackListener when it is called, not when it is created, so it
     * sees the value that the constructor assigns later.
     */
    private final OnPlaybackReadyListener EMPTY_PLAYBACK_READY = new OnPlaybackReadyListener() {

        @Override
        public void onPlaybackReady() {
        }

        @Override
        public void onError() {
            mClientPlaybackListener.onError();
        }
    };
    private final OnPlaybackReadyListener mClientPlaybackListener;
    private OnPlaybackReadyListener mPlaybackReadyDelegate = EMPTY_PLAYBACK_READY;

    private class ArmedPlaybackReady implements OnPlaybackReadyListener {
        @Override
        public void onPlaybackReady() {
            mClientPlaybackListener.onPlaybackReady();
            mPlaybackReadyDelegate = EMPTY_PLAYBACK_READY;
        }

        @Override
        public void onError() {
            mClientPlaybackListener.onError();
        }
    }

    public BaseDownloader(OnPlaybackReadyListener clientRequestListener) {
        if (clientRequestListener == null) {
            clientRequestListener = new OnPlaybackReadyListener() {
                @Override
                public void onPlaybackReady() {
                }

                @Override
                public void onError() {
                }
            };
        }
        mClientPlaybackListener = clientRequestListener;
    }

    public BaseDownloader() {
        this(null);
    }

    @Override
    public void start() {
        Log.i(TAG, "start");
        mPlaybackReadyDelegate = new ArmedPlaybackReady();
    }

    @Override
    public void stop() {
        Log.i(TAG, "stop");
        mPlaybackReadyDelegate = EMPTY_PLAYBACK_READY;
    }

    /**
     * Subclasses call this; whether the client hears it depends on which delegate is installed at
     * that moment.
     */
    protected void notifyPlaybackReady() {
        mPlaybackReadyDelegate.onPlaybackReady();
    }

    @Override
    public void setStatusListener(StatusListener statusListener) {

    }
}
