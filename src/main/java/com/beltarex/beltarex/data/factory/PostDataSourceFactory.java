package com.beltarex.beltarex.data.factory;

import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.DataSource;
import android.content.Context;

import com.beltarex.beltarex.data.source.PostPageDataSource;
import com.beltarex.beltarex.model.Post;

/**
 * Each source it creates is bound to the category, tag, author and fields fixed here.
 * Changing any of them needs a new factory.
 */
public class PostDataSourceFactory extends DataSource.Factory<Integer, Post> {

    private String category;
    private String tag;
    private String fields;
    private String author;
    private Context context;

    /**
     * Holds the most recently created source, which PostRepository watches to expose load state.
     */
    public MutableLiveData<PostPageDataSource> sourceLiveData = new MutableLiveData<>();

    public PostDataSourceFactory(Context context, String category, String tag, String author, String fields) {
        this.category = category;
        this.tag = tag;
        this.fields = fields;
        this.author = author;
        this.context = context;
    }

    @Override
    public DataSource<Integer, Post> create() {
        PostPageDataSource postDataSource = new PostPageDataSource(context, category, tag, author, fields);
        // Posted before returning so observers switch to the new source's loadState. postValue
        // works from the background thread create() runs on.
        sourceLiveData.postValue(postDataSource);
        return postDataSource;
    }
}
