/*
 * Room converter that saves a post's review object as one text column.
 */
package com.beltarex.beltarex.database.converter;

import android.arch.persistence.room.TypeConverter;

import com.beltarex.beltarex.model.Post;
import com.google.gson.Gson;

/**
 * Stores a post's review as its JSON text; a null review stays null.
 */
public class ReviewBeanConverter {

    @TypeConverter
    public static String fromReview(Post.ReviewBean review) {
        return review == null ? null : new Gson().toJson(review);
    }

    @TypeConverter
    public static Post.ReviewBean toReview(String json) {
        // Gson returns null for null text, so a post stored without a review reads back without
        // one.
        return new Gson().fromJson(json, Post.ReviewBean.class);
    }
}
