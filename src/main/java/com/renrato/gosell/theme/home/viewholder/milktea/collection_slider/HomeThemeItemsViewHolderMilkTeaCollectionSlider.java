/*
 * Shows a theme component as a titled, swipeable product slider for the first collection in the
 * component's data, with next and previous arrow buttons. Each bind first detaches the previous
 * LiveData observer. It then registers a collection key in the activity-scoped
 * HomeCollectionViewModel, asks it to load that collection, sizes the pager and arrows from the
 * screen width, and observes the key. When data arrives, an empty result removes the component
 * from the home adapter, while a matching result is wrapped in a MilkTeaCollectionSliderAdapter
 * and set on the pager.
 */
package com.renrato.gosell.theme.home.viewholder.milktea.collection_slider;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.theme.GoSellActionRedirectCenter;
import com.renrato.gosell.theme.ThemeComponent;
import com.renrato.gosell.theme.home.HomeThemeAdapter;
import com.renrato.gosell.theme.home.HomeThemeItemsViewHolder;
import com.renrato.gosell.theme.home.viewholder.milktea.collection_slider.adapter.MilkTeaCollectionSliderAdapter;
import com.renrato.gosell.theme.home.viewmodel.HomeCollectionViewModel;
import com.renrato.gosell.theme.schema.ThemeSchemaCollection1;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.StringUtils;

import java.util.List;

public class HomeThemeItemsViewHolderMilkTeaCollectionSlider extends HomeThemeItemsViewHolder {

    public static final int layoutId = R.layout.item_theme_home_milktea_collection_slider;

    @BindView(R.id.item_theme_home_milktea_collection_slider_tv_title)
    TextView tvTitle;
    @BindView(R.id.item_theme_home_milktea_collection_slider_view_rectangle)
    View vRectangle;
    @BindView(R.id.item_theme_home_milktea_collection_slider_vp_products)
    ViewPager vpProducts;
    @BindView(R.id.item_theme_home_milktea_collection_slider_iv_next_image)
    ImageView ivNextImage;
    @BindView(R.id.item_theme_home_milktea_collection_slider_iv_previous_image)
    ImageView ivPreviousImage;

    /**
     * Key of the LiveData this holder currently observes, or null when nothing is observed; kept
     * so the next bind can remove that observer before adding another.
     */
    private String mObservedCollectionKey;

    public HomeThemeItemsViewHolderMilkTeaCollectionSlider(BaseActivity activity, View v, HomeThemeAdapter adapter, int componentPosition) {
        super(activity, v, adapter, componentPosition);
        ButterKnife.bind(this, v);
    }

    @Override
    public void onBindView(final ThemeComponent component) {
        // Removing observers first keeps a recycled holder from reacting to data for the component
        // it showed before; this runs even when the new component turns out to be invalid.
        if (mObservedCollectionKey != null) {
            ViewModelProviders.of(mBaseActivity).get(HomeCollectionViewModel.class)
                    .getCollectionLiveData(mObservedCollectionKey).removeObservers(mBaseActivity);
            mObservedCollectionKey = null;
        }
        // A null component, or data of any other type, leaves the holder's views as they were once
        // the old observer is dropped.
        if (component == null || !(component.getData() instanceof ThemeSchemaCollection1[]))
            return;

        HomeCollectionViewModel collectionViewModel = ViewModelProviders.of(mBaseActivity).get(HomeCollectionViewModel.class);

        tvTitle.setText(StringUtils.capitalizeString(component.getComponentTitle()));
        vRectangle.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());

        ThemeSchemaCollection1[] collections = (ThemeSchemaCollection1[]) component.getData();
        // An empty array stops here, after title and colour are set but before any load, so no
        // observer is added.
        if (collections.length <= 0)
            return;
        // The key joins the class name, this holder's hashCode and the first collection's id, so
        // two holders showing the same collection get separate LiveData entries; only
        // collections[0] is ever loaded.
        String collectionKey = getClass().getSimpleName() + "/" + hashCode() + "/" + collections[0].getId();
        // Registers the key ahead of the load request and the observe call below, both of which
        // use the same key.
        collectionViewModel.addCollectionLiveData(collectionKey);
        collectionViewModel.getCollectionGridData(collectionKey, collections[0].getId(), 12);

