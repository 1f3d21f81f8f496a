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

        assertEquals("M7lc1UVf-VE", player.videoId);
        assertEquals("Watch: a ten-minute tour of the new studio", PostActivityTest.text(activity.findViewById(R.id.text_view_title)));
        assertTrue(PostActivityTest.text(((ViewGroup) activity.findViewById(R.id.post_content)).getChildAt(0))
                .endsWith("cameras.\n\nThe full episode list is on our channel."));
        player.setFullscreen(true);
        activity.onBackPressed();
        assertFalse(player.fullscreen);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoplayFollowsTheSettingAndTheNetwork() throws Exception {
        Post post = Posts.fetch(103);

        assertTrue(playsWith(post, "Autoplay always", ConnectivityManager.TYPE_MOBILE));
        assertTrue(playsWith(post, "Autoplay on Wi-Fi only", ConnectivityManager.TYPE_WIFI));
        assertFalse(playsWith(post, "Autoplay on Wi-Fi only", ConnectivityManager.TYPE_MOBILE));
        assertFalse(playsWith(post, "Never autoplay, tap to play", ConnectivityManager.TYPE_WIFI));
    }

    @Test
    public void anExcerptYouTubeFrameBecomesACuedInlinePlayer() throws Exception {
        ViewGroup content = Posts.open(PostActivity.class, Posts.fetch(107)).findViewById(R.id.post_content);

        YouTubePlayerView inline = (YouTubePlayerView) content.getChildAt(1);
        assertEquals("M7lc1UVf-VE", inline.player.videoId);
        assertFalse(inline.player.playing);
    }

    private static boolean playsWith(Post post, String mode, int network) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("video_autoplay", mode).commit();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, network, 0, true, NetworkInfo.State.CONNECTED));
        YouTubePlayer player = player(Posts.open(VideoPostActivity.class, post));
        assertEquals("M7lc1UVf-VE", player.videoId);
        return player.playing;
    }

    private static YouTubePlayer player(VideoPostActivity activity) {
        return ((YouTubePlayerSupportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment)).player;
    }
}
