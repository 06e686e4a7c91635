/*
 * Shows a store's products in a paged two-column grid or one-column list, filtered by a menu item
 * and a price sort, with pull-to-refresh and load-on-scroll. Unless the filter menu is hidden,
 * setup first resolves the store menu id from the shared-preferences cache or the seller-menus
 * request. It then builds the filter bar's items through ShopMenusProvider and asks the presenter
 * for page zero; with the menu hidden it asks for page zero directly. The presenter answers
 * through the view callbacks, which replace or extend the adapter's data and record the total that
 * bounds further paging. Every product request reads the shared pageIndex, mCurMenuItem and
 * mPriceSortType, and EventBus events close the filter or resize its menu list.
 */
package com.renrato.gosell.ui.modules.tabs.home.subs.fragment_tab_home_products;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.theme.GoSellActionRedirectCenter;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.event.BaseEvent;
import com.renrato.gosell.ui.general.event.UpdateBottomViewHeightEvent;
import com.renrato.gosell.ui.modules.product.MenuCollectionProductActivity;
import com.renrato.gosell.ui.modules.tabs.home.adapter.DealProductAdapter;
import com.renrato.gosell.ui.modules.tabs.home.model.CollapsibleMenuItem;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.SellerMenuModel;
import com.renrato.gosell.ui.modules.tabs.home.subs.shop_menus_provider.ShopMenusProvider;
import com.renrato.gosell.ui.modules.tabs.home.widget.filter_bar.HomeProductFilterBar;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * Products of home
 *
 */
