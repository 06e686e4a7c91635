/*
 * Looks up the image slider holder's pager and dot indicator by id and routes clicks on the
 * previous and next arrow views to the holder's methods; the arrows are not stored as fields on
 * the holder. unbind nulls those fields, removes both click listeners and throws
 * IllegalStateException if called again.
 */
package com.renrato.gosell.theme.home.viewholder.milktea.image_slider;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.CircleIndicatorView;

public class HomeThemeItemsViewHolderMilkTeaImageSlider_ViewBinding implements Unbinder {
  private HomeThemeItemsViewHolderMilkTeaImageSlider target;

  /**
   * Previous-arrow view, kept only so unbind can detach its listener.
   */
  private View view7f0a08cc;

  /**
   * Next-arrow view, kept only so unbind can detach its listener.
   */
  private View view7f0a08cb;

  public HomeThemeItemsViewHolderMilkTeaImageSlider_ViewBinding(
      final HomeThemeItemsViewHolderMilkTeaImageSlider target, View source) {
    this.target = target;

    View view;
    target.vpImages = Utils.findRequiredViewAsType(source, R.id.item_theme_home_milktea_image_slider_34_vp_images, "field 'vpImages'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.item_theme_home_milktea_image_slider_34_circle_indicator, "field 'circleIndicator'", CircleIndicatorView.class);
    // findRequiredView fails with an exception naming the bound method if the layout lacks this
    // id.
    view = Utils.findRequiredView(source, R.id.item_theme_home_milktea_image_slider_34_iv_previous_image, "method 'onPreviousImageClick'");
    view7f0a08cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_theme_home_milktea_image_slider_34_iv_next_image, "method 'onNextImageClick'");
    view7f0a08cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextImageClick();
      }
    });
  }

  @Override
  public void unbind() {
    HomeThemeItemsViewHolderMilkTeaImageSlider target = this.target;
    // The first unbind clears target, so this check turns a repeated call into an explicit
    // failure.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpImages = null;
    target.circleIndicator = null;

    view7f0a08cc.setOnClickListener(null);
    view7f0a08cc = null;
    view7f0a08cb.setOnClickListener(null);
    view7f0a08cb = null;
  }
}
