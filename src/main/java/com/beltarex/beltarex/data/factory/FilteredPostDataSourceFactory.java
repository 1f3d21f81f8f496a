/*
 * Builds filtered post sources from a fixed query and field list, and posts every source that
 * create() returns to sourceLiveData so its load state can be tracked.
 */
package com.beltarex.beltarex.data.factory;

import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.DataSource;
import android.content.Context;

import com.beltarex.beltarex.data.source.FilteredPostPageDataSource;
import com.beltarex.beltarex.model.Post;

/**
 * Follows the same pattern as the other factories, but only the search query and fields reach
 * the request.
 */
public class FilteredPostDataSourceFactory extends DataSource.Factory<Integer, Post> {

    private String query;
    private String fields;
    private Context context;

    /**
     * Holds the most recently created source; a repository uses switchMap over it to reach that
     * source's loadState.
     */
    public MutableLiveData<FilteredPostPageDataSource> sourceLiveData = new MutableLiveData<>();

    public FilteredPostDataSourceFactory(Context context, String query, String fields) {
        this.query = query;
        this.fields = fields;
        this.context = context;
    }

    @Override
    public DataSource<Integer, Post> create() {
        FilteredPostPageDataSource postDataSource = new FilteredPostPageDataSource(context, query, fields);
        // The value is posted asynchronously, so it can arrive after paging has already started.
        sourceLiveData.postValue(postDataSource);
        return postDataSource;
    }
}
