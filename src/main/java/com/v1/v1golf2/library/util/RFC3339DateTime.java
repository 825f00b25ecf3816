package com.v1.v1golf2.library.util;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A date-time read from an RFC 3339 string ("2019-02-01T10:20:30.5+01:00"); the value is in milliseconds. */
public class RFC3339DateTime {
    private static final Pattern RFC3339 = Pattern.compile(
            "^(\\d{4})-(\\d{2})-(\\d{2})(?:[Tt ](\\d{2}):(\\d{2}):(\\d{2})(\\.\\d+)?)?([Zz]|([+-])(\\d{2}):(\\d{2}))?$");

    private final long value;

    public RFC3339DateTime(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public static RFC3339DateTime parseRfc3339(String str) {
        Matcher m = RFC3339.matcher(str.trim());
        if (!m.matches()) throw new NumberFormatException("Invalid RFC 3339 date/time: " + str);
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
        if (m.group(4) != null) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
            c.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
            c.set(Calendar.SECOND, Integer.parseInt(m.group(6)));
        }
        long millis = c.getTimeInMillis();
        if (m.group(7) != null) millis += (long) (Double.parseDouble(m.group(7)) * 1000);
        if (m.group(9) != null) {
            long offset = (Integer.parseInt(m.group(10)) * 60L + Integer.parseInt(m.group(11))) * 60000L;
            millis -= m.group(9).equals("+") ? offset : -offset;
        }
        return new RFC3339DateTime(millis);
    }
}
