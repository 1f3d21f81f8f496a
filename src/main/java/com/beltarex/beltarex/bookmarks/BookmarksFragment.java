/*
 * Hosts the bookmarks list: it builds a RecyclerView with a BookmarkAdapter, fills it with the
 * favorite posts from the database, and switches an empty-state view on when there are none. The
 * view hierarchy is inflated once and kept, and onResume reloads the favorites each time the
 * fragment comes back, so bookmarks changed elsewhere appear. The adapter's empty listener shows
 * the same empty view when the last row is deleted.
 */
package com.beltarex.beltarex.bookmarks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.R;
import com.beltarex.beltarex.database.AppDatabaseHolder;
import com.beltarex.beltarex.database.dao.PostDao;
import com.beltarex.beltarex.settings.TextSize;

public class BookmarksFragment extends Fragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.text_view)
    TextView textView;
    @BindView(R.id.no_bookmarks_view)
    View noDataView;
    private View rootView;
    private PostDao bookmarkStore;
    private final String tag = getClass().getSimpleName();
    private BookmarkAdapter adapter;

    public static BookmarksFragment newInstance() {
        return new BookmarksFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated root is cached in a field, so a later onCreateView returns the same views,
        // adapter and store without rebuilding them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bookmarks, container, false);
            ButterKnife.bind(this, rootView);
            // Any setting other than SMALL or MEDIUM uses the large dimension.
            if (((AppController) getActivity().getApplication()).getSettings().getTextSize() == TextSize.SMALL) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.diagonal_text_small));
            } else if (((AppController) getActivity().getApplication()).getSettings().getTextSize() == TextSize.MEDIUM) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.diagonal_text_medium));
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.diagonal_text_large));
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Called by the adapter when a delete empties its list.
            adapter = new BookmarkAdapter(getActivity(), () -> noDataView.setVisibility(View.VISIBLE));
            recyclerView.setAdapter(adapter);
            bookmarkStore = AppDatabaseHolder.getDatabase(getActivity()).postDao();
            if (bookmarkStore.getFavorites() != null && bookmarkStore.getFavorites().size() > 0) {
                adapter.setPosts(bookmarkStore.getFavorites());
                noDataView.setVisibility(View.GONE);
            } else {
                noDataView.setVisibility(View.VISIBLE);
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        // bookmarkStore is checked because it is set only inside onCreateView; an empty or null
        // result gives the adapter a null list, which it counts as zero rows.
        if (bookmarkStore != null && bookmarkStore.getFavorites() != null
                && bookmarkStore.getFavorites().size() > 0) {
            adapter.setPosts(bookmarkStore.getFavorites());
            noDataView.setVisibility(View.GONE);
        } else {
            adapter.setPosts(null);
            noDataView.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }
}
