/*
 * Lazily built singleton over the app's default SharedPreferences, which stores and reads int and
 * boolean values by key, plus helpers that read the screen's display metrics. It keeps no state
 * beyond the instance, so every call goes straight to the Context passed in.
 */
package com.jalsalin.ws.Ultils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

/**
 * Preferences and screen helpers shared by the screens and SessionData.
 */
public class Utils {

    private static Utils instance;

    private Utils() {
    }

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    private SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveToPreferences(Context context, String key, int value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the value.
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public void saveToPreferences(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns -1 where nothing is stored under the key.
     */
    public int readFromPreferencesInt(Context context, String key) {
        return getPreferences(context).getInt(key, -1);
    }

    public boolean readFromPreferencesBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline: 8 dp at 320 dpi gives 8 * 320 / 160 = 16
        // px.
        return dp * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
