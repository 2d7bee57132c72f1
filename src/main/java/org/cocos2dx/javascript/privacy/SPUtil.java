/*
 * Keeps single values in the private preferences file share_data, and a key must be read with a
 * default of the type it was stored as.
 */
package org.cocos2dx.javascript.privacy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具：存储的类型跟随值（读取时跟随默认值）的类型。
 */
public class SPUtil {
    private static final String FILE_NAME = "share_data";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Integers and all other values are stored as strings, and null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes in the background, yet a following get already sees the value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Any other default is cast to String, so an Integer default throws ClassCastException,
        // while null is allowed.
        return sp.getString(key, (String) defaultValue);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
