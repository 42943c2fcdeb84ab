// Stand-in for MPAndroidChart's PieChart: draws one slice per entry and reports the tapped slice.
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Unlike MPAndroidChart, this draws only the slices, the hole and the value and label texts: there
 * is no legend, description, center text or tapped-slice highlight. Dragging never rotates the
 * pie, so the friction, center-text and rotation switches are only stored.
 */
public class PieChart extends View {
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private OnChartValueSelectedListener listener;
    private boolean drawSliceText = true, drawHole = true, drawCenterText = true, rotationEnabled = true, usePercent, highlightPerTap = true;
    private float offLeft, offTop, offRight, offBottom, friction = 0.9f, centerTextSize = 12f, holeRadius = 50f, circleRadius = 55f, rotation = 270f, phase = 1f;
    private int holeColor = Color.WHITE, circleColor = Color.WHITE, circleAlpha = 100;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offLeft = left;
        offTop = top;
        offRight = right;
        offBottom = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        friction = coef;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        circleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        circleAlpha = alpha;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        circleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setRotationAngle(float angle) {
        rotation = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercent = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercent;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void animateY(int durationMillis, TimeInterpolator easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    // the square the pie fits in, inside the extra offsets (dp)
    private RectF circle() {
        float d = getResources().getDisplayMetrics().density;
        float w = getWidth() - (offLeft + offRight) * d, h = getHeight() - (offTop + offBottom) * d;
        float r = Math.min(w, h) / 2, cx = offLeft * d + w / 2, cy = offTop * d + h / 2;
        return new RectF(cx - r, cy - r, cx + r, cy + r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = set.getYValueSum();
        if (total <= 0) return;
        RectF c = circle();
        float r = c.width() / 2, start = rotation;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / total * 360f * phase;
            paint.setColor(set.getColor(i));
            canvas.drawArc(c, start, sweep, true, paint);
            start += sweep;
        }
        if (drawHole) {
            paint.setColor(circleColor);
            paint.setAlpha(circleAlpha);
            canvas.drawCircle(c.centerX(), c.centerY(), r * circleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(c.centerX(), c.centerY(), r * holeRadius / 100f, paint);
        }
        float d = getResources().getDisplayMetrics().density, textR = drawHole ? r * (1 + holeRadius / 100f) / 2 : r * 0.7f;
        PercentFormatter formatter = data.getValueFormatter();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(set.getValueTextSize() * d);
        start = rotation;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = e.getY() / total * 360f * phase;
            if (sweep > 0) {
                double mid = Math.toRadians(start + sweep / 2);
                float x = c.centerX() + textR * (float) Math.cos(mid), y = c.centerY() + textR * (float) Math.sin(mid);
                float v = usePercent ? e.getY() / total * 100f : e.getY();
                paint.setColor(Color.BLACK);
                canvas.drawText(formatter != null ? formatter.getFormattedValue(v) : String.valueOf(v), x, y, paint);
                if (drawSliceText && e.getLabel() != null) {
                    paint.setColor(Color.WHITE);
                    // This puts the label above the value, while the library draws it one line
                    // below.
                    canvas.drawText(e.getLabel(), x, y - paint.getTextSize() * 1.2f, paint);
                }
            }
            start += sweep;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTap || data == null) return super.onTouchEvent(event);
        // Any ACTION_UP counts as a tap here, even after a drag, whereas the library selects on a
        // single-tap gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) select(event.getX(), event.getY());
        return true;
    }

    // hit-test by angle: the slice whose arc holds the tapped angle, nothing when outside the pie
    private void select(float x, float y) {
        if (listener == null) return;
        RectF c = circle();
        float dx = x - c.centerX(), dy = y - c.centerY(), r = c.width() / 2;
        List<PieEntry> entries = data.getDataSet().getEntries();
        float total = data.getDataSet().getYValueSum();
        if (total > 0 && dx * dx + dy * dy <= r * r) {
            float angle = (((float) Math.toDegrees(Math.atan2(dy, dx)) - rotation) % 360f + 360f) % 360f, end = 0;
            for (int i = 0; i < entries.size(); i++) {
                end += entries.get(i).getY() / total * 360f;
                if (angle < end) {
                    listener.onValueSelected(entries.get(i), new Highlight(i, entries.get(i).getY(), 0));
                    return;
                }
            }
        }
        listener.onNothingSelected();
    }
}
