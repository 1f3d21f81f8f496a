package com.beltarex.beltarex.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.arch.paging.PageKeyedDataSource.LoadCallback;
import android.arch.paging.PageKeyedDataSource.LoadInitialCallback;
import android.arch.paging.PageKeyedDataSource.LoadInitialParams;
import android.arch.paging.PageKeyedDataSource.LoadParams;
import android.os.Looper;

import com.beltarex.beltarex.AppTestSupport;
import com.beltarex.beltarex.data.LoadState;
import com.beltarex.beltarex.model.Post;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PostPageDataSourceTest {
    private final List<Object> seen = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
    }

    private PostPageDataSource source() {
        return new PostPageDataSource(RuntimeEnvironment.getApplication(), null, null, null, "id");
    }

    /** Records the page's ids, its key and the load state while the page is being handed over. */
    private void record(PostPageDataSource source, List<Post> page, Integer key) {
        for (Post post : page) seen.add(post.getId());
        seen.add("key " + key);
        shadowOf(Looper.getMainLooper()).idle();
        seen.add(source.loadState.getValue());
    }

    @Test
    public void pagesStartAtOffsetZeroAndStepByTen() {
        PostPageDataSource source = source();
        source.loadInitial(new LoadInitialParams<>(10), new LoadInitialCallback<Integer, Post>() {
            @Override
            public void onResult(List<Post> data, Integer previousPageKey, Integer nextPageKey) {
                seen.add("before " + previousPageKey);
                record(source, data, nextPageKey);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoadState.LOADED, source.loadState.getValue());

        source.loadAfter(new LoadParams<>(10, 10), new LoadCallback<Integer, Post>() {
            @Override
            public void onResult(List<Post> data, Integer adjacentPageKey) {
                record(source, data, adjacentPageKey);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("before 0", 101L, 102L, 103L, 104L, 105L, 106L, 107L, 108L, 109L, 110L, "key 10",
                LoadState.LOADING, 111L, 112L, 113L, 114L, "key 20", LoadState.LOADING), seen);
        assertEquals(LoadState.LOADED, source.loadState.getValue());
    }

    @Test
    public void failedLoadReportsFailed() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("beltarex.wordpress.url", "http://127.0.0.1:" + closedPort + "/wp-json/wp/v2/");
        try {
            PostPageDataSource source = source();
            source.loadInitial(new LoadInitialParams<>(10), new LoadInitialCallback<Integer, Post>() {
                @Override
                public void onResult(List<Post> data, Integer previousPageKey, Integer nextPageKey) {
                    fail("no page");
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LoadState.FAILED, source.loadState.getValue());
        } finally {
            System.setProperty("beltarex.wordpress.url", AppTestSupport.server().wordPressUrl());
        }
    }
}
