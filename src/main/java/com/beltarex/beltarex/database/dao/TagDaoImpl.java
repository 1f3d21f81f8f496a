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

/**
 * Room DAO for the Tag table. Every plain read acquires a RoomSQLiteQuery and releases it in a
 * finally block after closing the cursor.
 */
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

            // Bind indexes 1 to 4 follow the column order in createQuery, so reorder both
            // together. A null link or name is stored as SQL NULL.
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
                // OR REPLACE means a row with an existing id is overwritten instead of raising a
                // conflict.
                return "INSERT OR REPLACE INTO `Tag`(`id`,`count`,`link`,`name`) VALUES (?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
                bindDeleteKey(supportSQLiteStatement, (Tag) obj);
            }

            // Deletion matches on id alone, so the other fields of the passed Tag are ignored.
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
    public void insertAll(List<Tag> list) {
        // All rows go in one transaction. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole batch.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<Tag> getAll() {
        List<Tag> list;
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM tag", 0);
        Cursor query = this.database.query(roomQuery);
        try {
            // Columns are looked up by name, and getColumnIndexOrThrow throws
            // IllegalArgumentException if one is missing from the result.
            int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("count");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("link");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("name");
            list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                Tag tag = new Tag();
                tag.setId(query.getInt(columnIndexOrThrow));
                tag.setCount(query.getInt(columnIndexOrThrow2));
                tag.setLink(query.getString(columnIndexOrThrow3));
                tag.setName(query.getString(columnIndexOrThrow4));
                list.add(tag);
            }
        } finally {
            query.close();
            roomQuery.release();
        }
        return list;
    }

    @Override
    public Flowable<List<String>> getAllNames() {
        // The query is acquired once and reused for every emission, because RxRoom re-runs call()
        // whenever the "tag" table changes. It is released only when the callable is finalized.
        final RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT name FROM tag", 0);
        return RxRoom.createFlowable(this.database, new String[]{"tag"}, new Callable<List<String>>() {
            @Override
            protected void finalize() {
                roomQuery.release();
            }

            @Override
            public List<String> call() {
                Cursor query = database.query(roomQuery);
                List<String> list;
                try {
                    list = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // Column 0 is name, the only selected column. Rows with a NULL name add
                        // null entries.
                        list.add(query.getString(0));
                    }
                } finally {
                    query.close();
                }
                return list;
            }
        });
    }

    @Override
    public Tag findByLink(String str) {
        Tag tag;
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM tag WHERE link = ?", 1);
        // Binding NULL makes the condition "link = NULL", which SQL never treats as true, so a
        // null argument always yields null.
        if (str == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, str);
        }
        Cursor query = this.database.query(roomQuery);
        try {
            int columnIndexOrThrow = query.getColumnIndexOrThrow("id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("count");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("link");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("name");
            // Only the first matching row is read, and the result is null when nothing matches.
            if (query.moveToFirst()) {
                tag = new Tag();
                tag.setId(query.getInt(columnIndexOrThrow));
                tag.setCount(query.getInt(columnIndexOrThrow2));
                tag.setLink(query.getString(columnIndexOrThrow3));
                tag.setName(query.getString(columnIndexOrThrow4));
            } else {
                tag = null;
            }
            return tag;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    @Override
    public int countByName(String str) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM tag WHERE name = ? LIMIT 1", 1);
        if (str == null) {
            roomQuery.bindNull(1);
        } else {
            roomQuery.bindString(1, str);
        }
        Cursor query = this.database.query(roomQuery);
        try {
            int i = 0;
            // Returns 0 when no row has this name.
            if (query.moveToFirst()) {
                i = query.getInt(0);
            }
            return i;
        } finally {
            query.close();
            roomQuery.release();
        }
    }

    @Override
    public String getNameById(int i) {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT name FROM tag WHERE id = ?", 1);
        roomQuery.bindLong(1, i);
        Cursor query = this.database.query(roomQuery);
        try {
            String str = null;
            // The result is null both when no row has this id and when that row's name is NULL.
            if (query.moveToFirst()) {
                str = query.getString(0);
            }
            return str;
        } finally {
            query.close();
            roomQuery.release();
        }
    }
}
