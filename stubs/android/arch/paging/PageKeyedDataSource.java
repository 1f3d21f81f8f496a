// Stands in for PageKeyedDataSource of Android Paging 1.x (android.arch.paging), which no Maven repository serves.
package android.arch.paging;

import java.util.List;

/** Loads run on the paging background thread; the callbacks are to be called before the load returns. */
public abstract class PageKeyedDataSource<Key, Value> extends DataSource<Key, Value> {

    public static class LoadInitialParams<Key> {
        public final int requestedLoadSize;

        public LoadInitialParams(int requestedLoadSize) {
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    public static class LoadParams<Key> {
        public final Key key;
        public final int requestedLoadSize;

        public LoadParams(Key key, int requestedLoadSize) {
            this.key = key;
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    public abstract static class LoadInitialCallback<Key, Value> {
        public abstract void onResult(List<Value> data, Key previousPageKey, Key nextPageKey);
    }

    public abstract static class LoadCallback<Key, Value> {
        public abstract void onResult(List<Value> data, Key adjacentPageKey);
    }

    public abstract void loadInitial(LoadInitialParams<Key> params, LoadInitialCallback<Key, Value> callback);

    public abstract void loadBefore(LoadParams<Key> params, LoadCallback<Key, Value> callback);

    public abstract void loadAfter(LoadParams<Key> params, LoadCallback<Key, Value> callback);
}
