package com.renrato.gosell.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the cart lists: a gap above the first row, between rows, and below the last row (so
 * the last row can scroll above a bar that covers the list's bottom), in pixels.
 */
public class ShoppingCartListingItemDecorator extends RecyclerView.ItemDecoration {

    private final int firstItemTop;
    private final int itemSpacing;
    private final int lastItemBottom;

    public ShoppingCartListingItemDecorator(int firstItemTop, int itemSpacing, int lastItemBottom) {
        this.firstItemTop = firstItemTop;
        this.itemSpacing = itemSpacing;
        this.lastItemBottom = lastItemBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position == 0 ? firstItemTop : itemSpacing;
        outRect.bottom = position == state.getItemCount() - 1 ? lastItemBottom : 0;
    }
}
