/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer and its Provider,
 * OnInitializedListener and OnFullscreenListener (a jar from Google's site, on no Maven
 * repository). It plays nothing; it keeps which video was loaded or cued and whether it is
 * fullscreen, for tests to read.
 */
package com.google.android.youtube.player;

public class YouTubePlayer {
    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    public String loadedVideoId, cuedVideoId;
    public boolean fullscreen;
    private OnFullscreenListener fullscreenListener;

    public void loadVideo(String videoId) {
        loadedVideoId = videoId;
    }

    /**
     * timeMillis is ignored; the library cues the video to start there.
     */
    public void cueVideo(String videoId, int timeMillis) {
        cuedVideoId = videoId;
    }

    public void setOnFullscreenListener(OnFullscreenListener listener) {
        fullscreenListener = listener;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (fullscreenListener != null) fullscreenListener.onFullscreen(fullscreen);
    }

    public void release() {
    }
}
