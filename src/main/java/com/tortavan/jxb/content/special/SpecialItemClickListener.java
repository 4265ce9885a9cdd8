/*
 * Opens ContentDetailActivity for a tapped topic and passes only EXTRA_ID, so the detail page
 * keeps its default EXTRA_FROM of 0 and looks the text up by id.
 */
package com.tortavan.jxb.content.special;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tortavan.jxb.content.ContentDetailActivity;
import com.tortavan.jxb.model.ContentTopic;

class SpecialItemClickListener implements AdapterView.OnItemClickListener {

    final ContentSpecialDetailActivity activity;

    SpecialItemClickListener(ContentSpecialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position includes the list header
        ContentTopic item = activity.items.get(position - 1);

        Intent intent = new Intent(activity, ContentDetailActivity.class);
        intent.putExtra("EXTRA_ID", item.topicId);
        activity.startActivity(intent);
    }

}
