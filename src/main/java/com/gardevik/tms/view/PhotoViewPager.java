/*
 * Wraps both of ViewPager's touch entry points, so an IllegalArgumentException is printed and the
 * event is reported as unhandled instead of propagating.
 */
package com.gardevik.tms.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable pictures: multi-touch on a zoomed child can make ViewPager's touch
 * handling throw IllegalArgumentException ("pointerIndex out of range"); such events are dropped.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false leaves the gesture with the child instead of the pager.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false reports the event as unconsumed; when that happens on ACTION_DOWN,
            // no later events of the gesture reach this method.
            return false;
        }
    }
}
