/*
 * Shows a partner's code, order count, commission totals and assignment count, and offers actions
 * to pick a date range, download a report, view commission rates, generate a promotion link and
 * edit the profile. The profile first comes from the "PARTNER_PROFILE" intent extra. On each
 * onResume it is fetched again through PartnerViewModel, whose LiveData observers replace
 * mPartnerProfileModel and render it again through bindData. mFromDate and mToDate are set only by
 * the date range sheet and are passed to MediaStoreService.downloadReport. Download progress comes
 * back through the FileDownloadingDelegate callbacks, which toggle the download button. A package
 * check that reports no plan opens a non-cancelable dialog that leaves the screen.
 */
package com.renrato.gosell.ui.modules.partner;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.service.MediaStoreService;
import com.renrato.gosell.ui.modules.partner.bottom_sheet.GeneratePromotionLinkBottomSheet;
import com.renrato.gosell.ui.modules.partner.bottom_sheet.PartnerCommissionRateBottomSheet;
import com.renrato.gosell.ui.modules.partner.bottom_sheet.SelectDateRangeBottomSheet;
import com.renrato.gosell.ui.modules.partner.model.PartnerProfileModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.DateHelper;
import com.renrato.gosell.utils.DialogFactory;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * Implements the download delegate so MediaStoreService can report progress, completion and
 * failure back to this screen.
 */
public class PartnerInfoActivity extends BaseActivity implements MediaStoreService.FileDownloadingDelegate {

    @BindView(R.id.activity_partner_info_action_bar)
    RelativeLayout mActionBar;

    @BindView(R.id.activity_partner_info_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.activity_partner_info_btn_edit)
    ImageButton btnEdit;

    @BindView(R.id.tvPartnerTotalOrders)
    FontTextView tvPartnerTotalOrders;

    @BindView(R.id.tvPartnerTotalCommission)
    FontTextView tvPartnerTotalCommission;

    @BindView(R.id.tvPartnerApprovedCommission)
    FontTextView tvPartnerApprovedCommission;

    @BindView(R.id.tvPartnerPaidCommission)
    FontTextView tvPartnerPaidCommission;

    @BindView(R.id.btnSelectDateRange)
    CardView btnSelectDateRange;

    @BindView(R.id.rlDateRangeAllTime)
    RelativeLayout rlDateRangeAllTime;

    @BindView(R.id.tvDateRangeValue)
    FontTextView tvDateRangeValue;

    @BindView(R.id.btnDownloadReport)
    CardView btnDownloadReport;

    @BindView(R.id.tvDownloadReportTitle)
    FontTextView tvDownloadReportTitle;

    @BindView(R.id.pbRefreshLoading)
    ProgressBar pbDownloading;

    @BindView(R.id.tvPartnerCode)
    FontTextView tvPartnerCode;

    @BindView(R.id.tvAssignmentValue)
    FontTextView tvAssignmentValue;

    @BindView(R.id.btnGeneratePromotionLink)
    CardView btnGeneratePromotionLink;

    @BindView(R.id.btnCommissionRate)
    LinearLayout btnCommissionRate;

    private PartnerViewModel partnerViewModel;

    /**
     * Holds the profile currently shown. It is null until the intent extra or the profile observer
     * supplies one, and bindData, the edit button and both sheet launchers check it for null
     * before use.
     */
    private PartnerProfileModel mPartnerProfileModel = null;

