/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (a jar from Google's
 * site, on no Maven repository).
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
