/*
 * Runs a product detail screen: it reads the item id from the launching intent, asks a presenter
 * for the product, similar items, reviews, chat pages and cart count, and binds each answer into
 * its sub-views as the view callbacks arrive. A view model reports flash sale campaigns and
 * loyalty settings through one-shot live data events, and those results override the prices and
 * wholesale display chosen from the selected variation and branch. The add to cart and buy now
 * buttons open a variation popup, pass through network and login checks, and then feed a throttled
 * subject that calls the add to cart API once at a time, guarded by an atomic flag. A collapsing
 * app bar fades between a transparent toolbar over the images and a white toolbar, and a dimming
 * overlay plus several boolean flags track which popup is open so that taps and the back key close
 * them in a fixed order.
 */
package com.renrato.gosell.ui.general.item_details;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.fb_retargeting.FacebookRetargeting;
import com.renrato.gosell.firebase.UserType;
import com.renrato.gosell.shared.model.flash_sale.FlashSaleCampaignModel;
import com.renrato.gosell.shared.model.flash_sale.FlashSaleItem;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointSettingModel;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.common.MutableLiveDataEvent;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_Desc;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_Images;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_PopupVariation;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_Review;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_SimilarItems;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_Tabs;
import com.renrato.gosell.ui.general.item_details.including.ItemDetail_TitleVariation;
import com.renrato.gosell.ui.general.popup.ChatPopup;
import com.renrato.gosell.ui.general.popup.ContactPopup;
import com.renrato.gosell.ui.modules.messenger.chat.message.chatroom.ChatRoomActivity;
import com.renrato.gosell.ui.modules.profile.account.login.AskForLoginOrCreateNewAccountDialogFragment;
import com.renrato.gosell.ui.modules.profile.account.login.LoginOrCreateAccountActivity;
import com.renrato.gosell.ui.modules.review.product_review.ProductReviewListActivity;
import com.renrato.gosell.ui.modules.tabs.cart.ShoppingCartListingActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.cart_button.ShoppingCartInteractorImp;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.AddToCartError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartInfoModel;
import com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart.CartListingActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.BannerFlatModel;
import com.renrato.gosell.ui.modules.tabs.home.model.BaseMarketModel;
import com.renrato.gosell.ui.modules.tabs.home.model.BranchStockModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ChatPageModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSWholeSale;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ProductReviewModel;
import com.renrato.gosell.ui.modules.tabs.home.model.VariationModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.CountDownTimerView;
import com.renrato.gosell.ui.widget.CustomCoordinatorLayout;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.ui.widget.ProfileBackgroundFadingToolbar;
import com.renrato.gosell.utils.AppEventHelper;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.DateHelper;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the presenter's view, receiving every onLoad callback, and also as a swipe-refresh
 * listener; most state lives in fields shared between the UI listeners set up in initView and the
 * asynchronous presenter and view model callbacks.
 */
