// Stand-in for the SpeedView library, which no registry here serves: a 0..100 gauge with a
// pointer at the value and "<value> <unit>" in the centre. speedTo sets the value at once.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class PointerSpeedometer extends View {
    private static final float MIN = 0;
    private static final float MAX = 100;
    private static final float START_ANGLE = 135;
    private static final float SWEEP = 270;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float speed;
    private String unit = "";

    public PointerSpeedometer(Context context) {
        this(context, null);
    }

    public PointerSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(10 * density);
        arcPaint.setColor(Color.parseColor("#FF4FC3F7"));
        pointerPaint.setStrokeWidth(4 * density);
        pointerPaint.setStrokeCap(Paint.Cap.ROUND);
        pointerPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void speedTo(float speed) {
        // The value is stored unclamped, so getSpeed and the centre text can go beyond 0..100
        // while the pointer stops at the arc's end. SpeedView itself keeps the speed within its
        // min and max.
        this.speed = speed;
        invalidate();
    }

    /** No animation here: the duration is ignored. */
    public void speedTo(float speed, long durationMs) {
        speedTo(speed);
    }

    public float getSpeed() {
        return speed;
    }

    public void setUnit(String unit) {
        this.unit = unit != null ? unit : "";
        invalidate();
    }

    public String getUnit() {
        return unit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2 - arcPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, START_ANGLE, SWEEP, false, arcPaint);

        float clamped = Math.max(MIN, Math.min(MAX, speed));
        double angle = Math.toRadians(START_ANGLE + SWEEP * (clamped - MIN) / (MAX - MIN));
        float tip = radius * 0.8f;
        canvas.drawLine(cx, cy, cx + (float) (tip * Math.cos(angle)),
                cy + (float) (tip * Math.sin(angle)), pointerPaint);

        String text = String.format(Locale.US, "%.1f %s", speed, unit).trim();
        canvas.drawText(text, cx, cy + radius * 0.5f, textPaint);
    }
}
