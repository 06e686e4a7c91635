/*
 * Binds the payment screen's views into the activity's fields and sends taps on seven
 * payment-method rows to the matching activity handler; unbind undoes both steps. Each method row
 * is bound as a clickable LinearLayout, a TextView label and an ImageView check mark. The contact
 * form inputs, their error labels, the price and earning-point views and the order summary are
 * bound as fields only. All lookups are required, so the layout must be in place before
 * construction, or the first missing or mistyped id throws. The seven clickable rows are also held
 * here so unbind can remove their listeners, and unbind can run only once.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.payment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.order_summary.OrderSummaryView;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.widget.FontTextView;

public class ServiceBookingPaymentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private ServiceBookingPaymentActivity target;

  /**
   * The credit card row, kept only so unbind can detach its listener; the next six View fields do
   * the same for the ATM, cash, bank transfer, ZaloPay, MoMo and PayPal rows, in that order.
   */
  private View view7f0a027e;

  private View view7f0a027b;

  private View view7f0a027d;

  private View view7f0a027c;

  private View view7f0a0281;

  private View view7f0a0280;

  private View view7f0a0984;

  /**
   * Uses the window's decor view as the search root, so the content view has to be set before this
   * runs for the required lookups to succeed.
   */
  public ServiceBookingPaymentActivity_ViewBinding(ServiceBookingPaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root that contains the layout; the quoted text passed to each lookup appears in
   * the exception if the id is missing or the view has another class.
   */
  public ServiceBookingPaymentActivity_ViewBinding(final ServiceBookingPaymentActivity target,
      View source) {
    this.target = target;

    // Holds the current view through lookup, cast and listener assignment for each clickable row.
    View view;
    // rlActionBar and several ids near the end (orderSummary, llTotalPriceContainer,
    // ivToggleSummary, llPaymenPaypal, ivIconPaypalChecked, tvPaymentPaypal) lack the
    // activity_service_booking_payment prefix, so a duplicate of one of these ids elsewhere in the
    // hierarchy could be matched first.
    target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rlActionBar, "field 'rlActionBar'", RelativeLayout.class);
    target.actionBarBasic = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_action_bar, "field 'actionBarBasic'", ActionBarBasic.class);
    target.scrollView = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_scroll_view, "field 'scrollView'", ScrollView.class);
    target.layoutPaymentGroup = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_ll_payment_group, "field 'layoutPaymentGroup'", LinearLayout.class);
    // Each payment row follows the same three steps: an untyped lookup, a cast into the field,
    // then a listener. Keeping the untyped view lets the same instance be stored for unbind.
    view = Utils.findRequiredView(source, R.id.activity_service_booking_payment_ll_payment_credit_card, "field 'llPaymentCreditCard' and method 'onPaymentCreditCardClick'");
    target.llPaymentCreditCard = Utils.castView(view, R.id.activity_service_booking_payment_ll_payment_credit_card, "field 'llPaymentCreditCard'", LinearLayout.class);
    view7f0a027e = view;
    // Filters out rapid repeated taps on the row before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentCreditCardClick();
      }
    });
    // The binding only stores this label and the check icon below; it sets no text, visibility or
    // checked state on them.
    target.tvPaymentCreditCard = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_tv_payment_credit_card, "field 'tvPaymentCreditCard'", TextView.class);
    target.ivIconCreditCardCheck = Utils.findRequiredViewAsType(source,
        R.id.activity_service_booking_payment_iv_credit_card_checked, "field 'ivIconCreditCardCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_service_booking_payment_ll_payment_atm, "field 'llPaymentATM' and method 'onPaymentATMClick'");
    target.llPaymentATM = Utils.castView(view, R.id.activity_service_booking_payment_ll_payment_atm, "field 'llPaymentATM'", LinearLayout.class);
    view7f0a027b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentATMClick();
      }
    });
    target.tvPaymentATM = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_tv_payment_atm, "field 'tvPaymentATM'", TextView.class);
    target.ivIconATMCheck = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_iv_atm_checked, "field 'ivIconATMCheck'", ImageView.class);
    // The cash row is bound like the card and ATM rows; only its handler differs.
    view = Utils.findRequiredView(source, R.id.activity_service_booking_payment_ll_payment_cash, "field 'llPaymentCash' and method 'onPaymentCashClick'");
    target.llPaymentCash = Utils.castView(view, R.id.activity_service_booking_payment_ll_payment_cash, "field 'llPaymentCash'", LinearLayout.class);
    view7f0a027d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentCashClick();
      }
    });
    target.tvPaymentCash = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_tv_payment_cash, "field 'tvPaymentCash'", TextView.class);
    target.ivIconCashCheck = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_iv_cash_checked, "field 'ivIconCashCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_service_booking_payment_ll_payment_bank_transfer, "field 'llPaymentBankTransfer' and method 'onPaymentBankTransferClick'");
    target.llPaymentBankTransfer = Utils.castView(view, R.id.activity_service_booking_payment_ll_payment_bank_transfer, "field 'llPaymentBankTransfer'", LinearLayout.class);
    view7f0a027c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentBankTransferClick();
      }
    });
    target.tvPaymentBankTransfer = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_tv_payment_bank_transfer, "field 'tvPaymentBankTransfer'", TextView.class);
    target.ivIconBankTransferCheck = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_payment_iv_bank_transfer_checked, "field 'ivIconBankTransferCheck'", ImageView.class);
    // The ZaloPay and MoMo rows repeat the row pattern, each calling its own handler.
    view = Utils.findRequiredView(source, R.id.activity_service_booking_payment_ll_payment_zalo_pay, "field 'llPaymentZaloPay' and method 'onPaymentZaloPayClick'");
    target.llPaymentZaloPay = Utils.castView(view, R.id.activity_service_booking_payment_ll_payment_zalo_pay, "field 'llPaymentZaloPay'", LinearLayout.class);
    view7f0a0281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentZaloPayClick();
      }
    });
    target.tvPaymentZaloPay = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_tv_payment_zalo_pay, "field 'tvPaymentZaloPay'", TextView.class);
    target.ivIconZaloPayCheck = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_payment_iv_zalo_pay_checked, "field 'ivIconZaloPayCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.activity_service_booking_payment_ll_payment_momo, "field 'llPaymentMoMo' and method 'onPaymentMoMoClick'");
    target.llPaymentMoMo = Utils.castView(view, R.id.activity_service_booking_payment_ll_payment_momo, "field 'llPaymentMoMo'", LinearLayout.class);
    view7f0a0280 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentMoMoClick();
      }
    });
    target.tvPaymentMoMo = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_tv_payment_momo, "field 'tvPaymentMoMo'", TextView.class);
    target.ivIconMoMoCheck = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_iv_momo_checked, "field 'ivIconMoMoCheck'", ImageView.class);
    // btnComplete is stored as a field but, unlike the payment rows, gets no click listener in
    // this binding.
    target.btnComplete = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_btn_complete, "field 'btnComplete'", TextView.class);
    // Full name, email and phone number are each paired with their own error TextView; the note
    // field has none.
    target.edtFullName = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_edt_full_name, "field 'edtFullName'", EditText.class);
    target.tvErrorFullName = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_tv_error_full_name, "field 'tvErrorFullName'", TextView.class);
    target.edtEmail = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_edt_email, "field 'edtEmail'", EditText.class);
    target.tvErrorEmail = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_tv_error_email, "field 'tvErrorEmail'", TextView.class);
    target.edtNote = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_edt_note, "field 'edtNote'", EditText.class);
    target.edtPhoneNumber = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_edt_phone_number, "field 'edtPhoneNumber'", EditText.class);
    target.tvErrorPhoneNumber = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_tv_error_phone_number, "field 'tvErrorPhoneNumber'", TextView.class);
    target.tvTotalPrice = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.layoutEarningPoint = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_group_earning_point, "field 'layoutEarningPoint'", RelativeLayout.class);
    // Requested as FontTextView, so the view at this id must be that class or a subclass, or the
    // typed lookup throws.
    target.tvEarningPoint = Utils
        .findRequiredViewAsType(source, R.id.activity_service_booking_payment_tv_earning_point, "field 'tvEarningPoint'", FontTextView.class);
    target.orderSummaryView = Utils
        .findRequiredViewAsType(source, R.id.orderSummary, "field 'orderSummaryView'", OrderSummaryView.class);
    target.llTotalPriceContainer = Utils
        .findRequiredViewAsType(source, R.id.llTotalPriceContainer, "field 'llTotalPriceContainer'", LinearLayout.class);
    target.ivToggleSummary = Utils
        .findRequiredViewAsType(source, R.id.ivToggleSummary, "field 'ivToggleSummary'", ImageView.class);
    // The PayPal row is bound after the summary views but still follows the row pattern. Its id is
    // llPaymenPaypal while the field is llPaymentPaypal.
    view = Utils.findRequiredView(source, R.id.llPaymenPaypal, "field 'llPaymentPaypal' and method 'onPaymentPaypalClick'");
    target.llPaymentPaypal = Utils.castView(view, R.id.llPaymenPaypal, "field 'llPaymentPaypal'", LinearLayout.class);
    view7f0a0984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPaymentPaypalClick();
      }
    });
    target.ivIconPaypalChecked = Utils
        .findRequiredViewAsType(source, R.id.ivIconPaypalChecked, "field 'ivIconPaypalChecked'", ImageView.class);
    target.tvPaymentPaypal = Utils
        .findRequiredViewAsType(source, R.id.tvPaymentPaypal, "field 'tvPaymentPaypal'", TextView.class);
  }

  /**
   * Fails fast on a second call: target is read, checked and cleared before any field is touched.
   */
  @Override
  public void unbind() {
    ServiceBookingPaymentActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clearing every field drops the activity's references to the view tree; later reads of these
    // fields return null.
    target.rlActionBar = null;
    target.actionBarBasic = null;
    target.scrollView = null;
    target.layoutPaymentGroup = null;
    target.llPaymentCreditCard = null;
    target.tvPaymentCreditCard = null;
    target.ivIconCreditCardCheck = null;
    target.llPaymentATM = null;
    target.tvPaymentATM = null;
    target.ivIconATMCheck = null;
    target.llPaymentCash = null;
    target.tvPaymentCash = null;
    target.ivIconCashCheck = null;
    target.llPaymentBankTransfer = null;
    target.tvPaymentBankTransfer = null;
    target.ivIconBankTransferCheck = null;
    target.llPaymentZaloPay = null;
    target.tvPaymentZaloPay = null;
    target.ivIconZaloPayCheck = null;
    target.llPaymentMoMo = null;
    target.tvPaymentMoMo = null;
    target.ivIconMoMoCheck = null;
    target.btnComplete = null;
    target.edtFullName = null;
    target.tvErrorFullName = null;
    target.edtEmail = null;
    target.tvErrorEmail = null;
    target.edtNote = null;
    target.edtPhoneNumber = null;
    target.tvErrorPhoneNumber = null;
    target.tvTotalPrice = null;
    target.layoutEarningPoint = null;
    target.tvEarningPoint = null;
    target.orderSummaryView = null;
    target.llTotalPriceContainer = null;
    target.ivToggleSummary = null;
    target.llPaymentPaypal = null;
    target.ivIconPaypalChecked = null;
    target.tvPaymentPaypal = null;

    // Listeners are detached from each held row and the holders are then cleared, so the views no
    // longer reference listeners that capture the activity.
    view7f0a027e.setOnClickListener(null);
    view7f0a027e = null;
    view7f0a027b.setOnClickListener(null);
    view7f0a027b = null;
    view7f0a027d.setOnClickListener(null);
    view7f0a027d = null;
    view7f0a027c.setOnClickListener(null);
    view7f0a027c = null;
    view7f0a0281.setOnClickListener(null);
    view7f0a0281 = null;
    view7f0a0280.setOnClickListener(null);
    view7f0a0280 = null;
    view7f0a0984.setOnClickListener(null);
    view7f0a0984 = null;
  }
}