public class TabModulesProductsFragment extends BaseFragment implements TabModulesProductsView, HomeProductFilterBar.EventListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Covers the bottom area while the filter is open inside MainActivity; onFilterShowed shows it
     * and onFilterClosed hides it.
     */
    @BindView(R.id.fragment_tab_product_bottom_navigation_cover)
    View mBottomCover;

    @BindView(R.id.fragment_tab_home_products_filter_bar)
    HomeProductFilterBar mFilterBar;

    @BindView(R.id.fragment_tab_home_products_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.fragment_tab_home_products_rl_empty_container)
    RelativeLayout mRlEmpty;

    @BindView(R.id.fragment_tab_home_products_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.fragment_tab_product_v_cover_filter_bar)
    View vCoverFilterBar;

    /**
     * Items per page. With 20 and a reported total of 45, scrolling requests pages 1 and 2, after
     * which the adapter holds 45 items and paging stops.
     */
    private static final int PAGE_SIZE = 20;

    private DealProductAdapter mAdapter;
    private TabModulesProductsPresenterImp mPresenter;

    /**
     * Rebuilt on each successful menu load, and always starts with menuItemAll at index 0.
     */
    private List<CollapsibleMenuItem> mMenuItemList = new ArrayList<>();
    /**
     * The item products are filtered by. It can still be null when the first request goes out, and
     * it is then passed to the presenter as null.
     */
    private CollapsibleMenuItem mCurMenuItem;
    /**
     * The "all" entry built in initView with only a name set, so its id stays whatever
     * CollapsibleMenuItem defaults to.
     */
    private CollapsibleMenuItem menuItemAll;
    /**
     * Set only through newInstance and copied into mCurMenuItem during initView when it is
     * non-null.
     */
    private CollapsibleMenuItem defaultMenuItem;

    private String mPriceSortType;
    private GSMobileThemeConfigModel themeConfigModel;
    /**
     * Zero-based page last requested. loadNewData resets it to 0, scrolling increments it, and a
     * failed later page decrements it.
     */
    private int pageIndex = 0;
    /**
     * Total reported by the last successful response; the scroll listener requests more only while
     * the adapter holds fewer items than this.
     */
    private int mTotalCount = 0;
    /**
     * Read in initView and onRefresh, so it has to be set through setHideFilterMenu before the
     * view is created to affect setup. When true, no menus are fetched.
     */
    private boolean hideFilterMenu = false;

    /**
     * Keeps the default item in a plain field of the new instance; it is applied when initView
     * runs.
     */
    public static TabModulesProductsFragment newInstance(CollapsibleMenuItem defaultMenuItem) {
        TabModulesProductsFragment fragment = new TabModulesProductsFragment();
        fragment.defaultMenuItem = defaultMenuItem;
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_tab_home_products;
    }

    @Override
    protected void initView(View view) {
        // The check avoids a second register call, which EventBus rejects with an exception for a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRefreshLayout.setOnRefreshListener(this);

        initRecyclerView();

        // If no theme config is available, neither menus nor products are requested, because both
        // getSellerMenus and loadNewData need its shop id.
        themeConfigModel = GoSellApplication.getInstance().getMobileThemeConfigs();
        menuItemAll = new CollapsibleMenuItem();
        menuItemAll.setName(getString(R.string.market_sub_menu_item_all));
        if (defaultMenuItem != null) {
            mCurMenuItem = defaultMenuItem;
        }

        // The presenter has to be attached before any load below, since results come back through
        // this view's callbacks.
        mPresenter = new TabModulesProductsPresenterImp(new TabModulesProductsInteractorImp());
        mPresenter.attachView(this);
        mFilterBar.setEventListener(this);

        if (hideFilterMenu) {
            mFilterBar.hideMenuChooserView();
            loadNewData();
        } else {
            mFilterBar.showMenuChooserView();
            if (themeConfigModel != null) {
                getSellerMenus(themeConfigModel.getShopId());
            }
        }
    }

    /**
     * Once an id is cached under STORE_MENU_ID, this and every later call, refresh included, skip
     * the request and go straight to initFilterBar. Only without the cache is the seller-menus
     * request sent.
     */
    private void getSellerMenus(long shopId) {
        if (GoSellCacheHelper.getGoSellCache().isCachedOnSP("STORE_MENU_ID")) {
            long id = GoSellCacheHelper.getGoSellCache().getLong("STORE_MENU_ID");
            GoSellApplication.getInstance().setStoreMenuId(id);
            initFilterBar();
        } else {
            // Held so onDestroyView can dispose it, which stops a pending response from reaching
            // views that are gone.
            mSellerMenusDisposable = GoSellApi.getGoSellService()
                    .getSellerMenus(shopId)
                    .compose(RxFunctions.applyIOSchedulersSingle())
                    .subscribeWith(new DisposableSingleObserver<Response<List<SellerMenuModel>>>() {
                        @Override
                        public void onSuccess(Response<List<SellerMenuModel>> response) {
                            try {
                                // An unsuccessful response or a null body only stops the spinner;
                                // no menus or products are loaded.
                                if (response != null && response.isSuccessful() && response.body() != null) {
                                    List<SellerMenuModel> menuModels = response.body();
                                    boolean topMenuFound = false;
                                    if (menuModels.size() > 0) {
                                        for (SellerMenuModel menuModel : menuModels) {
                                            // Only a menu named exactly "Top Menu" is used. With
                                            // no such menu, initFilterBar is not reached and the
                                            // store's products are loaded below instead.
                                            if ("Top Menu".equals(menuModel.getName())) {
                                                // Each matching menu triggers initFilterBar. If
                                                // several share the name, the id of the last one is
                                                // left in the application and the cache.
                                                GoSellApplication.getInstance().setStoreMenuId(menuModel.getId());
                                                GoSellCacheHelper.getGoSellCache().putLong("STORE_MENU_ID", menuModel.getId());
                                                topMenuFound = true;
                                                initFilterBar();
                                            }
                                        }
                                    }
                                    // An empty list also lands here, so the products load without
                                    // a menu.
                                    if (!topMenuFound) {
                                        mRefreshLayout.setRefreshing(false);
                                        loadNewData();
                                    }
                                } else {
                                    mRefreshLayout.setRefreshing(false);
                                }
                            } catch (Exception e) {
                                // A thrown exception is logged and the spinner stopped, but
                                // nothing is loaded.
                                mRefreshLayout.setRefreshing(false);
                                LogUtils.e(e.toString());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mRefreshLayout.setRefreshing(false);
                            LogUtils.e(e.toString());
                        }
                    });
        }
    }

    /**
     * Loads the menu items for the stored menu id and shop id, rebuilds mMenuItemList, settles the
     * current item, hands both to the filter bar, then loads page zero. On error the products
     * still load with whatever mCurMenuItem holds.
     */
    private void initFilterBar() {
        ShopMenusProvider.loadProductMenuItems(GoSellApplication.getInstance().getStoreMenuId(), GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), new ShopMenusProvider.LoadDataListener() {
            @Override
            public void onSuccess(List<CollapsibleMenuItem> menuItemList) {
                mMenuItemList.clear();
                mMenuItemList.add(menuItemAll);

                // neu menu hien tai ko nam trong danh sach menuItem duoc lay ra ==> mCurMenuItem = menu default
                boolean isCurInList = false;
                // isContent decides membership. The loop runs only when both the fetched list and
                // a current item exist, so otherwise isCurInList stays false.
                if (menuItemList != null && (mCurMenuItem != null)) {
                    for (CollapsibleMenuItem menuItem : menuItemList) {
                        if (menuItem.isContent(mCurMenuItem)) {
                            isCurInList = true;
                            break;
                        }
                    }
                }
                // A missing current item becomes the "all" entry. A current item that has an id
                // but is not found is replaced too: a default item with id 7 absent from the list
                // falls back to "all". A current item with a null id is kept.
                if (mCurMenuItem == null) {
                    mCurMenuItem = mMenuItemList.get(0);
                } else if (!isCurInList && mCurMenuItem.getId() != null) {
                    mCurMenuItem = mMenuItemList.get(0);
                }
                if (menuItemList != null) {
                    mMenuItemList.addAll(menuItemList);
                }

                // A size of 1 means the provider returned null or an empty list, so "all" is the
                // only choice left.
                if (mMenuItemList.size() == 1) {
                    mCurMenuItem = menuItemAll;
                }

                mFilterBar.updateMenuItemList(mMenuItemList, mCurMenuItem);

                loadNewData();
            }

            @Override
            public void onError() {
                mRefreshLayout.setRefreshing(false);
                loadNewData();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh without the filter menu just reloads page zero.
        if (hideFilterMenu) {
            loadNewData();
        } else {
            // Clearing the provider's items makes initFilterBar fetch them again. The seller menus
            // still come from the cache when STORE_MENU_ID is stored.
            ShopMenusProvider.resetProductMenuItems();
            if (themeConfigModel != null) {
                getSellerMenus(themeConfigModel.getShopId());
            }
        }
    }

    private void initRecyclerView() {
        // Starts in the two-column grid, matching view type 1 set on the adapter below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new DealProductAdapter();
        // view type 1 = grid
        mAdapter.setViewType(1);
        mRecyclerView.setAdapter(mAdapter);
        mFilterBar.btnGridClicked();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                              @Override
                                              public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                  super.onScrolled(recyclerView, dx, dy);
                                                  // Skipping while the presenter is loading keeps a
                                                  // burst of scroll events from requesting the same
                                                  // page more than once.
                                                  if (mPresenter != null && !mPresenter.isLoading()) {
                                                      int totalItemCount = mAdapter.getItemCount();
                                                      int lastVisibleItemPosition = 0;
                                                      // The cast follows the adapter's view type because
                                                      // onButtonGridClicked and onButtonListClicked swap
                                                      // the layout manager along with it.
                                                      if (mAdapter.getViewType() == 1) {
                                                          GridLayoutManager gridLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
                                                          Objects.requireNonNull(gridLayoutManager);
                                                          lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                                                      } else {
                                                          LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                                                          Objects.requireNonNull(linearLayoutManager);
                                                          lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                                                      }

                                                      // With 20 items loaded and a total of 45, seeing
                                                      // position 19 requests page 1; once 45 items are
                                                      // held, nothing more is requested.
                                                      if (lastVisibleItemPosition == totalItemCount - 1 && totalItemCount < mTotalCount) {
                                                          // Incremented before the request so the success and
                                                          // error callbacks know which page was in flight.
                                                          pageIndex++;
                                                          if (mPresenter != null) {
                                                              mPresenter.getHomeProductData(themeConfigModel.getShopId(), TabModulesProductsFragment.this.mCurMenuItem, TabModulesProductsFragment.this.mPriceSortType, TabModulesProductsFragment.this.pageIndex, PAGE_SIZE);

                                                          }
                                                      }
                                                  }
                                              }
                                          }
        );
    }

    /**
     * Inside MenuCollectionProductActivity the first loadNewData call is dropped and only later
     * calls load.
     */
    private boolean firstStartFromProductActivity = true;

    private Disposable mSellerMenusDisposable;

    @Override
    public void loadNewData() {
        if (getActivity() instanceof MenuCollectionProductActivity && firstStartFromProductActivity) {
            firstStartFromProductActivity = false;
            return;
        }
        if (themeConfigModel != null && mPresenter != null) {
            pageIndex = 0;
            mPresenter.getHomeProductData(themeConfigModel.getShopId(), mCurMenuItem, mPriceSortType, pageIndex, PAGE_SIZE);
            // A current item without a name gets its collection details fetched; the name arrives
            // through onUpdateCollectionTitle.
            if (mCurMenuItem != null && StringUtils.isEmpty(mCurMenuItem.getName())) {
                mPresenter.getCollectionDetail(mCurMenuItem.getCollectionId());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onFragmentBackPress() {
        return false;
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
    }

    @Override
    public void onDestroyView() {
        if (mSellerMenusDisposable != null) {
            mSellerMenusDisposable.dispose();
        }
        // mPresenter is created in initView, so this relies on initView having run.
        mPresenter.detachView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onShowDisconnection() {

    }

    @Override
    public void onHideDisconnection() {

    }

    @Override
    public void onShowLoadingProgress() {

    }

    @Override
    public void onHideLoadingProgress() {

    }

    @Override
    public void onGetHomeProductDataSuccess(List<GSProductModel> productList, int totalCount) {
        // Stored before anything else so the scroll listener bounds paging by the newest total.
        mTotalCount = totalCount;

        mRefreshLayout.setRefreshing(false);
        // Page zero replaces the adapter's data and switches between the list and the empty
        // container. Later pages only append, and an empty later page leaves the view as it is.
        if (pageIndex == 0) {
            if (productList == null || productList.isEmpty()) {
                mRecyclerView.setVisibility(View.GONE);
                mRlEmpty.setVisibility(View.VISIBLE);
            } else {
                mRlEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter.setData(productList);
            }
        } else {
            mAdapter.addMoreData(productList);
        }
    }

    @Override
    public void onGetHomeProductDataError(RestError error) {
        // Rolling back makes the next scroll ask for the same page again: a failed page 2 sets
        // pageIndex back to 1. A failed page zero shows the empty container instead.
        if (pageIndex > 0) {
            pageIndex--;
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mRlEmpty.setVisibility(View.VISIBLE);
        }
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onUpdateCollectionTitle(String collectionName) {
        // The title is only shown by MenuCollectionProductActivity; elsewhere the name is dropped.
        if (getActivity() instanceof MenuCollectionProductActivity) {
            ((MenuCollectionProductActivity) getActivity()).updateActionBarTitle(collectionName);
        }
    }

    @Override
    public void onFilterChanged(CollapsibleMenuItem menuItem, String priceSortType) {
        // A null item keeps the current selection unless none was set yet. The price sort is
        // always replaced, even with null.
        if (mCurMenuItem == null || menuItem != null) {
            mCurMenuItem = menuItem;
        }
        mPriceSortType = priceSortType;

        loadNewData();

        // Runs after loadNewData, so the title follows the newly chosen item.
        if (getActivity() instanceof MenuCollectionProductActivity && mCurMenuItem != null) {
            ((MenuCollectionProductActivity) getActivity()).updateActionBarTitle(mCurMenuItem.getName());
        }
    }

    @Override
    public void onShowPageUrl(CollapsibleMenuItem menuItem) {
        if (menuItem != null && getActivity() != null) {
            // The item's usable page URL is passed as a PAGE destination, with the item name as
            // title.
            String url = menuItem.getUsablePageUrl();
            String title = menuItem.getName();
            GoSellActionRedirectCenter.getInstance(getActivity()).clickWithDestination(title, "PAGE", url);
        }
    }

    @Override
    public void onShowBlog(CollapsibleMenuItem menuItem) {
        if (menuItem != null && getActivity() != null) {
            // Built from the theme engine base URL: with data value "12" it becomes that base
            // followed by "/blog/12", opened as a URL destination.
            String url = GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl() + "/blog/" + menuItem.getDataValue();
            String title = menuItem.getName();
            GoSellActionRedirectCenter.getInstance(getActivity()).clickWithDestination(title, "URL", url);
        }
    }

    @Override
    public void onShowArticle(CollapsibleMenuItem menuItem) {
        if (menuItem != null && getActivity() != null) {
            // Same scheme as blogs, with "/article/" before the item's data value.
            String url = GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl() + "/article/" + menuItem.getDataValue();
            String title = menuItem.getName();
            GoSellActionRedirectCenter.getInstance(getActivity()).clickWithDestination(title, "URL", url);
        }
    }

    @Override
    public void onShowLinkExternal(CollapsibleMenuItem menuItem) {
        // A null or empty data value opens nothing.
        if (menuItem.getDataValue() == null || menuItem.getDataValue().length() <= 0) {
            return;
        }
        String url = menuItem.getDataValue();
        String homeUrl = GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl();
        // A URL equal to the home URL, or at most one character longer such as a trailing slash,
        // counts as home; in MainActivity that switches to tab 0, and anywhere else nothing
        // happens. An empty home URL sends every link outward.
        if (homeUrl.length() > 0 && url.startsWith(homeUrl) && url.length() <= homeUrl.length() + 1) {
            // url dan toi home, khong can phai open link, chi can chuyen tab home la xong
            if (getActivity() != null && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).moveToTab(0);
            }
        } else {
            // Opened by whichever app handles ACTION_VIEW for the URI; with no such app,
            // startActivity throws ActivityNotFoundException.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(menuItem.getDataValue())));
        }
    }

    /**
     * The filter bar resolves the item; a null result leaves the selection unchanged and loads
     * nothing.
     */
    public void selectMenuItem(CollapsibleMenuItem menuItem) {
        CollapsibleMenuItem selectedMenuItem = mFilterBar.setSelectedMenuItem(menuItem);
        if (selectedMenuItem != null) {
            mCurMenuItem = selectedMenuItem;
            loadNewData();
        }
    }

    @Override
    public void onButtonGridClicked() {
        // Setting the same adapter again makes the RecyclerView rebuild its item views for the new
        // view type.
        mAdapter.setViewType(1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onButtonListClicked() {
        // view type 0 = list
        mAdapter.setViewType(0);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onFilterShowed() {
        // Only inside MainActivity are the bottom covers swapped and FILTER_SHOWED posted.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomNavigationCover();
            mBottomCover.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new BaseEvent("FILTER_SHOWED"));
        }
    }

    @Override
    public void onFilterClosed() {
        // Reverses onFilterShowed and posts FILTER_HIDED, again only inside MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showBottomNavigationCover();
            mBottomCover.setVisibility(View.GONE);
            EventBus.getDefault().post(new BaseEvent("FILTER_HIDED"));
        }
    }

    /**
     * Of all BaseEvents received, only the one targeted "CLOSE_FILTER" closes the filter.
     */
    @Subscribe
    public void closeFilter(BaseEvent event) {
        if ("CLOSE_FILTER".equals(event.getTargetName())) {
            mFilterBar.hideFilter();
        }
    }

    /**
     * Passes the bottom view height on so the filter bar can cap the height of its menu list.
     */
    @Subscribe
    public void updateMaxHeightForRlvMenus(UpdateBottomViewHeightEvent event) {
        int bottomViewHeight = event.getBottomViewHeight();
        mFilterBar.setMaxHeightForRlvMenus(bottomViewHeight);
    }

    public void setHideFilterMenu(boolean hideFilterMenu) {
        this.hideFilterMenu = hideFilterMenu;
    }
}
