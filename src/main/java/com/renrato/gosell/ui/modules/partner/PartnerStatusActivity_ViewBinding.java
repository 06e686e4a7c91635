/*
 * Binds the status screen's views by id into a PartnerStatusActivity's fields and nulls them on
 * unbind. The one-argument constructor searches the window's decor view, and each lookup requires
 * the view to exist with the declared type. The field lists in the constructor and in unbind must
 * be kept in step.
 */
package com.renrato.gosell.ui.modules.partner;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;

public class PartnerStatusActivity_ViewBinding implements Unbinder {
	/**
	 * Cleared by unbind, which makes a second unbind throw.
	 */
	private PartnerStatusActivity target;

	public PartnerStatusActivity_ViewBinding(PartnerStatusActivity target) {
		// The decor view finds nothing until the content view is set, so that must happen before
		// this runs.
		this(target, target.getWindow().getDecorView());
	}

	public PartnerStatusActivity_ViewBinding(PartnerStatusActivity target, View source) {
		this.target = target;

		target.mActionBar = Utils.findRequiredViewAsType(source, R.id.activity_partner_status_action_bar, "field 'mActionBar'", RelativeLayout.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_partner_status_toolbar, "field 'mToolbar'", Toolbar.class);
		target.ivStatus = Utils.findRequiredViewAsType(source, R.id.ivStatus, "field 'ivStatus'", ImageView.class);
		target.tvStatusLabel = Utils.findRequiredViewAsType(source, R.id.tvStatusLabel, "field 'tvStatusLabel'", TextView.class);
		target.tvStatusValue = Utils.findRequiredViewAsType(source, R.id.tvStatusValue, "field 'tvStatusValue'", TextView.class);
		target.tvStoreEmail = Utils.findRequiredViewAsType(source, R.id.tvStoreEmail, "field 'tvStoreEmail'", TextView.class);
		target.tvStorePhone = Utils.findRequiredViewAsType(source, R.id.tvStorePhone, "field 'tvStorePhone'", TextView.class);
		target.btnDownloadReport = Utils.findRequiredViewAsType(source, R.id.btnDownloadReport, "field 'btnDownloadReport'", CardView.class);
		target.tvDownloadReportTitle = Utils.findRequiredViewAsType(source, R.id.tvDownloadReportTitle, "field 'tvDownloadReportTitle'", FontTextView.class);
		// The field is named pbDownloading while the layout id is pbRefreshLoading; renaming
		// either one must keep this pairing intact.
		target.pbDownloading = Utils.findRequiredViewAsType(source, R.id.pbRefreshLoading, "field 'pbDownloading'", ProgressBar.class);
	}

	@Override
	public void unbind() {
		PartnerStatusActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields below, so the instance counts as unbound even while the
		// activity's view references are still being dropped.
		this.target = null;

		target.mActionBar = null;
		target.mToolbar = null;
		target.ivStatus = null;
		target.tvStatusLabel = null;
		target.tvStatusValue = null;
		target.tvStoreEmail = null;
		target.tvStorePhone = null;
		target.btnDownloadReport = null;
		target.tvDownloadReportTitle = null;
		target.pbDownloading = null;
	}
}
