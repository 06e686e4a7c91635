/*
 * Displays the signed-in shopper's product cart as a scrolling list, keeps the price summary
 * current as items are checked, edited or deleted, and sends the checked items to checkout. A load
 * goes through the view model, and its one-shot result reaches onLoadMyShoppingCartSuccess. That
 * method rebuilds the rows in mData, builds a new adapter and starts the discount chain. The chain
 * tries wholesale first; when no wholesale applies it falls back to membership and then to the
 * entered or reward coupon, and it ends with the adapter recomputing totals. updateTotalPrice then
 * folds in VAT, discount and redeemed points, and a VAT result triggers the point limit and the
 * earn-point request. Every view-model result arrives as an event carrying a result model, a
 * String message or a RestError, and the observers in initView route it by its type.
 */
package com.renrato.gosell.ui.modules.tabs.cart.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.fb_retargeting.FacebookRetargeting;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.shared.model.PartnerRefCodeModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointValueModel;
import com.renrato.gosell.shared.model.request.CalculateEarnPointRequestModel;
import com.renrato.gosell.shared.model.request.CheckVatRequestModel;
import com.renrato.gosell.shared.model.request.CheckVatResponseModel;
import com.renrato.gosell.shared.model.request.RequestCheckMembershipDiscount;
import com.renrato.gosell.shared.model.response.CalculateEarnPointResponseModel;
import com.renrato.gosell.shared.model.response.ResponseMembershipDiscount;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.dialog.ConfirmationDialog;
import com.renrato.gosell.ui.general.event.UpdateShopLogoEvent;
import com.renrato.gosell.ui.modules.loyalty_points.LoyaltyPointViewModel;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.profile.account.login.AskForLoginOrCreateNewAccountDialogFragment;
import com.renrato.gosell.ui.modules.profile.account.login.LoginOrCreateAccountActivity;
import com.renrato.gosell.ui.modules.tabs.cart.ShoppingCartListingActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter.ShoppingCartListingAdapter;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation.PageConfirmationFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.ShoppingCartRestErrorExtractor;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponVM;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemsModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.GetProductWholeSaleRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.MyShoppingCartModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItemGroup;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartListItemData;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.order_summary.OrderSummaryView2;
import com.renrato.gosell.ui.modules.tabs.cart.dialog.AddUsePointDialog;
import com.renrato.gosell.ui.modules.tabs.cart.dialog.ApplyDiscountDialog;
import com.renrato.gosell.ui.modules.tabs.home.model.FreeShippingModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleItem;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.ui.widget.HomeActionBar;
import com.renrato.gosell.ui.widget.NoInternetConnectionView;
import com.renrato.gosell.ui.widget.ShoppingCartListingItemDecorator;
import com.renrato.gosell.utils.AppEventHelper;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProductShoppingCartFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ShoppingCartListingAdapter.ShoppingCartListingAdapterListener {

    /**
     * Extra keys for the buy-now ids that onActivityResult reads back from a result Intent with
     * request code 1035.
     */
    public static final String BUY_NOW_BRANCH_ID = "BUY_NOW_BRANCH_ID";
    public static final String BUY_NOW_ITEM_ID = "BUY_NOW_ITEM_ID";
    public static final String BUY_NOW_VARIATION_MODEL_ID = "BUY_NOW_VARIATION_MODEL_ID";
    public static final String NEED_TO_REFRESH = "NEED_TO_REFRESH";
    @BindView(R.id.fragment_product_shopping_cart_action_bar)
    HomeActionBar mActionBarHome;

    @BindView(R.id.fragment_product_shopping_cart_rc_list)
    RecyclerView rcList;

    @BindView(R.id.fragment_product_shopping_cart_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.cart_empty_layout)
    RelativeLayout emptyLayout;

    @BindView(R.id.fragment_product_shopping_cart_group_checkout_price)
    RelativeLayout groupCheckoutPrice;

    /**
     * Earn-point banner; it is shown only when a calculated earn point is above zero, and hidden
     * on every other outcome.
     */
    @BindView(R.id.fragment_product_shopping_cart_group_earning_point)
    RelativeLayout layoutEarningPoint;

    /**
     * Checkout bar; its first layout pass installs the list decorator that leaves space at the
     * bottom of the list.
     */
    @BindView(R.id.fragment_product_shopping_cart_layout_checkout)
    LinearLayout rlLayoutCheckout;

    @BindView(R.id.rlToggleOrderSummary)
    RelativeLayout rlToggleOrderSummary;

    @BindView(R.id.fragment_product_shopping_cart_iv_toggle_order_summary)
    ImageView ivToggleOrderSummaryView;

    /**
     * Price breakdown panel; it receives subtotal, discount, VAT, redeemed points and total from
     * the methods below, and the toggle row expands or collapses it.
     */
    @BindView(R.id.fragment_product_shopping_cart_order_summary_view)
    OrderSummaryView2 orderSummaryView;

    @BindView(R.id.fragment_product_shopping_cart_tv_total)
    TextView tvTotal;

    @BindView(R.id.fragment_product_shopping_cart_tv_earning_point)
    TextView tvEarningPoint;

    @BindView(R.id.tvFreeshipLabel)
    TextView tvFreeshipLabel;

    @BindView(R.id.llContinue)
    LinearLayout btnCheckout;

    @BindView(R.id.fragment_product_shopping_cart_no_internet_connection_view)
    NoInternetConnectionView noInternetConnectionView;

    /**
     * Point redemption row; it is visible only for a logged-in user when the loyalty setting is
     * enabled and checkouted, and enableDisableUsePoints decides whether it is tappable.
     */
    @BindView(R.id.llRedeemPointContainer)
    LinearLayout llRedeemPointContainer;

    @BindView(R.id.ivUsePointArrow)
    ImageView ivUsePointArrow;

    @BindView(R.id.ivIconUsePoint)
    ImageView ivIconUsePoint;

    @BindView(R.id.tvAvailablePointLabel)
    TextView tvAvailablePointLabel;

    @BindView(R.id.tvUsePoint)
    TextView tvUsePoint;

    @BindView(R.id.tvAvailablePoints)
    TextView tvAvailablePoints;

    /**
     * Overlay laid over the redemption row while point use is disabled; a tap on it explains the
     * multi-branch rule when more than one branch is checked.
     */
    @BindView(R.id.vCoverUsePointContainer)
    View vCoverUsePointContainer;

    @BindView(R.id.llDiscountContainer)
    LinearLayout llDiscountContainer;

    @BindView(R.id.ivDiscountArrow)
    ImageView ivDiscountArrow;

    @BindView(R.id.ivDiscountIcon)
    ImageView ivDiscountIcon;

    @BindView(R.id.tvDiscountTitle)
    TextView tvDiscountTitle;

    @BindView(R.id.tvDiscountLabel)
    TextView tvDiscountLabel;

    /**
     * Wholesale notice row; handleWholesaleApplied and showWholeSaleInfo keep it and
     * llDiscountContainer from showing at the same time.
     */
    @BindView(R.id.llWholesaleContainer)
    LinearLayout llWholesaleContainer;

    @BindView(R.id.tvWholesale)
    TextView tvWholesale;

    private ProductShoppingCartViewModel viewModel;
    private LoyaltyPointViewModel loyaltyPointViewModel;
    private ShoppingCartListingAdapter adapter;
    /**
     * Row that is being edited or deleted; it is stored before the view-model call so the result
     * observer can restore or remove that row. A second edit or delete overwrites it, so only the
     * latest pending row is tracked.
     */
    private ShoppingCartListItemData originalItemData;
    /**
     * Current list decorator, kept so the next layout listener can remove it before it adds a new
     * one.
     */
    private ShoppingCartListingItemDecorator itemDecorator;
    private AddUsePointDialog addUsePointDialog;
    private ApplyDiscountDialog applyDiscountDialog;
    /**
     * Most recently accepted cart; adapter callbacks update its item count and total in place, and
     * most price math reads getTotalPrice from it.
     */
    private MyShoppingCartModel mMyShoppingCartModel;
    /**
     * Non-null while the server has accepted a coupon; it decides which coupon goes to checkout
     * and into the earn-point request, and onResume and every failed check clear it.
     */
    private CheckCouponResponseModel checkCouponSuccess;

    /**
     * Row list shared by reference with each adapter built in fillData, so clearing or
     * regenerating it changes what the adapter shows.
     */
    private final ArrayList<ShoppingCartListItemData> mData = new ArrayList<>();

    /**
     * Bottom spacing for the list, set to 30 dp converted to pixels on the checkout bar's first
     * layout.
     */
    private int llLayoutCheckoutHeight = 0;
    /**
     * A value of -1 means no buy-now item; newInstance copies only positive ids, and refreshes
     * reset the ids to -1 once the list has rows.
     */
    private long buyNowBranchId = -1;
    private long buyNowItemId = -1;
    private long buyNowVariationModelId = -1;

    /**
     * Currency suffix for the total; while rows are generated, each cart item's currency
     * overwrites it, so the last item processed decides it.
     */
    private String currency = "đ";
    private final AtomicBoolean bottomFeaturesAnimating = new AtomicBoolean(false);
    /**
     * True after a non-empty wholesale result; while it is set, checkout sends no coupon even if
     * one was accepted.
     */
    private boolean applyWholesaleDiscount = false;
    /**
     * True while a membership promotion is on the rows; coupon failures then leave the discount
     * line and row marks alone instead of clearing them.
     */
    private boolean applyMembershipDiscount = false;

    /**
     * Coupon code waiting to be checked or re-checked; an empty value makes
     * checkDiscountCouponCode send nothing.
     */
    private String couponCode = "";
    private double mTotalPrice = 0.0;
    /**
     * VAT amount from the last VAT check, or 0 after a failure or reset; it is added to the final
     * total and to the base for the point limit.
     */
    private double totalVAT = 0.0;
    /**
     * Points the user chose to redeem; calculateMaxUsePoint clamps it, and disableUsePoint sets it
     * to 0.
     */
    private long usePoint = 0;
    /**
     * Points balance from the loyalty view model; a missing or non-positive value is stored as 0.
     */
    private long availablePoints = 0;
    /**
     * Sum of the active wholesale, coupon or membership discount; it is added back to the shown
     * subtotal so the summary lists the pre-discount amount.
     */
    private double totalDiscount = 0.0;
    /**
     * One-shot flag that makes the next refreshData wait 2000 ms before it fetches the points
     * balance.
     */
    private boolean delayLoadingAvailablePoints = false;

    /**
     * Reward code handed in from outside; it is tried as a coupon only after a wholesale result,
     * and it is cleared once a coupon check reports back.
     */
    private String rewardCode = "";

    /**
     * Non-positive ids are ignored, so a caller can pass 0 or -1 for a plain cart with no buy-now
     * item to highlight.
     */
    public static ProductShoppingCartFragment newInstance(long buyNowBranchId, long buyNowItemId, long buyNowVariationModelId) {
        ProductShoppingCartFragment fragment = new ProductShoppingCartFragment();
        if (buyNowBranchId > 0) {
            fragment.buyNowBranchId = buyNowBranchId;
        }
        if (buyNowItemId > 0) {
            fragment.buyNowItemId = buyNowItemId;
        }
        if (buyNowVariationModelId > 0) {
            fragment.buyNowVariationModelId = buyNowVariationModelId;
        }
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_product_shopping_cart;
    }

    @Override
    protected void initView(View view) {
        // Both view models are scoped to this fragment, so their LiveData streams live and end
        // with it.
        viewModel = new ViewModelProvider(this).get(ProductShoppingCartViewModel.class);
        loyaltyPointViewModel = new ViewModelProvider(this).get(LoyaltyPointViewModel.class);

        initAddUsePointDialog();
        initApplyDiscountDialog();
        // The redemption row and the first balance fetch need a cached user who is logged in and a
        // loyalty setting that is both enabled and checkouted; otherwise the row is hidden.
        if (AppUtils.getGoSellUserCache() != null &&
                AppUtils.getGoSellUserCache().isLogged() &&
                GoSellApplication.getInstance().getLoyaltySetting() != null &&
                GoSellApplication.getInstance().getLoyaltySetting().enabled &&
                GoSellApplication.getInstance().getLoyaltySetting().checkouted) {

            llRedeemPointContainer.setVisibility(View.VISIBLE);
            loyaltyPointViewModel.getLoyaltyEarnedPoints(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), String.valueOf(AppUtils.getGoSellUserCache().getId()));

        } else {
            llRedeemPointContainer.setVisibility(View.GONE);
        }

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initActionBar();
        setupEventHandler();
        // The adapter must exist before any result observer runs, because nearly every handler
        // below calls into it.
        fillData();
        // A cached user, logged in or not, triggers a cart load with the totals and discount rows
        // hidden until the result arrives; with no cached user the empty layout shows at once.
        if (AppUtils.getGoSellUserCache() != null) {
            groupCheckoutPrice.setVisibility(View.GONE);
            llDiscountContainer.setVisibility(View.GONE);
            viewModel.loadMyShoppingCart(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            groupCheckoutPrice.setVisibility(View.GONE);
            llDiscountContainer.setVisibility(View.GONE);
            rcList.setVisibility(View.GONE);
            llRedeemPointContainer.setVisibility(View.GONE);
        }

        setNoDiscountIcon();

        // Each observer first checks isHasBeenHandled, so an event already consumed, for example
        // one redelivered when the observer re-attaches, is not processed a second time.
        loyaltyPointViewModel.liveDataEarnedPoints.observe(this, event -> {
            if (!event.isHasBeenHandled()) {
                LoyaltyPointValueModel res = event.getContentIfNotHandled();
                availablePoints = 0;
                // Missing or non-positive balances count as 0; enableDisableUsePoints then
                // disables redemption, since it needs availablePoints above zero.
                if (res != null && res.value > 0) {
                    availablePoints = res.value;
                }
                enableDisableUsePoints();
                tvAvailablePoints.setText("(" + BCNumberFormat.formatPrice(availablePoints) + ")");
            }
        });

        // Coupon results split three ways: an accepted coupon model, a RestError from the server,
        // or a plain message string.
        viewModel.liveDataCheckCouponResult.observe(this, event -> {
            if (event.isHasBeenHandled()) return;
            Object obj = event.getContentIfNotHandled();
            if (obj instanceof CheckCouponResponseModel) {
                onCheckCouponCodeSuccess((CheckCouponResponseModel) obj);
            } else if (obj instanceof RestError) {
                onCheckCouponCodeRestError((RestError) obj);
            } else if (obj instanceof String) {
                onCheckCouponCodeFail((String) obj);
            }
        });

        viewModel.liveDataCheckWholesaleResult.observe(this, event -> {
            if (event.isHasBeenHandled()) return;
            Object obj = event.getContentIfNotHandled();
            // The list is cast unchecked to WholesaleItem; an empty list is handled as no
            // wholesale discount in onCheckWholesaleDiscountSuccess.
            if (obj instanceof List<?>) {
                onCheckWholesaleDiscountSuccess((List<WholesaleItem>) obj);
            } else if (obj instanceof String) {
                onCheckWholesaleDiscountFail((String) obj);
            } else if (obj instanceof RestError) {
                onCheckWholesaleDiscountRestError();
            }
        });

        viewModel.liveDataMembershipDiscountResult.observe(this, event -> {
            if (event.isHasBeenHandled()) return;
            Object obj = event.getContentIfNotHandled();
            if (obj instanceof ResponseMembershipDiscount) {
                onCheckMembershipDiscountSuccess((ResponseMembershipDiscount) obj);
            } else if (obj instanceof String) {
                onCheckMembershipDiscountFail();
            } else if (obj instanceof RestError) {
                onCheckMembershipDiscountRestError();
            }
        });

        // The row captured by onShoppingCartListEditCartItem is passed along, so a failure can put
        // that row back as it was.
        viewModel.liveDataEditCartResult.observe(this, event -> {
            if (event.isHasBeenHandled()) return;

            Object obj = event.getContentIfNotHandled();
            if (obj instanceof MyShoppingCartModel) {
                onEditCartItemSuccess((MyShoppingCartModel) obj, originalItemData);
            } else if (obj instanceof String) {
                onEditCartItemFail((String) obj, originalItemData);
            } else if (obj instanceof RestError) {
                onEditCartItemFail((RestError) obj, originalItemData);
            }
        });

        // Only success and message results are handled for deletion; a RestError result falls
        // through with no reaction here.
        viewModel.liveDataDeleteCartResult.observe(this, event -> {
            if (event.isHasBeenHandled()) return;

            Object obj = event.getContentIfNotHandled();
            if (obj instanceof MyShoppingCartModel) {
                onDeleteCartItemSuccess((MyShoppingCartModel) obj, originalItemData);
            } else if (obj instanceof String) {
                onDeleteCartItemFail((String) obj);
            }
        });

        viewModel.liveDataShoppingCartResult.observe(this, event -> {
            if (event.isHasBeenHandled()) return;

            Object obj = event.getContentIfNotHandled();
            if (obj instanceof MyShoppingCartModel) {
                onLoadMyShoppingCartSuccess((MyShoppingCartModel) obj);
            } else if (obj instanceof String) {
                onLoadMyShoppingCartFail((String) obj);
            }
        });

        viewModel.liveDataCheckVATResult.observe(this, event -> {
            if (event.isHasBeenHandled()) return;

            Object obj = event.getContentIfNotHandled();
            if (obj instanceof CheckVatResponseModel) {
                onCheckVatSuccess((CheckVatResponseModel) obj);
            } else if (obj instanceof String) {
                onCheckVatFail();
            } else if (obj instanceof RestError) {
                onCheckVatRestError();
            }
        });

        viewModel.liveDataCalculateEarnPointResult.observe(this, event -> {
            if (event.isHasBeenHandled()) return;

            Object obj = event.getContentIfNotHandled();
            if (obj instanceof CalculateEarnPointResponseModel) {
                onCalculateEarnPointSuccess((CalculateEarnPointResponseModel) obj);
            } else if (obj instanceof String) {
                onCalculateEarnPointFail();
            } else if (obj instanceof RestError) {
                onCalculateEarnPointRestError();
            }
        });

        viewModel.liveDataCheckoutShoppingCartResult.observe(this, event -> {
            if (event.isHasBeenHandled()) return;
            Object obj = event.getContentIfNotHandled();
            if (obj instanceof CheckoutResponseModel) {
                onCheckoutShoppingCartSuccess((CheckoutResponseModel) obj);
            } else if (obj instanceof String) {
                onCheckoutShoppingCartFail((String) obj);
            } else if (obj instanceof RestError) {
                onCheckoutShoppingCartRestError((RestError) obj);
            }
        });

        // A true value opens the loading dialog; false closes it and also stops the
        // pull-to-refresh spinner.
        viewModel.liveDataLoadingEvent.observe(this, event -> {
            if (event.isHasBeenHandled()) return;
            Boolean obj = event.getContentIfNotHandled();
            if (obj) {
                showLoadingDialog();
            } else {
                hideLoadingDialog();
                showRefreshLoading(false);
            }
        });
    }

    /**
     * A positive choice with a loaded cart applies the points: the total drops, the chosen amount
     * replaces the balance label, and earn points are recalculated because the request carries
     * usePoint. Zero clears the choice and restores the balance label. For example, 50 points at
     * an exchange amount of 1000 take 50000 off the total in updateTotalPrice.
     */
    private void initAddUsePointDialog() {
        addUsePointDialog = new AddUsePointDialog();
        addUsePointDialog.setListener(usePoint -> {
            if (mMyShoppingCartModel != null && usePoint > 0) {
                this.usePoint = usePoint;
                updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), false);
                tvUsePoint.setText(BCNumberFormat.formatPrice(usePoint));
                tvUsePoint.setVisibility(View.VISIBLE);
                tvAvailablePoints.setVisibility(View.GONE);
                enableBtnCheckout(true);
                setAddedUsePoints();
                calculateEarnPoint();
            } else {
                this.usePoint = 0;
                tvUsePoint.setVisibility(View.GONE);
                tvAvailablePoints.setVisibility(View.VISIBLE);
                calculateEarnPoint();

                updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), false);
                setNoUsePoints();
            }
        });
    }

    /**
     * Applying stores the code and sends it for checking; clearing drops the coupon and reruns the
     * membership check, so a membership promotion can come back once the coupon is gone.
     */
    private void initApplyDiscountDialog() {
        applyDiscountDialog = new ApplyDiscountDialog();
        applyDiscountDialog.setListener(new ApplyDiscountDialog.CallBackListener() {
            @Override
            public void applyCoupon(String couponCode) {
                ProductShoppingCartFragment.this.couponCode = couponCode;
                checkDiscountCouponCode();
            }

            @Override
            public void clearCoupon() {
                clearAppliedCoupon();
                checkMembershipDiscount();
            }
        });
    }

    /**
     * Returns true only when a request was actually sent; callers treat false as "no coupon
     * pending" and recompute totals themselves. A request needs an adapter, a non-empty code and
     * at least one checked cart item id.
     */
    private boolean checkDiscountCouponCode() {
        if (adapter != null && couponCode.length() > 0) {
            CheckCouponVM request = new CheckCouponVM();
            request.setShopCartItemIdList(adapter.getCheckCouponItemIds());
            request.setCoupon(couponCode);
            request.setPlatform("ANDROID");
            request.setLangKey(AppUtils.getUserChangedLang());
            request.setStoreId(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
            if (request.getShopCartItemIdList().size() > 0) {
                viewModel.checkCouponCode(request);
                return true;
            }
        }
        return false;
    }

    /**
     * Entry point of the discount chain. With checked items it asks for wholesale prices under a
     * loading dialog; with none it closes the dialog and resets every total and discount.
     */
    private void checkWholesaleDiscount() {
        if (adapter != null && adapter.getCheckoutItems().size() > 0) {
            GetProductWholeSaleRequestModel requestModel = new GetProductWholeSaleRequestModel();
            requestModel.setCartItemVMs(adapter.getCheckoutItems());
            showLoadingDialog();
            viewModel.checkWholesaleDiscount(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), requestModel);
        } else {
            hideLoadingDialog();
            resetData();
        }
    }

    /**
     * Not logged in, or no adapter: membership is skipped and the chain moves on to the coupon
     * check, and without a coupon to check the totals are recomputed.
     */
    private void checkMembershipDiscount() {
        if (adapter != null && AppUtils.getGoSellUserCache().isLogged()) {

            // Ids sent for membership are the shop cart item ids of the checked items only.
            List<Long> listId = new ArrayList<>();
            for (EditShoppingCartItemModel item : adapter.getCheckoutItems()) {
                listId.add(item.getShopCartItemId());
            }

            RequestCheckMembershipDiscount membershipRequest = new RequestCheckMembershipDiscount();
            membershipRequest.setItems(listId);
            membershipRequest.setStoreId(String.valueOf(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId()));
            membershipRequest.setUserId(AppUtils.getGoSellUserCache().getId());
            viewModel.checkMembershipDiscount(membershipRequest);
        } else {
            hideLoadingDialog();
            // Membership is skipped, so the coupon is tried next; when no coupon request goes out,
            // totals are recomputed without the coupon flag.
            if (!checkDiscountCouponCode() && adapter != null) {
                adapter.calculateTotalPriceAndItemCount(false);
            }
        }
    }

    /**
     * VAT is requested for the checked items' cart ids, and the result comes back through the
     * onCheckVat handlers. With no ids, or no adapter, the VAT line is cleared and no request is
     * made.
     */
    private void checkVAT() {
        if (adapter != null) {
            List<Long> listId = new ArrayList<>();
            for (EditShoppingCartItemModel item : adapter.getCheckoutItems()) {
                listId.add(item.getShopCartItemId());
            }
            if (listId.size() > 0) {
                CheckVatRequestModel requestModel = new CheckVatRequestModel();
                requestModel.setItems(listId);
                viewModel.checkVAT(requestModel);
            } else {
                orderSummaryView.bindVat(null);
            }

        } else {
            orderSummaryView.bindVat(null);
            hideLoadingDialog();
        }
    }

    /**
     * Earn points are requested when there are checked items, a logged-in cached user and an
     * enabled loyalty setting; unlike the redemption row, this does not require checkouted. The
     * request carries the accepted coupon, if any, and the current usePoint, because both change
     * the points earned.
     */
    private void calculateEarnPoint() {
        GoSellUser sellUser = AppUtils.getGoSellUserCache();
        if (adapter != null && adapter.getCheckoutItems().size() > 0 && sellUser != null && sellUser.isLogged() && GoSellApplication.getInstance().getLoyaltySetting() != null && GoSellApplication.getInstance().getLoyaltySetting().enabled) {
            List<CalculateEarnPointRequestModel.EarnPointItemModel> items = new ArrayList<>();
            for (EditShoppingCartItemModel item : adapter.getCheckoutItems()) {
                CalculateEarnPointRequestModel.EarnPointItemModel itemModel = new CalculateEarnPointRequestModel.EarnPointItemModel();
                itemModel.branchId = item.getBranchId();
                itemModel.itemId = item.getItemId();
                itemModel.modelId = item.getModelId();
                itemModel.quantity = item.getQuantity();
                itemModel.price = item.getItemPrice();
                items.add(itemModel);
            }
            // This list always has one entry per checked item, so a request goes out whenever the
            // outer check passed.
            if (items.size() > 0) {
                CalculateEarnPointRequestModel request = new CalculateEarnPointRequestModel();
                if (checkCouponSuccess != null) {
                    request.coupon = checkCouponSuccess.getCouponCode();
                }
                request.earnPointType = "CART_PRODUCT";
                request.langKey = AppUtils.getUserChangedLang();
                request.platform = "ANDROID";
                request.storeId = GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
                request.userId = sellUser.getId();
                request.earnPointItems = items;
                request.usePoint = usePoint;
                viewModel.calculateEarnPoint(request);
            }
        } else {
            // When not eligible, the banner and per-item point labels are cleared and the loading
            // dialog closed, since no result event will close it.
            layoutEarningPoint.setVisibility(View.GONE);
            adapter.updateItemPoints(null);
            hideLoadingDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initView so the bus drops its reference to this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static row list of PageConfirmationFragment is emptied, and any accepted coupon is
        // forgotten, so a coupon must pass a fresh check after the user returns.
        PageConfirmationFragment.mData.clear();
        checkCouponSuccess = null;

        // Once rows exist, the buy-now highlight has served its purpose; clearing the ids keeps a
        // later rebuild from scrolling back to it.
        if (mData.size() > 0) {
            buyNowBranchId = -1;
            buyNowItemId = -1;
            buyNowVariationModelId = -1;
            adapter.removeBuyNowPos();
        }
        // Coming back to the screen delays the balance fetch by 2000 ms in refreshData.
        delayLoadingAvailablePoints = true;
        refreshData();
    }

    @Override
    public boolean onFragmentBackPress() {
        return true;
    }

    /**
     * Same reset as onResume, except that the accepted coupon and the confirmation rows are kept.
     */
    @Override
    public void onRefresh() {
        if (mData.size() > 0) {
            buyNowBranchId = -1;
            buyNowItemId = -1;
            buyNowVariationModelId = -1;
            adapter.removeBuyNowPos();
        }
        delayLoadingAvailablePoints = true;
        refreshData();
    }

    /**
     * Reloads the cart, then refreshes the balance under the same loyalty and login rules as
     * initView. The delay flag is consumed here, so only the first refresh after it was set waits
     * 2000 ms.
     */
    @Override
    public void refreshData() {
        if (adapter != null) {
            adapter.removeBuyNowPos();
        }
        viewModel.loadMyShoppingCart(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());

        if (GoSellApplication.getInstance().getLoyaltySetting() != null &&
                GoSellApplication.getInstance().getLoyaltySetting().enabled &&
                GoSellApplication.getInstance().getLoyaltySetting().checkouted &&
                AppUtils.getGoSellUserCache() != null && AppUtils.getGoSellUserCache().isLogged()) {

            llRedeemPointContainer.setVisibility(View.VISIBLE);
            if (delayLoadingAvailablePoints) {
                delayLoadingAvailablePoints = false;
                new Handler().postDelayed(() -> loyaltyPointViewModel.getLoyaltyEarnedPoints(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), String.valueOf(AppUtils.getGoSellUserCache().getId())), 2000);
            } else {
                loyaltyPointViewModel.getLoyaltyEarnedPoints(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), String.valueOf(AppUtils.getGoSellUserCache().getId()));
            }

        } else {
            llRedeemPointContainer.setVisibility(View.GONE);
        }
    }

    private void initActionBar() {

        mActionBarHome.showLogo();
        mActionBarHome.disableProfileButton();
        mActionBarHome.setActivity((BaseActivity) getActivity());
        mActionBarHome.applyShopThemeMobileConfigs();
        mActionBarHome.hideButtonSearch();

        // Inside ShoppingCartListingActivity the bar shows a title and a back button that forwards
        // to the activity; in any other host the bar is hidden.
        if (mActivity instanceof ShoppingCartListingActivity) {
            mActionBarHome.setupHeightWithNoStatusBar();
            mActionBarHome.showTitleAndBackButton(getString(R.string.activity_shopping_cart_listing_title));
            mActionBarHome.setBackButtonClick(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (mActivity != null) {
                        mActivity.onBackPressed();
                    }
                }
            });
        } else {
            mActionBarHome.setupHeightWithNoStatusBar();
            mActionBarHome.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter over the shared mData each time, passing the buy-now ids so it can find
     * that row, which is then scrolled into view.
     */
    private void fillData() {
        adapter = new ShoppingCartListingAdapter(mActivity, rcList, mData, buyNowBranchId, buyNowItemId, buyNowVariationModelId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        rcList.setLayoutManager(layoutManager);
        rcList.setAdapter(adapter);
        // One-shot layout listener: it swaps in a decorator with 30 dp of bottom space, then
        // removes itself so later layouts do not add more decorators.
        rlLayoutCheckout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (itemDecorator != null) {
                    rcList.removeItemDecoration(itemDecorator);
                }
                llLayoutCheckoutHeight = AppUtils.dpToPixel(30, v.getContext());
                itemDecorator = new ShoppingCartListingItemDecorator(0, 0, llLayoutCheckoutHeight);
                rcList.addItemDecoration(itemDecorator);
                rlLayoutCheckout.removeOnLayoutChangeListener(this);
            }
        });
        adapter.setListener(this);

        if (adapter.getBuyNowPos() >= 0) {
            rcList.scrollToPosition(adapter.getBuyNowPos());
        }
        // The argument tells the adapter whether a coupon is currently accepted when it recomputes
        // totals.
        adapter.calculateTotalPriceAndItemCount(checkCouponSuccess != null);
    }

    private void setupEventHandler() {
        swipeRefreshLayout.setOnRefreshListener(this);

        final Animation animationCheckoutSectionExit = AnimationUtils.loadAnimation(mActivity, R.anim.anim_beefriend_dating_profile_exit);
        animationCheckoutSectionExit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                bottomFeaturesAnimating.set(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlLayoutCheckout.setVisibility(View.GONE);
                bottomFeaturesAnimating.set(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                bottomFeaturesAnimating.set(true);
            }
        });

        final Animation animationCheckoutSectionEnter = AnimationUtils.loadAnimation(mActivity, R.anim.anim_beefriend_dating_profile_enter);
        animationCheckoutSectionEnter.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rlLayoutCheckout.setVisibility(View.VISIBLE);
                bottomFeaturesAnimating.set(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomFeaturesAnimating.set(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                bottomFeaturesAnimating.set(true);
            }
        });

        // When the summary collapses by itself, the arrow plays the collapse animation so it
        // matches the panel state.
        orderSummaryView.setOnSelfCollapse(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                ivToggleOrderSummaryView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_arrow_collapse));
            }
        });

        // The toggle reads the panel's visibility to decide between expanding and collapsing, and
        // animates the arrow to match.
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

        btnCheckout.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // The checkout request takes the checked items straight from the adapter, so what
                // is sent matches the ticks on screen.
                EditShoppingCartItemsModel model = new EditShoppingCartItemsModel();
                model.setEditShoppingCartItemModels(adapter.getCheckoutItems());

                List<String> coupons = new ArrayList<>();

                // A coupon is sent only if one was accepted and no wholesale pricing applies;
                // otherwise coupons is null.
                if (!applyWholesaleDiscount && checkCouponSuccess != null) {
                    coupons.add(checkCouponSuccess.getCouponCode());
                    model.setCoupons(coupons);
                } else {
                    model.setCoupons(null);
                }
                model.setLangKey(AppUtils.getGoSellUserCache().getLangKey());
                model.setStoreId(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
                // Points go as a double only when positive; zero is sent as null.
                if (usePoint > 0) {
                    model.setUsePoint((double) usePoint);
                } else {
                    model.setUsePoint(null);
                }
                model.setPartnerCode(getPartnerRefCode());

                showLoadingDialog();
                viewModel.checkoutShoppingCart(model);

                // Total quantity and item JSON feed the initiated-checkout retargeting event. For
                // example, quantities 2 and 3 are reported as 5.
                List<EditShoppingCartItemModel> checkoutShoppingCartItemModels = model.getEditShoppingCartItemModels();
                int totalQuantity = 0;
                for (EditShoppingCartItemModel item : checkoutShoppingCartItemModels) {
                    totalQuantity += item.getQuantity();
                }
                String contentIds = viewModel.convertCheckoutItemsToJson(checkoutShoppingCartItemModels);
                FacebookRetargeting.getInstance().logInitiatedCheckoutEvent(getActivity(), mMyShoppingCartModel.getId().toString(), "product", contentIds, totalQuantity, false, "VND", mMyShoppingCartModel.getTotalPrice());

                // The open summary is collapsed so it starts closed when the user comes back.
                if (orderSummaryView.getVisibility() == View.VISIBLE) {
                    orderSummaryView.collapse();
                    ivToggleOrderSummaryView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_arrow_collapse));
                }
            }
        });

        noInternetConnectionView.setAutoRetry(true);
        // Auto-retry reloads the cart once the no-connection view decides to retry.
        noInternetConnectionView.setListener(() -> viewModel.loadMyShoppingCart(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId()));

        vCoverUsePointContainer.setOnClickListener(v -> {
            // The cover only explains the block when several branches are checked; other causes of
            // disabled points give no message.
            if (adapter.getCheckoutBranchIds().size() > 1) {
                GoSellToast.shortMessage(getString(R.string.shopping_cart_use_point_error_multiple_branches));
            }
        });

        llRedeemPointContainer.setOnClickListener(v -> {
            // The dialog opens only with checked items and when it is not already showing; it gets
            // the balance, the current limit from getMaxUsePoints and the exchange amount.
            if (adapter != null && adapter.getCheckoutItems().size() > 0 && !addUsePointDialog.isVisible()) {
                addUsePointDialog.bindAvailablePoints(availablePoints);
                addUsePointDialog.setMaxUsePoint(getMaxUsePoints());
                if (GoSellApplication.getInstance().getLoyaltySetting() != null) {
                    addUsePointDialog.setExchangeAmount(GoSellApplication.getInstance().getLoyaltySetting().exchangeAmount);
                }

                addUsePointDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "ADD USE POINT DIALOG");
            }
        });

        llDiscountContainer.setOnClickListener(v -> {
            if (adapter != null && adapter.getCheckoutItems().size() > 0) {
                // The dialog is rebuilt if disableCoupon or clearAppliedCoupon dropped it, and it
                // is pre-filled with the accepted code so the user sees what is applied.
                if (applyDiscountDialog == null) initApplyDiscountDialog();
                if (!applyDiscountDialog.isVisible()) {
                    if (checkCouponSuccess != null) {
                        applyDiscountDialog.setCouponCode(checkCouponSuccess.getCouponCode());
                    }
                    applyDiscountDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "Apply Discount Dialog");
                }
            }
        });
    }

    private void generateShoppingCartListData() {
        // Rows are one header (type 0) with the item count, then per branch group a branch row
        // (1), one row per item (3) and a closing branch-points row (2). For example, groups of 2
        // and 1 items give 1 + (1+2+1) + (1+1+1) = 8 rows. A null model or zero item count leaves
        // the list empty.
        if (mMyShoppingCartModel != null && mMyShoppingCartModel.getItemCount() > 0) {
            mData.clear();

            // view type 0: cart header
            ShoppingCartListItemData itemDataHeader = new ShoppingCartListItemData(0);
            itemDataHeader.setItemCount(mMyShoppingCartModel.getItemCount());
            mData.add(itemDataHeader);

            List<ShoppingCartItemGroup> shopCartItemGroups = mMyShoppingCartModel.getShopCartItemGroups();

            if (shopCartItemGroups != null && !shopCartItemGroups.isEmpty()) {
                for (int j = 0; j < shopCartItemGroups.size(); j++) {
                    // view type 1: branch
                    ShoppingCartListItemData itemDataBranch = new ShoppingCartListItemData(1);
                    itemDataBranch.setBranchName(mMyShoppingCartModel.getShopCartItemGroups().get(j).getBranchName());
                    itemDataBranch.setBranchId(mMyShoppingCartModel.getShopCartItemGroups().get(j).getBranchId());
                    itemDataBranch.setShopData(mMyShoppingCartModel.getShopCartItemGroups().get(j).getShoppingCartSeller());
                    mData.add(itemDataBranch);

                    FreeShippingModel freeShippingConfig = shopCartItemGroups.get(j).getFreeShippingModel();
                    boolean isFreeShipping = false;
                    if (freeShippingConfig != null) {
                        isFreeShipping = freeShippingConfig.getEnable();
                    }
                    String freeShopContent = StringUtils.getFreeShippingContent(mActivity, freeShippingConfig, false);

                    List<ShoppingCartItem> items = shopCartItemGroups.get(j).getShopCartItems();

                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {

                            // The branch row takes its shop type from the group's first item.
                            if (i == 0) {
                                itemDataBranch.setShopType(items.get(i).getItemType());
                            }

                            // view type 3: cart item
                            ShoppingCartListItemData itemDataCartItem = new ShoppingCartListItemData(3);
                            itemDataCartItem.setFLashSale(items.get(i).isFlashSale());
                            itemDataCartItem.setBranchId(items.get(i).getBranchId());
                            itemDataCartItem.setBranchName(items.get(i).getBranchName());
                            // Each item overwrites the fragment currency and pushes it to the
                            // summary, so the last item of the last group sets the suffix on the
                            // total.
                            this.currency = items.get(i).getCurrency();
                            orderSummaryView.setCurrency(currency);
                            itemDataCartItem.setCartData(items.get(i));
                            itemDataCartItem.setItemId(items.get(i).getId());
                            // Only the last item of a group carries the free-shipping flag and
                            // text, so the notice appears once, under that branch's items.
                            if (i == items.size() - 1) { // last item of 1 shop
                                itemDataCartItem.setLastItemOfShop(true);
                                itemDataCartItem.setFreeShipping(isFreeShipping);
                                itemDataCartItem.setFreeShippingContent(freeShopContent);
                            }

                            mData.add(itemDataCartItem);
                        }
                    }

                    // view type 2: branch points
                    ShoppingCartListItemData itemDataPromotion = new ShoppingCartListItemData(2);
                    // The currency for every branch-points row comes from the first item of the
                    // first group, not from group j; it falls back to a default string when that
                    // group has no items.
                    if (mMyShoppingCartModel.getShopCartItemGroups().size() > 0
                            && mMyShoppingCartModel.getShopCartItemGroups().get(0).getShopCartItems().size() > 0) {
                        itemDataPromotion.setCurrency(mMyShoppingCartModel.getShopCartItemGroups().get(0).getShopCartItems().get(0).getCurrency());
                    } else {
                        itemDataPromotion.setCurrency("đ");
                    }
                    itemDataPromotion.setBranchName(mMyShoppingCartModel.getShopCartItemGroups().get(j).getBranchName());
                    itemDataPromotion.setBranchId(mMyShoppingCartModel.getShopCartItemGroups().get(j).getBranchId());
                    itemDataPromotion.setBranchPointItem(null);
                    mData.add(itemDataPromotion);
                }
            }

            // The first total after a rebuild also requests VAT for the checked items.
            updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), true);
        } else {
            mData.clear();
        }
    }

    /**
     * Restores theme colors, removes the cover and makes the redemption row tappable.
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
     * Greys the row out, lays the cover over it and clears any chosen points both here and in the
     * dialog, so a disabled row never leaves points in the total.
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

        usePoint = 0;
        addUsePointDialog.onClearUsePoint();
    }

    /**
     * Besides clearing the coupon, the dialog is dropped so the next open builds a fresh one; the
     * row stays visible but cannot be tapped.
     */
    private void disableCoupon() {
        clearAppliedCoupon();
        applyDiscountDialog = null;
        ivDiscountArrow.setColorFilter(getResources().getColor(R.color.color_bebebe), PorterDuff.Mode.SRC_ATOP);
        ivDiscountIcon.setColorFilter(getResources().getColor(R.color.color_bebebe), PorterDuff.Mode.SRC_ATOP);
        tvDiscountTitle.setTextColor(getResources().getColor(R.color.color_bebebe));

        tvDiscountLabel.setVisibility(View.GONE);
        llDiscountContainer.setEnabled(false);
        llDiscountContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Re-enables the discount row with theme colors; it does not restore any coupon label.
     */
    private void enableCoupon() {
        ivDiscountArrow.clearColorFilter();
        ivDiscountIcon.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        tvDiscountTitle.setTextColor(getResources().getColor(R.color.color_404040));

        llDiscountContainer.setEnabled(true);
        llDiscountContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShoppingCartListEditCartItem(EditShoppingCartItemModel model, ShoppingCartListItemData itemData) {
        showLoadingDialog();
        this.originalItemData = itemData;
        viewModel.editCartItem(model);
    }

    public void showRefreshLoading(boolean isVisible) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(isVisible);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request code 1035 with data restores whichever
        // buy-now ids the Intent carries, then reloads for a logged-in user or shows the empty
        // cart otherwise.
        if (resultCode != Activity.RESULT_OK) {
            return;
        } else {
            if (requestCode == 1035) {
                if (data != null) {
                    if (data.hasExtra(BUY_NOW_BRANCH_ID)) {
                        buyNowBranchId = data.getExtras().getLong(BUY_NOW_BRANCH_ID);
                    }
                    if (data.hasExtra(BUY_NOW_ITEM_ID)) {
                        buyNowItemId = data.getExtras().getLong(BUY_NOW_ITEM_ID);
                    }
                    if (data.hasExtra(BUY_NOW_VARIATION_MODEL_ID)) {
                        buyNowVariationModelId = data.getExtras().getLong(BUY_NOW_VARIATION_MODEL_ID);
                    }

                    if (AppUtils.getGoSellUserCache().isLogged()) {
                        viewModel.loadMyShoppingCart(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        groupCheckoutPrice.setVisibility(View.GONE);
                        llDiscountContainer.setVisibility(View.GONE);
                        rcList.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Every OK result ends in a full refresh, so the cart is loaded again even after the
        // reload above.
        refreshData();
    }

    private ArrayList<Long> generateListItemIdForCoupon() {
        ArrayList<Long> listId = new ArrayList<>();
        if (adapter.getItemCount() > 0) {
            for (EditShoppingCartItemModel item : adapter.getCheckoutItems()) {
                listId.add(item.getId());
            }
        }
        return listId;
    }

    /**
     * Computes the payable total as cart total + VAT - points value, with a negative cart total
     * clamped to 0 first. Points count only when loyalty is enabled and checkouted and exactly one
     * branch is checked. For example, 200000 + 20000 VAT - 50 points × 1000 = 170000; a negative
     * result shows 0.
     */
    private void updateTotalPrice(double totalPrice, boolean needToCheckVAT) {
        if (totalPrice < 0) {
            totalPrice = 0.0;
        }

        double finalPrice;
        // The subtotal line adds the discount back, so with a 200000 total and 8000 discount it
        // shows 208000.
        orderSummaryView.bindSubtotal(totalDiscount + totalPrice);

        double totalExchangeAmount = 0;
        if (GoSellApplication.getInstance().getLoyaltySetting() != null &&
                GoSellApplication.getInstance().getLoyaltySetting().enabled &&
                GoSellApplication.getInstance().getLoyaltySetting().checkouted &&
                adapter.getCheckoutBranchIds().size() == 1) {

            totalExchangeAmount = GoSellApplication.getInstance().getLoyaltySetting().exchangeAmount * usePoint;

            if (usePoint > 0) {
                orderSummaryView.bindUsedPoints(usePoint, totalExchangeAmount);
            } else {
                orderSummaryView.bindUsedPoints(-1, 0);
            }
        } else {
            orderSummaryView.bindUsedPoints(-1, 0);
        }

        finalPrice = totalPrice + totalVAT - totalExchangeAmount;

        if (finalPrice < 0) finalPrice = 0;
        tvTotal.setText(BCNumberFormat.formatPrice(finalPrice) + " " + currency);
        // The summary also gets the amount before points, which it needs to show redeemed points
        // separately.
        orderSummaryView.setTotalPriceWithoutUsePoint(totalPrice + totalVAT);

        // Checkout is enabled only when the adapter has at least one selected item.
        enableBtnCheckout(adapter != null && adapter.getSelectedItemCount() > 0 );
        // Callers pass false when they already hold a VAT result, which keeps the VAT response
        // from starting another VAT request.
        if (needToCheckVAT) {
            checkVAT();
        }
    }

    @Override
    public void onUpdateTotalPrice(double totalPrice, int selectedItems, int itemCount, List<Long> branchIds) {
        if (mMyShoppingCartModel != null) {
            mMyShoppingCartModel.setItemCount(itemCount);
            mMyShoppingCartModel.setTotalPrice(totalPrice);
            mTotalPrice = mMyShoppingCartModel.getTotalPrice();

            updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), true);

            if (itemCount > 0) {
                adapter.updateFirstItem(itemCount);
                updateTabCartBadge(itemCount);
                emptyLayout.setVisibility(View.GONE);
                groupCheckoutPrice.setVisibility(View.VISIBLE);
                rcList.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                llDiscountContainer.setVisibility(View.GONE);
                groupCheckoutPrice.setVisibility(View.GONE);
                rcList.setVisibility(View.GONE);
            }
            // Coupons can be opened only while at least one item is selected.
            llDiscountContainer.setEnabled(selectedItems > 0);
            enableDisableUsePoints();
        }
    }

    @Override
    public void onShoppingCartCheckBoxClicked() {
        if (adapter != null && adapter.getCheckoutItems().size() > 0) {
            enableDisableUsePoints();
            enableCoupon();
            checkWholesaleDiscount();
        } else {
            resetData();
        }
    }

    /**
     * Wholesale pricing and coupon entry are exclusive, so exactly one of the two rows is shown.
     */
    public void handleWholesaleApplied(boolean applied) {
        if (applied) {
            llDiscountContainer.setVisibility(View.GONE);
            llWholesaleContainer.setVisibility(View.VISIBLE);
        } else {
            llDiscountContainer.setVisibility(View.VISIBLE);
            llWholesaleContainer.setVisibility(View.GONE);
        }
    }

    public void onLoadMyShoppingCartSuccess(MyShoppingCartModel model) {
        if (model != null) {
            // The model is taken only if none is stored yet or its group list is a different
            // object from the stored one; a result holding the same list reference is ignored.
            if (mMyShoppingCartModel == null || mMyShoppingCartModel.getShopCartItemGroups() != model.getShopCartItemGroups()) {
                mMyShoppingCartModel = model;

                if (mMyShoppingCartModel.getItemCount() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    groupCheckoutPrice.setVisibility(View.VISIBLE);
                    rcList.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    llDiscountContainer.setVisibility(View.GONE);
                    groupCheckoutPrice.setVisibility(View.GONE);
                    rcList.setVisibility(View.GONE);
                }

                // The old adapter is emptied and mData cleared before regenerating, then fillData
                // builds a new adapter over the fresh rows.
                adapter.removeData();
                mData.clear();

                generateShoppingCartListData();
                fillData();
                updateTabCartBadge(mMyShoppingCartModel.getItemCount());

                // Discount chain starts here; point and coupon rows are enabled only when
                // something is already checked.
                checkWholesaleDiscount();
                if (adapter.getCheckoutItems().size() > 0) {
                    enableDisableUsePoints();
                    enableCoupon();
                }
            }
        } else {
            // A null cart is treated as empty: badge 0, any pending reward is tried without
            // wholesale, and points and coupon are disabled.
            emptyLayout.setVisibility(View.VISIBLE);
            llDiscountContainer.setVisibility(View.GONE);
            groupCheckoutPrice.setVisibility(View.GONE);
            rcList.setVisibility(View.GONE);
            updateTabCartBadge(0);
            checkForApplyReward(false);
            disableUsePoint();
            disableCoupon();
        }
    }

    public RelativeLayout getEmptyLayout() {
        return emptyLayout;
    }

    public void onLoadMyShoppingCartFail(String errorMessage) {
        if (AppUtils.isNetworkAvailable(mActivity)) {
            GoSellToast.shortMessage(errorMessage);
        } else {
            noInternetConnectionView.setVisibility(View.VISIBLE);
        }
    }

    public void onEditCartItemSuccess(MyShoppingCartModel myShoppingCartModel, ShoppingCartListItemData itemData) {
        // After an edit, the buy-now highlight is dropped so the rebuilt list does not jump back
        // to it.
        if (mData.size() > 0) {
            buyNowBranchId = -1;
            buyNowItemId = -1;
            buyNowVariationModelId = -1;
            adapter.removeBuyNowPos();
        }
        if (myShoppingCartModel != null) {
            // The edited row is cleared of errors and ticked. The item count comes from the size
            // of the first group's item list, taken from the stored cart rather than the returned
            // one.
            itemData.setError(null);
            itemData.setChecked(true);
            adapter.updateCartItem(itemData);
            if (mMyShoppingCartModel.getShopCartItemGroups() != null && mMyShoppingCartModel.getShopCartItemGroups().size() > 0 && mMyShoppingCartModel.getShopCartItemGroups().get(0).getShopCartItems() != null) {
                int count = mMyShoppingCartModel.getShopCartItemGroups().get(0).getShopCartItems().size();
                mMyShoppingCartModel.setItemCount(count);
                adapter.updateFirstItem(count);
                updateTabCartBadge(count);
            }
        }
        // The chain reruns because quantity changes can change wholesale and coupon eligibility;
        // its handlers close the loading dialog opened by the edit.
        checkWholesaleDiscount();
    }

    public void onEditCartItemFail(String errorMessage, ShoppingCartListItemData originalItemData) {
        hideLoadingDialog();
        // The row is put back to the data captured before the edit, so the screen shows the last
        // accepted state.
        adapter.updateCartItem(originalItemData);

        checkWholesaleDiscount();

        GoSellToast.shortMessage(errorMessage);
    }

    public void onEditCartItemFail(RestError error, ShoppingCartListItemData originalItemData) {
        hideLoadingDialog();
        adapter.updateCartItem(originalItemData);

        // Offline gets a generic toast; otherwise per-item errors are shown on their rows and a
        // translated message, if any, is toasted.
        if (!AppUtils.isNetworkAvailable(ProductShoppingCartFragment.this.getContext())) {
            GoSellToast.shortMessage(R.string.general_no_internet_connection);
        } else if (error != null) {
            ShoppingCartRestErrorExtractor extractor = new ShoppingCartRestErrorExtractor(error);
            adapter.showErrors(extractor.getCartItemErrorModels());
            if (extractor.getTranslatedErrorMessage() != null) {
                GoSellToast.shortMessage(extractor.getTranslatedErrorMessage());
            }
        }

        checkWholesaleDiscount();
    }

    @Override
    public void onShoppingCartListDeleteCartItem(ShoppingCartListItemData data) {
        // Null rows are ignored; the row is stored so the success handler knows which one to
        // remove.
        if (data != null) {
            showLoadingDialog();
            originalItemData = data;
            viewModel.deleteCartItem(data);
        }
    }

    public void onDeleteCartItemSuccess(MyShoppingCartModel myShoppingCartModel, ShoppingCartListItemData itemData) {
        // The row goes from the adapter first; the returned count and total then update the stored
        // cart and the totals.
        adapter.deleteItem(itemData);
        if (myShoppingCartModel != null) {
            mMyShoppingCartModel.setItemCount(myShoppingCartModel.getItemCount());
            mMyShoppingCartModel.setTotalPrice(myShoppingCartModel.getTotalPrice());

            adapter.updateFirstItem(mMyShoppingCartModel.getItemCount());
            updateTabCartBadge(adapter.getCheckoutItems().size());
            mTotalPrice = mMyShoppingCartModel.getTotalPrice();
            updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), true);

            if (mMyShoppingCartModel.getItemCount() > 0) {
                emptyLayout.setVisibility(View.GONE);
                groupCheckoutPrice.setVisibility(View.VISIBLE);
                rcList.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                llDiscountContainer.setVisibility(View.GONE);
                groupCheckoutPrice.setVisibility(View.GONE);
                rcList.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            llDiscountContainer.setVisibility(View.GONE);
            groupCheckoutPrice.setVisibility(View.GONE);
            rcList.setVisibility(View.GONE);
        }

        // Totals are recomputed keeping the coupon flag if a coupon is accepted.
        adapter.calculateTotalPriceAndItemCount(checkCouponSuccess != null);

        updateTabCartBadge(mMyShoppingCartModel.getItemCount());

        // The redraw and the chain restart run 300 ms later on the main thread, and any exception
        // thrown there is logged instead of propagated.
        new Handler().postDelayed(() -> {
            try {
                adapter.notifyDataSetChanged();
                checkWholesaleDiscount();
            } catch (Exception ex) {
                LogUtils.e(ex.toString());
            }
        }, 300);
    }

    public void onDeleteCartItemFail(String errorMessage) {
        hideLoadingDialog();
        GoSellToast.shortMessage(errorMessage);
    }

    public void onCheckoutShoppingCartSuccess(CheckoutResponseModel checkoutResponse) {
        hideLoadingDialog();
        // Checkout opens only if at least one payment option came back; the whole response travels
        // to ShoppingCartCheckoutActivity under PARAMS_CHECKOUT_RESPONSE.
        if (checkoutResponse.getPaymentOptions() != null && checkoutResponse.getPaymentOptions().size() > 0) {
            AppEventHelper.getInstance().beginCheckOut(checkoutResponse);
            Intent gIntent = new Intent(mActivity, ShoppingCartCheckoutActivity.class);
            gIntent.putExtra("PARAMS_CHECKOUT_RESPONSE", checkoutResponse);
            mActivity.openOtherActivityWithAnimation(gIntent);
        } else {
            showWarningHasNoPaymentMethod();
        }
    }

    private void showWarningHasNoPaymentMethod() {
        String title = getString(R.string.checkout_shopping_cart_no_payment_method_title);
        String content = getString(R.string.checkout_shopping_cart_no_payment_method_mesage);
        // When the checked items mix deposit and normal products, the message asks the user to
        // remove the deposit items.
        boolean isContainBothNormalAndDeposit = containBothNormalAndDepositProduct();
        if (isContainBothNormalAndDeposit) {
            content = getString(R.string.checkout_shopping_cart_no_payment_method_mesage_remove_deposit);
        }

        ConfirmationDialog dialog = ConfirmationDialog.getInstance(title, content, getString(R.string.btn_ok));
        dialog.setListener(new ConfirmationDialog.ConfirmationDialogListener() {
            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onPositiveClick() {
            }

            @Override
            public void onSingleActionClick() {
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.show(getChildFragmentManager(), "HasNoPaymentMethodDialog");
    }

    private void showErrorPriceChanged() {
        ConfirmationDialog dialog = ConfirmationDialog.getInstance(getString(R.string.dialog_error_cancel_service_booking_message1), getString(R.string.flash_sale_shop_cart_error_price_change), getString(R.string.btn_ok));
        dialog.setListener(new ConfirmationDialog.ConfirmationDialogListener() {
            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onPositiveClick() {
            }

            @Override
            public void onSingleActionClick() {
                // Confirming reloads the cart so the changed prices are shown.
                refreshData();
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.show(getChildFragmentManager(), "ErrorPriceChangeDialog");
    }

    /**
     * True only when the checked items include at least one deposit product and at least one
     * normal product.
     */
    private boolean containBothNormalAndDepositProduct() {
        boolean isNormalProduct = false;
        boolean isDepositProduct = false;
        for (EditShoppingCartItemModel item : adapter.getCheckoutItems()) {
            if (item.isDepositProduct()) {
                isDepositProduct = true;
            } else {
                isNormalProduct = true;
            }
        }
        if (isNormalProduct && isDepositProduct) {
            return true;
        }
        return false;
    }

    public void onCheckoutShoppingCartRestError(RestError error) {
        hideLoadingDialog();

        // Order matters: offline check, translated toast, row errors, then the specific case. A
        // flash-sale price change opens the reload dialog; 403 marks the store as not allowing
        // checkout without an account and asks the user to log in; 500 picks a concurrency or
        // generic toast.
        if (!AppUtils.isNetworkAvailable(getContext())) {
            GoSellToast.shortMessage(R.string.general_no_internet_connection);
        } else if (error != null) {
            ShoppingCartRestErrorExtractor errorExtractor = new ShoppingCartRestErrorExtractor(error);

            if (errorExtractor.getTranslatedErrorMessage() != null) {
                GoSellToast.shortMessage(errorExtractor.getTranslatedErrorMessage());
            }

            if (errorExtractor.getCartItemErrorModels().size() > 0) {
                adapter.showErrors(errorExtractor.getCartItemErrorModels());
            }
            if ("error.order.flashSale.priceChange".equalsIgnoreCase(errorExtractor.getRawErrorMessage())) {
                showErrorPriceChanged();
            } else if (error.getCode() == 403) {
                GSStoreInfoModel storeInfoModel = GoSellApplication.getInstance().getStoreInfo();
                if (storeInfoModel != null) {
                    storeInfoModel.setAllowCheckoutWithoutAccount(false);
                    GoSellApplication.getInstance().setGStoreInfoModel(storeInfoModel);
                }
                showDialogAskToLogin();
            } else if (error.getCode() == 500) {
                if (error.getMessage().contains("error.concurrencyFailure")) {
                    GoSellToast.shortMessage(R.string.error_toast_checkout_concurrency_failure);
                } else {
                    GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
                }
            }
            // After any server error, totals are recomputed without the coupon flag.
            adapter.calculateTotalPriceAndItemCount(false);
        }
    }

    public void onCheckoutShoppingCartFail(String errorMessage) {
        hideLoadingDialog();

        GoSellToast.shortMessage(errorMessage);
    }

    /**
     * Resets the code, the accepted result, the icon, the labels and the coupon marks on the rows.
     * The dialog is dropped only when it is not on screen, so an open dialog keeps its state.
     */
    private void clearAppliedCoupon() {
        couponCode = "";
        checkCouponSuccess = null;
        setNoDiscountIcon();
        tvDiscountLabel.setVisibility(View.GONE);
        tvFreeshipLabel.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.removeCouponApplied();
        }
        if (applyDiscountDialog != null && !applyDiscountDialog.isVisible()) {
            applyDiscountDialog = null;
        }
    }

    public void onCheckCouponCodeSuccess(CheckCouponResponseModel model) {
        // An accepted coupon turns the wholesale flag off, since checkout sends coupons only while
        // that flag is false.
        applyWholesaleDiscount = false;
        checkCouponSuccess = model;

        // Free-shipping coupons build a provider list: each name is localized and joined with ", "
        // inside parentheses, and names containing one particular carrier keyword are shown once
        // under a fixed label. For example, providers A and B give "(A, B)".
        if ("FREE_SHIPPING".equals(model.getCouponType())) {

            StringBuilder providerNames = new StringBuilder();
            for (String providerName : model.getFreeShippingProvider()) {
                if (!providerName.toLowerCase().contains("ahamove")) {
                    if (StringUtils.isEmpty(providerNames.toString())) {
                        providerNames.append("(");
                    } else {
                        providerNames.append(", ");
                    }
                    providerNames.append(StringUtils.getProviderNameLocalized(getContext(), providerName));
                } else if (!providerNames.toString().toLowerCase().contains("ahamove")) {
                    if (StringUtils.isEmpty(providerNames.toString())) {
                        providerNames.append("(");
                    } else {
                        providerNames.append(", ");
                    }
                    providerNames.append("Ahamove");
                }
            }
            providerNames.append(")");

            String freeShippingLabel = getString(R.string.title_shopping_cart_discount_code_free_shipping_applied) + " " + providerNames.toString() + ".";
            // A fixed-amount free-shipping coupon with a value also shows the maximum discount,
            // formatted with the local currency suffix.
            if ("FIXED_AMOUNT".equals(model.getFeeShippingType()) && !StringUtils.isEmpty(model.getFeeShippingValue())) {
                freeShippingLabel = getString(R.string.title_shopping_cart_discount_code_free_shipping_applied) + " " + providerNames.toString() + ". " + getString(R.string.message_freeship_maximum_discount_amount) + ": " + BCNumberFormat.formatPrice(Double.valueOf(model.getFeeShippingValue())) + getString(R.string.currency_vietnam);
            }

            if (applyDiscountDialog == null) initApplyDiscountDialog();
            applyDiscountDialog.bindAppliedCoupon("FREE_SHIPPING", freeShippingLabel);

            tvFreeshipLabel.setVisibility(View.VISIBLE);
            tvFreeshipLabel.setText(getString(R.string.title_freeship_count));
            tvDiscountLabel.setVisibility(View.GONE);
            // A membership promotion keeps its discount line, because free shipping does not lower
            // the item total.
            if (!applyMembershipDiscount) {
                orderSummaryView.bindDiscount(null);
            }

            // With a pending reward the membership check runs next and then re-checks the coupon;
            // otherwise the coupon is marked on the rows, unless membership is active, and totals
            // are recomputed with the coupon.
            if (!StringUtils.isEmpty(rewardCode)) {
                checkMembershipDiscount();
            } else {
                if (!applyMembershipDiscount) {
                    adapter.showCouponApplied(model, false);
                }
                adapter.calculateTotalPriceAndItemCount(true);
            }

        } else {
            // Amount coupons replace membership: the flag is cleared first, so the check below
            // always passes and the coupon is always marked on the rows.
            applyMembershipDiscount = false;

            showDiscountLabel(model);
            adapter.removeMembershipDiscountApplied();
            tvDiscountLabel.setVisibility(View.VISIBLE);
            tvDiscountLabel.setText(model.getCouponCode());
            tvFreeshipLabel.setVisibility(View.GONE);
            if (!applyMembershipDiscount) {
                adapter.showCouponApplied(model, false);
            }
            adapter.calculateTotalPriceAndItemCount(true);
        }
        // The applied icon is set in both branches, and the reward counts as used once any coupon
        // succeeds.
        setAddedDiscountIcon();
        rewardCode = "";
    }

    public void onCheckCouponCodeRestError(RestError error) {
        checkCouponSuccess = null;
        hideLoadingDialog();
        // With the dialog open, only the icon and label are reset so the user can correct the
        // code; otherwise the coupon is cleared fully.
        if (applyDiscountDialog != null && applyDiscountDialog.isVisible()) {
            setNoDiscountIcon();
            tvDiscountLabel.setVisibility(View.GONE);
        } else {
            clearAppliedCoupon();
        }

        // Coupon marks and the discount line are removed only when membership is not active, then
        // totals are recomputed without the coupon.
        if (adapter != null) {
            if (!applyMembershipDiscount) {
                adapter.removeCouponApplied();
                orderSummaryView.bindDiscount(null);
            }
            adapter.calculateTotalPriceAndItemCount(false);
        }
        if (!AppUtils.isNetworkAvailable(getContext())) {
            GoSellToast.shortMessage(R.string.general_no_internet_connection);
        } else {
            if (error != null) {
                ShoppingCartRestErrorExtractor errorExtractor = new ShoppingCartRestErrorExtractor(error);
                // The error goes into the dialog, if one exists, using the translated text when
                // present and the raw message otherwise.
                if (applyDiscountDialog != null) {
                    if (errorExtractor.getTranslatedErrorMessage() != null) {
                        applyDiscountDialog.bindErrorCoupon(errorExtractor.getTranslatedErrorMessage());
                    } else {
                        applyDiscountDialog.bindErrorCoupon(errorExtractor.getRawErrorMessage());
                    }
                }
            }
        }

        // A pending reward that failed as a coupon still lets the membership check run; the reward
        // is then cleared.
        if (!StringUtils.isEmpty(rewardCode)) {
            checkMembershipDiscount();
        }
        rewardCode = "";
    }

    public void onCheckCouponCodeFail(String errorMessage) {
        checkCouponSuccess = null;
        hideLoadingDialog();

        // Same handling as the RestError case, except the message is shown in the open dialog and
        // always toasted.
        if (applyDiscountDialog != null && applyDiscountDialog.isVisible()) {
            setNoDiscountIcon();
            tvDiscountLabel.setVisibility(View.GONE);
            applyDiscountDialog.bindErrorCoupon(errorMessage);
        } else {
            clearAppliedCoupon();
        }

        if (adapter != null) {
            if (!applyMembershipDiscount) {
                adapter.removeCouponApplied();
                orderSummaryView.bindDiscount(null);
            }
            adapter.calculateTotalPriceAndItemCount(false);
        }
        GoSellToast.shortMessage(errorMessage);
        if (!StringUtils.isEmpty(rewardCode)) {
            checkMembershipDiscount();
        }
        rewardCode = "";
    }

    public void onCheckWholesaleDiscountSuccess(List<WholesaleItem> data) {

        // A non-empty wholesale list wins: the coupon and membership are removed, wholesale is
        // marked on the rows, totals are recomputed and the wholesale row replaces the discount
        // row. A null adapter leaves the flag off.
        if (data != null && data.size() > 0) {
            if (adapter != null) {
                clearAppliedCoupon();
                adapter.removeMembershipDiscountApplied();
                adapter.removeCouponApplied();
                adapter.removeWholesaleApplied();
                adapter.showWholeSaleDiscountApplied(data, false);
                adapter.calculateTotalPriceAndItemCount(false);
                handleWholesaleApplied(true);
                applyWholesaleDiscount = true;
                showWholeSaleInfo(data);
            } else {
                applyWholesaleDiscount = false;
            }
        } else {
            applyWholesaleDiscount = false;
            adapter.removeWholesaleApplied();
            handleWholesaleApplied(false);
            // With no wholesale, the chain falls back. When no reward, accepted coupon or pending
            // code exists, membership is checked; an amount coupon or pending code is re-checked,
            // with totals recomputed if nothing was sent; an accepted free-shipping coupon goes
            // through membership, which re-checks it afterwards.
            if (StringUtils.isEmpty(rewardCode) && checkCouponSuccess == null && StringUtils.isEmpty(couponCode)) {
                checkMembershipDiscount();
            } else {
                if (checkCouponSuccess == null || !"FREE_SHIPPING".equals(checkCouponSuccess.getCouponType())) {
                    if (!checkDiscountCouponCode()) {
                        adapter.calculateTotalPriceAndItemCount(false);
                    }
                } else {
                    checkMembershipDiscount();
                }
            }
        }

        // A reward is tried only after the wholesale outcome is known, and it is refused when
        // wholesale applies.
        checkForApplyReward(applyWholesaleDiscount);
    }

    public void onCheckWholesaleDiscountRestError() {
        // Same fallback as an empty wholesale list. When no coupon can be sent and membership is
        // not active, the discount row is hidden. The flag is cleared only at the end.
        hideLoadingDialog();
        adapter.removeWholesaleApplied();
        handleWholesaleApplied(false);
        if (StringUtils.isEmpty(rewardCode) && checkCouponSuccess == null && StringUtils.isEmpty(couponCode)) {
            checkMembershipDiscount();
        } else {
            if (checkCouponSuccess == null || !"FREE_SHIPPING".equals(checkCouponSuccess.getCouponType())) {
                if (!checkDiscountCouponCode()) {
                    if (!applyMembershipDiscount) {
                        llDiscountContainer.setVisibility(View.GONE);
                    }
                    adapter.calculateTotalPriceAndItemCount(false);
                }
            } else {
                checkMembershipDiscount();
            }
        }
        applyWholesaleDiscount = false;
    }

    public void onCheckWholesaleDiscountFail(String errorMessage) {
        // Identical to the RestError handler, for failures that arrive as a message string.
        hideLoadingDialog();
        adapter.removeWholesaleApplied();
        handleWholesaleApplied(false);
        if (StringUtils.isEmpty(rewardCode) && checkCouponSuccess == null && StringUtils.isEmpty(couponCode)) {
            checkMembershipDiscount();
        } else {
            if (checkCouponSuccess == null || !"FREE_SHIPPING".equals(checkCouponSuccess.getCouponType())) {
                if (!checkDiscountCouponCode()) {
                    if (!applyMembershipDiscount) {
                        llDiscountContainer.setVisibility(View.GONE);
                    }
                    adapter.calculateTotalPriceAndItemCount(false);
                }
            } else {
                checkMembershipDiscount();
            }
        }
        applyWholesaleDiscount = false;
    }

    public void onCheckMembershipDiscountSuccess(ResponseMembershipDiscount model) {
        // A positive promo amount marks membership on the rows and sets the discount line. An
        // accepted coupon that is not free shipping is dropped, since only free shipping stacks
        // with membership.
        if (model != null && model.promoAmount > 0) {
            if (adapter != null) {
                applyMembershipDiscount = true;
                adapter.showMembershipDiscountApplied(model);
                showMembershipDiscountLabel(model);

                if (checkCouponSuccess != null && !checkCouponSuccess.getFreeShipping()) {
                    clearAppliedCoupon();
                }
            } else {
                applyMembershipDiscount = false;
                orderSummaryView.bindDiscount(null);
            }
        } else {
            // No promotion removes membership marks and the discount line.
            adapter.removeMembershipDiscountApplied();
            applyMembershipDiscount = false;
            orderSummaryView.bindDiscount(null);
        }
        // The chain then tries the coupon; if no request goes out, totals are recomputed here.
        if (!checkDiscountCouponCode()) {
            adapter.calculateTotalPriceAndItemCount(false);
        }
    }

    public void onCheckMembershipDiscountRestError() {
        // Membership is cleared; the loading dialog closes here only when no coupon request
        // follows, because otherwise the coupon handlers close it.
        adapter.removeMembershipDiscountApplied();
        applyMembershipDiscount = false;
        if (!checkDiscountCouponCode()) {
            hideLoadingDialog();
            orderSummaryView.bindDiscount(null);
            adapter.calculateTotalPriceAndItemCount(false);
        }
    }

    public void onCheckMembershipDiscountFail() {
        adapter.removeMembershipDiscountApplied();
        applyMembershipDiscount = false;
        if (!checkDiscountCouponCode()) {
            hideLoadingDialog();
            orderSummaryView.bindDiscount(null);
            adapter.calculateTotalPriceAndItemCount(false);
        }
    }

    public void onCheckVatSuccess(CheckVatResponseModel model) {
        // A null model or a missing VAT amount counts as 0. Totals are then refreshed without
        // another VAT request, followed in order by the point limit, earn points and the
        // redemption row state.
        totalVAT = 0;
        if (model != null) {
            if (model.getTotalVATAmount() != null) {
                totalVAT = model.getTotalVATAmount();
            }
            orderSummaryView.bindVat(model.getTotalVATAmount());
        }
        updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), false);

        calculateMaxUsePoint();
        calculateEarnPoint();
        enableDisableUsePoints();
    }

    public void onCheckVatRestError() {
        // Failure is treated as no VAT, then the same point steps run as on success.
        orderSummaryView.bindVat(null);
        totalVAT = 0;
        updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), false);

        calculateMaxUsePoint();
        calculateEarnPoint();
        enableDisableUsePoints();
    }

    public void onCheckVatFail() {
        // Same as the RestError case for failures that arrive as a message string.
        orderSummaryView.bindVat(null);
        totalVAT = 0;
        updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), false);

        calculateMaxUsePoint();
        calculateEarnPoint();
        enableDisableUsePoints();
    }

    /**
     * Limit = floor((cart total + VAT) / exchange amount), capped by the balance. For example,
     * 250000 + 25000 at 1000 per point gives 275, which a balance of 200 caps at 200. A missing or
     * non-positive exchange amount gives 0.
     */
    private long getMaxUsePoints() {

        long maxUsePoint;

        double totalAmount = mMyShoppingCartModel.getTotalPrice() + totalVAT;

        if (GoSellApplication.getInstance().getLoyaltySetting() != null && GoSellApplication.getInstance().getLoyaltySetting().exchangeAmount > 0) {
            maxUsePoint = (long) (totalAmount / GoSellApplication.getInstance().getLoyaltySetting().exchangeAmount);
        } else {
            maxUsePoint = 0;
        }

        if (maxUsePoint > availablePoints) {
            maxUsePoint = availablePoints;
        }

        return maxUsePoint;
    }

    public void onCalculateEarnPointSuccess(CalculateEarnPointResponseModel model) {
        hideLoadingDialog();
        // The banner shows only for a positive earn point, with the number bolded and colored
        // inside the sentence; per-item points update whenever a model arrives.
        layoutEarningPoint.setVisibility(View.GONE);
        if (model != null) {
            if (model.earnPoint > 0) {
                layoutEarningPoint.setVisibility(View.VISIBLE);
                String highlight = BCNumberFormat.formatPrice(model.earnPoint);
                String wholePart = getString(R.string.shopping_cart_you_will_earn_point, highlight);
                tvEarningPoint.setText(StringUtils.makeHighlightText(new SpannableStringBuilder(wholePart), wholePart, highlight, Typeface.BOLD, "#FFFA9A18", null));
            }
            adapter.updateItemPoints(model.itemPoints);
        } else {
            adapter.updateItemPoints(null);
        }
    }

    public void onCalculateEarnPointRestError() {
        // Errors clear the banner and the per-item point labels.
        layoutEarningPoint.setVisibility(View.GONE);
        adapter.updateItemPoints(null);
    }

    public void onCalculateEarnPointFail() {
        layoutEarningPoint.setVisibility(View.GONE);
        adapter.updateItemPoints(null);
    }

    private void showDialogAskToLogin() {
        // Login opens screen_type 0 and sign-up screen_type 1, both on tab 0. When hosted in
        // ShoppingCartListingActivity, that activity is told the login started from a guest cart.
        AskForLoginOrCreateNewAccountDialogFragment dialog = AskForLoginOrCreateNewAccountDialogFragment.newInstance(AppUtils.getString(R.string.market_text_please_login_to_continue), new AskForLoginOrCreateNewAccountDialogFragment.AskForLoginOrCreateNewAccountDialogListener() {
            @Override
            public void onAskForLoginOrCreateNewAccountDialogBtnLoginClicked() {
                Intent intent = new Intent(getContext(), LoginOrCreateAccountActivity.class);
                intent.putExtra("screen_type", 0);
                intent.putExtra("default_tab", 0);
                if (getActivity() instanceof ShoppingCartListingActivity) {
                    ((ShoppingCartListingActivity) getActivity()).setLoginFromGuestShoppingCart(true);
                }
                ((BaseActivity) Objects.requireNonNull(getContext())).openOtherActivityWithAnimation(intent);
            }

            @Override
            public void onAskForLoginOrCreateNewAccountDialogBtnCreateNewAccountClicked() {
                Intent intent = new Intent(getContext(), LoginOrCreateAccountActivity.class);
                intent.putExtra("screen_type", 1);
                intent.putExtra("default_tab", 0);
                if (getActivity() instanceof ShoppingCartListingActivity) {
                    ((ShoppingCartListingActivity) getActivity()).setLoginFromGuestShoppingCart(true);
                }
                ((BaseActivity) Objects.requireNonNull(getContext())).openOtherActivityWithAnimation(intent);
            }

            @Override
            public void onAskForLoginOrCreateNewAccountDialogBtnCancelClicked() {

            }

            @Override
            public void onAskForLoginOrCreateNewAccountDialogBtnContinueWithoutAccount(boolean isContinue) {
            }
        });

        dialog.showDialog(getChildFragmentManager());
    }

    /**
     * Runs on the main thread through EventBus, so the action bar can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateShopLogoEvent(UpdateShopLogoEvent event) {
        if (event != null) {
            if (mActionBarHome != null) {
                mActionBarHome.updateShopLogo(event.shopLogo);
            }
        }
    }

    private void updateTabCartBadge(int count) {
        // The badge is updated only when the host is MainActivity.
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).updateProductShoppingCartBadge(count);
        }
    }

    public void setRewardCode(String rewardCode) {
        // The stored reward is acted on when the next wholesale result arrives or when a null cart
        // is loaded.
        this.rewardCode = rewardCode;
    }

    public void checkForApplyReward(boolean wholesaleApplied) {
        // An empty reward does nothing; wholesale blocks it with an error toast. Otherwise it
        // becomes the coupon code, and the toast also shows when no request could be sent, such as
        // when nothing is checked.
        if (!"".equals(rewardCode)) {
            if (wholesaleApplied) {
                GoSellToast.shortMessage(R.string.reward_apply_error);
            } else {
                this.couponCode = rewardCode;
                if (!checkDiscountCouponCode()) {
                    GoSellToast.shortMessage(R.string.reward_apply_error);
                }
            }
        }
    }

    private void showWholeSaleInfo(List<WholesaleItem> data) {
        // The wholesale discount is the sum of item discount amounts; for example, 5000 + 3000 =
        // 8000. A sum of 0 passes null to the summary.
        llDiscountContainer.setVisibility(View.GONE);
        llWholesaleContainer.setVisibility(View.VISIBLE);

        tvWholesale.setText(getString(R.string.general_wholesale_applied_message));

        totalDiscount = 0;
        for (WholesaleItem item : data) {
            totalDiscount += item.getDiscountAmount();
        }

        orderSummaryView.bindDiscount(totalDiscount > 0 ? totalDiscount : null);
    }

    private void showDiscountLabel(CheckCouponResponseModel model) {
        // The dialog is rebuilt if it was dropped, then marked applied. The discount is the sum of
        // the coupon items' promo amounts, and a 0 sum passes null.
        if (applyDiscountDialog == null) initApplyDiscountDialog();
        applyDiscountDialog.bindAppliedCoupon("", getString(R.string.general_discount_applied_message));
        List<DiscountItem> data = model.getCouponItems();

        totalDiscount = 0;
        for (DiscountItem item : data) {
            totalDiscount += item.getPromoAmount();
        }

        orderSummaryView.bindDiscount(totalDiscount > 0 ? totalDiscount : null);
    }

    private void showMembershipDiscountLabel(ResponseMembershipDiscount model) {
        // The discount equals the promo amount when it is positive; otherwise the line is cleared
        // and totalDiscount reset to 0.
        if (model != null && model.promoAmount > 0) {
            totalDiscount = model.promoAmount;
            orderSummaryView.bindDiscount(totalDiscount);
        } else {
            orderSummaryView.bindDiscount(null);
            totalDiscount = 0;
        }
    }

    private void enableDisableUsePoints() {
        // Redemption is enabled only for exactly one checked branch, a positive balance and a
        // positive limit; any other case disables it and clears chosen points. Without login and
        // loyalty, both the row and the cover are hidden.
        if (AppUtils.getGoSellUserCache() != null &&
                AppUtils.getGoSellUserCache().isLogged() &&
                GoSellApplication.getInstance().getLoyaltySetting() != null &&
                GoSellApplication.getInstance().getLoyaltySetting().enabled &&
                GoSellApplication.getInstance().getLoyaltySetting().checkouted) {
            llRedeemPointContainer.setVisibility(View.VISIBLE);
            if (adapter.getCheckoutBranchIds().size() == 1 && availablePoints > 0 && getMaxUsePoints() > 0) {
                enableUsePoint();
            } else {
                disableUsePoint();
            }
        } else {
            llRedeemPointContainer.setVisibility(View.GONE);
            vCoverUsePointContainer.setVisibility(View.GONE);
        }
    }

    private void calculateMaxUsePoint() {
        // A chosen amount above the new limit is lowered to it; for example, 300 with a limit of
        // 200 becomes 200. The label, dialog and totals follow.
        long maxUsePoint = getMaxUsePoints();
        if (usePoint > maxUsePoint) {
            usePoint = maxUsePoint;
        }
        tvUsePoint.setText(BCNumberFormat.formatPrice(usePoint));
        addUsePointDialog.setMaxUsePoint(maxUsePoint);
        addUsePointDialog.setUsePoint(usePoint);

        updateTotalPrice(mMyShoppingCartModel.getTotalPrice(), false);

        enableDisableUsePoints();
    }

    public void loadMyShoppingCart() {
        viewModel.loadMyShoppingCart(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
    }

    private void enableBtnCheckout(boolean enable) {
        // Besides enabling, the background switches between the solid and light drawables so the
        // disabled state is visible.
        btnCheckout.setEnabled(enable);
        if (enable) {
            btnCheckout.setBackgroundResource(R.drawable.selector_round_button_background_green_r4);
        } else {
            btnCheckout.setBackgroundResource(R.drawable.selector_round_button_background_light_green_r4);
        }
    }

    private void setAddedUsePoints() {
        // The applied state uses a 24×25 dp icon and the idle state a 20×20 dp icon, both tinted
        // with the theme primary color.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIconUsePoint.getLayoutParams();
        params.width = AppUtils.dpToPixel(24, getContext());
        params.height = AppUtils.dpToPixel(25, getContext());
        ivIconUsePoint.setLayoutParams(params);
        ivIconUsePoint.setImageResource(R.mipmap.ic_added_use_points);
        ivIconUsePoint.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
    }

    private void setNoUsePoints() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivIconUsePoint.getLayoutParams();
        params.width = AppUtils.dpToPixel(20, getContext());
        params.height = AppUtils.dpToPixel(20, getContext());
        ivIconUsePoint.setLayoutParams(params);
        ivIconUsePoint.setImageResource(R.mipmap.ic_use_points);
        ivIconUsePoint.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
    }

    private void setAddedDiscountIcon() {
        // Same size switch as the point icons, for the discount row.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivDiscountIcon.getLayoutParams();
        params.width = AppUtils.dpToPixel(24, getContext());
        params.height = AppUtils.dpToPixel(25, getContext());
        ivDiscountIcon.setLayoutParams(params);
        ivDiscountIcon.setImageResource(R.mipmap.ic_added_discount);
        ivDiscountIcon.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
    }

    private void setNoDiscountIcon() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivDiscountIcon.getLayoutParams();
        params.width = AppUtils.dpToPixel(20, getContext());
        params.height = AppUtils.dpToPixel(20, getContext());
        ivDiscountIcon.setLayoutParams(params);
        ivDiscountIcon.setImageResource(R.mipmap.ic_no_discount);
        ivDiscountIcon.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
    }

    private void resetData() {
        // Totals are zeroed before updateTotalPrice, and its VAT request finds no checked items
        // and clears the VAT line. Points and coupon are disabled only when the adapter has no
        // checked items.
        mTotalPrice = 0;
        totalVAT = 0;
        totalDiscount = 0;
        updateTotalPrice(0, true);
        orderSummaryView.bindDiscount(null);
        clearAppliedCoupon();
        if (adapter != null) {
            adapter.removeCouponApplied();
            adapter.removeMembershipDiscountApplied();
            adapter.removeWholesaleApplied();
            if (adapter.getCheckoutItems().size() <= 0) {
                disableUsePoint();
                disableCoupon();
            }
        }
        // The wholesale row is hidden, and the redemption row is then re-evaluated against the
        // cleared totals.
        llWholesaleContainer.setVisibility(View.GONE);
        enableDisableUsePoints();
    }

    private String getPartnerRefCode() {
        // The partner code is read from cached preferences; a code that is no longer valid is
        // deleted, and any read error is printed, with null returned in both cases.
        if (GoSellCacheHelper.getGoSellCache().isCachedOnSP("PARTNER_REF_CODE")) {
            try {
                PartnerRefCodeModel model = (PartnerRefCodeModel) GoSellCacheHelper.getGoSellCache().getObjectFromSharePreferenceSync("PARTNER_REF_CODE", PartnerRefCodeModel.class);
                if (model.isValidRefCode()) {
                    return model.refCode;
                } else {
                    GoSellCacheHelper.getGoSellCache().removeKeyOnPreference("PARTNER_REF_CODE");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public void hideKeyboard() {
        AppUtils.hideKeyboard(getActivity());
    }
}
