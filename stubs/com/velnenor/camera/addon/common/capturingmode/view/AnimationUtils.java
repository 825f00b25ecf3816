// Stand-in for the Xperia Camera Add-on library class AnimationUtils (renamed com.sonymobile.camera.addon.*; not served
// by any registry): values that move from a start to a target over a duration, in animation time.
package com.velnenor.camera.addon.common.capturingmode.view;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class AnimationUtils {
    private AnimationUtils() {}

    static long now() {
        return android.view.animation.AnimationUtils.currentAnimationTimeMillis();
    }

    /** A value in transition from its start to its target. */
    public static class TransitionValue {
        private float mStart;
        private float mTarget;
        private long mStartTime;
        private long mDuration;
        private long mStartDelay;
        private Interpolator mInterpolator = new LinearInterpolator();
        private boolean mRunning;

        public void set(float value) {
            mStart = value;
            mTarget = value;
            mRunning = false;
        }

        public float get() {
            if (!mRunning) return mTarget;
            long elapsed = now() - mStartTime - mStartDelay;
            if (elapsed <= 0) return mStart;
            if (elapsed >= mDuration) {
                mRunning = false;
                return mTarget;
            }
            return mStart + (mTarget - mStart) * mInterpolator.getInterpolation((float) elapsed / mDuration);
        }

        public float getTarget() { return mTarget; }

        public TransitionValue setStart(float start) {
            mStart = start;
            return this;
        }

        public TransitionValue setTarget(float target) {
            mTarget = target;
            return this;
        }

        public TransitionValue setDuration(long duration) {
            mDuration = duration;
            return this;
        }

        public TransitionValue setStartDelay(long delay) {
            mStartDelay = delay;
            return this;
        }

        TransitionValue setInterpolator(Interpolator interpolator) {
            mInterpolator = interpolator;
            return this;
        }

        public void start() {
            mStartTime = now();
            mRunning = true;
        }

        public void finishForcibly() { mRunning = false; }

        public boolean hasFinished() {
            get();
            return !mRunning;
        }

        @Override
        public String toString() { return String.valueOf(get()); }
    }

    /** Several values that move together. */
    public static class TransitionValues {
        private TransitionValue[] mValues = new TransitionValue[0];

        public void setValues(TransitionValue... values) { mValues = values; }

        public TransitionValues setDuration(long duration) {
            for (TransitionValue v : mValues) v.setDuration(duration);
            return this;
        }

        public TransitionValues setInterpolator(Interpolator interpolator) {
            for (TransitionValue v : mValues) v.setInterpolator(interpolator);
            return this;
        }

        public TransitionValues setStartDelay(long delay) {
            for (TransitionValue v : mValues) v.setStartDelay(delay);
            return this;
        }

        public void finishForcibly() {
            for (TransitionValue v : mValues) v.finishForcibly();
        }

        public boolean hasFinished() {
            boolean finished = true;
            for (TransitionValue v : mValues) finished &= v.hasFinished();
            return finished;
        }
    }
}
