/*
 * Shows a paged list of posts for one category. The category comes either from a VIEW link,
 * matched against stored category links in the local database, or from the category_id and
 * category_name extras. PostViewModel receives the id and a field list. Its load state toggles the
 * spinner, and its paged lists feed PostAdapter. While resumed, the activity is AppController's
 * state listener so it can report a lost network. Back presses show a preloaded interstitial
 * first.
 */
package com.beltarex.beltarex.post;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.api.StateListener;
import com.beltarex.beltarex.settings.TextSize;
import com.beltarex.beltarex.data.viewmodel.PostViewModel;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.ui.ActionAnimator;
import com.beltarex.beltarex.model.Category;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class CategoryPostsActivity extends AppCompatActivity implements StateListener {

    private final String tag = getClass().getSimpleName();
    @BindView(R.id.text_view_category)
    TextView textViewCategory;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.spin_kit_list)
    SpinKitView spinKitView;
    private PostAdapter postAdapter;
    private InterstitialAd interstitialAd;

    /**
     * Stays 0 when neither source supplies a category.
     */
    private int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_posts);
        ButterKnife.bind(this);
        ((AppController) getApplication()).setStateListener(this);

        Intent intent = getIntent();

        String action = intent.getAction();
        Uri data = intent.getData();

        //if any link opened from any other app
        if (action != null && data != null && action.equals(Intent.ACTION_VIEW)) {

            // The full URI string must equal a stored category link. A null result means the link
            // is unknown.
            Category category = AppDatabaseHolder.getDatabase(getApplicationContext())
                    .categoryDao()
                    .getCategoryByLink(data.toString());
            if (category != null) {
                categoryId = category.getId();
                textViewCategory.setText(Html.fromHtml(category.getName()));
            } else {
                es.dmoral.toasty.Toasty.error(this,
                        "Parsing Error! Exiting.",
                        Toast.LENGTH_SHORT, true).show();
                Log.e(tag, "uri : " + data);
                // finish() only schedules closing. The rest of onCreate still runs, with
                // categoryId left at 0.
                finish();
            }
        } else {

            //new intent, no action after, regular data
            categoryId = getIntent().getIntExtra("category_id", 0);

            // Html.fromHtml decodes markup and entities in the name, so a name containing "&amp;"
            // displays as "&".
            textViewCategory.setText(Html.fromHtml(getIntent().getStringExtra("category_name")));
        }



        //set text size according to the chosen text size setting
        if (((AppController) getApplication()).getSettings().getTextSize() == TextSize.SMALL) {
            // SMALL and MEDIUM pick their own dimension. Any other setting, including LARGE, uses
            // the large one.
            textViewCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.diagonal_text_small));
        } else if (((AppController) getApplication()).getSettings().getTextSize() == TextSize.MEDIUM) {
            textViewCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.diagonal_text_medium));
        } else {
            textViewCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.diagonal_text_large));
        }

        //loading indicator
        if (!((AppController) getApplication()).getSettings().isNightMode()) {
            // In day mode the spinner takes the dark drawer color. In night mode it keeps the
            // color from the layout.
            spinKitView.setColor(getResources().getColor(R.color.drawer_dark_background));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new ActionAnimator());
        //setting adapter
        postAdapter = new PostAdapter(this, false);
        //setting adapter to recycler view
        recyclerView.setAdapter(postAdapter);
        //loading posts
        PostViewModel postViewModel = ViewModelProviders.of(this).get(PostViewModel.class);
        // The category id is passed as its decimal string, for example 12 becomes "12", together
        // with the list of post fields to request.
        postViewModel.initRepository(this, String.valueOf(categoryId),
                null, null,
                "id,date,link,plain_title,plain_excerpt,format,categories,tags," +
                        "featured_image,featured_thumbnail,review," +
                        "video,author_name,author"
        );
        // LOADING shows the spinner, while LOADED and FAILED both hide it. A null state is
        // ignored.
        postViewModel.getLoadState().observe(this, loadState -> {
            if (loadState != null) {
                switch (loadState) {
                    case LOADING: {
                        spinKitView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case LOADED: {
                        spinKitView.setVisibility(View.GONE);
                        break;
                    }
                    case FAILED: {
                        spinKitView.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        });
        // submitList diffs each new paged list against the one already shown, so only changed rows
        // update.
        postViewModel.getPosts().observe(this, posts -> {
            if (posts != null) {
                postAdapter.submitList(posts);
            }
        });

        //interstitial ad
        interstitialAd = new InterstitialAd(this);
        // The ad starts loading here, so it may be ready by the time the user presses back.
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_interstitial_categories));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Closing the ad repeats the back press, so the user leaves after watching it instead of
        // staying on the list.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                onBackPressed();
            }
        });
        // The on-screen back button goes through the same ad check as the system back key.
        btnBack.setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on each resume, since onPause removes it.
        ((AppController) getApplication()).setStateListener(this);
    }

    @Override
    protected void onPause() {
        ((AppController) getApplication()).removeStateListener();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // While interstitialAd.isLoaded() holds, back shows the ad instead of leaving.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    /**
     * Same flag set as in NotificationActivity: both bars are hidden and the content is laid out
     * full screen.
     */
    private void hideSystemUi() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        //Hide the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE;
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onNetworkUnavailable() {
        // Called through AppController only while this activity is the registered listener,
        // meaning between onResume and onPause.
        es.dmoral.toasty.Toasty.error(this,
                "No network available!",
                Toast.LENGTH_SHORT, true).show();
    }

    /**
     * Nothing is shown when cached data is unavailable.
     */
    @Override
    public void onCacheUnavailable() {

    }
}
