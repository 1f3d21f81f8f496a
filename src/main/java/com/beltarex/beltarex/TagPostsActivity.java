/*
 * Lists the posts of one tag. The tag comes either from a VIEW intent whose URI is matched against
 * stored tag links, or from the tag_id and tag_name extras. Its id feeds PostViewModel, whose
 * paged posts go to PostAdapter and whose load state drives the spinner. An interstitial ad is
 * loaded at start and shown on a back press while it is loaded, and closing it runs the back
 * action again. Network loss is reported as a toast while the activity is the registered state
 * listener.
 */
package com.beltarex.beltarex;

import es.dmoral.toasty.Toasty;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltarex.beltarex.api.StateListener;
import com.beltarex.beltarex.data.viewmodel.PostViewModel;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.model.Tag;
import com.beltarex.beltarex.post.PostAdapter;
import com.beltarex.beltarex.settings.TextSize;
import com.beltarex.beltarex.ui.ActionAnimator;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class TagPostsActivity extends AppCompatActivity implements StateListener
{
    private final String logTag = this.getClass().getSimpleName();

    @BindView(R.id.text_view_tag) TextView textViewTag;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.btn_back) ImageView btnBack;
    @BindView(R.id.spin_kit_list) SpinKitView spinKitView;

    private PostAdapter postAdapter;

    private InterstitialAd interstitialAd;

    /**
     * Stays 0 when the tag is not resolved or the tag_id extra is missing.
     */
    private int tagId;

    /**
     * The state listener set in onCreate is removed whenever the activity pauses, and set again
     * when it resumes.
     */
    @Override
    protected void onPause()
    {
        ((AppController) getApplication()).removeStateListener();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ((AppController) getApplication()).setStateListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tag_posts);

        ButterKnife.bind(this);

        ((AppController) getApplication()).setStateListener(this);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        // The null checks come first so equals never runs on a null action. Any other intent falls
        // through to the extras.
        if (action != null && data != null && action.equals(Intent.ACTION_VIEW))
        {
            // The whole URI string must equal a stored tag link for a match.
            Tag tag = AppDatabaseHolder.getDatabase(getApplicationContext()).tagDao().findByLink(data.toString());
            if(tag != null)
            {
                tagId = tag.getId();
                textViewTag.setText(Html.fromHtml("#" + tag.getName()));
            }
            else
            {
                Toasty.error(this, "Parsing Error! Exiting.", Toast.LENGTH_SHORT, true).show();
                Log.e(logTag, "uri : " + data);
                // finish does not end onCreate: the setup below still runs with tagId at 0 until
                // the activity closes.
                finish();
            }
        }
        else
        {
            tagId = getIntent().getIntExtra("tag_id", 0);
            textViewTag.setText(Html.fromHtml("#" + getIntent().getStringExtra("tag_name")));
        }

        // Sizes use the diagonal_text dimensions: SMALL, MEDIUM, and any other setting as large.
        if(((AppController)getApplication()).getSettings().getTextSize() == TextSize.SMALL)
        {
            textViewTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen
                    .diagonal_text_small));
        }
        else if(((AppController)getApplication()).getSettings().getTextSize() == TextSize.MEDIUM)
        {
            textViewTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen
                    .diagonal_text_medium));
        }
        else
        {
            textViewTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen
                    .diagonal_text_large));
        }

        // The spinner is recolored only outside night mode.
        if(!((AppController)getApplication()).getSettings().isNightMode())
        {
            spinKitView.setColor(getResources().getColor(R.color.drawer_dark_background));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new ActionAnimator());

        postAdapter = new PostAdapter(this, true);
        recyclerView.setAdapter(postAdapter);

        PostViewModel postViewModel = ViewModelProviders.of(this).get(PostViewModel.class);
        // The tag id goes in as a string in the third slot, together with the list of post fields
        // to request.
        postViewModel.initRepository(this, null, String.valueOf(tagId), null, "id,date,link,plain_title,plain_excerpt," +
                "format,categories,tags,featured_image,featured_thumbnail,review,video,author_name,author");
        postViewModel.getLoadState().observe(this, loadState ->
        {
            if(loadState != null)
            {
                // LOADED and FAILED both just hide the spinner; a failure shows nothing else here.
                switch (loadState)
                {
                    case LOADING:
                        spinKitView.setVisibility(View.VISIBLE);
                        break;
                    case LOADED:
                        spinKitView.setVisibility(View.GONE);
                        break;
                    case FAILED:
                        spinKitView.setVisibility(View.GONE);
                        break;
                }
            }
        });
        postViewModel.getPosts().observe(this, pagedList ->
        {
            // Each new paged list replaces the adapter's current one.
            if(pagedList != null) postAdapter.submitList(pagedList);
        });

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_interstitial_tags));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener is set after loadAd and only reacts when a shown ad closes.
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                // Re-running onBackPressed completes the back action that the ad interrupted.
                TagPostsActivity.this.onBackPressed();
            }
        });

        // The on-screen back button takes the same ad-first path as the system Back.
        btnBack.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
        {
            hideSystemUi();
        }
    }

    private void hideSystemUi()
    {
        getWindow().getDecorView().setSystemUiVisibility
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    // Shows the interstitial first if one is ready; closing it comes back here
    @Override
    public void onBackPressed()
    {
        if (interstitialAd.isLoaded()) interstitialAd.show();
        else super.onBackPressed();
    }

    @Override
    public void onNetworkUnavailable()
    {
        // Shown each time the app reports the network as unavailable while this activity is
        // registered.
        Toasty.error(this, "No network available!", Toast.LENGTH_SHORT
                ,
                true).show();
    }

    /**
     * Cache loss needs no action here.
     */
    @Override
    public void onCacheUnavailable()
    {}
}
