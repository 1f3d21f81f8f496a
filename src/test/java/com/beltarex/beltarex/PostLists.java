/*
 * Helpers for the post-list tests. storeCategories fills the category table from the app's API
 * service. titles reads the title text of every row of a loaded RecyclerView, in adapter order.
 */
package com.beltarex.beltarex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.beltarex.beltarex.database.AppDatabaseHolder;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the post lists need: the categories Splash stores (rows name them), and the titles shown. */
public final class PostLists {
    private PostLists() {}

    public static void storeCategories() {
        Application app = RuntimeEnvironment.getApplication();
        // blockingFirst waits for the first emission, so the categories are in the database before
        // this returns.
        AppDatabaseHolder.getDatabase(app).categoryDao().insertAll(((AppController) app).getApiService()
                .getCategories("id,count,link,name", 100).blockingFirst());
    }

    /** Each row is scrolled into view in turn. */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Idling the main looper lets the scroll lay out row i; a row that has not been laid
            // out has no view holder, and the next line would throw.
            shadowOf(Looper.getMainLooper()).idle();
            TextView title = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text_view_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }
}
