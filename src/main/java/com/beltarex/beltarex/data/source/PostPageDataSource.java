/*
 * Pages through posts filtered by category, tag, author and a field list, ten items per request
 * keyed by offset, and records each request's progress in loadState. loadInitial always asks for
 * offset 0 and passes 10 as the next key; loadAfter asks at params.key and passes that key plus
 * 10. The requests use the blocking execute(), so they run on whatever background thread the
 * paging library uses for loads.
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

public class PostPageDataSource extends PageKeyedDataSource<Integer, Post> {
    private final String TAG = this.getClass().getSimpleName();
    private String category;
    private String tag;
    private String fields;
    private String author;
    /**
     * Shared with the repository through the factory's sourceLiveData; it is updated with
     * postValue because loads run off the main thread.
     */
    public final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    private Context context;

    public PostPageDataSource(Context context, String category, String tag, String author, String fields) {
        this.category = category;
        this.tag = tag;
        this.fields = fields;
        this.author = author;
        this.context = context;
    }

    @Override
    public void loadInitial(LoadInitialParams<Integer> params,
                            LoadInitialCallback<Integer, Post> callback) {
        loadState.postValue(LoadState.LOADING);
        // The application context must be an AppController for this cast to succeed.
        Call<List<Post>> call = ((AppController) context.getApplicationContext())
                .getApiService()
                .getPostsByAuthor(category, tag, author, fields, 10, 0);
        try {
            Response<List<Post>> response = call.execute();
            // Success requires a non-null body; an error status leaves it null, which falls
            // through to FAILED without calling back.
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
                           LoadCallback<Integer, Post> callback) {
    }

    @Override
    public void loadAfter(LoadParams<Integer> params,
                          LoadCallback<Integer, Post> callback) {
        loadState.postValue(LoadState.LOADING);
        Call<List<Post>> call = ((AppController) context.getApplicationContext())
                .getApiService()
                .getPostsByAuthor(category, tag, author, fields, 10, params.key);
        try {
            Response<List<Post>> response = call.execute();
            if (response != null && response.body() != null) {
                // At key 30 the request covers items 30 to 39, and the next key is 40.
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
