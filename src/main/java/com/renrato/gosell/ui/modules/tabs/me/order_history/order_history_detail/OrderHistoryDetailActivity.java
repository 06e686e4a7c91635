/*
 * Shows one order's details as a swipe-refreshable list of row models, and handles cancelling the
 * order, writing a review and opening an item. initView creates the view model and presenter, sets
 * up the list and action bar, then reads the order id from the intent and starts the first load.
 * Results come back through the view callbacks such as onLoadOrderDataSuccess. If the loaded rows
 * include a PayPal payment row, the activity asks for the transaction, and the live-data result is
 * written into that row. The isLoading flag is set before each load and cleared in
 * handleAfterLoaded, which keeps reloads from overlapping; a successful cancel is posted on the
 * event bus when the screen stops.
 */
package com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.shared.model.PaypalTransactionModel;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.common.MutableLiveDataEvent;
import com.renrato.gosell.ui.general.dialog.ConfirmationDialog;
import com.renrato.gosell.ui.general.event.BaseEvent;
import com.renrato.gosell.ui.general.event.UpdateNotificationEvent;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.general.viewholder.order_history.CancelButtonOrderHistoryViewHolder;
import com.renrato.gosell.ui.general.viewholder.order_history.ProductOrderHistoryViewHolder;
import com.renrato.gosell.ui.modules.booking.service_history.service_history_detail.ServiceBookingHistoryDetailViewModel;
import com.renrato.gosell.ui.modules.review.write_review.WriteReviewActivity;
import com.renrato.gosell.ui.modules.tabs.home.adapter.OrderHistoryAdapter;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.PaymentOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.ProdOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderHistoryDetailActivity extends BaseActivity implements OrderHistoryDetailView,
        CancelButtonOrderHistoryViewHolder.OnCancelOrderListener {
    /**
     * Lets onActivityResult recognise the review screen's result; only a RESULT_OK result triggers
     * a reload.
     */
    private static final int REQUEST_CODE_WRITE_REVIEW = 1040;

    @BindView(R.id.action_bar_order_detail)
    ActionBarBasic mActionBar;

    @BindView(R.id.rv_order_detail)
    RecyclerView mRecyclerView;

    @BindView(R.id.layout_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.rlActionBar)
    RelativeLayout rlActionBar;

    private OrderHistoryDetailPresenterImp mPresenter;
    private List<BaseOrderHistoryModel> mData = new ArrayList<>();
    private OrderHistoryAdapter mAdapter;
    private long mOrderId;
    /**
     * Once set it is never cleared here, so every later onStop of this instance posts the
     * CANCEL_ORDER event again.
     */
    private boolean mCancelOrderSuccessfully = false;
    /**
     * True from loadOrderData until handleAfterLoaded; the swipe and cancel-success paths check it
     * so a second load never starts while one is running.
     */
    private boolean isLoading;
    /**
     * Used here only to look up the PayPal transaction for the order.
     */
    private ServiceBookingHistoryDetailViewModel viewModel;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order_history_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onShowLoading(boolean shouldShow) {
        if (shouldShow) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }

    @Override
    public void onCancelOrderError() {

    }

    @Override
    public void onCancelOrderSuccess() {
        mCancelOrderSuccessfully = true;
        // While a load is already running, no second load starts; the running load's result is
        // what the list shows.
        if (!isLoading) {
            refreshData();
        }
    }

    /**
     * Both the local list and the adapter are emptied before reloading, so old rows are gone
     * before new ones arrive; mOrderId must already be set by loadDataIntent.
     */
    private void refreshData() {
        mData.clear();
        mAdapter.clearData();
        loadOrderData();
    }

    @Override
    public void onLoadOrderDataSuccess(List<BaseOrderHistoryModel> orders) {
        // A null list leaves the rows as they are, but the loading state is still ended below.
        if (orders != null) {
            this.mData.clear();
            this.mData.addAll(orders);
            mAdapter.addMoreData(mData);

            for (BaseOrderHistoryModel baseOrderHistoryModel : mData) {
                if (baseOrderHistoryModel instanceof PaymentOrderHistoryModel) {

                    // Only the first PayPal payment row triggers a lookup, and the break stops a
                    // second request; the lookup is keyed by the order id, not by the row.
                    if ("PAYPAL".equalsIgnoreCase(((PaymentOrderHistoryModel) baseOrderHistoryModel).getPaymentMethod())) {
                        viewModel.getPaypalTransaction(String.valueOf(mOrderId));
                        break;
                    }
                }
            }
        }

        // Runs for a null list too, so the refresh spinner always stops and isLoading is cleared.
        handleAfterLoaded();
    }

    @Override
    public void onLoadOrderDataError() {
        GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
        handleAfterLoaded();
    }

    @Override
    public void onReadResponse(boolean isRead) {
        // Posted whatever isRead says, so other listeners are told even when marking the
        // notification failed.
        UpdateNotificationEvent event = new UpdateNotificationEvent("MARK_AS_READ_NOTIFICATION");
        EventBus.getDefault().post(event);
    }


    private void handleAfterLoaded() {
        // The spinner is only running when the user started a swipe refresh, so it is stopped only
        // in that case.
        if (mSwipeRefreshLayout.isRefreshing())
            mSwipeRefreshLayout.setRefreshing(false);
        isLoading = false;
    }

    private View.OnClickListener btnBackClicked = (view)
            -> finishActivityWithAnimation();

    @Override
    protected void initView() {
        // The view model and the presenter must exist before setupList and loadDataIntent, because
        // loadDataIntent calls the presenter at once and load results use the view model.
        viewModel = new ViewModelProvider(this).get(ServiceBookingHistoryDetailViewModel.class);
        mPresenter = new OrderHistoryDetailPresenterImp(new OrderHistoryDetailInteractorImp(this));
        mPresenter.attachView(this);
        setupList();
        initActionBar();
        loadDataIntent();

        viewModel.liveDataPaypalTransaction.observe(this, new Observer<MutableLiveDataEvent<PaypalTransactionModel>>() {
            @Override
            public void onChanged(MutableLiveDataEvent<PaypalTransactionModel> event) {
                // Skips events already consumed, so a transaction result is applied to the rows
                // only once.
                if (!event.isHasBeenHandled()) {
                    PaypalTransactionModel paypalTransactionModel = event.getContentIfNotHandled();
                    for (BaseOrderHistoryModel baseOrderHistoryModel : mData) {
                        if (!(baseOrderHistoryModel instanceof PaymentOrderHistoryModel)) {
                            continue;
                        }

                        PaymentOrderHistoryModel currentOrder = (PaymentOrderHistoryModel) baseOrderHistoryModel;
                        if (!"PAYPAL".equalsIgnoreCase(currentOrder.getPaymentMethod())) {
                            continue;
                        }

                        // A null result clears the transaction fields, so a transaction from an
                        // earlier load is not left on the row.
                        if (paypalTransactionModel != null) {
                            currentOrder.setTransactionId(paypalTransactionModel.getTransactionId());
                            currentOrder.setPaypalTransaction(paypalTransactionModel);
                        } else {
                            currentOrder.setTransactionId(null);
                            currentOrder.setPaypalTransaction(null);
                        }

                        break;
                    }

                    // The position of the PayPal row is not tracked, so the whole list is rebound.
                    if (mAdapter != null) {
                        mAdapter.switchData(mData);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void showCancelOrderConfirmDialog() {
        ConfirmationDialog dialog = ConfirmationDialog.getInstance(
                getString(R.string.market_text_confirmation)
                , getString(R.string.market_text_are_you_sure_cancel_order)
                , getString(R.string.cancel_order_dialog_text_no)
                , getString(R.string.cancel_order_dialog_text_yes));
        // Holds the dialog for the listener callbacks.
        ConfirmationDialog finalDialog = dialog;
        dialog.setListener(new ConfirmationDialog.ConfirmationDialogListener() {
            @Override
            public void onNegativeClick() {
                if (finalDialog != null)
                    finalDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onPositiveClick() {
                // The cancel request is sent before the dialog closes; its outcome arrives in
                // onCancelOrderSuccess or onCancelOrderError.
                mPresenter.cancelOrder(mOrderId);
                if (finalDialog != null)
                    finalDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onSingleActionClick() {

            }
        });

        dialog.show(getSupportFragmentManager(), "confirmation_dialog");
    }

    private void initActionBar() {
        // Top padding equal to the status bar height keeps the action bar content below the status
        // bar.
        rlActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        rlActionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        mActionBar.setTitle(AppUtils.getString(R.string.title_order_details));
        mActionBar.setVisibleBackBtn(0);
        mActionBar.setBackBtnClicked(btnBackClicked);
    }

    private void loadDataIntent() {
        // Expects a Bundle under "OrderInfo" with "OrderId" as a numeric string and an optional
        // "NotificationId"; without an order id nothing loads, and a non-numeric id throws
        // NumberFormatException.
        Bundle data = getIntent().getParcelableExtra("OrderInfo");
        if (data != null && data.getString("OrderId") != null) {
            mOrderId = Long.valueOf(data.getString("OrderId"));
            loadOrderData();
            String notificationId = data.getString("NotificationId", "");
            if (!StringUtils.isEmpty(notificationId)) {
                // Only when the screen was opened with a notification id is that notification
                // marked read; the result comes back in onReadResponse.
                mPresenter.readOrder(notificationId);
            }
        }
    }

    private void loadOrderData() {
        isLoading = true;
        mPresenter.loadOrderData(mOrderId);
    }

    private void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this
                , LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new OrderHistoryAdapter(this, mData);

        mAdapter.setOnCancelOrderListener(this);
        mAdapter.setOnItemClickListener(new ProductOrderHistoryViewHolder.OnItemClickListener() {
            @Override
            public void onItemClickLister(ProdOrderHistoryModel item) {
                if (OrderHistoryDetailActivity.this != null) {
                    Intent intent = new Intent(OrderHistoryDetailActivity.this, ItemDetailsActivity.class);
                    // Both ids are numeric strings because convertData builds them with
                    // String.valueOf.
                    intent.putExtra("Detail_ItemId", Long.parseLong(item.getItemId()));
                    intent.putExtra("Detail_VariationModeId", Long.parseLong(item.getVariationId()));
                    intent.putExtra("From", OrderHistoryDetailActivity.class.toString());
                    openOtherActivityWithAnimation(intent);
                }
            }

            @Override
            public void onWriteReviewClick(ProdOrderHistoryModel item) {
                Intent intent = new Intent(OrderHistoryDetailActivity.this, WriteReviewActivity.class);
                intent.putExtra("OrderInfo", item);
                openOtherActivityForResult(intent, REQUEST_CODE_WRITE_REVIEW);
            }
        });
        // A weak reference, so the adapter does not keep the RecyclerView alive.
        mAdapter.setRecyclerView(new WeakReference<>(mRecyclerView));
        mRecyclerView.setAdapter(mAdapter);
        // A swipe during a running load starts nothing; the running load's handleAfterLoaded stops
        // the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            if (!isLoading) {
                refreshData();
            }
        });
    }

    @Override
    public void onCancelOrder() {
        showCancelOrderConfirmDialog();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // After a review is written, the order is reloaded so each item's review state comes from
        // the server again.
        if (requestCode == REQUEST_CODE_WRITE_REVIEW && resultCode == RESULT_OK) {
            refreshData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The presenter is null if initView never ran; detaching stops callbacks into a destroyed
        // activity.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        if (mCancelOrderSuccessfully) {
            EventBus.getDefault().post(new BaseEvent("CANCEL_ORDER"));
        }
        super.onStop();
    }

    @Override
    protected void applyShopThemeMobileConfigs() {
        super.applyShopThemeMobileConfigs();
        mActionBar.setBackgroundColor(colorPrimaryConfig);
    }
}
