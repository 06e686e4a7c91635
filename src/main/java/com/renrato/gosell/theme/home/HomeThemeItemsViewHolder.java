package com.renrato.gosell.theme.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.theme.ThemeComponent;
import com.renrato.gosell.ui.general.base.BaseActivity;

/**
 * A row of the native home: shows one theme component. It knows the screen it is on and the
 * adapter, which it can ask to drop its component. (The component's position is not needed once
 * rows are recycled, so it is not kept.)
 */
public abstract class HomeThemeItemsViewHolder extends RecyclerView.ViewHolder {

    protected final BaseActivity mBaseActivity;
    protected final HomeThemeAdapter mAdapter;

    public HomeThemeItemsViewHolder(BaseActivity activity, View v, HomeThemeAdapter adapter, int componentPosition) {
        super(v);
        this.mBaseActivity = activity;
        this.mAdapter = adapter;
    }

    public abstract void onBindView(ThemeComponent component);
}
