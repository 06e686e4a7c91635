/*
 * ButterKnife binding for the barcode activity. Five views are found and stored into the
 * activity's fields, and unbind clears them again. Calling unbind a second time throws
 * IllegalStateException, because the target is dropped on the first call.
 */
package com.renrato.gosell.ui.modules.barcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;

/**
 * Binds the views of MyBarcodeActivity. Every lookup is required, so a missing id or a wrong view
 * type throws during construction and names the field.
 */
public class MyBarcodeActivity_ViewBinding implements Unbinder {
	private MyBarcodeActivity target;

	/**
	 * For an activity, views are searched under its window's decor view. This must therefore run
	 * after the content view is set, or the required lookups throw.
	 */
	public MyBarcodeActivity_ViewBinding(MyBarcodeActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public MyBarcodeActivity_ViewBinding(MyBarcodeActivity target, View source) {
		this.target = target;

		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_my_barcode_toolbar, "field 'mToolbar'", Toolbar.class);
		target.tvCode = Utils.findRequiredViewAsType(source, R.id.activity_my_barcode_tv_code, "field 'tvCode'", FontTextView.class);
		target.tvUserName = Utils.findRequiredViewAsType(source, R.id.activity_my_barcode_tv_user_name, "field 'tvUserName'", FontTextView.class);
		target.icBarcode = Utils.findRequiredViewAsType(source, R.id.activity_my_barcode_iv_code, "field 'icBarcode'", ImageView.class);
		target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.rlActionBar, "field 'rlActionBar'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		MyBarcodeActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// The target is nulled before the fields, so a repeated unbind is caught by the check
		// above instead of clearing the fields twice.
		this.target = null;

		target.mToolbar = null;
		target.tvCode = null;
		target.tvUserName = null;
		target.icBarcode = null;
		target.rlActionBar = null;
	}
}
