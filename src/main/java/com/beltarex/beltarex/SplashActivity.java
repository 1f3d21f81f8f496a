/*
 * Runs a splash screen that starts the tag and author download services, shows a background image
 * and rotating taglines, and decides what must be fetched before HomeActivity opens. With cached
 * posts and categories saved within the last week it only waits 2 s. With cached posts but stale
 * categories it fetches categories, and with no cached posts it fetches posts, plus categories
 * when they are stale. Each fetched list goes to handleResults, which saves it, sets the loaded
 * flags and opens home once the needed lists are in; an error opens home at once. onDestroy stops
 * the load, the timer and the pending wait.
 */
package com.beltarex.beltarex;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.beltarex.beltarex.api.StateListener;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.database.dao.AppDataDao;
import com.beltarex.beltarex.database.dao.CategoryDao;
import com.beltarex.beltarex.database.dao.PostDao;
import com.beltarex.beltarex.home.HomeActivity;
import com.beltarex.beltarex.model.Category;
import com.beltarex.beltarex.model.Post;
import com.beltarex.beltarex.service.AuthorsDownloader;
import com.beltarex.beltarex.service.TagsDownloader;
import com.beltarex.beltarex.settings.TextSize;
import com.github.ybq.android.spinkit.SpinKitView;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity implements StateListener
{
    private final String logTag = this.getClass().getSimpleName();

    @BindView(R.id.text_view_brand) TextView textViewBrand;
    @BindView(R.id.text_view_tag) TextView textViewTag;
    @BindView(R.id.text_view) TextView textView;
    @BindView(R.id.spin_kit) SpinKitView spinKit;
    @BindView(R.id.image_view) KenBurnsView imageView;

    /**
     * Holds the subscription of whichever network load onCreate starts. It stays null on the 2 s
     * wait path, hence the null check in onDestroy.
     */
    private Disposable loadDisposable;
    /**
     * Holds the 2 s wait before home; onDestroy drops it, so a splash that the user left opens
     * nothing.
     */
    private final Handler homeDelay = new Handler();
    /**
     * The DAOs are kept as fields because handleResults writes fetched categories and posts
     * through them.
     */
    private CategoryDao categoryDao;
    private PostDao postDao;

    private Timer textTimer;
    private List<String> taglines = new ArrayList<>();
    /**
     * This must match the number of taglines added in onCreate, three, since TextRotationTask
     * wraps the index at taglineCount - 1.
     */
    private int taglineCount = 3;
    private int taglineIndex = 0;

    /**
     * Set inside the flatMap, before the requests subscribe, and only when the no-cache path also
     * fetches categories. It makes handleResults wait for both lists instead of posts alone.
     */
    private boolean loadingCategories = false;
    private boolean categoriesLoaded = false;
    private boolean postsLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        ((AppController) getApplication()).setStateListener(this);
        // SMALL, MEDIUM and any other size pick the _s, _m and _l dimensions for the three text
        // views, applied as raw pixels.
        if(((AppController)getApplication()).getSettings().getTextSize() == TextSize.SMALL)
        {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_s));
            textViewBrand.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_xlarge_s));
            textViewTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_s));
        }
        else if(((AppController)getApplication()).getSettings().getTextSize() == TextSize.MEDIUM)
        {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_m));
            textViewBrand.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_xlarge_m));
            textViewTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_m));
        }
        else
        {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_large_l));
            textViewBrand.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_xlarge_l));
            textViewTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_medium_l));
        }

        // Both services start on every launch, whichever load path follows.
        startService(new Intent(SplashActivity.this, TagsDownloader.class));
        startService(new Intent(SplashActivity.this, AuthorsDownloader.class));

        AppDataDao appDataDao = AppDatabaseHolder.getDatabase(getApplicationContext()).appDataDao();
        postDao = AppDatabaseHolder.getDatabase(getApplicationContext()).postDao();
        // A stored drawer header image is preferred. Otherwise the bundled background is used, and
        // it also serves as placeholder and error image.
        if(appDataDao.getAppData() != null && appDataDao.getAppData().getDrawerHeader() != null)
        {
            Glide.with(this).load(appDataDao.getAppData().getDrawerHeader()).apply(new com.bumptech.glide.request.RequestOptions().error
                    (R.drawable.background).placeholder(R.drawable.background)).into(imageView);
        }
        else Glide.with(this).load(R.drawable.background).into(imageView);

        categoryDao = AppDatabaseHolder.getDatabase(getApplicationContext()).categoryDao();

        if(postDao.getNonFavorites() == null)
        {
            Log.e(logTag, "onCreate: null sliders");
        }

        if(postDao.getNonFavorites().size() <= 0)
        {
            Log.e(logTag, "onCreate: 0 ");
        }

        // A non-empty list of stored non-favorite posts counts as a usable cache, so only
        // categories may need fetching.
        if(postDao.getNonFavorites() != null && postDao.getNonFavorites().size() > 0)
        {
            // Categories are refreshed at most once a week (604800000 ms)
            if(((AppController) getApplication()).getSettings().getCategoryLoadTime() != 0L
                    && System.currentTimeMillis() - ((AppController) getApplication()).getSettings()
                    .getCategoryLoadTime() <= 604800000L)
            {
                // Reached when, for example, categories were saved three days ago: 259200000 ms is
                // within 604800000. The wait goes through homeDelay so that onDestroy can cancel
                // it.
                homeDelay.postDelayed(() -> openHome(), 2000);
            }
            else
            {
                // This branch is also taken when the load time is 0, meaning categories were never
                // saved.
                Log.e(logTag, "onCreate: ");
                postsLoaded = true; // cached, so the categories alone open home
                // A single categories request runs on the io scheduler, and its list is delivered
                // on the main thread, where handleResults saves it. Since postsLoaded is already
                // true, that first list opens home.
                loadDisposable = Observable.just(((AppController) getApplication()).getApiService())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .flatMap(apiService -> Observable.mergeArray(((AppController) getApplication()).getApiService()
                                .getCategories("id,count,link,name", 100)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(data ->
                        {
                            handleResults(data);
                        }, error ->
                        {
                            handleError(error);
                        });
            }
        }
        else
        {
            Log.e(logTag, "onCreate:  1");
            // With no cached posts, the choice of what to fetch is made inside flatMap, on the
            // computation scheduler, when the chain is subscribed.
            loadDisposable =
                    Observable.just(((AppController) getApplication()).getApiService()).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).flatMap(apiService ->
                    {
                        Log.e(logTag, "time : " + ((AppController) getApplication()).getSettings()
                                .getCategoryLoadTime() + "  -  " + System.currentTimeMillis());

                        if(((AppController) getApplication()).getSettings().getCategoryLoadTime() != 0L
                                && System.currentTimeMillis() - ((AppController) getApplication()).getSettings()
                                .getCategoryLoadTime() <= 604800000L)
                        {
                            Log.e(logTag, "onCreate: not loading category");
                            // Only posts are fetched here, so loadingCategories stays false and
                            // the first post list opens home.
                            return Observable.mergeArray(((AppController) getApplication()).getApiService()
                                    .getPosts(String.valueOf(350), null,
                                    "id,date,link,plain_title,plain_excerpt,format,categories,tags,featured_image," +
                                            "featured_thumbnail,review,video,author_name,author", 10, 0)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
                        }
                        else
                        {
                            Log.e(logTag, "onCreate: loading category");
                            // mergeArray emits each list as its request finishes, in either order.
                            // handleResults therefore runs once per list and opens home only after
                            // the second one.
                            loadingCategories = true;
                            return Observable.mergeArray(((AppController) getApplication()).getApiService()
                                    .getCategories("id,count,link,name", 100)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                                    ((AppController) getApplication()).getApiService()
                                    .getPosts(String.valueOf(350), null,
                                    "id,date,link,plain_title,plain_excerpt,format,categories,tags,featured_image," +
                                            "featured_thumbnail,review,video,author_name,author", 10, 0)
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(data ->
                            {
                                handleResults(data);
                            }, error ->
                            {
                                handleError(error);
                            });
        }

        taglines.add("Get instant tech news, reviews & more...");
        taglines.add("Watch gadgets, benchmarking videos & more...");
        taglines.add("Download varieties of software at one place...");
        textTimer = new Timer();
        // The first tick comes at once, then one every 2000 ms on the timer's own thread.
        textTimer.scheduleAtFixedRate(new TextRotationTask(), 0, 2000);
    }

    /**
     * Tells a list's type from its first element, so an empty list saves nothing and only reaches
     * the open-home check. Example on the no-cache, stale-category path: posts arrive first and
     * set postsLoaded, but categoriesLoaded is still false, so nothing opens. The categories list
     * then sets it and openHome runs.
     */
    private void handleResults(List<?> data)
    {
        Log.e(logTag, "data: " + data.toString());
        if (data == null) return;

        if(data.size() > 0 && data.get(0) instanceof Category)
        {
            categoryDao.insertAll((List<Category>) data);
            ((AppController) getApplication()).getSettings().setCategoryLoadTime(System.currentTimeMillis());
            categoriesLoaded = true;

            Log.e(logTag, "handleResults 1: ");
        }

        if(data.size() > 0 && data.get(0) instanceof Post)
        {
            postDao.insertAll((ArrayList<Post>) data);
            postsLoaded = true;

            Log.e(logTag, "handleResults 2: ");
        }

        // While categories are loading, both flags are needed. Otherwise postsLoaded alone opens
        // home, which also covers the cached-post path where onCreate preset it.
        if(loadingCategories)
        {
            if(categoriesLoaded && postsLoaded)
            {
                Log.e(logTag, "handleResults:3 ");
                openHome();

            }
            Log.e(logTag, "handleResults: 4");
        }
        else if(postsLoaded)
        {
            Log.e(logTag, "handleResults:5 ");
            openHome();
        }
        else Log.e(logTag, "handleResults:6 ");

    }

    /**
     * A failed load (offline with nothing cached, or the server down) still opens home, which
     * shows what is stored and reports the network state itself.
     */
    private void handleError(Throwable throwable)
    {
        Log.e(logTag, "handleErrors: " + throwable.getMessage());
        openHome();
    }

    private void openHome()
    {
        startActivity(new Intent(this, HomeActivity.class));
        // finish removes the splash from the back stack, so Back from home does not return here.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Disposing keeps late results from reaching handleResults after the activity is gone. The
        // timer is cancelled because its thread would keep posting to destroyed views, and the
        // pending 2 s wait is dropped. The state listener set in onCreate is removed here.
        if (loadDisposable != null && !loadDisposable.isDisposed())
            loadDisposable.dispose();
        if (textTimer != null)
            textTimer.cancel();
        homeDelay.removeCallbacksAndMessages(null);
        ((AppController) getApplication()).removeStateListener();
        super.onDestroy();
    }

    // Cycles through the taglines every tick
    private class TextRotationTask extends TimerTask
    {
        @Override
        public void run()
        {
            // TimerTask runs off the main thread, so the view update and the index change are
            // posted to the UI thread.
            runOnUiThread(() ->
            {
                // With three taglines the index goes from 0 to 1, from 1 to 2, then from 2 back to
                // 0, so the first tick shows the second tagline.
                if (taglineIndex < taglineCount - 1)
                {
                    textView.setText(taglines.get(++taglineIndex));
                }
                else
                {
                    taglineIndex = 0;
                    textView.setText(taglines.get(taglineIndex));
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are reapplied every time the window regains focus.
        if (hasFocus)
        {
            hideSystemUi();
        }
    }

    private void hideSystemUi()
    {
        // The layout stays behind the bars while the status and navigation bars are hidden.
        // IMMERSIVE keeps them hidden until the user swipes them in.
        getWindow().getDecorView().setSystemUiVisibility
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    public void onNetworkUnavailable()
    {
        // Network and cache state changes are only logged, and the splash continues on its current
        // path.
        Log.e(logTag, "onInternetUnavailable: ");
    }

    @Override
    public void onCacheUnavailable()
    {
        Log.e(logTag, "onCacheUnavailable: ");
    }
}
