package com.tortavan.jxb.home;

import android.support.v7.widget.dd;
import android.support.v7.widget.ec;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.h_2;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Product;
import com.tortavan.jxb.third.PriceFormatter;
import com.tortavan.jxb.util.AppUtils;

class RecommendAdapter extends dd {

    final RecommendSection section;

    RecommendAdapter(RecommendSection section) {
        this.section = section;
    }

    @Override
    public int a() {
        return section.items == null ? 0 : section.items.size();
    }

    @Override
    public ec b(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public RecommendViewHolder createItemHolder(ViewGroup parent, int viewType)
    {
        View view = section.inflater.inflate(R.layout.index_recommend_area_item, parent, false);
        RecommendViewHolder holder = new RecommendViewHolder(view);
        holder.a.setOnClickListener(section.clickListener);
        return holder;
    }

    @Override
    public void a(ec holder, int position)
    {
        bindItem((RecommendViewHolder) holder, position);
    }

    public void bindItem(RecommendViewHolder holder, int position)
    {
        Product item = section.items.get(position);
        holder.titleView.setText (item.name);
        // The price is shown with the unit name through PriceFormatter; the 1 is passed as is.
        PriceFormatter.showPrice(section.fragment.d(), holder.priceView, item.price, 1, item.unitName);
        // Concatenated with "" so setText takes the number as text, not as a resource id.
        holder.viewNumView.setText ("" + item.viewNum);
        h_2.a(section.fragment).a(AppUtils.getImageUrlForView(holder.coverImage, item.image)).a().d().a(holder.coverImage);
        // The product is kept as tag so ProductClickListener can read its id.
        holder.a.setTag(item);
    }

}
