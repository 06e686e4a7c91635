/*
 * Connects a HomeActionBar's view fields to children of a source view, found by resource id, and
 * sends taps on the search button to the bar's btnSearchClicked. The constructor fills every field
 * and attaches the one click listener. unbind reverses this: it nulls the fields and detaches the
 * listener, and it may run only once. Each lookup uses ButterKnife's required-view helpers, and
 * the quoted "field ..." text names the member being bound.
 */
package com.renrato.gosell.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;

public class HomeActionBar_ViewBinding implements Unbinder {
  private HomeActionBar target;

  /**
   * Keeps the search button after the target's field is cleared, so unbind can still detach its
   * listener.
   */
  private View view7f0a0043;

  public HomeActionBar_ViewBinding(HomeActionBar target) {
    // Searches the bar itself for its child views. This form suits a custom view that inflates its
    // own children.
    this(target, target);
  }

  public HomeActionBar_ViewBinding(final HomeActionBar target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.action_bar_home_root, "field 'mRootView'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.action_bar_home_title, "field 'mTitle'", FontTextView.class);
    target.mImageShopLogo = Utils.findRequiredViewAsType(source, R.id.action_bar_home_shop_logo, "field 'mImageShopLogo'", ImageView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.action_bar_home_btn_back, "field 'mBtnBack'", ImageView.class);
    target.mGoSellSearchBar = Utils.findRequiredViewAsType(source, R.id.action_bar_home_go_sell_search, "field 'mGoSellSearchBar'", GoSellSearchBar.class);
    target.mViewBack = Utils.findRequiredViewAsType(source, R.id.group_left_title, "field 'mViewBack'", LinearLayout.class);
    target.mBtnLeftMenu = Utils.findRequiredViewAsType(source, R.id.action_bar_home_btn_left_menu, "field 'mBtnLeftMenu'", RelativeLayout.class);
    target.mGroupMain = Utils.findRequiredViewAsType(source, R.id.action_bar_home_group_main, "field 'mGroupMain'", RelativeLayout.class);
    // The view is looked up untyped because mBtnIconSearch is a plain View. The same instance gets
    // the click listener.
    view = Utils.findRequiredView(source, R.id.action_bar_home_btn_search, "field 'mBtnIconSearch' and method 'btnSearchClicked'");
    target.mBtnIconSearch = view;
    view7f0a0043 = view;
    // The debouncing base class passes each accepted tap to doClick and drops taps that arrive too
    // close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnSearchClicked(p0);
      }
    });
    target.mIvBtnRight = Utils.findRequiredViewAsType(source, R.id.action_bar_home_iv_btn_right, "field 'mIvBtnRight'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    HomeActionBar target = this.target;
    // Makes unbind one-shot: a second call throws instead of working on a target that has already
    // been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTitle = null;
    target.mImageShopLogo = null;
    target.mBtnBack = null;
    target.mGoSellSearchBar = null;
    target.mViewBack = null;
    target.mBtnLeftMenu = null;
    target.mGroupMain = null;
    target.mBtnIconSearch = null;
    target.mIvBtnRight = null;

    // Detaches the listener so a later tap cannot call into a bar whose fields are now null.
    view7f0a0043.setOnClickListener(null);
    view7f0a0043 = null;
  }
}
