package com.tortavan.jxb.home;

import android.support.v7.widget.dd;
import android.support.v7.widget.ec;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.h_2;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.ProductSpecial;
import com.tortavan.jxb.util.AppUtils;

class ProductSpecialAdapter extends dd {

    final ProductSpecialSection section;

    ProductSpecialAdapter(ProductSpecialSection section) {
        this.section = section;
    }

    @Override
    public int a() {
        // The items list is never reassigned, so the null check only guards against a future
        // change.
        return section.items == null ? 0 : section.items.size();
    }

    @Override
    public ec b(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ProductSpecialViewHolder createItemHolder(ViewGroup parent, int viewType)
    {
        View view = section.inflater.inflate(R.layout.index_special_area_item, parent, false);
        ProductSpecialViewHolder holder = new ProductSpecialViewHolder(view);
        // One shared listener serves all rows; the row is told apart by the tag set in bindItem.
        holder.a.setOnClickListener(section.clickListener);
        return holder;
    }

    @Override
    public void a(ec holder, int position) {
        bindItem((ProductSpecialViewHolder) holder, position);
    }

    public void bindItem(ProductSpecialViewHolder holder, int position)
    {
        ProductSpecial item = section.items.get(position); // 得到 item model
        h_2.a(section.fragment).a(AppUtils.getImageUrlForView(holder.coverImage, item.imageUrl)).a().d().a(holder.coverImage); // 加载显示到holer控件上
        // Tag must be set on every bind, since holders are reused for other positions.
        holder.a.setTag(item); // 点击后得到的数据源
    }

}
