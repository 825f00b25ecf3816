// Stand-in for ExoPlayer 1.x (com.google.android.exoplayer, not served by any registry): a plain
// stand-in with only the members the GoPro WSDK calls. The player keeps its state (prepared renderers,
// play-when-ready, position) and tells its listeners; it plays nothing.
package com.google.android.exoplayer;

import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;

    interface Listener {
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
        void onPlayWhenReadyCommitted();
        void onPlayerError(ExoPlaybackException error);
    }

    final class Factory {
        public static ExoPlayer newInstance(int rendererCount, int minBufferMs, int minRebufferMs) {
            return new Impl();
        }
    }

    void addListener(Listener listener);
    void prepare(TrackRenderer... renderers);
    void setRendererEnabled(int index, boolean enabled);
    void setPlayWhenReady(boolean playWhenReady);
    boolean getPlayWhenReady();
    int getPlaybackState();
    void seekTo(long positionMs);
    void stop();
    void release();
    void sendMessage(TrackRenderer target, int messageType, Object message);
    void blockingSendMessage(TrackRenderer target, int messageType, Object message);
    long getCurrentPosition();
    long getDuration();

    class Impl implements ExoPlayer {
        private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
        private TrackRenderer[] renderers = new TrackRenderer[0];
        private boolean playWhenReady;
        private int state = STATE_IDLE;
        private long positionMs;
        private long startedAt = -1;

        public void addListener(Listener listener) { listeners.add(listener); }

        public void prepare(TrackRenderer... renderers) {
            this.renderers = renderers;
            setState(STATE_READY);
        }

        public void setRendererEnabled(int index, boolean enabled) {
            if (index < renderers.length && renderers[index] != null) renderers[index].enabled = enabled;
        }

        public void setPlayWhenReady(boolean playWhenReady) {
            positionMs = getCurrentPosition();
            startedAt = playWhenReady ? SystemClock.elapsedRealtime() : -1;
            this.playWhenReady = playWhenReady;
            for (Listener l : listeners) l.onPlayWhenReadyCommitted();
            setState(state);
        }

        public boolean getPlayWhenReady() { return playWhenReady; }
        public int getPlaybackState() { return state; }

        public void seekTo(long positionMs) {
            this.positionMs = positionMs;
            if (startedAt >= 0) startedAt = SystemClock.elapsedRealtime();
        }

        public void stop() { setState(STATE_IDLE); }
        public void release() { renderers = new TrackRenderer[0]; state = STATE_IDLE; listeners.clear(); }
        public void sendMessage(TrackRenderer target, int messageType, Object message) { target.handleMessage(messageType, message); }
        public void blockingSendMessage(TrackRenderer target, int messageType, Object message) { target.handleMessage(messageType, message); }

        public long getCurrentPosition() {
            return positionMs + (startedAt >= 0 && state == STATE_READY ? SystemClock.elapsedRealtime() - startedAt : 0);
        }

        public long getDuration() { return -1; }

        private void setState(int newState) {
            state = newState;
            for (Listener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
