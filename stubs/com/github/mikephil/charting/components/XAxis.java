// Stand-in for the MPAndroidChart library, which no registry here serves: the x axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class XAxis extends AxisBase {
    private int textColor = Color.BLACK;

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }
}
