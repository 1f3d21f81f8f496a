/*
 * Lets Room store an Integer list column as text through Gson.
 */
package com.beltarex.beltarex.database.converter;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stores a list of ids as its JSON text.
 */
public class IntegerListConverter {

    @TypeConverter
    public static String fromList(List<Integer> list) {
        return new Gson().toJson(list);
    }

    @TypeConverter
    public static List<Integer> toList(String json) {
        // The TypeToken carries the element type that List erases; for example, "[3,7]" reads back
        // as [3, 7].
        return new Gson().fromJson(json, new TypeToken<List<Integer>>() {}.getType());
    }
}
