/*
 * Static helpers over one private SharedPreferences file named by PREF_NAME, with the constants
 * serving as its keys. Writes and clears use commit, so they finish on disk before the call
 * returns.
 */
package com.melrerel.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceConnector {

    public static final String PREF_NAME = "DOCTOR";
    public static final int MODE = Context.MODE_PRIVATE;
    public static final String IS_REGISTER = "is_register";
    public static final String LANGUAGE = "language";
    public static final String Is_Varify = "Is_Varify";
    public static final String Api_key = "Api_key";
    public static final String Latlong_status = "Latlong_status";
    public static final String Varify_status = "Varify_status";
    public static final String TOKEN = "token";
    public static final String COMPLETE_PROFILE = "COMPLETE_PROFILE";
    public static final String HASH_KEY = "hashkey";
    public static final String SUB_TYPE_NAME = "SUB_TYPE_NAME";
    public static final String UR_MOBILE_NUMBER = "UR_MOBILE_NUMBER";
    public static final String VEHICLE_NUMBER = "VEHICLE_NUMBER";
    public static final String TYPE_NAME = "TYPE_NAME";
    public static final String UR_FIRST_NAME = "UR_FIRST_NAME";
    public static final String UR_ID = "user_id";

    /**
     * Returns the key, not commit's result, so callers cannot tell whether the write was saved.
     */
    public static String writeString(Context context, String key, String value) {
        getEditor(context).putString(key, value).commit();
        return key;
    }

    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE);
    }

    /**
     * Removes every key in the file, token and language included, and returns commit's success
     * flag.
     */
    public static boolean clearSharedPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE).edit().clear().commit();
    }

    /**
     * Each call returns a new editor, and changes take effect only when that same editor is
     * committed or applied.
     */
    public static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }
}
