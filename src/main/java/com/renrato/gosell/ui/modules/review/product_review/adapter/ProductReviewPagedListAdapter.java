/*
 * Shows paged reviews in a RecyclerView and uses DiffUtil to decide which rows changed when the
 * paged list updates. Rows are inflated from item_product_review and filled by the static
 * bindReview. bindReview looks the child views up on the row itself instead of caching them in the
 * holder, so other screens can fill the same layout.
 */
package com.renrato.gosell.ui.modules.review.product_review.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.ProductReviewModel;
import com.renrato.gosell.utils.StringUtils;

import java.util.Objects;

/**
 * Rows of a product's reviews: the reviewer, the date, the stars, the title and the text.
 */
public class ProductReviewPagedListAdapter extends PagedListAdapter<ProductReviewModel, ProductReviewPagedListAdapter.ReviewViewHolder> {

    private static final int MAX_STARS = 5;

    /**
     * Identity is the review id, and content equality checks only rate, title and description. A
     * change in name or date alone therefore does not rebind the row.
     */
    private static final DiffUtil.ItemCallback<ProductReviewModel> DIFF = new DiffUtil.ItemCallback<ProductReviewModel>() {
        @Override
        public boolean areItemsTheSame(@NonNull ProductReviewModel oldItem, @NonNull ProductReviewModel newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull ProductReviewModel oldItem, @NonNull ProductReviewModel newItem) {
            return oldItem.getRate() == newItem.getRate()
                    && Objects.equals(oldItem.getTitle(), newItem.getTitle())
                    && Objects.equals(oldItem.getDescription(), newItem.getDescription());
        }
    };

    public ProductReviewPagedListAdapter() {
        super(DIFF);
    }

    @NonNull
    @Override
    public ReviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_review, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewViewHolder holder, int position) {
        ProductReviewModel review = getItem(position);
        // getItem returns null for a placeholder position; the row is then left with whatever it
        // showed before.
        if (review != null) {
            bindReview(holder.itemView, review);
        }
    }

    /**
     * Fills a review row (layout item_product_review); the product detail's preview uses it too.
     */
    public static void bindReview(View row, ProductReviewModel review) {
        ((TextView) row.findViewById(R.id.item_product_review_tv_name)).setText(review.getCustomerName());
        // A missing date shows as empty text rather than passing null to reformatDateString.
        String date = review.getCreatedDate() == null ? "" : StringUtils.reformatDateString(review.getCreatedDate());
        ((TextView) row.findViewById(R.id.item_product_review_tv_date)).setText(date);
        StringBuilder stars = new StringBuilder();
        // Stars up to the rate are filled and the rest are hollow. Example: rate 3 gives three
        // filled then two hollow; a rate below 1 gives five hollow, above 5 five filled.
        for (int i = 1; i <= MAX_STARS; i++) {
            stars.append(i <= review.getRate() ? '\u2605' : '\u2606');
        }
        ((TextView) row.findViewById(R.id.item_product_review_tv_stars)).setText(stars.toString());
        TextView title = row.findViewById(R.id.item_product_review_tv_title);
        title.setText(review.getTitle());
        // Visibility is set both ways because rows are recycled, and an empty title then takes no
        // space.
        title.setVisibility(StringUtils.isEmpty(review.getTitle()) ? View.GONE : View.VISIBLE);
        ((TextView) row.findViewById(R.id.item_product_review_tv_description)).setText(review.getDescription());
    }

    /**
     * Holds only the row view; bindReview finds the children on every bind.
     */
    static class ReviewViewHolder extends RecyclerView.ViewHolder {
        ReviewViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
