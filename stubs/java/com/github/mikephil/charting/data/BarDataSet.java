// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** A labelled series of bars and the colours they are drawn in (cycled). */
public class BarDataSet {

    private final List<BarEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public void setColors(int[] colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public List<Integer> getColors() {
        return colors;
    }
}
