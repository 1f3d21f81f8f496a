/*
 * Stand-in for android-youtube-player's PlayerUIController (jcenter only): the stand-in player has
 * no controls, so there is no fullscreen button to show or hide.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.ui;

public class PlayerUIController {
    public void showFullscreenButton(boolean show) {
    }
}
