/*
 * Drives a two-column product grid from the keyword box. search resets state and asks for page 0,
 * and the scroll listener asks for the next page once the last row shows and fewer items are
 * listed than the total. loadPage posts the keyword as a JSON body with the store id, page index
 * and language. It then replaces the adapter's data for page 0 and appends to it for later pages.
 * keyword, page, totalCount and loading are shared between these paths, and loading stops the
 * listener from requesting a page twice. Pending requests are dropped on a new search and on
 * destroy.
 */
package com.renrato.gosell.ui.modules.tabs.home.subs.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.adapter.DealProductAdapter;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.subs.fragment_tab_home_products.TabModulesProductsPresenterImp;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Search of the store's products and services by name. It opens with the keyword of the link that
 * led here ("Search_Keyword", may be absent) and searches again when the keyboard's search key is
 * pressed; results come in pages of 20, the next one when the last row shows. A row opens the
 * item's detail.
 */
public class CombineSearchActivity extends BaseActivity {

    private EditText edtKeyword;
    private RecyclerView rlvResults;
    private View tvEmpty;
    private final DealProductAdapter adapter = new DealProductAdapter();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The trimmed keyword of the current search; every page request sends it, so paging stays on
     * the search it began with.
     */
    private String keyword = "";
    /**
     * Index of the last page that loaded successfully; the scroll listener asks for page + 1.
     */
    private int page;
    /**
     * Total items for this keyword from X-Total-Count, or the page's size without it; 0 until the
     * first page answers.
     */
    private int totalCount;
    private boolean loading;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_combine_search;
    }

    @Override
    protected void initView() {
        View actionBar = findViewById(R.id.activity_combine_search_action_bar);
        // Top padding equal to the status bar's height keeps the bar's content out from under it.
        actionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        actionBar.setBackgroundColor(colorPrimaryConfig);
        findViewById(R.id.activity_combine_search_btn_back).setOnClickListener(v -> onBackPressed());
        edtKeyword = findViewById(R.id.activity_combine_search_edt_keyword);
        tvEmpty = findViewById(R.id.activity_combine_search_tv_empty);
        rlvResults = findViewById(R.id.activity_combine_search_rlv_results);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rlvResults.setLayoutManager(layoutManager);
        adapter.setViewType(1);
        rlvResults.setAdapter(adapter);
        rlvResults.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // With totalCount 45, 20 items listed and page 0, showing row index 19 loads page
                // 1. Once 45 items are listed, the size check stops further requests.
                if (!loading && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1
                        && adapter.getItemCount() < totalCount) {
                    loadPage(page + 1);
                }
            }
        });
        // Only the search action is handled and consumed; other editor actions return false so
        // their default handling runs.
        edtKeyword.setOnEditorActionListener((TextView view, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(view.getText().toString());
                return true;
            }
            return false;
        });

        String linkKeyword = getIntent().getStringExtra("Search_Keyword");
        if (!StringUtils.isEmpty(linkKeyword)) {
            edtKeyword.setText(linkKeyword);
            search(linkKeyword);
        }
    }

    /**
     * Starts a new search; an empty keyword clears the results.
     */
    private void search(String text) {
        keyword = text == null ? "" : text.trim();
        // Disposing earlier requests first stops an older keyword's page from landing in the new
        // results.
        disposables.clear();
        adapter.setData(null);
        // Resetting happens before the empty check, so an empty keyword also leaves no total for
        // the scroll listener to page toward.
        totalCount = 0;
        tvEmpty.setVisibility(View.GONE);
        if (keyword.isEmpty()) {
            return;
        }
        AppUtils.hideKeyboard(this);
        loadPage(0);
    }

    private void loadPage(int pageIndex) {
        loading = true;
        JsonObject body = new JsonObject();
        body.addProperty("keyword", keyword);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        disposables.add(GoSellApi.getGoSellService()
                .searchPSAD(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), pageIndex,
                        AppUtils.getUserChangedLang(), requestBody)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<List<GSProductModel>>>() {
                    @Override
                    public void onSuccess(Response<List<GSProductModel>> response) {
                        loading = false;
                        if (!response.isSuccessful()) {
                            showEmptyWhenNothing();
                            return;
                        }
                        // page and totalCount change only on success, so after a failed page the
                        // next scroll asks for the same page again.
                        page = pageIndex;
                        totalCount = TabModulesProductsPresenterImp.totalCount(response);
                        if (pageIndex == 0) {
                            adapter.setData(response.body());
                        } else {
                            adapter.addMoreData(response.body());
                        }
                        // The empty text shows only when the grid holds no rows after this page.
                        showEmptyWhenNothing();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.toString());
                        loading = false;
                        // On failure, rows already listed stay where they are.
                        showEmptyWhenNothing();
                    }
                }));
    }

    private void showEmptyWhenNothing() {
        tvEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Disposing here stops late answers from updating views after the activity is gone.
        disposables.clear();
        super.onDestroy();
    }
}
