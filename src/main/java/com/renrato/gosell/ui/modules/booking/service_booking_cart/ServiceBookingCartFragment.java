/*
 * Shows the user's service booking cart, keeps its selection, coupon, wholesale and loyalty-point
 * state in sync with the server, and starts checkout. Each resume reloads the cart, and also the
 * available points when a logged-in user has loyalty enabled for checkout; the LiveData observers
 * registered in initView react to each server answer. A selection change runs a fixed chain:
 * logged-in users get a wholesale check and guests a coupon check, and only when no request goes
 * out are the list, totals and point cap refreshed at once; otherwise the matching observer does
 * that refresh. All handlers, both dialogs and the adapter work from one ServiceBookingCart
 * instance, and the Continue button sends the selected items, coupon and used points to checkout.
 */
package com.renrato.gosell.ui.modules.booking.service_booking_cart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointValueModel;
import com.renrato.gosell.shared.model.request.CalculateEarnPointRequestModel;
import com.renrato.gosell.shared.model.response.CalculateEarnPointResponseModel;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingCart;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingCheckoutRequestModel;
import com.renrato.gosell.ui.modules.booking.service_booking.parameter_confirmation.ServiceBookingParameterConfirmationActivity;
import com.renrato.gosell.ui.modules.booking.service_booking.payment.ServiceBookingPaymentActivity;
import com.renrato.gosell.ui.modules.booking.service_booking_cart.adapter.ServiceBookingCartAdapter;
import com.renrato.gosell.ui.modules.booking.service_detail.ServiceDetailActivity;
import com.renrato.gosell.ui.modules.loyalty_points.LoyaltyPointViewModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.ShoppingCartRestErrorExtractor;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponVM;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.GetProductWholeSaleRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.MyShoppingCartModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ServiceBookingRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.order_summary.OrderSummaryView2;
import com.renrato.gosell.ui.modules.tabs.cart.dialog.AddUsePointDialog;
import com.renrato.gosell.ui.modules.tabs.cart.dialog.ApplyDiscountDialog;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleItem;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.ui.widget.ListDividerItemDecoration;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.DialogFactory;
import com.renrato.gosell.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment behind the service booking cart screen. It relies on BaseFragment for the layout id,
 * initView, refreshData, mActivity and the loading dialog helpers.
 */
public class ServiceBookingCartFragment extends BaseFragment {

    /**
     * Request code for the edit-booking screen. onActivityResult acts only when this code arrives
     * together with RESULT_OK.
     */
    private static final int REQUEST_EDIT_SERVICE_CART_ITEM = 1000;

    /**
     * Views below are bound by Butterknife from fragment_service_booking_cart, so they are usable
     * from initView onward.
     */
    @BindView(R.id.fragment_service_booking_cart_ll_booking_cart_container)
    LinearLayout llBookingCartContainer;
    @BindView(R.id.fragment_service_booking_cart_rl_select_all_container)
    RelativeLayout rlSelectAllContainer;
    @BindView(R.id.fragment_service_booking_cart_rlv_booking_cart)
    RecyclerView rlvServiceBooking;
    /**
     * Shown in place of the list container and the bottom bar whenever the loaded cart has no
     * items.
     */
    @BindView(R.id.cart_empty_layout)
    RelativeLayout cartEmptyLayout;
    @BindView(R.id.fragment_service_booking_cart_tv_earning_point)
    FontTextView tvEarningPoint;
    @BindView(R.id.fragment_service_booking_cart_group_earning_point)
    RelativeLayout layoutEarningPoint;
    /**
     * Collapsible order summary; rlToggleOrderSummary and ivToggleOrderSummaryView open and close
     * it.
     */
    @BindView(R.id.orderSummary)
    OrderSummaryView2 orderSummaryView;
    @BindView(R.id.llContinue)
    LinearLayout llContinue;
    @BindView(R.id.fragment_product_shopping_cart_tv_total)
    TextView tvTotalPrice;
    @BindView(R.id.fragment_service_booking_cart_iv_select_all)
    ImageView ivSelectAll;
    @BindView(R.id.llBottomContainer)
    LinearLayout llBottomContainer;
    @BindView(R.id.ivToggleSummary)
    ImageView ivToggleOrderSummaryView;
    @BindView(R.id.rlToggleOrderSummary)
    RelativeLayout rlToggleOrderSummary;
    /**
     * Each result observer resets its refreshing flag, so the spinner stops whatever the outcome.
     */
    @BindView(R.id.fragment_service_booking_cart_srl_refresh_data)
    SwipeRefreshLayout srlRefreshData;

    @BindView(R.id.llDiscountContainer)
    LinearLayout llDiscountContainer;

    @BindView(R.id.tvDiscountLabel)
    TextView tvDiscountLabel;
    @BindView(R.id.ivDiscountIcon)
    ImageView ivDiscountIcon;
    @BindView(R.id.ivDiscountArrow)
    ImageView ivDiscountArrow;
    @BindView(R.id.tvDiscountTitle)
    TextView tvDiscountTitle;
    @BindView(R.id.llWholesaleContainer)
    LinearLayout llWholesaleContainer;
    @BindView(R.id.tvWholesale)
    TextView tvWholesale;

    @BindView(R.id.ivUsePointArrow)
    ImageView ivUsePointArrow;
    @BindView(R.id.tvUsePoint)
    TextView tvUsePoint;
    @BindView(R.id.ivIconUsePoint)
    ImageView ivIconUsePoint;
    @BindView(R.id.tvAvailablePointLabel)
    TextView tvAvailablePointLabel;
    @BindView(R.id.tvAvailablePoints)
    TextView tvAvailablePoints;
    @BindView(R.id.tvErrorUsePoint)
    TextView tvErrorUsePoint;
    /**
     * Overlay that sits over the points row while point use is disabled, so taps land here instead
     * of on llRedeemPointContainer.
     */
    @BindView(R.id.vCoverUsePointContainer)
    View vCoverUsePointContainer;
    /**
     * Points row; it stays visible only for logged-in users whose loyalty setting is both enabled
     * and checkouted.
     */
    @BindView(R.id.llRedeemPointContainer)
    LinearLayout llRedeemPointContainer;

    /**
     * Single cart model for the whole screen. The adapter callbacks, dialog listeners and
     * observers all read and change this one instance.
     */
    private final ServiceBookingCart serviceBookingCart = new ServiceBookingCart();
    private LoyaltyPointViewModel loyaltyPointViewModel;

    /**
     * Passed unchanged to the payment screen as the SERVICE_ACTION_TYPE extra.
     */
    private String actionType;
    /**
     * Book-now pair set from outside through setSelectedServiceCartItem. It is used only when both
     * ids are above 0, and it is reset to 0 after the first list update that applies it.
     */
    private long bookNowServiceId;
    private long bookNowServiceVariationId;
    private ServiceBookingCartViewModel viewModel;
    /**
     * When true, the next list update selects every service. refreshData sets it false only while
     * a book-now pair is pending.
     */
    private boolean firstStart = true;
    /**
     * Mirrors the select-all icon; selectOrUnSelectAllServices uses it to decide which way to
     * toggle.
     */
    private boolean selectAll = false;
    /**
     * Pending reward coupon. An empty string means none, and checkForApplyReward empties it after
     * one attempt.
     */
    private String rewardCode = "";
    private AddUsePointDialog addUsePointDialog;
    /**
     * Set by onResume so the next refreshData delays its points request by 2000 ms; the flag is
     * cleared as soon as that delay is scheduled.
     */
    private boolean delayLoadingAvailablePoints = false;
    /**
     * Can be set to null by disableCoupon and clearAppliedCoupon; each user of it rebuilds it
     * first when it is null.
     */
    private ApplyDiscountDialog applyDiscountDialog;

