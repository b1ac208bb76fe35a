/*
 * Converts objects to JSON strings and back through one shared Gson instance, which is
 * thread-safe, so the static calls need no locking.
 */
package com.norriria.common.json;

import com.google.gson.Gson;

public class JsonTranslation {
    private static final Gson GSON = new Gson();

    public static String object2JsonString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T jsonString2Object(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
