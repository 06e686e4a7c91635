/*
 * Binds the date-range sheet's two labels, confirm button and calendar picker from the inflated
 * layout and clears them on unbind.
 */
package com.renrato.gosell.ui.modules.partner.bottom_sheet;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.savvi.rangedatepicker.CalendarPickerView;

public class SelectDateRangeBottomSheet_ViewBinding implements Unbinder {
  private SelectDateRangeBottomSheet target;

  /**
   * Finds each view by id and casts it to the declared type; a missing id or a mismatched type
   * fails here.
   */
  public SelectDateRangeBottomSheet_ViewBinding(SelectDateRangeBottomSheet target, View source) {
    this.target = target;

    target.tvFromDate = Utils.findRequiredViewAsType(source, R.id.tvFromDate, "field 'tvFromDate'", TextView.class);
    target.tvToDate = Utils.findRequiredViewAsType(source, R.id.tvToDate, "field 'tvToDate'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", CardView.class);
    target.cpvCalendarRangePicker = Utils.findRequiredViewAsType(source, R.id.cpvCalendarRangePicker, "field 'cpvCalendarRangePicker'", CalendarPickerView.class);
  }

  /**
   * Clearing target first makes a repeated unbind throw before any field is touched.
   */
  @Override
  public void unbind() {
    SelectDateRangeBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFromDate = null;
    target.tvToDate = null;
    target.btnConfirm = null;
    target.cpvCalendarRangePicker = null;
  }
}
