/*
 * Joins PostDataSourceFactory to the PostListing contract. Pages come from a LivePagedListBuilder
 * over the factory, and load state comes from the factory's latest source through switchMap.
 */
package com.beltarex.beltarex.data.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.content.Context;

import com.beltarex.beltarex.data.LoadState;
import com.beltarex.beltarex.data.contract.PostListing;
import com.beltarex.beltarex.data.factory.PostDataSourceFactory;
import com.beltarex.beltarex.model.Post;

/**
 * Exposes posts for one category, tag, author and fields combination. A different combination needs
 * a new repository.
 */
public class PostRepository implements PostListing {

    private PostDataSourceFactory factory;
    private LiveData<PagedList<Post>> pagedListLiveData;

    public PostRepository(Context context, String category, String tag, String author, String fields) {
        factory = new PostDataSourceFactory(context, category, tag, author, fields);
    }

    @Override
    public LiveData<PagedList<Post>> getPagedPosts() {
        // Uses 10 items per page and for the first load; PostPageDataSource itself always requests
        // 10.
        PagedList.Config config = new PagedList.Config
                .Builder()
                .setInitialLoadSizeHint(10)
                .setPageSize(10)
                .build();
        // Rebuilt on each call, replacing pagedListLiveData; the initial key 0 matches the offset
        // that loadInitial sends.
        pagedListLiveData = new LivePagedListBuilder<Integer, Post>(factory, config)
                .setInitialLoadKey(0)
                .build();
        return pagedListLiveData;
    }

    @Override
    public LiveData<LoadState> getLoadState() {
        // Until the factory has created a source, sourceLiveData holds no value, so this LiveData
        // emits nothing.
        return Transformations.switchMap(factory.sourceLiveData,
                dataSource -> dataSource.loadState);
    }
}
