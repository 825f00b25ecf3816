/*
 * Source of stream data: start and stop bracket its use, fill writes bytes into a Segment, and a
 * listener hears socket timeouts.
 */
package com.torterex.wsdk.domain.streaming.contract;

import com.torterex.wsdk.domain.streaming.downloader.Segment;

import java.io.IOException;

public interface IDownloader {
    interface StatusListener {
        void onSocketTimeout();
    }

    void start();
    void stop();
    void fill(Segment buffer) throws IOException, IllegalStateException, InterruptedException;
    void setStatusListener(StatusListener statusListener);
}
