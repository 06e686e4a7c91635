/*
 * Shows a list of products in a two-column grid under a title. The constructor sets up the adapter
 * and grid once; bindView only replaces the title and the adapter's data, so it can be called
 * again for new items.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.adapter.DealProductAdapter;
import com.renrato.gosell.ui.modules.tabs.home.model.BaseMarketModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;

import java.util.List;

/**
 * The "similar items" section of the product detail: its title and the items in a two-column
 * grid; tapping one opens its detail.
 */
public class ItemDetail_SimilarItems extends LinearLayout {

    private static final int GRID_VIEW_TYPE = 1;

    private final TextView tvTitle;
    private final DealProductAdapter adapter = new DealProductAdapter();

    public ItemDetail_SimilarItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View root = LayoutInflater.from(context).inflate(R.layout.item_detail_similar_items, this, false);
        addView(root);
        tvTitle = root.findViewById(R.id.item_detail_similar_items_tv_title);
        RecyclerView rlvItems = root.findViewById(R.id.item_detail_similar_items_rlv_items);
        adapter.setViewType(GRID_VIEW_TYPE);
        rlvItems.setLayoutManager(new GridLayoutManager(context, 2));
        // The grid does not scroll on its own, leaving scrolling to an enclosing scrolling parent.
        rlvItems.setNestedScrollingEnabled(false);
        rlvItems.setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    public void bindView(BaseMarketModel model) {
        // A title resource of 0 keeps the title already in the layout; model must not be null.
        if (model.getTitleRes() != 0) {
            tvTitle.setText(model.getTitleRes());
        }
        // The cast is unchecked: the data list is taken to hold products, and other element types
        // would only fail where the adapter reads them.
        adapter.setData((List<GSProductModel>) model.getDataList());
    }
}
