package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrato.gosell.R;

/**
 * A row of five stars for giving a rating: tapping the n-th star chooses n and fills the stars up
 * to it, then tells the listener.
 */
public class RatingView extends LinearLayout {

    private static final int MAX_RATING = 5;

    /**
     * Told the rating the user chose, from 1 to 5.
     */
    public interface OnChooseListener {
        void onChoose(float rating);
    }

    private int numOfRating;
    private OnChooseListener onChoose;

    public RatingView(Context context) {
        this(context, null);
    }

    public RatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        for (int index = 0; index < MAX_RATING; index++) {
            ImageView star = new ImageView(context);
            int rating = index + 1;
            star.setOnClickListener(view -> choose(rating));
            addView(star, new LayoutParams(size, size));
        }
        showRatingStar(0);
    }

    /**
     * The rating held now (0 = none chosen yet).
     */
    public void setNumOfRating(int numOfRating) {
        this.numOfRating = numOfRating;
    }

    /**
     * Fills the first count stars and empties the others.
     */
    public void showRatingStar(int count) {
        for (int index = 0; index < getChildCount(); index++) {
            ((ImageView) getChildAt(index)).setImageResource(index < count
                    ? R.drawable.ic_rating_star_on : R.drawable.ic_rating_star_off);
        }
    }

    public void setOnChoose(OnChooseListener onChoose) {
        this.onChoose = onChoose;
    }

    private void choose(int rating) {
        setNumOfRating(rating);
        showRatingStar(numOfRating);
        if (onChoose != null) {
            onChoose.onChoose(numOfRating);
        }
    }
}
