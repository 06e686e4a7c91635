/*
 * Shows the store's theme-engine home page in a WebView, with a loading overlay and
 * pull-to-refresh, and turns taps on add-to-cart and buy-now links into native cart actions.
 * MyWebViewClient intercepts every navigation. Cart links are parsed by getItemInfo into the
 * branchId, itemId and modelId fields, then sent to the view model's addToCart, either directly or
 * after a login prompt. Any other link goes to GoSellUrlRedirectCenter. Add-to-cart results come
 * back through two LiveData streams observed in subscribeEventForAddToCart, and login results come
 * back through onActivityResult with request code 1008 for add-to-cart and 1009 for buy-now.
 * Because the ids live in shared fields, getItemInfo must run before any doAddToCard call.
 */
package com.renrato.gosell.theme_engine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointSettingModel;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.event.UpdateShopEvent;
import com.renrato.gosell.ui.general.model.AmazonImageModel;
import com.renrato.gosell.ui.modules.profile.account.login.AskForLoginOrCreateNewAccountDialogFragment;
import com.renrato.gosell.ui.modules.profile.account.login.LoginOrCreateAccountActivity;
import com.renrato.gosell.ui.modules.tabs.cart.ShoppingCartListingActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.AddToCartError;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.subs.search.CombineSearchActivity;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.ui.widget.ImageCardView;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class MainTabHomeWithThemeEngineFragment extends BaseFragment {
    @BindView(R.id.invisible_status_bar)
    View invisibleStatusBar;
    @BindView(R.id.action_bar_home_shop_logo)
    ImageCardView icShopLogo;
    @BindView(R.id.btn_search)
    ImageButton btnSearch;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.loading_layout)
    LinearLayout loadingLayout;
    @BindView(R.id.iv_loading_gif)
    ImageView ivLoadingGif;
    /**
     * Cart target ids written by getItemInfo and read by doAddToCard, the error observer,
     * openShoppingCartListing and onActivityResult; -1 means the segment was absent or malformed.
     */
    private long modelId;
    private long itemId;
    private long branchId;
    private String itemType;
    /**
     * Chooses what happens after a successful add: true opens the cart listing with the ids, false
     * only shows a toast.
     */
    private boolean isBuyNow = false;

    private MainTabHomeViewModel viewModel;

    /**
     * The trailing ".*" takes the match to the end of the URL, so getItemInfo receives everything
     * from the action segment onward.
     */
    private final String regrexAddToCartFull = "/AddToCart/Product/.*";
    private final String regrexBuyNowFull = "/BuyNow/Product/.*";

    @Override
    public boolean onFragmentBackPress() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same view model instance, and its LiveData, survives
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(MainTabHomeViewModel.class);
    }

    @Override
    protected void initView(View view) {
        // Set before the first loadUrl so the initial page and every later link pass through
        // MyWebViewClient.
        webView.setWebViewClient(new MyWebViewClient());
        // The cache and history are wiped each time the view is built, so the theme page is always
        // fetched fresh.
        webView.clearCache(true);
        webView.clearHistory();
        // The theme page needs JavaScript and DOM storage, so both are switched on.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setLongClickable(false);
        // Returning true consumes the long press, which suppresses the WebView's text selection
        // and context menu.
        webView.setOnLongClickListener(v -> true);
        webView.getSettings().setDomStorageEnabled(true);
        // The vertical scrollbar ends up hidden, because this call runs after the earlier enable.
        webView.setVerticalScrollBarEnabled(false);
        loadNewWedViewContent();
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The overlay is shown here explicitly, because loadNewWedViewContent skips it
                // while the swipe spinner is active.
                loadingLayout.setVisibility(View.VISIBLE);
                loadNewWedViewContent();
                // Store info and loyalty settings are refetched only on a swipe refresh, not on
                // the first load.
                updateStoreInfo();
            }
        });
        setupLoadingView();
        subscribeEventForAddToCart();
    }

    private void setupLoadingView() {
        // The spacer's height is set to the status bar height in pixels, so the overlay content
        // sits below the status bar.
        invisibleStatusBar.getLayoutParams().height = AppUtils.getStatusBarHeightInPixel(getContext());
        try {
            // The logo comes from the value cached by updateStoreInfo. Any failure is only logged
            // and leaves the logo view unchanged.
            AmazonImageModel shopLogo = (AmazonImageModel) GoSellCacheHelper.getGoSellCache().getObjectFromSharePreferenceSync("SHOP_LOGO", AmazonImageModel.class);
            icShopLogo.loadImage(shopLogo);
        } catch (Exception exception) {
            LogUtils.d(exception.toString());
        }
        Glide.with(GoSellApplication.getInstance())
                .load(R.drawable.loading)
                .centerCrop()
                .into(ivLoadingGif);
        // The overlay is filled with the theme's primary colour and stays visible until the page
        // commits or finishes.
        loadingLayout.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        loadingLayout.setVisibility(View.VISIBLE);
        btnSearch.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                mActivity.openOtherActivityWithAnimation(new Intent(mActivity, CombineSearchActivity.class));
            }
        });
    }

    private void loadNewWedViewContent() {
        // A new header map is built for each load. Platform and StatusBarHeight are always sent.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Platform", "ANDROID");
        // Authorization is added only when a non-empty access token is cached, so a guest session
        // loads the page without it.
        if (!StringUtils.isEmpty(AppUtils.getGoSellUserCache().getAccessToken())) {
            extraHeaders.put("Authorization", "Bearer " + AppUtils.getGoSellUserCache().getAccessToken());
        }
        LogUtils.d("getStatusBarHeight --> " + AppUtils.getStatusBarHeightInDpi(getContext()) + " dpi");
        LogUtils.d("getStatusBarHeight --> " + AppUtils.getStatusBarHeightInPixel(getContext()) + " pixel");
        // The height is sent in dpi as a plain number string; for example, 24 dpi becomes "24".
        extraHeaders.put("StatusBarHeight", AppUtils.getStatusBarHeightInDpi(getContext()) + "");
        // While the user is swiping, the refresh spinner is the loading indicator instead of the
        // overlay.
        if (!srlRefresh.isRefreshing()) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        LogUtils.d("MyWebViewClient: startLoadNewWedViewContent --> " + GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl());
        webView.loadUrl(GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl(), extraHeaders);
    }

    private void updateStoreInfo() {
        // With no network or no theme config, the method returns early and the loyalty fetch below
        // is skipped as well.
        if (!AppUtils.isNetworkAvailable(mActivity)) {
            return;
        }
        if (GoSellApplication.getInstance().getMobileThemeConfigs() == null) {
            return;
        }
        GoSellApi.getGoSellService()
                .getStoreInfo(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId())
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<GSStoreInfoModel>>() {
                    @Override
                    public void onSuccess(Response<GSStoreInfoModel> response) {
                        // A failed response, a null body or a transport error leaves the
                        // previously stored store info in place.
                        if (response == null || !response.isSuccessful() || response.body() == null) {
                            return;
                        }
                        GSStoreInfoModel storeInfo;
                        storeInfo = response.body();
                        if (storeInfo == null) {
                            return;
                        }
                        // The store info is cached first and then copied into application state,
                        // so screens reacting to UpdateShopEvent read the new name and URL.
                        GoSellCacheHelper.getGoSellCache().putObjectToSharePreferenceSync(storeInfo);
                        GoSellApplication.getInstance().setGoSellShopName(storeInfo.getShopName());
                        GoSellApplication.getInstance().setGoSellShopUrl(storeInfo.getFullGoSellShopUrl());
                        GoSellApplication.getInstance().setGStoreInfoModel(storeInfo);
                        EventBus.getDefault().post(new UpdateShopEvent("UPDATE_SHOP_NAME_EVENT"));
                        // The logo is cached under SHOP_LOGO so the next setupLoadingView can show
                        // it.
                        if (storeInfo != null && storeInfo.getGSLogos() != null && storeInfo.getGSLogos().getShopLogo() != null) {
                            AmazonImageModel shopLogo = storeInfo.getGSLogos().getShopLogo();
                            GoSellCacheHelper.getGoSellCache().putObjectToSharePreference("SHOP_LOGO", shopLogo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
        // Runs in parallel with the store info request and does not wait for its result.
        getLoyaltyPointSetting(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
    }

    private void getLoyaltyPointSetting(long shopId) {
        GoSellApi.getGoSellService().getLoyaltySettings(shopId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<LoyaltyPointSettingModel>>() {
                    @Override
                    public void onSuccess(Response<LoyaltyPointSettingModel> response) {
                        // Any failure, whether a bad response or an error, clears the setting to
                        // null, so an old value is never kept.
                        if (response.isSuccessful() && response.body() != null) {
                            GoSellApplication.getInstance().setLoyaltyPointSetting(response.body());
                        } else {
                            GoSellApplication.getInstance().setLoyaltyPointSetting(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        GoSellApplication.getInstance().setLoyaltyPointSetting(null);
                    }
                });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main_home_with_theme_engine;
    }

    /**
     * The last URL intercepted by shouldOverrideUrlLoading. It blocks the same URL from being
     * handled twice within one second.
     */
    private String handlingUrl = "";

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d("shouldOverrideUrlLoading --> " + url);
            // A repeat of a URL still being handled is swallowed. For example, two quick taps on
            // one add-to-cart link add the item only once.
            if (handlingUrl.equals(url)) {
                return true;
            }
            handlingUrl = url;
            // The home URL, with or without a trailing slash, triggers a reload instead of a
            // redirect.
            if (!url.equals(GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl())
                    && !url.equals(GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl() + "/")
            ) {
                // getItemInfo runs before the login check, so the ids are already stored when the
                // add happens, whether directly, from the dialog or later in onActivityResult.
                if (isAddToCartLink(url)) {
                    getItemInfo(regrexAddToCartFull, url);
                    isBuyNow = false;
                    if (!AppUtils.getGoSellUserCache().isLogged()) {
                        showDialogAskToLogin(1008);
                    } else {
                        doAddToCard();
                    }
                } else if (isBuyNowLink(url)) {
                    getItemInfo(regrexBuyNowFull, url);
                    isBuyNow = true;
                    if (!AppUtils.getGoSellUserCache().isLogged()) {
                        showDialogAskToLogin(1009);
                    } else {
                        doAddToCard();
                    }
                } else if (getActivity() instanceof BaseActivity) {
                    GoSellUrlRedirectCenter.getInstance((BaseActivity) getActivity()).redirectUrlToScreen(url);
                }
            } else {
                webView.reload();
            }
            // The guard is cleared one second later on the current thread's looper. An empty URL
            // leaves nothing to clear.
            if (!StringUtils.isEmpty(handlingUrl)) {
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(() -> handlingUrl = "", 1000);
            }
            // Always returning true means the WebView never navigates by itself; any reload is
            // requested explicitly above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.d("MyWebViewClient: onPageStarted --> " + url);
            if (!srlRefresh.isRefreshing()) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            LogUtils.d("MyWebViewClient: onPageCommitVisible --> " + url);
            // The overlay is hidden as soon as the first content is drawn, which can be before
            // onPageFinished.
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d("MyWebViewClient: onPageFinished --> " + url);
            loadingLayout.setVisibility(View.GONE);
            // Stops the swipe spinner once loading finishes, whether the load came from a swipe or
            // not.
            srlRefresh.setRefreshing(false);
            if (getActivity() != null) {
                AppUtils.hideKeyboard(getActivity());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.d("MyWebViewClient: onReceivedError --> " + errorCode + " | failingUrl = " + failingUrl);
            // After an error the overlay stays up over the failed page and the spinner stops, so
            // the user can swipe again to retry.
            loadingLayout.setVisibility(View.VISIBLE);
            srlRefresh.setRefreshing(false);
        }
    }

    /**
     * find() allows the pattern anywhere in the URL and ignores case, so "/addtocart/product/..."
     * on any host matches. Add-to-cart is tested before buy-now.
     */
    private boolean isAddToCartLink(String str) {
        Pattern pattern = Pattern.compile(regrexAddToCartFull, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    private boolean isBuyNowLink(String str) {
        Pattern pattern = Pattern.compile(regrexBuyNowFull, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    /**
     * Example: ".../AddToCart/Product/$12/345/$678" gives the group
     * "/AddToCart/Product/$12/345/$678", then the segments
     * ["AddToCart","Product","$12","345","$678"], so itemType is "Product", branchId 12, itemId
     * 345 and modelId 678. A URL that does not match leaves all fields unchanged.
     */
    private void getItemInfo(String regrexFull, String str) {
        Pattern pattern = Pattern.compile(regrexFull, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            String fullInfo = matcher.group();
            // The match always starts with '/' because both patterns do. Removing it keeps split
            // from returning an empty first segment.
            if (fullInfo.charAt(0) == '/') {
                fullInfo = fullInfo.substring(1);
            }
            // Segment 0 is the action name and is not stored. Each id segment must be digits,
            // optionally after one '$'. A missing trailing segment sets that id to -1, and a
            // malformed id segment sets all three ids to -1.
            try {
            // split drops trailing empty strings, so "/AddToCart/Product/12/" yields three
            // segments, giving branchId 12, itemId -1 and modelId -1.
            String[] codesSplit = fullInfo.split("/");
            if (codesSplit.length > 1) {
                String tmp = codesSplit[1];
                // Segment 1 is always the literal "Product" matched by the pattern, in whatever
                // case the URL uses. The catch below does not reset it.
                itemType = tmp;
            } else {
                itemType = "";
            }
            if (codesSplit.length > 2) {
                String tmp = codesSplit[2];
                // Branch ID
                if (tmp.charAt(0) == '$') {
                    tmp = tmp.substring(1);
                }
                branchId = Long.parseLong(tmp);
            } else {
                branchId = -1;
            }
            if (codesSplit.length > 3) {
                String tmp = codesSplit[3];
                // Item ID
                if (tmp.charAt(0) == '$') {
                    tmp = tmp.substring(1);
                }
                itemId = Long.parseLong(tmp);
            } else {
                itemId = -1;
            }
            if (codesSplit.length > 4) {
                String tmp = codesSplit[4];
                // Model ID
                if (tmp.charAt(0) == '$') {
                    tmp = tmp.substring(1);
                }
                modelId = Long.parseLong(tmp);
            } else {
                modelId = -1;
            }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                branchId = -1;
                itemId = -1;
                modelId = -1;
            }
        }
    }

    /**
     * The login and create-account buttons both open LoginOrCreateAccountActivity with screen_type
     * 0 or 1 and pass on requestCode, so the result is handled in onActivityResult.
     * Continue-without-account adds the item straight away using the current ids.
     */
    private void showDialogAskToLogin(int requestCode) {
        AskForLoginOrCreateNewAccountDialogFragment dialogFragment = AskForLoginOrCreateNewAccountDialogFragment.newInstance(AppUtils.getString(R.string.market_text_please_login_to_continue), new AskForLoginOrCreateNewAccountDialogFragment.AskForLoginOrCreateNewAccountDialogListener() {
            @Override
            public void onAskForLoginOrCreateNewAccountDialogBtnLoginClicked() {
                Intent openLoginOrCreateNewAccount = new Intent(getContext(), LoginOrCreateAccountActivity.class);
                openLoginOrCreateNewAccount.putExtra("screen_type", 0);
                openLoginOrCreateNewAccount.putExtra("default_tab", 0);
                startActivityForResult(openLoginOrCreateNewAccount, requestCode);
            }

            @Override
            public void onAskForLoginOrCreateNewAccountDialogBtnCreateNewAccountClicked() {
                Intent openLoginOrCreateNewAccount = new Intent(getContext(), LoginOrCreateAccountActivity.class);
                openLoginOrCreateNewAccount.putExtra("screen_type", 1);
                openLoginOrCreateNewAccount.putExtra("default_tab", 0);
                startActivityForResult(openLoginOrCreateNewAccount, requestCode);
            }

            @Override
            public void onAskForLoginOrCreateNewAccountDialogBtnContinueWithoutAccount(boolean dontRemindMeChecked) {
                doAddToCard();
            }

            @Override
            public void onAskForLoginOrCreateNewAccountDialogBtnCancelClicked() {
            }
        });
        // When guest checkout is allowed, the dialog is shown only once, tracked by a stored flag.
        // After that, every cart link is added as a guest without asking.
        if (GoSellApplication.getInstance().getStoreInfo() != null
                && GoSellApplication.getInstance().getStoreInfo().isAllowCheckoutWithoutAccount()) {
            if (!GoSellCacheHelper.getGoSellCache().getBoolean("ALREADY_OPEN_GUEST_CHECKOUT_DIALOG")) {
                // The flag is stored before the dialog appears, so cancelling that first dialog
                // still counts as having seen it.
                GoSellCacheHelper.getGoSellCache().putBoolean("ALREADY_OPEN_GUEST_CHECKOUT_DIALOG", true);
                dialogFragment.setAllowCheckoutWithoutAccount(true);
                // Request code 1008 is add-to-cart, and any other code is treated as buy-now for
                // the dialog's wording.
                if (1008 == requestCode) {
                    dialogFragment.setBuyNow(false);
                } else {
                    dialogFragment.setBuyNow(true);
                }
                dialogFragment.showDialog(getChildFragmentManager());
            } else {
                if (1008 == requestCode) {
                    doAddToCard();
                } else {
                    doAddToCard();
                }
            }
        } else {
            // When guest checkout is not allowed, the dialog appears on every cart tap and offers
            // no guest option.
            dialogFragment.setAllowCheckoutWithoutAccount(false);
            dialogFragment.showDialog(getChildFragmentManager());
        }
    }

    private void doAddToCard() {
        // Sends whatever ids the fields hold at this moment, including -1 values.
        viewModel.addToCart(branchId, itemId, modelId);
    }

    private void subscribeEventForAddToCart() {
        viewModel.liveDataAddToCartResult.observe(this, shoppingCartInfoModelMutableLiveDataEvent -> {
            // Each event is consumed once, so a value delivered again to a new observer does not
            // repeat the toast or navigation.
            if (shoppingCartInfoModelMutableLiveDataEvent.isHasBeenHandled()) return;
            ShoppingCartInfoModel shoppingCartInfoModel = shoppingCartInfoModelMutableLiveDataEvent.getContentIfNotHandled();
            if (shoppingCartInfoModel == null) return;

            GoSellToast.shortMessage(R.string.add_to_cart_success);
            // Buy-now goes on to the cart listing, while a plain add only shows the toast and
            // refreshes the cart tab.
            if (isBuyNow) {
                openShoppingCartListing();
            }
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).refreshTabCart();
            }
        });
        viewModel.liveDataAddToCartError.observe(this, addToCartErrorMutableLiveDataEvent -> {
            if (addToCartErrorMutableLiveDataEvent.isHasBeenHandled()) return;
            AddToCartError addToCartError = addToCartErrorMutableLiveDataEvent.getContentIfNotHandled();
            // On 403 the cached store info is marked as not allowing guest checkout, so
            // showDialogAskToLogin takes its else branch and shows the dialog without the guest
            // option.
            if (addToCartError.getRestError().getCode() == 403) {
// 403 Forbidden -> Ask user to login
                GSStoreInfoModel gsStoreInfoModel = GoSellApplication.getInstance().getStoreInfo();
                if (gsStoreInfoModel != null) {
                    gsStoreInfoModel.setAllowCheckoutWithoutAccount(false);
                    GoSellApplication.getInstance().setGStoreInfoModel(gsStoreInfoModel);
                }
                showDialogAskToLogin(isBuyNow
                        ? 1009
                        : 1008);
            } else if ("error.shopCartItem.quantity.invalid".equals(addToCartError.getType())) {
                GoSellToast.shortMessage(addToCartError.getRestError().getMessage());
            } else if ("error.item.outOfStock".equals(addToCartError.getType())) {
                // The remaining-quantity message is used when a model or item id is positive;
                // otherwise the server's own message is shown.
                if (modelId > 0) {
                    GoSellToast.shortMessage(getString(
                            R.string.message_out_of_stock_2,
                            String.valueOf(addToCartError.getRemainingQuantity())));
                } else if (itemId > 0) {
                    GoSellToast.shortMessage(getString(
                            R.string.message_out_of_stock_2,
                            String.valueOf(addToCartError.getRemainingQuantity())));
                } else {
                    GoSellToast.shortMessage(addToCartError.getRestError().getMessage());
                }
            } else {
                GoSellToast.shortMessage(addToCartError.getRestError().getMessage());
            }
        });
    }

    /**
     * Called only when isBuyNow is true, so the buy-now ids are always attached here.
     */
    private void openShoppingCartListing() {
        Intent viewCart = new Intent(getContext(), ShoppingCartListingActivity.class);
        if (isBuyNow) {
            viewCart.putExtra("BUY_NOW_BRANCH_ID", branchId);
            viewCart.putExtra("BUY_NOW_ITEM_ID", itemId);
            viewCart.putExtra("BUY_NOW_VARIATION_MODEL_ID", modelId);
        }
        startActivity(viewCart);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed login does nothing, so the pending item is not added.
        if (Activity.RESULT_OK != resultCode) return;
        if (1009 == requestCode) {
            // itemId > 0 skips the add when parsing produced -1. isBuyNow is set again from the
            // request code because the field may have changed while the login screen was open.
            if (itemId > 0) {
                isBuyNow = true;
                doAddToCard();
            }
        } else if (1008 == requestCode) {
            if (itemId > 0) {
                isBuyNow = false;
                doAddToCard();
            }
        }
    }
}
