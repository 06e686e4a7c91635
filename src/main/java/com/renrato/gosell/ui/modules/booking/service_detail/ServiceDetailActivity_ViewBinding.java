/*
 * Connects a ServiceDetailActivity to the views of its window. Each constructor looks up every
 * required view by id under a root view, casts it to the field's type and stores it on the
 * activity. It also wires a debounced click on the add-to-cart image to the activity's
 * onAddToCartClick. Lookups go through ButterKnife's Utils, so a missing id or a view of the wrong
 * type fails during construction, with the quoted field name in the message. unbind reverses this
 * by nulling every field it set and detaching the one click listener, and it may run only once per
 * binding.
 */
package com.renrato.gosell.ui.modules.booking.service_detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.popup.ChatPopup;
import com.renrato.gosell.ui.general.popup.ContactPopup;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.widget.CustomCoordinatorLayout;
import com.renrato.gosell.ui.widget.FontTextView;

public class ServiceDetailActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, set by the constructor and cleared by unbind. unbind treats a null value
     * here as a sign that it has already run.
     */
    private ServiceDetailActivity target;

    /**
     * Kept only so unbind can remove the click listener installed here; the activity's own
     * ivAddToCart field is nulled separately.
     */
    private View ivAddToCartView;

    /**
     * Uses the window's decor view as the search root, so views are found anywhere in the
     * activity's content, including included layouts. The window must already have its content set
     * when this runs.
     */
    public ServiceDetailActivity_ViewBinding(ServiceDetailActivity target){
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each assignment below searches the subtree of source, so every id must exist there before
     * the binding is created, or construction stops at the first missing one.
     */
    public ServiceDetailActivity_ViewBinding(final ServiceDetailActivity target, View source){
        this.target = target;
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.activity_service_detail_coordinator_layout, "field 'coordinatorLayout'", CustomCoordinatorLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_service_detail_appbar, "field 'appBarLayout'", AppBarLayout.class);
        target.clExpandedHeaderContainer = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_cl_expanded_header_container, "field 'clExpandedHeaderContainer'", ConstraintLayout.class);
        // Looked up without a cast, so the field receives whatever view carries this id.
        target.rlCollapsedHeaderContainer = Utils.findRequiredView(source, R.id.activity_service_detail_v_header_background, "field 'rlCollapsedHeaderContainer'");
        target.abCollapsedHeader = Utils.findRequiredViewAsType(source, R.id.activity_service_detail_ab_collapsed_header, "field 'abCollapsedHeader'", ActionBarBasic.class);
        // Resolves only because the layout under source contains a view with this action bar title
        // id; renaming it in that layout breaks this lookup.
        target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.activity_menu_collection_product_action_bar_basic_title, "field 'actionBarTitle'", TextView.class);
        target.vpImages = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_vp_images, "field 'vpImages'", ViewPager.class);
        target.layoutGeneralInfo = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_layout_general_info, "field 'layoutGeneralInfo'", LinearLayout.class);
        target.tlHeaderBannerIndicator = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_tl_header_banner_indicator, "field 'tlHeaderBannerIndicator'", TabLayout.class);
        target.tvBookingName = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_tv_booking_name, "field 'tvBookingName'", TextView.class);
        target.ivIconDollar = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_iv_icon_dollar, "field 'ivIconDollar'", ImageView.class);
        target.ivDot = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_iv_dot, "field 'ivDot'", ImageView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_tv_price, "field 'tvPrice'", TextView.class);
        target.tvLocations = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_tv_location_number, "field 'tvLocations'", TextView.class);
        // The next four lookups return this package's custom views. Their own constructors have
        // already inflated and bound their children by the time the activity layout has been
        // inflated.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_service_detail_tab_layout, "field 'tabLayout'", ServiceDetailTabs.class);
        target.serviceDetailDescription = Utils.findRequiredViewAsType(source, R.id.activity_service_detail_description, "field 'serviceDetailDescription'", ServiceDetailDescription.class);
        target.serviceDetailSimilarItems = Utils.findRequiredViewAsType(source, R.id.activity_service_detail_similar_services, "field 'serviceDetailSimilarItems'", ServiceDetailSimilarItems.class);
        target.serviceDetailLocations = Utils.findRequiredViewAsType(source, R.id.activity_service_detail_locations, "field 'serviceDetailLocations'", ServiceDetailLocations.class);
        target.rlBookNow = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_rl_book_now, "field 'rlBookNow'", RelativeLayout.class);
        target.btnBookNow = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_tv_book_now, "field 'btnBookNow'", TextView.class);
        target.btnChat = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_iv_book_chat, "field 'btnChat'", ImageView.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.rlBgOverlay = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_rl_bg_overlay, "field 'rlBgOverlay'", RelativeLayout.class);
        target.contactPopup = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_popup_contact, "field 'contactPopup'", ContactPopup.class);
        target.btnContactNow = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_btn_contact_now, "field 'btnContactNow'", FontTextView.class);
        // This view is looked up once and used both as a field and as a click source, which is why
        // the description names both the field and the method.
        View view;
        view = Utils.findRequiredView(source, R.id.activity_service_detail_iv_add_to_cart, "field 'ivAddToCart' and method 'onAddToCartClick'");
        target.ivAddToCart = Utils.castView(view, R.id.activity_service_detail_iv_add_to_cart, "field 'ivAddToCart'", ImageView.class);
        // Stored because unbind must still reach the view after the activity's field has been
        // cleared.
        ivAddToCartView = view;
        // DebouncingOnClickListener drops further taps until the main thread has handled the
        // current one, so a quick double tap reaches onAddToCartClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddToCartClick();
            }
        });
        target.chatPopup = Utils.findRequiredViewAsType(source,R.id.activity_service_detail_chat_popup, "field 'chatPopup'", ChatPopup.class);
        // These two ids lack the activity_service_detail prefix used above, and they must still
        // resolve within the searched window.
        target.llLoyaltyPoints = Utils.findRequiredViewAsType(source,R.id.llLoyaltyPoints, "field 'llLoyaltyPoints'", LinearLayout.class);
        target.tvLoyaltyPoints = Utils.findRequiredViewAsType(source,R.id.tvLoyaltyPoints, "field 'tvLoyaltyPoints'", TextView.class);
    }

    @Override
    public void unbind() {
        // Reading into a local and clearing the field first means a second call throws instead of
        // nulling an already cleared activity.
        ServiceDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops the activity's references to its views so they are not held after unbinding; any
        // code that touches these fields afterwards gets null.
        target.coordinatorLayout = null;
        target.appBarLayout = null;
        target.clExpandedHeaderContainer = null;
        target.rlCollapsedHeaderContainer = null;
        target.abCollapsedHeader = null;
        target.actionBarTitle = null;
        target.vpImages = null;
        target.layoutGeneralInfo = null;
        target.tlHeaderBannerIndicator = null;
        target.tvBookingName = null;
        target.ivIconDollar = null;
        target.ivDot = null;
        target.tvPrice = null;
        target.tvLocations = null;
        target.tabLayout = null;
        target.serviceDetailDescription = null;
        target.serviceDetailSimilarItems = null;
        target.serviceDetailLocations = null;
        target.rlBookNow = null;
        target.btnBookNow = null;
        target.btnChat = null;
        target.nestedScrollView = null;
        target.rlBgOverlay = null;
        target.contactPopup = null;
        target.btnContactNow = null;
        target.ivAddToCart = null;
        target.chatPopup = null;
        target.llLoyaltyPoints = null;
        target.tvLoyaltyPoints = null;

        // Removing the listener breaks the reference from the view to the anonymous listener,
        // which captures the activity.
        ivAddToCartView.setOnClickListener(null);
        ivAddToCartView = null;
    }
}
