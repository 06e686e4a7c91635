/*
 * Gives a ViewPager one page per image. instantiateItem builds a center-cropped ImageView, starts
 * a Glide load of getFullUrl(1024) with the default placeholder, adds the view to the pager at
 * full size and returns that view as the page's key. isViewFromObject matches the key by identity,
 * and destroyItem removes the same view. The images are copied in the constructor, so the page
 * count stays fixed for this adapter.
 */
package com.renrato.gosell.ui.modules.tabs.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.model.AmazonImageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a product or service, one page each, for the image pager of a detail screen.
 */
public class ProductDetailImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<AmazonImageModel> images = new ArrayList<>();

    public ProductDetailImagePagerAdapter(Context context, List<AmazonImageModel> images) {
        this.context = context;
        // A null list gives zero pages.
        if (images != null) {
            this.images.addAll(images);
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder shows in the view while the load runs.
        Glide.with(context).load(images.get(position).getFullUrl(1024))
                .placeholder(R.drawable.place_holder_default_image)
                .into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
