/*
 * Looks up four views by id under a root view and stores them in the activity's fields, then
 * clears those fields again in unbind. The binding has to be created after the layout is inflated,
 * and unbind may be called only once, when the activity no longer uses the views.
 */
package com.renrato.gosell.ui.modules.product;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.widget.FontTextView;

/**
 * Binds the collection screen's back button, title and action bar.
 */
public class MenuCollectionProductActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind. Null means the bindings are already cleared.
   */
  private MenuCollectionProductActivity target;

  @UiThread
  public MenuCollectionProductActivity_ViewBinding(MenuCollectionProductActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuCollectionProductActivity_ViewBinding(MenuCollectionProductActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view has another
    // type. The quoted field name appears in that exception's message.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.activity_menu_collection_product_action_bar_basic_back, "field 'btnBack'", RelativeLayout.class);
    target.mTvActionBarTitle = Utils.findRequiredViewAsType(source, R.id.activity_menu_collection_product_action_bar_basic_title, "field 'mTvActionBarTitle'", FontTextView.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.activity_menu_collection_product_action_bar, "field 'mActionBar'", ActionBarBasic.class);
    target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rlActionBar, "field 'rlActionBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuCollectionProductActivity target = this.target;
    // Unbinding is allowed once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind hits the null check and throws.
    this.target = null;

    // Drops the activity's references to the views so they no longer point into the layout.
    target.btnBack = null;
    target.mTvActionBarTitle = null;
    target.mActionBar = null;
    target.rlActionBar = null;
  }
}
