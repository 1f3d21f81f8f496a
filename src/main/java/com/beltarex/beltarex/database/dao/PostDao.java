/*
 * Room access for stored posts. insertAll keeps the bookmark flags when a fresh list of latest
 * posts overwrites stored rows.
 */
package com.beltarex.beltarex.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;
import android.arch.persistence.room.Update;

import com.beltarex.beltarex.model.Post;

import java.util.List;

/**
 * Posts: the latest ones (isFav false, shown in the slider) and bookmarks (isFav true).
 */
@Dao
public abstract class PostDao {
    /**
     * Newest first, by the date column.
     */
    @Query("SELECT * FROM post WHERE isFav = 1 ORDER BY date DESC")
    public abstract List<Post> getFavorites();

    @Query("SELECT * FROM post WHERE isFav = 0 ORDER BY date DESC")
    public abstract List<Post> getNonFavorites();

    @Query("SELECT * FROM post WHERE id = :id")
    public abstract Post findById(long id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(Post post);

    @Update
    public abstract void update(Post post);

    @Delete
    public abstract void delete(Post post);

    /**
     * Stores the latest posts; a post already bookmarked stays bookmarked.
     */
    @Transaction
    public void insertAll(List<Post> posts) {
        // Runs inside one transaction, so the list is saved as a whole.
        for (Post post : posts) {
            Post stored = findById(post.getId());
            // The incoming post's own flag is ignored: it is bookmarked only if a stored row with
            // the same id already was. Example: post 42 is stored bookmarked, a new copy of 42
            // arrives, and it is saved still bookmarked.
            post.setFav(stored != null && stored.isFav());
            // REPLACE overwrites the stored row with the new content.
            insert(post);
        }
    }
}
