/*
 * Gives the whole app one Room database, built on first request, with its generated DAOs and a
 * hand-made TagDao kept per instance.
 */
package com.beltarex.beltarex.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.beltarex.beltarex.database.dao.AppDataDao;
import com.beltarex.beltarex.database.dao.AuthorDao;
import com.beltarex.beltarex.database.dao.CategoryDao;
import com.beltarex.beltarex.database.dao.PostDao;
import com.beltarex.beltarex.database.dao.TagDao;
import com.beltarex.beltarex.database.dao.TagDaoImpl;
import com.beltarex.beltarex.model.AppData;
import com.beltarex.beltarex.model.Author;
import com.beltarex.beltarex.model.Category;
import com.beltarex.beltarex.model.Post;
import com.beltarex.beltarex.model.Tag;

/**
 * The app's one Room database. Screens query on the main thread, so main-thread queries are
 * allowed.
 */
@Database(entities = {Post.class, Category.class, Tag.class, Author.class, AppData.class}, version = 1, exportSchema = false)
public abstract class AppDatabaseHolder extends RoomDatabase {
    // Shared by every caller of getDatabase and built once per process.
    private static AppDatabaseHolder instance;
    // Filled by tagDao() on first use.
    private TagDao tagDao;

    // Synchronized so that two threads asking at once cannot build two databases; the application
    // context keeps the singleton from holding an activity.
    public static synchronized AppDatabaseHolder getDatabase(Context context) {
        if (instance == null) {
            // The database file name; changing it starts from an empty database.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabaseHolder.class, "beltarex.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract PostDao postDao();

    public abstract CategoryDao categoryDao();

    public abstract AppDataDao appDataDao();

    public abstract AuthorDao authorDao();

    /**
     * Room generates only the abstract getters; the Tag queries are the hand-written TagDaoImpl.
     */
    public synchronized TagDao tagDao() {
        // Built on first use and then reused; the method is synchronized so that concurrent
        // callers get the same instance.
        if (tagDao == null) {
            tagDao = new TagDaoImpl(this);
        }
        return tagDao;
    }
}
