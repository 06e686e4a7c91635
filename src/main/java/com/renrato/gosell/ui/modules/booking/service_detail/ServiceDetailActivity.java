/*
 * Shows one service loaded by id and lets the user book it, add it to the booking cart, chat about
 * it or contact the shop. initView wires the header fade, tab scrolling, buttons and popups, then
 * reads the id and starts two loads: the service with its similar services, and the chat page. The
 * booking cart count loads on each resume and on each cart event. The loaded results sit in the
 * fields service and chatPage, which openServiceBooking and onChatClick check before acting. Every
 * request goes into one CompositeDisposable, which onDestroy clears. The popups share one overlay,
 * and its visibility decides what back does.
 */
package com.renrato.gosell.ui.modules.booking.service_detail;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointSettingModel;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.event.UpdateBookingCartNumberEvent;
import com.renrato.gosell.ui.general.popup.ChatPopup;
import com.renrato.gosell.ui.general.popup.ContactPopup;
import com.renrato.gosell.ui.modules.booking.service_booking.ServiceBookingActivity;
import com.renrato.gosell.ui.modules.booking.service_booking_cart.ServiceBookingCartActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.MyShoppingCartModel;
import com.renrato.gosell.ui.modules.tabs.home.adapter.ProductDetailImagePagerAdapter;
import com.renrato.gosell.ui.modules.tabs.home.model.ChatPageModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.CustomCoordinatorLayout;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.Response;

/**
 * The detail of a service (extra "Detail_ItemId"): its pictures, name, price and number of
 * places, the loyalty points it earns, a description, its places with their time slots and
 * similar services, with Book now and add to the booking cart (both go through
 * ServiceBookingActivity), chat and contact, and the booking cart with its count. It is single
 * top: screens going back here with CLEAR_TOP and no id keep the service shown.
 */
public class ServiceDetailActivity extends BaseActivity {

    /**
     * initView uses these view fields without null checks, so they have to be bound to the layout
     * before it runs.
     */
    CustomCoordinatorLayout coordinatorLayout;
    AppBarLayout appBarLayout;
    ConstraintLayout clExpandedHeaderContainer;
    View rlCollapsedHeaderContainer;
    ActionBarBasic abCollapsedHeader;
    TextView actionBarTitle;
    ViewPager vpImages;
    LinearLayout layoutGeneralInfo;
    TabLayout tlHeaderBannerIndicator;
    TextView tvBookingName;
    ImageView ivIconDollar;
    ImageView ivDot;
    TextView tvPrice;
    TextView tvLocations;
    ServiceDetailTabs tabLayout;
    ServiceDetailDescription serviceDetailDescription;
    ServiceDetailSimilarItems serviceDetailSimilarItems;
    ServiceDetailLocations serviceDetailLocations;
    RelativeLayout rlBookNow;
    TextView btnBookNow;
    ImageView btnChat;
    NestedScrollView nestedScrollView;
    RelativeLayout rlBgOverlay;
    ContactPopup contactPopup;
    FontTextView btnContactNow;
    ImageView ivAddToCart;
    ChatPopup chatPopup;
    LinearLayout llLoyaltyPoints;
    TextView tvLoyaltyPoints;

