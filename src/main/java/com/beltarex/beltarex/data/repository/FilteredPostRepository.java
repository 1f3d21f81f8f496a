/*
 * Connects the filtered source factory to callers: getPagedPosts builds paged LiveData from it,
 * and getLoadState tracks the loadState of the newest source the factory has published.
 */
package com.beltarex.beltarex.data.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.content.Context;

import com.beltarex.beltarex.data.LoadState;
import com.beltarex.beltarex.data.contract.PostListing;
import com.beltarex.beltarex.data.factory.FilteredPostDataSourceFactory;
import com.beltarex.beltarex.model.Post;

/**
 * Serves the same PostListing contract through the filtered endpoint, keyed only by search query
 * and fields.
 */
public class FilteredPostRepository implements PostListing {

    private FilteredPostDataSourceFactory factory;
    private LiveData<PagedList<Post>> pagedListLiveData;

    public FilteredPostRepository(Context context, String query, String fields) {
        factory = new FilteredPostDataSourceFactory(context, query, fields);
    }

    @Override
    public LiveData<PagedList<Post>> getPagedPosts() {
        // Page size and first-load hint are both 10, which matches the fixed count of 10 that each
        // filtered request sends.
        PagedList.Config config = new PagedList.Config
                .Builder()
                .setInitialLoadSizeHint(10)
                .setPageSize(10)
                .build();
        // Every call builds a fresh LiveData and overwrites pagedListLiveData with it.
        pagedListLiveData = new LivePagedListBuilder<Integer, Post>(factory, config)
                .setInitialLoadKey(0)
                .build();
        return pagedListLiveData;
    }

    @Override
    public LiveData<LoadState> getLoadState() {
        // When the factory posts a new source, switchMap drops the old source's loadState, so
        // observers only see the current one.
        return Transformations.switchMap(factory.sourceLiveData,
                dataSource -> dataSource.loadState);
    }
}
