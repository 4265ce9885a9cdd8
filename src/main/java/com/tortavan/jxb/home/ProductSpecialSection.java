/*
 * Shows the product special list inside the home layout: the constructor finds the RecyclerView in
 * rootView and gives it a vertical LinearLayoutManager, a bottom-spacing decoration and a
 * ProductSpecialAdapter. The adapter and SpacingDecoration both read the package-visible items
 * list, and the adapter also uses inflater, fragment and clickListener.
 */
package com.tortavan.jxb.home;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tortavan.jxb.R;
import com.tortavan.jxb.model.ProductSpecial;

import java.util.ArrayList;

public class ProductSpecialSection {

    ArrayList<ProductSpecial> items = new ArrayList<>();
    LayoutInflater inflater;
    Fragment fragment;
    View.OnClickListener clickListener;
    private View areaView;
    private RecyclerView recyclerView;
    RecyclerView.Adapter adapter;

    public ProductSpecialSection(Fragment fragment, View rootView, View.OnClickListener clickListener) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getContext());
        this.clickListener = clickListener;

        areaView = rootView.findViewById(R.id.productSpecialArea);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fragment.getContext());

        adapter = new ProductSpecialAdapter(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.product_special_recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        int spacing = fragment.getResources().getDimensionPixelSize(R.dimen.dp_10);
        recyclerView.addItemDecoration(new SpacingDecoration(this, spacing)); // 设置间距
        recyclerView.setAdapter(adapter);
    }

    /**
     * Copies the given items into the section's own list, so later changes to the caller's list do
     * not reach the adapter until setItems runs again; an empty list hides the RecyclerView.
     */
    public void setItems(ArrayList<ProductSpecial> objects) {
        items.clear();
        if (objects.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            items.addAll(objects);
            adapter.notifyDataSetChanged();
        }
    }

}
