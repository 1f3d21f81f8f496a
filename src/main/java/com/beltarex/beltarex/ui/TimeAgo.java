/*
 * Turns a past timestamp, given in seconds or milliseconds, into a coarse relative phrase, or
 * returns null for future or non-positive times.
 */
package com.beltarex.beltarex.ui;

public class TimeAgo {
    public static String formatTimeAgo(long timeMillis) {
        long now;
        long diff;

        // Values under 10^12 are read as seconds, e.g. 1,500,000,000 becomes 1,500,000,000,000 ms.
        if (timeMillis < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            timeMillis *= 1000;
        }

        now = System.currentTimeMillis();
        if (timeMillis > now || timeMillis <= 0) {
            return null;
        }

        diff = now - timeMillis;
        if (diff < 60 * 1000) {
            return "just now";
        } else if (diff < 2 * 60 * 1000) {
            return "a minute ago";
        } else if (diff < 50 * 60 * 1000) {
            return diff / (60 * 1000) + " minutes ago";
        } else if (diff < 90 * 60 * 1000) {
            return "an hour ago";
        } else if (diff < 24 * 60 * 60 * 1000) {
            // Integer division truncates, so a diff of 3 h 59 min gives "3 hours ago".
            return diff / (60 * 60 * 1000) + " hours ago";
        } else if (diff < 48 * 60 * 60 * 1000) {
            return "yesterday";
        } else {
            return diff / (24 * 60 * 60 * 1000) + " days ago";
        }
    }
}
