package com.renrato.gosell.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renrato.gosell.R;

/**
 * Binds the views of MainActivity. Every lookup is required, so a missing id or a wrong view type
 * throws during construction and names the field.
 */
public class MainActivity_ViewBinding implements Unbinder {
	private MainActivity target;

	public MainActivity_ViewBinding(MainActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public MainActivity_ViewBinding(MainActivity target, View source) {
		this.target = target;

		target.mBottomNavigation = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_navigation, "field 'mBottomNavigation'", BottomNavigationView.class);
		target.mBottomNavigationCover = Utils.findRequiredView(source, R.id.activity_main_bottom_navigation_cover, "field 'mBottomNavigationCover'");
	}

	@Override
	public void unbind() {
		MainActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mBottomNavigation = null;
		target.mBottomNavigationCover = null;
	}
}
