/*
 * Connects a NoticeToastDialogFragment to the icon and title views under a root view, and clears
 * them again later. The constructor fills the target's fields. unbind drops both fields and its
 * own reference to the target.
 */
package com.renrato.gosell.ui.general.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;

/**
 * Binds the notice's icon and title. There is only the two-argument constructor, so the root view
 * must be passed in.
 */
public class NoticeToastDialogFragment_ViewBinding implements Unbinder {
  private NoticeToastDialogFragment target;

  @UiThread
  public NoticeToastDialogFragment_ViewBinding(NoticeToastDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.fragment_general_center_notice_toast_dialog_iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.fragment_general_center_notice_toast_dialog_tv_title, "field 'tvTitle'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeToastDialogFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
  }
}
