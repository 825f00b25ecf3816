package com.torterex.wsdk.domain.camera;

import android.os.Handler;
import android.os.Message;

/**
 * Handler for timeout events.  This will send one event and no longer sends further
 * events.   Use of this handler will cause a timeout to be fired off once.  It can
 * still be defeated by removing any messages of that type before hand.
 */
class TimeoutHandler extends Handler {

    private Handler mHandler;
    private TimeoutStrategy mTimeoutStrategy;

    private interface TimeoutStrategy {
        public void sendTimeoutMsg(int timeoutEvent);
    }

    private class IgnoreTimeout implements TimeoutStrategy {
        @Override
        public void sendTimeoutMsg(int timeoutEvent) {
        }
    }

    /**
     * Forwards the first message, then switches to IgnoreTimeout, so each instance delivers at
     * most one timeout.
     */
    private class SendTimeout implements TimeoutStrategy {
        @Override
        public void sendTimeoutMsg(int timeoutEvent) {
            mHandler.sendEmptyMessage(timeoutEvent);
            mTimeoutStrategy = new IgnoreTimeout();
        }
    }

    /**
     * Constructor
     * @param handler handle to pass events to
     */
    public TimeoutHandler(Handler handler) {
        // Starts armed; the first message to arrive is the one that gets forwarded.
        mTimeoutStrategy = new SendTimeout();
        mHandler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is passed on unchanged as the event code for the target handler.
        mTimeoutStrategy.sendTimeoutMsg(msg.what);
    }
}
