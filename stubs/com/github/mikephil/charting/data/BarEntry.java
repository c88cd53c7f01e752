// Stand-in for the MPAndroidChart library, which no registry here serves: a bar point (usable as any Entry).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
