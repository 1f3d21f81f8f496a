/*
 * Stand-in for android-youtube-player's YouTubePlayerView (com.pierfrancescosoffritti.androidyoutubeplayer,
 * jcenter only): a black FrameLayout holding a stand-in YouTubePlayer; initialize() hands the player
 * to the init listener, then tells the player's listeners that it is ready.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {
    public final YouTubePlayer player = new YouTubePlayer();
    private final PlayerUIController playerUIController = new PlayerUIController();

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public PlayerUIController getPlayerUIController() {
        return playerUIController;
    }

    /**
     * Runs synchronously and ignores handleNetworkEvents; the library first loads its web player
     * and, with that flag, follows connectivity changes.
     */
    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        initListener.onInitSuccess(player);
        player.ready();
    }
}
