/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (a jar from Google's
 * site, on no Maven repository): a support Fragment showing a black box; initialize() hands its
 * stand-in YouTubePlayer to the listener once the fragment is created (at once if it already is).
 */
package com.google.android.youtube.player;

import android.arch.lifecycle.Lifecycle;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    public final YouTubePlayer player = new YouTubePlayer();
    private YouTubePlayer.OnInitializedListener listener;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
        // The developer key is ignored and success comes synchronously; the library first connects
        // to the YouTube service and may report failure.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED))
            listener.onInitializationSuccess(this, player, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener != null) listener.onInitializationSuccess(this, player, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }
}
