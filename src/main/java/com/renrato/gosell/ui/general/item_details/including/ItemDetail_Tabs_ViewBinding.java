/*
 * Binds the annotated fields and click handlers of ItemDetail_Tabs to views found under a source
 * view, and undoes that binding in unbind. The constructor looks up each required view by id and
 * checks the three tab rows as RelativeLayout and the labels as FontTextView. It wires a debounced
 * click listener on each tab row to the matching tab*Clicked method and keeps those rows so unbind
 * can later detach their listeners. unbind may run only once: it nulls the target's fields and the
 * listeners, and a second call throws.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;

public class ItemDetail_Tabs_ViewBinding implements Unbinder {
  private ItemDetail_Tabs target;

  /**
   * Kept apart from target.tab1..3 because unbind nulls those fields first and still needs these
   * views to remove their listeners.
   */
  private View tab1ClickView;
  private View tab2ClickView;
  private View tab3ClickView;

  /**
   * Uses the target itself as the root for lookups, which works because ItemDetail_Tabs is a
   * RelativeLayout.
   */
  public ItemDetail_Tabs_ViewBinding(ItemDetail_Tabs target) {
    this(target, target);
  }

  public ItemDetail_Tabs_ViewBinding(final ItemDetail_Tabs target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing under source; the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.product_detail_content_include_tabs_1, "field 'tab1' and method 'tab1Clicked'");
    target.tab1 = Utils.castView(view, R.id.product_detail_content_include_tabs_1, "field 'tab1'", RelativeLayout.class);
    tab1ClickView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so quick successive taps do not
    // each reach tab1Clicked and the tab listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab1Clicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_content_include_tabs_2, "field 'tab2' and method 'tab2Clicked'");
    target.tab2 = Utils.castView(view, R.id.product_detail_content_include_tabs_2, "field 'tab2'", RelativeLayout.class);
    tab2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab2Clicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_detail_content_include_tabs_3, "field 'tab3' and method 'tab3Clicked'");
    target.tab3 = Utils.castView(view, R.id.product_detail_content_include_tabs_3, "field 'tab3'", RelativeLayout.class);
    tab3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab3Clicked(p0);
      }
    });
    target.bottomBar1 = Utils.findRequiredView(source, R.id.product_detail_content_include_tabs_bottom_bar_1, "field 'bottomBar1'");
    target.bottomBar2 = Utils.findRequiredView(source, R.id.product_detail_content_include_tabs_bottom_bar_2, "field 'bottomBar2'");
    target.bottomBar3 = Utils.findRequiredView(source, R.id.product_detail_content_include_tabs_bottom_bar_3, "field 'bottomBar3'");
    target.mText1 = Utils.findRequiredViewAsType(source, R.id.product_detail_content_include_tabs_text_1, "field 'mText1'", FontTextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.product_detail_content_include_tabs_text_2, "field 'mText2'", FontTextView.class);
    target.mText3 = Utils.findRequiredViewAsType(source, R.id.product_detail_content_include_tabs_text_3, "field 'mText3'", FontTextView.class);
  }

  @Override
  public void unbind() {
    ItemDetail_Tabs target = this.target;
    // Guards against a second unbind; this.target is cleared right after, so the check trips on
    // any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.bottomBar1 = null;
    target.bottomBar2 = null;
    target.bottomBar3 = null;
    target.mText1 = null;
    target.mText2 = null;
    target.mText3 = null;

    // Removing the listeners drops the anonymous classes' references to the target, so the rows no
    // longer keep it reachable.
    tab1ClickView.setOnClickListener(null);
    tab1ClickView = null;
    tab2ClickView.setOnClickListener(null);
    tab2ClickView = null;
    tab3ClickView.setOnClickListener(null);
    tab3ClickView = null;
  }
}
