/* Stand-in for MPAndroidChart v3.0.x (not served by any registry), written from the app's calls:
 * draws the bars of its BarData left to right (x values bottom to top, labels at the left through the x axis
 * formatter, values at the bar ends through the data's formatter, value grid at the top, legend below);
 * a tap selects the bar nearest to it (onValueSelected), a tap on the same bar or beside the bars clears it. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class HorizontalBarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final float dp;
    private BarData data;
    private OnChartValueSelectedListener selectionListener;
    private boolean touchEnabled = true;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private int maxVisibleCount = 100;
    private String description;
    private float phaseY = 1f;
    private BarEntry highlighted;
    // value ranges of the last drawing
    private float xMin, xMax, yMin, yMax;

    public HorizontalBarChart(Context context) {
        super(context);
        dp = getResources().getDisplayMetrics().density;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** There is no zooming here. */
    public void setScaleXEnabled(boolean enabled) {
    }

    /** There is no zooming here. */
    public void setScaleYEnabled(boolean enabled) {
    }

    /** Values are drawn only while the chart has at most this many entries. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleCount = count;
    }

    /** The x range always leaves room for half a bar on each side. */
    public void setFitBars(boolean enabled) {
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Text drawn at the bottom right; null draws none. */
    public void setDescription(String text) {
        description = text;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (data != null) data.notifyDataChanged();
        invalidate();
    }

    private String format(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }

    private String axisLabel(AxisBase axis, float value) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value, axis) : format(value);
    }

    private String valueLabel(BarEntry e, int dataSetIndex) {
        return data.getValueFormatter() != null
                ? data.getValueFormatter().getFormattedValue(e.getY(), e, dataSetIndex, viewPortHandler) : format(e.getY());
    }

    private float xToPx(float x) {
        return content.bottom - (x - xMin) / (xMax - xMin) * content.height();
    }

    private float yToPx(float y) {
        return content.left + (y - yMin) / (yMax - yMin) * content.width();
    }

    /** Works out the value ranges and the content area left between labels and legend. */
    private void calcContent() {
        float half = data.getBarWidth() / 2;
        xMin = data.getXMin() - half;
        xMax = data.getXMax() + half;
        yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : Math.min(0f, data.getYMin());
        // Here the range ends exactly at the data maximum (at least yMin + 1), and no axis maximum
        // is read. The library adds top space (10% by default) and rounds the range to its label
        // steps.
        yMax = Math.max(data.getYMax(), yMin + 1f);
        paint.setTextSize(10 * dp);
        float textHeight = paint.getFontSpacing();
        float left = 5 * dp, right = 5 * dp, top = 5 * dp, bottom = 5 * dp;
        IBarDataSet first = data.getDataSetCount() > 0 ? data.getDataSetByIndex(0) : null;
        if (xAxis.isDrawLabelsEnabled() && first != null) {
            float w = 0;
            for (int i = 0; i < first.getEntryCount(); i++) {
                w = Math.max(w, paint.measureText(axisLabel(xAxis, first.getEntryForIndex(i).getX())));
            }
            left += w + 5 * dp;
        }
        if (axisLeft.isDrawLabelsEnabled()) top += textHeight;
        if (axisRight.isDrawLabelsEnabled()) bottom += textHeight;
        bottom += Math.max(textHeight, legend.getFormSize() * dp) + 5 * dp;
        if (drawValueAboveBar) {
            paint.setTextSize(data.getValueTextSize() * dp);
            float w = 0;
            for (int d = 0; d < data.getDataSetCount(); d++) {
                IBarDataSet set = data.getDataSetByIndex(d);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    w = Math.max(w, paint.measureText(valueLabel(set.getEntryForIndex(i), d)));
                }
            }
            right += w + 4 * dp;
        }
        content.set(left, top, getWidth() - right, getHeight() - bottom);
    }

    private int entryCount() {
        int count = 0;
        for (int d = 0; d < data.getDataSetCount(); d++) count += data.getDataSetByIndex(d).getEntryCount();
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || getWidth() == 0) return;
        calcContent();
        if (content.width() <= 0 || content.height() <= 0) return;
        paint.setTextSize(10 * dp);
        paint.setStrokeWidth(dp);
        // value steps: grid lines and labels of the left axis (top) and the right axis (bottom)
        int steps = axisLeft.getLabelCount();
        for (int k = 0; k <= steps; k++) {
            // Steps split the range evenly into getLabelCount parts, e.g. 0 to 50 with 5 gives 0,
            // 10, …, 50. The library picks rounded intervals instead.
            float value = yMin + (yMax - yMin) * k / steps;
            float px = yToPx(value);
            paint.setColor(0xFFDDDDDD);
            if (axisLeft.isDrawGridLinesEnabled()) canvas.drawLine(px, content.top, px, content.bottom, paint);
            paint.setColor(0xFF666666);
            paint.setTextAlign(Paint.Align.CENTER);
            if (axisLeft.isDrawLabelsEnabled()) canvas.drawText(axisLabel(axisLeft, value), px, content.top - 4 * dp, paint);
            if (axisRight.isDrawLabelsEnabled()) canvas.drawText(axisLabel(axisRight, value), px, content.bottom + paint.getFontSpacing(), paint);
        }
        // Here values show while the total entry count is at most the limit. The library needs the
        // count to be below the limit times the zoom scale.
        boolean drawValues = entryCount() <= maxVisibleCount;
        float halfBar = data.getBarWidth() / 2;
        for (int d = 0; d < data.getDataSetCount(); d++) {
            IBarDataSet set = data.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float barTop = xToPx(e.getX() + halfBar), barBottom = xToPx(e.getX() - halfBar);
                float centre = xToPx(e.getX());
                if (drawBarShadow) {
                    // The shadow colour is fixed here, whereas the library takes it from each data
                    // set's bar shadow colour.
                    paint.setColor(0xFFEEEEEE);
                    canvas.drawRect(content.left, barTop, content.right, barBottom, paint);
                }
                if (xAxis.isDrawGridLinesEnabled() && d == 0) {
                    paint.setColor(0xFFDDDDDD);
                    canvas.drawLine(content.left, centre, content.right, centre, paint);
                }
                float end = yToPx(yMin + (e.getY() - yMin) * phaseY);
                paint.setColor(set.getColor(i));
                canvas.drawRect(content.left, barTop, end, barBottom, paint);
                if (e == highlighted) {
                    paint.setColor(0x78000000);
                    canvas.drawRect(content.left, barTop, end, barBottom, paint);
                }
                paint.setColor(0xFF333333);
                if (drawValues) {
                    paint.setTextSize(data.getValueTextSize() * dp);
                    paint.setTextAlign(drawValueAboveBar ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    float x = drawValueAboveBar ? end + 4 * dp : end - 4 * dp;
                    canvas.drawText(valueLabel(e, d), x, centre + paint.getTextSize() / 3, paint);
                }
                if (xAxis.isDrawLabelsEnabled() && d == 0) {
                    paint.setTextSize(10 * dp);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(axisLabel(xAxis, e.getX()), content.left - 5 * dp, centre + paint.getTextSize() / 3, paint);
                }
            }
        }
        paint.setColor(0xFF666666);
        if (xAxis.isDrawAxisLineEnabled()) canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        if (axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(content.left, content.top, content.right, content.top, paint);
        if (axisRight.isDrawAxisLineEnabled()) canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        // legend below, description at the bottom right
        paint.setTextSize(10 * dp);
        paint.setTextAlign(Paint.Align.LEFT);
        float form = legend.getFormSize() * dp;
        float baseline = getHeight() - 5 * dp;
        float x = 5 * dp;
        for (int d = 0; d < data.getDataSetCount(); d++) {
            IBarDataSet set = data.getDataSetByIndex(d);
            paint.setColor(set.getColor(0));
            canvas.drawRect(x, baseline - form, x + form, baseline, paint);
            x += form + 3 * dp;
            paint.setColor(0xFF333333);
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, baseline, paint);
            x += paint.measureText(label) + legend.getXEntrySpace() * dp;
        }
        if (description != null) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - 5 * dp, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        // Only the finger lift is handled here, so there is no drag, fling or double-tap zoom as
        // in the library's touch listener.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            calcContent();
            BarEntry nearest = null;
            int nearestSet = -1;
            if (content.contains(event.getX(), event.getY())) {
                float x = xMin + (content.bottom - event.getY()) / content.height() * (xMax - xMin);
                for (int d = 0; d < data.getDataSetCount(); d++) {
                    IBarDataSet set = data.getDataSetByIndex(d);
                    for (int i = 0; i < set.getEntryCount(); i++) {
                        BarEntry e = set.getEntryForIndex(i);
                        if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) {
                            nearest = e;
                            nearestSet = d;
                        }
                    }
                }
            }
            if (nearest == null || nearest == highlighted) {
                highlighted = null;
                if (selectionListener != null) selectionListener.onNothingSelected();
            } else {
                highlighted = nearest;
                if (selectionListener != null)
                    selectionListener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY(), nearestSet));
            }
            invalidate();
        }
        return true;
    }
}
