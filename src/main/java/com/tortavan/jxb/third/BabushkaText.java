package com.tortavan.jxb.third;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for prices; PriceFormatter writes its text.
 */
public class BabushkaText extends TextView {

    public BabushkaText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
