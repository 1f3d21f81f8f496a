/*
 * Tag record, read from the API by Gson and stored by Room keyed on id.
 */
package com.beltarex.beltarex.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A post tag, fields "id,count,link,name". TagDaoImpl's SQL names these columns; getIdByName reads id
 * as the first one.
 */
@Entity
public class Tag {

    /**
     * Renaming or reordering these fields changes the columns that TagDaoImpl's SQL and its
     * id-first read depend on.
     */
    @PrimaryKey
    private int id;
    private int count;
    private String link;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
