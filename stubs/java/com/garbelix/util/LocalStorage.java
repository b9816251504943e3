// Stand-in for the maker's SDK local store: one SharedPreferences file.
package com.garbelix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorage implements IPersistence {
    private final SharedPreferences prefs;

    public LocalStorage(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    @Override
    public String readString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean readBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void writeBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long readLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void writeLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
