/*
 * Feeds a ViewPager from a list of products: getCount is the list's size, instantiateItem inflates
 * and fills one page and adds it to the container, and destroyItem takes it out again. The page
 * view itself is the key object, which isViewFromObject compares by identity. The listener is read
 * only when a page is tapped, so one set after the pages exist still gets the taps.
 */
package com.renrato.gosell.theme.home.viewholder.milktea.collection_slider.adapter;

import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a home collection slider: one product each (picture, name, price, and the price
 * before discount struck through); a tap hands the product to the listener.
 */
public class MilkTeaCollectionSliderAdapter extends PagerAdapter {

    public interface OnProductClickListener {
        void onProductClick(GSProductModel product);
    }

    private final BaseActivity activity;
    private final List<GSProductModel> products;
    private OnProductClickListener listener;

    public MilkTeaCollectionSliderAdapter(BaseActivity activity, List<GSProductModel> products) {
        this.activity = activity;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing; a list that
        // is given is kept as it is.
        this.products = products == null ? new ArrayList<>() : products;
    }

    public void setListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GSProductModel product = products.get(position);
        View page = LayoutInflater.from(activity).inflate(R.layout.item_milktea_collection_slider_product, container, false);
        ImageView ivImage = page.findViewById(R.id.item_milktea_collection_slider_product_iv_image);
        TextView tvName = page.findViewById(R.id.item_milktea_collection_slider_product_tv_name);
        TextView tvPrice = page.findViewById(R.id.item_milktea_collection_slider_product_tv_price);
        TextView tvOriginalPrice = page.findViewById(R.id.item_milktea_collection_slider_product_tv_original_price);

        tvName.setText(product.getName());
        tvPrice.setText(product.getTotalDueString());
        // The struck-through price before discount shows only for a positive discount; otherwise
        // its view is GONE and takes no space.
        if (product.getDiscount() > 0) {
            tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.setText(product.getUnitPriceString());
            tvOriginalPrice.setVisibility(View.VISIBLE);
        } else {
            tvOriginalPrice.setVisibility(View.GONE);
        }
        // Only the first image is loaded, requested at size 512; with no image, or an empty
        // address, the view keeps what the layout gave it.
        if (product.getLstImages() != null && !product.getLstImages().isEmpty()) {
            String url = product.getLstImages().get(0).getFullUrl(512);
            if (!url.isEmpty()) {
                Glide.with(activity).load(Uri.parse(url)).placeholder(R.drawable.place_holder_default_image).into(ivImage);
            }
        }
        // The click handler captures this page's product, so a tap always reports the product it
        // shows.
        page.setOnClickListener(v -> {
            if (listener != null) {
                listener.onProductClick(product);
            }
        });
        // The pager expects instantiateItem to add the page itself and return the key; returning
        // the page is what lets isViewFromObject match it.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
