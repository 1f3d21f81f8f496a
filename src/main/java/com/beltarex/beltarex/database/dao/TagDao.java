/*
 * Contract for tag storage: bulk save, lookups, and a stream of all tag names.
 */
package com.beltarex.beltarex.database.dao;

import com.beltarex.beltarex.model.Tag;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Tag queries; the database hands out TagDaoImpl.
 */
public interface TagDao {
    void insertAll(List<Tag> tags);

    List<Tag> getAll();

    /**
     * A Flowable lets a caller receive the name list reactively.
     */
    Flowable<List<String>> getAllNames();

    Tag findByLink(String link);

    int getIdByName(String name);

    String getNameById(int id);
}
