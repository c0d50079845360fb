// Stand-in for MPAndroidChart v2 (com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/** Draws one bar per entry in its x slot, x labels under the bars and the data set's label as a legend. */
public class BarChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private float phaseY = 1f;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /** Grows the bars from zero to full height over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, whereas MPAndroidChart shows a no-data message.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        BarDataSet set = data.getDataSet();
        List<BarEntry> entries = set.getEntries();
        List<Integer> colors = set.getColors();
        List<String> xVals = data.getXVals();

        int slots = xVals == null ? 0 : xVals.size();
        float max = 0f;
        for (BarEntry e : entries) {
            slots = Math.max(slots, e.getXIndex() + 1);
            max = Math.max(max, e.getVal());
        }
        if (slots == 0) {
            return;
        }
        float line = paint.getFontSpacing();
        float left = getPaddingLeft();
        float top = getPaddingTop() + line;
        float bottom = getHeight() - getPaddingBottom() - 2 * line;
        float slot = (getWidth() - getPaddingRight() - left) / slots;

        paint.setTextAlign(Paint.Align.CENTER);
        // Only bars, x labels and a legend are drawn here, with no axes, grid lines, value labels
        // or description, all of which MPAndroidChart draws by default.
        for (int i = 0; i < entries.size(); i++) {
            BarEntry e = entries.get(i);
            float x = left + slot * e.getXIndex();
            // Negative values get zero height here, whereas MPAndroidChart draws them below the
            // zero line.
            float h = max > 0 ? Math.max(0f, e.getVal()) / max * (bottom - top) * phaseY : 0f;
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawRect(x + slot * 0.15f, bottom - h, x + slot * 0.85f, bottom, paint);
        }
        paint.setColor(Color.DKGRAY);
        for (int i = 0; xVals != null && i < xVals.size(); i++) {
            canvas.drawText(xVals.get(i), left + slot * (i + 0.5f), bottom + line, paint);
        }

        if (set.getLabel() != null) {
            float y = getHeight() - getPaddingBottom() - paint.descent();
            float box = paint.getTextSize() * 0.8f;
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(0));
            canvas.drawRect(left, y - box, left + box, y, paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(set.getLabel(), left + box * 1.5f, y, paint);
        }
    }
}
