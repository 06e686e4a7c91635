/*
 * Wires the theme-engine home fragment's view fields from a root view and clears them again: the
 * constructor looks each id up under source and stores the view on the target, and unbind nulls
 * those same fields so the fragment stops holding its views once they go away. The constructor has
 * to run before unbind, and each binding can be unbound only one time.
 */
package com.renrato.gosell.theme_engine;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.ImageCardView;

/**
 * Binds the theme-engine home's status bar spacer, shop logo, search button, web view, refresh
 * layout and loading overlay. There is only the two-argument constructor, so the root view must be
 * passed in.
 */
public class MainTabHomeWithThemeEngineFragment_ViewBinding implements Unbinder {
  private MainTabHomeWithThemeEngineFragment target;

  @UiThread
  public MainTabHomeWithThemeEngineFragment_ViewBinding(MainTabHomeWithThemeEngineFragment target, View source) {
    this.target = target;

    // The status bar spacer is taken as a plain View, so any view type at that id fits; every
    // other lookup also checks the view's class and fails naming the field when it differs.
    target.invisibleStatusBar = Utils.findRequiredView(source, R.id.invisible_status_bar, "field 'invisibleStatusBar'");
    target.icShopLogo = Utils.findRequiredViewAsType(source, R.id.action_bar_home_shop_logo, "field 'icShopLogo'", ImageCardView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", ImageButton.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LinearLayout.class);
    target.ivLoadingGif = Utils.findRequiredViewAsType(source, R.id.iv_loading_gif, "field 'ivLoadingGif'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTabHomeWithThemeEngineFragment target = this.target;
    // Unbinding is allowed once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor sets is cleared here; a field added to the constructor needs its
    // own null here too, or the fragment keeps that view after unbinding.
    target.invisibleStatusBar = null;
    target.icShopLogo = null;
    target.btnSearch = null;
    target.webView = null;
    target.srlRefresh = null;
    target.loadingLayout = null;
    target.ivLoadingGif = null;
  }
}
