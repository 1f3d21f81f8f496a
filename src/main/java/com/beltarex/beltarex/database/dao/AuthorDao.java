/*
 * Room access for stored authors: bulk save and lookup by id.
 */
package com.beltarex.beltarex.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.beltarex.beltarex.model.Author;

import java.util.List;

@Dao
public interface AuthorDao {
    /**
     * An author whose id is already stored replaces the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Author> authors);

    /**
     * Returns null for an id that is not stored.
     */
    @Query("SELECT * FROM author WHERE id = :id")
    Author findById(long id);
}
