/*
 * Connects the activity's view fields to views looked up by id under a root view, and routes
 * clicks on the continue-booking view to onContinueBookingClick. All binding happens in the
 * constructor, so the activity's fields stay null until it runs. Every lookup is required, so a
 * missing id or a view of the wrong type throws during construction. unbind reverses the work: it
 * nulls each field and detaches the click listener. It may run only once; a second call throws
 * IllegalStateException.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.booking_complete;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.widget.FontTextView;

/**
 * Implements Unbinder so the owner can release the bound views with a single unbind call.
 */
public class ServiceBookingCompleteActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what marks the bindings as already released.
   */
  private ServiceBookingCompleteActivity target;

  /**
   * Holds the continue-booking view so that unbind can still detach its listener after the
   * activity's field has been nulled.
   */
  private View view7f0a0233;

  public ServiceBookingCompleteActivity_ViewBinding(ServiceBookingCompleteActivity target) {
    // Uses the window's decor view as the search root, so the ids are looked up across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  public ServiceBookingCompleteActivity_ViewBinding(final ServiceBookingCompleteActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is not found or the view has another type. The
    // quoted field description is what appears in that error message.
    target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rlActionBar, "field 'rlActionBar'", RelativeLayout.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_action_bar, "field 'actionBar'", ActionBarBasic.class);
    target.llBankInfoContainer = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_ll_bank_info_container, "field 'llBankInfoContainer'", LinearLayout.class);
    target.tvFullName = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_full_name, "field 'tvFullName'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_email, "field 'tvEmail'", TextView.class);
    target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_phone, "field 'tvPhoneNumber'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_note, "field 'tvNote'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_payment_method, "field 'tvPaymentMethod'", TextView.class);
    target.tvPaymentStatus = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_payment_status, "field 'tvPaymentStatus'", TextView.class);
    target.rlvServices = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_rlv_services, "field 'rlvServices'", RecyclerView.class);
    // Looked up untyped first because the same view needs both a field and a listener. The
    // description names both, so either failure is reported against them.
    view = Utils.findRequiredView(source, R.id.activity_service_booking_complete_tv_continue_booking, "field 'tvContinueBooking' and method 'onContinueBookingClick'");
    target.tvContinueBooking = Utils.castView(view, R.id.activity_service_booking_complete_tv_continue_booking, "field 'tvContinueBooking'", TextView.class);
    view7f0a0233 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // re-enabled, so a rapid double tap calls onContinueBookingClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onContinueBookingClick();
      }
    });
    target.tvBankAccountName = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_account_name, "field 'tvBankAccountName'", TextView.class);
    target.tvBackAccountNumber = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_account_number, "field 'tvBackAccountNumber'", TextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_bank_name, "field 'tvBankName'", TextView.class);
    target.tvBankBranchName = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_bank_branch_name, "field 'tvBankBranchName'", TextView.class);
    target.tvBankNote = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_bank_note, "field 'tvBankNote'", TextView.class);
    target.llDiscountContainer = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_ll_discount_container, "field 'llDiscountContainer'", LinearLayout.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_discount, "field 'tvDiscount'", TextView.class);
    target.layoutEarningPoint = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_group_earning_point, "field 'layoutEarningPoint'", RelativeLayout.class);
    target.tvEarningPoint = Utils.findRequiredViewAsType(source, R.id.activity_service_booking_complete_tv_earning_point, "field 'tvEarningPoint'", FontTextView.class);
    target.llUsePointInfoContainer = Utils.findRequiredViewAsType(source, R.id.llUsePointInfoContainers, "field 'llUsePointInfoContainer'", LinearLayout.class);
    target.tvUsePointTitle = Utils.findRequiredViewAsType(source, R.id.tvUsePointTitle, "field 'tvUsePointTitle'", TextView.class);
    target.tvUsePointAmount = Utils.findRequiredViewAsType(source, R.id.tvUsePointAmount, "field 'tvUsePointAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceBookingCompleteActivity target = this.target;
    // Guards against a second unbind, which would otherwise run on an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the guard above.
    this.target = null;

    // Nulling each field stops the activity from holding references to views after unbind.
    target.rlActionBar = null;
    target.actionBar = null;
    target.llBankInfoContainer = null;
    target.tvFullName = null;
    target.tvEmail = null;
    target.tvPhoneNumber = null;
    target.tvNote = null;
    target.tvTotalPrice = null;
    target.tvPaymentMethod = null;
    target.tvPaymentStatus = null;
    target.rlvServices = null;
    target.tvContinueBooking = null;
    target.tvBankAccountName = null;
    target.tvBackAccountNumber = null;
    target.tvBankName = null;
    target.tvBankBranchName = null;
    target.tvBankNote = null;
    target.llDiscountContainer = null;
    target.tvDiscount = null;
    target.layoutEarningPoint = null;
    target.tvEarningPoint = null;
    target.llUsePointInfoContainer = null;
    target.tvUsePointTitle = null;
    target.tvUsePointAmount = null;

    // The listener captures target, so it is removed to stop the view keeping the activity
    // reachable. The stored view reference is then dropped as well.
    view7f0a0233.setOnClickListener(null);
    view7f0a0233 = null;
  }
}
