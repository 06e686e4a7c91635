/*
 * Feeds a ViewPager from the slider's entries with the same page contract as the collection
 * slider: one ImageView per position, built in code rather than inflated, added by instantiateItem
 * and removed by destroyItem, the view serving as its own key. The picture is requested at the
 * screen's width, and a tap hands the entry to the listener.
 */
package com.renrato.gosell.theme.home.viewholder.milktea.image_slider.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.renrato.gosell.R;
import com.renrato.gosell.theme.schema.ThemeSchemaImage1;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.utils.AppUtils;

/**
 * The pages of a home image slider: one picture each; a tap hands the picture's entry to the
 * listener.
 */
public class MilkTeaImageSliderAdapter extends PagerAdapter {

    public interface OnImageClickListener {
        void onImageClick(ThemeSchemaImage1 item);
    }

    private final BaseActivity activity;
    private final ThemeSchemaImage1[] images;
    private OnImageClickListener listener;

    public MilkTeaImageSliderAdapter(BaseActivity activity, ThemeSchemaImage1[] images) {
        this.activity = activity;
        // A null array becomes an empty one, so the pager gets no pages instead of throwing.
        this.images = images == null ? new ThemeSchemaImage1[0] : images;
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ThemeSchemaImage1 item = images[position];
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder is set as the background, so it still shows when there is no picture
        // entry or its address is empty.
        imageView.setBackgroundResource(R.drawable.place_holder_default_image);
        if (item.getDataImage1() != null) {
            int width = AppUtils.getScreenWidth(activity);
            // The height keeps a 375:146 shape: a width of 1080 gives 1080 * 146 / 375 = 420,
            // integer division dropping the fraction. Multiplying first keeps that precision.
            String url = item.getDataImage1().getFullUrl(width, width * 146 / 375);
            if (!url.isEmpty()) {
                Glide.with(activity).load(Uri.parse(url)).into(imageView);
            }
        }
        // The entry's title becomes the content description that accessibility services read out
        // for the picture.
        imageView.setContentDescription(item.getDataTitle1());
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onImageClick(item);
            }
        });
        // MATCH_PARENT in both directions makes the picture fill the whole page.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
