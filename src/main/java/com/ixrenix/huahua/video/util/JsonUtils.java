/*
 * Wraps one shared Gson instance for parsing and serialising, and builds OkHttp JSON request
 * bodies from maps.
 */
package com.ixrenix.huahua.video.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Gson 的 JSON 读写，以及把参数表打包成 JSON 请求体。
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 不是合法 JSON 时返回 null。
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // JsonParseException covers malformed text; other exceptions still propagate.
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Logger.log(e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * 解析 JSON 数组，返回可修改的列表；空文本得到空列表。
     */
    public static <T> List<T> parseList(String json, Class<T[]> clazz) {
        // Unlike fromJson, malformed text here throws instead of returning null; copying into an
        // ArrayList makes the list mutable.
        T[] array = GSON.fromJson(json, clazz);
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }

    public static RequestBody toRequestBody(Map<String, ?> params) {
        // Serialises the map with the shared Gson and sends it as UTF-8 JSON.
        return RequestBody.create(JSON, toJson(params));
    }
}
