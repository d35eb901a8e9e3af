/*
 * Adds one view per adapter item, with no recycling, measures each at its natural width and places
 * them in one row shifted left by offset. Scrolling never lays the children out again:
 * scrollContentTo moves the existing children by the change in offset. Drags from the
 * GestureDetector feed it, and so does the Scroller through computeScroll during a fling.
 * maxOffset depends on contentWidth from the last onMeasure, so clamping is only right after a
 * measure.
 */
package com.gardevik.tms.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Horizontal list: shows every view of its adapter side by side, scrolls them sideways by drag or
 * fling, and reports a tap on a view to the OnItemClickListener with that view's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the content is scrolled left; clampOffset keeps it between 0 and maxOffset().
     */
    private int offset;
    private int contentWidth;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Swapping adapters moves the observer to the new adapter and scrolls back to the start.
     */
    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        offset = 0;
        populate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * getView always gets a null convertView, so each rebuild creates every item's view anew;
     * children without layout params get wrap-content width and match-parent height.
     * addViewInLayout avoids a layout request per child, and a single requestLayout follows.
     */
    private void populate() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children may be as tall as the height the parent offers minus padding, or any height
        // when the parent sets no limit.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // Only a positive fixed width is enforced, so MATCH_PARENT and WRAP_CONTENT both
            // measure at the child's natural width; likewise a MATCH_PARENT height gets at most,
            // not exactly, the available height.
            int childWidthSpec = params != null && params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = params != null && params.height > 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY) : childHeightSpec;
            child.measure(childWidthSpec, heightSpec);
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        contentWidth = width;
        // Example: children 120, 80 and 200 wide with 10 px side padding ask for 420. Under an
        // exact or at-most width of 300 the view is 300 wide, and maxOffset() is 400 - (300 - 20)
        // = 120.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Clamped here because a new size or a smaller data set can leave offset beyond the new
        // maximum.
        clampOffset();
        int left = getPaddingLeft() - offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(left, getPaddingTop(), left + w, getPaddingTop() + child.getMeasuredHeight());
            left += w;
        }
    }

    private int maxOffset() {
        return Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private void clampOffset() {
        offset = Math.max(0, Math.min(offset, maxOffset()));
    }

    /**
     * Children are shifted instead of laid out again: with offset 50 and a request for 80, each
     * child moves 30 px left. The shift uses the clamped offset, so a request past either end
     * moves them only up to that edge.
     */
    private void scrollContentTo(int newOffset) {
        int old = offset;
        offset = newOffset;
        clampOffset();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(old - offset);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While a fling runs, the scroller's current x becomes the offset and postInvalidate asks
        // for the next frame.
        if (scroller.computeScrollOffset()) {
            scrollContentTo(scroller.getCurrX());
            postInvalidate();
        }
    }

    /**
     * Because this always intercepts, child views never receive touches themselves, so their own
     * click listeners and pressed states go unused; taps reach the app only through
     * performItemClick.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // every touch goes to this view's gesture detector
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_UP;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops any running fling; returning true on down is what keeps the rest of
            // the gesture coming to this view.
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once dragging starts, a scrolling parent may no longer take the gesture, even for a
            // mostly vertical drag.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
            scrollContentTo(offset + (int) distanceX);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Velocity is negated because a leftward fling has a negative velocityX but must raise
            // offset. The scroller is bounded to 0..maxOffset(), and invalidate starts the
            // computeScroll loop.
            scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The child index equals the adapter position because populate adds every item in
            // order; the hit test uses each child's current left and right after scrolling.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // the column under the finger counts, whatever the child's height
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                    int position = i;
                    long id = adapter != null ? adapter.getItemId(position) : position;
                    performItemClick(child, position, id);
                    return true;
                }
            }
            return false;
        }
    }
}
