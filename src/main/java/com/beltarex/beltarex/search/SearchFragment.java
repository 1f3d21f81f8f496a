/*
 * Shows search results for text typed into an edit field. Text changes flow from
 * SearchTextObservable through a 300 ms debounce and a duplicate filter into search. search
 * re-initialises the activity-scoped SearchViewModel with the query and observes its load state
 * and result list, which drive the spinner, the empty view and the PostAdapter. The view and the
 * subscription are built once per fragment instance and reused; onResume rebuilds the subscription
 * only if it is gone, and onDestroy disposes it.
 */
package com.beltarex.beltarex.search;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.data.viewmodel.SearchViewModel;
import com.beltarex.beltarex.settings.TextSize;
import com.beltarex.beltarex.post.PostAdapter;
import com.beltarex.beltarex.ui.ActionAnimator;
import com.github.ybq.android.spinkit.SpinKitView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SearchFragment extends Fragment {

    private final String TAG = this.getClass().getSimpleName();

    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.spin_kit_list)
    SpinKitView spinKitView;
    @BindView(R.id.no_search_view)
    View noDataView;

    private PostAdapter adapter;
    private SearchViewModel viewModel;
    private Disposable searchDisposable;
    /**
     * Cached root view; while it is non-null, later onCreateView calls return it without rebinding
     * or resubscribing.
     */
    private View rootView;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search, container, false);
            ButterKnife.bind(this, rootView);

            // Scoped to the activity, so this fragment gets the same view model instance as
            // anything else that requests it from that activity.
            viewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);

            // getDimension returns pixels, hence COMPLEX_UNIT_PX; any setting other than SMALL or
            // MEDIUM gets the large size.
            if (((AppController) getActivity().getApplication()).getSettings()
                    .getTextSize() == TextSize.SMALL) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.diagonal_text_small));
            } else if (((AppController) getActivity().getApplication()).getSettings()
                    .getTextSize() == TextSize.MEDIUM) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.diagonal_text_medium));
            } else {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.diagonal_text_large));
            }

            Drawable drawable = VectorDrawableCompat.create(getActivity().getResources(),
                    R.drawable.ic_search_white, editText.getContext().getTheme());

            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);

            // In night mode the spinner keeps its layout colour; otherwise it is set to the dark
            // drawer colour.
            if (!((AppController) getActivity().getApplication()).getSettings().isNightMode()) {
                spinKitView.setColor(getResources().getColor(R.color.drawer_dark_background));
            }

            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new ActionAnimator());

            adapter = new PostAdapter(getActivity(), true);
            recyclerView.setAdapter(adapter);

            // Example: typing a, ab, abc with no 300 ms pause emits only abc once typing stops. If
            // the text later returns to abc and no other value passes in between,
            // distinctUntilChanged drops it. Cleared text is filtered out, so the list keeps the
            // last results.
            searchDisposable = SearchTextObservable.textChanges(editText)
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .filter(s -> {
                        return !s.isEmpty();
                    })
                    .distinctUntilChanged()
                    .subscribeOn(Schedulers.io()) // Where to execute function call
                    .observeOn(AndroidSchedulers.mainThread()) // Where to respond
                    .subscribe(s -> {
                                search(s);
                            }
                    );
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new subscription is made only when none exists or the old one was disposed, and it
        // adds another TextWatcher to editText. Right after onCreateView neither condition holds,
        // so this usually does nothing.
        if (searchDisposable == null || searchDisposable.isDisposed()) {

            searchDisposable = SearchTextObservable.textChanges(editText)
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .filter(s -> {
                        // This chain lets every value through, including empty text; search then
                        // ignores empty queries itself.
                        return true;
                    })
                    .distinctUntilChanged()
                    .subscribeOn(Schedulers.io()) // Where to execute function call
                    .observeOn(AndroidSchedulers.mainThread()) // Where to respond
                    .subscribe(s -> {
                                search(s);
                            }
                    );
        }
    }

    @Override
    public void onDestroy() {
        // The subscription lasts until the fragment itself is destroyed, matching the cached
        // rootView that outlives view recreation.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        super.onDestroy();
    }

    private void search(String query) {
        // Empty queries, and a fragment no longer attached to an activity, leave the current
        // results untouched.
        if (!query.isEmpty()) {
            if (getActivity() != null) {
                // The last query's LiveData is replaced below, so its observers go with it.
                if (viewModel.getResults() != null) {
                    viewModel.getResults().removeObservers(this);
                    viewModel.getLoadState().removeObservers(this);
                }
                // Replaces the view model's repository with one for this query; getResults and
                // getLoadState are read after this call, so they return the new query's LiveData.
                viewModel.initRepository(getActivity(), query,
                        "id,date,link,plain_title,plain_excerpt,format,categories,tags,featured_image,featured_thumbnail,review,video,author_name,author");

                // LOADING shows the spinner, LOADED hides both views and FAILED shows the empty
                // view. A null state changes nothing. The owner is this fragment, so a destroyed
                // fragment stops hearing it.
                viewModel.getLoadState().observe(this, loadState -> {
                    if (loadState != null) {
                        switch (loadState) {
                            case LOADING:
                                spinKitView.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                break;
                            case LOADED:
                                spinKitView.setVisibility(View.GONE);
                                noDataView.setVisibility(View.GONE);
                                break;
                            case FAILED:
                                spinKitView.setVisibility(View.GONE);
                                noDataView.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });

                // Example: a list of 0 posts is still submitted, which clears the adapter, and it
                // shows the empty view; a null list skips the adapter and also shows the empty
                // view.
                viewModel.getResults().observe(this, posts -> {
                    if (posts != null) {
                        adapter.submitList(posts);
                        if (posts.size() > 0) {
                            noDataView.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }
}
