/*
 * Contract for a paged list of posts together with a LiveData that carries the LoadState of
 * requests.
 */
package com.beltarex.beltarex.data.contract;

import android.arch.lifecycle.LiveData;
import android.arch.paging.PagedList;

import com.beltarex.beltarex.data.LoadState;
import com.beltarex.beltarex.model.Post;

public interface PostListing {
    LiveData<PagedList<Post>> getPagedPosts();
    LiveData<LoadState> getLoadState();
}
