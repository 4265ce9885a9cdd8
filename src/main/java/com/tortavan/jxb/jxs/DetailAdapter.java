/*
 * Supplies the detail activity's content items as rows, each shown either as an image or as text
 * in one shared layout. It reads activity.detail on every call, so after JxsDetailActivity
 * replaces detail and calls notifyDataSetChanged the list rebuilds from the new items.
 */
package com.tortavan.jxb.jxs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.ContentItem;
import com.tortavan.jxb.util.AppUtils;

class DetailAdapter extends BaseAdapter {
  final JxsDetailActivity activity;

  DetailAdapter(JxsDetailActivity jxsDetailActivity) {
    this.activity = jxsDetailActivity;
  }

  public ContentItem getDetailItem(int position) {
    return (ContentItem) activity.detail.items.get(position);
  }

  @Override
  public int getCount() {
    // There are zero rows while detail or its items are null, which is the state before the first
    // successful response.
    return activity.detail==null || activity.detail.items==null? 0:activity.detail.items.size();
  }

  @Override
  public Object getItem(int i) {
    return getDetailItem(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View convertView, ViewGroup viewGroup) {
    DetailHolder holder=null;
    if (convertView == null) {
      convertView = activity.inflater.inflate(R.layout.common_image_text_item, viewGroup, false);
      holder = new DetailHolder(convertView);
    }else{
      holder = (DetailHolder) convertView.getTag();
    }
    ContentItem item = getDetailItem(i);
    // Type 2 rows show an image and any other type shows text. Both visibilities are set every
    // time because a recycled row may last have held the other kind.
    if(item.type==2){
      holder.content.setVisibility(View.GONE);
      holder.image.setVisibility(View.VISIBLE);
      Glide.with(activity).load(AppUtils.getImageUrlForView(holder.image, item.value)).centerCrop().dontAnimate().into(holder.image);
    }else {
      holder.content.setVisibility(View.VISIBLE);
      holder.image.setVisibility(View.GONE);
      holder.content.setText(item.value);
    }
    return convertView;
  }
}
