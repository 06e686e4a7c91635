/*
 * Shows a two-column grid that loads page by page. It lists latest products, discount products or
 * latest services, picked by the intent's "PRODUCT_SERVICE_VIEW_TYPE" extra. getData asks the view
 * model for one page of 20 items for the configured shop and language. The answers come back as
 * three observed events: a loading flag, the total item count and the product list. The first page
 * replaces the adapter's data and later pages are appended. Scrolling to the last item while fewer
 * than totalItems are shown requests the next page, and pull-to-refresh starts over at page 0.
 * isLoading is set by getData and cleared when a list arrives, so only one page request is open at
 * a time.
 */
package com.renrato.gosell.ui.modules.product;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.adapter.DealProductAdapter;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.utils.AppUtils;

import java.util.List;
import java.util.Objects;

public class LatestDiscountProductServiceActivity extends BaseActivity {
    public static final String TYPE_LATEST_PRODUCTS = "LATEST_PRODUCTS";
    public static final String TYPE_DISCOUNT_PRODUCTS = "DISCOUNT_PRODUCTS";
    public static final String TYPE_LATEST_SERVICES = "LATEST_SERVICES";
    @BindView(R.id.actionBarBasic)
    ActionBarBasic actionBarBasic;
    @BindView(R.id.srlRefresh)
    SwipeRefreshLayout srlRefresh;
    @BindView(R.id.rlvProductService)
    RecyclerView rlvProductService;
    @BindView(R.id.rlActionBar)
    RelativeLayout rlActionBar;
    @BindView(R.id.pbLoadingMore)
    ProgressBar pbLoadingMore;

    private LatestDiscountProductServiceViewModel viewModel;
    /**
     * Overwritten in initView by the intent extra, which may be null; any value other than the
     * services or discount constants, null included, falls through to latest products.
     */
    private String type = TYPE_LATEST_PRODUCTS;
    /**
     * Zero-based; page 0 also decides that loadItems replaces data and that showLoading uses the
     * dialog instead of the bottom spinner.
     */
    private int page = 0;
    private final int pageSize = 20;
    /**
     * Item count reported by the view model; paging stops once the adapter holds this many, and
     * while it is 0 no further page is requested.
     */
    private long totalItems;
    private boolean isLoading = false;

    @Override
    protected void initView() {
        // Pushes the bar's content down by the status bar height and tints it with the theme's
        // primary color.
        rlActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        rlActionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        actionBarBasic.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());

        viewModel = new ViewModelProvider(this).get(LatestDiscountProductServiceViewModel.class);
        type = getIntent().getStringExtra("PRODUCT_SERVICE_VIEW_TYPE");
        if (TYPE_LATEST_SERVICES.equals(type)) {
            actionBarBasic.setTitle(getString(R.string.general_latest_services));
        } else if (TYPE_DISCOUNT_PRODUCTS.equals(type)) {
            actionBarBasic.setTitle(getString(R.string.general_discount_products));
        } else {
            actionBarBasic.setTitle(getString(R.string.general_latest_products));
        }
        actionBarBasic.setBackBtnClicked(v -> {
            onBackPressed();
        });

        initRecyclerView();

        srlRefresh.setOnRefreshListener(this::refreshData);

        // Each observer skips events already consumed, so a value handed again to a new observer
        // is not applied twice.
        viewModel.liveDataLoading.observe(this, booleanMutableLiveDataEvent -> {
            if (!booleanMutableLiveDataEvent.isHasBeenHandled()) {
                if (booleanMutableLiveDataEvent.getContentIfNotHandled()) {
                    showLoading();
                } else {
                    hideLoading();
                }
            }
        });

        viewModel.liveDataTotalItems.observe(this, longMutableLiveDataEvent -> {
            if (!longMutableLiveDataEvent.isHasBeenHandled()) {
                totalItems = longMutableLiveDataEvent.getContentIfNotHandled();
            }
        });

