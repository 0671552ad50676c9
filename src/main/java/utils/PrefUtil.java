/*
 * Typed getters and setters over the app's default SharedPreferences, opened from the given
 * Context on every call. Every setter and clear saves with apply, which updates the in-memory
 * store at once and writes to disk in the background. Methods are static synchronized, so all
 * calls take turns on the one class lock. Besides wiping the whole store, clear can remove only
 * the keys held in String fields that a given class declares, chosen by a field-name prefix minus
 * an exclusion list.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PrefUtil {
    /**
     * The default comes back only when the key is absent.
     */
    public synchronized static String getStringValue(Context context, String pref, String defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String value = preferences.getString(pref, defaultValue);
        return value;
    }

    public static synchronized void setStringValue(Context context, String pref, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(pref, value);
        editor.apply();
    }

    /**
     * As with SharedPreferences in general, reading a key stored under another type throws
     * ClassCastException and does not return the default.
     */
    public static synchronized int getIntValue(Context context, String pref, int defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        int value = preferences.getInt(pref, defaultValue);
        return value;
    }

    public static synchronized void setIntValue(Context context, String pref, int value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(pref, value);
        editor.apply();
    }

    public static synchronized void setLongValue(Context context, String pref, long value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(pref, value);
        editor.apply();
    }

    public static synchronized long getLongValue(Context context, String pref, long defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long value = preferences.getLong(pref, defaultValue);
        return value;
    }

    public static synchronized boolean getBooleanValue(Context context, String pref,
                                                       boolean defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean value = preferences.getBoolean(pref, defaultValue);
        return value;
    }

    public static synchronized void setBooleanValue(Context context, String pref,
                                                    boolean value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(pref, value);
        editor.apply();
    }

    /**
     * 清除SharedPreferences设置的数据
     */
    public static synchronized void clear(Context context) {
        // Wipes every key in the default store, including keys written by any other code that
        // shares it.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }

    public static synchronized void clear(Context context, Class klass, String prefPrefix) {
        // Passes an empty exclusion list, so every matching field is cleared.
        clear(context, klass, prefPrefix, new String[]{});
    }

    /**
     * 清除SharedPreferences指定前缀的数据
     *
     * @param klass       指定SharedPreferences存储的实体，提取变量方式自行选择（定义功能） static {Field}
     * @param prefPrefix  前缀
     * @param exceptPrefs 排除相应的key
     */
    public static synchronized void clear(Context context, Class klass, String prefPrefix, String[] exceptPrefs) {
        // getDeclaredFields covers only fields declared on klass itself, not inherited ones. A
        // field that cannot be read hits the IllegalAccessException catch below and is skipped.
        Field[] fields = klass.getDeclaredFields();
        if (fields == null || fields.length == 0) {
            return;
        }
        // exceptPrefs must not be null. Its entries are compared to field names, not to the stored
        // key strings.
        Set exceptPrefSet = new HashSet(Arrays.asList(exceptPrefs));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        for (Field f : fields) {
            String fieldName = f.getName();
            // With fields PREF_USER = "user_id" and PREF_TOKEN = "token", prefix "PREF_" and
            // exceptPrefs {"PREF_TOKEN"}, only the key "user_id" is removed. A field of any type
            // other than String is ignored.
            if (fieldName.startsWith(prefPrefix) && !exceptPrefSet.contains(fieldName)) {
                if (f.getType().equals(String.class)) {
                    try {
                        // For a static field Java ignores the object argument, so this reads the
                        // field's value, and that value is the key to remove.
                        String key = (String) f.get(context);
                        editor.remove(key);//直接移除方式
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // All removals are saved together in this one apply.
        editor.apply();
    }
}
