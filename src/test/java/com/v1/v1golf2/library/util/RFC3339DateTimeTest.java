package com.v1.v1golf2.library.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RFC3339DateTimeTest {
    @Test
    public void uploadDateIsReadWithItsFractionAndOffset() {
        // 2019-02-01T09:20:30.500Z
        assertEquals(1549012830500L, RFC3339DateTime.parseRfc3339("2019-02-01T10:20:30.5+01:00").getValue());
        assertEquals(1549012830000L, RFC3339DateTime.parseRfc3339("2019-02-01T09:20:30Z").getValue());
    }

    @Test(expected = NumberFormatException.class)
    public void notADateIsRefused() {
        RFC3339DateTime.parseRfc3339("yesterday");
    }
}
