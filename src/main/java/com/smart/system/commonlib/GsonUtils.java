/*
 * Wraps one shared Gson instance for turning JSON into objects and back. fromJson and toJson let
 * Gson's exceptions reach the caller, while the two fromJsonSafely overloads turn null, empty or
 * unparsable input into null, the Class overload handing its work to the Type one.
 */
package com.smart.system.commonlib;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.smart.system.commonlib.util.LogUtil;

import java.lang.reflect.Type;

/**
 * One Gson for commonlib; it reads and writes only the fields marked with @Expose.
 */
public class GsonUtils {

    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null for null, empty or malformed input.
     */
    @Nullable
    public static <T> T fromJsonSafely(String json, Class<T> clazz) {
        // The cast picks the Type overload; without it the call would resolve to this same method
        // and recurse.
        return fromJsonSafely(json, (Type) clazz);
    }

    @Nullable
    public static <T> T fromJsonSafely(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            LogUtil.d("GsonUtils", "fromJsonSafely error:" + e);
        }
        return null;
    }
}
