/*
 * Stores key-value settings in SharedPreferences, using two separate files. Instance methods of
 * the lazily created singleton use the "LansaTor_SharedPreferences" file. Missing keys read as "",
 * false or 0, and writes use apply, except clear, which commits. The static saveState and getState
 * use the "ad_xml" file of the given context. They store Boolean, Integer, String and Long
 * natively and any other object as Gson JSON, and they write with commit.
 */
package com.lansator.dfsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lansator.dfsdk.LansaTor;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 存取sp的工具
 *
 */
public class SpUtil {
    private static SpUtil sInstance;

    /**
     * File read and written only by saveState and getState, separate from the singleton's file.
     */
    private static final String XML_NAME = "ad_xml";

    private SharedPreferences mSharedPreferences;

    private SpUtil() {
        mSharedPreferences = LansaTor.get().getContext().getSharedPreferences("LansaTor_SharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * The first call needs LansaTor to already hold a context, because the constructor reads it.
     */
    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    public void setStringValue(String key, String value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getStringValue(String key) {
        return mSharedPreferences.getString(key, "");
    }

    /**
     * Pairs with an empty key or empty value are skipped, so this cannot store "" under any key.
     * All kept pairs go out in one apply.
     */
    public void setMultiStringValue(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                editor.putString(key, value);
            }
        }
        editor.apply();
    }

    /**
     * Null or no keys give null. Otherwise there is one entry per key, in the same order, with ""
     * for empty keys and missing values.
     */
    public String[] getMultiStringValue(String... keys) {
        if (keys == null || keys.length == 0) {
            return null;
        }
        int length = keys.length;
        String[] result = new String[length];
        for (int i = 0; i < length; i++) {
            if (!TextUtils.isEmpty(keys[i])) {
                result[i] = mSharedPreferences.getString(keys[i], "");
            } else {
                result[i] = "";
            }
        }
        return result;
    }

    public void setBooleanValue(String key, boolean value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBooleanValue(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    /**
     * Only pairs with empty keys are skipped; all the rest are written in one apply.
     */
    public void setMultiBooleanValue(Map<String, Boolean> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            String key = entry.getKey();
            Boolean value = entry.getValue();
            if (!TextUtils.isEmpty(key)) {
                editor.putBoolean(key, value);
            }
        }
        editor.apply();
    }

    public void setLongValue(String key, long value) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * A missing key reads as 0, boxed as a Long.
     */
    public Long getLongValue(String key) {
        return mSharedPreferences.getLong(key, 0);
    }

    /**
     * Same shape as getMultiStringValue: false for empty keys and missing values, null when no
     * keys are given.
     */
    public boolean[] getMultiBooleanValue(String[] keys) {
        if (keys == null || keys.length == 0) {
            return null;
        }
        int length = keys.length;
        boolean[] result = new boolean[length];
        for (int i = 0; i < length; i++) {
            if (!TextUtils.isEmpty(keys[i])) {
                result[i] = mSharedPreferences.getBoolean(keys[i], false);
            } else {
                result[i] = false;
            }
        }
        return result;
    }

    /**
     * All removals go in one apply; removing a key that is absent changes nothing.
     */
    public void removeValue(String... keys) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }


    /**
     * 保存持久化数据
     *
     * @param context 上下文
     * @param key     key值
     * @param obj     保存的对象
     */
    public static void saveState(Context context, String key, Object obj) {
        // A null context does nothing, and a null obj removes the key. Types are tested in the
        // order Boolean, Integer, String, Long, so anything else, such as a Double or a model
        // object, is saved as JSON text.
        if (context == null) return;
        SharedPreferences sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        if (obj == null) {
            edit.remove(key);
        } else if (obj instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Integer) {
            edit.putInt(key, ((Integer) obj).intValue());
        } else if (obj instanceof String) {
            edit.putString(key, (String) obj);
        } else if (obj instanceof Long) {
            edit.putLong(key, ((Long) obj).longValue());
        } else {
            String json = new Gson().toJson(obj);
            edit.putString(key, json);
        }
        edit.commit();//为了立即写入
    }

    /**
     * 获取持久化数据
     *
     * @param context 上下文
     * @param clazz   class类型
     * @param key     key值
     */
    public static <T> T getState(Context context, Class<T> clazz, String key) {
        // Picks the reader by the class's simple name, so clazz must match the way the value was
        // saved. Defaults are false, -1, "" and -1L. For any other type, a missing or empty string
        // gives null; otherwise Gson parses it into clazz. Example: getState(ctx, Integer.class,
        // "n") with nothing saved returns -1.
        if (context == null) return null;
        SharedPreferences sp = context.getSharedPreferences(XML_NAME, Context.MODE_PRIVATE);
        Object obj = null;
        if (clazz.getSimpleName().equals(Boolean.class.getSimpleName())) {
            obj = sp.getBoolean(key, false);
        } else if (clazz.getSimpleName().equals(Integer.class.getSimpleName())) {
            obj = sp.getInt(key, -1);
        } else if (clazz.getSimpleName().equals(String.class.getSimpleName())) {
            obj = sp.getString(key, "");
        } else if (clazz.getSimpleName().equals(Long.class.getSimpleName())) {
            obj = sp.getLong(key, -1);
        } else if (clazz.getSimpleName().equals(Boolean.class.getSimpleName())) {
            obj = sp.getBoolean(key, false);
        } else {
            //是json对象
            String json = sp.getString(key, "");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            obj = new Gson().fromJson(json, clazz);
        }
        return (T) obj;
    }

    /**
     * Empties only the singleton's file, not "ad_xml", and writes it synchronously with commit.
     */
    public void clear() {
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.clear();
        edit.commit();
    }

}
