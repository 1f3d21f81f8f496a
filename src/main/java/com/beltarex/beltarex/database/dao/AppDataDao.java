/*
 * Room access to the single stored app data row.
 */
package com.beltarex.beltarex.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.beltarex.beltarex.model.AppData;

/**
 * One row of app data: each insert replaces the stored one (same id).
 */
@Dao
public interface AppDataDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AppData appData);

    /**
     * Returns null before the first insert.
     */
    @Query("SELECT * FROM appdata LIMIT 1")
    AppData getAppData();
}
