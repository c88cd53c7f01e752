// Stand-in for the MPAndroidChart library, which no registry here serves: a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float axisMaxValue = Float.NaN;

    /** Unset (NaN) means the chart scales to the data maximum. */
    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    /** This stand-in never draws y labels. */
    public void setDrawLabels(boolean enabled) {
    }
}
