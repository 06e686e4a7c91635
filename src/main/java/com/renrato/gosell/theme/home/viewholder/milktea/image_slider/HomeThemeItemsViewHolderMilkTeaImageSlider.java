/*
 * Shows a theme component's images as a swipeable banner with a dot indicator and previous and
 * next arrow buttons. onBindView checks that the data is an image array and sizes the pager from
 * the screen width. It then builds a MilkTeaImageSliderAdapter and forwards each tapped item's
 * title and link fields to GoSellActionRedirectCenter. The indicator takes its colours from the
 * app's mobile theme config when one exists and follows the pager only when there is at least one
 * image. Nothing is loaded asynchronously: the pager is filled straight from the component's data.
 */
package com.renrato.gosell.theme.home.viewholder.milktea.image_slider;

import android.view.View;
import android.widget.LinearLayout;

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
import com.renrato.gosell.theme.home.viewholder.milktea.image_slider.adapter.MilkTeaImageSliderAdapter;
import com.renrato.gosell.theme.schema.ThemeSchemaImage1;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;
import com.renrato.gosell.ui.widget.CircleIndicatorView;
import com.renrato.gosell.utils.AppUtils;

public class HomeThemeItemsViewHolderMilkTeaImageSlider extends HomeThemeItemsViewHolder {

    public static final int layoutId = R.layout.item_theme_home_milktea_image_slider;

    @BindView(R.id.item_theme_home_milktea_image_slider_34_vp_images)
    ViewPager vpImages;
    @BindView(R.id.item_theme_home_milktea_image_slider_34_circle_indicator)
    CircleIndicatorView circleIndicator;

    /**
     * Adapter from the latest bind; replaced each time loadImagesBannerOnUI runs.
     */
    private MilkTeaImageSliderAdapter adapter;

    public HomeThemeItemsViewHolderMilkTeaImageSlider(BaseActivity activity, View v, HomeThemeAdapter adapter, int componentPosition) {
        super(activity, v, adapter, componentPosition);
        ButterKnife.bind(this, v);
    }

    @Override
    public void onBindView(final ThemeComponent component) {
        // A null component, or data of any other type, leaves the previous content in place.
        if (component == null || !(component.getData() instanceof ThemeSchemaImage1[]))
            return;

        ThemeSchemaImage1[] images = (ThemeSchemaImage1[]) component.getData();

        // Height is scaled from a 375-wide design
        int screenWidth = AppUtils.getScreenWidth(mBaseActivity);
        // A 1080-pixel screen gives 1080 * 146 / 375 = 420 pixels; the width is the full screen
        // width in pixels rather than match-parent.
        int viewPagerHeight = screenWidth * 146 / 375;
        vpImages.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, viewPagerHeight));

        int currentItemWidth = AppUtils.dpToPixel(11f, mBaseActivity);

        vpImages.setPageMargin(currentItemWidth);
        vpImages.setClipToPadding(false);

        loadImagesBannerOnUI(images);
    }

    private void loadImagesBannerOnUI(ThemeSchemaImage1[] images) {
        circleIndicator.disableProgressAnimation();
        adapter = new MilkTeaImageSliderAdapter(mBaseActivity, images);
        // Each tapped image is passed to handleItemClick, which reads its title and link fields
        // and hands them to clickWithDestination.
        adapter.setListener(this::handleItemClick);
        vpImages.setAdapter(adapter);

        GSMobileThemeConfigModel configModel = GoSellApplication.getInstance().getMobileThemeConfigs();
        // Without a theme config the indicator keeps its existing colours; the current dot uses
        // the secondary colour reduced with 0.5f.
        if (configModel != null) {
            circleIndicator.setCircleColor(configModel.getColorSecondaryInt());
            circleIndicator.setCurCircleColor(configModel.getColorSecondaryIntReduce(0.5f));
        }

        // An empty array still gets an adapter with no pages, but the indicator is hidden and
        // never attached to the pager.
        if (images.length <= 0) {
            circleIndicator.setVisibility(View.GONE);
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
            circleIndicator.observeViewPager(vpImages);
        }
    }

    private void handleItemClick(ThemeSchemaImage1 item) {
        String dataTitle1 = item.getDataTitle1();
        String dataLinkTo1 = item.getDataLinkTo1();
        String dataLinkTo1Value = item.getDataLinkTo1Value();
        GoSellActionRedirectCenter.getInstance(mBaseActivity).clickWithDestination(dataTitle1, dataLinkTo1, dataLinkTo1Value);
    }

    @OnClick(R.id.item_theme_home_milktea_image_slider_34_iv_previous_image)
    public void onPreviousImageClick() {
        int currentPosition = vpImages.getCurrentItem();
        // Stops at the first page; otherwise moves one page back.
        if (currentPosition <= 0)
            return;

        vpImages.setCurrentItem(currentPosition - 1);
    }

    @OnClick(R.id.item_theme_home_milktea_image_slider_34_iv_next_image)
    public void onNextImageClick() {
        int currentPosition = vpImages.getCurrentItem();
        // Does nothing until an adapter is set, or once the current index reaches the count.
        if (vpImages.getAdapter() == null || currentPosition >= vpImages.getAdapter().getCount())
            return;

        vpImages.setCurrentItem(currentPosition + 1);
    }
}
