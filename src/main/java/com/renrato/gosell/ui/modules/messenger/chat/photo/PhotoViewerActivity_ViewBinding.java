/*
 * Connects PhotoViewerActivity's annotated view fields and click handlers to views under a root,
 * which by default is the window's decor view. The constructor looks up each required view by id,
 * attaches debounced click listeners for the settings and cancel buttons, and reads the pager
 * margin in pixels. unbind undoes this by clearing the fields and listeners, and it may be called
 * only once.
 */
package com.renrato.gosell.ui.modules.messenger.chat.photo;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.messenger.widget.ViewPagerFixed;
import com.renrato.gosell.ui.widget.FontTextView;

public class PhotoViewerActivity_ViewBinding implements Unbinder {
  private PhotoViewerActivity target;

  private View settingsView;

  private View cancelView;

  public PhotoViewerActivity_ViewBinding(PhotoViewerActivity target) {
    // Delegates using the decor view, so the content view must already be set, as onCreate does
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoViewerActivity_ViewBinding(final PhotoViewerActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type; the quoted text names the field in
    // that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_photo_viewer_viewpager, "field 'mViewPager'", ViewPagerFixed.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.activity_photo_viewer_container, "field 'mFrameLayout'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_photo_viewer_toolbar, "field 'mToolbar'", RelativeLayout.class);
    target.mTvIndicator = Utils.findRequiredViewAsType(source, R.id.activity_photo_viewer_indicator, "field 'mTvIndicator'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.activity_photo_viewer_settings, "method 'photoSettingsClicked'");
    settingsView = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // double tap opens one share dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.photoSettingsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_photo_viewer_cancel, "method 'photoExitClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.photoExitClicked();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // The dimension is converted to whole pixels for the target's marginViewPager.
    target.marginViewPager = res.getDimensionPixelSize(R.dimen.default_margin_viewpager);
  }

  @Override
  public void unbind() {
    PhotoViewerActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mFrameLayout = null;
    target.mToolbar = null;
    target.mTvIndicator = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous click classes.
    settingsView.setOnClickListener(null);
    settingsView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