public class ItemDetailsActivity extends BaseActivity implements ItemDetailsView, AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Source codes given to showVariationPopup: ADD_TO_CART hides the popup's buy now button,
     * BUY_NOW hides its add to cart button, and any other value shows both buttons.
     */
    private static int SHOW_POPUP_FROM_VARIATION = 1000;
    private static int SHOW_POPUP_FROM_ADD_TO_CART = 1001;
    private static int SHOW_POPUP_FROM_BUY_NOW = 1002;
    private final String LABEL_COPY = "GoSellCopy";
    private final int TAB_REVIEW_POSITION = 1;
    /**
     * Static, so every instance of this screen shares it; the variation popup callbacks write it
     * just before onClickAddToCart or onClickBuyNow run, and doAddToCard sends it as the quantity.
     */
    public static int selectedQuantity;
    private ItemDetailsPresenterImp mPresenterImp;
    private BaseMarketModel similarItemsModel;
    private VariationModel selectedVariation;

    private long itemId;

    private PopupWindow popupWindow;

    private float progress;

    private ChatPageModel chatPage;
    public static WeakReference<ItemDetailsActivity> instance;
    /**
     * Variation to preselect, read from the intent extra in initView and passed to
     * mTitleVariation.bindView; -1 is the default when no extra is given.
     */
    private long variationId = -1;
    /**
     * Starts at -1, a value an app bar offset (0 or negative) never takes, so the first offset
     * callback always passes the change check and sets the toolbar alpha.
     */
    private int curOffset = -1;
    /**
     * Last code passed to the login dialog (1008 add to cart, 1009 buy now, 1010 chat); the 403
     * handler in callAddToCartApi reuses it to reopen that dialog.
     */
    private int requestCode;
    /**
     * Set by doAddToCard and cleared in every callback of the add to cart request, so a second add
     * to cart is ignored while one request is still outstanding.
     */
    private AtomicBoolean isAddingToCartRunning = new AtomicBoolean(false);
    /**
     * Which popup is open; overlay taps check contact, then variation, then chat, and closing one
     * popup does not close the others.
     */
    private boolean isVariationPopupShowing = false;
    private boolean isContactPopupShowing = false;
    private boolean isChatPopupShowing = false;
    /**
     * Last wholesale list from the presenter; hasWholeSale is true only when that list is
     * non-empty and no flash sale is running.
     */
    private List<GSWholeSale> productWholeSaleList;
    private boolean hasWholeSale = false;
    /**
     * True only while showFlashSale has found an active campaign whose first item still has stock;
     * variation selection and a fresh product load reset it, and while it is true branch changes
     * skip the wholesale check and wholesale stays hidden.
     */
    private boolean flashSaleInProgress = false;
    /**
     * Created lazily by getAddToCardNotifier; initBuyThisItem subscribes to it once, so every
     * later emission goes through the same one-second throttle.
     */
    private PublishSubject<String> addToCardNotifier;
    private ItemDetailViewModel viewModel;
    /**
     * Raised when a touch scroll starts so the offset listener recomputes progress even when the
     * offset is unchanged; cleared after a drag ends and the app bar has been snapped.
     */
    protected boolean isKeepRefresh = false;
    private boolean isScrolling = false;
    /**
     * Copied from the loaded product and passed to bindingBranches so branch stock display follows
     * the product's setting.
     */
    private boolean hideStock = false;
    private String liveStreamId;

    /**
     * Branch picked in the title section; add to cart sends its id (0 when none) and buy now puts
     * it in the cart listing intent.
     */
    private BranchStockModel curBranchStockModel;
    private GSProductModel mItemModel;

    private GSMobileThemeConfigModel mobileThemeConfigs;

    @BindView(R.id.activity_item_details_root_view)
    CustomCoordinatorLayout rootView;
    @BindView(R.id.actionBarBasic)
    ActionBarBasic actionBarBasic;
    @BindView(R.id.profile_background_fading_tool_bar_root)
    ProfileBackgroundFadingToolbar actionBar;
    @BindView(R.id.rlCollapsedActionBar)
    RelativeLayout rlCollapsedActionBar;
    @BindView(R.id.rlExpandedActionBar)
    RelativeLayout rlExpandedActionBar;
    @BindView(R.id.ivIconAddToCart)
    ImageView ivIconCart;
    @BindView(R.id.item_market_product_detail_footer_v_disable_button_cover_1)
    View vDisableButtonCover1;
    @BindView(R.id.item_market_product_detail_footer_v_disable_button_cover_2)
    View vDisableButtonCover2;
    @BindView(R.id.item_market_product_detail_footer_iv_icon_chat)
    ImageView ivIconChat;
    @BindView(R.id.item_market_product_detail_footer_btn_chat)
    LinearLayout llChat;
    @BindView(R.id.item_market_product_detail_footer_btn_add_to_cart)
    LinearLayout btnAddToCart;
    @BindView(R.id.item_market_product_detail_footer_btn_buy_now)
    LinearLayout btnBuyNow;
    @BindView(R.id.item_market_product_detail_footer_group)
    LinearLayout llFooterGroup;
    @BindView(R.id.activity_item_details_rl_footer_button_container)
    RelativeLayout rlFooterButtonContainer;

    @BindView(R.id.activity_item_details_group_footer)
    RelativeLayout mGroupFooter;
    @BindView(R.id.activity_item_details_rl_bg_overlay)
    RelativeLayout rlBgOverlay;
    @BindView(R.id.activity_item_details_blank)
    View mBlackView;
    @BindView(R.id.activity_item_details_images)
    ItemDetail_Images mImages;
    @BindView(R.id.activity_item_details_title_variation)
    ItemDetail_TitleVariation mTitleVariation;
    @BindView(R.id.activity_item_details_desc)
    ItemDetail_Desc mDesc;
    @BindView(R.id.activity_item_details_review)
    ItemDetail_Review mReview;
    @BindView(R.id.activity_item_details_similar_items)
    ItemDetail_SimilarItems mSimilarItems;
    @BindView(R.id.activity_item_details_scroll_view)
    NestedScrollView mScrollView;

    @BindView(R.id.activity_item_details_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.activity_market_shop_profile_app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.activity_market_shop_profile_tabLayout)
    ItemDetail_Tabs mTabLayout;
    @BindView(R.id.activity_market_shop_profile_toolbarCollapse)
    CollapsingToolbarLayout mCollapsingToolbar;
    @BindView(R.id.activity_item_details_btn_chat)
    RelativeLayout mBtnChat;
    @BindView(R.id.activity_item_details_popup_variation)
    ItemDetail_PopupVariation selectingVariationPopup;
    @BindView(R.id.vLineDividerChatCart)
    View vLineDividerChatCart;
    @BindView(R.id.countDownTimerFlashSaleView)
    CountDownTimerView countDownTimerView;
    @BindView(R.id.tvFlashSaleStatus)
    TextView tvFlashSaleStatus;
    @BindView(R.id.tvFlashSaleSoldCount)
    TextView tvFlashSaleSoldCount;
    @BindView(R.id.tvFutureFlashSale)
    TextView tvFutureFlashSale;
    @BindView(R.id.rlDetailImagesContainer)
    RelativeLayout rlDetailImagesContainer;
    @BindView(R.id.rlFlashSaleContainer)
    RelativeLayout rlFlashSaleContainer;
    @BindView(R.id.llFlashSaleContainer1)
    LinearLayout llToDayFlashSaleContainer;
    @BindView(R.id.llFlashSaleContainer2)
    LinearLayout llFutureFlashSaleContainer;
    @BindView(R.id.ivIconThunder)
    ImageView ivIconThunder;
    @BindView(R.id.tvImageNumber)
    TextView tvImageNumber;
    @BindView(R.id.activity_item_details_chat_popup)
    ChatPopup chatPopup;
    @BindView(R.id.activity_item_details_popup_contact)
    ContactPopup contactPopup;
    @BindView(R.id.activity_item_details_tv_not_available)
    TextView tvNotAvailable;
    @BindView(R.id.activity_item_details_btn_contact_now)
    FontTextView btnContactNow;

    /**
     * Pixel heights used to map scroll position to tabs and tabs to scroll position;
     * separateHeight is a fixed 10 dp gap, the other two are measured from mDesc and mReview.
     */
    private int separateHeight;
    private int descHeight;
    private int categoriesHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view model is fetched before super.onCreate so the field is already set for anything
        // the base class runs during creation; initView observes its live data.
        viewModel = ViewModelProviders.of(this).get(ItemDetailViewModel.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the cart badge every time the screen becomes visible again, for example after
        // returning from the cart; relies on initView having set mPresenterImp and
        // mobileThemeConfigs.
        mPresenterImp.getCartItemCount(mobileThemeConfigs.getShopId());
    }

    @Override
    protected void initView() {
        mobileThemeConfigs = GoSellApplication.getInstance().getMobileThemeConfigs();
        // A missing item id extra falls back to 1; a missing variation extra falls back to -1,
        // meaning no preselected variation.
        itemId = getIntent().getLongExtra("Detail_ItemId", 1);
        variationId = getIntent().getLongExtra("Detail_VariationModeId", -1);
        // The interactor is bound to this item id, so later presenter calls without an id
        // (loadProductDetail, loadMainData) act on this product; attachView is paired with
        // detachView in onDestroy.
        mPresenterImp = new ItemDetailsPresenterImp(new ItemDetailInteractorImp(itemId));
        mPresenterImp.attachView(this);
        mImages.initAdapter(this);

        separateHeight = AppUtils.dpToPixel(10, getApplicationContext());

        // Makes the image area a square as wide as the screen, e.g. a 1080 px wide screen gives a
        // 1080 x 1080 px container.
        int widthImage = AppUtils.getScreenWidth(this);

        ViewGroup.LayoutParams params = rlDetailImagesContainer.getLayoutParams();
        params.width = widthImage;
        params.height = widthImage;
        rlDetailImagesContainer.setLayoutParams(params);

        // The chat icon, cart icon, buy now background and divider all take the shop's primary
        // theme colour.
        ivIconChat.setColorFilter(mobileThemeConfigs.getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);

        ivIconCart.setColorFilter(mobileThemeConfigs.getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);

        btnBuyNow.setBackgroundColor(mobileThemeConfigs.getColorPrimaryInt());

        vLineDividerChatCart.setBackgroundColor(mobileThemeConfigs.getColorPrimaryInt());

        // The order matters for the footer: initListingWeb ends by calling showContactOnly(false),
        // so buy buttons are visible until a loaded product asks for contact-only mode.
        initActionBar();
        initSwipeRefresh();
        initPageView();
        initBuyThisItem();
        initListingWeb();
        initPopupWindow();

        /**
         * Observer livedata
         */
        viewModel.liveDataFlashSale.observe(this, new Observer<MutableLiveDataEvent<FlashSaleCampaignModel>>() {
            @Override
            public void onChanged(MutableLiveDataEvent<FlashSaleCampaignModel> event) {
                // Events that were already handled are skipped, so re-delivery of the same live
                // data value does not redraw the flash sale banner a second time.
                if (event.isHasBeenHandled()) return;
                FlashSaleCampaignModel data = event.getContentIfNotHandled();
                // A null campaign means no flash sale for the current selection: the banner is
                // hidden and the title falls back to the regular price of the product or selected
                // variation.
                if (data != null) {
                    showFlashSale(data);
                } else {
                    hideFlashSale();
                    mTitleVariation.updatePriceAndTitle(mItemModel, selectedVariation);
                }
            }
        });

        viewModel.liveDataLoyaltySettings.observe(this, event -> {
            if (event.isHasBeenHandled()) return;
            LoyaltyPointSettingModel data = event.getContentIfNotHandled();
            // The settings are passed through even when null; showLoyaltyPoints decides what to
            // show for that case.
            mTitleVariation.showLoyaltyPoints(data);
        });


        // When the countdown view calls its listener, every request is sent again, so the banner
        // moves from starts in to ends in, or disappears, with fresh data.
        countDownTimerView.setListener(this::loadMainData);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_item_details;
    }

    private void initPageView() {
        mTitleVariation.setListener(new ItemDetail_TitleVariation.OnVariationListener() {
            @Override
            public void onSelectedVariation(VariationModel variationModel) {
                // Cleared on every selection so wholesale can show for the new choice until
                // checkFlashSale reports an active campaign for it.
                flashSaleInProgress = false;
                selectedVariation = variationModel;

                if (selectedVariation != null) {
                    // A variation either reuses the product description or carries its own, chosen
                    // by its isUserProductDescription flag.
                    if (selectedVariation.isUserProductDescription()) {
                        mDesc.bindView(mItemModel.getDescription());
                    } else {
                        mDesc.bindView(selectedVariation.getDescription());
                    }

                    // A negative image position means the variation has no linked image, and the
                    // gallery stays where it is.
                    if (selectedVariation.getImagePosition() >= 0) {
                        mImages.displayImage(selectedVariation.getImagePosition());
                    }

                    selectingVariationPopup.updateSelectedVariation(selectedVariation);

                    checkSelectedVariationNotAvailable(selectedVariation);

                    mTitleVariation.bindingBranches(variationModel.getBranches(), hideStock);

                    // The flash sale check is keyed by product and variation id; its answer comes
                    // back later through liveDataFlashSale, not from this call.
                    viewModel.checkFlashSale(mItemModel.getId(), selectedVariation.getId());
                } else {
                    // With no variation chosen, every section falls back to product-level data,
                    // and availability is judged from the product status and its branch totals.
                    mDesc.bindView(mItemModel.getDescription());

                    selectingVariationPopup.bindView(mItemModel);

                    checkSelectedVariationNotAvailable(null);

                    mTitleVariation.bindingBranches(mItemModel.getBranches(), hideStock);

                    viewModel.checkFlashSale(mItemModel.getId(), null);
                }

                // The toolbar title prefers the variation's version name and uses the product name
                // when there is no variation or the name is empty.
                if (selectedVariation != null && !StringUtils.isEmpty(selectedVariation.getVersionName())) {
                    actionBar.setTitle(selectedVariation.getVersionName());
                } else {
                    actionBar.setTitle(mItemModel.getName());
                }
            }

            @Override
            public void onSelectedBranch(BranchStockModel branch) {
                curBranchStockModel = branch;

                // Flash sale prices take precedence over wholesale, so while a sale is running a
                // branch change only records the branch.
                if (!flashSaleInProgress) {
                    checkWholesaleForBranchIfAny(curBranchStockModel);
                }
            }
        });

        selectingVariationPopup.setListener(new ItemDetail_PopupVariation.CallBackListener() {
            @Override
            public void onExitClick() {
                hideVariationPopup();
            }

            @Override
            public void onAddToCartClick(VariationModel variationModel, int quantity) {

                // The popup's variation argument is not stored here; selectedVariation from the
                // title section is what goes to the cart. The quantity is saved to the static
                // field, then the same handler as the footer button runs, so the network and login
                // checks still apply.
                selectedQuantity = quantity;
                hideVariationPopup();
                onClickAddToCart();
            }

            @Override
            public void onBuyNowClick(VariationModel variationModel, int quantity) {

                selectedQuantity = quantity;
                hideVariationPopup();
                onClickBuyNow();
            }
        });
        mSimilarItems.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Heights are sampled whenever the similar items section is laid out again, which
                // keeps the tab thresholds in step as content above it changes size.
                descHeight = mDesc.getHeight();
                categoriesHeight = mReview.getHeight();
            }
        });

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A description under 50 px is treated as not yet measured, and the tabs are left
                // alone instead of being driven by heights that are still zero.
                if (descHeight < 50) {
                    return;
                }

                // Example: separateHeight 30, descHeight 800, categoriesHeight 400. scrollY 500
                // selects tab 0, 1000 selects tab 1 because it is below 800+30+400+30 = 1260, and
                // 1300 selects tab 2.
                if (scrollY < descHeight) {
                    mTabLayout.selectTab(0);
                } else if (scrollY >= descHeight && scrollY < (descHeight + separateHeight + categoriesHeight + separateHeight)) {
                    mTabLayout.selectTab(1);
                } else {
                    mTabLayout.selectTab(2);
                }
            }
        });

        mTabLayout.setTabSelectedListener(new ItemDetail_Tabs.TabSelected() {
            @Override
            public void onTabSelected(int tab) {
                // The app bar is collapsed first so the scroll view gets the full height; the
                // targets equal the scroll listener's thresholds plus the gap, so scrolling there
                // reselects the same tab.
                mAppBarLayout.setExpanded(false);

                if (tab == 0) {
                    mScrollView.scrollTo(0, 0);
                } else if (tab == 1) {
                    mScrollView.scrollTo(0, descHeight + separateHeight);
                } else if (tab == 2) {
                    mScrollView.scrollTo(0, descHeight + separateHeight + categoriesHeight + separateHeight);
                }
            }
        });
    }

    private void initBuyThisItem() {
        // throttleFirst passes the first emission in each one-second window and drops the rest, so
        // quick repeated taps start only one add to cart. The action string "onClickBuyNow"
        // selects buy now and any other string means add to cart.
        getAddToCardNotifier()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(action -> doAddToCard("onClickBuyNow".equals(action)));

        // The footer button only opens the variation popup with its buy now button hidden; the
        // actual add happens from the popup's callback. Analytics is sent only once the product
        // has loaded, since the label uses its name.
        btnAddToCart.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showVariationPopup(SHOW_POPUP_FROM_ADD_TO_CART);

                /**
                 * Google analytic track
                 */
                if (mItemModel != null) {
                    GoSellApplication application = (GoSellApplication) getApplication();
                    Tracker goSellTracker = application.getGoogleAnalyticTracker();

                    String actionTracking = "Android_Product_Add_To_Cart";
                    String categoryTracking = "Android_Product";
                    String labelTracking = "Android " + mItemModel.getName();

                    if (goSellTracker != null) {
                        goSellTracker.send(new HitBuilders.EventBuilder()
                                .setAction(actionTracking)
                                .setCategory(categoryTracking)
                                .setLabel(labelTracking)
                                .build());
                    }
                }
            }
        });

        // Same as add to cart, but the popup hides its add to cart button and the event action is
        // the buy now one.
        btnBuyNow.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showVariationPopup(SHOW_POPUP_FROM_BUY_NOW);

                /**
                 * Google analytic track
                 */
                if (mItemModel != null) {
                    GoSellApplication application = (GoSellApplication) getApplication();
                    Tracker goSellTracker = application.getGoogleAnalyticTracker();

                    String actionTracking = "Android_Product_Buy_Now";
                    String categoryTracking = "Android_Product";
                    String labelTracking = "Android " + mItemModel.getName();

                    if (goSellTracker != null) {
                        goSellTracker.send(new HitBuilders.EventBuilder()
                                .setAction(actionTracking)
                                .setCategory(categoryTracking)
                                .setLabel(labelTracking)
                                .build());
                    }
                }
            }
        });

        llChat.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // A chat page counts only when it is present and not deleted. With both pages
                // active the chooser popup opens, with one it opens directly, and with none, or
                // before chat pages have loaded, a toast says chat is disabled.
                if (chatPage != null) {
                    // Both facebook and zalo are activated
                    if (chatPage.getFacebookChatPage() != null && !chatPage.getFacebookChatPage().isDeleted() && chatPage.getZaloChatPage() != null && !chatPage.getZaloChatPage().isDeleted()) {
                        showChatPopup();

                        // Facebook only
                    } else if (chatPage.getFacebookChatPage() != null && !chatPage.getFacebookChatPage().isDeleted()) {
                        chatPopup.openFacebookChat(chatPage.getFacebookChatPage(), ItemDetailsActivity.this);
                        // Zalo only
                    } else if (chatPage.getZaloChatPage() != null && !chatPage.getZaloChatPage().isDeleted()) {
                        chatPopup.openZaloChat(chatPage.getZaloChatPage(), ItemDetailsActivity.this);

                        // Not activated
                    } else {
                        GoSellToast.shortMessage(getString(R.string.facebook_chat_disable_message));
                    }
                } else {
                    GoSellToast.shortMessage(getString(R.string.facebook_chat_disable_message));
                }

            }
        });
    }

    /**
     * Needs a loaded product and a network connection. Guests go through the login dialog with
     * code 1008, which onActivityResult and the guest path map to add to cart; logged-in users
     * emit into the throttled notifier.
     */
    public void onClickAddToCart() {
        if (mItemModel == null)
            return;

        if (!AppUtils.isNetworkAvailable(this)) {
            GoSellToast.shortMessage(R.string.error_no_connection);
            return;
        }

        if (!mPresenterImp.isUserLogged()) {
            requestCode = 1008;
            showDialogAskToLogin(requestCode);
        } else {
            getAddToCardNotifier().onNext("onClickAddToCart");
        }
    }

    /**
     * Same gate as onClickAddToCart, but with code 1009 and the action string that doAddToCard
     * treats as buy now.
     */
    public void onClickBuyNow() {
        if (mItemModel == null)
            return;

        if (!AppUtils.isNetworkAvailable(this)) {
            GoSellToast.shortMessage(R.string.error_no_connection);
            return;
        }

        if (!mPresenterImp.isUserLogged()) {
            requestCode = 1009;
            showDialogAskToLogin(requestCode);
        } else {
            getAddToCardNotifier().onNext("onClickBuyNow");
        }
    }

    @Override
    public void loadMainData() {
        super.loadMainData();

        // Sends every request for the screen in one go; the callbacks come back independently and
        // each fills its own section.
        mPresenterImp.loadProductDetail();
        mPresenterImp.loadSimilarItems(mobileThemeConfigs.getShopId(), itemId);
        // The review section is hidden and no review request is sent when reviews are turned off
        // for the app.
        if (GoSellApplication.getInstance().isEnableReview()) {
            mReview.setVisibility(View.VISIBLE);
            mPresenterImp.getReviewList(itemId);
        } else {
            mReview.setVisibility(View.GONE);
        }
        mPresenterImp.getChatPage(mobileThemeConfigs.getShopId());

        /**
         * Load shopping cart item count
         */
        mPresenterImp.getCartItemCount(mobileThemeConfigs.getShopId());

        // Loyalty settings are requested only for a cached, logged-in user, so guests never see
        // loyalty points.
        if (AppUtils.getGoSellUserCache() != null && AppUtils.getGoSellUserCache().isLogged()) {
            viewModel.getLoyaltySettings(mobileThemeConfigs.getShopId());
        }

    }

    private void initSwipeRefresh() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The refresh listener is registered but pulling is turned off; the layout serves only as
        // the loading spinner driven by onShowLoadingProgress and onHideLoadingProgress.
        mSwipeRefreshLayout.setEnabled(false);
    }

    private void initActionBar() {
        rlCollapsedActionBar.setBackgroundColor(Color.WHITE);

        // actionBarBasic is the transparent bar over the images and actionBar the white collapsed
        // toolbar; each has its own back, cart and menu buttons wired to the same actions.
        actionBarBasic.setVisibility(View.VISIBLE);
        actionBarBasic.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        actionBarBasic.setBackIcon(R.mipmap.ic_back_bg_black_transparent);
        actionBarBasic.setBackBtnClicked(v -> onBackPressed());
        actionBarBasic.setShoppingCartIcon(v -> {
            Intent intent = new Intent(ItemDetailsActivity.this, CartListingActivity.class);
            intent.putExtra("From", 0);
            startActivity(intent);

        });
        actionBarBasic.setTextColorForShoppingCartCounter(Color.BLACK);
        // The menu drops down from whichever bar is currently shown, and the overlay is shown so a
        // tap outside closes it.
        actionBarBasic.setRightButtonIcon2(R.drawable.ic_3_dot_with_bg_black_transparent_30, v -> {
            if (rlCollapsedActionBar.isShown()) {
                popupWindow.showAsDropDown(actionBar, actionBar.getWidth(), 0);
            } else {
                popupWindow.showAsDropDown(actionBarBasic, actionBarBasic.getWidth(), 0);
            }

            rlBgOverlay.setVisibility(View.VISIBLE);
        });

        actionBar.setCartViewVisible(View.GONE);
        actionBar.setBtnBackColorFilter(mobileThemeConfigs.getColorPrimaryInt());
        actionBar.setBtnBackListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                onBackPressed();
            }
        });
        actionBar.setImageRightVisible();
        actionBar.setImageRightButton(getResources().getDrawable(R.drawable.ic_three_vertical_dot_white));
        actionBar.setImageRightColorFilter(mobileThemeConfigs.getColorPrimaryInt());
        actionBar.setBtnRightListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                popupWindow.showAsDropDown(actionBar, actionBar.getWidth(), 0);
                rlBgOverlay.setVisibility(View.VISIBLE);
            }
        });

        actionBar.getShoppingCartButton().setVisibility(View.VISIBLE);
        actionBar.getShoppingCartButton().setTextColorForCartItemCounter(Color.WHITE);
        actionBar.getShoppingCartButton().setColorFilter(mobileThemeConfigs.getColorPrimaryInt());
        actionBar.getShoppingCartButton().setBackgroundColorForCartItemCounter(mobileThemeConfigs.getColorPrimaryInt());

        actionBar.hideHomeButton();
        actionBar.setTitleColor(Color.BLACK);
        actionBar.getShoppingCartButton().setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                Intent intent = new Intent(ItemDetailsActivity.this, CartListingActivity.class);
                intent.putExtra("From", 0);
                startActivity(intent);
            }
        });

        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> {
            // Progress is 1 when fully expanded and 0 when fully collapsed: with a total range of
            // 600 and an offset of -150 it is 1 - 150/600 = 0.75.
            if (offset != curOffset || isKeepRefresh) {
                curOffset = offset;

                int totalRange = appBarLayout.getTotalScrollRange();
                int currentOffset = Math.abs(offset);

                progress = 1 - (float) currentOffset / totalRange;
                onScrollProgress(progress);
            }
        });

        // Dragging raises isKeepRefresh; when the drag ends and isScrolling is false, the app bar
        // is snapped open or shut and the flag is cleared.
        rootView.setActionUpListener(new CustomCoordinatorLayout.MotionEventActionListener() {
            @Override
            public void onScrollStart() {
                isKeepRefresh = true;
            }

            @Override
            public void onEndDragging() {
                if (!isScrolling) {
                    toggleAppBarLayout();
                    isKeepRefresh = false;
                }
            }
        });

    }

    /**
     * At 0 only the collapsed bar is visible, at 1 only the expanded one, and in between both. The
     * expanded bar's alpha follows progress directly. The collapsed bar stays transparent above
     * 0.5 and below that ramps as 1 - progress/0.5, e.g. 0.25 gives 0.5 and 0 gives 1.
     */
    private void onScrollProgress(float progress) {
        if (progress == 0) {
            rlCollapsedActionBar.setVisibility(View.VISIBLE);
            rlExpandedActionBar.setVisibility(View.GONE);
        } else if (progress == 1) {
            rlCollapsedActionBar.setVisibility(View.GONE);
            rlExpandedActionBar.setVisibility(View.VISIBLE);
        } else {
            rlCollapsedActionBar.setVisibility(View.VISIBLE);
            rlExpandedActionBar.setVisibility(View.VISIBLE);
        }

        rlExpandedActionBar.setAlpha(progress);

        if (progress > 0.5) {
            rlCollapsedActionBar.setAlpha(0);
        } else {
            rlCollapsedActionBar.setAlpha(1 - progress / 0.5f);
        }
    }

    public void toggleAppBarLayout() {
        if (mAppBarLayout != null) {
            // Snaps to the nearer state with animation: progress 0.5 or more expands, anything
            // lower collapses.
            mAppBarLayout.setExpanded(progress >= 0.5, true);
        }
    }

    /**
     * Builds the overflow menu once with two entries, home and share; each entry closes the menu
     * and the overlay before acting.
     */
    private void initPopupWindow() {
        popupWindow = new PopupWindow();

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View contentView = layoutInflater.inflate(R.layout.item_popup_product_detail, null);

        popupWindow.setContentView(contentView);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        contentView.findViewById(R.id.popup_product_detail_ll_home).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                hidePopupWindow();

                // Sets MainActivity's static backToHome flag, then starts it with CLEAR_TOP, which
                // removes the activities above an existing MainActivity in the task.
                MainActivity.backToHome = true;
                Intent intent = new Intent(ItemDetailsActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                openOtherActivityWithAnimation(intent);
            }
        });
        contentView.findViewById(R.id.popup_product_detail_ll_share).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                hidePopupWindow();

                // The shared link is the shop URL plus "/product/" plus the item id; the subject
                // uses the product name, so this entry needs the product loaded.
                String itemUrl = GoSellApplication.getInstance().getGoSellShopUrl() + "/product/" + itemId;

                LogUtils.d("Share item URL: " + itemUrl);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, mItemModel.getName());
                shareIntent.putExtra(Intent.EXTRA_TEXT, itemUrl);
                Intent intent = Intent.createChooser(shareIntent, getString(R.string.app_name));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private void initListingWeb() {
        rlBgOverlay.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // A tap on the dimmed overlay closes the first open popup in the order contact,
                // variation, chat, and also dismisses the overflow menu if it is showing.
                if (isContactPopupShowing) {
                    hideContactPopup();
                } else if (isVariationPopupShowing) {
                    hideVariationPopup();
                } else if (isChatPopupShowing) {
                    hideChatPopup();
                }

                if (popupWindow.isShowing()) {
                    hidePopupWindow();
                }
            }
        });

        // The contact button's background drawable is tinted in place with the primary theme
        // colour.
        btnContactNow.getBackground().setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);
        btnContactNow.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                showContactPopup();
            }
        });

        chatPopup.setListener(() -> hideChatPopup());

        contactPopup.setListener(new ContactPopup.CallBackListener() {
            @Override
            public void onExitClick() {
                hideContactPopup();
            }
        });

        // Starts in buy mode; onLoadMainContentResponse switches modes once the product's
        // contact-price flag is known.
        showContactOnly(false);
    }

    /**
     * Contact-only mode swaps the buy buttons for the contact button. INVISIBLE rather than GONE
     * keeps the footer layout the same size in both modes.
     */
    private void showContactOnly(boolean showContactOnly) {
        if (showContactOnly) {
            btnContactNow.setVisibility(View.VISIBLE);
            btnAddToCart.setVisibility(View.INVISIBLE);
            btnBuyNow.setVisibility(View.INVISIBLE);
            llFooterGroup.setBackground(null);

            GSStoreInfoModel storeInfo = GoSellApplication.getInstance().getStoreInfo();
            // Each contact channel is passed only when the store enables it for product listings;
            // a disabled channel is passed as an empty string.
            contactPopup.bindView(this
                    , storeInfo.getEnabledPhoneProductListing() ? storeInfo.getPhoneProductListing() : ""
                    , storeInfo.getEnabledZaloProductListing() ? storeInfo.getZaloProductListing() : ""
                    , storeInfo.getEnabledEmailProductListing() ? storeInfo.getEmailProductListing() : ""
            );

        } else {
            btnContactNow.setVisibility(View.INVISIBLE);
            btnAddToCart.setVisibility(View.VISIBLE);
            btnBuyNow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the base class tears down, so late responses are not
        // sent back to a destroyed screen.
        mPresenterImp.detachView();
        super.onDestroy();
    }

    @Override
    protected void applyShopThemeMobileConfigs() {
        super.applyShopThemeMobileConfigs();

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        actionBar.applyToolbarBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled login leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            // Re-direct to checkout screen
            if (requestCode == 1009) {
                // After login a user whose store id equals the product author's id is refused buy
                // now and chat, and the footer visibility is re-evaluated instead.
                if (mPresenterImp.getStoreId() != mItemModel.getAuthorModel().getUserId()) {
                    doAddToCard(true);
                } else {
                    GoSellToast.longMessage(AppUtils.getString(R.string.text_cannot_buy_yourself));
                    handleShowFooterButtonContainer();
                }
            } else if (requestCode == 1011) {
                // Code 1011 simply closes this screen on success.
                finish();
            } else if (requestCode == 1010) {

                if (mPresenterImp.getStoreId() != mItemModel.getAuthorModel().getUserId()) {
                    startChat();
                } else {
                    GoSellToast.longMessage(AppUtils.getString(R.string.text_cannot_chat_yourself));
                    handleShowFooterButtonContainer();
                }
            } else if (requestCode == 1008) {

                // Add to cart after login needs the product; if it has not loaded, nothing
                // happens.
                if (mItemModel == null) {
                    return;
                }

                doAddToCard(false);
            }
        }
    }

    /**
     * Hides the purchase footer for the author's own product, for a DEAL with no items or no
     * remaining time, for any item with a non-negative total equal to the sold count, and for a
     * BUSINESS_PRODUCT with zero remaining time. Example: total 5, sold 5 hides it; total 5, sold
     * 3 shows it.
     */
    private void handleShowFooterButtonContainer() {
        if (mPresenterImp.getStoreId() != mItemModel.getAuthorModel().getUserId()) {
            if ((mItemModel.getItemType().equals("DEAL") && (mItemModel.getTotalItem() < 1 || mItemModel.getRemainTime() < 1)) || mItemModel.getTotalItem() >= 0 && mItemModel.getTotalItem() == mItemModel.getSold()) {
                rlFooterButtonContainer.setVisibility(View.GONE);
            } else if (( mItemModel.getItemType().equals("BUSINESS_PRODUCT") && mItemModel.getTotalItem() >= 0 && mItemModel.getTotalItem() == mItemModel.getSold())) {
                rlFooterButtonContainer.setVisibility(View.GONE);
            } else if ((mItemModel.getItemType().equals("BUSINESS_PRODUCT") && mItemModel.getRemainTime() == 0)) {
                rlFooterButtonContainer.setVisibility(View.GONE);
            } else {
                rlFooterButtonContainer.setVisibility(View.VISIBLE);
            }
        } else {
            rlFooterButtonContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Chat always requires an account; guests get the login dialog with code 1010 and chat starts
     * from onActivityResult after a successful login.
     */
    @OnClick(R.id.activity_item_details_btn_chat)
    public void btnChatClicked() {
        if (mPresenterImp.isUserLogged()) {
            startChat();
        } else {
            requestCode = 1010;
            showDialogAskToLogin(requestCode);
        }
    }

    /**
     * The dialog's login and create-account buttons open the same account screen with screen_type
     * 0 or 1, for result with the given code, so onActivityResult can resume the interrupted
     * action.
     */
    private void showDialogAskToLogin(int requestCode) {
        AskForLoginOrCreateNewAccountDialogFragment dialogFragment = AskForLoginOrCreateNewAccountDialogFragment.newInstance(AppUtils.getString(R.string.market_text_please_login_to_continue), new AskForLoginOrCreateNewAccountDialogFragment.AskForLoginOrCreateNewAccountDialogListener() {

            @Override
            public void onAskForLoginOrCreateNewAccountDialogBtnContinueWithoutAccount(boolean isBuyNow) {
                // The guest path goes straight to doAddToCard, using the buy now flag that was set
                // on the dialog before it was shown.
                doAddToCard(isBuyNow);
            }

            @Override
            public void onAskForLoginOrCreateNewAccountDialogBtnLoginClicked() {
                Intent intent = new Intent(ItemDetailsActivity.this, LoginOrCreateAccountActivity.class);
                intent.putExtra("screen_type", 0);
                intent.putExtra("default_tab", 0);
                openOtherActivityForResult(intent, requestCode);
            }

            @Override
            public void onAskForLoginOrCreateNewAccountDialogBtnCreateNewAccountClicked() {
                Intent intent = new Intent(ItemDetailsActivity.this, LoginOrCreateAccountActivity.class);
                intent.putExtra("screen_type", 1);
                intent.putExtra("default_tab", 0);
                openOtherActivityForResult(intent, requestCode);
            }

            @Override
            public void onAskForLoginOrCreateNewAccountDialogBtnCancelClicked() {
            }
        });

        // Chat (1010) always needs an account. For add to cart and buy now, when guest checkout
        // is allowed, the choice dialog is offered only once per install through the cached flag.
        // After that the action goes straight through as a guest without asking.
        if (requestCode != 1010 && GoSellApplication.getInstance().getStoreInfo() != null && GoSellApplication.getInstance().getStoreInfo().isAllowCheckoutWithoutAccount()) {
            if (!GoSellCacheHelper.getGoSellCache().getBoolean("ALREADY_OPEN_GUEST_CHECKOUT_DIALOG")) {
                GoSellCacheHelper.getGoSellCache().putBoolean("ALREADY_OPEN_GUEST_CHECKOUT_DIALOG", true);
                dialogFragment.setAllowCheckoutWithoutAccount(true);
                // Code 1008 comes from add to cart and every other guest code here comes from buy
                // now, so only 1008 maps to false.
                if (requestCode == 1008) {
                    dialogFragment.setBuyNow(false);
                } else {
                    dialogFragment.setBuyNow(true);
                }
                dialogFragment.showDialog(getSupportFragmentManager());
            } else {
                if (requestCode == 1008) {
                    doAddToCard(false);
                } else {
                    doAddToCard(true);
                }
            }

        } else {
            // Without guest checkout, or for chat, the dialog appears without the
            // continue-as-guest option every time.
            dialogFragment.setAllowCheckoutWithoutAccount(false);
            dialogFragment.showDialog(getSupportFragmentManager());
        }
    }

    public void startChat() {
        if (mItemModel == null)
            return;

        Bundle bundle = new Bundle();
        // Our user id comes from the social cache; the chat partner is identified by the product
        // id with the STORE user type and is shown under the product name.
        bundle.putString("me_user_id", String.valueOf(GoSellCacheHelper.getSocialCache().getLong("key_uer_id")));
        bundle.putString("me_user_type", "USER");
        bundle.putString("friend_user_id", String.valueOf(mItemModel.getId()));
        bundle.putString("friend_user_type", UserType.STORE.name());
        bundle.putString("friend_name", mItemModel.getName());

        startActivity(this, ChatRoomActivity.class, bundle);
    }

    public void openFullReviewList() {
        Intent intent = new Intent(ItemDetailsActivity.this, ProductReviewListActivity.class);
        intent.putExtra("Detail_ItemId", itemId);
        openOtherActivityWithAnimation(intent);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

    }

    /**
     * The swipe layout's spinner is the loading indicator; hiding it also removes mBlackView,
     * which covers the content until the first load finishes.
     */
    @Override
    public void onShowLoadingProgress() {
        mSwipeRefreshLayout.setRefreshing(true);

    }

    @Override
    public void onHideLoadingProgress() {
        mSwipeRefreshLayout.setRefreshing(false);
        mBlackView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMainContentResponse(Object response) {
        if (response == null) {
            return;
        }

        // A fresh product load clears any earlier flash sale state; the flash sale check triggered
        // for the new selection can set it again.
        flashSaleInProgress = false;

        // mItemModel must be set before the sub-views are bound, because the variation listener
        // and the availability checks read it.
        mItemModel = (GSProductModel) response;
        hideStock = mItemModel.isHideStock();

        actionBar.setTitle(mItemModel.getName());

        mImages.bindView(mItemModel);
        mTitleVariation.bindView(this, mItemModel, variationId);
        selectingVariationPopup.bindView(mItemModel);
        mDesc.bindView(mItemModel.getDescription());

        /**
         * Contact item if enable
         */
        showContactOnly(mItemModel.isShowContactPrice());

        // If no branch has remaining stock, wholesale is turned off and the screen shows out of
        // stock, whatever the variation state.
        List<BranchStockModel> branchStock = AppUtils.filterRemainStockBranches(mItemModel.getBranches());
        if (branchStock.size() <= 0) {
            onLoadProductWholeSaleError();
            showItemOutOfStock();
        }

        /**
         * Facebook pixel: viewed content event with items
         * [{"id": PRODUCT_ID, "quantity": 1, "item_price": PRICE}]
         */

        JsonArray jsonObjectItems = new JsonArray();
        {
            JsonObject jsonObjectItem = new JsonObject();
            jsonObjectItem.addProperty("id", mItemModel.getId());
            jsonObjectItem.addProperty("quantity", 1);
            jsonObjectItem.addProperty("item_price", mItemModel.getNewPrice());
            jsonObjectItems.add(jsonObjectItem);
        }
        // The one-element array is serialized to a string and sent with the id, content type,
        // currency and new price as the viewed-content event.
        String item = jsonObjectItems.toString();
        FacebookRetargeting.getInstance().logViewedContentEvent(this
                , String.valueOf(mItemModel.getId())
                , "product"
                , item
                , "VND"
                , mItemModel.getNewPrice()
        );

        /**
         * Google analytic track
         */
        GoSellApplication application = (GoSellApplication) getApplication();
        // The view event is sent only when the application provides a tracker.
        Tracker goSellTracker = application.getGoogleAnalyticTracker();

        String actionTracking = "Android_View_Product";
        String categoryTracking = "Android_Product";
        String labelTracking = "Android " + mItemModel.getName();

        if (goSellTracker != null) {
            goSellTracker.send(new HitBuilders.EventBuilder()
                    .setAction(actionTracking)
                    .setCategory(categoryTracking)
                    .setLabel(labelTracking)
                    .build());
        }
    }

    @Override
    public void onLoadMainContentError() {
    }

    @Override
    public void onLoadSimilarItemsSuccess(List<GSProductModel> similarItems) {
        // A null or empty list hides the section entirely.
        if (similarItems == null || similarItems.size() <= 0) {
            mSimilarItems.setVisibility(View.GONE);
            return;
        }

        LogUtils.d("onLoadSimilarItemsSuccess() | similarItems.size = " + (similarItems != null ? similarItems.size() : 0));
        // The wrapper model is built once with its type and title and reused; later loads only
        // replace its data list.
        if (similarItemsModel == null) {
            similarItemsModel = new BaseMarketModel<>();
            similarItemsModel.setType(14);
            similarItemsModel.setTitleRes(R.string.item_market_product_deal_the_similar_items_title);
        }

        similarItemsModel.setDataList(similarItems);

        mSimilarItems.bindView(similarItemsModel);
        mSimilarItems.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadSimilarItemsError() {
    }

    @Override
    public void onLoadSameStoreItemsSuccess(List<GSProductModel> sameStoreItems) {
    }

    @Override
    public void onLoadSameStoreItemsError() {
    }

    @Override
    public void onLoadProductWholeSaleSuccess(List<GSWholeSale> wholeSales) {
        productWholeSaleList = wholeSales;

        // Wholesale is shown only when no flash sale is running and the list is non-empty;
        // hasWholeSale keeps the title section and the popup in agreement.
        if (flashSaleInProgress == false && wholeSales != null && wholeSales.size() > 0) {
            hasWholeSale = true;
            selectingVariationPopup.showHideWholesale(true, productWholeSaleList);
        } else {
            hasWholeSale = false;
            selectingVariationPopup.showHideWholesale(false, null);
        }

        mTitleVariation.showHideWholesale(hasWholeSale);
    }

    @Override
    public void onLoadProductWholeSaleError() {
        // Used both for a failed request and as the no-wholesale path, so both sections are always
        // hidden together.
        hasWholeSale = false;
        selectingVariationPopup.showHideWholesale(hasWholeSale, null);
        mTitleVariation.showHideWholesale(hasWholeSale);
    }

    private void checkWholesaleForBranchIfAny(BranchStockModel branchStockModel) {
        // The wholesale request is sent only when the cached IS_WHOLE_SALE flag is true and a
        // branch is selected; otherwise the no-wholesale path runs.
        if (GoSellCacheHelper.getGoSellCache().getBoolean("IS_WHOLE_SALE")) {
            if (branchStockModel != null) {
                /**
                 * Call function checkProductWholesaleWithBranch
                 */
                mPresenterImp.checkProductWholesaleWithBranch(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), AppUtils.getGoSellUserCache().getId(), mItemModel.getId(), branchStockModel.getBranchId());
            } else {
                onLoadProductWholeSaleError();
            }
        } else {
            onLoadProductWholeSaleError();
        }
    }

    @Override
    public void onLoadReviewListSuccess(List<ProductReviewModel> reviewModelList) {
        // An empty list is bound as null, the same as a failed request, so the review section has
        // one empty state.
        if (reviewModelList != null && reviewModelList.size() > 0) {
            mReview.bindView(reviewModelList);
        } else {
            mReview.bindView(null);
        }
    }

    @Override
    public void onLoadReviewListError() {
        mReview.bindView(null);
    }

    @Override
    public void onLoadCartItemCount(int count) {
        // Both bars carry a cart badge and both are updated so the count matches whichever bar is
        // visible.
        actionBar.getShoppingCartButton().updateItemCount(count);
        actionBarBasic.updateShoppingCartCounter(count);
    }

    @Override
    public void onLoadFacebookChatError() {
    }

    @Override
    public void onLoadChatPageSuccess(ChatPageModel chatPageModel) {
        // With no chat page data the generic chat icon is shown in the theme colour, and chatPage
        // keeps its earlier value.
        if (chatPageModel == null) {
            ivIconChat.setImageResource(R.mipmap.ic_chat_message);
            ivIconChat.setColorFilter(mobileThemeConfigs.getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);
            return;
        }

        // The chat page is stored for the footer chat button and handed to the popup; the icon
        // below follows the same both, one or none rules as the button.
        this.chatPage = chatPageModel;
        chatPopup.setChatPage(chatPage);

        // Both facebook and zalo are activated
        if (chatPage.getFacebookChatPage() != null && !chatPage.getFacebookChatPage().isDeleted() && chatPage.getZaloChatPage() != null && !chatPage.getZaloChatPage().isDeleted()) {
            ivIconChat.setImageResource(R.mipmap.ic_chat_message);
            ivIconChat.setColorFilter(mobileThemeConfigs.getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);

            // Facebook only
        } else if (chatPage.getFacebookChatPage() != null && !chatPage.getFacebookChatPage().isDeleted()) {
            ivIconChat.setImageResource(R.mipmap.ic_facebook_chat);
            ivIconChat.clearColorFilter();

            // Zalo only
        } else if (chatPage.getZaloChatPage() != null && !chatPage.getZaloChatPage().isDeleted()) {
            ivIconChat.setImageResource(R.mipmap.ic_zalo_chat);
            ivIconChat.clearColorFilter();

            // Not activated
        } else {
            ivIconChat.setImageResource(R.mipmap.ic_chat_message);
            ivIconChat.setColorFilter(mobileThemeConfigs.getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void onLoadBannerSameShopSuccess(BannerFlatModel bannerFlatModel) {
    }

    @Override
    public void onLoadBannerSameShopError() {
    }

    @Override
    public void onLoadBannerSimilarSuccess(BannerFlatModel bannerFlatModel) {
    }

    @Override
    public void onLoadBannerSimilarError() {
    }

    @Override
    public void onRefresh() {
        // Delegates to the presenter's own loadMainData, not this activity's loadMainData.
        mPresenterImp.loadMainData();
    }

    @Override
    public void onLoadProductNotFound() {

    }

    @Override
    public int getLayoutNoInternetConnection() {
        return R.id.activity_item_details_no_internet;
    }

    @Override
    public void onShowDisconnection() {

    }

    @Override
    public void onHideDisconnection() {

    }

    @Override
    public void onShoppingCartInfoResponse(ShoppingCartInfoModel shoppingCartInfoModel) {

    }

    @Override
    public void onShoppingCartInfoError() {

    }

    @Override
    public void onCreateOrderSuccess(OrderModel orderModel) {

    }

    @Override
    public void onCreateOrderError() {

    }

    private PublishSubject<String> getAddToCardNotifier() {
        // Created on first use so the subscription in initBuyThisItem and every later emission
        // share one subject.
        if (addToCardNotifier == null) {
            addToCardNotifier = PublishSubject.create();
        }
        return addToCardNotifier;
    }

    private void openShoppingCartListing(boolean isBuyNow) {
        Intent intent = new Intent(ItemDetailsActivity.this, ShoppingCartListingActivity.class);
        // For buy now the cart listing gets the branch id (only when one is selected), the item id
        // and the variation id, with -1L meaning no variation; otherwise it opens without extras.
        if (isBuyNow) {
            if (curBranchStockModel != null) {
                intent.putExtra("BUY_NOW_BRANCH_ID", curBranchStockModel.getBranchId());
            }
            intent.putExtra("BUY_NOW_ITEM_ID", itemId);
            if (selectedVariation != null) {
                intent.putExtra("BUY_NOW_VARIATION_MODEL_ID", selectedVariation.getId());
            } else {
                intent.putExtra("BUY_NOW_VARIATION_MODEL_ID", -1L);
            }
        }

        openOtherActivityWithAnimation(intent);
    }

    private void showChatPopup() {
        // The chat popup uses the shared overlay; hiding it hides the overlay too, with no
        // animation.
        isChatPopupShowing = true;
        chatPopup.setVisibility(View.VISIBLE);
        rlBgOverlay.setVisibility(View.VISIBLE);
    }

    private void hideChatPopup() {
        isChatPopupShowing = false;
        chatPopup.setVisibility(View.GONE);
        rlBgOverlay.setVisibility(View.GONE);
    }

    private void hidePopupWindow() {
        popupWindow.dismiss();
        rlBgOverlay.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This activity is registered as an offset listener only between resume and pause; the
        // lambda added in initActionBar stays registered and does the fading.
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAppBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the contact popup first, then the variation popup, and only otherwise leaves
        // the screen, sending an exit event when the product has loaded.
        if(isContactPopupShowing){
            hideContactPopup();
        }else if (isVariationPopupShowing) {
            hideVariationPopup();
        } else {
            finishActivityWithAnimation();

            /**
             * Google analytic track
             */
            if (mItemModel != null) {
                GoSellApplication application = (GoSellApplication) getApplication();
                Tracker goSellTracker = application.getGoogleAnalyticTracker();

                String actionTracking = "Android_Out_Product_Content";
                String categoryTracking = "Android_Product";
                String labelTracking = "Android " + mItemModel.getName();

                if (goSellTracker != null) {
                    goSellTracker.send(new HitBuilders.EventBuilder()
                            .setAction(actionTracking)
                            .setCategory(categoryTracking)
                            .setLabel(labelTracking)
                            .build());
                }
            }
        }
    }

    private void doAddToCard(boolean isBuyNow) {
        // Drops the call while another add to cart request is running; the flag is cleared again
        // in onNext, onError or onComplete.
        if (isAddingToCartRunning.get())
            return;

        isAddingToCartRunning.set(true);

        // -1 tells the API no variation is selected; the quantity is whatever the popup last
        // stored in selectedQuantity.
        long variationModelId = selectedVariation != null ? selectedVariation.getId() : -1;

        callAddToCartApi(mItemModel.getId(), variationModelId, selectedQuantity, isBuyNow);

        // The added-to-cart event is logged as soon as the request is sent, before its result is
        // known, always with quantity 1 and the product's new price.
        JsonArray jsonObjectItems = new JsonArray();
        {
            JsonObject jsonObjectItem = new JsonObject();
            jsonObjectItem.addProperty("id", mItemModel.getId());
            jsonObjectItem.addProperty("quantity", 1);
            jsonObjectItem.addProperty("item_price", mItemModel.getNewPrice());
            jsonObjectItems.add(jsonObjectItem);
        }
        String item = jsonObjectItems.toString();
        FacebookRetargeting.getInstance().logAddedToCartEvent(this
                , String.valueOf(mItemModel.getId())
                , "product"
                , item
                , "VND"
                , mItemModel.getNewPrice()
        );

    }

    /**
     * API add to cart
     *
     * @param itemId
     * @param variationModelId
     * @param quantity
     * @param isBuyNow          open the shopping cart listing after a successful add
     */
    public void callAddToCartApi(long itemId, long variationModelId, int quantity, boolean isBuyNow) {
        // Branch id 0 is sent when no branch has been chosen.
        long branchId = curBranchStockModel != null ? curBranchStockModel.getBranchId() : 0;

        ShoppingCartInteractorImp.getInstance().addToCart(itemId, variationModelId, quantity, branchId)
                .subscribe(new DisposableObserver<ShoppingCartInfoModel>() {
                    @Override
                    public void onNext(ShoppingCartInfoModel shoppingCartInfoModel) {
                        // On success the flag is cleared, the event is cached, buy now jumps to
                        // the cart listing, and the cart badge is refreshed.
                        isAddingToCartRunning.set(false);
                        GoSellToast.shortMessage(R.string.add_to_cart_success);

                        /**
                         * AppEvents caching
                         */
                        AppEventHelper.getInstance().addToCart(mItemModel, variationModelId, liveStreamId);

                        if (isBuyNow) {
                            openShoppingCartListing(true);
                        }

                        //update countItem in cart
                        mPresenterImp.getCartItemCount(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
                    }

                    @Override
                    public void onError(Throwable e) {
                        isAddingToCartRunning.set(false);

                        // The error is cast to AddToCartError to read its REST code, type and
                        // quantity limits.
                        AddToCartError error = (AddToCartError) e;

                        // A 403 turns guest checkout off in the stored store info, so the dialog
                        // reopened below takes the login-only branch.
                        if (error.getRestError().getCode() == 403) {
                            // set allowGuestCheckout is false so guest checkout will be NOT available from now on
                            GSStoreInfoModel storeInfoModel = GoSellApplication.getInstance().getStoreInfo();
                            if (storeInfoModel != null) {
                                storeInfoModel.setAllowCheckoutWithoutAccount(false);
                                GoSellApplication.getInstance().setGStoreInfoModel(storeInfoModel);
                            }

                            /**
                             * Again show-dialog for the user to either login or create new account
                             */
                            showDialogAskToLogin(requestCode);

                        } else if ("error.shopCartItem.quantity.invalid".equals(error.getType())) {
                            // The retry quantity is the allowed maximum. With max 10, min 5 and
                            // 12 requested, it retries with 10. The retry takes item and model ids
                            // from the error and keeps isBuyNow.
                            Long quantity = Long.valueOf(error.getMaxQuantity());
                            // A retry happens only when the request was above the maximum, the
                            // range is not a single value, and the maximum is positive.
                            // Any other quantity error just shows the server message.
                            if (error.getQuantity() > error.getMaxQuantity() && error.getMinQuantity() < error.getMaxQuantity() && quantity > 0) {
                                callAddToCartApi(error.getItemId(), error.getModelId(), quantity.intValue(), isBuyNow);
                            } else {
                                GoSellToast.shortMessage(error.getRestError().getMessage());
                            }

                        } else if ("error.item.outOfStock".equals(error.getType())) {
                            // An out-of-stock error shows the remaining quantity whenever a
                            // variation or product is present, and otherwise the server message.
                            if (selectedVariation != null) {
                                GoSellToast.shortMessage(getString(R.string.message_out_of_stock_2, String.valueOf(error.getRemainingQuantity())));
                            } else if (mItemModel != null) {
                                GoSellToast.shortMessage(getString(R.string.message_out_of_stock_2, String.valueOf(error.getRemainingQuantity())));
                            } else {
                                GoSellToast.shortMessage(error.getRestError().getMessage());
                            }
                        } else {
                            GoSellToast.shortMessage(error.getRestError().getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Clears the flag again after a request that completes, which keeps the
                        // guard released.
                        isAddingToCartRunning.set(false);

                    }
                });
    }

    private void showVariationPopup(int requestBuyNowSource) {
        // The overlay fades in at once, while the popup becomes visible only when its slide-in
        // starts, so it slides up from the bottom over 300 ms.
        rlBgOverlay.setVisibility(View.VISIBLE);
        rlBgOverlay.startAnimation(AnimationUtils.loadAnimation(ItemDetailsActivity.this, R.anim.fade_in));
        isVariationPopupShowing = true;

        if (requestBuyNowSource == SHOW_POPUP_FROM_ADD_TO_CART) {
            selectingVariationPopup.hideButtonBuyNow();
        } else if (requestBuyNowSource == SHOW_POPUP_FROM_BUY_NOW) {
            selectingVariationPopup.hideButtonAddToCart();
        } else {
            selectingVariationPopup.show2Buttons();
        }

        Animation showVariationPopup = AnimationUtils.loadAnimation(ItemDetailsActivity.this, R.anim.slide_in_from_bottom);
        showVariationPopup.setDuration(300);
        showVariationPopup.setInterpolator(new AccelerateDecelerateInterpolator());
        showVariationPopup.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                selectingVariationPopup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        selectingVariationPopup.startAnimation(showVariationPopup);
    }

    private void hideVariationPopup() {
        // The flag drops at once so the next back press or overlay tap moves on; the overlay goes
        // GONE and the popup INVISIBLE only when their animations end.
        isVariationPopupShowing = false;

        Animation fadeOut = AnimationUtils.loadAnimation(ItemDetailsActivity.this, R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlBgOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlBgOverlay.startAnimation(fadeOut);

        Animation hideVariationPopup2 = AnimationUtils.loadAnimation(ItemDetailsActivity.this, R.anim.slide_out_down_to_bottom);
        hideVariationPopup2.setDuration(300);
        hideVariationPopup2.setInterpolator(new AccelerateDecelerateInterpolator());
        hideVariationPopup2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                selectingVariationPopup.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        selectingVariationPopup.startAnimation(hideVariationPopup2);
    }

    private void showContactPopup () {
        // Same sequence as showVariationPopup: overlay fades in, then the contact popup slides up
        // over 300 ms.
        isContactPopupShowing = true;
        rlBgOverlay.setVisibility(View.VISIBLE);
        rlBgOverlay.startAnimation(AnimationUtils.loadAnimation(ItemDetailsActivity.this, R.anim.fade_in));

        Animation showContactPopup = AnimationUtils.loadAnimation(ItemDetailsActivity.this, R.anim.slide_in_from_bottom);
        showContactPopup.setDuration(300);
        showContactPopup.setInterpolator(new AccelerateDecelerateInterpolator());
        showContactPopup.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                contactPopup.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contactPopup.startAnimation(showContactPopup);
    }

    private void hideContactPopup() {
        // Mirrors hideVariationPopup: the flag clears now, and the overlay and popup are hidden
        // when their animations finish.
        isContactPopupShowing = false;

        Animation fadeOut = AnimationUtils.loadAnimation(ItemDetailsActivity.this, R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlBgOverlay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rlBgOverlay.startAnimation(fadeOut);

        Animation hideContactPopup2 = AnimationUtils.loadAnimation(ItemDetailsActivity.this, R.anim.slide_out_down_to_bottom);
        hideContactPopup2.setDuration(300);
        hideContactPopup2.setInterpolator(new AccelerateDecelerateInterpolator());
        hideContactPopup2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contactPopup.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        contactPopup.startAnimation(hideContactPopup2);
    }

    public void checkSelectedVariationNotAvailable(VariationModel variationModel) {
        if(variationModel != null){
            // A variation with status DEACTIVE or INACTIVE is unavailable regardless of stock.
            if("DEACTIVE".equals(variationModel.getStatus()) || "INACTIVE".equals(variationModel.getStatus())){
                showItemNotAvailable();
            }else {
                // Variation stock is total minus sold, e.g. 10 total and 10 sold gives 0, which is
                // out of stock.
                if ((variationModel.getTotalItem() - variationModel.getSoldItem()) <= 0) {
                    showItemOutOfStock();
                } else {
                    showItemAvailable();
                }
            }
        }else {
            // With no variation the product status is checked first, then stock is the sum of
            // totalItem over its branches.
            if("DEACTIVE".equals(mItemModel.getStatus()) || "INACTIVE".equals(mItemModel.getStatus())){
                showItemNotAvailable();
            }else {
                List<BranchStockModel> branchStockModels = mItemModel.getBranches();
                if(branchStockModels != null) {
                    // Example: branches with totals 0 and 3 sum to 3, so the item is available; an
                    // empty branch list sums to 0 and a null list goes straight to out of stock.
                    long totalItem = 0;
                    for (BranchStockModel branchStockModel : branchStockModels) {
                        totalItem += branchStockModel.getTotalItem();
                    }

                    if (totalItem > 0) {
                        showItemAvailable();
                    } else {
                        showItemOutOfStock();
                    }
                }else{
                    showItemOutOfStock();
                }
            }
        }
    }

    private void showItemOutOfStock() {
        // Out of stock and not available differ only in the message; both disable the two buy
        // buttons and show the cover views over them.
        tvNotAvailable.setVisibility(View.VISIBLE);
        tvNotAvailable.setText(getString(R.string.shopping_cart_checkout_item_error_out_of_stock));
        btnAddToCart.setEnabled(false);
        btnBuyNow.setEnabled(false);
        vDisableButtonCover1.setVisibility(View.VISIBLE);
        vDisableButtonCover2.setVisibility(View.VISIBLE);
    }

    private void showItemNotAvailable() {
        tvNotAvailable.setVisibility(View.VISIBLE);
        tvNotAvailable.setText(getString(R.string.product_detail_deactive));
        btnAddToCart.setEnabled(false);
        btnBuyNow.setEnabled(false);
        vDisableButtonCover1.setVisibility(View.VISIBLE);
        vDisableButtonCover2.setVisibility(View.VISIBLE);
    }

    private void showItemAvailable() {
        // Reverses both disabled states: message hidden, buttons enabled, covers removed.
        tvNotAvailable.setVisibility(View.GONE);
        btnAddToCart.setEnabled(true);
        btnBuyNow.setEnabled(true);
        vDisableButtonCover1.setVisibility(View.GONE);
        vDisableButtonCover2.setVisibility(View.GONE);
    }

    private void hideFlashSale() {
        rlFlashSaleContainer.setVisibility(View.GONE);
    }

    private void showFlashSale(FlashSaleCampaignModel flashSaleCampaignModel) {
        /*
        1. if the current time is larger than "endDate", hide flash sale.
        2. if the current time is larger than "startDate" and smaller than "endDate", show "Ends in", show price of the first item in "items" list.
        3. if the current time is smaller than "startDate" and the "startDate" is today, show "Starts in", show normal price.
        4. if the "startDate" is tomorrow or later, show "Starts at" with the start date, show normal price.
         */
        long startTime = DateHelper.convertToTimeStampsFromStringDateUTC(flashSaleCampaignModel.startDate) / 1000L;
        // All times are in whole seconds, e.g. start 10:00, end 12:00, now 11:00 puts the sale in
        // progress with a 3600 s countdown.
        long endTime = DateHelper.convertToTimeStampsFromStringDateUTC(flashSaleCampaignModel.endDate) / 1000L;
        long currentTime = Calendar.getInstance().getTimeInMillis() / 1000L;

        // Both banner backgrounds are tinted before any branch runs, so a banner shown below
        // already has its colours.
        llFutureFlashSaleContainer.getBackground().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
        llToDayFlashSaleContainer.getBackground().setColorFilter(mobileThemeConfigs.getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);

        // An ended campaign is treated like having none: banner hidden and regular price shown.
        if (currentTime >= endTime) {
            hideFlashSale();
            mTitleVariation.updatePriceAndTitle(mItemModel, selectedVariation);
        } else {
            if (currentTime >= startTime) {
                rlFlashSaleContainer.setVisibility(View.VISIBLE);
                llToDayFlashSaleContainer.setVisibility(View.VISIBLE);
                llFutureFlashSaleContainer.setVisibility(View.GONE);

                llToDayFlashSaleContainer.setBackgroundColor(mobileThemeConfigs.getColorPrimaryInt());
                llFutureFlashSaleContainer.setBackgroundColor(mobileThemeConfigs.getColorPrimaryInt());

                tvFlashSaleStatus.setText(getString(R.string.general_ends_in));
                // The ends in countdown runs for the seconds left until the end.
                countDownTimerView.setDuration(endTime - currentTime);
                countDownTimerView.startCountDown();

                // Only the first campaign item is used for stock and price.
                if (flashSaleCampaignModel.items != null && flashSaleCampaignModel.items.size() > 0) {
                    FlashSaleItem flashSaleItem = flashSaleCampaignModel.items.get(0);

                    // A sold-out flash item hides the banner and restores the regular price,
                    // returning early so flashSaleInProgress stays false and wholesale may still
                    // show.
                    if (flashSaleItem.saleStock - flashSaleItem.soldStock <= 0) {
                        mTitleVariation.updatePriceAndTitle(mItemModel, selectedVariation);
                        hideFlashSale();
                        return;
                    } else {
                        flashSaleInProgress = true;
                    }
                    // While the sale runs, wholesale is hidden in both the title section and the
                    // popup.
                    mTitleVariation.showHideWholesale(false);
                    selectingVariationPopup.showHideWholesale(false, null);

                    tvFlashSaleSoldCount.setVisibility(View.VISIBLE);
                    // The sold count shown is the flash item's soldStock.
                    tvFlashSaleSoldCount.setText(getString(R.string.general_sold, String.valueOf(flashSaleItem.soldStock)));

                    // Variation case
                    if (selectedVariation != null) {
                        // The flash price is set on the object returned by clone(), and that
                        // object is given to the popup and the title, so selectedVariation itself
                        // keeps its regular price.
                        try {
                            VariationModel variationModel = (VariationModel) selectedVariation.clone();
                            variationModel.setNewPrice(flashSaleItem.newPrice);
                            selectingVariationPopup.updateSelectedVariation(variationModel, flashSaleInProgress);
                            mTitleVariation.updatePriceAndTitle(mItemModel, variationModel);

                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }

                        // Non-variation case
                    } else {
                        GSProductModel product = null;
                        try {
                            // On the product's clone the unit price takes the regular new price
                            // and the new price takes the flash price, and that clone is shown in
                            // the title and popup.
                            product = (GSProductModel) mItemModel.clone();
                            product.setUnitPrice(mItemModel.getNewPrice());
                            product.setNewPrice(flashSaleItem.newPrice);
                            mTitleVariation.updatePriceAndTitle(product, null);
                            selectingVariationPopup.bindView(product);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A live campaign with no items keeps the banner and countdown but shows the
                    // regular price.
                    mTitleVariation.updatePriceAndTitle(mItemModel, selectedVariation);
                }

            } else {
                rlFlashSaleContainer.setVisibility(View.VISIBLE);
                // Tomorrow means local midnight at the start of the next day, with all smaller
                // fields set to zero.
                Calendar tomorrow = Calendar.getInstance();
                tomorrow.add(Calendar.DATE, 1);
                tomorrow.set(Calendar.HOUR_OF_DAY, 0);
                tomorrow.set(Calendar.MINUTE, 0);
                tomorrow.set(Calendar.SECOND, 0);
                tomorrow.set(Calendar.MILLISECOND, 0);

                // A start at or after that midnight shows a starts at date; an earlier start today
                // shows a starts in countdown, e.g. now 20:00 and start 23:00 gives 10800 s.
                if (startTime >= tomorrow.getTimeInMillis() / 1000L) {
                    llToDayFlashSaleContainer.setVisibility(View.GONE);
                    llFutureFlashSaleContainer.setVisibility(View.VISIBLE);
                    String startAt = getString(R.string.flash_sale_starts_at) + " " + DateHelper.formatDateFromStringDateUTC2(flashSaleCampaignModel.startDate, getString(R.string.flash_sale_format_day));
                    tvFutureFlashSale.setText(startAt);
                    ivIconThunder.setColorFilter(mobileThemeConfigs.getColorPrimaryInt());
                } else {
                    llToDayFlashSaleContainer.setVisibility(View.VISIBLE);
                    llFutureFlashSaleContainer.setVisibility(View.GONE);

                    tvFlashSaleStatus.setText(getString(R.string.general_starts_in));
                    countDownTimerView.setDuration(startTime - currentTime);
                    countDownTimerView.startCountDown();
                }

                // Before the sale starts the regular price is always shown.
                mTitleVariation.updatePriceAndTitle(mItemModel, selectedVariation);
            }
        }
    }
}
