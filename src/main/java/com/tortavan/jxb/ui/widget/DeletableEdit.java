/*
 * Text field that shows a clear icon at its right edge while it holds text, and empties itself
 * when a touch is released on that icon. init picks the gray or white icon from the Crossed
 * styleable and attaches a DeletableEditTextWatcher, which calls setClearIconVisible after every
 * edit. onTouchEvent checks whether the release point falls inside the icon's horizontal span.
 */
package com.tortavan.jxb.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.tortavan.jxb.R;

public class DeletableEdit extends EditText {
    private Drawable clearIcon;

    public DeletableEdit(Context context) {
        super(context);
        // With no attribute set, crossedWhite reads as false, so the gray icon is used.
        init(context, null);
    }

    public DeletableEdit(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public DeletableEdit(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        // crossedWhite picks the white icon when true, otherwise the gray one.
        TypedArray array = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.Crossed, 0, 0);
        boolean whiteIcon;
        try {
            whiteIcon = array.getBoolean(R.styleable.Crossed_crossedWhite, false);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading the attribute
            // throws.
            array.recycle();
        }
        int iconRes = whiteIcon ? R.drawable.ic_delete_white : R.drawable.ic_delete_gray;
        this.clearIcon = getResources().getDrawable(iconRes);
        // setCompoundDrawables draws a drawable only within the bounds already set on it, so the
        // bounds are fixed once here at the icon's intrinsic size.
        this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
        addTextChangedListener(new DeletableEditTextWatcher(this));
    }

    final void setClearIconVisible(boolean visible) {
        if (visible) {
            setDrawableRight(this.clearIcon);
        } else {
            setDrawableRight(null);
        }
    }

    private void setDrawableRight(Drawable right) {
        // Left, top and bottom are passed as null, so any other compound drawables on the field
        // are replaced as well.
        setCompoundDrawables(null, null, right, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clear the text when the touch is released on the right-hand icon
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between the total right padding, which includes the drawable, and the
            // plain right padding.
            boolean pastIconLeft = event.getX() > ((float) (getWidth() - getTotalPaddingRight()));
            // Example: with width 400, total right padding 60 and right padding 12, a release at x
            // between 340 and 388 (both exclusive) clears the text.
            boolean beforeIconRight = ((float) (getWidth() - getPaddingRight())) > event.getX();
            if (beforeIconRight && pastIconLeft) {
                // setText fires the watcher, which then hides the icon because the text is now
                // empty.
                setText("");
            }
        }
        // The event is always passed on to EditText, so cursor and focus handling still happen
        // after a clear.
        return super.onTouchEvent(event);
    }
}
