/*
 * Deep-copies a list by turning it into JSON with Gson and parsing it back as type. Only fields
 * Gson can serialise survive, and type must describe the whole list type.
 */
package com.quarotra.arrangeandroid.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class BeanCopyUtil {
    public static <T> List<T> deepCopyList(List<T> list, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(list), type);
    }
}
