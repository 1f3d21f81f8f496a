/*
 * Loads the comments of one post from the API service in pages of 10, keyed by item offset, and
 * reports the progress of each request through loadState. loadInitial fetches offset 0 and hands
 * back 10 as the next key; loadAfter fetches at the given key and returns that key plus 10. The
 * requests run synchronously, so they rely on the paging library calling these methods on a
 * background thread.
 */
package com.beltarex.beltarex.data.source;

import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.PageKeyedDataSource;
import android.content.Context;
import android.util.Log;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.data.LoadState;
import com.beltarex.beltarex.model.Comment;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CommentPageDataSource extends PageKeyedDataSource<Integer, Comment> {
    private final String TAG = this.getClass().getSimpleName();
    private long postId;
    /**
     * Observed through the repository's switchMap; it is updated with postValue throughout because
     * loads run off the main thread.
     */
    public final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    private Context context;

    public CommentPageDataSource(Context context, long postId) {
        this.postId = postId;
        this.context = context;
        Log.e(TAG, "CommentDataSource: "+postId);
    }

    @Override
    public void loadInitial(LoadInitialParams<Integer> params,
                            LoadInitialCallback<Integer, Comment> callback) {
        loadState.postValue(LoadState.LOADING);
        // The application context must be an AppController, otherwise this cast throws
        // ClassCastException.
        Call<List<Comment>> call = ((AppController) context.getApplicationContext())
                .getApiService()
                .getComments(postId, "id,author_name,date,plain_content,link", 10, 0);
        try {
            Response<List<Comment>> response = call.execute();
            // A null body, such as from an error status, counts as a failure; no callback is made,
            // so the list receives no page.
            if (response != null && response.body() != null) {
                callback.onResult(response.body(), 0, 10);
                loadState.postValue(LoadState.LOADED);
            } else {
                loadState.postValue(LoadState.FAILED);
            }
        } catch (IOException error) {
            loadState.postValue(LoadState.FAILED);
        }
    }

    @Override
    public void loadBefore(LoadParams<Integer> params,
                           LoadCallback<Integer, Comment> callback) { }

    @Override
    public void loadAfter(LoadParams<Integer> params,
                          LoadCallback<Integer, Comment> callback) {
        loadState.postValue(LoadState.LOADING);
        Call<List<Comment>> call = ((AppController) context.getApplicationContext())
                .getApiService()
                .getComments(postId, "id,author_name,date,plain_content,link", 10, params.key);
        try {
            Response<List<Comment>> response = call.execute();
            if (response != null && response.body() != null) {
                // The next key is the offset of the following page: key 20 returns items 20 to 29
                // and gives 30 as the next key.
                callback.onResult(response.body(), params.key + 10);
                loadState.postValue(LoadState.LOADED);
            } else {
                loadState.postValue(LoadState.FAILED);
            }
        } catch (IOException error) {
            loadState.postValue(LoadState.FAILED);
        }
    }
}
