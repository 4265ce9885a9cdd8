package com.tortavan.jxb.common;

import android.view.View;
import android.widget.TextView;

import com.tortavan.jxb.R;

/**
 * The blank view of a list (layout common_blank_layout): hidden while the list has rows,
 * otherwise a spinner while loading, "no data", or "load failed" that retries on a tap.
 */
public class ListStateHelper {

    public static void reset(View blank) {
        blank.setVisibility(View.GONE);
    }

    public static void showLoading(View blank) {
        blank.setVisibility(View.VISIBLE);
        blank.setOnClickListener(null);
        blank.findViewById(R.id.blank_progress).setVisibility(View.VISIBLE);
        blank.findViewById(R.id.blank_text).setVisibility(View.GONE);
    }

    public static void update(int count, boolean ok, View blank, View.OnClickListener retry) {
        if (count > 0) {
            reset(blank);
            return;
        }
        blank.setVisibility(View.VISIBLE);
        blank.findViewById(R.id.blank_progress).setVisibility(View.GONE);
        TextView text = (TextView) blank.findViewById(R.id.blank_text);
        text.setVisibility(View.VISIBLE);
        text.setText(ok ? R.string.blank_no_data : R.string.blank_load_failed);
        blank.setOnClickListener(ok ? null : retry);
    }
}
