/*
 * Hosts the main screen: a fragment container showing one of five fragments, an end-side
 * navigation drawer and a guillotine-style category menu laid over the content. onCreate applies
 * the saved night mode, starts an update check, gets the category and app-data DAOs, shows the
 * home fragment, then builds the guillotine menu and drawer and fires two network requests. The
 * drawer lists fixed entries followed by one entry per stored category; its click listener either
 * opens a category's posts or swaps fragments, opens settings or shares. A popup described by the
 * stored app data is gated on a saved timestamp and a per-instance flag, and can be shown from
 * onResume or from the app-data response. onBackPressed closes the open menu or returns to the
 * home fragment before leaving.
 */
package com.beltarex.beltarex.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.FeedbackFragment;
import com.beltarex.beltarex.PopUpDialog;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.TagsFragment;
import com.beltarex.beltarex.api.FirebaseApi;
import com.beltarex.beltarex.api.FirebaseClient;
import com.beltarex.beltarex.api.StateListener;
import com.beltarex.beltarex.bookmarks.BookmarksFragment;
import com.beltarex.beltarex.chrome.ShareTabLauncher;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.database.dao.AppDataDao;
import com.beltarex.beltarex.database.dao.CategoryDao;
import com.beltarex.beltarex.links.DrawerItems;
import com.beltarex.beltarex.links.SocialIntents;
import com.beltarex.beltarex.model.AppData;
import com.beltarex.beltarex.model.Category;
import com.beltarex.beltarex.model.Post;
import com.beltarex.beltarex.post.CategoryPostsActivity;
import com.beltarex.beltarex.search.SearchFragment;
import com.beltarex.beltarex.settings.SettingsActivity;
import com.beltarex.beltarex.settings.PopupFrequency;
import com.beltarex.beltarex.ui.ShareHelper;
import com.beltarex.beltarex.ui.Utils;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.mahfa.dnswitch.DayNightSwitch;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity
        implements StateListener {

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables
        // referenced from resources work for every layout the activity inflates.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Static, so it holds whatever the most recent onCreate read from its intent and is shared by
     * every instance and by any code that reads HomeActivity.sliderPosts. It is null when the
     * intent carried no "sliders_posts" extra.
     */
    public static ArrayList<Post> sliderPosts;
    private final String logTag = getClass().getSimpleName();
    private Drawer drawer;
    private com.yalantis.guillotine.animation.GuillotineAnimation guillotineMenu;
    private CategoryDao categoryDao;
    private HomeFragment homeFragment;
    private BookmarksFragment bookmarksFragment;
    private TagsFragment tagsFragment;
    private SearchFragment searchFragment;
    private FeedbackFragment feedbackFragment;
    private AppDataDao appDataDao;
    /**
     * Created and started in onCreate and stopped in onDestroy; the null check there covers a
     * destroy before onCreate got this far.
     */
    private com.github.javiersantos.appupdater.AppUpdater updateDialog;

    /**
     * Per instance, so a recreated activity starts with it false again; the stored popup load time
     * is what keeps a new instance from showing the popup inside the same 24 hours.
     */
    private boolean popupShownThisSession = false;

    /**
     * Set true in onResume and false in onPause, onStop and onDestroy; the app-data callback
     * checks it so a response that arrives after the user has left the screen does not open a
     * dialog.
     */
    private boolean isVisible = true;

    /**
     * Kept in step by the guillotine listener in setupGuillotine; onBackPressed reads it to decide
     * whether Back should close the guillotine menu first.
     */
    private boolean guillotineOpen = false;

    /**
     * Shows the popup from the locally stored app data, covering the case where the network
     * response came earlier or failed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        ((AppController) getApplication()).setCurrentActivity(this);
        // The popup is shown at most once a day, unless it is switched off
        if (((AppController) getApplication()).getSettings().getPopupFrequency() == PopupFrequency.NEVER ||
                System.currentTimeMillis() - ((AppController) getApplication())
                        .getSettings()
                        .getPopupLoadTime() <= 86400000L) return;

        // appDataDao is null until onCreate has assigned it, and each getAppData() call queries
        // the DAO again, so every level is null-checked before use.
        if (!popupShownThisSession && isVisible && appDataDao != null && appDataDao.getAppData() != null && appDataDao.getAppData().getPopupData() != null) {
            if (appDataDao.getAppData().getPopupData().isShow()) {
                new PopUpDialog(this, appDataDao.getAppData().getPopupData()).show();
                // The flag blocks the app-data callback from showing a second popup in this
                // instance, and the stored time makes the 24-hour gate at the top of this method
                // and of loadAppData skip the popup later. Example: shown at time T, a resume at T
                // + 10 hours gives a difference of 36,000,000 ms, not more than 86,400,000 ms, so
                // the method returns early.
                popupShownThisSession = true;
                ((AppController) getApplication()).getSettings().setPopupLoadTime(System.currentTimeMillis());
            }
        }
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop so nothing that runs during the stop sees the activity as
        // visible.
        isVisible = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        isVisible = false;
        if (updateDialog != null) updateDialog.stop();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Cleared before the application is told that an activity paused.
        isVisible = false;
        ((AppController) getApplication()).onActivityPaused();
        super.onPause();
    }

    /**
     * Steps run in a fixed order: night mode before the layout, DAOs before setupDrawer (which
     * queries both), fragments before anything that replaces or refreshes them, and the menus
     * before the network calls whose callbacks may touch homeFragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved setting picks the AppCompat night mode before setContentView, so the layout is
        // inflated under the chosen mode; the drawer's day/night switch changes this setting and
        // calls recreate(), which runs this again.
        if (((AppController) getApplication()).getSettings().isNightMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        setContentView(R.layout.activity_home);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Checks Google Play for a newer version and shows a dialog only when one is available
        // (showAppUpdated(false)); the update button opens the store listing through
        // SocialIntents.
        updateDialog = new com.github.javiersantos.appupdater.AppUpdater(this);
        updateDialog.setDisplay(com.github.javiersantos.appupdater.enums.Display.DIALOG);
        updateDialog.showAppUpdated(false);
        updateDialog.setUpdateFrom(UpdateFrom.GOOGLE_PLAY);
        updateDialog.setTitleOnUpdateAvailable("New Version Available");
        updateDialog.setContentOnUpdateAvailable("Please download the latest version to continue reading and watching our contents!");
        updateDialog.setButtonUpdate("Update Now");
        // The button opens the Play Store listing through SocialIntents.
        updateDialog.setButtonUpdateClickListener((dialog, which) -> {
            String url = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
            SocialIntents.openUrl(this, url);
        });
        updateDialog.setButtonDismiss(null);
        updateDialog.setButtonDoNotShowAgain(null);
        updateDialog.setIcon(R.drawable.ic_update);
        // start() begins the check; stop() in onDestroy ends it with the activity.
        updateDialog.start();

        ((AppController) getApplication()).setCurrentActivity(this);
        // Read before the fragments are built, so code that reads sliderPosts later in this call
        // sees this intent's value.
        sliderPosts = getIntent().getParcelableArrayListExtra("sliders_posts");

        // Both DAOs come from the application context, so the database holder is not tied to this
        // activity's lifetime.
        categoryDao = AppDatabaseHolder.getDatabase(getApplicationContext()).categoryDao();
        appDataDao = AppDatabaseHolder.getDatabase(getApplicationContext()).appDataDao();

        // Each fragment is created once per activity instance and reused, so switching between
        // drawer entries replaces the container with the same objects rather than new ones.
        homeFragment = HomeFragment.newInstance();
        bookmarksFragment = BookmarksFragment.newInstance();
        tagsFragment = TagsFragment.newInstance();
        searchFragment = SearchFragment.newInstance();
        feedbackFragment = FeedbackFragment.newInstance();

        // Home is the starting fragment; onBackPressed relies on HomeFragment being in the
        // container to know when Back should leave the activity.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, homeFragment)
                .commit();

        // setupGuillotine adds its view to the root layout, and setupDrawer then builds the drawer
        // around the activity; loadAppData and loadSliderPosts only start asynchronous requests,
        // so their callbacks run after this method returns.
        setupGuillotine();
        setupDrawer(savedInstanceState);
        loadAppData();
        loadSliderPosts();
    }

    /**
     * Requests up to 10 posts from offset 0 for the author id "350", asking only for the listed
     * fields. Only whether the returned list is non-empty is used: it triggers
     * homeFragment.refresh(), and the posts themselves are not stored here.
     */
    private void loadSliderPosts() {
        ((AppController) getApplication()).getApiService()
                .getPostsByAuthor(String.valueOf(350),
                        null,
                        null,
                        "id,date,link,plain_title,plain_excerpt,format,categories,tags,featured_image,featured_thumbnail,review,video,author_name,author",
                        10,
                        0).enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                // An empty list or a missing body, which Retrofit gives for non-2xx responses,
                // leaves the home fragment as it is.
                if (response.body() != null && response.body().size() > 0) {
                    homeFragment.refresh();
                }
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                Log.e(logTag, "onFailure: " + t.getMessage());
            }
        });
    }

    /**
     * Fetches the app data from Firebase, stores it for later launches and may show the popup it
     * describes. The same 24-hour and NEVER gate as in onResume is checked first, so while the
     * gate is closed no request is made and the stored app data is not refreshed.
     */
    private void loadAppData() {

        if (((AppController) getApplication()).getSettings().getPopupFrequency() == PopupFrequency.NEVER ||
                System.currentTimeMillis() - ((AppController) getApplication())
                        .getSettings()
                        .getPopupLoadTime() <= 86400000L) return;

        FirebaseClient.getClient(this)
                .create(FirebaseApi.class)
                .getAppData()
                .enqueue(new Callback<AppData>() {
                    @Override
                    public void onResponse(Call<AppData> call, Response<AppData> response) {
                        if (response.body() != null) {
                            AppData appData = response.body();
                            // Stored before the popup check, so onResume in this or a later
                            // instance can show the popup from the database even if this callback
                            // does not show it.
                            appDataDao.insert(appData);
                            // The response may arrive after onPause or after onResume already
                            // showed the popup; the flag and isVisible stop a second dialog or one
                            // over another screen.
                            if (!popupShownThisSession && isVisible && appData.getPopupData() != null) {
                                if (appData.getPopupData().isShow()) {
                                    new PopUpDialog(HomeActivity.this, appData.getPopupData()).show();
                                    popupShownThisSession = true;
                                    ((AppController) getApplication()).getSettings().setPopupLoadTime(System.currentTimeMillis());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AppData> call, Throwable t) {
                        Log.e(logTag, "onFailure: " + t.getMessage());
                    }
                });
    }

    /**
     * Builds the category menu that drops over the content: a two-column grid of categories plus a
     * product finder button, animated open and closed by the guillotine library.
     */
    private void setupGuillotine() {
        FrameLayout rootFrameLayout = findViewById(R.id.root);
        // Inflated without a parent so it can be added to the root FrameLayout below, where it is
        // laid over the rest of the content.
        View guillotineView = LayoutInflater.from(this).inflate(R.layout.gullotine, null);
        RecyclerView gullotineRecyclerView = guillotineView.findViewById(R.id.gullotine_recycler_view);
        Button productFinderButton = guillotineView.findViewById(R.id.btn_product_finder);

        GullotineAdapter adapter = new GullotineAdapter(this);
        gullotineRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        gullotineRecyclerView.setAdapter(adapter);

        // The view must be in the hierarchy before the animation is built around it.
        rootFrameLayout.addView(guillotineView);
        View contentHamburgerView = findViewById(R.id.content_hamburger);
        // The menu is driven by two hamburger views: the one inside the guillotine view and the
        // content's own; it starts closed, and opening is delayed by 250 ms.
        this.guillotineMenu = new com.yalantis.guillotine.animation.GuillotineAnimation.GuillotineBuilder(guillotineView,
                guillotineView.findViewById(R.id.guillotine_hamburger),
                contentHamburgerView)
                .setStartDelay(250L)
                .setClosedOnStart(true)
                .setGuillotineListener(new com.yalantis.guillotine.interfaces.GuillotineListener() {
                    // The only place guillotineOpen changes, so Back handling follows the menu's
                    // real state after each animation ends.
                    @Override
                    public void onGuillotineOpened() {
                        guillotineOpen = true;
                    }

                    @Override
                    public void onGuillotineClosed() {
                        guillotineOpen = false;
                    }
                }).build();

        // The dialog is created with this activity as its context on each click.
        productFinderButton.setOnClickListener(view -> {
            new ProductFinderDialog(this).show();
        });
    }

    /**
     * Builds the end-side drawer: a header with an image and a day/night switch, eight fixed
     * entries, then one entry per stored category, plus a sticky footer. Must run after
     * categoryDao and appDataDao are set, because both are queried here.
     */
    private void setupDrawer(Bundle savedInstanceState) {

        View header = getLayoutInflater().inflate(R.layout.layout_drawer_header, null);
        KenBurnsView headerImage = header.findViewById(R.id.image_view_drawer);
        DayNightSwitch dayNightSwitch = header.findViewById(R.id.day_night_switch);

        // Uses the drawer header image from the stored app data when there is one, otherwise the
        // bundled background; both requests show the same drawable while loading and on error.
        if (appDataDao.getAppData() != null && appDataDao.getAppData().getDrawerHeader() != null) {
            Glide
                    .with(this)
                    .load(appDataDao.getAppData().getDrawerHeader())
                    .apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.background).placeholder(R.drawable.background))
                    .into(headerImage);
        } else {
            Glide
                    .with(this)
                    .load(R.drawable.background)
                    .apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.background).placeholder(R.drawable.background))
                    .into(headerImage);
        }

        dayNightSwitch.setDuration(450);

        // The switch starts in the saved state so it matches the mode applied in onCreate.
        if (((AppController) getApplication()).getSettings().isNightMode()) {
            dayNightSwitch.setIsNight(true);
        } else {
            dayNightSwitch.setIsNight(false);
        }

        // Saving the choice and then calling recreate() makes onCreate run again and apply the new
        // mode before inflating. drawer is read in this lambda but only assigned at the end of
        // this method; the listener fires on user taps, after the drawer is built.
        dayNightSwitch.setListener(isNight -> {
            ((AppController) getApplication()).getSettings().setNightMode(isNight);
            drawer.closeDrawer();
            recreate();
        });

        // Gravity.END places the drawer on the end side of the screen; the saved instance state
        // lets the builder restore the drawer's state after recreation.
        DrawerBuilder builder = new DrawerBuilder();
        builder.withActivity(this);
        builder.withDrawerGravity(Gravity.END);
        builder.withSavedInstance(savedInstanceState);
        builder.withStickyFooter(R.layout.layout_drawer_footer_item);
        builder.withDrawerLayout(R.layout.material_drawer_fits_not);
        builder.withSystemUIHidden(true);
        builder.withTranslucentNavigationBar(false);

        if (((AppController) getApplication()).getSettings().isNightMode()) {
            builder.withSliderBackgroundColor(getResources().getColor(R.color.drawer_dark_background));
        } else {
            builder.withSliderBackgroundColor(Color.WHITE);
        }

        // The header's Ken Burns animation runs only while the drawer is open and is paused when
        // it closes.
        builder.withOnDrawerListener(new Drawer.OnDrawerListener() {
            @Override
            public void onDrawerOpened(View view) {
                headerImage.resume();
            }

            @Override
            public void onDrawerClosed(View view) {
                headerImage.pause();
            }

            @Override
            public void onDrawerSlide(View view, float slideOffset) {

            }
        });
        // Added first, so the header sits above every other entry.
        builder.addDrawerItems(new com.mikepenz.materialdrawer.model.interfaces.IDrawerItem[]{
                new com.mikepenz.materialdrawer.model.ContainerDrawerItem().withView(header).withDivider(false)
        });


        // The identifiers 8001 to 8007 are what the click listener's switch matches; "Let's
        // Connect" has none because its sub-items from DrawerItems handle their own links.
        PrimaryDrawerItem homeItem =
                new PrimaryDrawerItem().withTypeface(((AppController) getApplication()).getTypeface())
                        .withIdentifier(8001L)
                        .withName("TechNews - Home")
                        .withIcon(R.drawable.ic_game)
                        .withSelectable(true);

        PrimaryDrawerItem bookmarksItem =
                new PrimaryDrawerItem().withTypeface(((AppController) getApplication()).getTypeface())
                        .withIdentifier(8007L)
                        .withName("Bookmarks")
                        .withIcon(R.drawable.ic_bookmark_outline)
                        .withSelectable(true);

        PrimaryDrawerItem tagsItem =
                new PrimaryDrawerItem().withTypeface(((AppController) getApplication()).getTypeface())
                        .withIdentifier(8002L)
                        .withName("Tags")
                        .withIcon(R.drawable.ic_tag)
                        .withSelectable(true);

        PrimaryDrawerItem searchItem =
                new PrimaryDrawerItem().withTypeface(((AppController) getApplication()).getTypeface())
                        .withIdentifier(8006L)
                        .withName("Search")
                        .withIcon(R.drawable.ic_search)
                        .withSelectable(true);

        com.mikepenz.materialdrawer.model.ExpandableDrawerItem letsConnectItem =
                new com.mikepenz.materialdrawer.model.ExpandableDrawerItem()
                        .withTypeface(((AppController) getApplication()).getTypeface())
                        .withName("Let's Connect")
                        .withIcon(R.drawable.ic_social)
                        .withSelectable(false)
                        .withSubItems(DrawerItems.getItems(this));

        PrimaryDrawerItem settingsItem =
                new PrimaryDrawerItem().withTypeface(((AppController) getApplication()).getTypeface())
                        .withIdentifier(8003L)
                        .withName("Settings")
                        .withIcon(R.drawable.ic_settings)
                        .withSelectable(false);

        PrimaryDrawerItem shareItem =
                new PrimaryDrawerItem().withTypeface(((AppController) getApplication()).getTypeface())
                        .withIdentifier(8004L)
                        .withName("Share to friends")
                        .withIcon(R.drawable.ic_share)
                        .withSelectable(false);

        PrimaryDrawerItem feedbackItem =
                new PrimaryDrawerItem().withTypeface(((AppController) getApplication()).getTypeface())
                        .withIdentifier(8005L)
                        .withName("Give us feedback")
                        .withIcon(R.drawable.ic_star_outline)
                        .withSelectable(true);

        // In night mode every entry gets white text and icons on the dark drawer background, a
        // shared selected-row colour, and black icons when selected; in day mode the library
        // defaults apply.
        if (((AppController) getApplication()).getSettings().isNightMode()) {
            int selectedRowColor = getResources().getColor(R.color.drawer_selected_row_color);
            homeItem
                    .withTextColor(Color.WHITE)
                    .withSelectedColor(selectedRowColor);
            bookmarksItem
                    .withTextColor(Color.WHITE)
                    .withSelectedColor(selectedRowColor);
            tagsItem
                    .withTextColor(Color.WHITE)
                    .withSelectedColor(selectedRowColor);
            searchItem
                    .withTextColor(Color.WHITE)
                    .withSelectedColor(selectedRowColor);
            settingsItem
                    .withTextColor(Color.WHITE)
                    .withSelectedColor(selectedRowColor);
            shareItem
                    .withTextColor(Color.WHITE)
                    .withSelectedColor(selectedRowColor);
            feedbackItem
                    .withTextColor(Color.WHITE)
                    .withSelectedColor(selectedRowColor);
            letsConnectItem
                    .withTextColor(Color.WHITE)
                    .withSelectedColor(selectedRowColor);
            homeItem
                    .withIconColor(Color.WHITE)
                    .withSelectedIconColor(Color.BLACK)
                    .withIconTintingEnabled(true);
            bookmarksItem
                    .withIconColor(Color.WHITE)
                    .withSelectedIconColor(Color.BLACK)
                    .withIconTintingEnabled(true);
            tagsItem
                    .withIconColor(Color.WHITE)
                    .withSelectedIconColor(Color.BLACK)
                    .withIconTintingEnabled(true);
            searchItem
                    .withIconColor(Color.WHITE)
                    .withSelectedIconColor(Color.BLACK)
                    .withIconTintingEnabled(true);
            settingsItem
                    .withIconColor(Color.WHITE)
                    .withSelectedIconColor(Color.BLACK)
                    .withIconTintingEnabled(true);
            shareItem
                    .withIconColor(Color.WHITE)
                    .withSelectedIconColor(Color.BLACK)
                    .withIconTintingEnabled(true);
            feedbackItem
                    .withIconColor(Color.WHITE)
                    .withSelectedIconColor(Color.BLACK)
                    .withIconTintingEnabled(true);
            letsConnectItem
                    .withIconColor(Color.WHITE)
                    .withSelectedIconColor(Color.BLACK)
                    .withIconTintingEnabled(true);
        }

        // This order is the order shown in the drawer, below the header.
        builder.addDrawerItems(new com.mikepenz.materialdrawer.model.interfaces.IDrawerItem[]{
                homeItem,
                bookmarksItem,
                tagsItem,
                searchItem,
                letsConnectItem,
                settingsItem,
                shareItem,
                feedbackItem
        });

        // One item per stored category, under the category's id, which the click handler opens.
        for (Category category : categoryDao.getAll()) {
            // The category id is used as the drawer identifier, which is how the click listener
            // finds the category again; names are HTML-decoded for display.
            builder.addDrawerItems(new PrimaryDrawerItem().withTypeface(((AppController) getApplication()).getTypeface())
                    .withIdentifier(category.getId())
                    .withName(Html.fromHtml(category.getName()).toString())
                    .withSelectable(false));
        }

        // The category lookup runs before the switch, so a category whose id equals one of 8001 to
        // 8007 opens that category instead of the fixed entry. Identifiers are cast to int for
        // both the DAO and the switch.
        builder.withOnDrawerItemClickListener((view, position, drawerItem) -> {
            // Category items open their posts; the rest are the fixed menu entries
            if (categoryDao.findById((int) drawerItem.getIdentifier()) != null) {
                Intent intent = new Intent(this, CategoryPostsActivity.class);
                intent.putExtra("category_id", (int) drawerItem.getIdentifier());
                intent.putExtra("category_name", categoryDao.getNameById((int) drawerItem.getIdentifier()));
                startActivity(intent);
                // Returning false reports the click as not consumed, so the drawer's default
                // handling applies, as it does for the fixed entries below.
                return false;
            }
            // Fragment entries replace the container without adding to the back stack;
            // onBackPressed brings the user back to home itself.
            switch ((int) drawerItem.getIdentifier()) {
                case 8001:
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, homeFragment)
                            .commit();
                    break;
                case 8007:
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, bookmarksFragment)
                            .commit();
                    break;
                case 8002:
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, tagsFragment)
                            .commit();
                    break;
                case 8006:
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, searchFragment)
                            .commit();
                    break;
                case 8005:
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, feedbackFragment)
                            .commit();
                    break;
                case 8003:
                    Intent settingsIntent = new Intent(this, SettingsActivity.class);
                    startActivity(settingsIntent);
                    break;
                // Sharing needs WRITE_EXTERNAL_STORAGE; when it is already granted, ShareHelper
                // runs at once, otherwise an explanation dialog comes first.
                case 8004:
                    if (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        AlertDialog.Builder errorBuilder = null;
                        // On API 21 and above the dialog uses the platform Material alert theme;
                        // older versions use the activity's theme.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            errorBuilder = new AlertDialog.Builder(HomeActivity.this,
                                    android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            errorBuilder = new AlertDialog.Builder(HomeActivity.this);
                        }
                        // Yes asks for the permission through Dexter, and a grant runs the share;
                        // No or a denial only shows a warning toast.
                        errorBuilder.setTitle("Permission Required")
                                .setMessage("This app want EXTERNAL STORAGE permission to proceed using share function")
                                .setPositiveButton(android.R.string.yes, (dialog, which) -> Dexter.withActivity(HomeActivity.this)
                                        .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .withListener(new PermissionListener() {
                                            @Override
                                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                                ShareHelper.share(HomeActivity.this);
                                            }

                                            @Override
                                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                                es.dmoral.toasty.Toasty.warning(HomeActivity.this,
                                                        "You have denied the EXTERNAL STORAGE permission",
                                                        Toast.LENGTH_SHORT,
                                                        true).show();
                                            }

                                            @Override
                                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                                // Goes straight on with the system prompt instead of
                                                // showing a separate rationale.
                                                token.continuePermissionRequest();
                                            }
                                        }).check())
                                .setNegativeButton(android.R.string.no, (dialog, which) -> {
                                    es.dmoral.toasty.Toasty.warning(HomeActivity.this, "You have denied the EXTERNAL STORAGE permission",
                                            Toast.LENGTH_SHORT,
                                            true).show();
                                    dialog.dismiss();
                                }).setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    } else {
                        ShareHelper.share(HomeActivity.this);
                    }
                    break;
            }
            return false;
        });
        // Builds and attaches the drawer; drawer is null before this, which drawerButtonHandle and
        // onBackPressed check.
        drawer = builder.build();
        // Zero padding lets the footer layout fill the footer area edge to edge.
        drawer.getStickyFooter().setPadding(0, 0, 0, 0);

        // The footer opens a fixed web address in a share tab and closes the drawer.
        drawer.getStickyFooter().setOnClickListener(v -> {
            ShareTabLauncher.launchShareTab(HomeActivity.this,
                    Uri.parse("https://news.example"));
            drawer.closeDrawer();
        });

        // Marks the home entry as selected to match the home fragment shown in onCreate.
        drawer.setSelection(8001L);
    }

    /**
     * Public with a View parameter so it can be used as a click handler; it does nothing until the
     * drawer is built. The keyboard is hidden before the drawer opens so it does not stay over the
     * drawer.
     */
    public void drawerButtonHandle(View view) {
        if (drawer == null) return;

        Utils.hideKeyboard(this);
        if (!drawer.isDrawerOpen()) {
            drawer.openDrawer();
        }
    }

    /**
     * The system UI flags set in hideSystemUi are reapplied each time the window regains focus,
     * for example after a dialog closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUi();
        }
    }

    /**
     * Lays the content out behind the status and navigation bars and hides both; with IMMERSIVE, a
     * swipe from the edge brings the bars back until the flags are set again.
     */
    private void hideSystemUi() {
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Back runs in priority order: close the guillotine menu, else close the drawer, else return
     * to the home fragment and reselect its drawer entry, else default behaviour, which leaves the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (drawer != null) {
            if (guillotineOpen) {
                guillotineMenu.close();
            } else if (drawer.isDrawerOpen()) {
                drawer.closeDrawer();
            } else if (!(getSupportFragmentManager()
                    .findFragmentById(R.id.container) instanceof HomeFragment)) {
                // Swaps the home fragment back in, then moves the drawer's selection to home so
                // the two stay consistent.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, homeFragment)
                        .commit();
                drawer.setSelection(8001L);
            } else {
                super.onBackPressed();
            }
        } else {
            // Branch for when the drawer has not been built yet.
            if (guillotineOpen) {
                guillotineMenu.close();
            } else if (!(getSupportFragmentManager()
                    .findFragmentById(R.id.container) instanceof HomeFragment)) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, homeFragment)
                        .commit();
                drawer.setSelection(8001L);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * StateListener callback: a missing network is shown to the user as an error toast.
     */
    @Override
    public void onNetworkUnavailable() {
        es.dmoral.toasty.Toasty.error(this,
                "No network available!",
                Toast.LENGTH_SHORT,
                true).show();
    }

    /**
     * A missing cache is only logged, with no message to the user.
     */
    @Override
    public void onCacheUnavailable() {
        Log.e(logTag, "onCacheUnavailable: ");
    }

}
