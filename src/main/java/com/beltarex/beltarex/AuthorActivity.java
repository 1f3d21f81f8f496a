/*
 * Opens an author's page: the author is read from the local database by the id in the intent, and
 * the header is filled from it. A PostViewModel then pages in that author's posts. The load state
 * drives the spinner, and each new page list goes to the adapter. The click handler reuses the
 * stored author, so it relies on onCreate having returned with one found.
 */
package com.beltarex.beltarex;

import android.arch.lifecycle.ViewModelProviders;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.beltarex.beltarex.chrome.ShareTabLauncher;
import com.beltarex.beltarex.data.viewmodel.PostViewModel;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.links.SocialIntents;
import com.beltarex.beltarex.model.Author;
import com.beltarex.beltarex.post.PostAdapter;
import com.beltarex.beltarex.ui.ActionAnimator;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.github.ybq.android.spinkit.SpinKitView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One author, stored by AuthorsDownloader and passed as the "id" long extra: name, description,
 * picture, website and email buttons, and the author's posts as a paged list.
 */
public class AuthorActivity extends AppCompatActivity {

    @BindView(R.id.image_view)
    KenBurnsView imageView;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.text_view_name)
    TextView textViewName;
    @BindView(R.id.text_view_description)
    TextView textViewDescription;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.spin_kit_list)
    SpinKitView spinKitList;
    @BindView(R.id.btn_website)
    ImageView btnWebsite;
    @BindView(R.id.btn_email)
    ImageView btnEmail;

    /**
     * Set in onCreate before any click can arrive; the click handler reads its url, email and
     * link.
     */
    private Author author;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author);
        ButterKnife.bind(this);

        // A missing extra gives 0, which finds no author unless one is stored with id 0.
        long id = getIntent().getLongExtra("id", 0);
        // Runs on the main thread, which the database allows.
        author = AppDatabaseHolder.getDatabase(this).authorDao().findById(id);
        // Authors are stored by the background download; one not stored yet closes the screen.
        if (author == null) {
            finish();
            return;
        }

        // Html.fromHtml turns markup and entities in the stored text into displayed text.
        textViewName.setText(Html.fromHtml(author.getName()));
        textViewDescription.setText(Html.fromHtml(author.getDescription()));
        // The header always shows the same bundled drawable; only the round profile picture comes
        // from the author.
        imageView.setImageResource(R.drawable.background);
        Glide.with(this).load(author.getImage()).into(profileImage);
        // Authors without a website or an email address get no button for it.
        if (TextUtils.isEmpty(author.getUrl())) {
            btnWebsite.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(author.getUserEmail())) {
            btnEmail.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new ActionAnimator());
        PostAdapter postAdapter = new PostAdapter(this, true);
        recyclerView.setAdapter(postAdapter);

        // The ViewModel outlives a rotation, but initRepository runs on every onCreate, so each
        // run builds a fresh repository and paging starts over.
        PostViewModel postViewModel = ViewModelProviders.of(this).get(PostViewModel.class);
        // Category and tag are null, so the posts are filtered by author only, passed as the id
        // text; the field list limits what each post carries.
        postViewModel.initRepository(this, null, null, String.valueOf(id), "id,date,link,plain_title,plain_excerpt," +
                "format,categories,tags,featured_image,featured_thumbnail,review,video,author_name,author");
        // The spinner shows while a page loads and hides once it has loaded or failed.
        postViewModel.getLoadState().observe(this, loadState -> {
            if (loadState != null) {
                switch (loadState) {
                    case LOADING:
                        spinKitList.setVisibility(View.VISIBLE);
                        break;
                    case LOADED:
                    case FAILED:
                        spinKitList.setVisibility(View.GONE);
                        break;
                }
            }
        });
        // Each new paged list is handed to the adapter, and null ones are skipped.
        postViewModel.getPosts().observe(this, posts -> {
            if (posts != null) {
                postAdapter.submitList(posts);
            }
        });
    }

    @OnClick({R.id.btn_website, R.id.btn_email, R.id.btn_back, R.id.btn_external})
    public void onViewClicked(View view) {
        // The website and email buttons are hidden when their value is empty, so a click on them
        // always comes with a non-empty value. Back goes through onBackPressed, and the external
        // button opens the author's link in a tab.
        switch (view.getId()) {
            case R.id.btn_website:
                ShareTabLauncher.launchShareTab(this, Uri.parse(author.getUrl()));
                break;
            case R.id.btn_email:
                SocialIntents.sendEmail(this, author.getUserEmail(), "");
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_external:
                ShareTabLauncher.launchShareTab(this, Uri.parse(author.getLink()));
                break;
        }
    }
}
