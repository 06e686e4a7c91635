/*
 * Shows a full-screen, swipeable gallery of images that is opened from a thumbnail ImageView with
 * no window transition. The static showImage records the thumbnail's window position, size, scale
 * type and image matrix as Intent extras. It hands over the image list through the static
 * showImageList field rather than the Intent. onCreate reads these back and builds a pager whose
 * fragments each receive the thumbnail geometry, with only the page at the opening index flagged
 * to animate. Page selections and the cancel button are published as string events through a
 * PublishSubject returned by asObservable.
 */
package com.renrato.gosell.ui.modules.messenger.chat.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.messenger.dialog.SharePhotoBottomSheet;
import com.renrato.gosell.ui.modules.messenger.model.ImageInfo;
import com.renrato.gosell.ui.modules.messenger.model.NewsFeedImage;
import com.renrato.gosell.ui.modules.messenger.utils.BCOnPageChangeListener;
import com.renrato.gosell.ui.modules.messenger.utils.MatrixUtils;
import com.renrato.gosell.ui.modules.messenger.widget.ViewPagerFixed;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PhotoViewerActivity extends AppCompatActivity {

    public static final String PACKAGE = "PhotoViewerActivity";

    /**
     * Set by showImage just before startActivity and read once in onCreate; if it is null there,
     * the viewer closes at once without building the pager.
     */
    public static List<NewsFeedImage> showImageList;

    @BindView(R.id.activity_photo_viewer_viewpager)
    ViewPagerFixed mViewPager;

    @BindView(R.id.activity_photo_viewer_container)
    FrameLayout mFrameLayout;

    @BindView(R.id.activity_photo_viewer_toolbar)
    RelativeLayout mToolbar;

    @BindView(R.id.activity_photo_viewer_indicator)
    FontTextView mTvIndicator;

    @BindDimen(R.dimen.default_margin_viewpager)
    int marginViewPager;

    /**
     * Public getter and setter let other code read or reset this flag.
     */
    private boolean viewPagerIsScrolling = false; // <-- flag to know when viewpager is scrolling between the pages

    private int currentImagePos;
    private int thumbnailLeft;
    private int thumbnailTop;
    private int thumbnailWidth;
    private int thumbnailHeight;
    private List<NewsFeedImage> mImageList;
    /**
     * Emits "page_change" on every page selection and "exit_photo" on cancel; as a PublishSubject
     * it only delivers events sent after a subscriber attaches.
     */
    private PublishSubject<Object> publishSubject = PublishSubject.<Object>create();

    private PhotoAdapter photoAdapter;
    private ScaleType scaleType;
    private List<ImageInfo> imageInfoList;
    /**
     * Replaced in onCreate by the nine values captured from the thumbnail's image matrix, or by
     * null if that extra is absent; getInitMatrix returns whatever is held.
     */
    private float[] matrix = new float[9];

    /**
     * Holds the last position from onPageSelected, so it stays -1 while the user has not swiped.
     */
    private int currentPos = -1;

    /**
     * The getter hands out this same instance, so callers share one flag with the setter.
     */
    private AtomicBoolean isExitAnimationRunning = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0,0 removes the default window animation, as showImage and finish also do.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_photo_viewer);
        ButterKnife.bind(this);

        /* Bundle(extra) */
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing below runs: no adapter is attached and mImageList stays null.
        if (bundle != null) {
            matrix = bundle.getFloatArray(PACKAGE + ".matrix");
            thumbnailTop = bundle.getInt(PACKAGE + ".top");
            thumbnailLeft = bundle.getInt(PACKAGE + ".left");
            thumbnailWidth = bundle.getInt(PACKAGE + ".width");
            thumbnailHeight = bundle.getInt(PACKAGE + ".height");
            scaleType = (ScaleType) bundle.getSerializable(PACKAGE + ".scale_type");
            currentImagePos = bundle.getInt(PACKAGE + ".current");
            // With no shared list there is nothing to page through, so the activity ends before
            // any adapter or listener is set up.
            if (showImageList == null) {
                finishImmediately();
                return;
            }
            mImageList = showImageList;
            imageInfoList = bundle.getParcelableArrayList(PACKAGE + ".arr_location");

            photoAdapter = new PhotoAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(photoAdapter);
            mViewPager.setPageMargin(10);
            // Opens on the tapped image; for example, index 2 of 5 images makes setIndicator show
            // "3/5".
            mViewPager.setCurrentItem(currentImagePos);
            setIndicator(currentImagePos);
            mViewPager.addOnPageChangeListener(new BCOnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    setIndicator(position);
                    currentPos = position;
                    viewPagerIsScrolling = false;
                    // Scrolling is reset before subscribers hear of the change, so they see a
                    // settled pager.
                    publishSubject.onNext("page_change");
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    LogUtils.i("onPageScrolled=" + positionOffset);
                    // Offsets of exactly 0 or 1 mean a page is settled; anything strictly between
                    // means a swipe is in progress.
                    if (positionOffset > 0 && positionOffset < 1) {
                        viewPagerIsScrolling = true; // <-- viewpager is scrolling
                    } else {
                        viewPagerIsScrolling = false; // <-- viewpager not scrolling
                    }
                }
            });
        }
    }

    public boolean isViewPagerIsScrolling() {
        return viewPagerIsScrolling;
    }

    public void setViewPagerIsScrolling(boolean viewPagerIsScrolling) {
        this.viewPagerIsScrolling = viewPagerIsScrolling;
    }

    public void enableViewPager(boolean enable) {
        mViewPager.setEnabled(enable);
    }

    public float[] getInitMatrix() {
        return matrix;
    }

    public void setIndicator(int pos) {
        // With a single image the text is never set, so the indicator keeps its layout text;
        // position 0 of 4 gives "1/4".
        if (mImageList.size() > 1) {
            String indicator_text = String.format("%d/%d", (pos + 1), mImageList.size());
            mTvIndicator.setText(indicator_text);
        }
    }

    public void showToolbar() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public void hideToolbar() {
        mToolbar.setVisibility(View.GONE);
    }

    public RelativeLayout getToolbarView() {
        return mToolbar;
    }

    public void setBlackBg() {
        mViewPager.setBackgroundColor(Color.BLACK);
    }

    public void removeBlackBg() {
        mViewPager.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Returns silently on a null activity or view, or a null or empty list; the view's tag must
     * hold an Integer index and arr_location must be an ArrayList, or the casts below throw.
     */
    public static void showImage(final Activity activity, final ImageView iv, final List<NewsFeedImage> showImageList,
                                 final List<ImageInfo> arr_location) {
        if (activity == null || iv == null || (showImageList == null || showImageList.size() == 0)) {
            return;
        }

        /* Location of imageview */
        int[] location = new int[2];
        // Window coordinates let the viewer start its animation from the thumbnail's on-screen
        // spot.
        iv.getLocationInWindow(location);

        Intent moreIntent = new Intent(activity, PhotoViewerActivity.class);
        float[] f = new float[9];
        // The nine matrix values carry the thumbnail's current scale and offset, later returned by
        // getInitMatrix.
        MatrixUtils.getImageMatrix(iv).getValues(f);

        moreIntent.putExtra(PACKAGE + ".matrix", f)
                .putExtra(PACKAGE + ".left", location[0])
                .putExtra(PACKAGE + ".top", location[1])
                .putExtra(PACKAGE + ".width", iv.getWidth())
                .putExtra(PACKAGE + ".height", iv.getHeight())
                .putExtra(PACKAGE + ".scale_type", iv.getScaleType())
                .putExtra(PACKAGE + ".current", ((Integer) iv.getTag()).intValue()) // <-- Current index of this image
                .putParcelableArrayListExtra(PACKAGE + ".arr_location", (ArrayList<? extends Parcelable>) arr_location);

        /* Image url list */
        PhotoViewerActivity.showImageList = showImageList;

        // The static list is assigned before this call so it is in place when the new activity's
        // onCreate reads it.
        activity.startActivity(moreIntent);
        activity.overridePendingTransition(0, 0);
    }

    public void showSharePhotoDialog(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("photo_url", url);

        SharePhotoBottomSheet fragment = SharePhotoBottomSheet.newInstance(bundle);
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    class PhotoAdapter extends FragmentPagerAdapter {
        public PhotoAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt("postion", position);
            // Every page gets the thumbnail geometry, but only the tapped one is told to animate
            // from it.
            bundle.putBoolean("enable_animation", position == currentImagePos ? true : false);
            bundle.putInt("thumbnail_width", thumbnailWidth);
            bundle.putInt("thumbnail_height", thumbnailHeight);
            bundle.putInt("thumbnail_top", thumbnailTop);
            bundle.putInt("thumbnail_left", thumbnailLeft);
            bundle.putParcelableArrayList("array_thumbnail", (ArrayList<? extends Parcelable>) imageInfoList);
            bundle.putSerializable("thumbnail_scale_type", scaleType);
            // The URL is read per position, so position must be below mImageList.size(), which
            // getCount guarantees.
            bundle.putString("photo_url", mImageList.get(position).getUrl());
            PhotoFragment photoFragment = PhotoFragment.getInstance(bundle);

            return photoFragment;
        }
    }

    @OnClick(R.id.activity_photo_viewer_settings)
    public void photoSettingsClicked() {
        // Any failure here, such as a null list or an out-of-range index, is only printed and no
        // dialog appears.
        try {
            // -1 means no page has been selected yet, so the opening image is used.
            if (currentPos == -1) {
                // For example, opening on image 3 and pressing settings without swiping shares
                // image 3.
                currentPos = currentImagePos;
            }

            showSharePhotoDialog(mImageList.get(currentPos).getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.activity_photo_viewer_cancel)
    public void photoExitClicked() {
        // Only publishes the event; the activity does not finish itself here.
        publishSubject.onNext("exit_photo");
    }

    public Observable asObservable() {
        return publishSubject;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Calls the base finish directly instead of the override above; both end with no window
     * animation.
     */
    public void finishImmediately() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public AtomicBoolean getIsExitAnimationRunning() {
        return isExitAnimationRunning;
    }

    public void setIsExitAnimationRunning(boolean isRunning) {
        isExitAnimationRunning.set(isRunning);
    }
}
