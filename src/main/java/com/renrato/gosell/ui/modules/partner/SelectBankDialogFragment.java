/*
 * Shows a list of banks loaded from a bundled JSON resource and lets the user narrow it by name
 * and pick one. initView prepares the action bar, search bar and RecyclerView, then parses the raw
 * bank_data resource with Gson. It hands the list to onListLoadSuccess, which keeps it in listData
 * as the source for searches. Each keystroke in the search bar runs searchBank, which filters
 * listData off the main thread and shows the matches or the no-result text. A tap reported by the
 * adapter collapses the search bar and forwards the bank to the listener given through
 * setListener.
 */
package com.renrato.gosell.ui.modules.partner;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseDialogFragment;
import com.renrato.gosell.ui.modules.partner.model.BankModel;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellSearchBar;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SelectBankDialogFragment extends BaseDialogFragment implements BankAdapter.BankSelectedListener {

    @BindView(R.id.fragment_select_bank_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_select_bank_search_group)
    GoSellSearchBar mSearchBar;
    @BindView(R.id.fragment_select_bank_action_bar_group)
    RelativeLayout mActionBar;
    @BindView(R.id.fragment_select_bank_no_result)
    FontTextView mTxtNoResult;
    @BindView(R.id.fragment_select_bank_title)
    FontTextView mTitle;

    private BankAdapter.BankSelectedListener mListener;
    private BankAdapter mAdapter;
    /**
     * Full bank list that every search filters; onListLoadSuccess replaces it.
     */
    private List<BankModel> listData = new ArrayList<>();
    /**
     * Passed to BankAdapter's constructor in initRecyclerView.
     */
    private long currentSelectedBankId;
    /**
     * Subscription of the latest search only. Earlier ones are disposed when a new query arrives,
     * and the last one when the view is destroyed.
     */
    private DisposableObserver<List<BankModel>> mSearchObserver;

    public SelectBankDialogFragment(long currentSelectedBankId) {
        this.currentSelectedBankId = currentSelectedBankId;
    }

    @Override
    protected void initView() {
        initActionBar();
        initSearchView();
        initRecyclerView();
        initSearchHint();
        // Runs last because onListLoadSuccess writes into mAdapter, which initRecyclerView
        // creates.
        loadMainData();
    }

    private void initActionBar() {
        // Top padding equal to the status bar height keeps the action bar content below the status
        // bar, with the theme's primary color behind it.
        mActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(getContext()), 0, 0);
        mActionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
    }

    private void loadMainData() {
        String json = AppUtils.loadDataLocal(mActivity, R.raw.bank_data);
        // The TypeToken keeps the List<BankModel> element type that erasure would otherwise lose,
        // so Gson builds BankModel objects instead of maps.
        Type typeToken = new TypeToken<List<BankModel>>() {
        }.getType();
        // Gson returns null for empty input, and onListLoadSuccess handles null by showing the
        // no-result text.
        List<BankModel> dataList = new Gson().fromJson(json, typeToken);
        onListLoadSuccess(dataList);
    }

    private void initSearchView() {
        mSearchBar.changeSearchBarBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        // Only cancel and typing are handled. Clicks and submit do nothing, so results follow each
        // keystroke rather than a submit.
        mSearchBar.setListener(new GoSellSearchBar.OnBeecowSearchBarListener() {
            @Override
            public void onCancelSearch() {
                btnCancelClicked();
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onSearchInTyping(String text) {
                searchBank(text);
            }

            @Override
            public void onSubmit(String query) {
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The cast requires the host activity to be a BaseActivity.
        mAdapter = new BankAdapter((BaseActivity) getActivity(), currentSelectedBankId);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @OnClick(R.id.fragment_select_bank_btn_search)
    public void btnSearchClicked() {
        mSearchBar.setVisibility(View.VISIBLE);
        mActionBar.setVisibility(View.GONE);

        mSearchBar.requestFocusSearch();
        mSearchBar.showKeyboard();
    }

    /**
     * Reverse of btnSearchClicked, also called after a selection. The cast requires getContext()
     * to be an Activity, whose soft-input mode is set to hidden to close the keyboard.
     */
    public void btnCancelClicked() {
        mSearchBar.setVisibility(View.GONE);
        mSearchBar.clearFocusSearch();
        mActionBar.setVisibility(View.VISIBLE);

        ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @OnClick(R.id.fragment_select_bank_btn_close)
    public void btnCloseClicked() {
        dismiss();
    }

    @Override
    public int getLayoutDialog() {
        return R.layout.fragment_select_bank_dialog;
    }

    public void setListener(BankAdapter.BankSelectedListener listener) {
        this.mListener = listener;
    }

    private void searchBank(String query) {
        // Disposing the previous search first keeps a slower earlier filter from delivering stale
        // results over newer ones.
        if (mSearchObserver != null) {
            mSearchObserver.dispose();
        }
        // Filtering runs on the io scheduler and results arrive on the main thread, where the
        // adapter and views may be touched.
        mSearchObserver = Observable.create(new ObservableOnSubscribe<List<BankModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BankModel>> emitter) throws Exception {
                if (listData != null) {
                    List<BankModel> list = new ArrayList<>();
                    // An empty query restores the whole list.
                    if (StringUtils.isEmpty(query)) {
                        list.addAll(listData);
                    } else {
                        for (BankModel bankModel : listData) {
                            // Case-insensitive substring match on the bank name: query "AB" and
                            // name "Xabc" are compared as "ab" and "xabc", so the bank is kept.
                            if (bankModel.getBankName().toLowerCase().contains(query.toLowerCase())) {
                                list.add(bankModel);
                            }
                        }
                    }
                    // Skips emitting if a newer query or the view's destruction disposed this
                    // search meanwhile.
                    if (emitter.isDisposed()) {
                        return;
                    }
                    // No match is reported as an error, which the observer turns into an empty
                    // list plus the no-result text.
                    if (list.size() > 0) {
                        emitter.onNext(list);
                    } else {
                        emitter.tryOnError(new NullPointerException());
                    }
                } else {
                    emitter.tryOnError(new NullPointerException());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<List<BankModel>>() {
                    @Override
                    public void onNext(List<BankModel> data) {
                        // show the matches without replacing the full bank list
                        mAdapter.setData(data);
                        // Hides the no-result text that an earlier search without matches may have
                        // shown.
                        mTxtNoResult.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onListLoadError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Stores the list as the search source, shows it, and shows the no-result text only when it is
     * empty. A null list leaves the adapter empty with the no-result text visible.
     */
    public void onListLoadSuccess(List<BankModel> list) {
        listData = list;
        if (list != null) {
            if (listData.size() == 0) {
                listData.addAll(list);
            }
            mAdapter.setData(list);
            if (list.size() > 0) {
                mTxtNoResult.setVisibility(View.GONE);
            } else {
                mTxtNoResult.setVisibility(View.VISIBLE);
            }
        } else {
            mAdapter.setData(new ArrayList<>());
            mTxtNoResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fallback for searches with no match: clears the adapter and shows the no-result text.
     * listData is kept, so clearing the query shows all banks again.
     */
    public void onListLoadError() {
        mAdapter.setData(new ArrayList<>());
        mTxtNoResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelected(BankModel selectedObject) {
        btnCancelClicked();
        mListener.onSelected(selectedObject);
    }

    private void initSearchHint() {
        mSearchBar.setHintSearchIn(R.string.partner_search_bank_name);
    }

    @Override
    public void onDestroyView() {
        // Stops a running search so its callbacks cannot reach the adapter or the no-result text
        // after the view is destroyed.
        if (mSearchObserver != null) {
            mSearchObserver.dispose();
        }
        super.onDestroyView();
    }

}
