/*
 * Shows the home screen: a list of posts from a shared PostViewModel, above an image slider of
 * non-favourite posts read from the local post table that advances on its own. onCreateView builds
 * everything once and caches the root view. refresh fills the slider adapter and rebuilds one dot
 * indicator per page, which the page listener then highlights. A Timer runs SliderTask every four
 * seconds while the fragment is resumed: onPause and onDestroy cancel and null it, and onResume or
 * the first onCreateView start a new one only when none exists.
 */
package com.beltarex.beltarex.home;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.data.viewmodel.PostViewModel;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.database.dao.PostDao;
import com.beltarex.beltarex.post.PostAdapter;
import com.beltarex.beltarex.slider.ImageSliderAdapter;
import com.beltarex.beltarex.ui.ActionAnimator;
import com.github.ybq.android.spinkit.SpinKitView;
import com.viewpager.transforms.SliderPageTransformer;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("FieldCanBeLocal")
public class HomeFragment extends Fragment {

    private final String tag = getClass().getSimpleName();
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.slider_dots) LinearLayout sliderDotsPanel;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.spin_kit_list) SpinKitView spinKitList;
    /**
     * Slider page count as of the last refresh; it bounds both the dot loop and SliderTask's
     * wrap-around.
     */
    private int sliderCount;
    /**
     * One indicator per slider page, rebuilt by refresh; its indexes line up with ViewPager
     * positions.
     */
    private ImageView[] dotViews;
    private PostDao bannerDao;
    private ImageSliderAdapter bannerAdapter;
    private Timer sliderTimer;
    private PostAdapter adapter;
    private View rootView;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstance) {
        // The view is inflated and wired only on the first call. Later calls hand back the same
        // tree, so observers, adapters and the timer are not set up twice.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
            // Fills the @BindView fields through HomeFragment_ViewBinding; every view access below
            // depends on this running first.
            ButterKnife.bind(this, rootView);

            // Setup the RecyclerView
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new ActionAnimator());
            adapter = new PostAdapter(getActivity(), true);
            recyclerView.setAdapter(adapter);

            bannerDao = AppDatabaseHolder.getDatabase(getActivity()).postDao();
            // Scoped to the activity, so any other fragment of that activity that asks for
            // PostViewModel gets this same instance.
            PostViewModel postViewModel = ViewModelProviders.of(getActivity()).get(PostViewModel.class);
            // Comma-separated field names requested for each post; they match the JSON keys that
            // Post maps through its SerializedName annotations.
            String fieldsPost = "id,date,link,plain_title,plain_excerpt,format,categories,tags," +
                    "featured_image,featured_thumbnail,review,video,author_name,author";
            postViewModel.initRepository(getActivity(), null,
                    null, null, fieldsPost);

            boolean enabledDarkMode = ((AppController) getActivity().getApplication()).getSettings().isNightMode();
            // The spinner is recoloured only in day mode; in night mode it keeps the colour from
            // the layout.
            if (!enabledDarkMode)
                spinKitList.setColor(getResources().getColor(R.color.drawer_dark_background));
            // Listen to load state change
            postViewModel.getLoadState().observe(getActivity(), state -> {
                if (state != null) {
                    switch (state) {
                        case LOADING:
                            spinKitList.setVisibility(View.VISIBLE);
                            break;

                        // LOADED and FAILED both hide the spinner; any other state leaves it as it
                        // is.
                        case LOADED:
                            spinKitList.setVisibility(View.GONE);
                            break;

                        case FAILED:
                            spinKitList.setVisibility(View.GONE);
                            break;

                        default:
                            break;
                    }
                }
            });

            // Observe post List change
            postViewModel.getPosts().observe(this, posts -> {
                // Null lists are skipped, so the adapter keeps what it already shows.
                if (posts != null)
                    adapter.submitList(posts);
            });

            bannerAdapter = new ImageSliderAdapter(getActivity());
            viewPager.setPageTransformer(true, new SliderPageTransformer());
            viewPager.setAdapter(bannerAdapter);
            // refresh returns early while bannerAdapter is null, so it runs only after the adapter
            // is attached. It also fills dotViews before the page listener below can index into
            // it.
            refresh();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (HomeFragment.this.getActivity() != null) {
                        // Clears every dot, then marks the selected one. With three pages and
                        // position 2, dots 0 and 1 become inactive and dot 2 active.
                        for (int i = 0; i < sliderCount; i++) {
                            dotViews[i].setImageDrawable(ContextCompat.getDrawable(HomeFragment.this.getActivity(), R.drawable.non_active_dot));
                        }
                        dotViews[position].setImageDrawable(ContextCompat.getDrawable(HomeFragment.this.getActivity(), R.drawable.active_dot));
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Four-second first delay and period. The null check keeps a single timer.
            if (sliderTimer == null) {
                sliderTimer = new Timer();
                sliderTimer.scheduleAtFixedRate(new SliderTask(), 4000, 4000);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the slider after onPause dropped the timer; a cancelled Timer cannot be
        // rescheduled, so a fresh instance is made.
        if (sliderTimer == null) {
            sliderTimer = new Timer();
            sliderTimer.scheduleAtFixedRate(new SliderTask(), 4000, 4000);
        }
    }

    @Override
    public void onPause() {
        // Cancelling before super stops further page changes while paused; nulling the field lets
        // onResume start a new timer.
        if (sliderTimer != null) {
            sliderTimer.cancel();
            sliderTimer = null;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (sliderTimer != null) {
            sliderTimer.cancel();
            sliderTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Reloads the slider posts, recounts the pages and rebuilds the dot row. It returns early
     * before onCreateView has created bannerAdapter, or when the fragment is detached.
     */
    public void refresh() {
        if (bannerAdapter == null || getActivity() == null) return;
        bannerAdapter.setPosts(bannerDao.getNonFavorites());
        sliderCount = bannerAdapter.getCount();
        sliderDotsPanel.removeAllViews();
        dotViews = new ImageView[sliderCount];
        for (int i = 0; i < sliderCount; i++) {
            dotViews[i] = new ImageView(getActivity());
            dotViews[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.non_active_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, not dp.
            params.setMargins(8, 0, 8, 0);
            sliderDotsPanel.addView(dotViews[i], params);
        }
        // The first dot starts active to match page 0; an empty slider gets no dots.
        if (sliderCount > 0)
            dotViews[0].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
    }

    /**
     * SliderTask class definition to run slider animation. Scheduled Task will change
     * viewPager page position {@link ViewPager#setCurrentItem(int)}.
     *
     * @see HomeFragment
     */
    private class SliderTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's background thread. It returns when detached; otherwise it posts
            // the page change to the UI thread, where ViewPager must be touched.
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                // Advances one page and wraps to the first after the last: with sliderCount 3 the
                // pages go 0, 1, 2, 0. With no pages it calls setCurrentItem(0).
                if (viewPager.getCurrentItem() < (sliderCount - 1)) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    viewPager.setCurrentItem(0);
                }
            });
        }
    }
}
