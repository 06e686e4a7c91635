/*
 * Fills five view fields of SplashScreenActivity from its layout and nulls them again on unbind.
 * The one-argument constructor searches the activity's decor view, so it must run after the
 * content view is set. The two-argument one accepts any root. After unbind the binding is spent,
 * and another unbind throws.
 */
package com.renrato.gosell.ui.modules.splash;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.ImageCardView;

/**
 * Binds the views of SplashScreenActivity. Every lookup is required, so a missing id or a wrong
 * view type throws during construction and names the field.
 */
public class SplashScreenActivity_ViewBinding implements Unbinder {
	private SplashScreenActivity target;

	public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
		this.target = target;

		// The field is typed ImageCardView, so the layout must use that widget for this id, not a
		// plain ImageView.
		target.ivSlashScreen = Utils.findRequiredViewAsType(source, R.id.splash_screen_iv_slash_image, "field 'ivSlashScreen'", ImageCardView.class);
		target.mShopLogo = Utils.findRequiredViewAsType(source, R.id.splash_screen_riv_shop_logo, "field 'mShopLogo'", ImageView.class);
		target.mTextShopName = Utils.findRequiredViewAsType(source, R.id.splash_screen_tv_shop_name, "field 'mTextShopName'", FontTextView.class);
		target.mTextAppVersion = Utils.findRequiredViewAsType(source, R.id.splash_screen_tv_app_version, "field 'mTextAppVersion'", FontTextView.class);
		target.mRootView = Utils.findRequiredViewAsType(source, R.id.splash_screen_activity_root, "field 'mRootView'", ConstraintLayout.class);
	}

	@Override
	public void unbind() {
		SplashScreenActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Nulling target first is what makes a second unbind hit the check above.
		this.target = null;

		target.ivSlashScreen = null;
		target.mShopLogo = null;
		target.mTextShopName = null;
		target.mTextAppVersion = null;
		target.mRootView = null;
	}
}
