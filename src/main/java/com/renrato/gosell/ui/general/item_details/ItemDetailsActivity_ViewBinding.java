/*
 * Connects an ItemDetailsActivity to the views of its layout. The constructor finds each required
 * view by id, checks its class and stores it in a field of the activity. It also wires one click
 * listener that forwards to the activity's btnChatClicked. unbind reverses this by clearing every
 * stored reference and that listener, and may run only once per binding. The one-argument
 * constructor searches the activity window's decor view, so it must run after the activity's
 * content view has been set.
 */
package com.renrato.gosell.ui.general.item_details;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_Desc;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_Images;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_PopupVariation;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_Review;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_SimilarItems;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_Tabs;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_TitleVariation;
import com.renrato.gosell.ui.general.popup.ChatPopup;
import com.renrato.gosell.ui.general.popup.ContactPopup;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.widget.CountDownTimerView;
import com.renrato.gosell.ui.widget.CustomCoordinatorLayout;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.ProfileBackgroundFadingToolbar;

public class ItemDetailsActivity_ViewBinding implements Unbinder
{
    /**
     * Holds the activity until unbind; null marks the binding as already cleared, which unbind
     * checks first.
     */
    private ItemDetailsActivity target;

    /**
     * Chat button view, kept so unbind can detach the click listener attached to it.
     */
    private View view7f0a010c;

