/*
 * Connects the collection slider holder's fields to views in the item layout and routes clicks on
 * the two arrow image views to onNextImageClick and onPreviousImageClick. The constructor looks up
 * each required view by id, casting it where a typed field needs it, and keeps the two clickable
 * views so unbind can later detach their listeners. unbind clears the holder's view fields and
 * listeners; a second call throws IllegalStateException.
 */
package com.renrato.gosell.theme.home.viewholder.milktea.collection_slider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;

public class HomeThemeItemsViewHolderMilkTeaCollectionSlider_ViewBinding implements Unbinder {
  private HomeThemeItemsViewHolderMilkTeaCollectionSlider target;

  /**
   * Next-arrow view, held only so unbind can remove its click listener.
   */
  private View view7f0a08c5;

  /**
   * Previous-arrow view, held only so unbind can remove its click listener.
   */
  private View view7f0a08c6;

  public HomeThemeItemsViewHolderMilkTeaCollectionSlider_ViewBinding(
      final HomeThemeItemsViewHolderMilkTeaCollectionSlider target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_theme_home_milktea_collection_slider_tv_title, "field 'tvTitle'", TextView.class);
    target.vRectangle = Utils.findRequiredView(source, R.id.item_theme_home_milktea_collection_slider_view_rectangle, "field 'vRectangle'");
    target.vpProducts = Utils.findRequiredViewAsType(source, R.id.item_theme_home_milktea_collection_slider_vp_products, "field 'vpProducts'", ViewPager.class);
    // A single lookup feeds both the field and the click wiring, so ivNextImage and the listener
    // refer to the same view.
    view = Utils.findRequiredView(source, R.id.item_theme_home_milktea_collection_slider_iv_next_image, "field 'ivNextImage' and method 'onNextImageClick'");
    target.ivNextImage = Utils.castView(view, R.id.item_theme_home_milktea_collection_slider_iv_next_image, "field 'ivNextImage'", ImageView.class);
    view7f0a08c5 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled, so a fast double tap does not step the pager twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_theme_home_milktea_collection_slider_iv_previous_image, "field 'ivPreviousImage' and method 'onPreviousImageClick'");
    target.ivPreviousImage = Utils.castView(view, R.id.item_theme_home_milktea_collection_slider_iv_previous_image, "field 'ivPreviousImage'", ImageView.class);
    view7f0a08c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreviousImageClick();
      }
    });
  }

  @Override
  public void unbind() {
    HomeThemeItemsViewHolderMilkTeaCollectionSlider target = this.target;
    // The first unbind nulls target, so this check makes a repeated call fail with a clear
    // message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.vRectangle = null;
    target.vpProducts = null;
    target.ivNextImage = null;
    target.ivPreviousImage = null;

    view7f0a08c5.setOnClickListener(null);
    view7f0a08c5 = null;
    view7f0a08c6.setOnClickListener(null);
    view7f0a08c6 = null;
  }
}
