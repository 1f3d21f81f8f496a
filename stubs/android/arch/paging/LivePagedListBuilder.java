// Stands in for LivePagedListBuilder of Android Paging 1.x (android.arch.paging), which no Maven repository serves.
package android.arch.paging;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

/**
 * The LiveData starts loading when first observed: a source from the factory loads its first page
 * on the paging thread and the list is posted; invalidating that source posts a list from a new one.
 */
public final class LivePagedListBuilder<Key, Value> {
    private final DataSource.Factory<Key, Value> dataSourceFactory;
    private final PagedList.Config config;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        this.dataSourceFactory = dataSourceFactory;
        this.config = config;
    }

    /** PageKeyedDataSource ignores the initial key, as in the library. */
    public LivePagedListBuilder<Key, Value> setInitialLoadKey(Key key) {
        return this;
    }

    public LiveData<PagedList<Value>> build() {
        return new MutableLiveData<PagedList<Value>>() {
            private boolean started;

            @Override
            protected void onActive() {
                if (!started) {
                    started = true;
                    load(this);
                }
            }
        };
    }

    private void load(MutableLiveData<PagedList<Value>> liveData) {
        PagedList.BACKGROUND.execute(() -> {
            DataSource<Key, Value> dataSource = dataSourceFactory.create();
            dataSource.addInvalidatedCallback(() -> load(liveData));
            liveData.postValue(new PagedList<>(dataSource, config));
        });
    }
}
