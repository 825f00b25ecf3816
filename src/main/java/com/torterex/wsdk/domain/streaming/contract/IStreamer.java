/*
 * Playback control: pause and resume carry a reason string, and teardown ends playback.
 */
package com.torterex.wsdk.domain.streaming.contract;

public interface IStreamer {
    void resume(String reason);
    void pause(String reason);
    void teardown();
    void setAspectRatioStrategy(int strategy);
}
