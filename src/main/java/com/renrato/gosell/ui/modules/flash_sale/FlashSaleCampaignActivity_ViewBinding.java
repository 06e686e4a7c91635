/*
 * A ButterKnife binder for the flash sale activity. It looks up seven views by id in the decor
 * view or a given root and assigns them to the activity's fields. It fails at once if a view is
 * missing or has the wrong type. unbind nulls every field and may run only once.
 */
package com.renrato.gosell.ui.modules.flash_sale;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renrato.gosell.R;

/**
 * Binds the flash sale screen's action bar, back icon, campaign tabs and pages, and its "no
 * campaign" view.
 */
public class FlashSaleCampaignActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private FlashSaleCampaignActivity target;

  @UiThread
  public FlashSaleCampaignActivity_ViewBinding(FlashSaleCampaignActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent from source or the view is not of the given class; the
   * quoted field name goes into that error.
   */
  @UiThread
  public FlashSaleCampaignActivity_ViewBinding(FlashSaleCampaignActivity target, View source) {
    this.target = target;

    target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rlActionBar, "field 'rlActionBar'", RelativeLayout.class);
    target.rlActionBarContainer = Utils.findRequiredViewAsType(source, R.id.rlActionBarContainer, "field 'rlActionBarContainer'", RelativeLayout.class);
    // The field ivIcBack is bound to the id ivIconBack; the two names differ.
    target.ivIcBack = Utils.findRequiredViewAsType(source, R.id.ivIconBack, "field 'ivIcBack'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.vpFragments = Utils.findRequiredViewAsType(source, R.id.vpFragments, "field 'vpFragments'", ViewPager.class);
    target.llCampaignContainer = Utils.findRequiredViewAsType(source, R.id.llCampaignContainer, "field 'llCampaignContainer'", LinearLayout.class);
    target.llNoCampaignAvailable = Utils.findRequiredViewAsType(source, R.id.llNoCampaignAvailable, "field 'llNoCampaignAvailable'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashSaleCampaignActivity target = this.target;
    // Unbinding is allowed once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call trips the guard above.
    this.target = null;

    // After unbind the activity holds no reference to any of these views.
    target.rlActionBar = null;
    target.rlActionBarContainer = null;
    target.ivIcBack = null;
    target.tabLayout = null;
    target.vpFragments = null;
    target.llCampaignContainer = null;
    target.llNoCampaignAvailable = null;
  }
}
