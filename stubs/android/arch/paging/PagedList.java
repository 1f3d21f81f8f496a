// Stands in for PagedList of Android Paging 1.x (android.arch.paging), which no Maven repository serves.
package android.arch.paging;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A list that grows page by page: reading an item within prefetchDistance of the end asks the data
 * source for the next page on the paging thread, and the page is appended on the main thread.
 */
public class PagedList<T> extends AbstractList<T> {
    /** The one background thread that runs every load. */
    static final Executor BACKGROUND = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "paging");
        thread.setDaemon(true);
        return thread;
    });

    final List<T> items = new ArrayList<>();
    private final PageKeyedDataSource<Object, T> dataSource;
    private final Config config;
    private final List<Callback> callbacks = new ArrayList<>();
    private Object nextKey;
    private boolean loading;

    /** Runs the initial load on the calling (background) thread. */
    @SuppressWarnings("unchecked")
    PagedList(DataSource<?, T> dataSource, Config config) {
        this.dataSource = (PageKeyedDataSource<Object, T>) dataSource;
        this.config = config;
        this.dataSource.loadInitial(new PageKeyedDataSource.LoadInitialParams<>(config.initialLoadSizeHint),
                new PageKeyedDataSource.LoadInitialCallback<Object, T>() {
                    @Override
                    public void onResult(List<T> data, Object previousPageKey, Object nextPageKey) {
                        // The previous-page key is dropped and loadBefore is never called, so this
                        // list only grows at its end; the library also loads earlier pages.
                        items.addAll(data);
                        nextKey = nextPageKey;
                    }
                });
    }

    @Override
    public T get(int index) {
        // Unlike the library, where get() only reads and loadAround() asks for more, here any read
        // within prefetchDistance of the end asks for the next page.
        if (index >= items.size() - config.prefetchDistance) loadAfter();
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    public DataSource<?, T> getDataSource() {
        return dataSource;
    }

    /** Keeps the callback until removed (the library holds it weakly); the snapshot is not used. */
    public void addWeakCallback(List<T> previousSnapshot, Callback callback) {
        callbacks.add(callback);
    }

    public void removeWeakCallback(Callback callback) {
        callbacks.remove(callback);
    }

    private void loadAfter() {
        if (loading || nextKey == null || dataSource.isInvalid()) return;
        loading = true;
        final Object key = nextKey;
        BACKGROUND.execute(() -> dataSource.loadAfter(new PageKeyedDataSource.LoadParams<>(key, config.pageSize),
                new PageKeyedDataSource.LoadCallback<Object, T>() {
                    @Override
                    public void onResult(List<T> data, Object adjacentPageKey) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            int start = items.size();
                            items.addAll(data);
                            // An empty page ends the list.
                            nextKey = data.isEmpty() ? null : adjacentPageKey;
                            loading = false;
                            for (Callback callback : new ArrayList<>(callbacks)) callback.onInserted(start, data.size());
                        });
                    }
                }));
    }

    public abstract static class Callback {
        public abstract void onInserted(int position, int count);
    }

    public static class Config {
        public final int pageSize;
        public final int prefetchDistance;
        public final int initialLoadSizeHint;

        private Config(int pageSize, int initialLoadSizeHint) {
            this.pageSize = pageSize;
            this.prefetchDistance = pageSize;
            this.initialLoadSizeHint = initialLoadSizeHint;
        }

        public static final class Builder {
            private int pageSize = -1;
            private int initialLoadSizeHint = -1;

            public Builder setPageSize(int pageSize) {
                this.pageSize = pageSize;
                return this;
            }

            public Builder setInitialLoadSizeHint(int initialLoadSizeHint) {
                this.initialLoadSizeHint = initialLoadSizeHint;
                return this;
            }

            /** As in the library: the prefetch distance is one page, the initial load three by default. */
            public Config build() {
                // pageSize is not checked: left unset it stays -1, where the library's build()
                // throws for a page size below 1.
                return new Config(pageSize, initialLoadSizeHint < 0 ? pageSize * 3 : initialLoadSizeHint);
            }
        }
    }
}