    /**
     * Holds the report range. Both ends stay null until the date range sheet reports a choice, and
     * they are passed unchanged to downloadReport, so a download made before any choice receives
     * nulls.
     */
    private Date mFromDate = null;
    private Date mToDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the window draws its own system bar background. Clearing the
        // translucent flag lets the transparent status bar color take effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_partner_info;
    }

    @Override
    protected void initView() {
        // The ViewModel is scoped to this activity, so it and its LiveData survive configuration
        // changes.
        partnerViewModel = new ViewModelProvider(this).get(PartnerViewModel.class);

        // This is null when the extra is absent, and bindData then renders only the button color.
        mPartnerProfileModel = getIntent().getParcelableExtra("PARTNER_PROFILE");

        initActionBar();

        initViewAction();

        // This only registers observers. The fetches that feed them start in onResume.
        initAPI();

        // Renders the profile from the intent. Profiles that arrive later replace the model
        // used by the edit button and the bottom sheets, and are rendered by the observer.
        bindData();

        // Download state lives in static MediaStoreService fields, so a download started earlier
        // may still be running. This check treats an ID of -1 as no download running.
        if (MediaStoreService.downloadReportID != null
                && MediaStoreService.downloadReportID.get() != -1) {
            // The weak reference lets the static service call back without keeping this activity
            // alive.
            MediaStoreService.fileDownloadingDelegate = new WeakReference<>(this);
            btnDownloadReport.setEnabled(false);
            // Calls through the delegate that was just set, which is this activity, so the stored
            // progress is shown right away instead of waiting for the next update.
            MediaStoreService.fileDownloadingDelegate.get().updateDownloadProgressWith(MediaStoreService.downloadProgress.get());
        }
    }

    private void initViewAction() {
        btnSelectDateRange.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(@Nullable View v) {
                showSelectDateRangeBottomSheet();
            }
        });

        btnDownloadReport.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(@Nullable View v) {
                // The button stays disabled until downloadFinished or downloadFailed enables it
                // again, which blocks a second download from this button.
                btnDownloadReport.setEnabled(false);

                GoSellToast.shortMessage(R.string.partner_filter_downloading_report);

                // The activity is passed both as context and as the delegate that receives
                // progress and the result.
                MediaStoreService.downloadReport(PartnerInfoActivity.this, mFromDate, mToDate, PartnerInfoActivity.this);
            }
        });

        btnCommissionRate.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(@Nullable View v) {
                showPartnerCommissionRateBottomSheet();
            }
        });

        btnGeneratePromotionLink.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(@Nullable View v) {
                showGeneratePromotionLinkBottomSheet();
            }
        });
    }

    private void initAPI() {
        // Null emissions are ignored, so the last profile shown stays on screen.
        partnerViewModel.getLiveDataPartnerProfile().observe(this, profileModel -> {
            if (profileModel != null) {
                mPartnerProfileModel = profileModel;
                bindData();
            }
        });

        partnerViewModel.getLiveDataPartnerPackage().observe(this, packageModel -> {
            if (packageModel != null) {
                // Only a non-null package without a plan opens the expiry dialog.
                if (!packageModel.isHasPackagePlan()) {
                    showDialogPartnerProgramExpired();
                }
            }
        });

        partnerViewModel.getLiveDataPartnerReport().observe(this, model -> {

        });
    }

    private void initActionBar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_partner_black_back);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        btnEdit.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(@Nullable View v) {
                // Opens the registration screen with the current profile under the same extra key
                // this screen reads. Taps made before any profile exists do nothing.
                if (mPartnerProfileModel != null) {
                    Intent intent = new Intent(PartnerInfoActivity.this, PartnerRegistrationActivity.class);
                    intent.putExtra("PARTNER_PROFILE", mPartnerProfileModel);
                    openOtherActivityWithAnimation(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the edit screen, so changes saved there
        // are shown. Results arrive through the observers registered in initAPI.
        partnerViewModel.getPartnerProfile(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), AppUtils.getGoSellUserCache().getId());
        partnerViewModel.checkPartnerPackage(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
    }

    private void bindData() {
        // The card color is applied even when no profile is present.
        btnDownloadReport.setCardBackgroundColor(colorPrimaryConfig);

        if (mPartnerProfileModel != null) {
            this.tvPartnerCode.setText(mPartnerProfileModel.getPartnerCode());

            if (mPartnerProfileModel.getSummaryInfo() != null) {
                this.tvPartnerTotalOrders.setText(BCNumberFormat.formatPrice(Long.valueOf(mPartnerProfileModel.getSummaryInfo().getTotalOrder())));

                if (mPartnerProfileModel.getSummaryInfo().getTotalCommission() != null) {
                    // Commission values are rounded up before formatting, so 1234.2 is shown as
                    // the formatted value of 1235. A null amount leaves the text that was
                    // previously shown.
                    this.tvPartnerTotalCommission.setText(BCNumberFormat.formatPrice((long) Math.ceil(mPartnerProfileModel.getSummaryInfo().getTotalCommission())));
                }

                if (mPartnerProfileModel.getSummaryInfo().getApprovedAmount() != null) {
                    this.tvPartnerApprovedCommission.setText(BCNumberFormat.formatPrice((long) Math.ceil(mPartnerProfileModel.getSummaryInfo().getApprovedAmount())));
                }

                if (mPartnerProfileModel.getSummaryInfo().getPaidAmount() != null) {
                    this.tvPartnerPaidCommission.setText(BCNumberFormat.formatPrice((long) Math.ceil(mPartnerProfileModel.getSummaryInfo().getPaidAmount())));
                }
            }

            if (mPartnerProfileModel.getCommissions() != null) {
                // The assignment count is the number of commission entries, so a list of 3 entries
                // puts 3 into the string.
                this.tvAssignmentValue.setText(getResources().getString(R.string.partner_x_assignments, mPartnerProfileModel.getCommissions().size()));
            }
        }
    }

    private void showGeneratePromotionLinkBottomSheet() {
        GeneratePromotionLinkBottomSheet bottomSheet = new GeneratePromotionLinkBottomSheet();

        // The sheet opens even without a profile, but then its partner code and id are not set.
        if (mPartnerProfileModel != null) {
            bottomSheet.setPartnerCode(mPartnerProfileModel.getPartnerCode());
            bottomSheet.setPartnerId(mPartnerProfileModel.getId());
        }

        bottomSheet.show(getSupportFragmentManager(), "GENERATE_PROMOTION_LINK");
    }

    private void showPartnerCommissionRateBottomSheet() {
        PartnerCommissionRateBottomSheet bottomSheet = new PartnerCommissionRateBottomSheet();

        if (mPartnerProfileModel != null) {
            // Without a profile the sheet gets no commission data.
            bottomSheet.setData(mPartnerProfileModel.getCommissions());
        }

        bottomSheet.show(getSupportFragmentManager(), "PartnerCommissionRateBottomSheet");
    }

    /**
     * Each missing end of the range gives an empty title. With both ends missing the title is
     * exactly " - " and the label is hidden. A from date alone gives "<from> - ", which stays
     * visible.
     */
    private void fillDateData() {
        String fromDateTitle = "";
        String toDateTitle = "";

        if (mFromDate != null) {
            fromDateTitle = DateHelper.formatDateFromDate(mFromDate, getString(R.string.general_simple_date_format));
        }

        if (mToDate != null) {
            toDateTitle = DateHelper.formatDateFromDate(mToDate, getString(R.string.general_simple_date_format));
        }

        String dateRangeTitle = fromDateTitle + " - " + toDateTitle;

        tvDateRangeValue.setText(fromDateTitle + " - " + toDateTitle);

        if (" - ".equals(dateRangeTitle)) {
            tvDateRangeValue.setVisibility(View.GONE);
        } else {
            tvDateRangeValue.setVisibility(View.VISIBLE);
        }
    }

    private void showSelectDateRangeBottomSheet() {
        SelectDateRangeBottomSheet selectDateRangeBottomSheet = new SelectDateRangeBottomSheet();
        // Stores both ends of the range and shows them. The next report download uses these
        // values.
        selectDateRangeBottomSheet.setDelegate(new SelectDateRangeBottomSheet.SelectDateRangeDelegate() {
            @Override
            public void onDateRangeSelected(Date fromDate, Date toDate) {
                mFromDate = fromDate;
                mToDate = toDate;

                fillDateData();
            }
        });
        selectDateRangeBottomSheet.show(getSupportFragmentManager(), "SelectDateRangeBottomSheet");
    }

    private void showDialogPartnerProgramExpired() {
        // Store contact details default to empty strings when the store info or a field is
        // missing, so the message placeholders are always filled.
        GSStoreInfoModel gsStoreInfoModel = GoSellApplication.getInstance().getStoreInfo();

        String shopEmail = "";

        if (gsStoreInfoModel != null && !StringUtils.isEmpty(gsStoreInfoModel.getEmail())) {
            shopEmail = gsStoreInfoModel.getEmail();
        }

        String shopPhone = "";

        if (gsStoreInfoModel != null && !StringUtils.isEmpty(gsStoreInfoModel.getContactNumber())) {
            shopPhone = gsStoreInfoModel.getContactNumber();
        }

        DialogFactory
                .newInstance(this)
                .setTitle(AppUtils.getString(R.string.main_tab_notification))
                .setMessage(AppUtils.getString(R.string.partner_profile_partner_program_expired, shopEmail, shopPhone))
                .setPositiveButton(AppUtils.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closes the dialog and leaves the screen. Because setCancelable(false)
                        // blocks back and outside taps, this button is the way out.
                        onBackPressed();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void updateDownloadProgressWith(long progress) {
        LogUtils.i("downloadReport --> updateDownloadProgressWith -> progress = " + progress);

        // Shows the spinner with the title set to the progress, so a progress of 42 reads "  42%".
        pbDownloading.setVisibility(View.VISIBLE);
        tvDownloadReportTitle.setText("  " + progress + "%");
    }

    @Override
    public void downloadFinished(String localURL) {
        LogUtils.i("downloadReport --> downloadFinished -> localFilePath = " + localURL);

        // Restores the idle title and enables the button so another report can be downloaded.
        pbDownloading.setVisibility(View.GONE);
        tvDownloadReportTitle.setText(R.string.partner_filter_download_report);
        btnDownloadReport.setEnabled(true);

        GoSellToast.shortMessage(R.string.partner_filter_download_report_success);
    }

    @Override
    public void downloadFailed(String cause) {
        LogUtils.i("downloadReport --> downloadFailed -> error = " + cause);

        // Resets the UI the same way as downloadFinished but shows the failure toast.
        pbDownloading.setVisibility(View.GONE);
        tvDownloadReportTitle.setText(R.string.partner_filter_download_report);
        btnDownloadReport.setEnabled(true);

        GoSellToast.shortMessage(R.string.partner_filter_download_report_failed);
    }
}
