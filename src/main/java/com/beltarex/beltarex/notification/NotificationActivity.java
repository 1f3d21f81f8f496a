/*
 * Routes an incoming tap or link to the right screen while a spinner shows. A VIEW intent for a
 * site post URL either opens in a tab, per the open-in-browser setting, or has its slug looked up
 * through the API. Notification extras either open the "link" in a tab or look up the "post" id
 * the same way. A found post starts VideoPostActivity or PostActivity. A missing post, a failed
 * call or an unrecognised intent ends at the splash screen. The resumedBefore flag sends any later
 * return to this screen on to the splash as well.
 */
package com.beltarex.beltarex.notification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.SplashActivity;
import com.beltarex.beltarex.chrome.ShareTabLauncher;
import com.beltarex.beltarex.model.Post;
import com.beltarex.beltarex.post.PostActivity;
import com.beltarex.beltarex.post.VideoPostActivity;
import com.github.ybq.android.spinkit.SpinKitView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity {

    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    private final String tag = getClass().getSimpleName();
    /**
     * False only for the first onResume after onCreate. Coming back later, for example from the
     * tab or the post screen, calls openSplash, so the user never lands on the bare spinner.
     */
    private boolean resumedBefore = false;

    @Override
    protected void onResume() {
        super.onResume();

        if (resumedBefore) {
            openSplash();
        }
        resumedBefore = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();

        //if any link opened from any other app
        if (action != null && data != null && action.equals(Intent.ACTION_VIEW)
                && data.toString().startsWith("https://site.example/post/")) {
            // With the browser setting on, the link opens in a tab straight away and no post is
            // fetched.
            if (((AppController) getApplication()).getSettings().isOpenInBrowser()) {
                ShareTabLauncher.launchShareTab(this,
                        Uri.parse(
                                data.toString()
                                        .replace("https://blog.site.example/",
                                                "https://blog.site.example/amp/")
                        )
                );
            } else {
                String slug = data.toString()
                        .replace("https://site.example/post/", "");
                //extracting slug
                String[] split = slug.split("/");
                // "/".split("/") gives an empty array, and "" or "/x" an empty first segment; both
                // end at the splash.
                if (split.length > 0) {
                    slug = split[0];
                    if (!slug.isEmpty()) {
                        //fetching post for slug
                        ((AppController) getApplication()).getApiService().getPost(slug,
                                "id,date,link,plain_title,plain_excerpt,format,categories," +
                                        "tags," +
                                        "featured_image,featured_thumbnail," +
                                        "review,video,author_name,author"
                        ).enqueue(new Callback<Post>() {
                            // Hides the spinner and then decides the destination. A null body,
                            // such as from an error status, goes to the splash. This activity is
                            // not finished after starting the post screen; the onResume check
                            // sends the user to the splash when they come back.
                            @Override
                            public void onResponse(Call<Post> call, Response<Post> response) {
                                spinKit.setVisibility(View.GONE);
                                if (response.body() != null) {
                                    Post post = response.body();
                                    if (post != null) {

                                        //if post exists, go to post activity
                                        Intent postIntent;
                                        // The "video" format opens the video screen; any other
                                        // format opens the regular post screen. Either way the
                                        // whole Post travels as the "post" extra.
                                        if (post.getFormat().equals("video")) {
                                            postIntent = new Intent(NotificationActivity.this,
                                                    VideoPostActivity.class);
                                        } else {
                                            postIntent = new Intent(NotificationActivity.this,
                                                    PostActivity.class);
                                        }
                                        postIntent.putExtra("post", post);
                                        startActivity(postIntent);
                                    } else {
                                        openSplash();
                                    }
                                } else {//if post doesn't exists, open splash
                                    openSplash();
                                }
                            }

                            // A network or parsing failure is logged and ends at the splash
                            // screen.
                            @Override
                            public void onFailure(Call<Post> call, Throwable t) {
                                Log.e(tag, "onFailure: " + t.getMessage());
                                spinKit.setVisibility(View.GONE);
                                openSplash();
                            }
                        });
                    } else {
                        openSplash();
                    }
                } else {
                    openSplash();
                }
            }
        } else {

            // The "link" extra takes precedence over "post". The spinner is hidden before the tab
            // opens because nothing is loaded here.
            if (intent.hasExtra("link")) {
                String url = intent.getStringExtra("link");

                spinKit.setVisibility(View.GONE);
                ShareTabLauncher.launchShareTab(this, Uri.parse(url));
            } else if (intent.hasExtra("post")) {
                // The "post" extra carries the value from the push payload and is passed to the
                // same getPost call that the slug lookup uses.
                String id = intent.getStringExtra("post");
                ((AppController) getApplication()).getApiService().getPost(id,
                        "id,date,link,plain_title,plain_excerpt,format,categories," +
                                "tags," +
                                "featured_image,featured_thumbnail,review,video,author_name," +
                                "author").enqueue(new Callback<Post>() {
                    // Handled the same way as the slug lookup: the format picks the screen, and a
                    // null body goes to the splash.
                    @Override
                    public void onResponse(Call<Post> call, Response<Post> response) {
                        spinKit.setVisibility(View.GONE);

                        if (response.body() != null) {
                            Post post = response.body();
                            if (post != null) {

                                //if post exists, go to post activity
                                Intent postIntent;
                                if (post.getFormat().equals("video")) {
                                    postIntent = new Intent(NotificationActivity.this, VideoPostActivity.class);
                                } else {
                                    postIntent = new Intent(NotificationActivity.this, PostActivity.class);
                                }
                                postIntent.putExtra("post", post);
                                startActivity(postIntent);
                            } else {
                                openSplash();
                            }
                        } else {//if post doesn't exists, open splash
                            openSplash();
                        }
                    }

                    @Override
                    public void onFailure(Call<Post> call, Throwable t) {
                        Log.e(tag, "onFailure: " + t.getMessage());
                        spinKit.setVisibility(View.GONE);
                        openSplash();
                    }
                });
            } else {
                // An intent with neither a matching URL nor either extra has nothing to show.
                spinKit.setVisibility(View.GONE);
                openSplash();
            }
        }
    }

    /**
     * finish() keeps this routing screen out of the back stack once the splash opens.
     */
    private void openSplash() {
        startActivity(new Intent(NotificationActivity.this, SplashActivity.class));
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive flags can be cleared while the window is unfocused, so they are set again each
        // time focus returns.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    private void hideSystemUi() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        //Hide the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE;
        // The flags are OR-ed into one mask. Hide-navigation and fullscreen remove both bars, the
        // layout flags let content extend under them without relayout, and IMMERSIVE keeps the
        // bars hidden until the user swipes.
        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        decorView.setSystemUiVisibility(uiOptions);
    }
}
