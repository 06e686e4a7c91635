/*
 * A ButterKnife binder for one campaign page. It finds the countdown, status, date, clock icon,
 * product list and loading-more bar within the given root view and assigns them to the fragment's
 * fields. unbind nulls them all and throws if called a second time.
 */
package com.renrato.gosell.ui.modules.flash_sale;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.CountDownTimerView;

/**
 * Binds a campaign page's countdown header and its product list. There is only the two-argument
 * constructor, so the root view must be passed in.
 */
public class FlashSaleCampaignFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard in unbind relies on this.
   */
  private FlashSaleCampaignFragment target;

  @UiThread
  public FlashSaleCampaignFragment_ViewBinding(FlashSaleCampaignFragment target, View source) {
    // Lookups search only inside source, which is the fragment's root view rather than the window.
    this.target = target;

    target.timerView = Utils.findRequiredViewAsType(source, R.id.countDownTimerView, "field 'timerView'", CountDownTimerView.class);
    target.tvFlashSaleStatus = Utils.findRequiredViewAsType(source, R.id.tvFlashSaleStatus, "field 'tvFlashSaleStatus'", TextView.class);
    target.tvFlashSaleDate = Utils.findRequiredViewAsType(source, R.id.tvFlashSaleDate, "field 'tvFlashSaleDate'", TextView.class);
    target.ivClock = Utils.findRequiredViewAsType(source, R.id.ivClock, "field 'ivClock'", ImageView.class);
    // The field rlvProducts maps to the id rlvFlashSaleProducts.
    target.rlvProducts = Utils.findRequiredViewAsType(source, R.id.rlvFlashSaleProducts, "field 'rlvProducts'", RecyclerView.class);
    target.pbLoadingMore = Utils.findRequiredViewAsType(source, R.id.pbLoadingMore, "field 'pbLoadingMore'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashSaleCampaignFragment target = this.target;
    // Unbinding is allowed once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment keeps no reference to these views.
    target.timerView = null;
    target.tvFlashSaleStatus = null;
    target.tvFlashSaleDate = null;
    target.ivClock = null;
    target.rlvProducts = null;
    target.pbLoadingMore = null;
  }
}
