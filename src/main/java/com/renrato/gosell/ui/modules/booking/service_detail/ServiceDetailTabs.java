/*
 * Draws a row of three tabs, each a text label with an underline bar, and tracks which one is
 * selected. selectTab restyles all three so that only the chosen tab shows its bar and uses the
 * semibold face and the accent colour. The other tabs hide their bars and use the regular face and
 * an unselected colour. A tap on a label first restyles the tabs through selectTab, then reports
 * the tab's index to the listener set with setTabSelectedListener. The accent colour comes from
 * the theme configs when they exist, otherwise from the colorSecondary resource, and the first tab
 * starts selected.
 */
package com.renrato.gosell.ui.modules.booking.service_detail;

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

public class ServiceDetailTabs extends RelativeLayout {

    @BindView(R.id.service_detail_content_tabs_bottom_bar_1)
    View bottomBar1;
    @BindView(R.id.service_detail_content_tabs_bottom_bar_2)
    View bottomBar2;
    @BindView(R.id.service_detail_content_tabs_bottom_bar_3)
    View bottomBar3;
    @BindView(R.id.service_detail_content_tabs_text_1)
    FontTextView mText1;
    @BindView(R.id.service_detail_content_tabs_text_2)
    FontTextView mText2;
    @BindView(R.id.service_detail_content_tabs_text_3)
    FontTextView mText3;

    /**
     * Optional; the tab click handlers check it for null, so taps before it is set only change the
     * visuals.
     */
    private TabSelected tabSelectedListener;

    /**
     * Accent colour for the selected bar and text, fixed once in initView.
     */
    private int colorSecondaryConfig;

    public ServiceDetailTabs(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context, attrs);
    }

    public ServiceDetailTabs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.service_detail_content_tabs, this, false);
        ButterKnife.bind(this, view);
        addView(view);

        // The resource colour is only the fallback; it is replaced by the theme's primary colour
        // whenever the theme configs exist.
        colorSecondaryConfig = getResources().getColor(R.color.colorSecondary);
        if (GoSellApplication.getInstance().getMobileThemeConfigs() != null) {
            colorSecondaryConfig = GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt();
        }
        // The first tab starts selected without notifying anyone, because no listener can be set
        // yet.
        setBarSelected(bottomBar1, true);
        setBarSelected(bottomBar2, false);
        setBarSelected(bottomBar3, false);

        setTextSelected(mText1, true);
        setTextSelected(mText2, false);
        setTextSelected(mText3, false);
    }

    /**
     * Receives 0, 1 or 2, after the tapped tab has already been restyled.
     */
    public interface TabSelected {
        void onTabSelected(int index);
    }

    /**
     * Only indexes 0 to 2 are handled; any other value leaves the current styling unchanged.
     * Calling this from code does not notify the listener.
     */
    public void selectTab(int index){
        if(index == 0){
            setBarSelected(bottomBar1, true);
            setBarSelected(bottomBar2, false);
            setBarSelected(bottomBar3, false);

            setTextSelected(mText1, true);
            setTextSelected(mText2, false);
            setTextSelected(mText3, false);
        } else if(index == 1){
            setBarSelected(bottomBar1, false);
            setBarSelected(bottomBar2, true);
            setBarSelected(bottomBar3, false);

            setTextSelected(mText1, false);
            setTextSelected(mText2, true);
            setTextSelected(mText3, false);
        } else if (index == 2){
            setBarSelected(bottomBar1, false);
            setBarSelected(bottomBar2, false);
            setBarSelected(bottomBar3, true);

            setTextSelected(mText1, false);
            setTextSelected(mText2, false);
            setTextSelected(mText3, true);
        }
    }


    private void setBarSelected(View view, boolean selected){
        if(selected){
            view.setVisibility(VISIBLE);
            view.setBackgroundColor(colorSecondaryConfig);
        } else {
            // Unselected bars are GONE rather than INVISIBLE, so they take no space in the layout.
            view.setVisibility(GONE);
        }

    }

    private void setTextSelected(FontTextView view, boolean selected){
        if(selected){
            // The font keys are passed by name to FontHelper. The selected tab uses the accent
            // colour, and the others use a fixed resource colour.
            view.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
            view.setTextColor(colorSecondaryConfig);
        } else {
            view.setTypeface(FontHelper.getInstance().getTypeface("regular"));
            view.setTextColor(getResources().getColor(R.color.home_tab_headline_text_unselected));
        }
    }

    @OnClick(R.id.service_detail_content_tabs_text_1)
    public void tab1Clicked(View view){
        selectTab(0);
        // The visuals update before the callback, so the listener runs with the new selection
        // already shown.
        if(tabSelectedListener != null){
            tabSelectedListener.onTabSelected(0);
        }
    }

    @OnClick(R.id.service_detail_content_tabs_text_2)
    public void tab2Clicked(View view){
        selectTab(1);
        if(tabSelectedListener != null){
            tabSelectedListener.onTabSelected(1);
        }
    }

    @OnClick(R.id.service_detail_content_tabs_text_3)
    public void tab3Clicked(View view){
        selectTab(2);
        if(tabSelectedListener != null){
            tabSelectedListener.onTabSelected(2);
        }
    }

    public void setTabSelectedListener(TabSelected listener){
        this.tabSelectedListener = listener;
    }

}
