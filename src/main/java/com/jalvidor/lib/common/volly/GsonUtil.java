/*
 * Parses JSON with one shared Gson instance and returns null on parse errors instead of throwing.
 */
package com.jalvidor.lib.common.volly;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GsonUtil {

    private static final Gson gson = new Gson();

    /** 解析失败时返回 null */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** 解析 JSON 数组；不是数组或解析失败时返回 null */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> fromJson2List(String json, Class<T> clazz) {
        try {
            // getParameterized builds the type ArrayList<clazz>, so elements come back as clazz
            // objects. For example, a two-object array parsed with UserEn.class gives a list of
            // two UserEn.
            return (ArrayList<T>) gson.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
