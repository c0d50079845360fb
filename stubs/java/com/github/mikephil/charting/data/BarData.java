// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/** The x labels and the one data set a bar chart shows. */
public class BarData {

    private final List<String> xVals;
    /**
     * One set only; MPAndroidChart's BarData can hold several.
     */
    private final BarDataSet dataSet;

    public BarData(List<String> xVals, BarDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public BarDataSet getDataSet() {
        return dataSet;
    }
}
