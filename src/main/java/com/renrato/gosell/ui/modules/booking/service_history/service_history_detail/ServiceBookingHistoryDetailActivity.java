/*
 * Shows one service booking in detail and lets the user cancel it or phone the seller. initView
 * reads the booking id from the launching intent, wires the view-model observers and asks for the
 * booking. When the Order arrives, renderServiceBookingDetail fills every section: status, bank
 * info, customer, service item, points, promotion, payment and totals. A CODE_128 barcode of the
 * id is drawn only after the image view has a measured size. Cancelling runs through
 * CancelBookingDialog and the view model. A successful cancel reloads the booking, so the same
 * render path shows the new state.
 */
package com.renrato.gosell.ui.modules.booking.service_history.service_history_detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.shared.model.DiscountModel;
import com.renrato.gosell.shared.model.PaypalTransactionModel;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.common.MutableLiveDataEvent;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.modules.booking.service_history.dialog.CancelBookingDialog;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.OrderBankInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.Order;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderItem;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.DateHelper;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

/**
 * Bound views are injected by ButterKnife from the ids in each annotation. Views used only by the
 * loyalty section are declared at the bottom of the class but are bound in the same way.
 */
public class ServiceBookingHistoryDetailActivity extends BaseActivity {

    @BindView(R.id.activity_service_booking_history_detail_srl_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.activity_service_booking_history_detail_booking_barcode)
    ImageView ivBookingBarcode;

    @BindView(R.id.activity_service_booking_history_detail_tv_booking_id)
    TextView tvBookingId;

    @BindView(R.id.activity_service_booking_history_detail_tv_booking_date)
    TextView tvBookingDate;

    @BindView(R.id.activity_service_booking_history_detail_tv_status)
    TextView tvStatus;

    @BindView(R.id.activity_service_booking_history_detail_ll_bank_info_container)
    LinearLayout llBankInfoContainer;

    @BindView(R.id.activity_service_booking_history_detail_tv_bank_account_name)
    TextView tvBankAccountName;

    @BindView(R.id.activity_service_booking_history_detail_tv_bank_account_number)
    TextView tvBankAccountNumber;

    @BindView(R.id.activity_service_booking_history_detail_tv_bank_name)
    TextView tvBankName;

    @BindView(R.id.activity_service_booking_history_detail_tv_bank_branch_name)
    TextView tvBankBranchName;

    @BindView(R.id.activity_service_booking_history_detail_tv_bank_note)
    TextView tvBankNote;

    @BindView(R.id.activity_service_booking_history_detail_tv_customer_name)
    TextView tvCustomerName;

    @BindView(R.id.activity_service_booking_history_detail_tv_phone_number)
    TextView tvPhoneNumber;

    @BindView(R.id.activity_service_booking_history_detail_tv_quantity)
    TextView tvQuantity;

    @BindView(R.id.activity_service_booking_history_detail_iv_service_image)
    ImageView ivServiceImage;

    @BindView(R.id.activity_service_booking_history_detail_tv_service_name)
    TextView tvServiceName;

    @BindView(R.id.activity_service_booking_history_detail_iv_icon_location)
    ImageView ivIconLocation;

    @BindView(R.id.activity_service_booking_history_detail_tv_location)
    TextView tvLocation;

    @BindView(R.id.activity_service_booking_history_detail_iv_icon_service)
    ImageView ivIconService;

    @BindView(R.id.activity_service_booking_history_detail_tv_service_price)
    TextView tvServicePrice;

    @BindView(R.id.activity_service_booking_history_detail_tv_service_discount_price)
    TextView tvOriginalPrice;

    @BindView(R.id.llUsePointContainer)
    LinearLayout llUsePointContainer;

    @BindView(R.id.tvUsePointTitle)
    TextView tvUsePointTitle;

    @BindView(R.id.tvUsePointAmount)
    TextView tvUsePointAmount;

