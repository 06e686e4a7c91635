/*
 * Shows a paged, pull-to-refreshable list of reviews for one product, whose id comes from the
 * "Detail_ItemId" intent extra. initView first builds the view model for that id and sets up the
 * RecyclerView, then subscribes to three view-model streams. The review list feeds the adapter.
 * The network state drives both the full-screen loading dialog and the bottom load-more bar. The
 * refresh state switches between the list and the no-internet widget and stops the swipe spinner.
 * Because hiding is delayed through Handler posts, a quick RUNNING-then-SUCCESS sequence can
 * briefly leave indicators visible after the data arrives.
 */
package com.renrato.gosell.ui.modules.review.product_review;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.modules.review.product_review.adapter.ProductReviewPagedListAdapter;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.widget.ListDividerItemDecoration;
import com.renrato.gosell.ui.widget.NoInternetConnectionView;
import com.renrato.gosell.utils.AppUtils;

public class ProductReviewListActivity extends BaseActivity {

    @BindView(R.id.activity_product_review_list_action_bar)
    ActionBarBasic actionBarBasic;
    @BindView(R.id.activity_product_review_list_rfl_refresh)
    SwipeRefreshLayout mRflRefresh;
    @BindView(R.id.activity_product_review_list_rlv_reviews)
    RecyclerView rlvReviews;
    @BindView(R.id.activity_product_review_list_pb_loading_more)
    ProgressBar mPbLoadingMore;
    @BindView(R.id.activity_product_review_list_widget_no_internet)
    NoInternetConnectionView mNoInternetWidget;
    @BindView(R.id.rlActionBar)
    RelativeLayout rlActionBar;

    /**
     * Created in initView from the product id; every observer and the swipe listener go through
     * it, so nothing may touch it before initView runs.
     */
    ProductReviewListViewModel viewModel;
    /**
     * Assigned only inside initReviewRecyclerView, which must run before the list observer is
     * registered.
     */
    ProductReviewPagedListAdapter reviewAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_product_review_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // A missing extra yields -1, which is passed to the view model unchanged.
        long prodId = getIntent().getLongExtra("Detail_ItemId", -1);
        viewModel = getViewModel(prodId);

        /* set root view no padding left, padding top as status bar height */
        rlActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        rlActionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        actionBarBasic.setTitle(getString(R.string.market_txt_review));
        actionBarBasic.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        actionBarBasic.setBackBtnClicked(view -> onBackPressed());

        // A swipe only asks for a reload; the refresh-state observer below is what turns the
        // spinner off again.
        mRflRefresh.setOnRefreshListener(() -> viewModel.refresh());
        // Must precede the getOrderList observer, because the method reference
        // reviewAdapter::submitList captures the adapter when it is created and would fail on a
        // null field.
        initReviewRecyclerView();
        // Any status other than RUNNING, including FAILED, hides the dialog.
        viewModel.getNetworkState().observe(this, networkState -> {
            if (NetworkState.Status.RUNNING.equals(networkState.getStatus())) {
                showLoadingDialog();
            } else {
                hideLoadingDialog();
            }
        });
        viewModel.getOrderList().observe(this, reviewAdapter::submitList);
        // A second observer on the same stream, so each state change updates both the dialog and
        // the load-more bar. SUCCESS or FAILED hides the bar after a delay, and every other status
        // shows it at once.
        viewModel.getNetworkState().observe(this, networkState -> {
            if (networkState.getStatus() == NetworkState.Status.SUCCESS || networkState.getStatus() == NetworkState.Status.FAILED) {
                hideLoadingMorePrecessBar();
            } else {
                showLoadingMoreProcessBar();
            }
        });
        // On FAILED, both indicators stop, and the no-internet widget appears only when the device
        // reports no network. On SUCCESS, the list is shown and the indicators close one second
        // later. Any other status opens the dialog unless the swipe spinner is already visible, so
        // a pull-to-refresh shows just one indicator.
        viewModel.getRefreshState().observe(this, networkState -> {
            if (networkState.getStatus() == NetworkState.Status.FAILED) {
                hideLoadingDialog();
                mRflRefresh.setRefreshing(false);
                if (!AppUtils.isNetworkAvailable(this)) {
                    showErrorNetwork();
                }
            } else if (networkState.getStatus() == NetworkState.Status.SUCCESS) {
                showProductsRecyclerView();
                hideLoadingProgress();
            } else {
                if (!mRflRefresh.isRefreshing()) {
                    showLoadingDialog();
                }
            }
        });
    }

    private void initReviewRecyclerView() {
        // The guard keeps the adapter and the divider from being added twice; a repeated
        // addItemDecoration would stack a second divider on every row.
        if (rlvReviews.getAdapter() == null) {
            reviewAdapter = new ProductReviewPagedListAdapter();
            rlvReviews.setAdapter(reviewAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            rlvReviews.setLayoutManager(layoutManager);
            rlvReviews.setHasFixedSize(true);
            rlvReviews.addItemDecoration(new ListDividerItemDecoration(this, R.drawable.item_choose_folder_line_divider));
        }
    }

    private void hideLoadingProgress() {
        // The Handler is bound to the calling thread's looper, which is the main thread for
        // LiveData observers. The 1000 ms delay keeps the dialog and spinner up for a moment after
        // a successful refresh.
        new Handler().postDelayed(() -> {
            hideLoadingDialog();
            mRflRefresh.setRefreshing(false);
        }, 1000);
    }

    /**
     * Hides the swipe layout itself, so pull-to-refresh is unavailable until a later SUCCESS calls
     * showProductsRecyclerView.
     */
    private void showErrorNetwork() {
        mRflRefresh.setVisibility(View.GONE);
        rlvReviews.setVisibility(View.GONE);
        mNoInternetWidget.setVisibility(View.VISIBLE);
    }

    private void showProductsRecyclerView() {
        mRflRefresh.setVisibility(View.VISIBLE);
        rlvReviews.setVisibility(View.VISIBLE);
        mNoInternetWidget.setVisibility(View.GONE);
    }

    private void showLoadingMoreProcessBar() {
        mPbLoadingMore.setVisibility(View.VISIBLE);
    }

    private void hideLoadingMorePrecessBar() {
        // The bar lingers for 500 ms after loading ends; an earlier show is not cancelled, so this
        // post can still hide a bar shown in between.
        new Handler().postDelayed(() -> mPbLoadingMore.setVisibility(View.GONE), 500);
    }

    /**
     * The factory passes itemId into the constructor. ViewModelProviders keeps one instance per
     * activity, so after a configuration change the existing model is returned and the factory is
     * not called again.
     */
    private ProductReviewListViewModel getViewModel(long itemId) {
        return ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @SuppressWarnings("unchecked")
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new ProductReviewListViewModel(itemId);
            }
        }).get(ProductReviewListViewModel.class);
    }

}
