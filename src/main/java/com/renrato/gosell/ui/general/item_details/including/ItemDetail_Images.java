/*
 * Pages through a product's images and keeps a position label in step. The constructor gives the
 * pager an empty adapter and a listener that relabels on each page change; bindView swaps in an
 * adapter over the product's images, and displayImage jumps to one. The label belongs to the
 * activity, so initAdapter must run before any label shows; until then every relabel is skipped.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.modules.tabs.home.adapter.ProductDetailImagePagerAdapter;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;

/**
 * The product's pictures, one page each, with the "position / count" label of the detail screen
 * kept in step with the page shown.
 */
public class ItemDetail_Images extends RelativeLayout {

    private final ViewPager pager;
    private TextView tvImageNumber;

    public ItemDetail_Images(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.item_detail_images, this, false);
        addView(root);
        pager = root.findViewById(R.id.item_detail_images_pager);
        // An adapter is set from the start, so the later getAdapter().getCount() calls do not meet
        // a null adapter before bindView.
        pager.setAdapter(new ProductDetailImagePagerAdapter(context, null));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showImageNumber(position);
            }
        });
    }

    /**
     * Takes the image number label from the detail screen.
     */
    public void initAdapter(ItemDetailsActivity activity) {
        tvImageNumber = activity.findViewById(R.id.tvImageNumber);
    }

    public void bindView(GSProductModel product) {
        pager.setAdapter(new ProductDetailImagePagerAdapter(getContext(), product != null ? product.getLstImages() : null));
        // Labels the first image of the new list.
        showImageNumber(0);
    }

    /**
     * Shows the picture at the position, when there is one.
     */
    public void displayImage(int position) {
        // Out-of-range positions, including every position while the list is empty, are ignored.
        if (position >= 0 && position < pager.getAdapter().getCount()) {
            pager.setCurrentItem(position, false);
            // Relabelled directly because the page listener does not fire when the position is
            // already the current one.
            showImageNumber(position);
        }
    }

    private void showImageNumber(int position) {
        if (tvImageNumber == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        if (count > 1) {
            tvImageNumber.setVisibility(VISIBLE);
            // Position 2 of 5 images reads "3/5"; a single image or none hides the label.
            tvImageNumber.setText((position + 1) + "/" + count);
        } else {
            tvImageNumber.setVisibility(GONE);
        }
    }
}