        viewModel.liveDataProducts.observe(this, gsProductModels -> {
            if (!gsProductModels.isHasBeenHandled()) {
                loadItems(gsProductModels.getContentIfNotHandled());
                // Cleared only after the items reach the adapter, which re-enables scroll paging;
                // a response with no list event leaves paging blocked.
                isLoading = false;
            }
        });

        // Requests page 0 once all observers are registered.
        getData();
    }

    private void initRecyclerView() {
        // Span count 2 gives the two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rlvProductService.setLayoutManager(gridLayoutManager);
        rlvProductService.setHasFixedSize(true);

        DealProductAdapter dealProductAdapter = new DealProductAdapter();
        dealProductAdapter.setViewType(1);
        rlvProductService.setAdapter(dealProductAdapter);

        rlvProductService.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled fires many times during a fling, so the isLoading check keeps the
                // same page from being requested twice.
                if (rlvProductService.getAdapter() != null && !isLoading) {
                    int totalItemCount = rlvProductService.getAdapter().getItemCount();
                    // Example: with 40 items shown and totalItems 55, reaching position 39 moves
                    // page from 1 to 2 and loads it; at 55 shown the size check ends paging. The
                    // cast relies on the GridLayoutManager set above.
                    if (((GridLayoutManager) rlvProductService.getLayoutManager()).findLastVisibleItemPosition() == totalItemCount - 1
                            && totalItemCount < totalItems) {
                        page = page + 1;
                        getData();
                    }
                }
            }
        });
    }

    private void getData() {
        // Set before the request so scrolling cannot start another page until the list event
        // clears it.
        isLoading = true;
        if (TYPE_LATEST_SERVICES.equals(type)) {
            viewModel.getLatestService(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), page, pageSize, AppUtils.getUserChangedLang());
        } else if (TYPE_DISCOUNT_PRODUCTS.equals(type)) {
            viewModel.getDiscountProducts(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), page, pageSize, AppUtils.getUserChangedLang());
        } else {
            viewModel.getLatestProduct(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), page, pageSize, AppUtils.getUserChangedLang());
        }
    }

    private void refreshData() {
        // Zeroing totalItems blocks scroll paging until a fresh count arrives, and page 0 makes
        // loadItems replace the grid rather than append.
        page = 0;
        totalItems = 0;
        getData();
    }

    private void loadItems(List<GSProductModel> productModels) {
        // Stops the pull-to-refresh indicator for every result, whatever the page.
        srlRefresh.setRefreshing(false);
        if (rlvProductService.getAdapter() instanceof DealProductAdapter) {
            // An empty or null first page hides the grid without clearing its old data.
            if (page == 0) {
                if (productModels == null || productModels.isEmpty()) {
                    rlvProductService.setVisibility(View.GONE);
                } else {
                    rlvProductService.setVisibility(View.VISIBLE);
                    ((DealProductAdapter) rlvProductService.getAdapter()).setData(productModels);
                }
            } else if (productModels == null) {
                // A failed later page is asked for again at the next scroll to the end.
                page--;
            } else {
                ((DealProductAdapter) rlvProductService.getAdapter()).addMoreData(productModels);
            }
        }
    }

    private void showLoading() {
        // The first page shows the blocking dialog unless the swipe indicator is already spinning;
        // later pages show the bottom progress bar.
        if (page == 0) {
            if (!srlRefresh.isRefreshing()) {
                showLoadingDialog();
            }
        } else {
            pbLoadingMore.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        // Hides all three indicators after 500 ms on the calling thread's looper; requireNonNull
        // throws if that thread has none, and LiveData observers run on the main thread, which has
        // one.
        new Handler(Objects.requireNonNull(Looper.myLooper())).postDelayed(() -> {
            pbLoadingMore.setVisibility(View.GONE);
            hideLoadingDialog();
            srlRefresh.setRefreshing(false);
        }, 500);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_latest_discount_product_service;
    }
}
