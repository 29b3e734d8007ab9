package com.renbevan.talk.util;

import com.google.gson.Gson;

/**
 * JSON conversions (Gson); matching field names carry over from one type to another.
 */
public class JsonUtils {
    /**
     * Gson is thread-safe, so one shared instance serves every caller.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        // A null or empty json gives null rather than an object.
        return GSON.fromJson(json, classOfT);
    }
}