    /**
     * Holds each request started here; clearing it in onDestroy disposes them, so no callback
     * reaches the views of a destroyed screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * 0 when the intent has no id, and loadService then does nothing.
     */
    private long itemId;
    /**
     * Null until the first successful detail load; openServiceBooking ignores taps until then.
     * Each later successful load replaces it, including loads after onNewIntent.
     */
    private GSProductModel service;
    /**
     * Null before the reply, after an unsuccessful reply or after an error; onChatClick then finds
     * no channel and shows the disabled message.
     */
    private ChatPageModel chatPage;
    /**
     * 1 while the header is fully open, 0 once it is folded away.
     */
    private float headerProgress = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_service_detail;
    }

    @Override
    protected void initView() {
        abCollapsedHeader.setBackBtnClicked(v -> onBackPressed());
        abCollapsedHeader.setShoppingCartIcon(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                openOtherActivityWithAnimation(new Intent(ServiceDetailActivity.this, ServiceBookingCartActivity.class));
            }
        });
        rlCollapsedHeaderContainer.setBackgroundColor(colorPrimaryConfig);
        rlCollapsedHeaderContainer.setAlpha(0);
        actionBarTitle.setAlpha(0);
        btnBookNow.getBackground().setColorFilter(colorPrimaryConfig, PorterDuff.Mode.SRC_ATOP);
        btnContactNow.getBackground().setColorFilter(colorPrimaryConfig, PorterDuff.Mode.SRC_ATOP);
        ivAddToCart.setColorFilter(colorPrimaryConfig, PorterDuff.Mode.SRC_ATOP);
        btnChat.setColorFilter(colorPrimaryConfig, PorterDuff.Mode.SRC_ATOP);

        // The offset runs from 0 when the header is open down to -range when it is folded.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (bar, offset) -> {
            int range = bar.getTotalScrollRange();
            // Example: range 400 and offset -100 give 1 - 100/400 = 0.75, so the collapsed bar and
            // the title sit at alpha 0.25. A range of 0, with nothing to fold, counts as fully
            // open.
            headerProgress = range == 0 ? 1 : 1 - (float) Math.abs(offset) / range;
            rlCollapsedHeaderContainer.setAlpha(1 - headerProgress);
            actionBarTitle.setAlpha(1 - headerProgress);
        });
        // A drag that stops half way finishes opening or folding the header.
        coordinatorLayout.setActionUpListener(new CustomCoordinatorLayout.MotionEventActionListener() {
            @Override
            public void onScrollStart() {
            }

            @Override
            public void onEndDragging() {
                if (headerProgress > 0 && headerProgress < 1) {
                    // Example: 0.6 snaps open, 0.3 folds, and exactly 0.5 opens. At 0 or 1 the
                    // header has already settled, so nothing is done.
                    appBarLayout.setExpanded(headerProgress >= 0.5f, true);
                }
            }
        });

        tabLayout.setTabSelectedListener(index -> {
            // Index 0 is the description, 1 the places, and any other index the similar services.
            View section = index == 0 ? serviceDetailDescription : index == 1 ? serviceDetailLocations : serviceDetailSimilarItems;
            // Folding the header and scrolling to the section's top together bring the chosen
            // section into view.
            appBarLayout.setExpanded(false, true);
            nestedScrollView.smoothScrollTo(0, section.getTop());
        });

        btnBookNow.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // BOOK_NOW here and ADD_TO_CART in onAddToCartClick are the two action types this
                // screen passes on.
                openServiceBooking("BOOK_NOW");
            }
        });
        btnChat.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                onChatClick();
            }
        });
        btnContactNow.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showPopup(contactPopup);
            }
        });
        // Tapping the dim overlay hides both popups and the overlay; each popup's own listener
        // does the same.
        rlBgOverlay.setOnClickListener(v -> hidePopups());
        chatPopup.setListener(this::hidePopups);
        contactPopup.setListener(this::hidePopups);
        GSStoreInfoModel storeInfo = GoSellApplication.getInstance().getStoreInfo();
        // Without store info the contact popup stays unbound. A channel the store has not enabled
        // for product listings is passed as an empty string.
        if (storeInfo != null) {
            contactPopup.bindView(this,
                    storeInfo.getEnabledPhoneProductListing() ? storeInfo.getPhoneProductListing() : "",
                    storeInfo.getEnabledZaloProductListing() ? storeInfo.getZaloProductListing() : "",
                    storeInfo.getEnabledEmailProductListing() ? storeInfo.getEmailProductListing() : "");
        }

        // The points come from the app-wide loyalty setting and not from the service, so they show
        // before any load.
        showLoyaltyPoints(GoSellApplication.getInstance().getLoyaltySetting());
        // A missing extra gives 0, which leaves the screen empty because loadService returns
        // early.
        itemId = getIntent().getLongExtra("Detail_ItemId", 0);
        loadService();
        // The chat page depends only on the shop, so onNewIntent does not load it again.
        loadChatPage();
    }

    /**
     * The add-to-cart icon: the service goes to the booking cart after a place, day and time are
     * chosen.
     */
    void onAddToCartClick() {
        openServiceBooking("ADD_TO_CART");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long newItemId = intent.getLongExtra("Detail_ItemId", 0);
        // Only a positive id that differs from the current one reloads. An intent with no id, or
        // with the same id, keeps the current service and scroll position.
        if (newItemId > 0 && newItemId != itemId) {
            // Replacing the stored intent makes later getIntent calls see the new id.
            setIntent(intent);
            itemId = newItemId;
            // Scroll and header are reset without animation before the load, so the new service
            // starts at the top.
            nestedScrollView.scrollTo(0, 0);
            appBarLayout.setExpanded(true, false);
            loadService();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is fetched again on each resume, so a change made on the booking or cart
        // screen shows on return.
        loadBookingCartCount();
    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops pending callbacks from reaching views while the screen
        // tears down.
        disposables.clear();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateBookingCartNumberEvent(UpdateBookingCartNumberEvent event) {
        // The count is fetched from the server again rather than taken from the event.
        loadBookingCartCount();
    }

    @Override
    public void onBackPressed() {
        // With a popup open, back only closes it and the screen stays.
        if (rlBgOverlay.getVisibility() == View.VISIBLE) {
            hidePopups();
            return;
        }
        finishActivityWithAnimation();
    }

    /**
     * Nothing happens until the service has loaded.
     */
    private void openServiceBooking(String actionType) {
        if (service == null) {
            return;
        }
        // The service goes to the booking screen through a static field, not as an intent extra;
        // only the action type travels in the intent.
        ServiceBookingActivity.gsServiceModel = service;
        Intent intent = new Intent(this, ServiceBookingActivity.class);
        intent.putExtra("SERVICE_ACTION_TYPE", actionType);
        openOtherActivityWithAnimation(intent);
    }

    private long shopId() {
        // loadBookingCartCount checks the theme configs for null before it calls this; loadService
        // and loadChatPage call it without that check.
        return GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
    }

    private void loadService() {
        if (itemId <= 0) {
            return;
        }
        showLoadingDialog();
        // The detail request owns the loading dialog. The similar-services request runs alongside
        // it and does not touch the dialog.
        disposables.add(GoSellApi.getGoSellService().getItemDetail(shopId(), itemId, AppUtils.getUserChangedLang())
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<GSProductModel>>() {
                    @Override
                    public void onSuccess(Response<GSProductModel> response) {
                        hideLoadingDialog();
                        // A non-2xx reply or an empty body keeps the previous service, or none,
                        // and only shows a toast.
                        if (response.isSuccessful() && response.body() != null) {
                            bindService(response.body());
                        } else {
                            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
                    }
                }));
        disposables.add(GoSellApi.getGoSellService().getSimilarServiceItems(shopId(), itemId, AppUtils.getUserChangedLang())
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<List<GSProductModel>>>() {
                    @Override
                    public void onSuccess(Response<List<GSProductModel>> response) {
                        // An unsuccessful reply is bound as null, which hides the section. A tap
                        // starts this screen with the tapped id; because the screen is single top,
                        // this instance gets it in onNewIntent and reloads.
                        serviceDetailSimilarItems.bindData(response.isSuccessful() ? response.body() : null, item -> {
                            Intent intent = new Intent(ServiceDetailActivity.this, ServiceDetailActivity.class);
                            intent.putExtra("Detail_ItemId", item.getId());
                            openOtherActivityWithAnimation(intent);
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the section is hidden and its rows get no click listener.
                        serviceDetailSimilarItems.bindData(null, null);
                    }
                }));
    }

    private void bindService(GSProductModel model) {
        service = model;
        tvBookingName.setText(model.getName());
        actionBarTitle.setText(model.getName());
        // The new price is formatted, followed by a space and the currency code.
        tvPrice.setText(BCNumberFormat.formatPrice(model.getNewPrice()) + " " + model.getCurrency());
        int locations = model.getServiceLocationTimeSlots().size();
        // The count is the number of map entries; for example, three places put "3" into the
        // string.
        tvLocations.setText(getString(R.string.service_detail_location_count, String.valueOf(locations)));
        vpImages.setAdapter(new ProductDetailImagePagerAdapter(this, model.getLstImages()));
        // Passing true keeps the indicator dots in step when the adapter's pages change.
        tlHeaderBannerIndicator.setupWithViewPager(vpImages, true);
        // A null description is shown as empty text.
        serviceDetailDescription.bindView(model.getDescription() == null ? "" : model.getDescription());
        serviceDetailLocations.bindData(model.getServiceLocationTimeSlots());
        // A service that shows no price is only asked about: contact replaces booking.
        boolean contactOnly = model.isShowContactPrice();
        btnContactNow.setVisibility(contactOnly ? View.VISIBLE : View.GONE);
        btnBookNow.setVisibility(contactOnly ? View.GONE : View.VISIBLE);
        // Add to cart is hidden along with Book now, because both open the booking screen.
        ivAddToCart.setVisibility(contactOnly ? View.GONE : View.VISIBLE);
    }

    private void loadBookingCartCount() {
        // Without theme configs there is no shop id, so the count is not requested.
        if (GoSellApplication.getInstance().getMobileThemeConfigs() == null) {
            return;
        }
        disposables.add(GoSellApi.getGoSellService().getServiceShoppingCart(shopId(), AppUtils.getUserChangedLang())
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<MyShoppingCartModel>>() {
                    @Override
                    public void onSuccess(Response<MyShoppingCartModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            abCollapsedHeader.updateShoppingCartCounter(response.body().getItemCount());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // the count stays as it was
                    }
                }));
    }

    private void loadChatPage() {
        disposables.add(GoSellApi.getGoSellService().getChatPage(shopId())
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<ChatPageModel>>() {
                    @Override
                    public void onSuccess(Response<ChatPageModel> response) {
                        // An unsuccessful reply stores null and also hands null to the popup. On
                        // an error, below, the popup keeps whatever it had, while chatPage becomes
                        // null.
                        chatPage = response.isSuccessful() ? response.body() : null;
                        chatPopup.setChatPage(chatPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        chatPage = null;
                    }
                }));
    }

    /**
     * Both channels open: the chooser. One: its chat directly. None: a message.
     */
    private void onChatClick() {
        // A channel counts only if it exists and is not marked deleted. Example: if only Zalo is
        // present and live, its chat opens without the popup.
        boolean facebook = chatPage != null && chatPage.getFacebookChatPage() != null && !chatPage.getFacebookChatPage().isDeleted();
        boolean zalo = chatPage != null && chatPage.getZaloChatPage() != null && !chatPage.getZaloChatPage().isDeleted();
        if (facebook && zalo) {
            showPopup(chatPopup);
        } else if (facebook) {
            chatPopup.openFacebookChat(chatPage.getFacebookChatPage(), this);
        } else if (zalo) {
            chatPopup.openZaloChat(chatPage.getZaloChatPage(), this);
        } else {
            GoSellToast.shortMessage(getString(R.string.facebook_chat_disable_message));
        }
    }

    /**
     * The popups share one overlay; opening one does not hide the other.
     */
    private void showPopup(View popup) {
        rlBgOverlay.setVisibility(View.VISIBLE);
        popup.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both popups, whichever is showing, along with the overlay; onBackPressed tests the
     * overlay to know whether a popup is open.
     */
    private void hidePopups() {
        rlBgOverlay.setVisibility(View.GONE);
        chatPopup.setVisibility(View.GONE);
        contactPopup.setVisibility(View.GONE);
    }

    /**
     * How many points a purchase earns, when the shop's loyalty programme shows points.
     */
    private void showLoyaltyPoints(LoyaltyPointSettingModel model) {
        if (model == null || !model.canShowPoint()) {
            llLoyaltyPoints.setVisibility(View.GONE);
            return;
        }
        llLoyaltyPoints.setVisibility(View.VISIBLE);
        // The amount is followed by the fixed Vietnamese currency string from resources, not by
        // the service's currency.
        String price = BCNumberFormat.formatPrice(model.rateAmount) + getString(R.string.currency_vietnam);
        String loyaltyPoint = getString(R.string.loyalty_points, BCNumberFormat.formatPrice(model.ratePoint));
        // The message is filled with the points text first and then the amount.
        tvLoyaltyPoints.setText(getString(R.string.loyalty_message, loyaltyPoint, price));
        // The same two strings that were put into the message are passed here, so the bold orange
        // highlight lands on those parts of the text.
        StringUtils.makeHighlightTextEx(tvLoyaltyPoints, loyaltyPoint, Typeface.BOLD, "#FA9A18", null);
        StringUtils.makeHighlightTextEx(tvLoyaltyPoints, price, Typeface.BOLD, "#FA9A18", null);
    }
}
