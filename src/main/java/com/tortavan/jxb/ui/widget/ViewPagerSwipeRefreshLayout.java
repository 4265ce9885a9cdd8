/*
 * Swipe-refresh layout that honors a child's request to stop intercepting for the rest of the
 * current gesture. requestDisallowInterceptTouchEvent records the request in disallowed, and
 * onInterceptTouchEvent returns false while it is set, so a child that asked, such as a pager,
 * keeps the gesture instead of starting a refresh.
 */
package com.tortavan.jxb.ui.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerSwipeRefreshLayout extends SwipeRefreshLayout {
    private boolean disallowed;

    public ViewPagerSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ViewPagerSwipeRefreshLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // android.support.v4.widget.SwipeRefreshLayout
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        int action = MotionEventCompat.getActionMasked(motionEvent);
        // The flag is cleared at gesture end so the next gesture starts intercepting again.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Cleared before the check, so the final UP or CANCEL event of the gesture also
            // reaches the superclass.
            this.disallowed = false;
        }
        if (this.disallowed) {
            return false;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override // android.support.v4.widget.SwipeRefreshLayout, android.view.ViewGroup
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowed = disallowIntercept;
        // Also forwarded to the superclass so that its own handling of the request still runs.
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
