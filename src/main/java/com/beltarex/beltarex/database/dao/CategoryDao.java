/*
 * Room access for stored categories: bulk save, the full list, and lookups by id or by link.
 */
package com.beltarex.beltarex.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.beltarex.beltarex.model.Category;

import java.util.List;

@Dao
public interface CategoryDao {
    /**
     * Rows with an existing id are replaced, so a refreshed list updates names and counts in
     * place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Category> categories);

    @Query("SELECT * FROM category")
    List<Category> getAll();

    @Query("SELECT * FROM category WHERE id = :id")
    Category findById(int id);

    /**
     * Reads only the name column; null for an unknown id.
     */
    @Query("SELECT name FROM category WHERE id = :id")
    String getNameById(int id);

    /**
     * Exact text match on the stored link; null when none matches.
     */
    @Query("SELECT * FROM category WHERE link = :link LIMIT 1")
    Category getCategoryByLink(String link);
}
