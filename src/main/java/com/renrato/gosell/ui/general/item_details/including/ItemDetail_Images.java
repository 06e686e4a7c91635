package com.renrato.gosell.ui.general.item_details.including;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.general.model.AmazonImageModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The product's pictures, one page each, with the "position / count" label of the detail screen
 * kept in step with the page shown.
 */
public class ItemDetail_Images extends RelativeLayout {

    private final ViewPager pager;
    private final ImagesAdapter adapter = new ImagesAdapter();
    private TextView tvImageNumber;

    public ItemDetail_Images(Context context, AttributeSet attrs) {
        super(context, attrs);
        View root = LayoutInflater.from(context).inflate(R.layout.item_detail_images, this, false);
        addView(root);
        pager = root.findViewById(R.id.item_detail_images_pager);
        pager.setAdapter(adapter);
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
        adapter.setImages(product != null && product.getLstImages() != null ? product.getLstImages() : new ArrayList<>());
        pager.setCurrentItem(0, false);
        showImageNumber(0);
    }

    /**
     * Shows the picture at the position, when there is one.
     */
    public void displayImage(int position) {
        if (position >= 0 && position < adapter.getCount()) {
            pager.setCurrentItem(position, false);
            showImageNumber(position);
        }
    }

    private void showImageNumber(int position) {
        if (tvImageNumber == null) {
            return;
        }
        if (adapter.getCount() > 1) {
            tvImageNumber.setVisibility(VISIBLE);
            tvImageNumber.setText((position + 1) + "/" + adapter.getCount());
        } else {
            tvImageNumber.setVisibility(GONE);
        }
    }

    private static class ImagesAdapter extends PagerAdapter {

        private final List<AmazonImageModel> images = new ArrayList<>();

        void setImages(List<AmazonImageModel> newImages) {
            images.clear();
            images.addAll(newImages);
            notifyDataSetChanged();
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
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(container.getContext())
                    .load(images.get(position).getFullUrl(1024))
                    .placeholder(R.drawable.place_holder_default_image)
                    .into(image);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
