/*
 * Fills eight view fields of MainTabCartFragment from the fragment's layout: the tab strip, the
 * pager, the action bar parts, the empty-cart layout and the tab container. unbind sets them back
 * to null. A missing id or a view of the wrong class throws IllegalStateException during
 * construction, and a second unbind throws too.
 */
package com.renrato.gosell.ui.modules.tabs.cart.main_tab_cart;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.widget.ShopProfileTabLayout;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.NonSwipeableViewPager;

/**
 * Binds the views of MainTabCartFragment under the fragment's root view. Every lookup is required.
 */
public class MainTabCartFragment_ViewBinding implements Unbinder {
  private MainTabCartFragment target;

  /**
   * The binding keeps the target until unbind. Unbinding when the fragment's view goes away lets
   * those views be released.
   */
  public MainTabCartFragment_ViewBinding(MainTabCartFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_main_tab_cart_tab, "field 'mTabLayout'", ShopProfileTabLayout.class);
    // The view must be the NonSwipeableViewPager subclass; a plain ViewPager under this id fails
    // the class check.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_main_tab_cart_view_pager, "field 'mViewPager'", NonSwipeableViewPager.class);
    // Only the presence of this id is checked, not its class.
    target.invisibleStatusBar = Utils.findRequiredView(source, R.id.invisible_status_bar, "field 'invisibleStatusBar'");
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.fragment_main_tab_cart_action_bar, "field 'actionBar'", RelativeLayout.class);
    target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.fragment_main_tab_cart_title, "field 'actionBarTitle'", FontTextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.fragment_main_tab_cart_btn_back, "field 'btnBack'", ImageButton.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.fragment_main_tab_cart_empty_layout, "field 'emptyLayout'", RelativeLayout.class);
    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.fragment_main_tab_cart_tab_container, "field 'tabContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainTabCartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first is what makes a repeated unbind throw above.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.invisibleStatusBar = null;
    target.actionBar = null;
    target.actionBarTitle = null;
    target.btnBack = null;
    target.emptyLayout = null;
    target.tabContainer = null;
  }
}