    @BindView(R.id.activity_service_booking_history_detail_ll_promotion_container)
    LinearLayout llPromotionContainer;

    @BindView(R.id.activity_service_booking_history_detail_tv_promotion_code)
    TextView tvPromotionCode;

    @BindView(R.id.activity_service_booking_history_detail_iv_icon_datetime)
    ImageView ivIconDateTime;

    @BindView(R.id.activity_service_booking_history_detail_tv_date)
    TextView tvDay;

    @BindView(R.id.activity_service_booking_history_detail_tv_time_slot)
    TextView tvTime;

    @BindView(R.id.activity_service_booking_history_detail_iv_icon_note)
    ImageView ivIconNote;

    @BindView(R.id.activity_service_booking_history_detail_tv_note)
    TextView tvNote;

    @BindView(R.id.activity_service_booking_history_detail_tv_payment_method)
    TextView tvPaymentMethod;

    @BindView(R.id.activity_service_booking_history_detail_tv_payment_status)
    TextView tvPaymentStatus;

    @BindView(R.id.activity_service_booking_history_detail_tv_total_price)
    TextView tvTotalPrice;

    @BindView(R.id.activity_service_booking_history_detail_tv_discount)
    TextView tvDiscount;

    @BindView(R.id.activity_service_booking_history_detail_ll_discount_container)
    LinearLayout llDiscountContainer;

    @BindView(R.id.activity_service_booking_history_detail_cl_button_container)
    ConstraintLayout clButtonContainer;

    @BindView(R.id.activity_service_booking_history_detail_rl_cancel)
    RelativeLayout rlCancel;

    @BindView(R.id.activity_service_booking_history_detail_tv_cancel)
    TextView tvCancel;

    @BindView(R.id.activity_service_booking_history_detail_rl_call)
    RelativeLayout rlCall;

    @BindView(R.id.activity_service_booking_history_detail_action_bar)
    ActionBarBasic actionBar;

    @BindView(R.id.rlActionBar)
    RelativeLayout rlActionBar;

    @BindView(R.id.activity_service_booking_history_detail_v_line_divider_1)
    View vLineDivider1;

    @BindView(R.id.activity_service_booking_history_detail_v_line_divider_2)
    View vLineDivider2;

    @BindView(R.id.activity_service_booking_history_detail_v_line_divider_3)
    View vLineDivider3;

    @BindView(R.id.activity_service_booking_history_detail_v_line_divider_4)
    View vLineDivider4;

    @BindView(R.id.activity_service_booking_history_detail_v_line_divider_5)
    View vLineDivider5;

    @BindView(R.id.activity_service_booking_history_detail_v_line_divider_6)
    View vLineDivider6;

    @BindView(R.id.llPaypalPaidAmountContainer)
    LinearLayout llPaypalPaidAmountContainer;

    @BindView(R.id.tvPaypalPaidAmount)
    TextView tvPaypalPaidAmount;

    /**
     * Obtained in initView through ViewModelProviders, so the same instance, with its pending
     * data, survives a configuration change of this activity.
     */
    private ServiceBookingHistoryDetailViewModel viewModel;

    /**
     * Taken from the "BOOKING_ID" intent extra and -1 when the extra is absent; it is used for
     * fetching, cancelling, the barcode, the PayPal lookup and the "#id" label.
     */
    private long bookingId;

    /**
     * Zero until the barcode view's first layout pass records its real pixel size; showBarCode
     * encodes at exactly these dimensions.
     */
    private int barcodeWidth = 0;
    private int barcodeHeight = 0;

