/*
 * Stand-in for android-youtube-player's YouTubePlayerListener (jcenter only), the events the app uses.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.PlayerConstants;

public interface YouTubePlayerListener {
    void onReady();

    void onError(PlayerConstants.PlayerError error);
}
