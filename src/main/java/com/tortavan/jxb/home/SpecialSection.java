/*
 * Acts as its own RecyclerView adapter. The constructor finds the list in the given root view,
 * gives it a vertical layout and attaches this object, so callers only construct it and call
 * setItems. Each row gets the shared click listener once when it is created and gets its item as
 * tag on each bind, so the listener reads the item from the clicked view. Images load through
 * Glide tied to the fragment, with the URL adjusted by AppUtils for the target view.
 */
package com.tortavan.jxb.home;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.tortavan.jxb.R;
import com.tortavan.jxb.model.ContentSpecial;
import com.tortavan.jxb.util.AppUtils;

import java.util.ArrayList;

/**
 * The content specials on the home tab, a vertical list of index_special_area_item rows; a tap
 * goes to the click listener with the ContentSpecial as the view tag.
 */
public class SpecialSection extends RecyclerView.Adapter<ProductSpecialViewHolder> {

    ArrayList<ContentSpecial> items = new ArrayList<>();
    LayoutInflater inflater;
    Fragment fragment;
    View.OnClickListener clickListener;
    private RecyclerView recyclerView;

    public SpecialSection(Fragment fragment, View rootView, View.OnClickListener clickListener) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getContext());
        this.clickListener = clickListener;

        recyclerView = (RecyclerView) rootView.findViewById(R.id.special_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        recyclerView.setAdapter(this);
    }

    /**
     * An empty list hides the list.
     */
    public void setItems(ArrayList<ContentSpecial> objects) {
        // Copies the given items into its own list instead of keeping the caller's list.
        items.clear();
        items.addAll(objects);
        recyclerView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ProductSpecialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.index_special_area_item, parent, false);
        // Set once per created view; the tag set on each bind tells the listener which item was
        // tapped, so recycled views still report the right item.
        view.setOnClickListener(clickListener);
        return new ProductSpecialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductSpecialViewHolder holder, int position) {
        ContentSpecial item = items.get(position);
        // dontAnimate skips Glide's fade when recycled rows get new images.
        Glide.with(fragment).load(AppUtils.getImageUrlForView(holder.coverImage, item.imageUrl)).centerCrop().dontAnimate().into(holder.coverImage);
        holder.itemView.setTag(item);
    }

}
