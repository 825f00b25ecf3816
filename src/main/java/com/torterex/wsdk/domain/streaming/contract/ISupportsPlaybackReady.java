/*
 * Registers the listener that is told when playback becomes ready or when an error occurs.
 */
package com.torterex.wsdk.domain.streaming.contract;

public interface ISupportsPlaybackReady {
    interface OnPlaybackReadyListener {
        void onPlaybackReady();
        void onError();
    }

    void setOnPlaybackReadyListener(OnPlaybackReadyListener listener);
}
