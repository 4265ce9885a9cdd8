/*
 * Shows the recommended products as a grid in the home layout: the constructor finds the
 * RecyclerView in rootView and gives it a GridLayoutManager and a RecommendAdapter, which reads
 * the package-visible items, inflater, fragment and clickListener.
 */
package com.tortavan.jxb.home;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tortavan.jxb.R;
import com.tortavan.jxb.model.Product;

import java.util.ArrayList;

public class RecommendSection {

    ArrayList<Product> items = new ArrayList<>();
    LayoutInflater inflater;
    RecyclerView.Adapter adapter;
    Fragment fragment;
    View.OnClickListener clickListener;

    private View areaView;
    private RecyclerView recyclerView;

    public RecommendSection(Fragment fragment, View rootView, View.OnClickListener clickListener) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getContext());
        this.clickListener = clickListener;

        areaView = rootView.findViewById(R.id.recommendArea);
        // two columns, vertical orientation
        GridLayoutManager layoutManager = new GridLayoutManager(fragment.getContext(), 2, GridLayoutManager.VERTICAL, false);

        adapter = new RecommendAdapter(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recommend_recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Copies the given products into the section's own list; an empty list hides the grid,
     * otherwise the grid is shown and the adapter told to redraw. Example: three products give two
     * rows, two cells and then one.
     */
    public void setItems(ArrayList<Product> objects) {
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
