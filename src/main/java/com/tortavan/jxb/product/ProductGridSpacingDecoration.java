/*
 * Spaces the cards of the two-column product grid. Outer edges get the full spacing, inner edges
 * get a quarter of it, and only the first row gets top spacing.
 */
package com.tortavan.jxb.product;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ProductGridSpacingDecoration extends RecyclerView.ItemDecoration {
  private int spacing;
  private int smallSpacing;
  final ProductListFragment fragment;

  public ProductGridSpacingDecoration(ProductListFragment fragment, int spacing) {
    this.fragment = fragment;

    this.spacing = spacing;
    // With a spacing of 10, smallSpacing is 2, so the columns sit 4 apart and the bottom gaps are
    // 4. A spacing under 4 would give 0 here, which the floor raises to 1.
    this.smallSpacing = spacing / 4;
    if (this.smallSpacing == 0) {
      this.smallSpacing = 1;
    }
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    if (position == 0 || position == 1) {
      outRect.top = spacing;
    }

    // Even positions are in the left column and odd ones in the right, which matches the grid's
    // span count of two.
    if ((position % 2) == 0) {
      outRect.left = spacing;
      outRect.right = smallSpacing;
    } else {
      outRect.left = smallSpacing;
      outRect.right = spacing;
    }

    outRect.bottom = smallSpacing << 1;
  }
}
