/*
 * Shows a paged, pull-to-refresh list of the user's product orders for one order status, and
 * switches between the list, a no-orders panel and a no-connection widget. initView builds the
 * RecyclerView and adapter, then gets the view model and wires both retry and swipe-down to its
 * refresh. It then observes three LiveData streams: the paged list feeds the adapter, the paging
 * state toggles the bottom load-more bar, and the refresh state picks the visible panel. Tapping
 * an order opens the detail screen, and a CANCEL_ORDER event received while the fragment is
 * started reloads the list.
 */
package com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_list.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.general.enums.OrderStatus;
import com.renrato.gosell.ui.general.enums.OrderType;
import com.renrato.gosell.ui.general.event.BaseEvent;
import com.renrato.gosell.ui.general.viewholder.order_history.ProductOrderHistoryViewHolder;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.ProdOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_detail.OrderHistoryDetailActivity;
import com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_list.adapter.OrderHistoryPagedListAdapter;
import com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_list.view_model.OrderHistoryViewModel;
import com.renrato.gosell.ui.widget.NoInternetConnectionView;
import com.renrato.gosell.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderHistoryFragment extends BaseFragment {
    @BindView(R.id.fragment_order_history_pb_loading_more)
    ProgressBar mPbLoadingMore;

    @BindView(R.id.fragment_order_history_rlv_products_ordered)
    RecyclerView mRlvProductsOrdered;

    @BindView(R.id.fragment_order_history_rfl_refresh)
    SwipeRefreshLayout mRflRefresh;

    @BindView(R.id.fragment_order_history_widget_no_internet)
    NoInternetConnectionView mNoInternetWidget;

    @BindView(R.id.fragment_order_history_rl_no_order)
    RelativeLayout mRlNoOrder;

    @BindView(R.id.fragment_order_history_ll_recycler_view_container)
    LinearLayout mLlRecyclerViewContainer;

    private OrderHistoryViewModel mViewModel;

    private OrderHistoryPagedListAdapter mOrderHistoryAdapter;

    /**
     * Status filter passed to the view model; ORDERED unless setOrderHistoryType is called first.
     */
    private OrderStatus mOrderHistoryType = OrderStatus.ORDERED;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_order_history;
    }

    @Override
    protected void initView(View view) {
        // Must run before the observer below, because the method reference
        // mOrderHistoryAdapter::submitList evaluates its receiver immediately and would throw on a
        // null adapter.
        initViewPager();
        mViewModel = getViewModel();
        initRetryListenerForNoConnection();
        initSwipeDownToRefresh();

        mViewModel.getOrderList().observe(this, mOrderHistoryAdapter::submitList);
        mViewModel.getNetworkState().observe(this, networkState -> {
            // Both end states (success or failure) hide the load-more bar; any other status shows
            // it.
            if (networkState.getStatus() == NetworkState.Status.SUCCESS
                    || networkState.getStatus() == NetworkState.Status.FAILED) {
                hideLoadingMorePrecessBar();
            } else {
                showLoadingMoreProcessBar();
            }
        });
        mViewModel.getRefreshState().observe(this, networkState -> {
            if (networkState.getStatus() == NetworkState.Status.FAILED) {
                hideLoadingProgress();
                // A failed refresh with a working connection is shown as the empty-orders panel
                // rather than an error; only a missing connection shows the retry widget.
                if (getContext() != null && !AppUtils.isNetworkAvailable(getContext())) {
                    showErrorNetwork();
                } else {
                    showEmptyCase();
                }
            } else if (networkState.getStatus() == NetworkState.Status.SUCCESS) {
                showProductsRecyclerView();
                hideLoadingProgress();
            } else {
                // During a swipe refresh the layout's own spinner already shows progress, so the
                // dialog is only shown for refreshes started another way.
                if (!mRflRefresh.isRefreshing()) {
                    showLoadingProcess();
                }
            }
        });
    }

    private void initViewPager() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRlvProductsOrdered.setLayoutManager(mLayoutManager);
        mOrderHistoryAdapter = new OrderHistoryPagedListAdapter();
        mOrderHistoryAdapter.setOnItemClickListener(new ProductOrderHistoryViewHolder.OnItemClickListener() {
            @Override
            public void onItemClickLister(ProdOrderHistoryModel model) {
                // Ignores clicks that carry no model or arrive after the fragment has detached
                // from its activity.
                if (model == null || getActivity() == null) return;
                Bundle bundle = new Bundle();
                // The order id travels in a nested Bundle stored under the extra "OrderInfo" with
                // the key "OrderId"; the receiving screen must read both keys.
                bundle.putString("OrderId", model.getOrderId());
                Intent intent = new Intent(getActivity(), OrderHistoryDetailActivity.class);
                intent.putExtra("OrderInfo", bundle);
                ((BaseActivity) getActivity()).openOtherActivityWithAnimation(intent);
            }

            @Override
            public void onWriteReviewClick(ProdOrderHistoryModel model) {

            }
        });
        mRlvProductsOrdered.setAdapter(mOrderHistoryAdapter);
        mRlvProductsOrdered.addItemDecoration(new DividerItemDecoration(mRlvProductsOrdered.getContext(), DividerItemDecoration.VERTICAL));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseEvent(BaseEvent event) {
        // Only events targeted at CANCEL_ORDER cause a reload; all other BaseEvents are ignored.
        if (event.getTargetName().equals("CANCEL_ORDER")) {
            refreshData();
        }
    }


    public OrderHistoryFragment() {

    }

    /**
     * Has effect only if called before initView, because the view model factory reads the field
     * only when the view model is first created for this fragment.
     */
    public void setOrderHistoryType(OrderStatus mOrderHistoryType) {
        this.mOrderHistoryType = mOrderHistoryType;
    }

    private void showLoadingProcess() {
        // Shows the dialog only while the fragment is visible to the user, so a hidden fragment
        // does not pop up a loading dialog.
        if (getUserVisibleHint()) {
            showLoadingDialog();
        }
    }

    @Override
    public void refreshData() {
        mViewModel.refresh();
    }

    private void hideLoadingProgress() {
        // Waits 1000 ms before closing the dialog and stopping the swipe spinner, so that fast
        // responses do not just flash the indicator.
        new Handler().postDelayed(() -> {
            hideLoadingDialog();
            mRflRefresh.setRefreshing(false);
        }, 1000);
    }

    private void showLoadingMoreProcessBar() {
        mPbLoadingMore.setVisibility(View.VISIBLE);
    }

    private void hideLoadingMorePrecessBar() {
        // The load-more bar hides after 500 ms; showing it is immediate.
        new Handler().postDelayed(() -> mPbLoadingMore.setVisibility(View.GONE), 500);
    }

    /**
     * Each of the three panel methods leaves exactly one of list, no-orders panel or no-connection
     * widget visible.
     */
    private void showEmptyCase() {
        mRflRefresh.setVisibility(View.VISIBLE);
        mLlRecyclerViewContainer.setVisibility(View.GONE);
        mRlNoOrder.setVisibility(View.VISIBLE);
        mNoInternetWidget.setVisibility(View.GONE);
    }

    private void showErrorNetwork() {
        // The refresh layout is hidden too, so swipe-down is unavailable and the widget's retry is
        // the only way to reload.
        mRflRefresh.setVisibility(View.GONE);
        mLlRecyclerViewContainer.setVisibility(View.GONE);
        mRlNoOrder.setVisibility(View.GONE);
        mNoInternetWidget.setVisibility(View.VISIBLE);
    }

    private void showProductsRecyclerView() {
        mRflRefresh.setVisibility(View.VISIBLE);
        mLlRecyclerViewContainer.setVisibility(View.VISIBLE);
        mRlNoOrder.setVisibility(View.GONE);
        mNoInternetWidget.setVisibility(View.GONE);
    }

    private void initSwipeDownToRefresh() {
        mRflRefresh.setOnRefreshListener(() -> mViewModel.refresh());
    }

    private void initRetryListenerForNoConnection() {
        mNoInternetWidget.setListener(() -> mViewModel.refresh());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits event delivery to the started
        // period; these calls must stay paired, since EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private OrderHistoryViewModel getViewModel() {
        return ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The factory ignores modelClass and always builds a PRODUCT-type view model with
                // the current status filter.
                return (T) new OrderHistoryViewModel(OrderType.PRODUCT, mOrderHistoryType);
            }
        }).get(OrderHistoryViewModel.class);
    }

    @Override
    public boolean onFragmentBackPress() {
        return false;
    }
}
