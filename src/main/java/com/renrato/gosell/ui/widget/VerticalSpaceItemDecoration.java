package com.renrato.gosell.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a gap of the given height under the rows of a vertical list; with skipLastItem the last
 * row gets none.
 */
public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpaceHeight;
    private final boolean skipLastItem;

    public VerticalSpaceItemDecoration(int verticalSpaceHeight, boolean skipLastItem) {
        this.verticalSpaceHeight = verticalSpaceHeight;
        this.skipLastItem = skipLastItem;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (skipLastItem && position == state.getItemCount() - 1) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = verticalSpaceHeight;
        }
    }
}
