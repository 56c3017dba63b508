/*
 * Wraps one private SharedPreferences file with typed getters and setters. Getters read with fixed
 * defaults, and each setter writes one key with apply, which updates memory at once and writes to
 * disk in the background.
 */
package com.jalvobex.views.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the application's own SharedPreferences file. initializeInstance must run once
 * with any context before getInstance; later calls keep the first instance. A missing key reads
 * as null, false or 0.
 */
public class PreferencesManager {

    private static final String PREFERENCES_NAME = "jalvobex_preferences";

    private static PreferencesManager sInstance;

    private final SharedPreferences mPreferences;

    private PreferencesManager(Context context) {
        // Keeping the application context means the process-wide singleton holds no reference to
        // an Activity.
        mPreferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads initializing at the same time still create a single instance.
     * Any later call, even with another context, is ignored.
     */
    public static synchronized void initializeInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesManager(context);
        }
    }

    public static synchronized PreferencesManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException(PreferencesManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) first");
        }
        return sInstance;
    }

    /**
     * The only way to tell a stored false, 0 or null from a missing key, since the getters return
     * the same default for both.
     */
    public boolean containsKey(String key) {
        return mPreferences.contains(key);
    }

    public String getStringValue(String key) {
        return mPreferences.getString(key, null);
    }

    public void setStringValue(String key, String value) {
        // Every setter opens its own editor and applies it, so several writes are not grouped into
        // one atomic change.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getIntValue(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void setIntValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public long getLongValue(String key) {
        return mPreferences.getLong(key, 0L);
    }

    public void setLongValue(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }
}
