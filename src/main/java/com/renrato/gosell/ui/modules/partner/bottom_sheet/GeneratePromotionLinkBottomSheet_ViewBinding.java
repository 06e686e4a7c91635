/*
 * Binds the promotion-link sheet's seven view fields from the inflated layout and clears them
 * again on unbind.
 */
package com.renrato.gosell.ui.modules.partner.bottom_sheet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;

public class GeneratePromotionLinkBottomSheet_ViewBinding implements Unbinder {
  private GeneratePromotionLinkBottomSheet target;

  /**
   * Each lookup is required, so a layout missing any of these ids or holding the wrong view type
   * fails during binding.
   */
  public GeneratePromotionLinkBottomSheet_ViewBinding(GeneratePromotionLinkBottomSheet target,
      View source) {
    this.target = target;

    target.ivCloseDialog = Utils.findRequiredViewAsType(source, R.id.ivCloseDialog, "field 'ivCloseDialog'", ImageView.class);
    target.tvGenerateUrl = Utils.findRequiredViewAsType(source, R.id.tvGenerateUrl, "field 'tvGenerateUrl'", TextView.class);
    // The layout id is spelled edtGenratedUrl, while the field is edtGeneratedUrl; the two names
    // must stay paired here.
    target.edtGeneratedUrl = Utils.findRequiredViewAsType(source, R.id.edtGenratedUrl, "field 'edtGeneratedUrl'", EditText.class);
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tvCopy, "field 'tvCopy'", TextView.class);
    target.edtStoreUrl = Utils.findRequiredViewAsType(source, R.id.edtStoreUrl, "field 'edtStoreUrl'", EditText.class);
    target.tvErrorUrl = Utils.findRequiredViewAsType(source, R.id.tvErrorUrl, "field 'tvErrorUrl'", TextView.class);
    target.tvCommissionRate = Utils.findRequiredViewAsType(source, R.id.tvCommissionRate, "field 'tvCommissionRate'", TextView.class);
  }

  @Override
  public void unbind() {
    GeneratePromotionLinkBottomSheet target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCloseDialog = null;
    target.tvGenerateUrl = null;
    target.edtGeneratedUrl = null;
    target.tvCopy = null;
    target.edtStoreUrl = null;
    target.tvErrorUrl = null;
    target.tvCommissionRate = null;
  }
}
