/*
 * Applies a language to a context's resources and resets stored preferences while keeping the
 * token and language.
 */
package com.melrerel.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class Utils {
    /**
     * Changes the Resources configuration in place, using lang as passed with no checking.
     */
    public static void setLocale(String lang, Context context) {
        Locale locale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * The token and language must be read before clearSharedPref, because the clear removes them.
     * Afterwards Latlong_status is "0", and a token or language that was absent is written back as
     * the empty default instead of staying absent.
     */
    public static void manageSharePrefData(Context context) {

        String token = PreferenceConnector.readString(context, PreferenceConnector.TOKEN, "");
        String language = PreferenceConnector.readString(context, PreferenceConnector.LANGUAGE, "");

        PreferenceConnector.clearSharedPref(context);

        PreferenceConnector.writeString(context, PreferenceConnector.Latlong_status, "0");
        PreferenceConnector.writeString(context, PreferenceConnector.LANGUAGE, language);
        PreferenceConnector.writeString(context, PreferenceConnector.TOKEN, token);


    }
}
