package com.norrerix.baselib.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * json解析工具
 */

public class GsonUtils {
    private static Gson sGson = new Gson();

    private GsonUtils() {
    }

    public static Object parseJsonToBean(String json, Type type) {
        return sGson.fromJson(json, type);
    }

    /**
     * The type must be the full list type, for example List&lt;Bean&gt;.
     */
    public static Object parseJsonToList(String json, Type type) {
        return sGson.fromJson(json, type);
    }
}
