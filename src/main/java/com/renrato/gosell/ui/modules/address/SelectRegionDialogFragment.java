/*
 * Full-screen dialog that lists the regions of one address level and reports the row the user
 * picks. The SelectType chooses the title and the AddressUtils loader; the loader gets parentCode,
 * and its result arrives through onSuccess or onError. That result is kept in listData and shown
 * through showListData. Typing in the search bar filters a copy of listData on an IO thread, and
 * the matches go back through showListData. A picked row closes the search bar and is forwarded to
 * the listener given to setListener.
 */
package com.renrato.gosell.ui.modules.address;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseDialogFragment;
import com.renrato.gosell.ui.general.model.ISO3166Model;
import com.renrato.gosell.ui.modules.tabs.home.adapter.RegionAdapter;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellSearchBar;
import com.renrato.gosell.ui.widget.NoInternetConnectionView;
import com.renrato.gosell.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectRegionDialogFragment extends BaseDialogFragment implements RegionAdapter.RegionSelectedListener,
		AddressUtils.OnListISO3166ModelResponse {

	@BindView(R.id.fragment_select_region_recycler_view) RecyclerView mRecyclerView;
	@BindView(R.id.fragment_select_region_search_group) GoSellSearchBar mSearchBar;
	@BindView(R.id.fragment_select_region_action_bar_group) RelativeLayout mActionBar;
	@BindView(R.id.fragment_select_region_no_result) FontTextView mTxtNoResult;
	@BindView(R.id.fragment_select_region_title) FontTextView tvTitle;
	@BindView(R.id.fragment_select_region_no_internet) NoInternetConnectionView mViewNoInternet;

	private RegionAdapter mAdapter;

	/**
	 * Receives the picked region. onSelected calls it without a null check, so setListener must be
	 * called before any row can be tapped.
	 */
	private RegionAdapter.RegionSelectedListener mListener;

	/**
	 * Last full load result. Searches filter a copy of it, so clearing a query can still draw on
	 * the complete list.
	 */
	private List<ISO3166Model> listData = new ArrayList<>();

	/**
	 * The search in flight, if any. It is disposed before a new search starts and in
	 * onDestroyView.
	 */
	private Disposable mSearchDisposable;

	private final String currentSelectedCode;
	private final String parentCode;
	private final SelectType mSelectType;
	/**
	 * Read only in initRecyclerView, when the adapter is built. setInCountry therefore has an
	 * effect only if it is called before initView runs.
	 */
	private boolean isInCountry;

	public void setInCountry(boolean inCountry) {
		isInCountry = inCountry;
	}

	/**
	 * parentCode is the code of the level above, such as a city's code when listing districts. For
	 * SELECT_COUNTRY it is not passed to any loader.
	 */
	public SelectRegionDialogFragment(String parentCode, String currentSelectedCode, SelectType selectType) {
		this.currentSelectedCode = currentSelectedCode;
		this.parentCode = parentCode;
		this.mSelectType = selectType;
	}

	public enum SelectType {
		SELECT_COUNTRY,
		SELECT_STATE,
		SELECT_CITY,
		SELECT_DISTRICT,
		SELECT_WARD
	}

	@Override
	public int getLayoutDialog() {
		return R.layout.fragment_select_region_dialog;
	}

	@Override
	protected void initView() {
		// The recycler view is set up before loadMainData because the load callbacks write into
		// mAdapter.
		initActionBar();
		initNoInternetConnection();
		initRecyclerView();
		loadMainData();
	}

	private void initActionBar() {
		// Top padding equal to the status bar height keeps the title row below the status bar.
		mActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(getContext()), 0, 0);
		mActionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
		mSearchBar.changeSearchBarBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
		mSearchBar.setListener(new GoSellSearchBar.OnBeecowSearchBarListener() {
			@Override
			public void onClick() {

			}

			@Override
			public void onCancelSearch() {
				btnCancelClicked();
			}

			@Override
			public void onSubmit(String query) {

			}

			@Override
			public void onSearchInTyping(final String query) {
				searchLocal(query);
			}
		});

		// The same string resource serves as both the dialog title and the search hint for each
		// level.
		switch (mSelectType) {
			case SELECT_COUNTRY:
				tvTitle.setText(R.string.edit_address_country);
				mSearchBar.setHintSearchIn(R.string.edit_address_country);
				break;
			case SELECT_STATE:
				tvTitle.setText(R.string.edit_address_state);
				mSearchBar.setHintSearchIn(R.string.edit_address_state);
				break;
			case SELECT_CITY:
				tvTitle.setText(R.string.edit_address_city_province);
				mSearchBar.setHintSearchIn(R.string.edit_address_city_province);
				break;
			case SELECT_DISTRICT:
				tvTitle.setText(R.string.edit_address_district);
				mSearchBar.setHintSearchIn(R.string.edit_address_district);
				break;
			case SELECT_WARD:
				tvTitle.setText(R.string.edit_address_ward);
				mSearchBar.setHintSearchIn(R.string.edit_address_ward);
				break;
		}
	}

	private void initNoInternetConnection() {
		mViewNoInternet.setListener(new NoInternetConnectionView.NoInternetConnectionViewListener() {
			@Override
			public void onNoInternetConnectionViewRetry() {
				loadMainData();
			}
		});
	}

	/**
	 * When offline, it shows the no-internet view and skips loading. The view's retry button calls
	 * this method again.
	 */
	private void loadMainData() {
		if (!AppUtils.isNetworkAvailable(mActivity)) {
			mViewNoInternet.setVisibility(View.VISIBLE);
			return;
		} else {
			mViewNoInternet.setVisibility(View.GONE);
		}

		switch (mSelectType) {
			case SELECT_COUNTRY:
				AddressUtils.getListCountries(this);
				break;
			case SELECT_STATE:
				AddressUtils.getListState(parentCode, this);
				break;
			case SELECT_CITY:
				AddressUtils.getListCity(parentCode, this);
				break;
			case SELECT_DISTRICT:
				AddressUtils.getListDistrict(parentCode, this);
				break;
			case SELECT_WARD:
				AddressUtils.getListWard(parentCode, this);
				break;

		}
	}

	private void initRecyclerView() {
		RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		mAdapter = new RegionAdapter((BaseActivity) getActivity(), currentSelectedCode, isInCountry);
		mAdapter.setListener(this);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLayoutManager(linearLayoutManager);
	}

	/**
	 * The search bar opens only when the network is available, and it replaces the action bar
	 * while open.
	 */
	@OnClick(R.id.fragment_select_region_btn_search)
	public void btnSearchClicked() {
		if (!AppUtils.isNetworkAvailable(mActivity)) {
			return;
		}
		mSearchBar.setVisibility(View.VISIBLE);
		mActionBar.setVisibility(View.GONE);
		mSearchBar.requestFocusSearch();
		mSearchBar.showKeyboard();
	}

	/**
	 * Also runs after every selection. It casts getContext() to Activity to hide the soft keyboard
	 * through the window's input mode.
	 */
	public void btnCancelClicked() {
		mSearchBar.setVisibility(View.GONE);
		mSearchBar.clearFocusSearch();
		mActionBar.setVisibility(View.VISIBLE);
		((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@OnClick(R.id.fragment_select_region_btn_close)
	public void btnCloseClicked() {
		dismiss();
	}

	public void setListener(RegionAdapter.RegionSelectedListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onSuccess(List<ISO3166Model> data) {
		// The stored list is replaced, not appended to. A null result leaves it empty, and
		// showListData then shows the no-result label.
		listData.clear();
		if (data != null) {
			listData.addAll(data);
		}
		showListData(data);
	}

	private void showListData(List<ISO3166Model> data) {
		if (data != null) {
			mAdapter.setData(data);
			if (data.size() > 0) {
				mTxtNoResult.setVisibility(View.GONE);
			} else {
				mTxtNoResult.setVisibility(View.VISIBLE);
			}
		} else {
			mAdapter.setData(new ArrayList<ISO3166Model>());
			mTxtNoResult.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError() {
		mAdapter.setData(new ArrayList<ISO3166Model>());
		mTxtNoResult.setVisibility(View.VISIBLE);
	}

	/**
	 * Disposing the previous search stops an older query's result from overwriting a newer one.
	 * The snapshot is copied here on the main thread, so the IO-thread filter never reads listData
	 * while onSuccess is rewriting it. A match needs the query, lowercased, to appear in either
	 * the out-of-country or the in-country name. An empty query matches every item, because any
	 * string contains "".
	 */
	private void searchLocal(final String query) {
		if (mSearchDisposable != null) {
			mSearchDisposable.dispose();
		}
		final List<ISO3166Model> snapshot = new ArrayList<>(listData);
		mSearchDisposable = Observable.create(new ObservableOnSubscribe<List<ISO3166Model>>() {
			@Override
			public void subscribe(ObservableEmitter<List<ISO3166Model>> e) throws Exception {
				if (listData == null) {
					e.tryOnError(new NullPointerException());
				} else {
					List<ISO3166Model> resultList = new ArrayList<>();
					for (ISO3166Model item : snapshot) {
						if (item.getOutCountry().toLowerCase().contains(query.toLowerCase())
								|| item.getInCountry().toLowerCase().contains(query.toLowerCase())) {
							resultList.add(item);
						}
					}
					// No matches is sent as an error, so the observer's onError path clears the
					// adapter and shows the no-result label.
					if (resultList.size() > 0) {
						e.onNext(resultList);
					} else {
						e.tryOnError(new NullPointerException());
					}
				}
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<List<ISO3166Model>>() {
					@Override
					public void onNext(List<ISO3166Model> value) {
						showListData(value);
					}

					@Override
					public void onError(Throwable e) {
						SelectRegionDialogFragment.this.onError();
					}

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Resets the search UI before forwarding the choice. The dialog is not dismissed here.
	 */
	@Override
	public void onSelected(ISO3166Model model) {
		btnCancelClicked();
		mListener.onSelected(model);
	}

	@Override
	public void onDestroyView() {
		// Stops a pending search so its result cannot reach views that are being destroyed.
		if (mSearchDisposable != null) {
			mSearchDisposable.dispose();
		}
		super.onDestroyView();
	}
}