        // Sizes are scaled from a 375-wide design
        int screenWidth = AppUtils.getScreenWidth(mBaseActivity);
        // For example, a 1080-pixel screen gives 1080 * 355 / 375 = 1022 pixels of pager height,
        // because integer division drops the fraction.
        int imageSliderHeight = screenWidth * 355 / 375;
        int horizontalDistance = AppUtils.dpToPixel(11f, mBaseActivity);

        // New RelativeLayout params replace those from the layout, so the pager fills the width
        // and takes the computed height.
        vpProducts.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageSliderHeight));
        vpProducts.setMinimumHeight(imageSliderHeight);

        vpProducts.setPageMargin(horizontalDistance);
        vpProducts.setClipToPadding(false);

        RelativeLayout.LayoutParams ivNextImageLayoutParams = (RelativeLayout.LayoutParams) ivNextImage.getLayoutParams();
        // Both arrows share this top offset, which is 1080 * 109 / 375 = 313 pixels on a
        // 1080-pixel screen; the 11dp side inset matches the page margin.
        int topMargin = screenWidth * 109 / 375;
        ivNextImageLayoutParams.setMargins(0, topMargin, horizontalDistance, 0);

        RelativeLayout.LayoutParams ivPreviousImageLayoutParams = (RelativeLayout.LayoutParams) ivPreviousImage.getLayoutParams();
        ivPreviousImageLayoutParams.setMargins(horizontalDistance, topMargin, 0, 0);

        // The observer follows the activity's lifecycle, not the holder's. The observer from the
        // previous bind is removed at the start of each bind.
        mObservedCollectionKey = collectionKey;
        collectionViewModel.getCollectionLiveData(collectionKey).observe(mBaseActivity, collectionResourceWrapper -> {
            // Null or empty data drops this whole component from the home adapter by its code, so
            // the slider is never left showing an empty pager.
            if (collectionResourceWrapper.getData() == null || collectionResourceWrapper.getData().size() == 0) {
                mAdapter.removeComponent(component.getComponentCode());
                return;
            }

            // Only results for the first collection's id reach the UI; results carrying any other
            // id are ignored.
            if (collections[0].getId().longValue() == collectionResourceWrapper.getCollectionId()) {
                loadProductsOnUI(collectionResourceWrapper.getData());
            }
        });
    }

    /**
     * Builds a new adapter on every call, so each delivery replaces the pager's pages; tapping a
     * product opens its product or service detail.
     */
    private void loadProductsOnUI(List<GSProductModel> products) {
        MilkTeaCollectionSliderAdapter milkTeaCollectionSliderAdapter = new MilkTeaCollectionSliderAdapter(mBaseActivity, products);
        milkTeaCollectionSliderAdapter.setListener(product -> {
            GoSellActionRedirectCenter.getInstance(mBaseActivity).openProductOrServiceDetail(product);
        });
        vpProducts.setAdapter(milkTeaCollectionSliderAdapter);
    }

    @OnClick(R.id.item_theme_home_milktea_collection_slider_iv_next_image)
    public void onNextImageClick() {
        // Returns when no adapter is set yet or the index is already at or past the count;
        // otherwise moves one page forward.
        int currentItemPosition = vpProducts.getCurrentItem();
        if (vpProducts.getAdapter() == null || currentItemPosition >= vpProducts.getAdapter().getCount())
            return;
        vpProducts.setCurrentItem(currentItemPosition + 1);
    }

    @OnClick(R.id.item_theme_home_milktea_collection_slider_iv_previous_image)
    public void onPreviousImageClick() {
        // Stops at the first page; otherwise moves one page back.
        int currentItemPosition = vpProducts.getCurrentItem();
        if (currentItemPosition <= 0)
            return;
        vpProducts.setCurrentItem(currentItemPosition - 1);
    }

}
