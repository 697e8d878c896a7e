/*
 * Wraps one shared Gson instance for two JSON tasks: checking that a string holds exactly one JSON
 * object or array, and turning a JSON array into a list by mapping each element to a given class.
 */
package cn.cu.cloud.anylink.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson 工具
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    /**
     * 空、空白、无法解析，或不是 JSON 对象/数组时返回 true
     */
    public static boolean isBadJson(String json) {
        if (json == null || json.trim().length() == 0) {
            return true;
        }
        try {
            JsonReader reader = new JsonReader(new StringReader(json));
            JsonElement element = gson.getAdapter(JsonElement.class).read(reader);
            // Text with more after the first value, as in "{} {}", is reported bad whether this
            // check or the reader's exception catches it.
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                return true;
            }
            // A lone primitive such as 5 or a quoted string parses but still counts as bad.
            return !(element.isJsonObject() || element.isJsonArray());
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * JSON 数组转为可修改的 ArrayList；不是数组（如 "null"）时返回空列表
     */
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        JsonElement element = gson.fromJson(json, JsonElement.class);
        if (element == null || !element.isJsonArray()) {
            return list;
        }
        for (JsonElement item : element.getAsJsonArray()) {
            // Each element is mapped on its own with the Class token, so every entry comes back as
            // a T.
            list.add(gson.fromJson(item, cls));
        }
        return list;
    }
}
