/*
 * Login name field that suggests stored names and, like DeletableEdit, shows a clear icon while it
 * has text and empties itself on a tap of that icon. init reads the icon choice from the Crossed
 * styleable, attaches a LoginEditTextWatcher to toggle the icon, and fills the adapter with names
 * from UserAccount.getReloginNames. setDisableAuto switches suggestion filtering on or off.
 */
package com.tortavan.jxb.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.tortavan.jxb.R;
import com.tortavan.jxb.model.UserAccount;

public class LoginAutoCompleteEdit extends AutoCompleteTextView {
    /**
     * While true, performFiltering skips the superclass, so typing brings up no suggestion list.
     */
    private boolean autoCompleteDisabled = false;
    private Drawable clearIcon;

    public LoginAutoCompleteEdit(Context context) {
        super(context);
        init(context, null);
    }

    public LoginAutoCompleteEdit(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public LoginAutoCompleteEdit(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.Crossed, 0, 0);
        boolean whiteIcon;
        try {
            whiteIcon = array.getBoolean(R.styleable.Crossed_crossedWhite, false);
        } finally {
            array.recycle();
        }
        int iconRes = whiteIcon ? R.drawable.ic_delete_white : R.drawable.ic_delete_gray;
        this.clearIcon = getResources().getDrawable(iconRes);
        this.clearIcon.setBounds(0, 0, this.clearIcon.getIntrinsicWidth(), this.clearIcon.getIntrinsicHeight());
        addTextChangedListener(new LoginEditTextWatcher(this));
        // Names are read once here; names stored later are not added to this adapter.
        String[] reloginNames = UserAccount.getReloginNames(context);
        setAdapter(new LoginAutoCompleteAdapter(this, context, R.layout.login_auto_complete_item, reloginNames));
        // A threshold of 1 lets suggestions appear after the first typed character.
        setThreshold(1);
    }

    final void setClearIconVisible(boolean visible) {
        if (visible) {
            setDrawableRight(this.clearIcon);
        } else {
            setDrawableRight(null);
        }
    }

    private void setDrawableRight(Drawable right) {
        setCompoundDrawables(null, null, right, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clear the text when the touch is released on the right-hand icon
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between the total right padding and the plain right padding.
            boolean touchable = event.getX() > ((float) (getWidth() - getTotalPaddingRight())) && event.getX() < ((float) (getWidth() - getPaddingRight()));
            if (touchable) {
                setText("");
            }
        }
        // The event always continues to AutoCompleteTextView, so normal touch handling runs after
        // a clear.
        return super.onTouchEvent(event);
    }

    @Override
    protected void performFiltering(CharSequence charSequence, int keyCode) {
        if (!this.autoCompleteDisabled) {
            // Text and keyCode are forwarded unchanged when filtering is enabled.
            super.performFiltering(charSequence, keyCode);
        }
    }

    /**
     * Takes effect on the next filtering pass; passing false restores normal suggestions.
     */
    public void setDisableAuto(boolean disable) {
        this.autoCompleteDisabled = disable;
    }
}
