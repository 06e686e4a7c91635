/*
 * A promotions tab fragment that shows a paged list of deal products, filtered by a shop menu
 * category and a price sort chosen in a filter bar. On setup it registers on the EventBus, builds
 * a local "All" menu entry and prepares the list. It then resolves the store menu id, either from
 * the shared-preferences cache or from the seller-menus API entry named "Top Menu", before loading
 * menu items into the filter bar and requesting the first page. Scrolling to the last row asks the
 * presenter for the next page while fewer items are loaded than the server total. Presenter
 * callbacks replace or append adapter data and toggle the empty view, while filter-bar callbacks
 * change the filter, open pages, blogs, articles or links, and switch between list and two-column
 * grid layouts.
 */
package com.renrato.gosell.ui.modules.tabs.home.subs.fragment_tab_home_promotions;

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
import com.renrato.gosell.ui.modules.tabs.home.adapter.DealProductAdapter;
import com.renrato.gosell.ui.modules.tabs.home.model.CollapsibleMenuItem;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.SellerMenuModel;
import com.renrato.gosell.ui.modules.tabs.home.subs.shop_menus_provider.ShopMenusProvider;
import com.renrato.gosell.ui.modules.tabs.home.widget.filter_bar.HomeProductFilterBar;
import com.renrato.gosell.utils.LogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class TabModulesPromotionsFragment extends BaseFragment
    implements TabModulesPromotionsView, HomeProductFilterBar.EventListener,
    SwipeRefreshLayout.OnRefreshListener {
  /**
   * Number of products asked for per page, used by both the first load and scroll-triggered loads.
   */
  private static final int PAGE_SIZE = 20;
  @BindView(R.id.fragment_tab_home_promotions_recycler_view)
  RecyclerView mRecyclerView;
  @BindView(R.id.fragment_tab_home_promotions_filter_bar)
  HomeProductFilterBar mFilterBar;
  @BindView(R.id.fragment_tab_home_promotions_rl_empty_container)
  RelativeLayout mRlEmpty;
  @BindView(R.id.fragment_tab_home_promotions_refresh_layout)
  SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.fragment_tab_promotion_bottom_navigation_cover)
  View mBottomCover;
  private DealProductAdapter mAdapter;
  /**
   * Rebuilt on each successful menu load, with menuItemAll at index 0 followed by the server
   * items, then handed to the filter bar.
   */
  private List<CollapsibleMenuItem> mMenuItemList = new ArrayList<>();
  /**
   * Category filter sent with every product request; starts as menuItemAll.
   */
  private CollapsibleMenuItem mCurMenuItem;
  /**
   * Stays null until the filter bar reports a sort choice.
   */
  private String mPriceSortType;
  private CollapsibleMenuItem menuItemAll;
  private GSMobileThemeConfigModel themeConfigModel;
  private TabModulesPromotionsPresenterImp mPresenter;
  /**
   * Zero-based page of the latest request: loadNewData resets it to 0, scrolling increments it and
   * a failed later page decrements it again.
   */
  private int pageIndex = 0;
  /**
   * Total reported by the last successful response; paging stops once the adapter holds this many
   * items.
   */
  private int mTotalCount = 0;
  /**
   * Kept so the seller-menu request can be disposed in onDestroyView.
   */
  private Disposable mSellerMenusDisposable;

  public static TabModulesPromotionsFragment newInstance() {
    return new TabModulesPromotionsFragment();
  }

  @Override
  protected int getContentViewId() {
    return R.layout.fragment_tab_home_promotions;
  }

  @Override
  protected void initView(View view) {
    // The check prevents a second registration when the view is rebuilt, since EventBus rejects
    // registering the same subscriber twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    // May be null, in which case no menu lookup or product load starts from here.
    themeConfigModel = GoSellApplication.getInstance().getMobileThemeConfigs();

    mRefreshLayout.setOnRefreshListener(this);
    //Init the "All" menu item as the default selection
    menuItemAll = new CollapsibleMenuItem();
    // The "All" item has no id, which initFilterBar relies on: a current item with a null id is
    // never reset to index 0.
    menuItemAll.setLevel(0L);
    menuItemAll.setName(getString(R.string.market_sub_menu_item_all));
    this.mCurMenuItem = menuItemAll;
    // initFilterBar runs before the presenter exists; if its listener fires before the presenter
    // is created, loadNewData returns without requesting anything.
    initRecyclerView();
    //Get menu items of the theme to list them in the filter menu
    initFilterBar();

    // The presenter must be attached before any request so its results reach this fragment's view
    // callbacks.
    this.mPresenter = new TabModulesPromotionsPresenterImp(new TabModulesPromotionsInteractorImp());
    this.mPresenter.attachView(this);

    mFilterBar.setEventListener(this);

    if (themeConfigModel != null) {
      getSellerMenus(themeConfigModel.getShopId());
    }
  }

  /**
   * Resolves the store menu id, then refreshes the filter bar, which in turn loads products.
   */
  private void getSellerMenus(long shopId) {
    /*Get identifier of StoreMenu from API if not saved in SharedPreferences*/
    if (GoSellCacheHelper.getGoSellCache().isCachedOnSP("STORE_MENU_ID")) {
      long menuID = GoSellCacheHelper.getGoSellCache().getLong("STORE_MENU_ID");
      GoSellApplication.getInstance().setStoreMenuId(menuID);
      initFilterBar();
    } else {
      mSellerMenusDisposable = GoSellApi.getGoSellService()
          .getSellerMenus(shopId)
          .compose(RxFunctions.applyIOSchedulersSingle())
          .subscribeWith(new DisposableSingleObserver<Response<List<SellerMenuModel>>>() {
            @Override
            public void onSuccess(Response<List<SellerMenuModel>> listResponse) {
              try {
                //Get identifier for top menu
                if (listResponse != null && listResponse.isSuccessful()
                    && listResponse.body() != null) {
                  List<SellerMenuModel> menus = listResponse.body();
                  boolean topMenuFound = false;
                  if (menus.size() > 0) {
                    // There is no break, so if several menus are named "Top Menu" each one
                    // overwrites the stored id and reruns initFilterBar, leaving the last one in
                    // place.
                    for (SellerMenuModel model : menus) {
                      if ("Top Menu".equals(model.getName())) {
                        GoSellApplication.getInstance().setStoreMenuId(model.getId());
                        GoSellCacheHelper.getGoSellCache().putLong("STORE_MENU_ID", model.getId());
                        initFilterBar();
                        topMenuFound = true;
                      }
                    }
                  }
                  // Without a top menu the filter bar is left as is and products load with the
                  // current filter.
                  if (!topMenuFound) {
                    mRefreshLayout.setRefreshing(false);
                    loadNewData();
                  }
                } else {
                  // An unsuccessful or empty response only stops the spinner; no products are
                  // requested.
                  mRefreshLayout.setRefreshing(false);
                }
              } catch (Exception e) {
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
   * Loads menu items for the current store menu id, rebuilds mMenuItemList, keeps or resets the
   * current selection and then reloads products.
   */
  private void initFilterBar() {
    ShopMenusProvider.loadProductMenuItems(
        GoSellApplication.getInstance().getStoreMenuId(),
        GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(),
        new ShopMenusProvider.LoadDataListener() {

          @Override
          public void onSuccess(List<CollapsibleMenuItem> menuItemList) {
            //Fall back to the "All" item if the current item is no longer in the list
            boolean isCurrentMenuItemShowed = false;
            mMenuItemList.clear();
            mMenuItemList.add(TabModulesPromotionsFragment.this.menuItemAll);
            // The current item counts as still shown if any returned item reports it through
            // isContent.
            if (menuItemList != null && mCurMenuItem != null) {
              for (CollapsibleMenuItem item : menuItemList) {
                if (item.isContent(mCurMenuItem)) {
                  isCurrentMenuItemShowed = true;
                  break;
                }
              }
            }
            if (mCurMenuItem == null) {
              mCurMenuItem = mMenuItemList.get(0);
            } else {
              // Example: a category selected earlier but gone from the new list is replaced by
              // "All"; "All" itself, having a null id, is kept even if no item contains it.
              if (!isCurrentMenuItemShowed && mCurMenuItem.getId() != null) {
                mCurMenuItem = mMenuItemList.get(0);
              }
            }

            if (menuItemList != null) {
              mMenuItemList.addAll(menuItemList);
            }

            // Only "All" present means the server sent no items, so "All" is forced as the
            // selection.
            if (mMenuItemList.size() == 1) {
              mCurMenuItem = TabModulesPromotionsFragment.this.menuItemAll;
            }

            mFilterBar.updateMenuItemList(mMenuItemList, mCurMenuItem);

            loadNewData();
          }

          @Override
          public void onError() {
            // On failure the previous menu list stays and products still load with the current
            // filter.
            mRefreshLayout.setRefreshing(false);
            loadNewData();
          }
        });
  }

  @Override
  public void onRefresh() {
    //Force to get Menu Items from Server when Refresh page
    ShopMenusProvider.resetProductMenuItems();
    if (themeConfigModel != null) {
      getSellerMenus(themeConfigModel.getShopId());
    }
  }

  private void initRecyclerView() {
    // Starts in list mode, matching adapter view type 0.
    final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setHasFixedSize(true);
    mAdapter = new DealProductAdapter();
    mAdapter.setViewType(0);
    mRecyclerView.setAdapter(mAdapter);
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Skipped while a request is running, so one scroll gesture does not queue several page
        // requests.
        if (mPresenter != null && !mPresenter.isLoading()) {
          int totalItemCount = mAdapter.getItemCount();
          int lastVisibleItem;
          // View type 1 is set together with a GridLayoutManager in onButtonGridClicked, so the
          // cast matches the current layout.
          if (mAdapter.getViewType() == 1) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
          } else {
            LinearLayoutManager layoutManager =
                (LinearLayoutManager) mRecyclerView.getLayoutManager();
            lastVisibleItem = layoutManager.findLastVisibleItemPosition();
          }

          // Example: total 45 and page size 20; after page 0 the adapter holds 20 items, reaching
          // position 19 requests page 1, at 40 items page 2 follows, and at 45 paging stops.
          if (lastVisibleItem == totalItemCount - 1 && totalItemCount < mTotalCount) {
            pageIndex++;
            if (mPresenter != null) {
              // The next page uses the same category and sort as the first page.
              mPresenter.getHomePromotionData(themeConfigModel.getShopId(), mCurMenuItem, mPriceSortType,
                  pageIndex, PAGE_SIZE);
            }
          }
        }
      }
    });
  }

  @Override
  public void loadNewData() {
    if (themeConfigModel != null && mPresenter != null) {
      // Always restarts at page 0, so the success callback replaces the adapter data rather than
      // appending.
      pageIndex = 0;
      mPresenter.getHomePromotionData(themeConfigModel.getShopId(), mCurMenuItem, mPriceSortType,
          pageIndex, PAGE_SIZE);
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
  public void scrollToTop() {
    super.scrollToTop();
  }

  @Override
  public void onDestroyView() {
    // Disposing stops a pending seller-menu response from touching views that are being destroyed.
    if (mSellerMenusDisposable != null) {
      mSellerMenusDisposable.dispose();
    }
    // Detaching stops the presenter from calling back into this view.
    mPresenter.detachView();
    // Unregistered here to match the registration in initView.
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
  public void onShowLoadingProgress() {

  }

  @Override
  public void onHideLoadingProgress() {

  }

  @Override
  public boolean onFragmentBackPress() {
    return false;
  }

  @Override
  public void onShowDisconnection() {

  }

  @Override
  public void onHideDisconnection() {

  }

  @Override
  public void onGetHomePromotionDataSuccess(List<GSProductModel> lst, int total) {
    // Stored before anything else so the scroll listener knows when to stop paging.
    mTotalCount = total;
    mRefreshLayout.setRefreshing(false);
    // The first page replaces the list or shows the empty container; later pages are appended.
    if (pageIndex == 0) {
      if (lst == null || lst.isEmpty()) {
        mRecyclerView.setVisibility(View.GONE);
        mRlEmpty.setVisibility(View.VISIBLE);
      } else {
        mRecyclerView.setVisibility(View.VISIBLE);
        mRlEmpty.setVisibility(View.GONE);
        mAdapter.setData(lst);
      }
    } else {
      mAdapter.addMoreData(lst);
    }
  }

  @Override
  public void onGetHomePromotionDataError(RestError error) {
    //show empty view
    mRefreshLayout.setRefreshing(false);
    // A failed later page is rolled back so the next scroll retries the same page, and the loaded
    // items stay visible.
    if (pageIndex > 0) {
      pageIndex--;
      return;
    }
    mRecyclerView.setVisibility(View.GONE);
    mRlEmpty.setVisibility(View.VISIBLE);
  }

  @Override
  public void onFilterChanged(CollapsibleMenuItem newMenuItem, String newPriceSortType) {
    // A null new item keeps the current selection unless nothing is selected yet.
    if (mCurMenuItem == null || newMenuItem != null) {
      mCurMenuItem = newMenuItem;
    }
    mPriceSortType = newPriceSortType;

    loadNewData();
  }

  @Override
  public void onShowPageUrl(CollapsibleMenuItem menuItem) {
    // Opens the item's page URL through the redirect center as a "PAGE" destination.
    if (menuItem != null && getActivity() != null) {
      String url = menuItem.getUsablePageUrl();
      String name = menuItem.getName();
      GoSellActionRedirectCenter.getInstance(getActivity())
          .clickWithDestination(name, "PAGE", url);
    }
  }

  @Override
  public void onShowBlog(CollapsibleMenuItem menuItem) {
    if (menuItem != null && getActivity() != null) {
      String engineUrl = GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl();
      // The URL is the theme engine URL followed by "/blog/" and the item's data value.
      String url = engineUrl + "/blog/" + menuItem.getDataValue();
      String name = menuItem.getName();
      GoSellActionRedirectCenter.getInstance(getActivity())
          .clickWithDestination(name, "URL", url);
    }
  }

  @Override
  public void onShowArticle(CollapsibleMenuItem menuItem) {
    if (menuItem != null && getActivity() != null) {
      String engineUrl = GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl();
      // Same as blogs, but with "/article/" between the engine URL and the data value.
      String url = engineUrl + "/article/" + menuItem.getDataValue();
      String name = menuItem.getName();
      GoSellActionRedirectCenter.getInstance(getActivity())
          .clickWithDestination(name, "URL", url);
    }
  }

  @Override
  public void onShowLinkExternal(CollapsibleMenuItem menuItem) {
    // Items with an empty or null data value are ignored.
    if (menuItem.getDataValue() != null && menuItem.getDataValue().length() > 0) {
      String link = menuItem.getDataValue();
      String enginePage =
          GoSellApplication.getInstance().getMobileThemeConfigs().getNewThemeEngineUrl();
      // A link equal to the engine URL, or longer by one character such as a trailing slash,
      // counts as the home page: e.g. engine length 20 and link length 21 starting with it
      // switches to tab 0 instead of opening a browser.
      if (enginePage.length() > 0 && link.startsWith(enginePage)
          && link.length() <= enginePage.length() + 1) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
          ((MainActivity) getActivity()).moveToTab(0);
        }
      } else {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(menuItem.getDataValue())));
      }
    }
  }

  /**
   * Selects an item from outside the filter bar; when the bar returns null, the selection and data
   * are left unchanged.
   */
  public void selectMenuItem(CollapsibleMenuItem item) {
    CollapsibleMenuItem selectedItem = mFilterBar.setSelectedMenuItem(item);
    if (selectedItem != null) {
      mCurMenuItem = selectedItem;
      loadNewData();
    }
  }

  @Override
  public void onButtonGridClicked() {
    // The view type must change before the adapter is set again so rows are rebound as grid cells.
    mAdapter.setViewType(1);
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(mAdapter);
  }

  @Override
  public void onFilterShowed() {
    // While the filter is open, the main activity's bottom cover is hidden and this fragment's own
    // cover is shown.
    if (getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).hideBottomNavigationCover();
      mBottomCover.setVisibility(View.VISIBLE);
    }
    // Other listeners learn the filter opened through the "FILTER_SHOWED" event.
    EventBus.getDefault().post(new BaseEvent("FILTER_SHOWED"));
  }

  @Override
  public void onFilterClosed() {
    if (getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).showBottomNavigationCover();
      mBottomCover.setVisibility(View.GONE);
    }
    // Mirrors onFilterShowed, restoring the covers and posting "FILTER_HIDED".
    EventBus.getDefault().post(new BaseEvent("FILTER_HIDED"));
  }

  @Override
  public void onButtonListClicked() {
    // Resetting view type 0 makes the scroll listener use the LinearLayoutManager branch again.
    mAdapter.setViewType(0);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(mAdapter);
  }

  @Subscribe
  public void closeFilter(BaseEvent event) {
    // Other BaseEvent targets are ignored.
    if ("CLOSE_FILTER".equals(event.getTargetName())) {
      mFilterBar.hideFilter();
    }
  }

  @Subscribe
  public void updateMaxHeightForRlvMenus(UpdateBottomViewHeightEvent event) {
    // The bottom view height from the event becomes the filter menu list's maximum height.
    int maxHeight = event.getBottomViewHeight();
    mFilterBar.setMaxHeightForRlvMenus(maxHeight);
  }
}
