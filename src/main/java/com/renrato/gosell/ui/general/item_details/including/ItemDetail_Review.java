/*
 * Fills the reviews section of the product detail from a list of reviews and passes "see all" taps
 * to the hosting ItemDetailsActivity. bindView rebuilds the rows each time, one inflated row per
 * review, and toggles the empty line and the button so only one of the two states shows. The
 * button finds the activity by unwrapping the view's context, so the section only acts inside that
 * activity.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.modules.review.product_review.adapter.ProductReviewPagedListAdapter;
import com.renrato.gosell.ui.modules.tabs.home.model.ProductReviewModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;

import java.util.List;

/**
 * The "reviews" section of the product detail: the newest reviews, or a line saying there are
 * none, and "see all", which opens the full review list.
 */
public class ItemDetail_Review extends LinearLayout {

    private final LinearLayout llReviews;
    private final TextView tvEmpty;
    private final TextView btnSeeAll;

    public ItemDetail_Review(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View root = LayoutInflater.from(context).inflate(R.layout.item_detail_review, this, false);
        addView(root);
        llReviews = root.findViewById(R.id.item_detail_review_ll_reviews);
        tvEmpty = root.findViewById(R.id.item_detail_review_tv_empty);
        btnSeeAll = root.findViewById(R.id.item_detail_review_btn_see_all);
        btnSeeAll.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The view's context may be a wrapper around the activity; outside an
                // ItemDetailsActivity the tap does nothing.
                ItemDetailsActivity activity = findActivity(getContext());
                if (activity != null) {
                    activity.openFullReviewList();
                }
            }
        });
    }

    /**
     * Null or empty shows that there are no reviews yet.
     */
    public void bindView(List<ProductReviewModel> reviews) {
        // Old rows are removed first, so rebinding replaces them rather than appending.
        llReviews.removeAllViews();
        if (reviews == null || reviews.isEmpty()) {
            tvEmpty.setVisibility(VISIBLE);
            btnSeeAll.setVisibility(GONE);
            return;
        }
        tvEmpty.setVisibility(GONE);
        btnSeeAll.setVisibility(VISIBLE);
        for (ProductReviewModel review : reviews) {
            // Every review passed in gets a row; the count is not capped here.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_product_review, llReviews, false);
            ProductReviewPagedListAdapter.bindReview(row, review);
            llReviews.addView(row);
        }
    }

    private static ItemDetailsActivity findActivity(Context context) {
        // Walks down through base contexts until it finds the activity or reaches a context that
        // wraps nothing, then returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof ItemDetailsActivity) {
                return (ItemDetailsActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
