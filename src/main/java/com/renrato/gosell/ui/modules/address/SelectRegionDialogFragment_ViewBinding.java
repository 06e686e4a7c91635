/*
 * Connects SelectRegionDialogFragment's annotated fields and click handlers to its layout. The
 * constructor looks up the six views and wires the search and close buttons to btnSearchClicked
 * and btnCloseClicked. unbind nulls the fields and detaches both listeners.
 */
package com.renrato.gosell.ui.modules.address;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellSearchBar;
import com.renrato.gosell.ui.widget.NoInternetConnectionView;

public class SelectRegionDialogFragment_ViewBinding implements Unbinder {
	private SelectRegionDialogFragment target;

	/**
	 * The two clickable views are kept here so unbind can remove their listeners.
	 */
	private View btnSearchView;
	private View btnCloseView;

	/**
	 * Every lookup throws if the ID is missing from source, and typed lookups also throw when the
	 * class differs. DebouncingOnClickListener ignores further clicks until the first one has been
	 * handled.
	 */
	public SelectRegionDialogFragment_ViewBinding(final SelectRegionDialogFragment target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_select_region_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
		target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.fragment_select_region_search_group, "field 'mSearchBar'", GoSellSearchBar.class);
		target.mActionBar = Utils.findRequiredViewAsType(source, R.id.fragment_select_region_action_bar_group, "field 'mActionBar'", RelativeLayout.class);
		target.mTxtNoResult = Utils.findRequiredViewAsType(source, R.id.fragment_select_region_no_result, "field 'mTxtNoResult'", FontTextView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.fragment_select_region_title, "field 'tvTitle'", FontTextView.class);
		target.mViewNoInternet = Utils.findRequiredViewAsType(source, R.id.fragment_select_region_no_internet, "field 'mViewNoInternet'", NoInternetConnectionView.class);
		// The buttons are looked up untyped because only their click listener is needed. The
		// quoted text names the handler method in the error message.
		btnSearchView = Utils.findRequiredView(source, R.id.fragment_select_region_btn_search, "method 'btnSearchClicked'");
		btnSearchView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.btnSearchClicked();
			}
		});
		btnCloseView = Utils.findRequiredView(source, R.id.fragment_select_region_btn_close, "method 'btnCloseClicked'");
		btnCloseView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.btnCloseClicked();
			}
		});
	}

	@Override
	public void unbind() {
		SelectRegionDialogFragment target = this.target;
		// Calling unbind twice throws IllegalStateException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerView = null;
		target.mSearchBar = null;
		target.mActionBar = null;
		target.mTxtNoResult = null;
		target.tvTitle = null;
		target.mViewNoInternet = null;

		// Removing the listeners stops the buttons from holding a reference to the fragment.
		btnSearchView.setOnClickListener(null);
		btnSearchView = null;
		btnCloseView.setOnClickListener(null);
		btnCloseView = null;
	}
}
