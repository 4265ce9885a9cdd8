/*
 * Opens the content special detail screen for a tapped item, passing the whole ContentSpecial from
 * the view's tag as EXTRA_DATA; this works because ContentSpecial is Serializable, and a view with
 * no tag is ignored.
 */
package com.tortavan.jxb.home;

import android.content.Intent;
import android.view.View;

import com.tortavan.jxb.content.special.ContentSpecialDetailActivity;
import com.tortavan.jxb.model.ContentSpecial;

class ContentSpecialClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    ContentSpecialClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ContentSpecial data = (ContentSpecial) view.getTag();
        if (data != null) {
            Intent intent = new Intent(fragment.getActivity(), ContentSpecialDetailActivity.class);
            intent.putExtra("EXTRA_DATA", data);
            fragment.startActivity(intent);
        }
    }

}
