/*
 * Connects a ProfileBackgroundFadingToolbar's fields to its child views by resource id and
 * attaches a debounced click listener to each of the back, menu and home images. Each listener
 * calls the toolbar's no-argument handler for that button. The three clickable views are also kept
 * here so unbind can detach their listeners after nulling the toolbar's fields. unbind may run
 * only once.
 */
package com.renrato.gosell.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.cart_button.ShoppingCartButton;

public class ProfileBackgroundFadingToolbar_ViewBinding implements Unbinder {
  private ProfileBackgroundFadingToolbar target;

  /**
   * These hold the back, menu (btnRight) and home views, in that order, for unbind.
   */
  private View view7f0a0a33;
  private View view7f0a0a37;
  private View view7f0a0a36;

  public ProfileBackgroundFadingToolbar_ViewBinding(ProfileBackgroundFadingToolbar target) {
    this(target, target);
  }

  public ProfileBackgroundFadingToolbar_ViewBinding(final ProfileBackgroundFadingToolbar target,
      View source) {
    this.target = target;

    View view;
    // root is declared as a plain View, so no cast is needed.
    target.root = Utils.findRequiredView(source, R.id.profile_background_fading_tool_bar_root, "field 'root'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.profile_background_fading_tool_bar_title, "field 'tvTitle'", FontTextView.class);
    // The view is found once untyped and then cast for the ImageView field. The untyped reference
    // is kept and gets the listener; the text names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.profile_background_fading_tool_bar_back, "field 'btnBack' and method 'btnBackClicked'");
    target.btnBack = Utils.castView(view, R.id.profile_background_fading_tool_bar_back, "field 'btnBack'", ImageView.class);
    view7f0a0a33 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments, so p0 is dropped; the toolbar passes its own btnBack on
        // to its listener.
        target.btnBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_background_fading_tool_bar_menu, "field 'btnRight' and method 'btnRightClicked'");
    target.btnRight = Utils.castView(view, R.id.profile_background_fading_tool_bar_menu, "field 'btnRight'", ImageView.class);
    view7f0a0a37 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_background_fading_tool_bar_home, "field 'btnHome' and method 'onHomeClicked'");
    target.btnHome = Utils.castView(view, R.id.profile_background_fading_tool_bar_home, "field 'btnHome'", ImageView.class);
    view7f0a0a36 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHomeClicked();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.profile_background_fading_tool_bar_toolbar, "field 'mToolbar'", Toolbar.class);
    target.switcherTitle = Utils.findRequiredViewAsType(source, R.id.profile_background_fading_tool_bar_title_switcher, "field 'switcherTitle'", TextSwitcher.class);
    target.mCartView = Utils.findRequiredViewAsType(source, R.id.profile_background_fading_tool_bar_cart, "field 'mCartView'", RelativeLayout.class);
    target.mShoppingCartButton = Utils.findRequiredViewAsType(source, R.id.btn_shopping_cart, "field 'mShoppingCartButton'", ShoppingCartButton.class);
  }

  @Override
  public void unbind() {
    ProfileBackgroundFadingToolbar target = this.target;
    // A second unbind throws instead of working on a target that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.tvTitle = null;
    target.btnBack = null;
    target.btnRight = null;
    target.btnHome = null;
    target.mToolbar = null;
    target.switcherTitle = null;
    target.mCartView = null;
    target.mShoppingCartButton = null;

    // Detaching all three listeners means taps after unbind no longer reach a toolbar whose fields
    // are null.
    view7f0a0a33.setOnClickListener(null);
    view7f0a0a33 = null;
    view7f0a0a37.setOnClickListener(null);
    view7f0a0a37 = null;
    view7f0a0a36.setOnClickListener(null);
    view7f0a0a36 = null;
  }
}
