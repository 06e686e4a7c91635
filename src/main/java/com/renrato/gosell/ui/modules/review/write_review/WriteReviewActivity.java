/*
 * Lets the user rate and review one purchased item, described by the ProdOrderHistoryModel in the
 * "OrderInfo" intent extra. initView fills in the product summary and records the star count
 * picked in the RatingView. It also subscribes to two one-shot event streams from the view model.
 * On submit, the typed title and text, the order and item ids, and the rating become a
 * ProductReviewModel passed to the view model. A successful result shows a toast, returns
 * RESULT_OK and finishes. Leaving by back goes through a confirmation dialog.
 */
package com.renrato.gosell.ui.modules.review.write_review;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.dialog.ConfirmationDialog;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.modules.tabs.home.model.ProductReviewModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.ProdOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.widget.FontEditText;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.ui.widget.ImageCardView;
import com.renrato.gosell.ui.widget.RatingView;
import com.renrato.gosell.utils.AppUtils;

public class WriteReviewActivity extends BaseActivity {

    @BindView(R.id.activity_write_review_action_bar)
    ActionBarBasic actionBarBasic;
    @BindView(R.id.activity_write_review_tv_product_name)
    TextView tvProductName;
    @BindView(R.id.activity_write_review_tv_price)
    TextView tvProductPrice;
    @BindView(R.id.activity_write_review_iv_product_banner)
    ImageCardView ivProductBanner;
    @BindView(R.id.activity_write_review_tv_quantity)
    TextView tvQuantity;
    @BindView(R.id.activity_write_review_edt_title)
    FontEditText edtReviewTitle;
    @BindView(R.id.activity_write_review_tv_title_error)
    TextView tvTitleError;
    @BindView(R.id.activity_write_review_edt_review_content)
    FontEditText edtReviewContent;
    @BindView(R.id.activity_write_review_tv_review_content_error)
    TextView tvContentError;
    @BindView(R.id.activity_write_review_rating_view)
    RatingView rvRating;
    @BindView(R.id.rlActionBar)
    RelativeLayout rlActionBar;
    @BindView(R.id.activity_write_review_rl_submit)
    RelativeLayout rlSubmit;

    private WriteReviewViewModel viewModel;
    /**
     * Stays null when the extra is absent; the header views then keep their layout defaults, and
     * submit does nothing.
     */
    private ProdOrderHistoryModel prodOrderHistory;
    /**
     * 0 means no star has been chosen yet, and onSubmitClick treats it as a blocking case.
     */
    private int rating = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_write_review;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        viewModel = ViewModelProviders.of(this).get(WriteReviewViewModel.class);

        /* set root view no padding left, padding top as status bar height */
        rlActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        rlActionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        actionBarBasic.setTitle(getString(R.string.product_review_write_review));
        actionBarBasic.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        actionBarBasic.setBackBtnClicked(view -> onBackPressed());

        // The view starts with zero stars, matching the field's initial value.
        rvRating.setNumOfRating(rating);
        rvRating.showRatingStar(rating);
        // The callback value is cast to int and stored in the field. Nothing is sent to the view
        // model until submit is tapped.
        rvRating.setOnChoose(rating -> {
            this.rating = (int) rating;
        });

        prodOrderHistory = getIntent().getParcelableExtra("OrderInfo");
        if (prodOrderHistory != null) {
            tvProductName.setText(prodOrderHistory.getName());
            // Price and currency are concatenated with no separator between them.
            tvProductPrice.setText(prodOrderHistory.getPrice() + prodOrderHistory.getCurrency());
            tvQuantity.setText(getString(R.string.market_text_quantity_string,
                    String.valueOf(prodOrderHistory.getQuantity())));
            ivProductBanner.loadImage(prodOrderHistory.getAvatarUrl());
        }

        viewModel.getNetworkStatus().observe(this, networkStateEvent -> {
            // Only events not yet consumed are acted on; reading the content marks the event, so
            // the dialog toggles once per event.
            if (!networkStateEvent.isHasBeenHandled()) {
                NetworkState networkState = networkStateEvent.getContentIfNotHandled();
                if (NetworkState.Status.RUNNING.equals(networkState.getStatus())) {
                    showLoadingDialog();
                } else {
                    hideLoadingDialog();
                }
            }
        });

        viewModel.getSubmitReviewStatus().observe(this, booleanEvent -> {
            if (!booleanEvent.isHasBeenHandled()) {
                // A false result is consumed but causes no visible change here.
                if (booleanEvent.getContentIfNotHandled()) {
                    GoSellToast.shortMessage(getString(R.string.product_review_product_sucessfully_reviewed));
                    // RESULT_OK lets the launching screen know a review was posted before this one
                    // closes.
                    setResult(Activity.RESULT_OK);
                    finishActivityWithAnimation();
                }
            }
        });
    }

    @OnClick(R.id.activity_write_review_rl_submit)
    public void onSubmitClick() {
        // The rating is checked first. With stars chosen but no order info, the tap is silently
        // ignored.
        if (rating > 0) {
            if (prodOrderHistory != null) {
                submitReview();
            }
        } else {
            showEmptyStarWarningDialog();
        }
    }

    /**
     * Builds a single-button warning dialog. Only onSingleActionClick does anything, dismissing it
     * so the user can pick stars.
     */
    private void showEmptyStarWarningDialog() {
        ConfirmationDialog dialog = ConfirmationDialog.getInstance(getString(R.string.product_review_empty_star_warning_title),
                getString(R.string.product_review_empty_star_warning_description),
                getString(R.string.btn_ok));
        dialog.setListener(new ConfirmationDialog.ConfirmationDialogListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegativeClick() {
            }

            @Override
            public void onSingleActionClick() {
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.show(getSupportFragmentManager(), "empty_star_warning");
    }

    /**
     * The positive action dismisses the dialog and closes the screen without submitting,
     * discarding the typed review. The negative action only dismisses it and keeps the form.
     */
    private void showLeaveConfirmDialog() {
        ConfirmationDialog dialog = ConfirmationDialog.getInstance(getString(R.string.product_review_leave_review_dialog_title),
                getString(R.string.product_review_leave_review_dialog_description),
                getString(R.string.cancel_order_dialog_text_no),
                getString(R.string.cancel_order_dialog_text_yes));
        dialog.setListener(new ConfirmationDialog.ConfirmationDialogListener() {
            @Override
            public void onPositiveClick() {
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
                finishActivityWithAnimation();
            }

            @Override
            public void onNegativeClick() {
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public void onSingleActionClick() {

            }
        });
        dialog.show(getSupportFragmentManager(), "confirmation_dialog");
    }

    /**
     * Title and content are read as typed at this moment, empty strings included. Both ids come
     * from prodOrderHistory, which onSubmitClick has already checked is non-null.
     */
    private void submitReview() {
        ProductReviewModel reviewModel = new ProductReviewModel();
        reviewModel.setDescription(edtReviewContent.getText().toString());
        reviewModel.setTitle(edtReviewTitle.getText().toString());
        reviewModel.setOrderId(prodOrderHistory.getOrderId());
        reviewModel.setItemId(prodOrderHistory.getItemId());
        reviewModel.setRate(rating);
        viewModel.submitReview(reviewModel);
    }

    /**
     * Both the system back key and the action-bar back button, which calls onBackPressed, land
     * here. The screen closes only through the dialog's positive action or a successful submit.
     */
    @Override
    public void onBackPressed() {
        showLeaveConfirmDialog();
    }
}
