/*
 * Connects the dialog's annotated fields and click handlers to views in the layout inflated by
 * onCreateView; ButterKnife.bind in the dialog constructs it. The constructor stores the required
 * views into the target's fields. It then gives each confirm, keypad, delete and clear view a
 * debouncing click listener that forwards to the matching dialog method. It keeps its own
 * reference to every clicked view so unbind can detach the listeners later. unbind clears the
 * target's fields and can run only once.
 */
package com.renrato.gosell.ui.modules.tabs.cart.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;

public class AddUsePointDialog_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets this to null, which also marks the binding as cleared.
   */
  private AddUsePointDialog target;

  /**
   * This field and the similar ones below each hold one view that has a click listener, kept only
   * so unbind can remove that listener.
   */
  private View view7f0a0bdb;

  private View view7f0a0c06;

  private View view7f0a0c2c;

  private View view7f0a0c26;

  private View view7f0a0bfb;

  private View view7f0a0bf7;

  private View view7f0a0c1e;

  private View view7f0a0c1c;

  private View view7f0a0be9;

  private View view7f0a0c03;

  private View view7f0a0c34;

  private View view7f0a0c2b;

  private View view7f0a0a5a;

  private View view7f0a08e7;

  /**
   * Must run on the UI thread; source is the root view inflated in the dialog's onCreateView.
   */
  @UiThread
  public AddUsePointDialog_ViewBinding(final AddUsePointDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the ID is missing or the view has the
    // wrong type. A layout change therefore fails at bind time rather than as a later null.
    target.llAddUsePointContainer = Utils.findRequiredViewAsType(source, R.id.llAddUsePointContainer, "field 'llAddUsePointContainer'", LinearLayout.class);
    // vBackground is declared as a plain View, so no type is checked here.
    target.vBackground = Utils.findRequiredView(source, R.id.vBackground, "field 'vBackground'");
    target.ivCloseDialog = Utils.findRequiredViewAsType(source, R.id.ivCloseDialog, "field 'ivCloseDialog'", ImageView.class);
    target.tvUsePoint = Utils.findRequiredViewAsType(source, R.id.tvUsePoint, "field 'tvUsePoint'", TextView.class);
    target.tvAvailablePoints = Utils.findRequiredViewAsType(source, R.id.tvAvailablePoints, "field 'tvAvailablePoints'", TextView.class);
    target.tvUsePointAmount = Utils.findRequiredViewAsType(source, R.id.tvUsePointAmount, "field 'tvUsePointAmount'", TextView.class);
    // The description string names the handler method in the error message if tvConfirm is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'onConfirmClick'");
    view7f0a0bdb = view;
    // DebouncingOnClickListener drops a click that comes before its shared enabled flag is reset
    // on the main thread, then calls doClick. The clicked view p0 is not passed on to the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    // Each digit key follows the same steps: find the view, remember it for unbind, and forward
    // clicks to the handler that appends that digit.
    view = Utils.findRequiredView(source, R.id.tvOne, "method 'onOneClick'");
    view7f0a0c06 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTwo, "method 'onTwoClick'");
    view7f0a0c2c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvThree, "method 'onThreeClick'");
    view7f0a0c26 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onThreeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFour, "method 'onFourClick'");
    view7f0a0bfb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFourClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvFive, "method 'onFiveClick'");
    view7f0a0bf7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSix, "method 'onSixClick'");
    view7f0a0c1e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSixClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSeven, "method 'onSevenClick'");
    view7f0a0c1c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSevenClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEight, "method 'onEightClick'");
    view7f0a0be9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNine, "method 'onNineClick'");
    view7f0a0c03 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNineClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvZero, "method 'onZeroClick'");
    view7f0a0c34 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onZeroClick();
      }
    });
    // The triple-zero key forwards to onTripleZeroClick, which appends three zeros in one step,
    // subject to the dialog's length and maximum checks.
    view = Utils.findRequiredView(source, R.id.tvTripleZero, "method 'onTripleZeroClick'");
    view7f0a0c2b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTripleZeroClick();
      }
    });
    // The delete and clear controls are bound the same way. They are looked up as plain Views, so
    // no type is checked.
    view = Utils.findRequiredView(source, R.id.rlDeleteNumber, "method 'onDeleteNumber'");
    view7f0a0a5a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteNumber();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClearUsePoint, "method 'onClearUsePoint'");
    view7f0a08e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearUsePoint();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddUsePointDialog target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps, so the binding counts as spent even if a later step
    // fails.
    this.target = null;

    // Drops the dialog's references to its views. Afterwards, only the null-checked paths in the
    // dialog, onClearUsePoint and bindAvailablePoints, skip work instead of touching a view.
    target.llAddUsePointContainer = null;
    target.vBackground = null;
    target.ivCloseDialog = null;
    target.tvUsePoint = null;
    target.tvAvailablePoints = null;
    target.tvUsePointAmount = null;

    // Removing each listener stops a later click on a still-attached view from calling into the
    // dialog. The view reference is dropped afterwards.
    view7f0a0bdb.setOnClickListener(null);
    view7f0a0bdb = null;
    view7f0a0c06.setOnClickListener(null);
    view7f0a0c06 = null;
    view7f0a0c2c.setOnClickListener(null);
    view7f0a0c2c = null;
    view7f0a0c26.setOnClickListener(null);
    view7f0a0c26 = null;
    view7f0a0bfb.setOnClickListener(null);
    view7f0a0bfb = null;
    view7f0a0bf7.setOnClickListener(null);
    view7f0a0bf7 = null;
    view7f0a0c1e.setOnClickListener(null);
    view7f0a0c1e = null;
    view7f0a0c1c.setOnClickListener(null);
    view7f0a0c1c = null;
    view7f0a0be9.setOnClickListener(null);
    view7f0a0be9 = null;
    view7f0a0c03.setOnClickListener(null);
    view7f0a0c03 = null;
    view7f0a0c34.setOnClickListener(null);
    view7f0a0c34 = null;
    view7f0a0c2b.setOnClickListener(null);
    view7f0a0c2b = null;
    view7f0a0a5a.setOnClickListener(null);
    view7f0a0a5a = null;
    view7f0a08e7.setOnClickListener(null);
    view7f0a08e7 = null;
  }
}
