/*
 * Receives the video's pixel width and height.
 */
package com.torterex.wsdk.domain.streaming.contract;

public interface IVideoMetadataObserver {
    void onVideoResolution(int width, int height);
}
