package com.i.delta.attendanceapp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers for messages, stored preferences and dates.
 */
public class CommonUses {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the toast and cancels it after the given milliseconds.
     */
    public static void showToastwithDuration(int duration, String message, Context context) {
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, duration);
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Stores one value and applies it at once.
     */
    public static void insertsharedpreference(PreferenceHelper sharedpreference, String key, String value) {
        sharedpreference.initPref();
        sharedpreference.SaveStringPref(key, value);
        sharedpreference.ApplyPref();
    }

    public static String getCurrentTimestamp(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /**
     * Returns the date in the new pattern, or the text unchanged when it does not parse.
     */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        try {
            Date parsed = new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(toPattern, Locale.ENGLISH).format(parsed);
        } catch (Exception e) {
            return date;
        }
    }
}
