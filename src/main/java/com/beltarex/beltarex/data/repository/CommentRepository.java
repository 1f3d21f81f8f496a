/*
 * Wraps the comment source factory for one post. getPagedComments builds the LiveData of pages,
 * and getLoadState follows the loadState of whichever source the factory created last, switching
 * over when a new source replaces an invalidated one.
 */
package com.beltarex.beltarex.data.repository;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.content.Context;

import com.beltarex.beltarex.data.LoadState;
import com.beltarex.beltarex.data.contract.CommentListing;
import com.beltarex.beltarex.data.factory.CommentDataSourceFactory;
import com.beltarex.beltarex.model.Comment;

public class CommentRepository implements CommentListing {

    private CommentDataSourceFactory factory;
    private LiveData<PagedList<Comment>> pagedListLiveData;

    public CommentRepository(Context context, long postId) {
        factory = new CommentDataSourceFactory(context, postId);
    }

    @Override
    public LiveData<PagedList<Comment>> getPagedComments() {
        // Sets pages of 10 and a first-load hint of 10; the comment source asks for 10 items per
        // call regardless of these values.
        PagedList.Config config = new PagedList.Config
                .Builder()
                .setInitialLoadSizeHint(10)
                .setPageSize(10)
                .build();
        // Each call builds a new paged LiveData and replaces the stored one.
        pagedListLiveData = new LivePagedListBuilder<Integer, Comment>(factory, config)
                .setInitialLoadKey(0)
                .build();
        return pagedListLiveData;
    }

    @Override
    public LiveData<LoadState> getLoadState() {
        return Transformations.switchMap(factory.sourceLiveData,
                dataSource -> dataSource.loadState);
    }
}
