/*
 * Connects a ServiceDetailTabs to its views with butterknife. The constructor looks up three
 * bottom bars and three tab texts in source, stores them on the target, and routes a tap on text n
 * to the target's tabNClicked. unbind reverses all of this. It can run only once, and only after
 * construction.
 */
package com.renrato.gosell.ui.modules.booking.service_detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;

/**
 * Binds the three tab texts and their bottom bars of ServiceDetailTabs; a tap on a text selects its tab.
 */
public class ServiceDetailTabs_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind throws.
     */
    private ServiceDetailTabs target;

    /**
     * Kept only so that unbind can remove the click listener.
     */
    private View viewServiceDetailContentTabsText1;

    private View viewServiceDetailContentTabsText2;

    private View viewServiceDetailContentTabsText3;

    public ServiceDetailTabs_ViewBinding(ServiceDetailTabs target) {
        // The target is also its own source view, because ServiceDetailTabs is a view that
        // contains these children.
        this(target, target);
    }

    public ServiceDetailTabs_ViewBinding(final ServiceDetailTabs target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found; the description string names the field
        // in that error.
        target.bottomBar1 = Utils.findRequiredView(source, R.id.service_detail_content_tabs_bottom_bar_1, "field 'bottomBar1'");
        target.bottomBar2 = Utils.findRequiredView(source, R.id.service_detail_content_tabs_bottom_bar_2, "field 'bottomBar2'");
        target.bottomBar3 = Utils.findRequiredView(source, R.id.service_detail_content_tabs_bottom_bar_3, "field 'bottomBar3'");
        view = Utils.findRequiredView(source, R.id.service_detail_content_tabs_text_1, "field 'mText1' and method 'tab1Clicked'");
        // castView also checks that the view is a FontTextView and names the field if it is not.
        target.mText1 = Utils.castView(view, R.id.service_detail_content_tabs_text_1, "field 'mText1'", FontTextView.class);
        viewServiceDetailContentTabsText1 = view;
        // DebouncingOnClickListener filters out repeated taps in quick succession, so one tap
        // selects the tab once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tab1Clicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.service_detail_content_tabs_text_2, "field 'mText2' and method 'tab2Clicked'");
        target.mText2 = Utils.castView(view, R.id.service_detail_content_tabs_text_2, "field 'mText2'", FontTextView.class);
        viewServiceDetailContentTabsText2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tab2Clicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.service_detail_content_tabs_text_3, "field 'mText3' and method 'tab3Clicked'");
        target.mText3 = Utils.castView(view, R.id.service_detail_content_tabs_text_3, "field 'mText3'", FontTextView.class);
        viewServiceDetailContentTabsText3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tab3Clicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ServiceDetailTabs target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated call fails at the check above.
        this.target = null;

        target.bottomBar1 = null;
        target.bottomBar2 = null;
        target.bottomBar3 = null;
        target.mText1 = null;
        target.mText2 = null;
        target.mText3 = null;

        // The listeners are removed through the saved views, because the target's text fields were
        // set to null just above.
        viewServiceDetailContentTabsText1.setOnClickListener(null);
        viewServiceDetailContentTabsText1 = null;

        viewServiceDetailContentTabsText2.setOnClickListener(null);
        viewServiceDetailContentTabsText2 = null;

        viewServiceDetailContentTabsText3.setOnClickListener(null);
        viewServiceDetailContentTabsText3 = null;
    }
}
