/*
 * Stand-in for android-youtube-player's PlayerConstants (com.pierfrancescosoffritti.androidyoutubeplayer,
 * jcenter only): the player's error kinds.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

public class PlayerConstants {
    public enum PlayerError {
        UNKNOWN
    }
}
