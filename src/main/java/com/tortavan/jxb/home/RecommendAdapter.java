/*
 * Feeds RecommendSection's grid: each cell is inflated from the recommend item layout with the
 * section's click listener, and bindItem fills title, price, view count and cover image from the
 * Product at that position.
 */
package com.tortavan.jxb.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Product;
import com.tortavan.jxb.third.PriceFormatter;
import com.tortavan.jxb.util.AppUtils;

class RecommendAdapter extends RecyclerView.Adapter {

    final RecommendSection section;

    RecommendAdapter(RecommendSection section) {
        this.section = section;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells.
        return section.items == null ? 0 : section.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public RecommendViewHolder createItemHolder(ViewGroup parent, int viewType)
    {
        View view = section.inflater.inflate(R.layout.index_recommend_area_item, parent, false);
        RecommendViewHolder holder = new RecommendViewHolder(view);
        // Attached once per holder; ProductClickListener reads the Product from the tag that
        // bindItem sets, so recycled cells open the item they currently show.
        holder.itemView.setOnClickListener(section.clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((RecommendViewHolder) holder, position);
    }

    public void bindItem(RecommendViewHolder holder, int position)
    {
        Product item = section.items.get(position);
        holder.titleView.setText (item.name);
        PriceFormatter.setPrice(section.fragment.getActivity(), holder.priceView, item.price, 1, item.unitName);
        // Concatenating with "" passes a String, since TextView.setText(int) would treat the int
        // as a resource id.
        holder.viewNumView.setText ("" + item.viewNum);
        Glide.with(section.fragment).load(AppUtils.getImageUrlForView(holder.coverImage, item.image)).centerCrop().dontAnimate().into(holder.coverImage);
        holder.itemView.setTag(item);
    }

}
