package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;

/**
 * Binds the views of PageConfirmationFragment. Every lookup is required, so a missing id or a wrong view type
 * throws during construction and names the field.
 */
public class PageConfirmationFragment_ViewBinding implements Unbinder {
  private PageConfirmationFragment target;

  public PageConfirmationFragment_ViewBinding(PageConfirmationFragment target, View source) {
    this.target = target;

    target.rcList = Utils.findRequiredViewAsType(source, R.id.fragment_page_shopping_cart_confirmation_rc_list, "field 'rcList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PageConfirmationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcList = null;
  }
}
