/*
 * Checks TimeAgo.formatTimeAgo, which turns a past instant into a relative phrase in the largest
 * unit that fits, or null when there is none.
 */
package com.beltarex.beltarex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TimeAgoTest {
    private static final long MINUTE = 60 * 1000L;

    @Test
    public void saysHowLongAgoInTheLargestFittingUnit() {
        // Under a minute reads "just now"; 90 seconds rounds down to one minute.
        assertEquals("just now", ago(MINUTE / 2));
        assertEquals("a minute ago", ago(90 * 1000L));
        assertEquals("5 minutes ago", ago(5 * MINUTE + 30 * 1000L));
        assertEquals("an hour ago", ago(70 * MINUTE));
        assertEquals("3 hours ago", ago(190 * MINUTE));
        // 30 hours reads "yesterday" rather than a count of hours.
        assertEquals("yesterday", ago(30 * 60 * MINUTE));
        // Five days plus an hour still reads "5 days ago", so the remainder is dropped.
        assertEquals("5 days ago", ago(5 * 24 * 60 * MINUTE + 60 * MINUTE));
    }

    @Test
    public void takesSecondsAsWellAndHasNoTextForTheFuture() {
        // Seconds are passed here and still give "5 minutes ago", so the unit is told apart by
        // magnitude.
        assertEquals("5 minutes ago", TimeAgo.formatTimeAgo((System.currentTimeMillis() - 5 * MINUTE - 30 * 1000L) / 1000));
        // An instant in the future, and zero, both give null.
        assertNull(TimeAgo.formatTimeAgo(System.currentTimeMillis() + MINUTE));
        assertNull(TimeAgo.formatTimeAgo(0));
    }

    private static String ago(long millis) {
        return TimeAgo.formatTimeAgo(System.currentTimeMillis() - millis);
    }
}
