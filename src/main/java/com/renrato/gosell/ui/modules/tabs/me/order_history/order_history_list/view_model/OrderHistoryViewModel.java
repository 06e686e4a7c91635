package com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_list.view_model;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.general.enums.OrderStatus;
import com.renrato.gosell.ui.general.enums.OrderType;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderItem;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.ProdOrderHistoryModel;
import com.renrato.gosell.utils.BCNumberFormat;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The user's orders of one status, page by page from the shop's order list (newest first), each
 * shown by its first product. Only orders of the given type are kept, and pages holding none of
 * them are skipped. The refresh state covers the first page, the network state the pages after it;
 * when no page holds an order, the refresh counts as failed, which the list shows as "no orders".
 */
public class OrderHistoryViewModel extends ViewModel {

    private static final int PAGE_SIZE = 10;

    private final OrderHistoryDataSourceFactory dataSourceFactory;
    private final LiveData<PagedList<ProdOrderHistoryModel>> orderList;
    private final LiveData<NetworkState> networkState;
    private final LiveData<NetworkState> refreshState;

    public OrderHistoryViewModel(OrderType orderType, OrderStatus orderStatus) {
        dataSourceFactory = new OrderHistoryDataSourceFactory(orderType, orderStatus);
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setInitialLoadSizeHint(PAGE_SIZE)
                .setPrefetchDistance(PAGE_SIZE / 2)
                .setEnablePlaceholders(false)
                .build();
        orderList = new LivePagedListBuilder<>(dataSourceFactory, config).build();
        networkState = Transformations.switchMap(dataSourceFactory.source, source -> source.networkState);
        refreshState = Transformations.switchMap(dataSourceFactory.source, source -> source.refreshState);
    }

    public LiveData<PagedList<ProdOrderHistoryModel>> getOrderList() {
        return orderList;
    }

    public LiveData<NetworkState> getNetworkState() {
        return networkState;
    }

    public LiveData<NetworkState> getRefreshState() {
        return refreshState;
    }

    /**
     * Loads the list again from its first page.
     */
    public void refresh() {
        OrderHistoryDataSource source = dataSourceFactory.source.getValue();
        if (source != null) {
            source.invalidate();
        }
    }

    /**
     * Makes a new source for every (re)load and publishes it, so the states follow the current one.
     */
    private static class OrderHistoryDataSourceFactory extends DataSource.Factory<Integer, ProdOrderHistoryModel> {

        private final OrderType orderType;
        private final OrderStatus orderStatus;
        private final MutableLiveData<OrderHistoryDataSource> source = new MutableLiveData<>();

        OrderHistoryDataSourceFactory(OrderType orderType, OrderStatus orderStatus) {
            this.orderType = orderType;
            this.orderStatus = orderStatus;
        }

        @NonNull
        @Override
        public DataSource<Integer, ProdOrderHistoryModel> create() {
            OrderHistoryDataSource dataSource = new OrderHistoryDataSource(orderType, orderStatus);
            source.postValue(dataSource);
            return dataSource;
        }
    }

    /**
     * Pages of the list, keyed by the server's page number (from 0). Runs on the paging library's
     * background thread, so the calls wait for their answers.
     */
    private static class OrderHistoryDataSource extends PageKeyedDataSource<Integer, ProdOrderHistoryModel> {

        private final OrderType orderType;
        private final OrderStatus orderStatus;
        final MutableLiveData<NetworkState> networkState = new MutableLiveData<>();
        final MutableLiveData<NetworkState> refreshState = new MutableLiveData<>();

        OrderHistoryDataSource(OrderType orderType, OrderStatus orderStatus) {
            this.orderType = orderType;
            this.orderStatus = orderStatus;
        }

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params,
                                @NonNull LoadInitialCallback<Integer, ProdOrderHistoryModel> callback) {
            refreshState.postValue(NetworkState.LOADING);
            try {
                int[] key = {0};
                List<OrderHistoryModel> page = loadPageWithOrders(key, params.requestedLoadSize);
                List<ProdOrderHistoryModel> orders = convert(page);
                if (orders.isEmpty()) {
                    refreshState.postValue(NetworkState.error("no orders"));
                } else {
                    refreshState.postValue(NetworkState.LOADED);
                }
                callback.onResult(orders, null, page.size() < params.requestedLoadSize ? null : key[0] + 1);
            } catch (Exception e) {
                refreshState.postValue(NetworkState.error(e.getMessage()));
            }
        }

        @Override
        public void loadBefore(@NonNull LoadParams<Integer> params,
                               @NonNull LoadCallback<Integer, ProdOrderHistoryModel> callback) {
            // The list starts at the first page, so nothing comes before it.
        }

        @Override
        public void loadAfter(@NonNull LoadParams<Integer> params,
                              @NonNull LoadCallback<Integer, ProdOrderHistoryModel> callback) {
            networkState.postValue(NetworkState.LOADING);
            try {
                int[] key = {params.key};
                List<OrderHistoryModel> page = loadPageWithOrders(key, params.requestedLoadSize);
                networkState.postValue(NetworkState.LOADED);
                callback.onResult(convert(page), page.size() < params.requestedLoadSize ? null : key[0] + 1);
            } catch (Exception e) {
                networkState.postValue(NetworkState.error(e.getMessage()));
            }
        }

        /**
         * The page at key[0], or the first later one holding an order of the type, or else the
         * last page; key[0] ends as the key of the page returned.
         */
        private List<OrderHistoryModel> loadPageWithOrders(int[] key, int size) {
            List<OrderHistoryModel> page = loadPage(key[0], size);
            while (convert(page).isEmpty() && page.size() >= size) {
                page = loadPage(++key[0], size);
            }
            return page;
        }

        /**
         * One page of the server's list; an HTTP error is thrown with its message.
         */
        private List<OrderHistoryModel> loadPage(int page, int size) {
            long storeId = GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
            Response<List<OrderHistoryModel>> response = GoSellApi.getGoSellService()
                    .filterOrderList(storeId, orderStatus.toString(), page, size)
                    .blockingGet();
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("order list answered " + response.code());
            }
            return response.body();
        }

        /**
         * Each order of the wanted type as its first product, with the number of products.
         */
        private List<ProdOrderHistoryModel> convert(List<OrderHistoryModel> page) {
            List<ProdOrderHistoryModel> orders = new ArrayList<>();
            for (OrderHistoryModel order : page) {
                if (!orderType.toString().equalsIgnoreCase(order.getType())
                        || order.getOrderItems() == null || order.getOrderItems().isEmpty()) {
                    continue;
                }
                OrderItem item = order.getOrderItems().get(0);
                orders.add(new ProdOrderHistoryModel(1
                        , String.valueOf(order.getId())
                        , String.valueOf(item.getItemId())
                        , item.getName()
                        , item.getImage() != null ? item.getImage().getFullUrl(200) : ""
                        , BCNumberFormat.formatPrice(item.getPrice())
                        , String.valueOf(item.getQuantity())
                        , item.getCurrency()
                        , item.getModelName()
                        , String.valueOf(item.getModelId())
                        , order.getStatus()
                        , order.getDeliveryOrder() != null ? order.getDeliveryOrder().getStatus() : ""
                        , order.getOrderItems().size()
                        , item.canReview()
                        , order.getCouponDiscountInfo()
                        , order.getWholesaleDiscountInfo()
                        , order.getMembershipDiscountInfo()
                        , item.getFlashSaleAmount()));
            }
            return orders;
        }
    }
}
