/*
 * Parses numbers with a fallback value, splits a count of seconds into hours, minutes and seconds,
 * rounds doubles to a set number of decimal places, and compares ints. TimeDuration, a nested
 * class, measures elapsed wall-clock time from start(). It also keeps a weighted running average
 * of those durations, stored in thousandths of a millisecond, and tracks the lowest and highest
 * average once a full window of samples has been seen.
 */
package com.torterex.common;

import java.util.Locale;

public class GPNumberUtil {

    /**
     * These are the positions in the array returned by getHhMmSs.
     */
    public static final int TIME_IDX_HOURS   = 0;
    public static final int TIME_IDX_MINUTES = 1;
    public static final int TIME_IDX_SECONDS = 2;

    /**
     *    Number tryParse Methods
     */

    public static int tryParseInt(String number, int defaultValue) {

        int result = defaultValue;
        try {
            // Integer.parseInt also reports a null string as NumberFormatException, so null yields
            // the default here.
            result = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            // keep default value
        }

        return result;
    }

    public static long tryParseLong(String number, long defaultValue) {

        long result = defaultValue;
        try {
            result = Long.parseLong(number);
        } catch (NumberFormatException e) {
            // keep default value
        }

        return result;
    }

    public static double tryParseDouble(String number, double defaultValue) {

        double result = defaultValue;
        try {
            result = Double.parseDouble(number);
        } catch (NumberFormatException e) {
            // keep default value
        }

        return result;
    }

    public static float tryParseFloat(String number, float defaultValue) {

        float result = defaultValue;
        try {
            result = Float.parseFloat(number);
        } catch (NumberFormatException e) {
            // keep default value
        }

        return result;
    }

    /**
     *    Time Methods
     */

    static public int[] getHhMmSs(int secs) {
        int m, h;
        h = 0;
        m = 0;

        // Example: 3725 seconds gives 62 minutes and 5 seconds here, and the next step gives 1
        // hour and 2 minutes, so the result is [1, 2, 5]. A negative input is returned unchanged
        // as seconds.
        if (secs >= 60) {
            m = secs / 60;
            secs = secs % 60;
        }

        if (m >= 60) {
            h = m / 60;
            m = m % 60;
        }

        int[] hms = new int[3];
        hms[TIME_IDX_HOURS]     = h;
        hms[TIME_IDX_MINUTES]   = m;
        hms[TIME_IDX_SECONDS]   = secs;

        return hms;
    }

    /**
     *    Misc Math Methods
     */

    public static double roundDecimal(double number, int decimalPlace) {
        double factor = Math.pow(10, decimalPlace);
        // Example: 3.14159 with 2 places gives round(314.159) = 314, then 3.14.
        return ((double) Math.round(number * factor)) / factor;
    }


    /**
     *        TimeDuration calculates the run time, as well as simple rolling average
     *    of the argument between each call of updateAverage()
     */
    static public class TimeDuration {
        /**
         * Each new sample carries a weight of 1/window in the running average.
         */
        public static final int DEFAULT_WINDOW = 8;

        /**
         * Wall-clock start time in milliseconds, reset by start().
         */
        long mStart;
        /**
         * Running average in thousandths of a millisecond; it starts at 1000, which is 1 ms.
         */
        long mAvg;
        /**
         * Starts at Long.MAX_VALUE so the first average recorded always replaces it.
         */
        long mMinAvg;
        long mMaxAvg;
        String mPrefix;
        int mWindow;
        /**
         * Counts the updates made so far; min and max are recorded only after it passes the
         * window.
         */
        int counter;

        public TimeDuration() {
            this("");
        }

        public TimeDuration(String prefix) {
            this(prefix, DEFAULT_WINDOW);
        }

        public TimeDuration(String prefix, int window) {
            mPrefix = prefix;
            mWindow = window;
            mStart = System.currentTimeMillis();
            mAvg = 1000;
            mMinAvg = Long.MAX_VALUE;
            mMaxAvg = 0;
            counter = 0;
        }

        public void start() {
            mStart = System.currentTimeMillis();
        }

        public long getStartTime() {
            return mStart;
        }

        public long getDuration() {
            return System.currentTimeMillis() - mStart;
        }

        public long updateAverage() {
            return updateAverage(0);            // pass 0 to use internal milliseconds duration
        }

        public long updateAverage(long duration) {
            // A zero argument falls back to the time elapsed since start(). updateAverage does not
            // reset the start time, so callers reset it with start() between samples.
            long d = (duration == 0) ? getDuration() : duration;

            // These steps compute (avg·(window−1) + d·1000) / window. Example: window 8, avg 1000
            // and d = 9 ms gives (7000 + 9000) / 8 = 2000, which is 2.000 ms.
            mAvg = mAvg * mWindow - mAvg;
            mAvg = mAvg + d*1000;
            mAvg = mAvg / mWindow;

            counter++;
            if (counter > mWindow) {
                if (mAvg < mMinAvg) {
                    mMinAvg = mAvg;
                }
                if (mAvg > mMaxAvg) {
                    mMaxAvg = mAvg;
                }
            }

            return mAvg;
        }

        public long getAverageDuration() {
            return mAvg;
        }

        @Override
        public String toString() {
            long d = getDuration();
            String message = String.format(Locale.US, "%s duration %d avg %d.%03d",
                    mPrefix, d,
                    mAvg/1000, mAvg%1000);
            if (mMaxAvg > 0) {
                // only add this info after window of values have been seen
                message += String.format(Locale.US, " min/max %d.%03d/%d.%03d",
                        mMinAvg/1000, mMinAvg%1000,
                        mMaxAvg/1000, mMaxAvg%1000);
            }
            return message;
        }
    }

    /**
     *    Helper function to sort integers
     */
    public static int compare(int lhs, int rhs) {
        // Returns -1, 0 or 1, with lhs first, giving ascending order.
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }
}
