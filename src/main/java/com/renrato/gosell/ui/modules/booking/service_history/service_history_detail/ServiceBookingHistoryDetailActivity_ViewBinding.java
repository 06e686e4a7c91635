/*
 * Binds the booking-history detail screen's views to fields of
 * ServiceBookingHistoryDetailActivity, and later releases them, under ButterKnife's Unbinder
 * contract. The constructor looks up each view by resource id under a root view and writes it
 * straight into the activity's fields, so those fields must be visible from this package. unbind()
 * nulls those same fields and drops the stored activity, and it may be called only once per
 * binding. A view field added to or removed from the activity has to be changed in both the
 * constructor and unbind(), so the two lists stay in step.
 */
package com.renrato.gosell.ui.modules.booking.service_history.service_history_detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;

/**
 * Holds only the activity reference. The views themselves live in the activity's fields, so this
 * object exists only to undo the binding later.
 */
public class ServiceBookingHistoryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(). A null value marks a binding that was already
   * released, which is what the check in unbind() tests.
   */
  private ServiceBookingHistoryDetailActivity target;

  /**
   * Searches from the window's decor view, which contains the content view. This form must
   * therefore be created after the activity has set its layout; created earlier, the required
   * lookups below find nothing and fail.
   */
  public ServiceBookingHistoryDetailActivity_ViewBinding(
      ServiceBookingHistoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view is the root of every search. Each lookup is required, so ButterKnife throws as
   * soon as an id is absent under source or its view is not of the requested class, and the quoted
   * "field '...'" text names the failing field in that exception. Fields are assigned in order, so
   * a failure leaves the earlier ones set and the later ones untouched.
   */
  public ServiceBookingHistoryDetailActivity_ViewBinding(
      ServiceBookingHistoryDetailActivity target, View source) {
    this.target = target;

    // This id, like those of the loyalty and PayPal views at the end, has no screen prefix. The
    // lookup returns the first match under source, so if another view in the same tree reused such
    // an id, that view could be the one bound.
    target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rlActionBar, "field 'rlActionBar'", RelativeLayout.class);
    // The cast succeeds only if the layout declares ActionBarBasic, or a subclass of it, at this
    // id.
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_action_bar, "field 'actionBar'", ActionBarBasic.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_srl_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.ivBookingBarcode = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_booking_barcode, "field 'ivBookingBarcode'", ImageView.class);
    target.tvBookingId = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_booking_id, "field 'tvBookingId'", TextView.class);
    target.tvBookingDate = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_booking_date, "field 'tvBookingDate'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_status, "field 'tvStatus'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_phone_number, "field 'tvPhoneNumber'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_quantity, "field 'tvQuantity'", TextView.class);
    target.ivServiceImage = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_iv_service_image, "field 'ivServiceImage'", ImageView.class);
    target.ivIconService = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_iv_icon_service, "field 'ivIconService'", ImageView.class);
    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_service_name, "field 'tvServiceName'", TextView.class);
    target.tvServicePrice = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_service_price, "field 'tvServicePrice'", TextView.class);
    target.llPromotionContainer = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_ll_promotion_container, "field 'llPromotionContainer'", LinearLayout.class);
    // The field tvOriginalPrice receives the view whose id is ..._tv_service_discount_price. The
    // id, not the field name, decides which text view the activity writes to, so renaming either
    // side alone changes what the screen shows.
    target.tvOriginalPrice = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_service_discount_price, "field 'tvOriginalPrice'", TextView.class);
    target.tvPromotionCode = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_promotion_code, "field 'tvPromotionCode'", TextView.class);
    target.ivIconLocation = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_iv_icon_location, "field 'ivIconLocation'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_location, "field 'tvLocation'", TextView.class);
    target.ivIconDateTime = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_iv_icon_datetime, "field 'ivIconDateTime'", ImageView.class);
    // tvDay maps to the ..._tv_date id and tvTime to the ..._tv_time_slot id.
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_date, "field 'tvDay'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_time_slot, "field 'tvTime'", TextView.class);
    target.ivIconNote = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_iv_icon_note, "field 'ivIconNote'", ImageView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_note, "field 'tvNote'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.llDiscountContainer = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_ll_discount_container, "field 'llDiscountContainer'", LinearLayout.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_discount, "field 'tvDiscount'", TextView.class);
    target.clButtonContainer = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_cl_button_container, "field 'clButtonContainer'", ConstraintLayout.class);
    target.rlCancel = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_rl_cancel, "field 'rlCancel'", RelativeLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_cancel, "field 'tvCancel'", TextView.class);
    target.rlCall = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_rl_call, "field 'rlCall'", RelativeLayout.class);
    target.llBankInfoContainer = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_ll_bank_info_container, "field 'llBankInfoContainer'", LinearLayout.class);
    target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_payment_method, "field 'tvPaymentMethod'", TextView.class);
    target.tvPaymentStatus = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_payment_status, "field 'tvPaymentStatus'", TextView.class);
    target.tvBankAccountName = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_bank_account_name, "field 'tvBankAccountName'", TextView.class);
    target.tvBankAccountNumber = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_bank_account_number, "field 'tvBankAccountNumber'", TextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tvBankBranchName = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_bank_branch_name, "field 'tvBankBranchName'", TextView.class);
    target.tvBankNote = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_history_detail_tv_bank_note, "field 'tvBankNote'", TextView.class);
    // The six dividers are fetched with findRequiredView and no target class. They are bound as
    // plain View with no cast check; only their presence is required.
    target.vLineDivider1 = Utils.findRequiredView(source, R.id.activity_service_booking_history_detail_v_line_divider_1, "field 'vLineDivider1'");
    target.vLineDivider2 = Utils.findRequiredView(source, R.id.activity_service_booking_history_detail_v_line_divider_2, "field 'vLineDivider2'");
    target.vLineDivider3 = Utils.findRequiredView(source, R.id.activity_service_booking_history_detail_v_line_divider_3, "field 'vLineDivider3'");
    target.vLineDivider4 = Utils.findRequiredView(source, R.id.activity_service_booking_history_detail_v_line_divider_4, "field 'vLineDivider4'");
    target.vLineDivider5 = Utils.findRequiredView(source, R.id.activity_service_booking_history_detail_v_line_divider_5, "field 'vLineDivider5'");
    target.vLineDivider6 = Utils.findRequiredView(source, R.id.activity_service_booking_history_detail_v_line_divider_6, "field 'vLineDivider6'");
    // The loyalty, point-use and PayPal views are required as well, so a layout without any one of
    // them makes binding fail for the whole screen.
    target.llLoyaltyPoints = Utils.findRequiredViewAsType(source, R.id.llLoyaltyPoints, "field 'llLoyaltyPoints'", LinearLayout.class);
    target.tvLoyaltyPoints = Utils.findRequiredViewAsType(source, R.id.tvLoyaltyPoints, "field 'tvLoyaltyPoints'", TextView.class);
    target.llUsePointContainer = Utils.findRequiredViewAsType(source, R.id.llUsePointContainer, "field 'llUsePointContainer'", LinearLayout.class);
    target.tvUsePointTitle = Utils.findRequiredViewAsType(source, R.id.tvUsePointTitle, "field 'tvUsePointTitle'", TextView.class);
    target.tvUsePointAmount = Utils.findRequiredViewAsType(source, R.id.tvUsePointAmount, "field 'tvUsePointAmount'", TextView.class);
    target.llPaypalPaidAmountContainer = Utils.findRequiredViewAsType(source, R.id.llPaypalPaidAmountContainer, "field 'llPaypalPaidAmountContainer'", LinearLayout.class);
    target.tvPaypalPaidAmount = Utils.findRequiredViewAsType(source, R.id.tvPaypalPaidAmount, "field 'tvPaypalPaidAmount'", TextView.class);
  }

  /**
   * Releases the views so the activity no longer holds them. A second call throws
   * IllegalStateException instead of quietly doing nothing.
   */
  @Override
  public void unbind() {
    // The reference is copied to a local before the field is cleared. The nulling below can then
    // still reach the activity while this binding already reads as released, and any later call
    // fails the check on the next line.
    ServiceBookingHistoryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is reset here, in the same order. A field left out would
    // keep referencing its view through the activity.
    target.rlActionBar = null;
    target.actionBar = null;
    target.swipeRefreshLayout = null;
    target.ivBookingBarcode = null;
    target.tvBookingId = null;
    target.tvBookingDate = null;
    target.tvStatus = null;
    target.tvCustomerName = null;
    target.tvPhoneNumber = null;
    target.tvQuantity = null;
    target.ivServiceImage = null;
    target.ivIconService = null;
    target.tvServiceName = null;
    target.tvServicePrice = null;
    target.llPromotionContainer = null;
    target.tvOriginalPrice = null;
    target.tvPromotionCode = null;
    target.ivIconLocation = null;
    target.tvLocation = null;
    target.ivIconDateTime = null;
    target.tvDay = null;
    target.tvTime = null;
    target.ivIconNote = null;
    target.tvNote = null;
    target.tvTotalPrice = null;
    target.llDiscountContainer = null;
    target.tvDiscount = null;
    target.clButtonContainer = null;
    target.rlCancel = null;
    target.tvCancel = null;
    target.rlCall = null;
    target.llBankInfoContainer = null;
    target.tvPaymentMethod = null;
    target.tvPaymentStatus = null;
    target.tvBankAccountName = null;
    target.tvBankAccountNumber = null;
    target.tvBankName = null;
    target.tvBankBranchName = null;
    target.tvBankNote = null;
    target.vLineDivider1 = null;
    target.vLineDivider2 = null;
    target.vLineDivider3 = null;
    target.vLineDivider4 = null;
    target.vLineDivider5 = null;
    target.vLineDivider6 = null;
    target.llLoyaltyPoints = null;
    target.tvLoyaltyPoints = null;
    target.llUsePointContainer = null;
    target.tvUsePointTitle = null;
    target.tvUsePointAmount = null;
    target.llPaypalPaidAmountContainer = null;
    target.tvPaypalPaidAmount = null;
  }
}