    @Override
    protected int getContentViewId() {
        // Layout resource that this screen hands back to BaseActivity for its content view.
        return R.layout.activity_service_booking_history_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        // Read before anything else, because the layout listener, the refresh callback and the
        // initial fetch below all use this value.
        bookingId = this.getIntent().getLongExtra("BOOKING_ID", -1);

        // The ImageView has no width or height until it is laid out, so the barcode waits for the
        // first layout change. The listener removes itself so the barcode is encoded only once.
        ivBookingBarcode.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                barcodeWidth = ivBookingBarcode.getWidth();
                barcodeHeight = ivBookingBarcode.getHeight();
                ivBookingBarcode.removeOnLayoutChangeListener(this);

                showBarCode(String.valueOf(bookingId));
            }
        });
        // Pads the action bar by the status-bar height so its content sits below the status bar,
        // and tints both bars with the theme's primary colour.
        rlActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(ServiceBookingHistoryDetailActivity.this), 0, 0);
        rlActionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        actionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        actionBar.setTitle(getString(R.string.service_booking_detail_title));
        actionBar.setBackBtnClicked(view -> onBackPressed());
        // The lambda reads the viewModel field only when the user pulls to refresh, so assigning
        // the field a few lines later is enough.
        swipeRefreshLayout.setOnRefreshListener(() -> viewModel.getServiceBookingDetail(bookingId));

        viewModel = ViewModelProviders.of(this).get(ServiceBookingHistoryDetailViewModel.class);
        // A cancel question restored after a configuration change gets its answer back.
        for (Fragment shown : getSupportFragmentManager().getFragments())
            if (shown instanceof CancelBookingDialog)
                ((CancelBookingDialog) shown).setCancelBookingDialogListener(() -> viewModel.cancelServiceBooking(bookingId));
        // Any status other than RUNNING, success or failure, closes the loading dialog and stops
        // the pull-to-refresh spinner.
        viewModel.getNetworkState().observe(this, networkState -> {
            if (networkState.getStatus().equals(NetworkState.Status.RUNNING)) {
                showLoadingDialog();
            } else {
                hideLoadingDialog();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // The booking arrives wrapped in a one-shot event. If it was already consumed, for
        // instance when re-delivered after a rotation, it is skipped so the screen is not rendered
        // twice from stale data. A null payload renders nothing.
        viewModel.getServiceBookingLiveData().observe(this, new Observer<MutableLiveDataEvent<Order>>() {
            @Override
            public void onChanged(MutableLiveDataEvent<Order> event) {
                if (event.isHasBeenHandled()) {
                    return;
                }
                Order data = event.getContentIfNotHandled();
                if (data != null) {
                    renderServiceBookingDetail(data);
                }
            }
        });
        // Cancel requests have their own network state, so a cancel shows and hides the loading
        // dialog without touching the refresh spinner.
        viewModel.getCancelServiceBookingNetworkState().observe(this, networkState -> {
            if (NetworkState.Status.RUNNING.equals(networkState.getStatus())) {
                showLoadingDialog();
            } else {
                hideLoadingDialog();
            }
        });
        // On a successful cancel the booking is fetched again, so the status, buttons and loyalty
        // text come from the server's new state. On failure an error variant of the cancel dialog
        // is shown.
        viewModel.getCancelServiceBookingStatus().observe(this, event -> {
            if (event.isHasBeenHandled()) return;
            boolean cancelStatus = event.getContentIfNotHandled();
            if (cancelStatus) {
                viewModel.getServiceBookingDetail(bookingId);
            } else {
                showErrorCancelServiceDialog();
            }
        });
        // Fills the PayPal paid-amount text requested from renderServiceBookingDetail. A
        // non-negative amount is shown with two decimals, so 12.5 becomes "$ 12.50". A negative
        // amount shows "$ 0.0", and a null result clears the text.
        viewModel.liveDataPaypalTransaction.observe(this, event -> {
            if (event.isHasBeenHandled()) return;
            PaypalTransactionModel data = event.getContentIfNotHandled();
            if (data != null) {
                if (data.getAmount() >= 0) {
                    tvPaypalPaidAmount.setText(String.format("$ %.2f", data.getAmount()));
                } else {
                    tvPaypalPaidAmount.setText("$ " + 0.0);
                }
            } else {
                tvPaypalPaidAmount.setText("");
            }
        });

        // A missing extra gives -1, so no request is made and the screen stays empty. An id of 0
        // is skipped as well.
        if (bookingId > 0) {
            viewModel.getServiceBookingDetail(bookingId);
        }
    }

    /**
     * Turns one Order into the screen's content and is called again on each refresh or after a
     * successful cancel. Sections whose data is absent are hidden, so their views do not keep old
     * values.
     */
    private void renderServiceBookingDetail(Order data) {
        // Runs first; it switches on the booking status, which therefore must not be null, because
        // a Java switch on a null string throws before the rest of the render.
        showLoyaltyPoints(data);
        tvBookingId.setText("#" + bookingId);
        String bookingDate = DateHelper.formatDateFromStringDateUTC(data.getStatusUpdatedDate(), getString(R.string.format_date_booking));
        tvBookingDate.setText(bookingDate);
        // Only waiting and confirmed bookings show the cancel/call buttons. An unrecognised status
        // leaves the status label and button visibility as they were before this call.
        if ("confirmed".equals(data.getBookingStatus())) {
            tvStatus.setText(getString(R.string.service_booking_detail_status_confirmed));
            tvStatus.setBackground(getResources().getDrawable(R.drawable.background_service_booking_status_confirmed));
            clButtonContainer.setVisibility(View.VISIBLE);

        } else if ("waiting".equals(data.getBookingStatus())) {
            tvStatus.setText(getString(R.string.service_booking_detail_status_to_confirm));
            tvStatus.setBackground(getResources().getDrawable(R.drawable.background_service_booking_status_to_confirm));
            clButtonContainer.setVisibility(View.VISIBLE);

        } else if ("completed".equals(data.getBookingStatus())) {
            tvStatus.setText(getString(R.string.service_booking_detail_status_completed));
            tvStatus.setBackground(getResources().getDrawable(R.drawable.background_service_booking_status_completed));
            clButtonContainer.setVisibility(View.GONE);

        } else if ("cancelled".equals(data.getBookingStatus())) {
            tvStatus.setText(getString(R.string.service_booking_detail_status_cancelled));
            tvStatus.setBackground(getResources().getDrawable(R.drawable.background_service_booking_status_cancelled));
            clButtonContainer.setVisibility(View.GONE);
        }

        // The bank section appears only when the order carries bank info.
        if (data.getOrderBankInfo() != null) {
            llBankInfoContainer.setVisibility(View.VISIBLE);
            OrderBankInfoModel orderBankInfo = data.getOrderBankInfo();
            tvBankAccountName.setText(orderBankInfo.getNameHolder());
            tvBankAccountNumber.setText(orderBankInfo.getAccountNumber());
            tvBankName.setText(orderBankInfo.getBankName());
            tvBankBranchName.setText(orderBankInfo.getBranchName());
            // The transfer note is the order group id, then a hyphen and the buyer's phone when
            // delivery info exists, for example 123 and 0900 give "123-0900". Without delivery
            // info it is the group id alone.
            if (data.getBuyer() != null && data.getBuyer().getDeliveryInfo() != null) {
                tvBankNote.setText(data.getBcOrderGroupId() + "-" + data.getBuyer().getDeliveryInfo().getPhoneNumber());
            } else {
                tvBankNote.setText(String.valueOf(data.getBcOrderGroupId()));
            }

        } else {
            llBankInfoContainer.setVisibility(View.GONE);
        }

        // Customer fields are cleared rather than left untouched when delivery info is missing, so
        // a re-render cannot show a previous buyer.
        if (data.getBuyer() != null && data.getBuyer().getDeliveryInfo() != null) {
            tvCustomerName.setText(data.getBuyer().getDeliveryInfo().getContactName());
            tvPhoneNumber.setText(data.getBuyer().getDeliveryInfo().getPhoneNumber());
        } else {
            tvCustomerName.setText("");
            tvPhoneNumber.setText("");
        }

        tvQuantity.setText(getString(R.string.service_booking_confirmation_quantity, String.valueOf(data.getTotalQuantity())));

        ivIconService.setColorFilter(Color.parseColor("#AAAAAA"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        // Only the first order item is displayed; the image is loaded through Glide at the
        // 200-size URL with a placeholder while it loads.
        if (data.getOrderItems() != null && data.getOrderItems().size() > 0) {
            OrderItem item = data.getOrderItems().get(0);
            Glide.with(GoSellApplication.getInstance())
                    .load(item.getImage().getFullUrl(200))
                    .placeholder(R.drawable.place_holder_default_image)
                    .into(ivServiceImage);
            tvServiceName.setText(item.getName());

            ivIconLocation.setColorFilter(Color.parseColor("#AAAAAA"), android.graphics.PorterDuff.Mode.SRC_ATOP);

            // location
            tvLocation.setText(data.getOrderItems().get(0).getModelName());

            // date/time
            String correctLocation = item.getCorrectLocation();
            String correctTime = item.getCorrectTimeSlot();
            // The booking time is formatted with the date-at-time pattern; the time slot and
            // location use the item's corrected values, and the corrected location is the text
            // left in tvLocation.
            String correctDate = DateHelper.formatBookingDate(item.getBookingTime(), getString(R.string.format_date_at_time));

            tvDay.setText(correctDate);
            tvTime.setText(correctTime);
            tvLocation.setText(correctLocation);
        }

        // The same total feeds both the service price and the total line below. The currency
        // string is appended directly after the formatted number.
        double totalPrice = data.getTotalPrice();
        tvServicePrice.setText(BCNumberFormat.formatPrice(totalPrice) + data.getCurrency());

        tvOriginalPrice.setVisibility(View.GONE);

        // Points used for payment appear only when their money value is positive. The amount is
        // negated to read as a deduction, so 5000 is formatted as -5000 followed by the currency.
        if (data.getUsePointAmount() > 0) {
            llUsePointContainer.setVisibility(View.VISIBLE);

            String usePointTitle = getString(R.string.checkout_complete_use_point_title, BCNumberFormat.formatPrice(data.getUsePoint()));
            tvUsePointTitle.setText(usePointTitle);

            double usePointAmount = -data.getUsePointAmount();
            String usePointAmountText = BCNumberFormat.formatPrice(usePointAmount) + data.getCurrency();
            tvUsePointAmount.setText(usePointAmountText);
        } else {
            llUsePointContainer.setVisibility(View.GONE);
        }

        // Wholesale pricing takes precedence over coupons, and only the first entry of either list
        // is shown.
        if (data.getOrderWholesales() != null && data.getOrderWholesales().size() > 0) {
            DiscountModel discount = data.getOrderWholesales().get(0);
            llPromotionContainer.setVisibility(View.VISIBLE);
            // A PERCENTAGE value is shown as-is with "%", for example "10" gives "10%". Any other
            // type must parse as a number. It is negated and formatted with the currency, for
            // example "20000" is formatted as -20000.
            String offText = "PERCENTAGE".equals(discount.getWholesaleType()) ?
                    discount.getWholesaleValue() + "%" : BCNumberFormat.formatPrice(-Double.parseDouble(discount.getWholesaleValue())) + data.getCurrency();
            tvPromotionCode.setText(getString(R.string.wholesale_product_price_off, offText));

        } else if (data.getOrderCoupons() != null && data.getOrderCoupons().size() > 0) {
            DiscountModel promotion = data.getOrderCoupons().get(0);
            llPromotionContainer.setVisibility(View.VISIBLE);
            tvPromotionCode.setText(promotion.getCouponCode());

        } else {
            llPromotionContainer.setVisibility(View.GONE);
        }

        ivIconDateTime.setColorFilter(Color.parseColor("#AAAAAA"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        ivIconNote.setColorFilter(Color.parseColor("#AAAAAA"), android.graphics.PorterDuff.Mode.SRC_ATOP);

        tvNote.setText(data.getNote());

        // Payment methods are matched case-insensitively. A value matching none of the six is
        // shown raw.
        if ("CASH".equalsIgnoreCase(data.getPaymentMethod())) {
            tvPaymentMethod.setText(getString(R.string.general_cash));
        } else if ("BANK_TRANSFER".equalsIgnoreCase(data.getPaymentMethod())) {
            tvPaymentMethod.setText(getString(R.string.general_bank_transfer));
        } else if ("ATM".equalsIgnoreCase(data.getPaymentMethod())) {
            tvPaymentMethod.setText(getString(R.string.general_atm));
        } else if ("VISA".equalsIgnoreCase(data.getPaymentMethod())) {
            tvPaymentMethod.setText(getString(R.string.general_visa));
        } else if ("ZALO".equalsIgnoreCase(data.getPaymentMethod())) {
            tvPaymentMethod.setText(getString(R.string.text_zalo_pay));
        } else if ("PAYPAL".equalsIgnoreCase(data.getPaymentMethod())) {
            tvPaymentMethod.setText(getString(R.string.text_paypal));
            // A PayPal booking fetches its transaction on every render. The paid-amount row is
            // made visible only for paid orders; nothing here hides it again.
            viewModel.getPaypalTransaction(String.valueOf(bookingId));
            if (data.isPaid()) {
                llPaypalPaidAmountContainer.setVisibility(View.VISIBLE);
            }
        } else {
            tvPaymentMethod.setText(data.getPaymentMethod());
        }

        if (data.isPaid()) {
            tvPaymentStatus.setText(getString(R.string.general_paid));
        } else {
            tvPaymentStatus.setText(getString(R.string.general_unpaid));
        }

        tvTotalPrice.setText(BCNumberFormat.formatPrice(totalPrice) + data.getCurrency());
        double totalDiscount = data.getTotalDiscount();
        // The discount text is written only for a non-negative discount, shown negated, so 15000
        // is formatted as -15000. Otherwise the text keeps its previous value.
        if (totalDiscount >= 0) {
            tvDiscount.setText(BCNumberFormat.formatPrice(-totalDiscount) + data.getCurrency());
        }

        // Buttons are tinted at render time from the theme; the cancel label uses a slightly
        // reduced primary colour for its background.
        rlCancel.getBackground().setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);
        tvCancel.getBackground().setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryIntReduce(0.05f), PorterDuff.Mode.SRC_ATOP);
        tvCancel.setTextColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        rlCancel.setOnClickListener(view -> showConfirmCancelServiceDialog());

        rlCall.getBackground().setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);
        // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed from
        // here. An empty seller number makes the tap do nothing. The lambda captures the Order of
        // this render.
        rlCall.setOnClickListener(view -> {
            if (!StringUtils.isEmpty(data.getSeller().getContactNumber())) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.getSeller().getContactNumber())));
            }
        });

        // Puts each of the six dividers on a software layer, so they are drawn without hardware
        // acceleration.
        vLineDivider1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        vLineDivider2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        vLineDivider3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        vLineDivider4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        vLineDivider5.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        vLineDivider6.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Builds the dialog with false, the variant used for a failed cancel. No listener is attached
     * to it.
     */
    private void showErrorCancelServiceDialog() {
        CancelBookingDialog cancelBookingDialog = new CancelBookingDialog(false);
        cancelBookingDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Builds the dialog with true, the confirm variant, whose listener sends the cancel request.
     * After a rotation, initView re-attaches this listener to a restored dialog.
     */
    private void showConfirmCancelServiceDialog() {
        CancelBookingDialog cancelServiceDialog = new CancelBookingDialog(true);
        cancelServiceDialog.setCancelBookingDialogListener(() -> viewModel.cancelServiceBooking(bookingId));
        cancelServiceDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Encodes the text as CODE_128 into a bit matrix of the measured view size, then into a Bitmap
     * shown in the image view. Called only from the one-shot layout listener in initView.
     */
    private void showBarCode(String data) {
        LogUtils.d("ServiceBookingHistoryDetailActivity --> showBarCode(" + data + "): barcodeWidth = " + barcodeWidth + " | barcodeHeight: " + barcodeHeight);

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(data, BarcodeFormat.CODE_128, barcodeWidth, barcodeHeight);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            ivBookingBarcode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the loyalty banner from the booking status and earned points. The banner is made
     * visible first, and every branch that has nothing to say hides it again.
     */
    private void showLoyaltyPoints(Order data) {
        llLoyaltyPoints.setVisibility(View.VISIBLE);
        switch (data.getBookingStatus()) {
            // Waiting and confirmed bookings promise the points to be earned, with the point
            // figure highlighted in bold red. If there are no positive points, the banner is
            // hidden.
            case "waiting":
            case "confirmed":
                if (data.getEarnPoint() != null && data.getEarnPoint() > 0) {
                    String confirmMessage = getString(R.string.loyalty_booking_confirmation_message, BCNumberFormat.formatPrice(data.getEarnPoint()));
                    tvLoyaltyPoints.setTextColor(Color.parseColor("#000000"));
                    tvLoyaltyPoints.setText(confirmMessage);
                    StringUtils.makeHighlightTextEx(tvLoyaltyPoints, BCNumberFormat.formatPrice(data.getEarnPoint()), Typeface.BOLD, "#D34547", null);
                } else {
                    llLoyaltyPoints.setVisibility(View.GONE);
                }
                break;
            // A cancelled booking always shows the cancellation message in red, whatever its
            // points.
            case "cancelled":
                String cancelledMessage = getString(R.string.loyalty_order_cancelled_message);
                tvLoyaltyPoints.setText(cancelledMessage);
                tvLoyaltyPoints.setTextColor(Color.parseColor("#D34547"));
                break;
            case "completed":
                // A completed booking with positive points announces them. When an expiry day
                // exists, it is formatted like the booking date and appended after a space. Both
                // the congratulation word and the point figure are then highlighted.
                if (data.getEarnPoint() != null && data.getEarnPoint() > 0) {
                    String loyaltyPoint = getString(R.string.loyalty_order_delivered_message, BCNumberFormat.formatPrice(data.getEarnPoint()));
                    String completeMessage = "";
                    if (!StringUtils.isEmpty(data.getLoyaltyPointExpiryDay())) {
                        String expiredDate = DateHelper.formatDateFromStringDateUTC(data.getLoyaltyPointExpiryDay(), getString(R.string.format_date_booking));
                        String expiredMessage = getString(R.string.loyalty_expired_message, expiredDate);
                        completeMessage = loyaltyPoint + " " + expiredMessage;
                    } else {
                        completeMessage = loyaltyPoint;
                    }

                    tvLoyaltyPoints.setTextColor(Color.parseColor("#000000"));
                    tvLoyaltyPoints.setText(completeMessage);
                    StringUtils.makeHighlightTextEx(tvLoyaltyPoints, getString(R.string.general_congratulation), Typeface.BOLD, "#1B908B", null);
                    StringUtils.makeHighlightTextEx(tvLoyaltyPoints, BCNumberFormat.formatPrice(data.getEarnPoint()), Typeface.BOLD, "#D34547", null);
                } else {
                    llLoyaltyPoints.setVisibility(View.GONE);
                }
                break;
            // Any other status, including an unexpected one, hides the banner.
            default:
                llLoyaltyPoints.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.llLoyaltyPoints)
    LinearLayout llLoyaltyPoints;

    @BindView(R.id.tvLoyaltyPoints)
    TextView tvLoyaltyPoints;
}
