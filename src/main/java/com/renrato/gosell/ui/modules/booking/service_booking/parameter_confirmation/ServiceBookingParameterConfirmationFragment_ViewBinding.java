/*
 * Looks up the fragment's views inside a supplied root view, stores them in the fragment's fields,
 * and makes four views call fragment methods when clicked; unbind reverses both steps. Every
 * lookup is required, so the layout must already exist when the constructor runs, and a missing or
 * wrongly typed view throws. The four clicked views are also kept in this object's own fields so
 * that unbind can detach their listeners later; this is the only state the constructor and unbind
 * share. Calling unbind a second time throws.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.parameter_confirmation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;

public class ServiceBookingParameterConfirmationFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; a null value afterwards marks the binding
   * as already released.
   */
  private ServiceBookingParameterConfirmationFragment target;

  /**
   * The book-now view, kept only so unbind can remove its click listener; the three View fields
   * below serve the same purpose for their own clickable views.
   */
  private View view7f0a05b7;

  private View view7f0a05aa;

  private View view7f0a05b3;

  private View view7f0a05b4;

  /**
   * The caller passes the fragment's root as source. If any required id is absent, or its view is
   * not of the requested class, the lookup throws, and the quoted field text names the failing
   * binding in the message.
   */
  public ServiceBookingParameterConfirmationFragment_ViewBinding(
      final ServiceBookingParameterConfirmationFragment target, View source) {
    this.target = target;

    // Reused holder for each view that needs both a field and a listener, so the same found
    // instance gets both without a second lookup.
    View view;
    target.actionBar = Utils
        .findRequiredViewAsType(source, R.id.fragment_service_booking_parameter_action_bar, "field 'actionBar'", ActionBarBasic.class);
    target.tvLocation = Utils
        .findRequiredViewAsType(source, R.id.fragment_service_booking_parameter_tv_location, "field 'tvLocation'", TextView.class);
    target.tvDate = Utils
        .findRequiredViewAsType(source, R.id.fragment_service_booking_parameter_tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils
        .findRequiredViewAsType(source, R.id.fragment_service_booking_parameter_tv_time, "field 'tvTime'", TextView.class);
    target.tvChangeLocation = Utils.findRequiredViewAsType(source,
        R.id.fragment_service_booking_parameter_tv_change_location, "field 'tvChangeLocation'", TextView.class);
    target.tvChangeDate = Utils.findRequiredViewAsType(source,
        R.id.fragment_service_booking_parameter_tv_change_date, "field 'tvChangeDate'", TextView.class);
    target.tvChangeTime = Utils.findRequiredViewAsType(source,
        R.id.fragment_service_booking_parameter_tv_change_time, "field 'tvChangeTime'", TextView.class);
    target.tvTotalPrice = Utils
        .findRequiredViewAsType(source, R.id.fragment_service_booking_parameter_tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.ivIncreaseQuantity = Utils.findRequiredViewAsType(source,
        R.id.fragment_service_booking_parameter_iv_increase_quantity, "field 'ivIncreaseQuantity'", ImageView.class);
    target.ivDecreaseQuantity = Utils.findRequiredViewAsType(source,
        R.id.fragment_service_booking_parameter_iv_decrease_quantity, "field 'ivDecreaseQuantity'", ImageView.class);
    // Looked up untyped first and then cast, because this same view also receives the click
    // listener below.
    view = Utils.findRequiredView(source, R.id.fragment_service_booking_parameter_tv_book_now, "field 'tvBookNow' and method 'onBookNowClick'");
    target.tvBookNow = Utils.castView(view, R.id.fragment_service_booking_parameter_tv_book_now, "field 'tvBookNow'", TextView.class);
    view7f0a05b7 = view;
    // The debouncing listener filters out rapid repeated clicks before delegating to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookNowClick();
      }
    });
    target.edtQuantity = Utils
        .findRequiredViewAsType(source, R.id.fragment_service_booking_parameter_edt_quantity, "field 'edtQuantity'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_service_booking_parameter_iv_check_buy_in_bulk, "field 'ivCheckBuyInBulk' and method 'clickBuyInBulk'");
    target.ivCheckBuyInBulk = Utils.castView(view, R.id.fragment_service_booking_parameter_iv_check_buy_in_bulk, "field 'ivCheckBuyInBulk'", ImageView.class);
    view7f0a05aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBuyInBulk();
      }
    });
    target.rlvBulkPrices = Utils
        .findRequiredViewAsType(source, R.id.fragment_service_booking_parameter_rlv_bulk_price, "field 'rlvBulkPrices'", RecyclerView.class);
    target.llWholesaleContainer = Utils.findRequiredViewAsType(source,
        R.id.fragment_service_booking_parameter_ll_wholesale_container, "field 'llWholesaleContainer'", LinearLayout.class);
    target.rlContainer = Utils
        .findRequiredViewAsType(source, R.id.fragment_service_booking_parameter_rl_container, "field 'rlContainer'", RelativeLayout.class);
    target.scvContainer = Utils
        .findRequiredViewAsType(source, R.id.fragment_service_booking_parameter_scv_container, "field 'scvContainer'", ScrollView.class);
    // These two containers get listeners but no fragment field, while ivIncreaseQuantity and
    // ivDecreaseQuantity above get fields but no listener, so quantity changes are triggered from
    // these containers.
    view = Utils.findRequiredView(source, R.id.fragment_service_booking_parameter_rl_decrease_quantity, "method 'decreaseQuantity'");
    view7f0a05b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.decreaseQuantity();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_service_booking_parameter_rl_increase_quantity, "method 'increaseQuantity'");
    view7f0a05b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.increaseQuantity();
      }
    });
  }

  /**
   * Reads and clears target before anything else, so a second call sees null and throws instead of
   * touching the views again.
   */
  @Override
  public void unbind() {
    ServiceBookingParameterConfirmationFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling every field drops the fragment's references to its view tree; fragment code that
    // reads these fields after unbind gets null.
    target.actionBar = null;
    target.tvLocation = null;
    target.tvDate = null;
    target.tvTime = null;
    target.tvChangeLocation = null;
    target.tvChangeDate = null;
    target.tvChangeTime = null;
    target.tvTotalPrice = null;
    target.ivIncreaseQuantity = null;
    target.ivDecreaseQuantity = null;
    target.tvBookNow = null;
    target.edtQuantity = null;
    target.ivCheckBuyInBulk = null;
    target.rlvBulkPrices = null;
    target.llWholesaleContainer = null;
    target.rlContainer = null;
    target.scvContainer = null;

    // Removing each listener cuts the link from the views to the anonymous listeners that capture
    // the fragment, and then the held views are dropped as well.
    view7f0a05b7.setOnClickListener(null);
    view7f0a05b7 = null;
    view7f0a05aa.setOnClickListener(null);
    view7f0a05aa = null;
    view7f0a05b3.setOnClickListener(null);
    view7f0a05b3 = null;
    view7f0a05b4.setOnClickListener(null);
    view7f0a05b4 = null;
  }
}
