package com.beltarex.beltarex.data.factory;

import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.DataSource;
import android.content.Context;

import com.beltarex.beltarex.data.source.PostPageDataSource;
import com.beltarex.beltarex.model.Post;

/**
 * Each source it creates is bound to the site, search term, filter and sort order fixed here.
 * Changing any of them needs a new factory.
 */
public class PostDataSourceFactory extends DataSource.Factory<Integer, Post> {

    private String siteName;
    private String searchTerm;
    private String sortOrder;
    private String filter;
    private Context context;

    /**
     * Holds the most recently created source, which PostRepository watches to expose load state.
     */
    public MutableLiveData<PostPageDataSource> sourceLiveData = new MutableLiveData<>();

    public PostDataSourceFactory(Context context, String siteName, String searchTerm, String filter, String sortOrder) {
        this.siteName = siteName;
        this.searchTerm = searchTerm;
        this.sortOrder = sortOrder;
        this.filter = filter;
        this.context = context;
    }

    @Override
    public DataSource<Integer, Post> create() {
        PostPageDataSource postDataSource = new PostPageDataSource(context, siteName, searchTerm, filter, sortOrder);
        // Posted before returning so observers switch to the new source's loadState. postValue
        // works from the background thread create() runs on.
        sourceLiveData.postValue(postDataSource);
        return postDataSource;
    }
}
