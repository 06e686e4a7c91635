/*
 * Puts one center-cropped ImageView over the whole CardView and loads images into it with Glide.
 * The image comes either from an AmazonImageModel, requested at the view's size, or from a plain
 * string. Both loaders clear the image instead of loading when the input is empty.
 */
package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.renrato.gosell.ui.general.model.AmazonImageModel;

/**
 * An image in a rounded card.
 */
public class ImageCardView extends CardView {

    private final ImageView imageView;

    public ImageCardView(Context context) {
        this(context, null);
    }

    public ImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * A null image leaves the view empty.
     */
    public void loadImage(AmazonImageModel image) {
        if (image == null) {
            imageView.setImageDrawable(null);
            return;
        }
        // Before layout the view has no size, so the width falls back to the screen width and the
        // height to that width; for example, an unmeasured card on a 1080px-wide screen calls
        // getFullUrl(1080, 1080).
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : width;
        Glide.with(getContext()).load(Uri.parse(image.getFullUrl(width, height))).into(imageView);
    }

    /**
     * A URL, a file path or a resource URI; null or empty leaves the view empty.
     */
    public void loadImage(String image) {
        if (image == null || image.isEmpty()) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(getContext()).load(image).into(imageView);
    }
}
