/*
 * Builds a LiveData of paged review lists for one item from a PageKeyedDataSource that calls the
 * review endpoint synchronously for each page. The factory makes a new ReviewDataSource every time
 * the list is invalidated and keeps it in dataSource. refresh() therefore invalidates the latest
 * source, and the paging library then asks the new one for a fresh first page. Both loads write to
 * the shared networkState, while only loadInitial writes refreshState. They use postValue because
 * they run off the main thread.
 */
package com.renrato.gosell.ui.modules.review.product_review;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PageKeyedDataSource;
import androidx.paging.PagedList;

import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.modules.tabs.home.model.ProductReviewModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * All reviews of one product, newest first, loaded page by page as the list scrolls. The network
 * state follows every page load, the refresh state only the first page (also after refresh()).
 */
public class ProductReviewListViewModel extends ViewModel {

    /**
     * Used both as the page size and as the initial load hint, so the first load asks for 20 items
     * like every later page, and page numbers line up with server pages.
     */
    static final int PAGE_SIZE = 20;
    /**
     * Passed unchanged as the sort parameter in field,direction form.
     */
    private static final String SORT = "createdDate,desc";

    private final long itemId;
    private final MutableLiveData<NetworkState> networkState = new MutableLiveData<>();
    private final MutableLiveData<NetworkState> refreshState = new MutableLiveData<>();
    private final LiveData<PagedList<ProductReviewModel>> reviews;
    /**
     * Replaced by the factory on every invalidation; null until the paged list first creates a
     * source.
     */
    private ReviewDataSource dataSource;

    public ProductReviewListViewModel(long itemId) {
        this.itemId = itemId;
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(PAGE_SIZE)
                .setInitialLoadSizeHint(PAGE_SIZE)
                .setEnablePlaceholders(false)
                .build();
        reviews = new LivePagedListBuilder<>(new DataSource.Factory<Integer, ProductReviewModel>() {
            @NonNull
            @Override
            public DataSource<Integer, ProductReviewModel> create() {
                dataSource = new ReviewDataSource();
                return dataSource;
            }
        }, config).build();
    }

    /**
     * Returns the paged review list built in the constructor.
     */
    public LiveData<PagedList<ProductReviewModel>> getOrderList() {
        return reviews;
    }

    public LiveData<NetworkState> getNetworkState() {
        return networkState;
    }

    public LiveData<NetworkState> getRefreshState() {
        return refreshState;
    }

    /**
     * Loads the reviews again from the first page.
     */
    public void refresh() {
        // Before the first source exists there is nothing to reload, so the call does nothing.
        if (dataSource != null) {
            dataSource.invalidate();
        }
    }

    /**
     * Pages are numbered from 0; a page shorter than asked for is the last one.
     */
    private class ReviewDataSource extends PageKeyedDataSource<Integer, ProductReviewModel> {

        @Override
        public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, ProductReviewModel> callback) {
            networkState.postValue(NetworkState.LOADING);
            refreshState.postValue(NetworkState.LOADING);
            // Always asks for server page 0; a refresh restarts here too.
            List<ProductReviewModel> page = loadPage(0, params.requestedLoadSize);
            // On failure the callback is never called, so no page is delivered and both states
            // carry the error.
            if (page == null) {
                networkState.postValue(NetworkState.error("reviews not loaded"));
                refreshState.postValue(NetworkState.error("reviews not loaded"));
                return;
            }
            // There is no previous key, so paging never loads backwards. The next key is 1 unless
            // the page came back short. Example: 20 asked and 20 returned gives key 1; 7 returned
            // gives null and loading stops.
            callback.onResult(page, null, page.size() < params.requestedLoadSize ? null : 1);
            networkState.postValue(NetworkState.LOADED);
            refreshState.postValue(NetworkState.LOADED);
        }

        /**
         * Stays empty because loadInitial passes null as the previous key, and the paging library
         * does not call loadBefore then.
         */
        @Override
        public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, ProductReviewModel> callback) {
        }

        @Override
        public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, ProductReviewModel> callback) {
            networkState.postValue(NetworkState.LOADING);
            // params.key is the page number set as the next key by the previous onResult.
            List<ProductReviewModel> page = loadPage(params.key, params.requestedLoadSize);
            if (page == null) {
                networkState.postValue(NetworkState.error("reviews not loaded"));
                return;
            }
            // Same end rule as the first page: a full page of 20 under key 3 yields next key 4. An
            // exactly full last page costs one more request, which returns short and ends paging.
            callback.onResult(page, page.size() < params.requestedLoadSize ? null : params.key + 1);
            networkState.postValue(NetworkState.LOADED);
        }

        /**
         * One page of reviews, or null when it could not be loaded. Runs on the paging thread.
         */
        private List<ProductReviewModel> loadPage(int page, int size) {
            try {
                Response<List<ProductReviewModel>> response = GoSellApi.getGoSellService()
                        .getAllReviews(itemId, page, size, SORT).blockingGet();
                // Non-2xx answers count as failures, the same as exceptions.
                if (!response.isSuccessful()) {
                    return null;
                }
                // A successful call with no body becomes an empty list, which is shorter than
                // requested and so ends paging.
                return response.body() != null ? response.body() : new ArrayList<>();
            } catch (RuntimeException e) {
                return null;
            }
        }
    }
}
