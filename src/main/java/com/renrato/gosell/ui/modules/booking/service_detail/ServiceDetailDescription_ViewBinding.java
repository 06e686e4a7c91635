/*
 * Binds a ServiceDetailDescription's child views and connects taps on its view-more container to
 * onViewMoreClick through a debounced listener. The lookups search the given source view, which
 * for the single-argument constructor is the component itself and so includes the layout it
 * inflated and added. unbind clears each bound field and removes the listener, and it throws if
 * called a second time.
 */
package com.renrato.gosell.ui.modules.booking.service_detail;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;

public class ServiceDetailDescription_ViewBinding implements Unbinder {

    private ServiceDetailDescription target;

    /**
     * Held so unbind can detach the listener after the target's field has been nulled.
     */
    private View viewMoreContainerView;

    public ServiceDetailDescription_ViewBinding( ServiceDetailDescription target) {
        // Uses the component itself as the search root for the view lookups.
        this(target, target);
    }

    public ServiceDetailDescription_ViewBinding(final ServiceDetailDescription target, View source) {
        this.target = target;
        target.llWebViewContainer = Utils.findRequiredViewAsType(source, R.id.service_detail_content_description_ll_webview_container, "field 'llWebViewContainer'", LinearLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.service_detail_content_description_webview, "field 'mWebView'", WebView.class);
        // One lookup serves both the field and the click handler, so a missing id fails with a
        // message naming both.
        View view = Utils.findRequiredView(source, R.id.service_detail_content_description_ll_view_more_container, "field 'llViewMoreContainer' and method 'onViewMoreClick'");
        target.llViewMoreContainer = Utils.castView(view, R.id.service_detail_content_description_ll_view_more_container, "field 'llViewMoreContainer'", LinearLayout.class);
        viewMoreContainerView = view;
        // Debounced so that a rapid double tap does not expand and then immediately collapse the
        // description.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewMoreClick();
            }
        });
        target.tvViewMore = Utils.findRequiredViewAsType(source, R.id.service_detail_content_description_tv_des_view_more, "field 'tvViewMore'", TextView.class);
        target.ivIconViewMore = Utils.findRequiredViewAsType(source, R.id.service_detail_content_description_iv_ic_des_view_more, "field 'ivIconViewMore'", ImageView.class);
        target.vWVViewMoreShadow = Utils.findRequiredView(source, R.id.service_detail_content_description_v_wv_view_more_shadow, "field 'vWVViewMoreShadow'");
    }

    @Override
    public void unbind() {
        ServiceDetailDescription target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.llWebViewContainer = null;
        target.mWebView = null;
        target.llViewMoreContainer = null;
        target.tvViewMore = null;
        target.ivIconViewMore = null;
        target.vWVViewMoreShadow = null;

        // Detaching the listener drops the anonymous listener's captured reference to the target.
        viewMoreContainerView.setOnClickListener(null);
        viewMoreContainerView = null;
    }
}
