/*
 * Reads and writes rows of the Tag table through Room. The constructor builds an INSERT OR REPLACE
 * adapter and a delete-by-id adapter. Each read method acquires a pooled RoomSQLiteQuery, binds
 * its arguments, walks a Cursor, then closes the cursor and releases the query. getAllNames
 * instead wraps its query in a Flowable that reruns whenever the tag table changes; the other
 * methods query directly on the calling thread.
 */
package com.beltarex.beltarex.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.RxRoom;
import android.database.Cursor;

import com.beltarex.beltarex.model.Tag;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TagDaoImpl implements TagDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapter;

    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    public TagDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                bindInsertValues(supportSQLiteStatement, (Tag) obj);
            }

            // Positions 1 to 4 follow the column list in createQuery; a null link or name is
            // written as SQL NULL through bindNull.
            public void bindInsertValues(SupportSQLiteStatement supportSQLiteStatement, Tag tag) {
                supportSQLiteStatement.bindLong(1, tag.getId());
                supportSQLiteStatement.bindLong(2, tag.getCount());
                if (tag.getLink() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, tag.getLink());
                }
                if (tag.getName() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, tag.getName());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes with an existing key overwrite the stored
                // row instead of raising a constraint error.
                return "INSERT OR REPLACE INTO `Tag`(`id`,`count`,`link`,`name`) VALUES (?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                bindDeleteKey(supportSQLiteStatement, (Tag) obj);
            }

            // Only the id is bound, so the other fields of the passed Tag play no part in which
            // row is deleted.
            public void bindDeleteKey(SupportSQLiteStatement supportSQLiteStatement, Tag tag) {
                supportSQLiteStatement.bindLong(1, tag.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `Tag` WHERE `id` = ?";
            }
        };
    }

    @Override
    public void insertAll(List<Tag> tags) {
        // All inserts share one transaction. setTransactionSuccessful is reached only if every row
        // was written, so an exception mid-list makes endTransaction roll back the whole batch.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(tags);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<Tag> getAll() {
        List<Tag> list;
        // The second argument is the number of bind parameters. The finally block returns the
        // query to the pool even when a column lookup throws.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM tag", 0);
        Cursor cursor = this.database.query(roomQuery);
        try {
            // Columns are found by name once, before the loop, so the mapping does not rely on
            // column order; a missing column throws IllegalArgumentException.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int countIndex = cursor.getColumnIndexOrThrow("count");
            int linkIndex = cursor.getColumnIndexOrThrow("link");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            // An empty table gives an empty list, never null.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Tag tag = new Tag();
                tag.setId(cursor.getInt(idIndex));
                tag.setCount(cursor.getInt(countIndex));
                tag.setLink(cursor.getString(linkIndex));
                tag.setName(cursor.getString(nameIndex));
                list.add(tag);
            }
        } finally {
            cursor.close();
            roomQuery.release();
        }
        return list;
    }

    @Override
    public Flowable<List<String>> getAllNames() {
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT name FROM tag", 0);
        // RxRoom reruns call() and emits a fresh list each time a write invalidates the tag table,
        // so subscribers see changes without polling.
        return RxRoom.createFlowable(this.database, new String[]{"tag"}, new Callable<List<String>>() {
            @Override
            protected void finalize() {
                roomQuery.release();
            }

            @Override
            public List<String> call() {
                Cursor cursor = database.query(roomQuery);
                List<String> list;
                try {
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }
        });
    }

    @Override
    public Tag findByLink(String link) {
        Tag tag;
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM tag WHERE link = ?", 1);
        // A null link binds NULL, and SQL equality never matches NULL, so this case returns null.
        if (link == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, link);
        }
        Cursor cursor = this.database.query(roomQuery);
        try {
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int countIndex = cursor.getColumnIndexOrThrow("count");
            int linkIndex = cursor.getColumnIndexOrThrow("link");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            // Only the first matching row is mapped; no match gives null.
            if (cursor.moveToFirst()) {
                tag = new Tag();
                tag.setId(cursor.getInt(idIndex));
                tag.setCount(cursor.getInt(countIndex));
                tag.setLink(cursor.getString(linkIndex));
                tag.setName(cursor.getString(nameIndex));
            } else {
                tag = null;
            }
            return tag;
        } finally {
            cursor.close();
            roomQuery.release();
        }
    }

    @Override
    public int getIdByName(String name) {
        // Returns the integer in the first column of the first matching row. When nothing matches,
        // including for a null name, the result is 0.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM tag WHERE name = ? LIMIT 1", 1);
        if (name == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, name);
        }
        Cursor cursor = this.database.query(roomQuery);
        try {
            int id = 0;
            if (cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
            return id;
        } finally {
            cursor.close();
            roomQuery.release();
        }
    }

    @Override
    public String getNameById(int id) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT name FROM tag WHERE id = ?", 1);
        // No row gives null, and so does a row whose name is NULL.
        roomQuery.bindLong(1, id);
        Cursor cursor = this.database.query(roomQuery);
        try {
            String name = null;
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            return name;
        } finally {
            cursor.close();
            roomQuery.release();
        }
    }
}
