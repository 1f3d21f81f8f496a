/*
 * One comment from the API, read by Gson and compared by a paging adapter through DIFF_CALLBACK.
 * It has no setters and is not stored in Room.
 */
package com.beltarex.beltarex.model;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A post comment, fields "id,author_name,date,plain_content,link".
 */
public class Comment {

    private long id;
    @SerializedName("author_name")
    private String authorName;
    private String date;
    /**
     * The plain_content key fills this field.
     */
    @SerializedName("plain_content")
    private String content;
    private String link;

    /**
     * The same id means the same row; contents count as unchanged only when the text also matches,
     * so an edited comment is redrawn.
     */
    public static final DiffUtil.ItemCallback<Comment> DIFF_CALLBACK = new DiffUtil.ItemCallback<Comment>() {
        @Override
        public boolean areItemsTheSame(Comment oldItem, Comment newItem) {
            return oldItem.id == newItem.id;
        }

        @Override
        public boolean areContentsTheSame(Comment oldItem, Comment newItem) {
            // TextUtils.equals treats two nulls as equal.
            return oldItem.id == newItem.id && TextUtils.equals(oldItem.content, newItem.content);
        }
    };

    public long getId() {
        return id;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
