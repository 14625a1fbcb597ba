// Stand-in for the maker's desk-push module helper (com.quatatec.deskpushpage.util.GsonUtils): a
// shared Gson; fromJsonObject gives null for text that is not JSON of that type.
package com.quatatec.deskpushpage.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonUtils {

    private static final GsonUtils INSTANCE = new GsonUtils();

    private final Gson gson = new Gson();

    public static GsonUtils init() {
        return INSTANCE;
    }

    public <T> T fromJsonObject(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
