/*
 * Checks how video posts reach the YouTube player. VideoPostActivity passes the post's video id to
 * the player fragment. The fragment either loads the video, which plays it, or cues it, which
 * waits for a tap. The choice depends on the autoplay setting and the active network type. An
 * embedded frame in a normal post's excerpt becomes an inline cued player.
 */
package com.beltarex.beltarex.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.beltarex.beltarex.R;
import com.beltarex.beltarex.model.Post;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class VideoPostActivityTest {

    @Test
    public void cuesThePostVideoAndBackLeavesFullscreenFirst() throws Exception {
        VideoPostActivity activity = Posts.open(VideoPostActivity.class, Posts.fetch(103));
        YouTubePlayer player = player(activity);

        // Without any setting changed in this test, the video is only cued.
        assertEquals("cued M7lc1UVf-VE", video(player));
        assertEquals("Watch: a ten-minute tour of the new studio", PostActivityTest.text(activity.findViewById(R.id.text_view_title)));
        assertTrue(PostActivityTest.text(((ViewGroup) activity.findViewById(R.id.post_content)).getChildAt(0))
                .endsWith("cameras.\n\nThe full episode list is on our channel."));
        player.setFullscreen(true);
        // The first back press only leaves fullscreen and keeps the activity; the second press
        // finishes it.
        activity.onBackPressed();
        assertFalse(player.fullscreen);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoplayFollowsTheSettingAndTheNetwork() throws Exception {
        // Fetched once; each check below opens a new activity with the same post.
        Post post = Posts.fetch(103);

        // "Always" loads on mobile; "Wi-Fi only" loads on Wi-Fi but cues on mobile; "Never" cues
        // even on Wi-Fi.
        assertEquals("loaded M7lc1UVf-VE", videoWith(post, "Autoplay always", ConnectivityManager.TYPE_MOBILE));
        assertEquals("loaded M7lc1UVf-VE", videoWith(post, "Autoplay on Wi-Fi only", ConnectivityManager.TYPE_WIFI));
        assertEquals("cued M7lc1UVf-VE", videoWith(post, "Autoplay on Wi-Fi only", ConnectivityManager.TYPE_MOBILE));
        assertEquals("cued M7lc1UVf-VE", videoWith(post, "Never autoplay, tap to play", ConnectivityManager.TYPE_WIFI));
    }

    @Test
    public void anExcerptYouTubeFrameBecomesACuedInlinePlayer() throws Exception {
        ViewGroup content = Posts.open(PostActivity.class, Posts.fetch(107)).findViewById(R.id.post_content);

        // Child 1 follows the first paragraph; the frame is replaced by a player view that is
        // cued, not loaded.
        YouTubePlayerView inline = (YouTubePlayerView) content.getChildAt(1);
        assertEquals("M7lc1UVf-VE", inline.player.cuedVideoId);
    }

    private static String videoWith(Post post, String mode, int network) {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the activity opened below reads the new mode.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("video_autoplay", mode).commit();
        // Sets the connected active network to the given type, the other input to the autoplay
        // choice.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, network, 0, true, NetworkInfo.State.CONNECTED));
        return video(player(Posts.open(VideoPostActivity.class, post)));
    }

    /** What the fragment player was given: "loaded <id>" or "cued <id>". */
    private static String video(YouTubePlayer player) {
        // A loaded id wins; otherwise this reports whatever was cued, which may be null.
        return player.loadedVideoId != null ? "loaded " + player.loadedVideoId : "cued " + player.cuedVideoId;
    }

    private static YouTubePlayer player(VideoPostActivity activity) {
        // Reads the player straight from the fragment in the youtube_fragment slot of the layout.
        return ((YouTubePlayerSupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment)).player;
    }
}
