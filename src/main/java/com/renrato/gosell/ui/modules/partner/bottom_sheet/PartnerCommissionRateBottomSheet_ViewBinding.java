/*
 * Binds the commission-rate sheet's list and three header views from the inflated layout and
 * clears them on unbind.
 */
package com.renrato.gosell.ui.modules.partner.bottom_sheet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;

public class PartnerCommissionRateBottomSheet_ViewBinding implements Unbinder {
  private PartnerCommissionRateBottomSheet target;

  /**
   * Every lookup is required and type-checked, so a missing id or the wrong view class fails while
   * binding.
   */
  public PartnerCommissionRateBottomSheet_ViewBinding(PartnerCommissionRateBottomSheet target,
      View source) {
    this.target = target;

    target.rcPartnerCommission = Utils.findRequiredViewAsType(source, R.id.rcPartnerCommission, "field 'rcPartnerCommission'", RecyclerView.class);
    target.tvCommissionName = Utils.findRequiredViewAsType(source, R.id.tvCommissionName, "field 'tvCommissionName'", TextView.class);
    target.tvCommissionType = Utils.findRequiredViewAsType(source, R.id.tvCommissionType, "field 'tvCommissionType'", TextView.class);
    target.tvCommissionRate = Utils.findRequiredViewAsType(source, R.id.tvCommissionRate, "field 'tvCommissionRate'", TextView.class);
  }

  @Override
  public void unbind() {
    PartnerCommissionRateBottomSheet target = this.target;
    // Unbinding twice throws IllegalStateException, because target is set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcPartnerCommission = null;
    target.tvCommissionName = null;
    target.tvCommissionType = null;
    target.tvCommissionRate = null;
  }
}
