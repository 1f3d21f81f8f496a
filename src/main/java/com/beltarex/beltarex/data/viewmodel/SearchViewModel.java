/*
 * Backs a search screen with the paged results and load state of a FilteredPostRepository.
 */
package com.beltarex.beltarex.data.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.PagedList;
import android.content.Context;

import com.beltarex.beltarex.data.LoadState;
import com.beltarex.beltarex.data.repository.FilteredPostRepository;
import com.beltarex.beltarex.model.Post;

/**
 * Paged search results for one query; each initRepository starts a new search and keeps its
 * LiveData.
 */
public class SearchViewModel extends ViewModel {
    private LiveData<PagedList<Post>> results;
    private LiveData<LoadState> loadState;

    /**
     * The getters return null until this runs. A new query needs a new call and fresh observers,
     * since the old LiveData stay with the old search.
     */
    public void initRepository(Context context, String query, String fields) {
        FilteredPostRepository repository = new FilteredPostRepository(context, query, fields);
        results = repository.getPagedPosts();
        loadState = repository.getLoadState();
    }

    public LiveData<PagedList<Post>> getResults() {
        return results;
    }

    public LiveData<LoadState> getLoadState() {
        return loadState;
    }
}
