/*
 * Lays its children out in one vertical column and, before the children draw, paints a connecting
 * line and one dot per visible child in the left padding, so the rows draw over the line. init
 * works out the geometry in pixels once, at construction. dispatchDraw reads each child's top
 * after layout, so the dots follow the rows whatever their heights.
 */
package com.gardevik.tms.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical timeline: rows added with addView are stacked top to bottom, and a line with one dot
 * per row is drawn in the left margin. The first row's dot is highlighted.
 */
public class DFLineLayout extends LinearLayout {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint firstDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These pixel values are computed once in init from dp, so a density change after construction
     * does not reach them.
     */
    private int lineX;
    private int dotTop;
    private int dotRadius;

    public DFLineLayout(Context context) {
        super(context);
        init();
    }

    public DFLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DFLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Truncates toward zero, so dp(5) at a density of 2.75 gives 13, not 13.75.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init() {
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        lineX = dp(16);
        dotTop = dp(14);
        dotRadius = dp(5);
        // room for the line and dots left of the rows
        if (getPaddingLeft() < dp(32)) {
            // Padding of at least 32dp set from XML is kept, because super applies attrs before
            // init runs. Smaller padding is raised, so the dots, which span 11 to 21dp around the
            // 16dp line, stay clear of the rows.
            setPadding(dp(32), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(dp(1));
        dotPaint.setColor(Color.parseColor("#BBBBBB"));
        firstDotPaint.setColor(Color.parseColor("#3F88F7"));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The first pass finds the y of the first and last visible rows. GONE rows get neither dot
        // nor line, but INVISIBLE rows still get both.
        int count = 0;
        int firstY = 0;
        int lastY = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int y = child.getTop() + dotTop;
            if (count == 0) {
                firstY = y;
            }
            lastY = y;
            count++;
        }
        // A single visible row would give a zero-length line, so then only its dot is drawn.
        if (count > 1) {
            canvas.drawLine(lineX, firstY, lineX, lastY, linePaint);
        }
        // The highlight goes to the first visible row, which need not be child 0.
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            canvas.drawCircle(lineX, child.getTop() + dotTop, dotRadius, first ? firstDotPaint : dotPaint);
            first = false;
        }
        // Children draw last, so any row that reaches into the padding paints over the line and
        // dots.
        super.dispatchDraw(canvas);
    }
}
