/*
 * Feeds the product's description blocks into a list on the detail screen. Each ContentItem
 * becomes one row. An image row loads its picture through Glide, using a URL from AppUtils that is
 * sized for the image view. A text row shows the text, and whichever view is not needed is hidden.
 */
package com.tortavan.jxb.product;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.ContentItem;
import com.tortavan.jxb.util.AppUtils;

class DetailDescAdapter extends BaseAdapter {
  final ProductDetailActivity activity;

  DetailDescAdapter(ProductDetailActivity activity) {
    this.activity = activity;
  }

  public ContentItem getDescItem(int position) {
    return (ContentItem) activity.product.describes.get(position);
  }

  @Override
  public int getCount() {
    // Returns 0 while the product or its describe list is still null, so the list can be attached
    // before the details arrive.
    return (activity.product != null) && (activity.product.describes != null) ? activity.product.describes.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return getDescItem(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ImageTextHolder holder = null;
    // A new row creates an ImageTextHolder, while a recycled row gets its holder back from the
    // view tag.
    if (convertView == null) {
      convertView = activity.inflater.inflate(R.layout.activity_product_detail_desc_item, parent, false);
      holder = new ImageTextHolder(convertView);
    } else {
      holder = (ImageTextHolder) convertView.getTag();
    }

    ContentItem item = getDescItem(position);
    // 类型2为图片，其它为文字
    if (item.type == 2) {
      holder.content.setVisibility(View.GONE);
      holder.image.setVisibility(View.VISIBLE);
      Glide.with(activity).load(AppUtils.getImageUrlForView(holder.image, item.value)).dontAnimate().into(holder.image);
    } else {
      holder.content.setVisibility(View.VISIBLE);
      holder.image.setVisibility(View.GONE);
      holder.content.setText(item.value);
    }
    return convertView;
  }
}
