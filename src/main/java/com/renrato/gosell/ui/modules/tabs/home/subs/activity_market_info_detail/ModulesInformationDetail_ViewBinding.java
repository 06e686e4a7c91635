/*
 * Connects ModulesInformationDetail to its layout. The constructor looks up the four annotated
 * views under a root view and sets a click listener on the back button that calls btnBackClicked,
 * and unbind undoes both. Without an explicit root, the window's decor view is searched.
 */
package com.renrato.gosell.ui.modules.tabs.home.subs.activity_market_info_detail;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;

public class ModulesInformationDetail_ViewBinding implements Unbinder {
  private ModulesInformationDetail target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View view7f0a0137;

  @UiThread
  public ModulesInformationDetail_ViewBinding(ModulesInformationDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModulesInformationDetail_ViewBinding(final ModulesInformationDetail target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted name appears in that error message.
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.activity_market_information_detail_text_content, "field 'mTxtContent'", FontTextView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.activity_market_information_detail_title, "field 'mTxtTitle'", FontTextView.class);
    target.mProgess = Utils.findRequiredViewAsType(source, R.id.fragment_market_information_detail_swipedown, "field 'mProgess'", SwipeRefreshLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.fragment_market_information_detail_web_view, "field 'mWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.activity_market_information_detail_btn_back, "method 'btnBackClicked'");
    view7f0a0137 = view;
    // DebouncingOnClickListener drops clicks that follow too closely on one already handled, so
    // rapid taps call btnBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModulesInformationDetail target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtContent = null;
    target.mTxtTitle = null;
    target.mProgess = null;
    target.mWebView = null;

    view7f0a0137.setOnClickListener(null);
    view7f0a0137 = null;
  }
}
