/*
 * Shows the partner's account status and the store's contact details, and lets a deactivated
 * partner download a report while watching its progress. initView reads the status from the
 * launching intent and fills the toolbar, the status block and the contact links. It then
 * reattaches to any report download that MediaStoreService is already running. Download state
 * lives in static fields of MediaStoreService. The activity registers itself there through a
 * WeakReference and gets progress, completion and failure through the FileDownloadingDelegate
 * methods, which switch the button, spinner and title between their busy and idle states.
 */
package com.renrato.gosell.ui.modules.partner;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.service.MediaStoreService;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import java.lang.ref.WeakReference;

public class PartnerStatusActivity extends BaseActivity implements MediaStoreService.FileDownloadingDelegate {
	@BindView(R.id.activity_partner_status_action_bar) RelativeLayout mActionBar;
	@BindView(R.id.activity_partner_status_toolbar) Toolbar mToolbar;

	@BindView(R.id.ivStatus) ImageView ivStatus;
	@BindView(R.id.tvStatusLabel) TextView tvStatusLabel;
	@BindView(R.id.tvStatusValue) TextView tvStatusValue;
	@BindView(R.id.tvStoreEmail) TextView tvStoreEmail;
	@BindView(R.id.tvStorePhone) TextView tvStorePhone;
	@BindView(R.id.btnDownloadReport) CardView btnDownloadReport;
	@BindView(R.id.tvDownloadReportTitle) FontTextView tvDownloadReportTitle;
	@BindView(R.id.pbRefreshLoading) ProgressBar pbDownloading;

	/**
	 * Defaults to PENDING, so a launch without a PARTNER_STATUS extra shows the pending state.
	 */
	private String status = "PENDING";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_partner_status;
	}

	@Override
	protected void initView() {
		// Only a non-null extra overrides the default; an empty or unknown string passes this
		// check and then matches none of the branches in fillStatus.
		if (getIntent().getStringExtra("PARTNER_STATUS") != null) {
			status = getIntent().getStringExtra("PARTNER_STATUS");
		}

		initActionBar();

		fillStatus();

		fillStoreInfo();

		// resume showing progress of a report download already running
		if (MediaStoreService.downloadReportID != null && MediaStoreService.downloadReportID.get() != -1L) {
			// A value of -1 is treated as no download running. Otherwise this instance becomes the
			// delegate, the button stays disabled so a second download cannot start, and the
			// stored progress is shown at once instead of waiting for the next update.
			MediaStoreService.fileDownloadingDelegate = new WeakReference<>(this);
			btnDownloadReport.setEnabled(false);
			MediaStoreService.fileDownloadingDelegate.get().updateDownloadProgressWith(MediaStoreService.downloadProgress.get());
		}
	}

	private void initActionBar() {
		mActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
		mToolbar.setNavigationIcon(R.mipmap.ic_partner_black_back);
		mToolbar.setNavigationOnClickListener(view -> onBackPressed());
	}

	private void fillStatus() {
		// Hidden first so that only the DEACTIVATED branch shows it; for any other status,
		// including unknown ones, the label, value and icon keep what the layout sets.
		btnDownloadReport.setVisibility(View.GONE);

		if (status.equals("PENDING")) {
			tvStatusLabel.setText(R.string.partner_status_is);
			tvStatusValue.setText(R.string.partner_status_pending);
			tvStatusValue.setTextColor(Color.parseColor("#92CD59"));
			ivStatus.setImageResource(R.mipmap.ic_partner_status_pending);
		} else if (status.equals("REJECTED")) {
			tvStatusLabel.setText(R.string.partner_status_was);
			tvStatusValue.setText(R.string.partner_status_rejected);
			tvStatusValue.setTextColor(Color.parseColor("#FF5D5D"));
			ivStatus.setImageResource(R.mipmap.ic_partner_status_rejected);
		} else if (status.equals("DEACTIVATED")) {
			tvStatusLabel.setText(R.string.partner_status_was);
			tvStatusValue.setText(R.string.partner_status_deactivated);
			tvStatusValue.setTextColor(Color.parseColor("#FFB45D"));
			ivStatus.setImageResource(R.mipmap.ic_partner_status_deactivated);

			btnDownloadReport.setVisibility(View.VISIBLE);
		}
	}

	private void fillStoreInfo() {
		// The listeners below read email and number from this captured reference when tapped, not
		// from a fresh getStoreInfo call.
		GSStoreInfoModel storeInfoModel = GoSellApplication.getInstance().getStoreInfo();

		if ( storeInfoModel != null && !StringUtils.isEmpty(storeInfoModel.getEmail()) ) {
			tvStoreEmail.setText(getResources().getString(R.string.partner_status_email, storeInfoModel.getEmail()));
			tvStoreEmail.setOnClickListener(new OnOneClickListener() {
				@Override
				public void onOneClick(View v) {
					Uri uri = Uri.parse("mailto:" + storeInfoModel.getEmail()).buildUpon().build();
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					startActivity(Intent.createChooser(intent, ""));
				}
			});
		} else {
			// With no model or an empty email, the text is cleared and no listener is attached, so
			// tapping the blank view does nothing.
			tvStoreEmail.setText("");
		}

		if ( storeInfoModel != null && !StringUtils.isEmpty(storeInfoModel.getContactNumber()) ) {
			tvStorePhone.setText(getResources().getString(R.string.partner_status_phone_number, storeInfoModel.getContactNumber()));
			tvStorePhone.setOnClickListener(new OnOneClickListener() {
				@Override
				public void onOneClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + storeInfoModel.getContactNumber()));
					startActivity(intent);
				}
			});
		} else {
			tvStorePhone.setText("");
		}

		// download report
		btnDownloadReport.setOnClickListener(new OnOneClickListener() {
			@Override
			public void onOneClick(View v) {
				// Disabled before the download starts so repeated taps cannot start another one;
				// only downloadFinished or downloadFailed enable it again.
				btnDownloadReport.setEnabled(false);

				GoSellToast.shortMessage(R.string.partner_filter_downloading_report);
				MediaStoreService.downloadReport(PartnerStatusActivity.this, null, null, PartnerStatusActivity.this);
			}
		});
	}

	@Override
	public void updateDownloadProgressWith(long progress) {
		LogUtils.i("downloadReport --> updateDownloadProgressWith -> progress = " + progress);
		// Each update shows the spinner and writes the percentage into the title with two leading
		// spaces, so a progress of 42 shows as "  42%".
		pbDownloading.setVisibility(View.VISIBLE);
		tvDownloadReportTitle.setText("  " + progress + "%");
	}

	@Override
	public void downloadFinished(String localFilePath) {
		LogUtils.i("downloadReport --> downloadFinished -> localFilePath = " + localFilePath);
		// Returns the button to its idle state; the local file path is only logged.
		pbDownloading.setVisibility(View.GONE);
		tvDownloadReportTitle.setText(R.string.partner_filter_download_report);
		btnDownloadReport.setEnabled(true);

		GoSellToast.shortMessage(R.string.partner_filter_download_report_success);
	}

	@Override
	public void downloadFailed(String error) {
		LogUtils.i("downloadReport --> downloadFailed -> error = " + error);
		// Resets the button the same way a successful finish does; only the toast differs.
		pbDownloading.setVisibility(View.GONE);
		tvDownloadReportTitle.setText(R.string.partner_filter_download_report);
		btnDownloadReport.setEnabled(true);

		GoSellToast.shortMessage(R.string.partner_filter_download_report_failed);
	}
}
