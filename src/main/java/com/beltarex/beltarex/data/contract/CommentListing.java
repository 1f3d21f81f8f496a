/*
 * Contract for a paged list of comments plus a LiveData that reports the LoadState of page
 * requests.
 */
package com.beltarex.beltarex.data.contract;

import android.arch.lifecycle.LiveData;
import android.arch.paging.PagedList;

import com.beltarex.beltarex.data.LoadState;
import com.beltarex.beltarex.model.Comment;

public interface CommentListing {
    LiveData<PagedList<Comment>> getPagedComments();
    LiveData<LoadState> getLoadState();
}
