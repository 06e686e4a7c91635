/*
 * Builds the native home list from the components it is given: the constructor keeps only those
 * whose code typeOf maps to a row kind, and getItemViewType, onCreateViewHolder and
 * onBindViewHolder all read that filtered list by position. Each row's view holder gets this
 * adapter, so a row can call removeComponent, which drops entries by code and redraws the whole
 * list.
 */
package com.renrato.gosell.theme.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.theme.ThemeCenter;
import com.renrato.gosell.theme.ThemeComponent;
import com.renrato.gosell.theme.home.viewholder.milktea.collection_slider.HomeThemeItemsViewHolderMilkTeaCollectionSlider;
import com.renrato.gosell.theme.home.viewholder.milktea.image_slider.HomeThemeItemsViewHolderMilkTeaImageSlider;
import com.renrato.gosell.ui.general.base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The native home's rows: the theme's components that have a row kind here (the milk-tea image
 * slider and collection slider), in theme order. Other components are left out.
 */
public class HomeThemeAdapter extends RecyclerView.Adapter<HomeThemeItemsViewHolder> {

    /**
     * Row kinds start at 1 because typeOf returns 0 for a component that has no row here.
     */
    private static final int TYPE_MILKTEA_IMAGE_SLIDER = 1;
    private static final int TYPE_MILKTEA_COLLECTION_SLIDER = 2;

    private final BaseActivity activity;
    private final List<ThemeComponent> components = new ArrayList<>();

    /**
     * The filtered components go into this adapter's own list, in the given order, so later
     * changes to themeComponents do not reach the rows.
     */
    public HomeThemeAdapter(BaseActivity activity, List<ThemeComponent> themeComponents) {
        this.activity = activity;
        for (ThemeComponent component : themeComponents) {
            if (typeOf(component) != 0) {
                components.add(component);
            }
        }
    }

    /**
     * The constant is on the left of equals, so a component with a null code gives 0 instead of
     * throwing.
     */
    private static int typeOf(ThemeComponent component) {
        if (ThemeCenter.COMPONENT_MILKTEA_IMAGE_SLIDER.equals(component.getComponentCode())) {
            return TYPE_MILKTEA_IMAGE_SLIDER;
        }
        if (ThemeCenter.COMPONENT_MILKTEA_COLLECTION_SLIDER.equals(component.getComponentCode())) {
            return TYPE_MILKTEA_COLLECTION_SLIDER;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return typeOf(components.get(position));
    }

    @NonNull
    @Override
    public HomeThemeItemsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the two kinds are left after the constructor's filter, so any view type other than
        // the image slider gets the collection slider row.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_MILKTEA_IMAGE_SLIDER) {
            View view = inflater.inflate(HomeThemeItemsViewHolderMilkTeaImageSlider.layoutId, parent, false);
            // The -1 position is passed because the row does not keep one.
            return new HomeThemeItemsViewHolderMilkTeaImageSlider(activity, view, this, -1);
        }
        View view = inflater.inflate(HomeThemeItemsViewHolderMilkTeaCollectionSlider.layoutId, parent, false);
        return new HomeThemeItemsViewHolderMilkTeaCollectionSlider(activity, view, this, -1);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeThemeItemsViewHolder holder, int position) {
        holder.onBindView(components.get(position));
    }

    @Override
    public int getItemCount() {
        return components.size();
    }

    /**
     * Drops the components with this code (e.g. a collection with nothing to show).
     */
    public void removeComponent(String componentCode) {
        boolean removed = false;
        for (Iterator<ThemeComponent> iterator = components.iterator(); iterator.hasNext(); ) {
            // Every component with this code goes, not just the first; with two collection
            // sliders, both are removed.
            if (iterator.next().getComponentCode().equals(componentCode)) {
                iterator.remove();
                removed = true;
            }
        }
        // The list is redrawn only when something was removed, so a repeated call with the same
        // code does nothing.
        if (removed) {
            notifyDataSetChanged();
        }
    }
}
