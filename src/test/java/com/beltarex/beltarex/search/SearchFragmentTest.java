/*
 * Tests the search fragment hosted in a bare AppCompatActivity. Typed text flows through an Rx
 * stream to SearchViewModel, which fills the list in pages of ten and shows an empty view when
 * nothing matches. The view model gives each query a new load-state LiveData. setUp must wait for
 * the text stream to subscribe before any typing. tearDown removes the Rx hook that setUp installs
 * so later tests run without it.
 */
package com.beltarex.beltarex.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.beltarex.beltarex.AppTestSupport;
import com.beltarex.beltarex.PostLists;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.data.LoadState;
import com.beltarex.beltarex.data.viewmodel.SearchViewModel;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subjects.PublishSubject;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    private AppCompatActivity activity;
    private EditText editText;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        PostLists.storeCategories();
        AtomicBoolean subscribed = new AtomicBoolean();
        // The hook flags a subscription to any PublishSubject and returns the observer unchanged,
        // so the stream behaves as usual.
        RxJavaPlugins.setOnObservableSubscribe((source, observer) -> {
            if (source instanceof PublishSubject) subscribed.set(true);
            return observer;
        });
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, SearchFragment.newInstance()).commitNow();
        editText = activity.findViewById(R.id.edit_text);
        list = activity.findViewById(R.id.recycler_view);
        // The fragment subscribes to the box's text on an io thread; what is typed before that
        // is not delivered, so the user types once it has subscribed.
        AppTestSupport.waitFor(subscribed::get);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void typingSearchesAndListsTheMatchingPosts() throws Exception {
        editText.setText("laptop");

        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // "laptop" matches exactly these two posts, in this order.
        assertEquals(Arrays.asList("Hands-on review: the Aurora X2 laptop", "Laptop batteries: myths and facts"),
                PostLists.titles(list));
        SearchViewModel search = ViewModelProviders.of(activity).get(SearchViewModel.class);
        // Kept to check later that the earlier query's state was released when the query changed.
        LiveData<LoadState> firstQueryState = search.getLoadState();

        // A query with no matches shows the empty view and empties the list.
        editText.setText("zzz");
        View noResults = activity.findViewById(R.id.no_search_view);
        AppTestSupport.waitFor(() -> noResults.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        // Neither the last query nor, once the screen is gone, this one is still watched.
        assertFalse(firstQueryState.hasObservers());
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)).commitNow();
        // Once the fragment is removed, the current query's state has no observers either.
        assertFalse(search.getLoadState().hasObservers());
    }

    @Test
    public void resultsPageOnByOffsetsOfTen() throws Exception {
        // A single letter matches more than one page of results.
        editText.setText("a");
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 10);

        // Scrolling to the tenth item asks for the page at offset 10; 14 items means that page
        // held four.
        list.scrollToPosition(9);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 14);
        List<String> titles = PostLists.titles(list);
        assertEquals("Pocket-size phones make a comeback", titles.get(0));
        assertEquals("Laptop batteries: myths and facts", titles.get(13));
        // No title repeats across pages, so the offset advanced instead of the first page being
        // loaded again.
        assertEquals(14, titles.stream().distinct().count());
    }
}
