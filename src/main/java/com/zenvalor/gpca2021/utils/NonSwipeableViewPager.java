package com.zenvalor.gpca2021.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that the user cannot swipe: only code turns its pages, and
 * setScrollDurationFactor slows those turns down.
 */
public class NonSwipeableViewPager extends ViewPager {

    private ScrollerCustomDuration mScroller;

    public NonSwipeableViewPager(Context context) {
        super(context);
        postInitViewPager();
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /** Multiplies the duration of the page-turn animation, e.g. 8 makes it eight times as long. */
    public void setScrollDurationFactor(double scrollFactor) {
        if (mScroller != null) {
            mScroller.scrollFactor = scrollFactor;
        }
    }

    /** ViewPager keeps its Scroller in the private field mScroller: put ours in its place. */
    private void postInitViewPager() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            mScroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolator.get(null));
            scroller.set(this, mScroller);
        } catch (Exception e) {
            XPLog.d("NonSwipeableViewPager: scroller not replaced: " + e);
        }
    }

    private static class ScrollerCustomDuration extends Scroller {

        double scrollFactor = 1;

        ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
        }
    }
}
