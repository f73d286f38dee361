/*
 * Stores and reads typed values in one private SharedPreferences file through a single instance.
 * put picks the editor method from the value's class and commits with apply. get picks the getter
 * from the default's class, so a key must be read with a default of the type it was stored as.
 * Each call opens the file through the application context.
 */
package com.example.jk.makemoney.util.sputils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储，全部写在同一个文件里。
 * 传入的 Context 不论是 Application、Activity 还是适配器的，都经 getApplicationContext() 取同一个文件。
 */
public class SharedPreferenceUtil {

    private static final String FILE_NAME = "share_data";

    private static final SharedPreferenceUtil instance = new SharedPreferenceUtil();

    private SharedPreferenceUtil() {
    }

    public static SharedPreferenceUtil getInstance() {
        return instance;
    }

    private SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 按类型保存，取出时用同样的类型强转；value 为 null 时删除该键
     */
    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types, such as Float, are stored as toString text and need a String default to
            // read back.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * 返回值的类型由默认值的类型决定：String、Boolean、Integer、Long
     */
    public Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        // A default whose type differs from the stored value makes SharedPreferences throw
        // ClassCastException.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        }
        // A null or other-typed default is returned without reading the file.
        return defaultValue;
    }

    public void remove(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
