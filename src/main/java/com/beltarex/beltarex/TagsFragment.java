/*
 * Shows every stored tag name as a clickable tag group with a search box that narrows it. On first
 * view creation it loads names from the tag DAO on an IO thread and delivers them to showTags on
 * the main thread, which keeps the full list in tags. Debounced edits to the search box go to
 * filterTags, which always filters that full list, so clearing the box restores everything. The
 * view and both subscriptions are built only once per fragment instance, onResume rebuilds the
 * search subscription if it is missing or disposed, and onDestroy disposes both.
 */
package com.beltarex.beltarex;

import android.content.Intent;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.database.dao.TagDao;
import com.beltarex.beltarex.search.SearchTextObservable;
import com.beltarex.beltarex.settings.TextSize;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.gujun.android.taggroup.TagGroup;

public class TagsFragment extends Fragment {
    /**
     * Filled in by ButterKnife.bind in onCreateView; both are null before that call.
     */
    @BindView(R.id.tag_group) TagGroup tagGroup;
    @BindView(R.id.edit_text) AppCompatEditText editText;
    private View rootView;
    /**
     * Full, unfiltered tag names from the latest load; filterTags reads this list and never
     * changes it.
     */
    private List<String> tags;
    private final String logTag = getClass().getSimpleName();
    /**
     * The debounced search subscription; onResume recreates it when it is missing or disposed.
     */
    private Disposable searchDisposable;
    private TagDao tagDao;
    /**
     * The subscription for the tag name load; only onDestroy disposes it.
     */
    private Disposable loadDisposable;

    public static TagsFragment newInstance() {
        return new TagsFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The view is inflated once and reused, so a returning fragment keeps its views, text and
        // subscriptions instead of building them again.
        if (this.rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tags, container, false);
            ButterKnife.bind(this, rootView);

            // Picks one of three dimensions from the app's text size setting; any value other than
            // SMALL or MEDIUM gets the large size.
            if (((AppController)getActivity().getApplication()).getSettings().getTextSize().equals(TextSize.SMALL)) {
                // COMPLEX_UNIT_PX matches getDimension, since it returns pixels.
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.diagonal_text_small));
            } else if (((AppController)getActivity().getApplication()).getSettings().getTextSize().equals(TextSize.MEDIUM)) {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.diagonal_text_medium));
            } else {
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.diagonal_text_large));
            }
            // Built with the edit text's theme and placed at the start edge, which is the left in
            // left-to-right layouts and the right in right-to-left ones.
            VectorDrawableCompat tagIcon = VectorDrawableCompat.create(getActivity().getResources(), R.drawable.ic_tag_white,
                editText.getContext().getTheme());

            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(tagIcon, null, null,
                null);

            // Created before the load subscribes, so showTags and filterTags always have a list to
            // work with, even if it is empty.
            tags = new ArrayList<String>();
            tagDao = AppDatabaseHolder.getDatabase(getActivity()).tagDao();
            // The query runs on an IO thread and results come back on the main thread, where
            // showTags can touch views; errors are only logged.
            loadDisposable = tagDao.getAllNames()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(tags -> showTags(tags),
                            throwable -> handleError(throwable));

            // Only text that stays unchanged for 300 ms gets through, and a value equal to the one
            // before is dropped. For example, typing "ja", deleting the "a" and typing it again
            // within that window still yields a single "ja".
            searchDisposable = SearchTextObservable.textChanges(editText)
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .filter(s -> true)
                    .distinctUntilChanged()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        filterTags(s);
                    });
        }
        return rootView;
    }

    /**
     * Failures are logged only, so the tag group keeps whatever it showed before.
     */
    private void handleError(Throwable e) {
        Log.e(logTag, "handleErrors: " + e.getMessage());
    }

    /**
     * A null or empty result leaves the group unchanged and installs no click listener. Each
     * emission (Room emits again when the download stores more tags) replaces the names in tags.
     */
    private void showTags(List<String> tagsNames) {
        if (tagsNames != null && tagsNames.size() > 0) {
            tags.clear();
            tags.addAll(tagsNames);
            tagGroup.setTags(tags);
            // Installed again on each non-empty emission, replacing the previous listener.
            tagGroup.setOnTagClickListener(tag -> {
                // Looks up the id by the tapped name in the click handler itself, then opens the
                // tag's posts screen with both the id and the name.
                int tagId = tagDao.getIdByName(tag);
                Intent intent = new Intent(getActivity(), TagPostsActivity.class);
                intent.putExtra("tag_id", tagId);
                intent.putExtra("tag_name", tag);
                startActivity(intent);
            });
        }
    }

    /**
     * An empty query shows the full list again. Otherwise the match is a case-insensitive
     * substring test: with tags ["Android", "Java"] and s = "AN", only "Android" matches, because
     * "java" does not contain "an".
     */
    private void filterTags(String s) {
        if (s.isEmpty()) {
            tagGroup.setTags(tags);
        } else {
            List<String> temp = new ArrayList<String>();
            for (String tag : tags) {
                if (tag.toLowerCase().contains(s.toLowerCase())) {
                    temp.add(tag);
                }
            }
            tagGroup.setTags(temp);
        }
    }

    @Override public void onResume() {
        super.onResume();
        // On the first resume the subscription from onCreateView still exists, so nothing happens
        // here; it is rebuilt only if something disposed it.
        if (searchDisposable == null || searchDisposable.isDisposed()) {
            searchDisposable = SearchTextObservable.textChanges(editText)
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .filter(s -> true)
                    .distinctUntilChanged()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s -> {
                        filterTags(s);
                    });
        }
    }

    @Override public void onDestroy() {
        // Each subscription is disposed only if it exists and is still live, so a fragment that
        // never created its view can still be destroyed.
        if (searchDisposable != null && !searchDisposable.isDisposed())
            searchDisposable.dispose();

        if (loadDisposable != null && !loadDisposable.isDisposed())
            loadDisposable.dispose();

        super.onDestroy();
    }
}
