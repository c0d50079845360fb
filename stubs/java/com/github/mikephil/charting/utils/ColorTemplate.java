// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Ready-made colour sets for data sets. */
public final class ColorTemplate {

    /**
     * These shades differ from MPAndroidChart's own COLORFUL_COLORS.
     */
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 60, 60), Color.rgb(240, 150, 40), Color.rgb(240, 210, 60),
            Color.rgb(90, 180, 90), Color.rgb(60, 120, 200)
    };

    private ColorTemplate() {
    }
}
