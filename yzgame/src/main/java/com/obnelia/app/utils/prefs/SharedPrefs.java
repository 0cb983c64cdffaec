/*
 * Wraps one app-private SharedPreferences file, named at construction and opened through
 * BaseApplication's instance. The typed getters fall back to an empty string, to zero or to the
 * given default. put and get choose the stored type from the runtime class of the value or of the
 * default. Writes go through apply, so they reach disk asynchronously but are visible to reads at
 * once. isShown and setShown store today's date as text to mark an event that happens once a day.
 */
package com.obnelia.app.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnelia.app.core.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>
 * SharedPreferences 封装
 * </p>
 * One named preferences file of the app.
 */
public class SharedPrefs {

    private final SharedPreferences sp;

    public SharedPrefs(String name) {
        sp = BaseApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * Stores a Boolean, Integer, Long, Float or String under its own type, anything else as text.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value goes to putString as null, which SharedPreferences treats the same as
            // removing the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Reads the value stored by put, of the default's type; the default when absent.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defValue) {
        // An absent key returns the default exactly as given, even when it is null.
        if (!sp.contains(key)) {
            return defValue;
        }
        Object value;
        if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else {
            // A null default, or one that is not a Boolean, Integer, Long or Float, reads the key
            // as a string, matching the text branch of put.
            value = sp.getString(key, (String) defValue);
        }
        return (T) value;
    }

    /**
     * True when setShown was called for the key today.
     */
    public boolean isShown(String key) {
        // A key that was set on an earlier day, or never set, reads as not shown.
        return today().equals(sp.getString(key, ""));
    }

    public void setShown(String key) {
        sp.edit().putString(key, today()).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    /**
     * Uses yyyy-MM-dd from the device clock in the default time zone, so the day turns at local
     * midnight.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
