// Stand-in for the MPAndroidChart library, which no registry here serves: what the x and y axes share.
package com.github.mikephil.charting.components;

public class AxisBase {
    /** This stand-in never draws grid lines. */
    public void setDrawGridLines(boolean enabled) {
    }
}
