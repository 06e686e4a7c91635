/*
 * Connects SelectBankDialogFragment to its inflated layout. The constructor looks up five views by
 * id and stores them in the fragment's fields. It also attaches click listeners on the search and
 * close buttons that call btnSearchClicked and btnCloseClicked. unbind undoes all of this and may
 * run once per binding.
 */
package com.renrato.gosell.ui.modules.partner;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellSearchBar;

public class SelectBankDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null marks a binding that has already been
     * released.
     */
    private SelectBankDialogFragment target;

    /**
     * The two buttons are kept so unbind can detach their listeners.
     */
    private View btnSearchView;
    private View btnCloseView;

    public SelectBankDialogFragment_ViewBinding(SelectBankDialogFragment target, View view) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.fragment_select_bank_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSearchBar = Utils.findRequiredViewAsType(view, R.id.fragment_select_bank_search_group, "field 'mSearchBar'", GoSellSearchBar.class);
        target.mActionBar = Utils.findRequiredViewAsType(view, R.id.fragment_select_bank_action_bar_group, "field 'mActionBar'", RelativeLayout.class);
        target.mTxtNoResult = Utils.findRequiredViewAsType(view, R.id.fragment_select_bank_no_result, "field 'mTxtNoResult'", FontTextView.class);
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.fragment_select_bank_title, "field 'mTitle'", FontTextView.class);

        View searchButton = Utils.findRequiredView(view, R.id.fragment_select_bank_btn_search, "method 'btnSearchClicked'");
        btnSearchView = searchButton;
        // DebouncingOnClickListener ignores a repeat click in quick succession, so a double tap
        // opens search only once.
        searchButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btnSearchClicked();
            }
        });

        View closeButton = Utils.findRequiredView(view, R.id.fragment_select_bank_btn_close, "method 'btnCloseClicked'");
        btnCloseView = closeButton;
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.btnCloseClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SelectBankDialogFragment target = this.target;
        // A second unbind call fails here instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mSearchBar = null;
        target.mActionBar = null;
        target.mTxtNoResult = null;
        target.mTitle = null;

        // Removing the listeners drops their references to the fragment, so the buttons no longer
        // call into it.
        btnSearchView.setOnClickListener(null);
        btnSearchView = null;
        btnCloseView.setOnClickListener(null);
        btnCloseView = null;
    }
}
