// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.data;

/** One bar: a value at an x index. */
public class BarEntry {

    private final float val;
    private final int xIndex;

    public BarEntry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
