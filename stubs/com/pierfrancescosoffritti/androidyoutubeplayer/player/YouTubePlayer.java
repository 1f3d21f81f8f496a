/*
 * Stand-in for android-youtube-player's YouTubePlayer (com.pierfrancescosoffritti.androidyoutubeplayer,
 * jcenter only). It plays nothing; it keeps the cued video, for tests to read, and tells its
 * listeners when it is ready.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayer {
    public String cuedVideoId;
    private final List<YouTubePlayerListener> listeners = new ArrayList<>();

    /**
     * startSeconds is ignored; the library starts the cued video there.
     */
    public void cueVideo(String videoId, float startSeconds) {
        cuedVideoId = videoId;
    }

    public boolean addListener(YouTubePlayerListener listener) {
        return listeners.add(listener);
    }

    void ready() {
        for (YouTubePlayerListener listener : new ArrayList<>(listeners)) listener.onReady();
    }
}
