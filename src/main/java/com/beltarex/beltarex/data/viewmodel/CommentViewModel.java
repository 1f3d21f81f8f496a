/*
 * Gives a comments screen its paged list and load state by delegating to a CommentRepository for
 * one post.
 */
package com.beltarex.beltarex.data.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.PagedList;
import android.content.Context;

import com.beltarex.beltarex.data.LoadState;
import com.beltarex.beltarex.data.repository.CommentRepository;
import com.beltarex.beltarex.model.Comment;

/**
 * Paged comments of one post; each init keeps the LiveData of that post's repository.
 */
public class CommentViewModel extends ViewModel {
    private LiveData<PagedList<Comment>> comments;
    private LiveData<LoadState> networkState;

    /**
     * Must run before the getters, which return null until then. Calling it again swaps in a new
     * repository, and observers keep the old LiveData until they observe again.
     */
    public void init(Context context, long postId) {
        CommentRepository repository = new CommentRepository(context, postId);
        comments = repository.getPagedComments();
        networkState = repository.getLoadState();
    }

    public LiveData<PagedList<Comment>> getComments() {
        return comments;
    }

    public LiveData<LoadState> getNetworkState() {
        return networkState;
    }
}
