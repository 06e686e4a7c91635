/*
 * Connects WebViewVnptEPayActivity's web view, action bar container and action bar fields to views
 * in its layout, and clears them again in unbind. The one-argument constructor searches the
 * activity's whole window. unbind may run only once; after it, the activity no longer holds these
 * views.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpt_epay;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;

public class WebViewVnptEPayActivity_ViewBinding implements Unbinder {
  private WebViewVnptEPayActivity target;

  public WebViewVnptEPayActivity_ViewBinding(WebViewVnptEPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewVnptEPayActivity_ViewBinding(WebViewVnptEPayActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another class, makes ButterKnife throw
    // IllegalStateException naming the quoted field.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_payment_webview_main, "field 'mWebView'", WebView.class);
    target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rlActionBar, "field 'rlActionBar'", RelativeLayout.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.activity_payment_webview_action_bar, "field 'mActionBar'", ActionBarBasic.class);
  }

  @Override
  public void unbind() {
    WebViewVnptEPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.rlActionBar = null;
    target.mActionBar = null;
  }
}
