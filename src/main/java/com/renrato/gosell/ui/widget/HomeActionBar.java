package com.renrato.gosell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.model.AmazonImageModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.StringUtils;

import butterknife.ButterKnife;

/**
 * The shop's action bar on its main screens: the shop's logo or a title with a back button, a
 * search bar and its search button, in the shop's primary colour.
 */
public class HomeActionBar extends RelativeLayout {

    RelativeLayout mRootView;
    FontTextView mTitle;
    ImageView mImageShopLogo;
    ImageView mBtnBack;
    GoSellSearchBar mGoSellSearchBar;
    LinearLayout mViewBack;
    RelativeLayout mBtnLeftMenu;
    RelativeLayout mGroupMain;
    View mBtnIconSearch;
    AppCompatImageView mIvBtnRight;

    private BaseActivity activity;

    public HomeActionBar(Context context) {
        this(context, null);
    }

    public HomeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_action_bar_home, this, true);
        ButterKnife.bind(this);
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The shop's primary colour behind the bar.
     */
    public void applyShopThemeMobileConfigs() {
        if (GoSellApplication.getInstance().getMobileThemeConfigs() != null) {
            mRootView.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        }
    }

    /**
     * Shows the shop's logo in the middle, without a title or back button.
     */
    public void showLogo() {
        mImageShopLogo.setVisibility(VISIBLE);
        mTitle.setVisibility(GONE);
        mViewBack.setVisibility(GONE);
        GSStoreInfoModel storeInfo = GoSellApplication.getInstance().getStoreInfo();
        if (storeInfo != null && storeInfo.getGSLogos() != null && storeInfo.getGSLogos().getShopLogo() != null) {
            AmazonImageModel logo = storeInfo.getGSLogos().getShopLogo();
            updateShopLogo(logo.getFullUrl(AppUtils.dpToPixel(120, getContext())));
        }
    }

    /**
     * Loads the shop's logo from the URL.
     */
    public void updateShopLogo(String logoUrl) {
        if (!StringUtils.isEmpty(logoUrl)) {
            Glide.with(getContext()).load(logoUrl).into(mImageShopLogo);
        }
    }

    /**
     * Hides the profile (left menu) button.
     */
    public void disableProfileButton() {
        mBtnLeftMenu.setVisibility(GONE);
    }

    public void hideButtonSearch() {
        mBtnIconSearch.setVisibility(GONE);
        mGoSellSearchBar.setVisibility(GONE);
    }

    /**
     * The bar's own height, without room for the status bar above it.
     */
    public void setupHeightWithNoStatusBar() {
        ViewGroup.LayoutParams params = mGroupMain.getLayoutParams();
        params.height = AppUtils.dpToPixel(50, getContext());
        mGroupMain.setLayoutParams(params);
        mRootView.setPadding(0, 0, 0, 0);
    }

    /**
     * Replaces the logo with the title and a back button.
     */
    public void showTitleAndBackButton(String title) {
        mImageShopLogo.setVisibility(GONE);
        mTitle.setVisibility(VISIBLE);
        mTitle.setText(title);
        mViewBack.setVisibility(VISIBLE);
        mBtnBack.setVisibility(VISIBLE);
    }

    public void setBackButtonClick(OnClickListener listener) {
        mViewBack.setOnClickListener(listener);
    }

    /**
     * Shows the search bar in place of the search button.
     */
    void btnSearchClicked(View view) {
        mGoSellSearchBar.setVisibility(VISIBLE);
        mGoSellSearchBar.requestFocusSearch();
    }
}
