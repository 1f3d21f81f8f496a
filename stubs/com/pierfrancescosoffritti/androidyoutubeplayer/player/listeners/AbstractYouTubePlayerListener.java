/*
 * Stand-in for android-youtube-player's AbstractYouTubePlayerListener (jcenter only): empty events.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants;

/**
 * Empty defaults for only two events, unlike the library's listener, which declares many more.
 */
public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public void onReady() {
    }

    @Override
    public void onError(PlayerConstants.PlayerError error) {
    }
}
