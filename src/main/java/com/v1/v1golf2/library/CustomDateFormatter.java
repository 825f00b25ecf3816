package com.v1.v1golf2.library;

import java.text.DateFormat;
import java.util.Date;

/** Formats a time in milliseconds: SHORT gives the date, LONG the date and time. */
public class CustomDateFormatter {
    public enum timeFormatType { SHORT, LONG }

    private final long time;
    private final timeFormatType type;

    public CustomDateFormatter(long time, timeFormatType type) {
        this.time = time;
        this.type = type;
    }

    public String format() {
        DateFormat df = type == timeFormatType.SHORT
                ? DateFormat.getDateInstance(DateFormat.SHORT)
                : DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
        return df.format(new Date(time));
    }
}