    public ServiceBookingCartFragment() {
    }

    public static ServiceBookingCartFragment newInstance() {
        return new ServiceBookingCartFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_service_booking_cart;
    }

    @Override
    public boolean onFragmentBackPress() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models are scoped to this fragment and created before refreshData runs, so its
        // viewModel null check passes.
        viewModel = ViewModelProviders.of(this).get(ServiceBookingCartViewModel.class);
        loyaltyPointViewModel = new ViewModelProvider(this).get(LoyaltyPointViewModel.class);
    }

    @Override
    protected void initView(View view) {
        // Starts with the no-discount icon tinted in the theme's primary colour;
        // setAddedDiscountIcon replaces it once a coupon applies.
        ivDiscountIcon.setImageResource(R.mipmap.ic_no_discount);
        ivDiscountIcon.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());

        // Built up front because calculateMaxUsePoint and disableUsePoint call addUsePointDialog
        // without a null check.
        initAddUsePointDialog();
        initApplyDiscountDialog();

        // Same gate as enableDisableUsePoints. When it passes, the points balance is fetched at
        // once, and refreshData fetches it again later.
        if (AppUtils.getGoSellUserCache() != null && AppUtils.getGoSellUserCache().isLogged()
                && GoSellApplication.getInstance().getLoyaltySetting() != null
                && GoSellApplication.getInstance().getLoyaltySetting().enabled
                && GoSellApplication.getInstance().getLoyaltySetting().checkouted) {
            llRedeemPointContainer.setVisibility(View.VISIBLE);
            loyaltyPointViewModel.getLoyaltyEarnedPoints(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(),
                    String.valueOf(AppUtils.getGoSellUserCache().getId()));
        } else {
            llRedeemPointContainer.setVisibility(View.GONE);
        }

        orderSummaryView.bindTitle(getString(R.string.reservation_summary_title));

        // The instanceof check ensures selectOrUnSelectAllServices only runs once the adapter is
        // attached.
        rlSelectAllContainer.setOnClickListener(v -> {
            if (rlvServiceBooking.getAdapter() instanceof ServiceBookingCartAdapter) {
                selectOrUnSelectAllServices();
            }
        });

        // When the summary collapses on its own, the arrow plays the collapse animation so it
        // matches the hidden panel.
        orderSummaryView.setOnSelfCollapse(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                ivToggleOrderSummaryView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_arrow_collapse));
            }
        });

        // GONE is taken to mean collapsed; any other visibility collapses the panel, so the arrow
        // always turns the matching way.
        rlToggleOrderSummary.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (orderSummaryView.getVisibility() == View.GONE) {
                    orderSummaryView.show();
                    ivToggleOrderSummaryView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_arrow_expand));
                } else {
                    orderSummaryView.collapse();
                    ivToggleOrderSummaryView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_arrow_collapse));
                }
            }
        });

        // Checkout sends the booking items with buyer, language, platform, store and used points.
        // It does nothing when no item is booked, and the answer arrives at the checkout result
        // observer.
        llContinue.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                ServiceBookingCheckoutRequestModel request = new ServiceBookingCheckoutRequestModel();
                if (serviceBookingCart.getBookingCartItems().size() > 0) {
                    request.setBookingCartItems(serviceBookingCart.getBookingCartItems());
                    // Reads the cached user without a null check, unlike the guarded calls
                    // elsewhere in this class.
                    request.setBuyerId(AppUtils.getGoSellUserCache().getId());
                    request.setLangKey(AppUtils.getGoSellUserCache().getLangKey());
                    request.setPlatform("ANDROID");
                    // At most one coupon is sent, wrapped in a one-element list. With no coupon
                    // the stored code is reset to "" so no stale code survives.
                    if (serviceBookingCart.getCoupon() != null) {
                        List<String> couponRequest = new ArrayList<>();
                        couponRequest.add(serviceBookingCart.getCoupon().getCouponCode());
                        request.setCoupons(couponRequest);
                    } else {
                        serviceBookingCart.setCouponCode("");
                    }
                    request.setStoreId(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
                    request.setUsePoint(serviceBookingCart.getUsePoint());

                    viewModel.checkoutServiceBooking(request);
                }
            }
        });

        // Pull-to-refresh uses the same reload as onResume, without the points delay.
        srlRefreshData.setOnRefreshListener(this::refreshData);

        // Point use is allowed only with exactly one booked service, so this toast explains the
        // blocked row only when more than one is booked.
        vCoverUsePointContainer.setOnClickListener(v -> {
            if (serviceBookingCart.getBookingCartItems().size() > 1) {
                GoSellToast.shortMessage(getString(R.string.shopping_cart_use_point_error_multiple_services));
            }
        });

        // Opens the points dialog primed with the balance, the cap from the cart and the loyalty
        // exchange amount. The isVisible check stops a double tap from showing it twice.
        llRedeemPointContainer.setOnClickListener(v -> {
            if (serviceBookingCart.getBookingCartItems() != null && serviceBookingCart.getBookingCartItems().size() > 0) {
                if (!addUsePointDialog.isVisible()) {
                    addUsePointDialog.bindAvailablePoints(serviceBookingCart.getAvailablePoints());
                    addUsePointDialog.setMaxUsePoint(serviceBookingCart.getMaxUsePoints());
                    if (GoSellApplication.getInstance().getLoyaltySetting() != null) {
                        addUsePointDialog.setExchangeAmount(GoSellApplication.getInstance().getLoyaltySetting().exchangeAmount);
                    }
                    addUsePointDialog.show(getActivity().getSupportFragmentManager(), "ADD USE POINT DIALOG");
                }
            }

        });

        // Rebuilds the discount dialog if disableCoupon or clearAppliedCoupon dropped it, and
        // pre-fills the currently applied coupon code.
        llDiscountContainer.setOnClickListener(v -> {
            if (serviceBookingCart.getBookingCartItems() != null && serviceBookingCart.getBookingCartItems().size() > 0) {
                if (applyDiscountDialog == null) {
                    initApplyDiscountDialog();
                }
                if (!applyDiscountDialog.isVisible()) {
                    if (serviceBookingCart.getCoupon() != null) {
                        applyDiscountDialog.setCouponCode(serviceBookingCart.getCoupon().getCouponCode());
                    }
                    applyDiscountDialog.show(getActivity().getSupportFragmentManager(), "Apply Discount Dialog");
                }
            }
        });

        // The adapter must exist before the observers below cast rlvServiceBooking's adapter to
        // ServiceBookingCartAdapter.
        initServiceBookingRecyclerView();

        // During a swipe refresh the pull spinner already shows progress, so the loading dialog is
        // skipped to avoid two indicators.
        viewModel.getNetworkState().observe(this, networkState -> {
            if (networkState == NetworkState.LOADING) {
                if (!srlRefreshData.isRefreshing()) {
                    showLoadingDialog();
                }
            } else {
                srlRefreshData.setRefreshing(false);
                hideLoadingDialog();
            }
        });

        // Each result arrives wrapped in an event. The isHasBeenHandled check makes a re-delivered
        // value, for example after re-observing, do nothing.
        viewModel.getLiveDataShoppingCart().observe(this, responseModelMutableLiveDataEvent -> {

            srlRefreshData.setRefreshing(false);

            if (!responseModelMutableLiveDataEvent.isHasBeenHandled()) {
                MyShoppingCartModel responseModel = responseModelMutableLiveDataEvent.getContentIfNotHandled();

                // Only the first item group is read. The cart counts as non-empty only when that
                // group exists and holds at least one item.
                if (responseModel != null && responseModel.getShopCartItemGroups() != null
                        && responseModel.getShopCartItemGroups().size() != 0
                        && responseModel.getShopCartItemGroups().get(0).getShopCartItems() != null
                        && responseModel.getShopCartItemGroups().get(0).getShopCartItems().size() > 0) {
                    showCartList();
                    serviceBookingCart.setMyServiceShoppingCart(responseModel);
                    serviceBookingCart.setServiceCartItems(responseModel.getShopCartItemGroups().get(0).getShopCartItems());

                    // Runs first so the first-start or book-now selection is in place before the
                    // wholesale or coupon checks below read the cart.
                    updateUIForShoppingCartList();

                    if (AppUtils.getGoSellUserCache() != null && AppUtils.getGoSellUserCache().isLogged()) {
                        // check wholesales
                        if (!checkServiceWholesales()) {
                            updateUIForShoppingCartList();
                            updateUIForTotalPrice();
                            calculateMaxUsePoint();
                        }
                    } else {
                        // check coupon
                        if (!StringUtils.isEmpty(serviceBookingCart.getCouponCode())
                                && serviceBookingCart.getCoupon() != null) {
                            // A guest with a stored code and coupon gets it re-checked against the
                            // new items, and the coupon observer then refreshes the screen.
                            checkServiceCoupons();
                        } else {
                            updateUIForShoppingCartList();
                            updateUIForTotalPrice();
                            calculateMaxUsePoint();
                        }
                    }

                    // The badge takes the server's item count, not the adapter's.
                    updateTabCartBadge(responseModel.getItemCount());

                } else {
                    // An empty cart drops any coupon, shows the empty layout, resets totals and
                    // the cap, and still processes and clears a pending reward code.
                    updateTabCartBadge(0);
                    serviceBookingCart.clearCoupon();
                    showEmptyCartList();
                    updateUIForTotalPrice();
                    calculateMaxUsePoint();
                    checkForApplyReward(false);
                }

            }
        });

        // A null event or a false result gives a generic error toast. A true result reloads the
        // cart and badges with the adapter's current count until the cart observer writes the
        // server's count.
        viewModel.getLiveDataDeleteServiceCartItemResult().observe(this, eventResponse -> {
            srlRefreshData.setRefreshing(false);

            if (eventResponse == null) {
                GoSellToast.shortMessage(getString(R.string.error_toast_something_went_wrong));
            } else if (eventResponse.isHasBeenHandled()) {
                return;
            } else if (eventResponse.getContentIfNotHandled()) {
                refreshData();
                updateTabCartBadge(rlvServiceBooking.getAdapter().getItemCount());
            } else {
                GoSellToast.shortMessage(getString(R.string.error_toast_something_went_wrong));
            }
        });

        // A CheckoutResponseModel opens payment with the action type and the response, but only
        // when the host is a BaseActivity. A RestError goes to showCheckoutError, and any other
        // result gives a generic toast.
        viewModel.getLiveDataCheckoutServiceBookingResult().observe(this, eventCheckoutResponse -> {
            srlRefreshData.setRefreshing(false);

            if (!eventCheckoutResponse.isHasBeenHandled()) {
                Object result = eventCheckoutResponse.getContentIfNotHandled();

                if (result instanceof CheckoutResponseModel) {

                    CheckoutResponseModel responseModel = (CheckoutResponseModel) result;
                    if (getActivity() instanceof BaseActivity) {
                        Intent intent = new Intent(getContext(), ServiceBookingPaymentActivity.class);
                        intent.putExtra("SERVICE_ACTION_TYPE", actionType);
                        intent.putExtra("SERVICE_CHECKOUT_RESPONSE", responseModel);
                        ((BaseActivity) getActivity()).openOtherActivityWithAnimation(intent);
                    }

                } else if (result instanceof RestError) {
                    RestError restError = (RestError) result;
                    showCheckoutError(restError);

                } else {
                    GoSellToast.shortMessage(getString(R.string.error_toast_something_went_wrong));

                }
            }

        });

        // Coupon check result. The dialog is rebuilt if needed, because every branch below binds a
        // message into it.
        viewModel.getLiveDataCoupons().observe(this, eventCoupons -> {
            srlRefreshData.setRefreshing(false);

            if (!eventCoupons.isHasBeenHandled()) {
                Object result = eventCoupons.getContentIfNotHandled();
                if (applyDiscountDialog == null) {
                    initApplyDiscountDialog();
                }

                if (result != null) {
                    if (result instanceof CheckCouponResponseModel) {

                        CheckCouponResponseModel couponResponse = (CheckCouponResponseModel) result;
                        // The old coupon is cleared before the new one is applied, so discounts
                        // from a previous code do not stay on the items.
                        serviceBookingCart.clearCoupon();
                        serviceBookingCart.applyCoupons(couponResponse);
                        setAddedDiscountIcon();
                        applyDiscountDialog.bindAppliedCoupon("", getString(R.string.general_discount_applied_message));
                        tvDiscountLabel.setVisibility(View.VISIBLE);
                        tvDiscountLabel.setText(couponResponse.getCouponCode());
                    } else if (result instanceof RestError) {

                        tvDiscountLabel.setVisibility(View.GONE);
                        setNoDiscountIcon();
                        // When offline, only a connectivity toast appears, and the dialog keeps
                        // whatever it showed before.
                        if (!AppUtils.isNetworkAvailable(getContext())) {
                            GoSellToast.shortMessage(R.string.general_no_internet_connection);
                        } else {
                            ShoppingCartRestErrorExtractor errorExtractor = new ShoppingCartRestErrorExtractor((RestError) result);

                            // A translated message also removes the coupon from the cart. With
                            // only a raw message the coupon state is left as it was.
                            if (errorExtractor.getTranslatedErrorMessage() != null) {
                                applyDiscountDialog.bindErrorCoupon(errorExtractor.getTranslatedErrorMessage());
                                serviceBookingCart.clearCoupon();
                            } else {
                                applyDiscountDialog.bindErrorCoupon(errorExtractor.getRawErrorMessage());
                            }
                        }
                    }
                } else {
                    tvDiscountLabel.setVisibility(View.GONE);
                    setNoDiscountIcon();

                    applyDiscountDialog.bindErrorCoupon(getString(R.string.error_toast_something_went_wrong));
                }

                // Runs for every outcome. This is the deferred refresh that callers skip when
                // checkServiceCoupons returns true.
                updateUIForShoppingCartList();
                updateUIForTotalPrice();
                calculateMaxUsePoint();
            }
        });

        // Wholesale check result. Wholesale and coupons are shown as exclusive here: applied
        // wholesale pricing hides the discount row, and its absence brings the row back.
        viewModel.getLiveDataWholesales().observe(this, eventWholesales -> {
            srlRefreshData.setRefreshing(false);

            if (!eventWholesales.isHasBeenHandled()) {
                List<WholesaleItem> wholesaleItems = eventWholesales.getContentIfNotHandled();

                boolean hasWholesale = false;

                if (wholesaleItems != null && wholesaleItems.size() > 0) {

                    // Drops any coupon first. clearAppliedCoupon also refreshes the list and
                    // totals before wholesale prices are applied.
                    clearAppliedCoupon();

                    serviceBookingCart.clearWholesaleItem();
                    serviceBookingCart.applyWholesales(wholesaleItems);

                    // Show wholesale applied message
                    llWholesaleContainer.setVisibility(View.VISIBLE);
                    tvWholesale.setText(getString(R.string.general_wholesale_applied_message));
                    llDiscountContainer.setVisibility(View.GONE);
                    hasWholesale = true;

                    updateUIForShoppingCartList();
                    updateUIForTotalPrice();
                    calculateMaxUsePoint();
                } else {
                    llDiscountContainer.setVisibility(View.VISIBLE);
                    llWholesaleContainer.setVisibility(View.GONE);
                    serviceBookingCart.clearWholesaleItem();

                    // Without wholesale, a coupon that is still held is re-checked for the new
                    // selection, and its observer refreshes the screen.
                    if (serviceBookingCart.getCoupon() != null) {
                        checkServiceCoupons();
                    } else {
                        updateUIForShoppingCartList();
                        updateUIForTotalPrice();
                        calculateMaxUsePoint();
                    }
                }

                // check if reward has coupon
                checkForApplyReward(hasWholesale);
            }
        });

        // Earn-point result. The row is hidden first and shown only when earnPoint is above 0,
        // with the formatted number highlighted in the sentence.
        viewModel.getLiveDataEarnPoint().observe(this, eventEarnPoint -> {
            srlRefreshData.setRefreshing(false);
            hideLoadingDialog();

            if (!eventEarnPoint.isHasBeenHandled()) {
                CalculateEarnPointResponseModel responseModel = eventEarnPoint.getContentIfNotHandled();
                layoutEarningPoint.setVisibility(View.GONE);
                if (responseModel != null) {
                    if (responseModel.earnPoint > 0) {
                        layoutEarningPoint.setVisibility(View.VISIBLE);
                        String point = BCNumberFormat.formatPrice(responseModel.earnPoint);
                        String pointText = getString(R.string.shopping_cart_you_will_earn_point, point);
                        SpannableStringBuilder sb = new SpannableStringBuilder(pointText);
                        tvEarningPoint.setText(StringUtils.makeHighlightText(sb, pointText, point, 1, "#FFFA9A18", null));
                    }

                    ((ServiceBookingCartAdapter) rlvServiceBooking.getAdapter()).updateItemPoints(responseModel.itemPoints);
                } else {
                    ((ServiceBookingCartAdapter) rlvServiceBooking.getAdapter()).updateItemPoints(null);
                }
            }
        });

        // Points balance result. A null response is treated as a balance of 0, and the formatted
        // value is shown in parentheses before the point controls are re-evaluated.
        loyaltyPointViewModel.liveDataEarnedPoints.observe(this, eventAvailablePoints -> {
            if (!eventAvailablePoints.isHasBeenHandled()) {
                LoyaltyPointValueModel responseModel = eventAvailablePoints.getContentIfNotHandled();
                if (responseModel != null) {
                    serviceBookingCart.setAvailablePoints(responseModel.value);
                } else {
                    serviceBookingCart.setAvailablePoints(0L);
                }
                tvAvailablePoints.setText("(" + BCNumberFormat.formatPrice(serviceBookingCart.getAvailablePoints()) + ")");
                enableDisableUsePoints();
            }
        });
    }

    /**
     * Builds the adapter only once. Later calls find an adapter already set and skip it, so the
     * listener and divider are not added twice.
     */
    private void initServiceBookingRecyclerView() {
        if (rlvServiceBooking.getAdapter() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            rlvServiceBooking.setLayoutManager(linearLayoutManager);

            ServiceBookingCartAdapter serviceBookingCartAdapter = new ServiceBookingCartAdapter();
            serviceBookingCartAdapter.setListener(new ServiceBookingCartAdapter.OnServiceBookingCartListener() {
                @Override
                public void onSelectServiceCartItem(ShoppingCartItem shoppingCartItem, int pos) {
                    // Selecting the last unselected service turns the select-all icon on. Unselect
                    // handling turns it off.
                    serviceBookingCart.selectedService(shoppingCartItem.getId());

                    if (serviceBookingCart.areAllServicesSelected()) {
                        selectAll = true;
                        ivSelectAll.setImageResource(R.mipmap.ic_selected_service_cart_item);
                        ivSelectAll.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
                    }

                    // Same chain as the cart observer, but only the changed row is refreshed,
                    // through updateUIForServiceCartItem.
                    if (AppUtils.getGoSellUserCache() != null && AppUtils.getGoSellUserCache().isLogged()) {
                        // check wholesales
                        if (!checkServiceWholesales()) {
                            updateUIForServiceCartItem(shoppingCartItem);
                            updateUIForTotalPrice();
                            calculateMaxUsePoint();
                        }
                    } else {
                        // check coupon
                        if (serviceBookingCart.getCoupon() != null) {

                            if (!checkServiceCoupons()) {
                                updateUIForServiceCartItem(shoppingCartItem);
                                updateUIForTotalPrice();
                                calculateMaxUsePoint();
                            }
                        } else {
                            updateUIForServiceCartItem(shoppingCartItem);
                            updateUIForTotalPrice();
                            calculateMaxUsePoint();
                        }
                    }

                    // Once any booking item exists, the coupon row and point controls are enabled
                    // again.
                    if (serviceBookingCart.getBookingCartItems() != null && serviceBookingCart.getBookingCartItems().size() > 0) {
                        enableCoupon();
                        enableDisableUsePoints();
                    }
                }

                @Override
                public void onUnselectedServiceCartItem(ShoppingCartItem shoppingCartItem, int pos) {
                    // Any unselect means not everything is selected, so the select-all state is
                    // cleared before the cart is updated.
                    selectAll = false;
                    ivSelectAll.setImageResource(R.mipmap.ic_unselected_service_cart_item);
                    ivSelectAll.setColorFilter(null);
                    serviceBookingCart.unselectedService(shoppingCartItem.getId());

                    if (AppUtils.getGoSellUserCache() != null && AppUtils.getGoSellUserCache().isLogged()) {
                        // check wholesales
                        if (!checkServiceWholesales()) {
                            updateUIForServiceCartItem(shoppingCartItem);
                            updateUIForTotalPrice();
                            calculateMaxUsePoint();
                        }
                    } else {
                        // check coupon
                        if (shoppingCartItem.getCoupon() != null) {

                            // In the guest branch the unselected item's own coupon decides whether
                            // a re-check is sent. A true return leaves the refresh to the coupon
                            // observer.
                            if (!checkServiceCoupons()) {
                                updateUIForServiceCartItem(shoppingCartItem);
                                updateUIForTotalPrice();
                                calculateMaxUsePoint();
                            }
                        } else {
                            updateUIForServiceCartItem(shoppingCartItem);
                            updateUIForTotalPrice();
                            calculateMaxUsePoint();
                        }
                    }

                    // With nothing booked, the coupon is disabled (which also clears it), point
                    // use is disabled and the wholesale message is hidden.
                    if (serviceBookingCart.getBookingCartItems() == null || serviceBookingCart.getBookingCartItems().size() <= 0) {
                        disableCoupon();
                        disableUsePoint();
                        llWholesaleContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onEditServiceCartItemClick(ShoppingCartItem shoppingCartItem, int pos) {
                    // Opens the confirmation screen in edit mode with the item's current date,
                    // location and time slot; the result returns to onActivityResult.
                    Intent intent = new Intent(getContext(), ServiceBookingParameterConfirmationActivity.class);
                    intent.putExtra("SERVICE_ACTION_TYPE", "EDIT_SERVICE_CART_ITEM");
                    intent.putExtra("SERVICE_CART_ITEM", shoppingCartItem);
                    intent.putExtra("SELECTED_DATE", shoppingCartItem.getDate());
                    intent.putExtra("SELECTED_LOCATION", shoppingCartItem.getLocation());
                    intent.putExtra("SELECTED_TIME_SLOT", shoppingCartItem.getBookingTime());

                    startActivityForResult(intent, REQUEST_EDIT_SERVICE_CART_ITEM);
                }

                @Override
                public void onDeleteServiceCartItemClick(ShoppingCartItem shoppingCartItem, int pos) {
                    askingForDelete(shoppingCartItem);

                }

                @Override
                public void onItemClick(ShoppingCartItem shoppingCartItem, int pos) {
                    // mActivity can be null when the fragment is detached, and the tap is then
                    // ignored.
                    if (mActivity != null) {
                        Intent i = new Intent(getContext(), ServiceDetailActivity.class);
                        i.putExtra("Detail_ItemId", shoppingCartItem.getItemId());
                        mActivity.openOtherActivityWithAnimation(i);
                    }
                }
            });

            rlvServiceBooking.setAdapter(serviceBookingCartAdapter);
            // Divider between rows; added inside the one-time block so it is not stacked.
            rlvServiceBooking.addItemDecoration(new ListDividerItemDecoration(getContext(), R.drawable.line_devider_grey));
        }
    }

    /**
     * The listener receives the point amount chosen in the dialog. A positive amount is stored and
     * shown, checkout is enabled and earned points are recalculated; 0 or less resets the use to 0
     * and restores the balance text.
     */
    private void initAddUsePointDialog() {
        addUsePointDialog = new AddUsePointDialog();
        addUsePointDialog.setListener(point -> {
            if (serviceBookingCart != null && serviceBookingCart.getBookingCartItems().size() >= 0) {
                if (point > 0) {
                    // set point value
                    serviceBookingCart.setUsePoint(point);

                    // Refreshes totals right after storing the points, so the order summary shows
                    // the used points and their amount.
                    updateUIForTotalPrice();
                    // bind data info for UI
                    tvUsePoint.setText(BCNumberFormat.formatPrice(point));
                    tvUsePoint.setVisibility(View.VISIBLE);
                    tvAvailablePoints.setVisibility(View.GONE);

                    enableBtnCheckout(true);
                    setAddedUsePoints();
                    calculateEarnPoint();
                } else {
                    // set point value
                    serviceBookingCart.setUsePoint(0);

                    // bind data info for UI
                    tvUsePoint.setVisibility(View.GONE);
                    tvAvailablePoints.setVisibility(View.VISIBLE);

                    calculateEarnPoint();
                    updateUIForTotalPrice();

                    tvUsePoint.setVisibility(View.GONE);
                    setNoUsePoints();
                }
            } else {
                serviceBookingCart.setUsePoint(0);

                // bind data info for UI
                tvUsePoint.setVisibility(View.GONE);
                tvAvailablePoints.setVisibility(View.VISIBLE);
                calculateEarnPoint();
                updateUIForTotalPrice();

                tvUsePoint.setVisibility(View.GONE);
                setNoUsePoints();
            }
        });
    }

    /**
     * Applying a coupon stores the code and starts a check; the coupon observer handles the
     * answer. Clearing goes through clearAppliedCoupon, which also resets the icon and totals.
     */
    private void initApplyDiscountDialog() {
        applyDiscountDialog = new ApplyDiscountDialog();
        applyDiscountDialog.setListener(new ApplyDiscountDialog.CallBackListener() {
            @Override
            public void applyCoupon(String couponCode) {
                serviceBookingCart.setCouponCode(couponCode);
                checkServiceCoupons();
            }

            @Override
            public void clearCoupon() {
                clearAppliedCoupon();
            }
        });
    }

    /**
     * Pushes all items to the adapter and applies a one-time selection. A pending book-now pair
     * wins over first-start select-all, then the selected set is pushed and the coupon row follows
     * the booking item count.
     */
    private void updateUIForShoppingCartList() {
        if (rlvServiceBooking.getAdapter() instanceof ServiceBookingCartAdapter) {
            ((ServiceBookingCartAdapter) rlvServiceBooking.getAdapter()).setShoppingCartItems(serviceBookingCart.getServiceCartItems());

            // Example: setSelectedServiceCartItem(12, 3) before the cart loads selects only that
            // service and variation, then both ids become 0 so later reloads do not reselect it.
            if (bookNowServiceId > 0 && bookNowServiceVariationId > 0) {
                serviceBookingCart.selectedService(bookNowServiceId, bookNowServiceVariationId);
                bookNowServiceId = 0;
                bookNowServiceVariationId = 0;
            } else if (firstStart) {
                firstStart = false;
                selectAll = true;
                serviceBookingCart.selectAllServices();
                ivSelectAll.setImageResource(R.mipmap.ic_selected_service_cart_item);
                ivSelectAll.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
            }

            ((ServiceBookingCartAdapter) rlvServiceBooking.getAdapter()).setSelectedServiceCartItems(serviceBookingCart.getSelectedServiceCartItems());
            rlvServiceBooking.getAdapter().notifyDataSetChanged();
        }

        enableDisableCoupon();
    }

    /**
     * Offline gives a connectivity toast only. Otherwise the translated message, when present, is
     * toasted and any per-item errors are marked in the list.
     */
    private void showCheckoutError(RestError error) {
        if (!AppUtils.isNetworkAvailable(getContext())) {
            GoSellToast.shortMessage(R.string.general_no_internet_connection);
        } else if (error != null) {
            ShoppingCartRestErrorExtractor errorExtractor = new ShoppingCartRestErrorExtractor(error);
            if (errorExtractor.getTranslatedErrorMessage() != null) {
                GoSellToast.shortMessage(errorExtractor.getTranslatedErrorMessage());
            }

            List<CartItemErrorModel> itemErrors = errorExtractor.getCartItemErrorModels();
            if (itemErrors != null && itemErrors.size() > 0) {
                if (rlvServiceBooking.getAdapter() instanceof ServiceBookingCartAdapter) {
                    // Items the adapter flags are unselected and recorded as error items, so they
                    // leave the checkout set.
                    List<ShoppingCartItem> itemWithErrorMessage = ((ServiceBookingCartAdapter) rlvServiceBooking.getAdapter()).showItemErrors(itemErrors);

                    // Cleared first, so only the items named in this response stay marked.
                    serviceBookingCart.clearAllErrorServiceCartItem();
                    for (ShoppingCartItem shoppingCartItem : itemWithErrorMessage) {
                        serviceBookingCart.unselectedService(shoppingCartItem.getId());
                        serviceBookingCart.addErrorServiceCartItem(shoppingCartItem);
                    }

                    if (AppUtils.getGoSellUserCache() != null && AppUtils.getGoSellUserCache().isLogged()) {
                        if (!checkServiceWholesales()) {
                            updateUIForShoppingCartList();
                            updateUIForTotalPrice();
                            calculateMaxUsePoint();
                        }
                    } else {
                        // check coupon
                        if (serviceBookingCart.getCoupon() != null) {

                            if (!checkServiceCoupons()) {
                                updateUIForShoppingCartList();
                                updateUIForTotalPrice();
                                calculateMaxUsePoint();
                            }
                        } else {
                            updateUIForShoppingCartList();
                            updateUIForTotalPrice();
                            calculateMaxUsePoint();
                        }
                    }

                    // Unselecting the flagged items means not everything is selected, so the
                    // select-all state is turned off.
                    selectAll = false;
                    ivSelectAll.setImageResource(R.mipmap.ic_unselected_service_cart_item);
                    ivSelectAll.setColorFilter(null);
                }
            }
        }
    }

    /**
     * A non-cancelable confirm dialog. The delete answer arrives at the delete result observer.
     */
    private void askingForDelete(ShoppingCartItem shoppingCartItem) {
        DialogFactory.newInstance(getContext())
                .setTitle(getString(R.string.dialog_title_confirm))
                .setMessage(getString(R.string.dialog_delete_cart_item_message, shoppingCartItem.getName()))
                .setNegativeButton(getString(R.string.dialog_button_cancel), (dialog, which) -> dialog.dismiss())
                .setPositiveButton(getString(R.string.market_text_delete), (dialog, which) -> {

                    dialog.dismiss();

                    // Items with a modelId above 0 are deleted by item, model and date. Items with
                    // a null or 0 modelId are deleted by item id only.
                    if (shoppingCartItem.getModelId() != null && shoppingCartItem.getModelId() > 0) {
                        viewModel.deleteServiceCartItem(shoppingCartItem.getItemId(), shoppingCartItem.getModelId(), shoppingCartItem.getDate());
                    } else {
                        viewModel.deleteServiceCartItem(shoppingCartItem.getItemId());
                    }

                })
                .setCancelable(false)
                .show();
    }

    /**
     * Writes the changed item back into the cart, then pushes the full item and selection lists so
     * the adapter matches the cart.
     */
    private void updateUIForServiceCartItem(ShoppingCartItem shoppingCartItem) {
        serviceBookingCart.updateServiceCartItem(shoppingCartItem);

        if (rlvServiceBooking.getAdapter() instanceof ServiceBookingCartAdapter) {
            ((ServiceBookingCartAdapter) rlvServiceBooking.getAdapter()).setShoppingCartItems(serviceBookingCart.getServiceCartItems());
            ((ServiceBookingCartAdapter) rlvServiceBooking.getAdapter()).setSelectedServiceCartItems(serviceBookingCart.getSelectedServiceCartItems());
            rlvServiceBooking.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Hides the list and the bottom bar, with its totals and Continue button, while the cart is
     * empty.
     */
    private void showEmptyCartList() {
        cartEmptyLayout.setVisibility(View.VISIBLE);
        llBookingCartContainer.setVisibility(View.GONE);
        llBottomContainer.setVisibility(View.GONE);
    }

    private void showCartList() {
        cartEmptyLayout.setVisibility(View.GONE);
        llBookingCartContainer.setVisibility(View.VISIBLE);
        llBottomContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the total bar and the order summary from the cart. It ends by calling
     * calculateEarnPoint, so every totals refresh can send an earn-point request.
     */
    private void updateUIForTotalPrice() {
        String currency = getString(R.string.currency_vietnam);

        // The currency comes from the first item. With no items the currency_vietnam string is
        // used instead.
        if (!serviceBookingCart.getServiceCartItems().isEmpty()) {
            currency = serviceBookingCart.getServiceCartItems().get(0).getCurrency();
        }

        tvTotalPrice.setText(BCNumberFormat.formatPrice(serviceBookingCart.getTotalPrice()) + currency);

        // Subtotal and the without-points total both exclude the used points; the used points
        // appear on their own line below.
        orderSummaryView.bindSubtotal(serviceBookingCart.getTotalPriceExcludeUsePoint());
        orderSummaryView.setTotalPriceWithoutUsePoint(serviceBookingCart.getTotalPriceExcludeUsePoint());

        double totalDiscount = serviceBookingCart.getTotalDiscount();
        // A discount of 0 or less is passed as null to bindDiscount.
        if (totalDiscount > 0) {
            orderSummaryView.bindDiscount(totalDiscount);
        } else {
            orderSummaryView.bindDiscount(null);
        }

        // When no points are used, -1 and 0 are passed to bindUsedPoints.
        if (serviceBookingCart.getUsePoint() > 0) {
            orderSummaryView.bindUsedPoints(serviceBookingCart.getUsePoint(), serviceBookingCart.getUsePointAmount());
        } else {
            orderSummaryView.bindUsedPoints(-1, 0);
        }

        calculateEarnPoint();

        enableDisableUsePoints();
    }

    /**
     * Must be called before the cart loads. The pair is read by refreshData and applied once by
     * updateUIForShoppingCartList.
     */
    public void setSelectedServiceCartItem(long itemId, long variationId) {
        bookNowServiceId = itemId;
        bookNowServiceVariationId = variationId;
    }

    /**
     * Sends a wholesale check for the cart's checking items and returns true. The caller must then
     * skip its own refresh, because the wholesale observer refreshes the screen. It returns false,
     * with no request, when no checking items exist.
     */
    private boolean checkServiceWholesales() {
        if (serviceBookingCart.getCheckingCouponServiceCartItems().size() > 0) {
            GetProductWholeSaleRequestModel requestModel = new GetProductWholeSaleRequestModel();
            requestModel.setCartItemVMs(serviceBookingCart.getCheckWholesaleServiceItems());
            viewModel.checkServiceBookingWholesale(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), requestModel);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends a coupon check only when a code is stored and checking items exist, and returns true.
     * On false the caller refreshes the screen itself.
     */
    private boolean checkServiceCoupons() {
        if (!StringUtils.isEmpty(serviceBookingCart.getCouponCode())
                && serviceBookingCart.getCheckingCouponServiceCartItems().size() > 0) {
            CheckCouponVM requestModel = new CheckCouponVM();
            requestModel.setCoupon(serviceBookingCart.getCouponCode());
            requestModel.setLangKey(AppUtils.getUserChangedLang());
            requestModel.setPlatform("ANDROID");
            requestModel.setShopCartItemIdList(serviceBookingCart.getCheckingCouponServiceCartItems());
            requestModel.setStoreId(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());

            viewModel.checkServiceBookingCoupon(requestModel);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the server how many points the booking earns. It needs a logged-in user, checking items
     * and an enabled loyalty setting; the checkouted flag is not needed here. Otherwise per-item
     * points are cleared and the row and loading dialog are hidden.
     */
    private void calculateEarnPoint() {
        if (AppUtils.getGoSellUserCache() != null && AppUtils.getGoSellUserCache().isLogged() && serviceBookingCart.getCheckingCouponServiceCartItems().size() > 0
                && GoSellApplication.getInstance().getLoyaltySetting() != null && GoSellApplication.getInstance().getLoyaltySetting().enabled) {

            List<CalculateEarnPointRequestModel.EarnPointItemModel> earnPointItems = new ArrayList<>();
            // One request entry per booking item, with its date, item and model ids, quantity and
            // price.
            for (ServiceBookingRequestModel item : serviceBookingCart.getBookingCartItems()) {
                CalculateEarnPointRequestModel.EarnPointItemModel earnPointItemModel = new CalculateEarnPointRequestModel.EarnPointItemModel();
                earnPointItemModel.date = item.getDate();
                earnPointItemModel.itemId = item.getItemId();
                earnPointItemModel.modelId = item.getModelId();
                earnPointItemModel.quantity = item.getQuantity();
                earnPointItemModel.price = item.getPrice();
                earnPointItems.add(earnPointItemModel);
            }

            // No booking items means no request, and the earn row keeps its last state.
            if (earnPointItems.size() > 0) {
                CalculateEarnPointRequestModel calculateEarnPointRequest = new CalculateEarnPointRequestModel();

                // The applied coupon code is sent so the earned points reflect the discounted
                // price.
                if (serviceBookingCart.getCoupon() != null) {
                    calculateEarnPointRequest.coupon = serviceBookingCart.getCoupon().getCouponCode();
                }

                calculateEarnPointRequest.earnPointType = "CART_SERVICE";
                calculateEarnPointRequest.langKey = AppUtils.getUserChangedLang();
                calculateEarnPointRequest.platform = "ANDROID";
                calculateEarnPointRequest.storeId = GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
                calculateEarnPointRequest.userId = AppUtils.getGoSellUserCache().getId();
                calculateEarnPointRequest.earnPointItems = earnPointItems;

                viewModel.calculateEarnPoint(calculateEarnPointRequest);
            }

        } else {
            ((ServiceBookingCartAdapter) rlvServiceBooking.getAdapter()).updateItemPoints(null);
            layoutEarningPoint.setVisibility(View.GONE);
            hideLoadingDialog();
        }
    }

    /**
     * Toggles the whole selection. Unselecting all hides the wholesale message and disables the
     * coupon, which also clears it; selecting all enables the coupon row again. Then the usual
     * check chain runs.
     */
    private void selectOrUnSelectAllServices() {
        if (rlvServiceBooking.getAdapter() instanceof ServiceBookingCartAdapter) {
            if (selectAll) {
                selectAll = false;
                ivSelectAll.setImageResource(R.mipmap.ic_unselected_service_cart_item);
                ivSelectAll.setColorFilter(null);
                llWholesaleContainer.setVisibility(View.GONE);
                serviceBookingCart.unselectAllServices();
                disableCoupon();
            } else {
                selectAll = true;
                ivSelectAll.setImageResource(R.mipmap.ic_selected_service_cart_item);
                ivSelectAll.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
                serviceBookingCart.selectAllServices();
                enableCoupon();
            }

            ((ServiceBookingCartAdapter) rlvServiceBooking.getAdapter()).setSelectedServiceCartItems(serviceBookingCart.getSelectedServiceCartItems());
            // The adapter gets the new selection before the check chain, so the checkmarks update
            // even while a wholesale or coupon request is pending.
            rlvServiceBooking.getAdapter().notifyDataSetChanged();

            if (AppUtils.getGoSellUserCache() != null && AppUtils.getGoSellUserCache().isLogged()) {
                // check wholesales
                if (!checkServiceWholesales()) {
                    updateUIForShoppingCartList();
                    updateUIForTotalPrice();
                    calculateMaxUsePoint();
                }
            } else {
                // check coupon
                if (serviceBookingCart.getCoupon() != null) {

                    if (!checkServiceCoupons()) {
                        updateUIForShoppingCartList();
                        updateUIForTotalPrice();
                        calculateMaxUsePoint();
                    }
                } else {
                    updateUIForShoppingCartList();
                    updateUIForTotalPrice();
                    calculateMaxUsePoint();
                }
            }
        }
    }

    /**
     * Stored for the payment screen, which receives it with the checkout response.
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * Reloads the cart and, when the loyalty setting allows point use, the points balance.
     * firstStart is set false while a book-now pair is pending, so select-all does not override
     * that single selection.
     */
    @Override
    public void refreshData() {
        if (bookNowServiceId > 0 && bookNowServiceVariationId > 0) {
            firstStart = false;
        } else {
            firstStart = true;
        }

        // Without theme configs there is no shop id to load, so nothing is requested.
        if (GoSellApplication.getInstance().getMobileThemeConfigs() != null && viewModel != null) {
            viewModel.getServiceBookingCart(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());

            if (GoSellApplication.getInstance().getLoyaltySetting() != null
                    && GoSellApplication.getInstance().getLoyaltySetting().enabled
                    && GoSellApplication.getInstance().getLoyaltySetting().checkouted
                    && AppUtils.getGoSellUserCache() != null
                    && AppUtils.getGoSellUserCache().isLogged()) {
                // Only the first reload after onResume waits 2000 ms for the balance.
                // Pull-to-refresh and edit results fetch it at once.
                if (delayLoadingAvailablePoints) {
                    delayLoadingAvailablePoints = false;
                    new Handler().postDelayed(() -> loyaltyPointViewModel.getLoyaltyEarnedPoints(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(),
                            String.valueOf(AppUtils.getGoSellUserCache().getId())), 2000);
                } else {
                    loyaltyPointViewModel.getLoyaltyEarnedPoints(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(),
                            String.valueOf(AppUtils.getGoSellUserCache().getId()));
                }
            }
        }
    }

    /**
     * Reloads every time the screen comes back, for example from the edit or payment screen, with
     * the delayed points fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        delayLoadingAvailablePoints = true;
        refreshData();
    }

    /**
     * After a successful edit, the returned item loses its error marking in both the cart and the
     * adapter, and the cart is reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_EDIT_SERVICE_CART_ITEM && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                ShoppingCartItem shoppingCartItem = data.getParcelableExtra("SERVICE_CART_ITEM");
                if (shoppingCartItem != null) {
                    serviceBookingCart.removeErrorServiceCartItem(shoppingCartItem);
                    if (rlvServiceBooking.getAdapter() instanceof ServiceBookingCartAdapter) {
                        ((ServiceBookingCartAdapter) rlvServiceBooking.getAdapter())
                                .removeItemError(shoppingCartItem);
                    }
                }
            }

            refreshData();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Badge updates only when hosted by MainActivity; other hosts are ignored.
     */
    private void updateTabCartBadge(int itemCount) {
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).updateServiceShoppingCartBadge(itemCount);
        }
    }

    /**
     * Stored until the next wholesale result or empty-cart result calls checkForApplyReward.
     */
    public void setRewardCode(String reward) {
        rewardCode = reward;
    }

    /**
     * Tries the stored reward code once. With wholesale active, or when checkServiceCoupons sends
     * nothing, it shows reward_apply_error. The code is emptied in every case, so a reward is
     * never retried.
     */
    public void checkForApplyReward(boolean hasWholesale) {
        if (!rewardCode.equals("")) {
            if (!hasWholesale) {
                serviceBookingCart.setCouponCode(rewardCode);
                if (!checkServiceCoupons()) {
                    GoSellToast.shortMessage(R.string.reward_apply_error);
                }
            } else {
                GoSellToast.shortMessage(R.string.reward_apply_error);
            }
        }

        rewardCode = "";
    }

    /**
     * Point use is enabled only with exactly one booking item, a balance above 0 and a cap above
     * 0. Example: two booked services lead to disableUsePoint, which also resets any used points
     * to 0.
     */
    private void enableDisableUsePoints() {
        // enable/disable use point for logged in user only
        if (AppUtils.getGoSellUserCache() != null && AppUtils.getGoSellUserCache().isLogged()
                && GoSellApplication.getInstance().getLoyaltySetting() != null
                && GoSellApplication.getInstance().getLoyaltySetting().enabled
                && GoSellApplication.getInstance().getLoyaltySetting().checkouted) {
            llRedeemPointContainer.setVisibility(View.VISIBLE);
            if (serviceBookingCart.getBookingCartItems().size() == 1) {
                if (serviceBookingCart.getAvailablePoints() > 0 && serviceBookingCart.getMaxUsePoints() > 0) {
                    enableUsePoint();
                } else {
                    disableUsePoint();
                }
            } else {
                disableUsePoint();
            }
        } else {
            llRedeemPointContainer.setVisibility(View.GONE);
            vCoverUsePointContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Clamps the used points to the cart's cap and shows the result. Example: 500 points in use
     * with a cap of 300 become 300, and both values are pushed into the dialog.
     */
    private void calculateMaxUsePoint() {
        long maxUsePoints = serviceBookingCart.getMaxUsePoints();
        if (serviceBookingCart.getUsePoint() > maxUsePoints) {
            serviceBookingCart.setUsePoint(maxUsePoints);
        }
        tvUsePoint.setText(BCNumberFormat.formatPrice(serviceBookingCart.getUsePoint()));

        addUsePointDialog.setMaxUsePoint(maxUsePoints);
        addUsePointDialog.setUsePoint((long) serviceBookingCart.getUsePoint());

        enableDisableUsePoints();
    }

    /**
     * Greys the row and covers it with the overlay, but keeps it visible. It also resets used
     * points to 0 and clears the dialog's entry, so disabling always drops redemption.
     */
    private void disableUsePoint() {
        setNoUsePoints();
        ivUsePointArrow.setColorFilter(getResources().getColor(R.color.color_bebebe), PorterDuff.Mode.SRC_ATOP);
        ivIconUsePoint.setColorFilter(getResources().getColor(R.color.color_bebebe), PorterDuff.Mode.SRC_ATOP);
        tvAvailablePointLabel.setTextColor(getResources().getColor(R.color.color_bebebe));
        tvUsePoint.setVisibility(View.GONE);
        tvAvailablePoints.setVisibility(View.VISIBLE);
        vCoverUsePointContainer.setVisibility(View.VISIBLE);
        llRedeemPointContainer.setEnabled(false);
        llRedeemPointContainer.setVisibility(View.VISIBLE);
        serviceBookingCart.setUsePoint(0);
        addUsePointDialog.onClearUsePoint();
    }

    /**
     * Restores the themed colours and removes the overlay so taps reach llRedeemPointContainer
     * again.
     */
    private void enableUsePoint() {
        ivUsePointArrow.clearColorFilter();
        ivIconUsePoint.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        tvAvailablePointLabel.setTextColor(getResources().getColor(R.color.color_404040));
        vCoverUsePointContainer.setVisibility(View.GONE);
        llRedeemPointContainer.setEnabled(true);
        llRedeemPointContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The coupon row is usable only while at least one booking item exists.
     */
    private void enableDisableCoupon() {
        if (serviceBookingCart.getBookingCartItems() != null && serviceBookingCart.getBookingCartItems().size() > 0) {
            enableCoupon();
        } else {
            disableCoupon();
        }
    }

    /**
     * Besides greying the row, it clears the stored code and coupon and drops the dialog, so the
     * next open builds a fresh, empty one.
     */
    private void disableCoupon() {
        ivDiscountArrow.setColorFilter(getResources().getColor(R.color.color_bebebe), PorterDuff.Mode.SRC_ATOP);
        ivDiscountIcon.setColorFilter(getResources().getColor(R.color.color_bebebe), PorterDuff.Mode.SRC_ATOP);
        tvDiscountTitle.setTextColor(getResources().getColor(R.color.color_bebebe));
        tvDiscountLabel.setVisibility(View.GONE);
        llDiscountContainer.setEnabled(false);
        serviceBookingCart.setCouponCode("");
        serviceBookingCart.clearCoupon();

        applyDiscountDialog = null;
    }

    private void enableCoupon() {
        ivDiscountArrow.clearColorFilter();
        ivDiscountIcon.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        tvDiscountTitle.setTextColor(getResources().getColor(R.color.color_404040));
        llDiscountContainer.setEnabled(true);
    }

    /**
     * Only called with true, after points are applied.
     */
    private void enableBtnCheckout(boolean enabled) {
        llContinue.setEnabled(enabled);
    }

    /**
     * The applied-discount icon is 24 by 25 dp; setNoDiscountIcon returns it to 20 by 20 dp.
     */
    private void setAddedDiscountIcon() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivDiscountIcon.getLayoutParams();
        params.width = AppUtils.dpToPixel(24f, getContext());
        params.height = AppUtils.dpToPixel(25f, getContext());
        ivDiscountIcon.setLayoutParams(params);
        ivDiscountIcon.setImageResource(R.mipmap.ic_added_discount);
        ivDiscountIcon.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
    }

    private void setNoDiscountIcon() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivDiscountIcon.getLayoutParams();
        params.width = AppUtils.dpToPixel(20f, getContext());
        params.height = AppUtils.dpToPixel(20f, getContext());
        ivDiscountIcon.setLayoutParams(params);
        ivDiscountIcon.setImageResource(R.mipmap.ic_no_discount);
        ivDiscountIcon.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
    }

    /**
     * Same sizes as the discount icons: 24 by 25 dp when points are applied, 20 by 20 dp
     * otherwise.
     */
    private void setAddedUsePoints() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIconUsePoint.getLayoutParams();
        params.width = AppUtils.dpToPixel(24f, getContext());
        params.height = AppUtils.dpToPixel(25f, getContext());
        ivIconUsePoint.setLayoutParams(params);
        ivIconUsePoint.setImageResource(R.mipmap.ic_added_use_points);
        ivIconUsePoint.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
    }

    private void setNoUsePoints() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIconUsePoint.getLayoutParams();
        params.width = AppUtils.dpToPixel(20f, getContext());
        params.height = AppUtils.dpToPixel(20f, getContext());
        ivIconUsePoint.setLayoutParams(params);
        ivIconUsePoint.setImageResource(R.mipmap.ic_use_points);
        ivIconUsePoint.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
    }

    /**
     * Public so the host can dismiss the keyboard through this fragment.
     */
    public void hideKeyboard() {
        AppUtils.hideKeyboard(getActivity());
    }

    /**
     * An open dialog is kept so it can still show its state, and only a hidden one is dropped.
     * Coupon code and coupon are then cleared, and the list and totals are refreshed.
     */
    private void clearAppliedCoupon() {
        if (applyDiscountDialog != null && !applyDiscountDialog.isVisible()) {
            applyDiscountDialog = null;
        }

        setNoDiscountIcon();
        serviceBookingCart.setCouponCode("");
        serviceBookingCart.clearCoupon();
        tvDiscountLabel.setVisibility(View.GONE);
        updateUIForShoppingCartList();
        updateUIForTotalPrice();
    }

}
