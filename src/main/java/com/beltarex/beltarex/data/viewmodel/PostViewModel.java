/*
 * Exposes to a screen the paged posts and their load state that a PostRepository builds.
 */
package com.beltarex.beltarex.data.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.paging.PagedList;
import android.content.Context;

import com.beltarex.beltarex.data.LoadState;
import com.beltarex.beltarex.data.repository.PostRepository;
import com.beltarex.beltarex.model.Post;

/**
 * Paged posts filtered by category, tag or author (null for none). The LiveData are built once per
 * initRepository and kept, as PostRepository asks.
 */
public class PostViewModel extends ViewModel {
    private LiveData<PagedList<Post>> posts;
    private LiveData<LoadState> loadState;

    /**
     * Call before getPosts and getLoadState, which are null until then. For example,
     * AuthorActivity passes null, null and the author id. A second call replaces both LiveData and
     * leaves earlier observers on the old ones.
     */
    public void initRepository(Context context, String category, String tag, String author, String fields) {
        PostRepository repository = new PostRepository(context, category, tag, author, fields);
        posts = repository.getPagedPosts();
        loadState = repository.getLoadState();
    }

    public LiveData<PagedList<Post>> getPosts() {
        return posts;
    }

    public LiveData<LoadState> getLoadState() {
        return loadState;
    }
}
