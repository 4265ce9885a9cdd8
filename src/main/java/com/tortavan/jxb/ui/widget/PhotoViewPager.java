/*
 * View pager whose paging can be switched off with setLocked. When the superclass throws an
 * IllegalArgumentException while intercepting a touch, the pager reports the touch as not
 * intercepted instead of letting the exception propagate.
 */
package com.tortavan.jxb.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class PhotoViewPager extends ViewPager {
    private boolean locked = false;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted;
        // While locked, touches are neither intercepted nor consumed, so the pager cannot be
        // swiped to another page.
        if (this.locked) {
            return false;
        }
        try {
            intercepted = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Treating the failed event as not intercepted lets it continue to the children.
            intercepted = false;
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.locked) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
