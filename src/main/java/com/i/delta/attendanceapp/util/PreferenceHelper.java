package com.i.delta.attendanceapp.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the SharedPreferences file of the given name; SaveStringPref writes into the
 * editor opened by initPref, and ApplyPref stores them.
 */
public class PreferenceHelper {
    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public PreferenceHelper(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void initPref() {
        editor = prefs.edit();
    }

    public String LoadStringPref(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void SaveStringPref(String key, String value) {
        editor.putString(key, value);
    }

    public void ApplyPref() {
        editor.apply();
    }

    public void clearAllPrefs() {
        prefs.edit().clear().apply();
    }
}
