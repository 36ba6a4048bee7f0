package com.brarilio.agent.app.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for turning beans into JSON and back.
 */
public class GsonUtils {

    private static GsonUtils instance;

    private final Gson gson = new Gson();

    public static GsonUtils getDefault() {
        if (instance == null) {
            synchronized (GsonUtils.class) {
                instance = new GsonUtils();
            }
        }
        return instance;
    }

    public String gsonString(Object object) {
        return gson.toJson(object);
    }

    /**
     * Null or malformed JSON gives null.
     */
    public <T> T gsonToBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
