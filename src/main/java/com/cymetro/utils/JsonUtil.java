/*
 * Two Gson-based readers: one takes a single top-level value out of a JSON object as text, the
 * other maps JSON onto a class. Both turn any parse failure into null instead of throwing.
 */
package com.cymetro.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * JSON helpers over Gson (default naming: field name == JSON key).
 */
public class JsonUtil {

    /**
     * One shared instance; Gson is thread-safe, so concurrent calls can use it.
     */
    private static final Gson GSON = new Gson();

    /**
     * The text of a top-level field: a string as it is, a number as its digits, a boolean as
     * "true"/"false", an object or array as its JSON text. Null when the JSON is missing or bad,
     * or the key is missing or null.
     */
    public static String getFieldValue(String json, String key) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement root = JsonParser.parseString(json);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonElement value = root.getAsJsonObject().get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            // For {"code":200,"data":{"id":1}}, key "code" gives "200" and key "data" gives
            // {"id":1}.
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Gson parse; null on missing or bad input.
     */
    public static <T> T parseJsonToBean(String json, Class<T> cls) {
        try {
            // Gson returns null for null or empty text; malformed text throws JsonSyntaxException,
            // which is caught below.
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
