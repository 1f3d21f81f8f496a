/*
 * Fetches search results for a fixed query and field list through the API service, ten at a time,
 * posting LOADING before each request and LOADED or FAILED after it. loadInitial starts at offset
 * 0 and sets the next key to 10; loadAfter continues from params.key. The calls block on execute()
 * and rely on the paging library's background executor.
 */
package com.beltarex.beltarex.data.source;

import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.PageKeyedDataSource;
import android.content.Context;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.data.LoadState;
import com.beltarex.beltarex.model.Post;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Page-keyed by item offset in steps of 10, using the filtered-posts endpoint with only the search
 * query and fields.
 */
public class FilteredPostPageDataSource extends PageKeyedDataSource<Integer, Post> {
    private final String TAG = this.getClass().getSimpleName();
    private String query;
    private String fields;
    /**
     * Exposed so the repository can switchMap onto it through the factory; each source has its own
     * instance.
     */
    public final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    private Context context;

    public FilteredPostPageDataSource(Context context, String query, String fields) {
        this.query = query;
        this.fields = fields;
        this.context = context;
    }

    @Override
    public void loadInitial(LoadInitialParams<Integer> params,
                            LoadInitialCallback<Integer, Post> callback) {
        loadState.postValue(LoadState.LOADING);
        Call<List<Post>> call = ((AppController) context.getApplicationContext())
                .getApiService()
                .searchPosts(query, fields, 10, 0);
        try {
            Response<List<Post>> response = call.execute();
            if (response != null && response.body() != null) {
                // Sets the previous key to 0 and the next key to 10, the offset where loadAfter
                // resumes.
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
                           LoadCallback<Integer, Post> callback) {
    }

    @Override
    public void loadAfter(LoadParams<Integer> params,
                          LoadCallback<Integer, Post> callback) {
        loadState.postValue(LoadState.LOADING);
        Call<List<Post>> call =  ((AppController) context.getApplicationContext())
                .getApiService()
                .searchPosts(query, fields, 10, params.key);
        try {
            Response<List<Post>> response = call.execute();
            // An error status gives a null body; in that case only FAILED is posted and the
            // callback is not called.
            if (response != null && response.body() != null) {
                // For example, key 10 asks for items 10 to 19, and the callback receives 20 as the
                // next key.
                callback.onResult(response.body(), params.key + 10);
                loadState.postValue(LoadState.LOADED);
            } else {
                loadState.postValue(LoadState.FAILED);
            }
        } catch (IOException error) {
            // Network failures from execute() land here, and the callback is skipped as well.
            loadState.postValue(LoadState.FAILED);
        }
    }
}
