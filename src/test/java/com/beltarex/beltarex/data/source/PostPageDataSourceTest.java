/*
 * Robolectric tests for how the paged data sources report failures, and for the page size the API
 * passes on. The failure tests point the beltarex.wordpress.url system property at an address that
 * fails before building a source. Every callback calls fail, so the test breaks if any page is
 * delivered.
 */
package com.beltarex.beltarex.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.arch.paging.PageKeyedDataSource.LoadInitialCallback;
import android.arch.paging.PageKeyedDataSource.LoadCallback;
import android.arch.paging.PageKeyedDataSource.LoadInitialParams;
import android.arch.paging.PageKeyedDataSource.LoadParams;
import android.os.Looper;

import com.beltarex.beltarex.AppController;
import com.beltarex.beltarex.AppTestSupport;
import com.beltarex.beltarex.api.WordPressApi;
import com.beltarex.beltarex.data.LoadState;
import com.beltarex.beltarex.model.Comment;
import com.beltarex.beltarex.model.Post;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PostPageDataSourceTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
    }

    private PostPageDataSource source() {
        return new PostPageDataSource(RuntimeEnvironment.getApplication(), null, null, null, "id");
    }

    @Test
    public void failedLoadReportsFailed() throws Exception {
        int closedPort;
        // Binding port 0 makes the system pick a free port; closing the socket leaves a port
        // nothing listens on, so the connection is refused.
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
            // Idling the main looper runs whatever is queued there before loadState is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LoadState.FAILED, source.loadState.getValue());
        } finally {
            // The test server's URL is restored even when an assertion fails, so later tests are
            // not left pointing at a failing address.
            System.setProperty("beltarex.wordpress.url", AppTestSupport.server().wordPressUrl());
        }
    }

    @Test
    public void anErrorStatusReportsFailedForTheFirstAndALaterPage() throws Exception {
        // Here the server answers, but under a path it does not serve, so the request gets an
        // error status instead of failing to connect.
        System.setProperty("beltarex.wordpress.url", AppTestSupport.server().baseUrl() + "no-such-api/");
        try {
            CommentPageDataSource source = new CommentPageDataSource(RuntimeEnvironment.getApplication(), 101);
            source.loadInitial(new LoadInitialParams<>(10), new LoadInitialCallback<Integer, Comment>() {
                @Override
                public void onResult(List<Comment> data, Integer previousPageKey, Integer nextPageKey) {
                    fail("no page");
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LoadState.FAILED, source.loadState.getValue());

            // loadAfter is checked separately, so both the first-page path and the next-page path
            // must report FAILED.
            source.loadAfter(new LoadParams<>(10, 10), new LoadCallback<Integer, Comment>() {
                @Override
                public void onResult(List<Comment> data, Integer adjacentPageKey) {
                    fail("no page");
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(LoadState.FAILED, source.loadState.getValue());
        } finally {
            System.setProperty("beltarex.wordpress.url", AppTestSupport.server().wordPressUrl());
        }
    }

    @Test
    public void everyListRequestGetsThePageSizeItAsksFor() throws Exception {
        WordPressApi api = ((AppController) RuntimeEnvironment.getApplication()).getApiService();
        assertEquals(3, api.getPosts(null, null, "id", 3, 0).blockingFirst().size());
        assertEquals(3, api.getPostsByAuthor(null, null, null, "id", 3, 0).execute().body().size());
        assertEquals(3, api.searchPosts("a", "id", 3, 0).execute().body().size());
        assertEquals(2, api.getComments(101, "id", 2, 0).execute().body().size());
    }
}
