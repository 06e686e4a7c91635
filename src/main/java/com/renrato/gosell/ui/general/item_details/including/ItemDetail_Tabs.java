/*
 * Custom three-tab header for the item detail screen. It inflates its layout into itself, then
 * binds the tab rows, underline bars and labels. It marks one tab as selected by showing that
 * tab's bar and drawing the bar and label in the secondary theme color; the other two tabs get a
 * hidden bar, the regular font and the unselected color. The secondary color is read once during
 * construction, from the app's mobile theme configs when present and otherwise from the
 * colorSecondary resource, and both setBarSelected and setTextSelected paint with it. A tap on a
 * tab row first updates the visuals through selectTab and then reports the zero-based index to the
 * listener given to setTabSelectedListener; callers can also call selectTab directly to sync the
 * header without a callback.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.utils.FontHelper;

public class ItemDetail_Tabs extends RelativeLayout {
    @BindView(R.id.product_detail_content_include_tabs_1)
    RelativeLayout tab1;
    @BindView(R.id.product_detail_content_include_tabs_2)
    RelativeLayout tab2;
    @BindView(R.id.product_detail_content_include_tabs_3)
    RelativeLayout tab3;

    @BindView(R.id.product_detail_content_include_tabs_bottom_bar_1)
    View bottomBar1;
    @BindView(R.id.product_detail_content_include_tabs_bottom_bar_2)
    View bottomBar2;
    @BindView(R.id.product_detail_content_include_tabs_bottom_bar_3)
    View bottomBar3;

    @BindView(R.id.product_detail_content_include_tabs_text_1)
    FontTextView mText1;
    @BindView(R.id.product_detail_content_include_tabs_text_2)
    FontTextView mText2;
    @BindView(R.id.product_detail_content_include_tabs_text_3)
    FontTextView mText3;

    /**
     * Receives the zero-based index of a tapped tab; the click handlers call it without a null
     * check, so a listener must be set before the tabs can be tapped.
     */
    private TabSelected tabSelectedListener;

    /**
     * Highlight color for the selected bar and label, fixed once in initView and not re-read after
     * construction.
     */
    private int colorSecondaryConfig;

    public ItemDetail_Tabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public ItemDetail_Tabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context,attrs);
    }
    private void initView(Context context, AttributeSet attrs) {
        // Inflated without attaching so ButterKnife can bind against the inflated root, which is
        // then added explicitly as a child of this view.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.product_detail_content_include_tabs,
                this, false);

        ButterKnife.bind(this,view);

        addView(view);

        // Init Default Colors
        colorSecondaryConfig = getResources().getColor(R.color.colorSecondary);

        // Get Colors From configs
        if (GoSellApplication.getInstance().getMobileThemeConfigs() != null) {
            // The config overrides the resource default only when configs exist; this must happen
            // before the default selection below, because that selection paints tab 1 with this
            // color.
            colorSecondaryConfig = GoSellApplication.getInstance().getMobileThemeConfigs().getColorSecondaryInt();
        }

        // Set Default values
        setBarSelected(bottomBar1,true);
        setBarSelected(bottomBar2,false);
        setBarSelected(bottomBar3,false);

        setTextSelected(mText1,true);
        setTextSelected(mText2,false);
        setTextSelected(mText3,false);

        // Check if it should show reviews here
        if (GoSellApplication.getInstance().isEnableReview()) {
            // With reviews disabled the middle tab is GONE rather than invisible, but index 1
            // stays reserved for it, so the third tab still selects and reports 2.
            tab2.setVisibility(View.VISIBLE);
        }else{
            tab2.setVisibility(View.GONE);
        }

    }

    /**
     * Indices are zero-based: 0, 1 and 2 map to the first, second and third tab, and any other
     * value leaves the current state unchanged. For example, selectTab(1) hides bottomBar1 and
     * bottomBar3, shows bottomBar2 in the secondary color, and sets mText2 semibold in that color
     * while the other labels get the regular font and the unselected color.
     */
    public void selectTab(int tabNum){
        if(tabNum == 0){ // Tab 1
            setBarSelected(bottomBar1,true);
            setBarSelected(bottomBar2,false);
            setBarSelected(bottomBar3,false);

            setTextSelected(mText1,true);
            setTextSelected(mText2,false);
            setTextSelected(mText3,false);
        }else if (tabNum == 1){ // Tab 2
            setBarSelected(bottomBar1,false);
            setBarSelected(bottomBar2,true);
            setBarSelected(bottomBar3,false);

            setTextSelected(mText1,false);
            setTextSelected(mText2,true);
            setTextSelected(mText3,false);
        }else if (tabNum == 2){ // Tab 3
            setBarSelected(bottomBar1,false);
            setBarSelected(bottomBar2,false);
            setBarSelected(bottomBar3,true);

            setTextSelected(mText1,false);
            setTextSelected(mText2,false);
            setTextSelected(mText3,true);
        }
    }

    /**
     * Unselected bars are GONE, not INVISIBLE, so they take no layout space; the color is applied
     * again each time a bar is shown.
     */
    private void setBarSelected(View bar,boolean selected){
        if (selected) {
            bar.setVisibility(VISIBLE);
            bar.setBackgroundColor(colorSecondaryConfig);
        } else {
            bar.setVisibility(GONE);

        }
    }

    /**
     * Fonts are looked up by name through FontHelper on each call; the unselected color comes from
     * the home_tab_headline_text_unselected resource, not from the theme configs.
     */
    private void setTextSelected(FontTextView text,boolean selected){

        if (selected) {
            text.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
            text.setTextColor(colorSecondaryConfig);
        } else {
            text.setTypeface(FontHelper.getInstance().getTypeface("regular"));
            text.setTextColor(getResources().getColor(R.color.home_tab_headline_text_unselected));
        }

    }

    @OnClick(R.id.product_detail_content_include_tabs_1)
    public void tab1Clicked(View v){
        // The visual state is updated before the listener is notified, so the listener sees the
        // header already showing the new tab.
        selectTab(0);
        tabSelectedListener.onTabSelected(0);
    }

    @OnClick(R.id.product_detail_content_include_tabs_2)
    public void tab2Clicked(View v){
        selectTab(1);
        tabSelectedListener.onTabSelected(1);
    }

    @OnClick(R.id.product_detail_content_include_tabs_3)
    public void tab3Clicked(View v){
        selectTab(2);
        tabSelectedListener.onTabSelected(2);
    }

    /**
     * Fired only by user taps on a tab row; calling selectTab from code does not invoke it.
     */
    public interface TabSelected{
        void onTabSelected(int itemNumber);
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setTabSelectedListener(TabSelected listener) {
        tabSelectedListener = listener;
    }
}
