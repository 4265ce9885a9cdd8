/*
 * Feeds ProductSpecialSection's RecyclerView: it reads items, inflater, click listener and
 * fragment from the section, creates a holder per row and binds each ProductSpecial's cover image.
 */
package com.tortavan.jxb.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.ProductSpecial;
import com.tortavan.jxb.util.AppUtils;

class ProductSpecialAdapter extends RecyclerView.Adapter {

    final ProductSpecialSection section;

    ProductSpecialAdapter(ProductSpecialSection section) {
        this.section = section;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return section.items == null ? 0 : section.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ProductSpecialViewHolder createItemHolder(ViewGroup parent, int viewType)
    {
        // Inflated against parent but not attached, so the item layout's params are resolved for
        // the RecyclerView.
        View view = section.inflater.inflate(R.layout.index_special_area_item, parent, false);
        ProductSpecialViewHolder holder = new ProductSpecialViewHolder(view);
        // The shared listener is attached once per holder and finds the row's data through the tag
        // that bindItem sets, so rebinding a recycled holder retargets the click.
        holder.itemView.setOnClickListener(section.clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ProductSpecialViewHolder) holder, position);
    }

    public void bindItem(ProductSpecialViewHolder holder, int position)
    {
        ProductSpecial item = section.items.get(position); // 得到 item model
        Glide.with(section.fragment).load(AppUtils.getImageUrlForView(holder.coverImage, item.imageUrl)).centerCrop().dontAnimate().into(holder.coverImage); // 加载显示到holer控件上
        holder.itemView.setTag(item); // 点击后得到的数据源
    }

}
