/*
 * ButterKnife view binding for PartnerInfoActivity. The constructor finds each bound view by its
 * id inside the source view and stores it, cast to the declared type, in the activity's fields.
 * unbind clears those fields, and it can run only once per binding.
 */
package com.renrato.gosell.ui.modules.partner;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontTextView;

public class PartnerInfoActivity_ViewBinding implements Unbinder {
    /**
     * Keeps the bound activity until unbind. Null afterwards marks the bindings as already
     * cleared.
     */
    private PartnerInfoActivity target;

    public PartnerInfoActivity_ViewBinding(PartnerInfoActivity target) {
        // The activity form searches the window's decor view, so any view in the whole window can
        // be bound.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredViewAsType fails, naming the quoted field in its error, when an id is missing
     * from the layout or its view has a different type.
     */
    public PartnerInfoActivity_ViewBinding(PartnerInfoActivity target, View source) {
        this.target = target;

        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.activity_partner_info_action_bar, "field 'mActionBar'", RelativeLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_partner_info_toolbar, "field 'mToolbar'", Toolbar.class);
        target.btnEdit = Utils.findRequiredViewAsType(source, R.id.activity_partner_info_btn_edit, "field 'btnEdit'", ImageButton.class);
        target.tvPartnerTotalOrders = Utils.findRequiredViewAsType(source, R.id.tvPartnerTotalOrders, "field 'tvPartnerTotalOrders'", FontTextView.class);
        target.tvPartnerTotalCommission = Utils.findRequiredViewAsType(source, R.id.tvPartnerTotalCommission, "field 'tvPartnerTotalCommission'", FontTextView.class);
        target.tvPartnerApprovedCommission = Utils.findRequiredViewAsType(source, R.id.tvPartnerApprovedCommission, "field 'tvPartnerApprovedCommission'", FontTextView.class);
        target.tvPartnerPaidCommission = Utils.findRequiredViewAsType(source, R.id.tvPartnerPaidCommission, "field 'tvPartnerPaidCommission'", FontTextView.class);
        target.btnSelectDateRange = Utils.findRequiredViewAsType(source, R.id.btnSelectDateRange, "field 'btnSelectDateRange'", CardView.class);
        target.rlDateRangeAllTime = Utils.findRequiredViewAsType(source, R.id.rlDateRangeAllTime, "field 'rlDateRangeAllTime'", RelativeLayout.class);
        target.tvDateRangeValue = Utils.findRequiredViewAsType(source, R.id.tvDateRangeValue, "field 'tvDateRangeValue'", FontTextView.class);
        target.btnDownloadReport = Utils.findRequiredViewAsType(source, R.id.btnDownloadReport, "field 'btnDownloadReport'", CardView.class);
        target.tvDownloadReportTitle = Utils.findRequiredViewAsType(source, R.id.tvDownloadReportTitle, "field 'tvDownloadReportTitle'", FontTextView.class);
        // The field name differs from the id here, so pbDownloading is bound to the view with id
        // pbRefreshLoading.
        target.pbDownloading = Utils.findRequiredViewAsType(source, R.id.pbRefreshLoading, "field 'pbDownloading'", ProgressBar.class);
        target.tvPartnerCode = Utils.findRequiredViewAsType(source, R.id.tvPartnerCode, "field 'tvPartnerCode'", FontTextView.class);
        target.tvAssignmentValue = Utils.findRequiredViewAsType(source, R.id.tvAssignmentValue, "field 'tvAssignmentValue'", FontTextView.class);
        target.btnGeneratePromotionLink = Utils.findRequiredViewAsType(source, R.id.btnGeneratePromotionLink, "field 'btnGeneratePromotionLink'", CardView.class);
        target.btnCommissionRate = Utils.findRequiredViewAsType(source, R.id.btnCommissionRate, "field 'btnCommissionRate'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PartnerInfoActivity target = this.target;
        // A second call throws, because target is already null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields are nulled, so the binding no longer refers to the
        // activity.
        this.target = null;

        // Nulling each field drops the activity's references to its views after unbinding.
        target.mActionBar = null;
        target.mToolbar = null;
        target.btnEdit = null;
        target.tvPartnerTotalOrders = null;
        target.tvPartnerTotalCommission = null;
        target.tvPartnerApprovedCommission = null;
        target.tvPartnerPaidCommission = null;
        target.btnSelectDateRange = null;
        target.rlDateRangeAllTime = null;
        target.tvDateRangeValue = null;
        target.btnDownloadReport = null;
        target.tvDownloadReportTitle = null;
        target.pbDownloading = null;
        target.tvPartnerCode = null;
        target.tvAssignmentValue = null;
        target.btnGeneratePromotionLink = null;
        target.btnCommissionRate = null;
    }
}
