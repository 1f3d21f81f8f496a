/*
 * Creates comment sources for one fixed post id and publishes each new source, so that a
 * repository can follow the load state of whichever source is current.
 */
package com.beltarex.beltarex.data.factory;

import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.DataSource;
import android.content.Context;

import com.beltarex.beltarex.data.source.CommentPageDataSource;
import com.beltarex.beltarex.model.Comment;

public class CommentDataSourceFactory extends DataSource.Factory<Integer, Comment> {

    private long postId;
    private Context context;

    public MutableLiveData<CommentPageDataSource> sourceLiveData = new MutableLiveData<>();

    public CommentDataSourceFactory(Context context, long postId) {
        this.postId = postId;
        this.context = context;
    }

    @Override
    public DataSource<Integer, Comment> create() {
        CommentPageDataSource commentDataSource = new CommentPageDataSource(context, postId);
        // Uses postValue rather than setValue because the paging library may call create() off the
        // main thread.
        sourceLiveData.postValue(commentDataSource);
        return commentDataSource;
    }
}
