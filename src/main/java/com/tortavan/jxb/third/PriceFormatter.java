/*
 * Formats the amount to two decimals with a yuan sign, adds an optional per-unit suffix, and
 * shrinks that suffix to 80% size with a span before setting the view's text; the three-argument
 * form passes a count of 1.
 */
package com.tortavan.jxb.third;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import java.util.Locale;

/**
 * Writes a price as "¥12.50/斤" (count 1) or "¥12.50/5斤", the unit part smaller.
 */
public class PriceFormatter {

    public static void setPrice(Context context, BabushkaText view, double price, String unit) {
        setPrice(context, view, price, 1, unit);
    }

    public static void setPrice(Context context, BabushkaText view, double price, int count, String unit) {
        String amount = String.format(Locale.US, "¥%.2f", price);
        // A null or empty unit gives no suffix. A count of 5 with unit 斤 gives "/5斤", and a count
        // of 1 gives "/斤".
        String per = unit == null || unit.isEmpty() ? "" : "/" + (count == 1 ? "" : String.valueOf(count)) + unit;
        SpannableString text = new SpannableString(amount + per);
        text.setSpan(new RelativeSizeSpan(0.8f), amount.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
    }
}