    /**
     * Delegates with the window's decor view as the search root, which contains whatever the
     * activity passed to setContentView.
     */
    public ItemDetailsActivity_ViewBinding(ItemDetailsActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A view may sit anywhere beneath source. Each lookup throws IllegalStateException naming the
     * field when the id is absent, or when the view is not of the expected class. So a layout
     * change that drops or retypes one of these views fails here, at binding time, rather than
     * later as a null field.
     */
    public ItemDetailsActivity_ViewBinding(final ItemDetailsActivity target, View source)
    {
        this.target = target;

        // Reused only for the chat button, which needs both a typed field and a click listener on
        // the same view.
        View view;
        target.rootView = Utils.findRequiredViewAsType(source, R.id
            .activity_item_details_root_view, "field 'rootView'", CustomCoordinatorLayout.class);
        target.actionBar = Utils.findRequiredViewAsType(source, R.id
            .profile_background_fading_tool_bar_root, "field 'actionBar'", ProfileBackgroundFadingToolbar.class);
        // Lookups go by id alone, so these ids only have to exist in the layout searched from
        // source, whatever their prefix.
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id
            .activity_market_shop_profile_app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id
            .activity_market_shop_profile_tabLayout, "field 'mTabLayout'", ItemDetail_Tabs.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id
            .activity_item_details_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // Bound as a plain View, so no class check is made and any view type at this id is
        // accepted.
        target.mBlackView = Utils.findRequiredView(source, R.id.activity_item_details_blank, "field 'mBlackView'");
        // The description names both the field and the method, so an error for a missing id points
        // at both uses.
        view = Utils.findRequiredView(source, R.id.activity_item_details_btn_chat, "field 'mBtnChat' and method " +
            "'btnChatClicked'");
        // castView checks the class after the view is found. A non-RelativeLayout at this id
        // throws here with the field name, instead of a ClassCastException later.
        target.mBtnChat = Utils.castView(view, R.id.activity_item_details_btn_chat, "field 'mBtnChat'", RelativeLayout.class);
        view7f0a010c = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one, so a rapid double tap calls btnChatClicked once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                // target is final so the anonymous listener can capture it. The listener keeps
                // reaching the activity even after this binding's target field is cleared, which
                // is why unbind also removes it.
                target.btnChatClicked();
            }
        });
        // The remaining lookups only assign fields and attach no listeners, so unbind needs
        // nothing beyond nulling them.
        target.mGroupFooter = Utils.findRequiredViewAsType(source, R.id
            .activity_item_details_group_footer, "field 'mGroupFooter'", RelativeLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id
            .activity_item_details_scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.rlDetailImagesContainer = Utils.findRequiredViewAsType(source, R.id
            .rlDetailImagesContainer, "field 'rlDetailImagesContainer'", RelativeLayout.class);
        target.mImages = Utils.findRequiredViewAsType(source, R.id
            .activity_item_details_images, "field 'mImages'", ItemDetail_Images.class);
        target.mTitleVariation = Utils.findRequiredViewAsType(source, R.id
            .activity_item_details_title_variation, "field 'mTitleVariation'", ItemDetail_TitleVariation.class);
        target.mDesc = Utils.findRequiredViewAsType(source, R.id
            .activity_item_details_desc, "field 'mDesc'", ItemDetail_Desc.class);
        target.mReview = Utils.findRequiredViewAsType(source, R.id
            .activity_item_details_review, "field 'mReview'", ItemDetail_Review.class);
        target.mSimilarItems = Utils.findRequiredViewAsType(source, R.id
            .activity_item_details_similar_items, "field 'mSimilarItems'", ItemDetail_SimilarItems.class);
        target.selectingVariationPopup = Utils.findRequiredViewAsType(source, R.id
            .activity_item_details_popup_variation, "field 'selectingVariationPopup'", ItemDetail_PopupVariation.class);
        target.contactPopup = Utils.findRequiredViewAsType(source, R.id
            .activity_item_details_popup_contact, "field 'contactPopup'", ContactPopup.class);
        target.btnContactNow = Utils.findRequiredViewAsType(source, R.id
            .activity_item_details_btn_contact_now, "field 'btnContactNow'", FontTextView.class);
        target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id
            .activity_market_shop_profile_toolbarCollapse, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
        target.rlFooterButtonContainer = Utils.findRequiredViewAsType(source, R
            .id.activity_item_details_rl_footer_button_container, "field 'rlFooterButtonContainer'", RelativeLayout.class
        );
        target.llFooterGroup = Utils.findRequiredViewAsType(source, R.id
            .item_market_product_detail_footer_group, "field 'llFooterGroup'", LinearLayout.class);
        target.btnAddToCart = Utils.findRequiredViewAsType(source, R.id
            .item_market_product_detail_footer_btn_add_to_cart, "field 'btnAddToCart'", LinearLayout.class);
        target.btnBuyNow = Utils.findRequiredViewAsType(source, R.id
            .item_market_product_detail_footer_btn_buy_now, "field 'btnBuyNow'", LinearLayout.class);
        target.rlBgOverlay = Utils.findRequiredViewAsType(source, R.id
            .activity_item_details_rl_bg_overlay, "field 'rlBgOverlay'", RelativeLayout.class);
        target.llChat = Utils.findRequiredViewAsType(source, R.id
            .item_market_product_detail_footer_btn_chat, "field 'llChat'", LinearLayout.class);
        target.ivIconChat = Utils.findRequiredViewAsType(source, R.id
            .item_market_product_detail_footer_iv_icon_chat, "field 'ivIconChat'", ImageView.class);
        target.ivIconCart = Utils.findRequiredViewAsType(source, R.id
            .ivIconAddToCart, "field 'ivIconCart'", ImageView.class);
        target.chatPopup = Utils.findRequiredViewAsType(source, R.id
            .activity_item_details_chat_popup, "field 'chatPopup'", ChatPopup.class);
        target.tvNotAvailable = Utils.findRequiredViewAsType(source, R.id
            .activity_item_details_tv_not_available, "field 'tvNotAvailable'", TextView.class);
        // Both cover views are bound as plain Views with no class check.
        target.vDisableButtonCover1 = Utils.findRequiredView(source, R.id
            .item_market_product_detail_footer_v_disable_button_cover_1, "field 'vDisableButtonCover1'");
        target.vDisableButtonCover2 = Utils.findRequiredView(source, R.id
            .item_market_product_detail_footer_v_disable_button_cover_2, "field 'vDisableButtonCover2'");
        target.rlFlashSaleContainer = Utils.findRequiredViewAsType(source, R.id
            .rlFlashSaleContainer, "field 'rlFlashSaleContainer'", RelativeLayout.class);
        target.llToDayFlashSaleContainer = Utils.findRequiredViewAsType(source, R.id
            .llFlashSaleContainer1, "field 'llToDayFlashSaleContainer'", LinearLayout.class);
        target.llFutureFlashSaleContainer = Utils.findRequiredViewAsType(source, R.id
            .llFlashSaleContainer2, "field 'llFutureFlashSaleContainer'", LinearLayout.class);
        target.tvFlashSaleSoldCount = Utils.findRequiredViewAsType(source, R.id
            .tvFlashSaleSoldCount, "field 'tvFlashSaleSoldCount'", TextView.class);
        target.tvFlashSaleStatus = Utils.findRequiredViewAsType(source, R.id
            .tvFlashSaleStatus, "field 'tvFlashSaleStatus'", TextView.class);
        target.tvFutureFlashSale = Utils.findRequiredViewAsType(source, R.id
            .tvFutureFlashSale, "field 'tvFutureFlashSale'", TextView.class);
        // The view at this id must be a CountDownTimerView or a subclass, or the lookup throws.
        target.countDownTimerView = Utils.findRequiredViewAsType(source, R.id
            .countDownTimerFlashSaleView, "field 'countDownTimerView'", CountDownTimerView.class);
        target.ivIconThunder = Utils.findRequiredViewAsType(source, R.id
            .ivIconThunder, "field 'ivIconThunder'", ImageView.class);
        target.vLineDividerChatCart = Utils.findRequiredView(source, R.id
            .vLineDividerChatCart, "field 'vLineDividerChatCart'");
        target.rlCollapsedActionBar = Utils.findRequiredViewAsType(source, R.id
            .rlCollapsedActionBar, "field 'rlCollapsedActionBar'", RelativeLayout.class);
        target.rlExpandedActionBar = Utils.findRequiredViewAsType(source, R.id
            .rlExpandedActionBar, "field 'rlExpandedActionBar'", RelativeLayout.class);
        target.actionBarBasic = Utils.findRequiredViewAsType(source, R.id
            .actionBarBasic, "field 'actionBarBasic'", ActionBarBasic.class);
        target.tvImageNumber = Utils.findRequiredViewAsType(source, R.id
            .tvImageNumber, "field 'tvImageNumber'", TextView.class);
    }

    @Override
    public void unbind()
    {
        // Copies the field to a local so the field can be cleared first; a repeated call then
        // fails the null check.
        ItemDetailsActivity target = this.target;
        if(target == null)
        {
            // Reached by a second unbind, since the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping each reference lets the views be collected while the activity object is
        // retained. The activity must not use these fields after unbind, as every one is null.
        target.rootView = null;
        target.actionBar = null;
        target.mAppBarLayout = null;
        target.mTabLayout = null;
        target.mSwipeRefreshLayout = null;
        target.mBlackView = null;
        target.mBtnChat = null;
        target.mGroupFooter = null;
        target.mScrollView = null;
        target.rlDetailImagesContainer = null;
        target.mImages = null;
        target.mTitleVariation = null;
        target.mDesc = null;
        target.mReview = null;
        target.mSimilarItems = null;
        target.selectingVariationPopup = null;
        target.contactPopup = null;
        target.btnContactNow = null;
        target.mCollapsingToolbar = null;
        target.rlFooterButtonContainer = null;
        target.llFooterGroup = null;
        target.btnAddToCart = null;
        target.btnBuyNow = null;
        target.rlBgOverlay = null;
        target.llChat = null;
        target.ivIconChat = null;
        target.ivIconCart = null;
        target.chatPopup = null;
        target.tvNotAvailable = null;
        target.vDisableButtonCover1 = null;
        target.vDisableButtonCover2 = null;
        target.rlFlashSaleContainer = null;
        target.llToDayFlashSaleContainer = null;
        target.llFutureFlashSaleContainer = null;
        target.tvFlashSaleSoldCount = null;
        target.tvFlashSaleStatus = null;
        target.tvFutureFlashSale = null;
        target.countDownTimerView = null;
        target.ivIconThunder = null;
        target.vLineDividerChatCart = null;
        target.rlCollapsedActionBar = null;
        target.rlExpandedActionBar = null;
        target.actionBarBasic = null;
        target.tvImageNumber = null;

        // Detaches the listener that captured the activity, so the chat button no longer holds a
        // reference back to it.
        view7f0a010c.setOnClickListener(null);
        view7f0a010c = null;
    }
}
