// Stand-in for the MPAndroidChart library, which no registry here serves: a line chart view.
// Draws the data set as a polyline over its x labels, with the legend label below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** No animation here: the data is drawn at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /**
     * The next three setters do nothing here, unlike MPAndroidChart, where they turn pinch zoom,
     * touch gestures and the grid background on or off.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /**
     * onDraw never reads the right axis, and no y labels are drawn. MPAndroidChart draws both
     * axes.
     */
    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSet() == null) {
            return;
        }
        LineDataSet set = data.getDataSet();
        List<String> xVals = data.getXVals();
        List<Entry> entries = set.getEntries();
        float line = textPaint.getTextSize() * 1.4f;
        float left = getPaddingLeft();
        float top = getPaddingTop() + line / 2;
        float bottom = getHeight() - getPaddingBottom() - 2 * line;
        float slot = (getWidth() - getPaddingRight() - left) / Math.max(1, xVals.size());

        float max = axisLeft.getAxisMaxValue();
        if (Float.isNaN(max)) {
            max = 0;
            for (Entry e : entries) {
                max = Math.max(max, e.getVal());
            }
        }
        if (max <= 0) {
            max = 1;
        }

        Path path = new Path();
        linePaint.setColor(set.getColor());
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float x = left + (e.getXIndex() + 0.5f) * slot;
            float y = bottom - e.getVal() / max * (bottom - top);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, linePaint.getStrokeWidth(), linePaint);
        }
        canvas.drawPath(path, linePaint);

        textPaint.setColor(xAxis.getTextColor());
        for (int i = 0; i < xVals.size(); i++) {
            canvas.drawText(xVals.get(i), left + (i + 0.5f) * slot, bottom + line, textPaint);
        }
        if (set.getLabel() != null) {
            textPaint.setColor(legend.getTextColor());
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(set.getLabel(), left, bottom + 2 * line, textPaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
    }
}
