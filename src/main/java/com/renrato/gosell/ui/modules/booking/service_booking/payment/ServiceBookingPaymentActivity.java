/*
 * Runs the payment step of a service booking. It reads the checkout result from the intent and
 * shows the total, discount, used points and points to be earned. The user picks one of the
 * payment rows the checkout offers and fills in contact fields, which are validated as they type.
 * On submit it builds a confirm request and sends it through the view model. Observers on the view
 * model's results open the completion screen, a session-expired dialog or a payment web view, and
 * web view outcomes come back through onActivityResult or through static flags read in onResume.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.payment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.enums.NetworkState;
import com.renrato.gosell.ui.modules.booking.model.RequestServiceConfirmPayment;
import com.renrato.gosell.ui.modules.booking.model.RequestServiceOrder;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingCompleteResponseModel;
import com.renrato.gosell.ui.modules.booking.service_booking.booking_complete.ServiceBookingCompleteActivity;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.CheckoutSessionExpiredDialogFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutOrderGroup;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutOrderGroupItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOnlineResponse;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.order_summary.OrderSummaryView;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.paypal.WebViewPaypalActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpay.WebViewVnPayActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpt_epay.WebViewVnptEPayActivity;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.FontHelper;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;
import com.renrato.gosell.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * The chosen method and provider are kept as plain string fields, shared by the row click
 * handlers, the submit path and the result callbacks. checkoutResponseModel is read from the
 * intent once in initView and then used by every later step.
 */
public class ServiceBookingPaymentActivity extends BaseActivity {

    /**
     * ButterKnife injects these views from the layout. Each payment method has a row, a check icon
     * and a label, and the selection code styles all three together, so any new method needs the
     * full set bound here.
     */
    @BindView(R.id.activity_service_booking_payment_action_bar)
    ActionBarBasic actionBarBasic;
    @BindView(R.id.activity_service_booking_payment_iv_credit_card_checked)
    ImageView ivIconCreditCardCheck;
    @BindView(R.id.activity_service_booking_payment_iv_atm_checked)
    ImageView ivIconATMCheck;
    @BindView(R.id.activity_service_booking_payment_iv_cash_checked)
    ImageView ivIconCashCheck;
    @BindView(R.id.activity_service_booking_payment_iv_bank_transfer_checked)
    ImageView ivIconBankTransferCheck;
    @BindView(R.id.activity_service_booking_payment_iv_zalo_pay_checked)
    ImageView ivIconZaloPayCheck;
    @BindView(R.id.activity_service_booking_payment_iv_momo_checked)
    ImageView ivIconMoMoCheck;
    @BindView(R.id.ivIconPaypalChecked)
    ImageView ivIconPaypalChecked;
    @BindView(R.id.activity_service_booking_payment_tv_payment_credit_card)
    TextView tvPaymentCreditCard;
    @BindView(R.id.activity_service_booking_payment_tv_payment_atm)
    TextView tvPaymentATM;
    @BindView(R.id.activity_service_booking_payment_tv_payment_cash)
    TextView tvPaymentCash;
    @BindView(R.id.activity_service_booking_payment_tv_payment_bank_transfer)
    TextView tvPaymentBankTransfer;
    @BindView(R.id.activity_service_booking_payment_tv_payment_zalo_pay)
    TextView tvPaymentZaloPay;
    @BindView(R.id.activity_service_booking_payment_tv_payment_momo)
    TextView tvPaymentMoMo;
    @BindView(R.id.tvPaymentPaypal)
    TextView tvPaymentPaypal;
    @BindView(R.id.activity_service_booking_payment_tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.activity_service_booking_payment_edt_full_name)
    EditText edtFullName;
    @BindView(R.id.activity_service_booking_payment_edt_phone_number)
    EditText edtPhoneNumber;
    @BindView(R.id.activity_service_booking_payment_edt_email)
    EditText edtEmail;
    @BindView(R.id.activity_service_booking_payment_edt_note)
    EditText edtNote;
    @BindView(R.id.activity_service_booking_payment_tv_error_full_name)
    TextView tvErrorFullName;
    @BindView(R.id.activity_service_booking_payment_tv_error_phone_number)
    TextView tvErrorPhoneNumber;
    @BindView(R.id.activity_service_booking_payment_tv_error_email)
    TextView tvErrorEmail;
    @BindView(R.id.activity_service_booking_payment_btn_complete)
    TextView btnComplete;
    @BindView(R.id.activity_service_booking_payment_ll_payment_credit_card)
    LinearLayout llPaymentCreditCard;
    @BindView(R.id.activity_service_booking_payment_ll_payment_atm)
    LinearLayout llPaymentATM;
    @BindView(R.id.activity_service_booking_payment_ll_payment_cash)
    LinearLayout llPaymentCash;
    @BindView(R.id.activity_service_booking_payment_ll_payment_bank_transfer)
    LinearLayout llPaymentBankTransfer;
    @BindView(R.id.activity_service_booking_payment_ll_payment_zalo_pay)
    LinearLayout llPaymentZaloPay;
    @BindView(R.id.activity_service_booking_payment_ll_payment_momo)
    LinearLayout llPaymentMoMo;
    @BindView(R.id.llPaymenPaypal)
    LinearLayout llPaymentPaypal;
    @BindView(R.id.activity_service_booking_scroll_view)
    ScrollView scrollView;
    @BindView(R.id.activity_service_booking_payment_tv_earning_point)
    FontTextView tvEarningPoint;
    @BindView(R.id.activity_service_booking_payment_group_earning_point)
    RelativeLayout layoutEarningPoint;
    @BindView(R.id.activity_service_booking_payment_ll_payment_group)
    LinearLayout layoutPaymentGroup;

    //for order summary
    @BindView(R.id.orderSummary)
    OrderSummaryView orderSummaryView;
    @BindView(R.id.ivToggleSummary)
    ImageView ivToggleSummary;
    @BindView(R.id.llTotalPriceContainer)
    LinearLayout llTotalPriceContainer;
    @BindView(R.id.rlActionBar)
    RelativeLayout rlActionBar;

    /**
     * Taken from the intent and forwarded unchanged to the completion screen under the same extra
     * key.
     */
    private String actionType;
    /**
     * Null when the intent lacks the extra. initView guards against that, but
     * cancelCheckoutSession, onResume, onActivityResult and submit read it directly, so those
     * paths need the extra to have been supplied.
     */
    private CheckoutResponseModel checkoutResponseModel;
    private ServiceBookingPaymentViewModel viewModel;

    //---------------------- START VARIABLES ----------------------
    private String paymentProvider = "VNPAY"; // For cloudPayment
    /**
     * Written only by the row click handlers. It keeps the CASH default when the checkout offers
     * no option that matches a known row, or offers no options at all.
     */
    private String paymentMethod = "CASH";
    private boolean isPhoneNumberFocus = false;
    private boolean isNameFocus = false;
    private boolean isEmailFocus = false;
    private boolean enableSubmitData = false;
    /**
     * Read by normalizeUiAllPaymentMethods: an enabled method gets its icon reset to unchecked,
     * while a disabled one keeps its icon and gets grey text. The ZaloPay and MoMo flags are never
     * changed here, so they stay true.
     */
    private boolean enablePaymentCreditCart = true;
    private boolean enablePaymentATM = true;
    private boolean enablePaymentCash = true;
    private boolean enablePaymentBankTransfer = true;
    private boolean enablePaymentZaloPay = true;
    private boolean enablePaymentMoMo = true;
    private boolean enablePaymentPaypal = true;
    //---------------------- END VARIABLES ----------------------

    @Override
    protected int getContentViewId() {
        return R.layout.activity_service_booking_payment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // ViewModelProviders scopes the view model to this activity, so it outlives configuration
        // changes and the observers below re-attach to the same LiveData.
        viewModel = ViewModelProviders.of(this).get(ServiceBookingPaymentViewModel.class);
        //---------------------- START GET ARGUMENTS & DATA ----------------------
        actionType = getIntent().getStringExtra("SERVICE_ACTION_TYPE");
        checkoutResponseModel = getIntent().getParcelableExtra("SERVICE_CHECKOUT_RESPONSE");
        //---------------------- END GET ARGUMENTS & DATA ----------------------

        //---------------------- START ACTION BAR ----------------------
        rlActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        rlActionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        actionBarBasic.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());//update theme
        actionBarBasic.setTitle(getString(R.string.title_payment_method));
        actionBarBasic.setBackBtnClicked(view -> {
            onBackPressed();
        });
        //---------------------- END ACTION BAR ----------------------

        //SetupOrderSummary
        orderSummaryView.bindTitle(getString(R.string.reservation_summary_title));
        // This callback only plays the collapse animation on the arrow when the summary view
        // collapses on its own, so the arrow stays in step with the view.
        orderSummaryView.setOnSelfCollapse(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                ivToggleSummary.startAnimation(AnimationUtils.loadAnimation(ServiceBookingPaymentActivity.this, R.anim.anim_arrow_collapse));
            }
        });

        //Setup listener for total price container
        llTotalPriceContainer.setOnClickListener(view -> {
            // Tapping the total toggles the summary. When it is GONE it is shown and the arrow
            // plays its expand animation; in any other visibility it collapses and the arrow plays
            // its collapse animation.
            if (orderSummaryView.getVisibility() == View.GONE) {
                orderSummaryView.show();
                ivToggleSummary.startAnimation(AnimationUtils.loadAnimation(ServiceBookingPaymentActivity.this, R.anim.anim_arrow_expand));
            } else {
                orderSummaryView.collapse();
                ivToggleSummary.startAnimation(AnimationUtils.loadAnimation(ServiceBookingPaymentActivity.this,R.anim.anim_arrow_collapse));
            }
        });

        // Must run after checkoutResponseModel is read, because it checks the offered payment
        // options and also makes the initial selection by calling the row click handlers.
        enableOrDisablePaymentMethods();
        setupEditTextInputWhiteTyping();

        // SRC_ATOP tints only the opaque pixels of the button background with the theme colour,
        // which keeps its shape.
        btnComplete.getBackground().setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);
        btnComplete.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                onBtnCompleteClick();
            }
        });

        //---------------------- START SHOW TOTAL PRICE ----------------------
        if (null != checkoutResponseModel) {
            // The currency string is appended straight after the formatted total, with no
            // separator added here.
            tvTotalPrice.setText(BCNumberFormat.formatPrice(checkoutResponseModel.getTotalPrice()) + checkoutResponseModel.getCurrency());
            orderSummaryView.setTotalPrice(checkoutResponseModel.getSubTotal());

            // A discount of zero or less is passed as null, so the summary gets no discount value.
            double totalDiscount = checkoutResponseModel.getTotalDiscount();
            if (totalDiscount > 0) {
                orderSummaryView.bindDiscount(totalDiscount);
            } else {
                orderSummaryView.bindDiscount(null);
            }

            // When no points were used, the pair -1.0, 0.0 is passed in place of real figures.
            double usedPoint = checkoutResponseModel.getTotalUsePoint();
            if (usedPoint > 0) {
                orderSummaryView.bindUsedPoints(usedPoint, checkoutResponseModel.getTotalPointAmount());
            } else {
                orderSummaryView.bindUsedPoints(-1.0, 0.0);
            }

            if (checkoutResponseModel != null && checkoutResponseModel.getOrderGroups() != null) {
                layoutEarningPoint.setVisibility(View.GONE);
                // Sums the earn points of all groups. For example, groups earning 10 and 5 give
                // 15, which is formatted and shown. The row stays hidden when the sum is 0.
                double totalEarnPoint = 0;
                for (CheckoutOrderGroup orderGroup : checkoutResponseModel.getOrderGroups()) {
                    totalEarnPoint += orderGroup.getEarnPoint();
                }
                if (totalEarnPoint > 0) {
                    layoutEarningPoint.setVisibility(View.VISIBLE);
                    String priceFormatted = BCNumberFormat.formatPrice(totalEarnPoint);
                    String contentText = getString(R.string.shopping_cart_you_will_earn_point, priceFormatted);
                    // Only the formatted point number inside the sentence is made bold and
                    // coloured with the given ARGB colour.
                    tvEarningPoint.setText(StringUtils.makeHighlightText(new SpannableStringBuilder(contentText), contentText, priceFormatted, Typeface.BOLD, "#FFFA9A18", null));
                }
            } else {
                layoutEarningPoint.setVisibility(View.GONE);
            }
        }
        //---------------------- END SHOW TOTAL PRICE ----------------------

        //---------------------- START AUTO FILL ----------------------
        GoSellUser goSellUser = AppUtils.getGoSellUserCache();
        // Prefills contact fields only for a cached user who is logged in. Each setText fires the
        // field watchers, so validation labels update right away.
        if (null != goSellUser && goSellUser.isLogged()) {
            edtFullName.setText(goSellUser.getDisplayName());
            if (null != goSellUser.getMobile()) {
                // The country code is stripped so the number is in the local form that
                // checkPhoneError validates.
                edtPhoneNumber.setText(StringUtils.removePhoneCountryCode(goSellUser.getMobile().getPhoneNumber()));
            }
            if (!StringUtils.isEmpty(goSellUser.getEmail())) {
                edtEmail.setText(goSellUser.getEmail());
            }
        }
        //---------------------- END AUTO FILL ----------------------

        viewModel.getNetworkState().observe(this, networkStateEvent -> {
            // Events are one-shot: an event already consumed is skipped, so a value replayed to a
            // new observer does not show the dialog or navigate again.
            if (networkStateEvent.isHasBeenHandled()) return;

            NetworkState networkState = networkStateEvent.getContentIfNotHandled();
            // While a request is loading, the submit button is disabled to block a second submit.
            // Any other state re-enables it and hides the dialog.
            if(NetworkState.LOADING == networkState) {
                showLoadingDialog();
                btnComplete.setClickable(false);
                btnComplete.setEnabled(false);
            } else {
                btnComplete.setClickable(true);
                btnComplete.setEnabled(true);
                hideLoadingDialog();
            }
        });

        viewModel.getLiveDataConfirmPaymentCashResult().observe(this, responseEvent -> {
            if (responseEvent.isHasBeenHandled()) {
                return;
            }
            Response<ServiceBookingCompleteResponseModel> eventResponse = responseEvent.getContentIfNotHandled();
            // Success needs a 2xx response with a body. The body is forwarded as the checkout
            // response of the completion screen.
            if (eventResponse != null && eventResponse.isSuccessful() && eventResponse.body() != null) {
                Intent intent = new Intent(this, ServiceBookingCompleteActivity.class);
                intent.putExtra("SERVICE_ACTION_TYPE", actionType);
                intent.putExtra("SERVICE_CHECKOUT_RESPONSE", eventResponse.body());
                startActivity(intent);
                // Finishing removes this screen, so Back from the completion screen does not
                // return to payment.
                finish();
            } else {
                // A 400 is treated as an expired checkout session and shows the dedicated dialog.
                // Any other failure, including a null response, shows a generic toast.
                if (eventResponse != null && eventResponse.code() == 400) {
                    CheckoutSessionExpiredDialogFragment dialogFragment = CheckoutSessionExpiredDialogFragment.newInstance(ServiceBookingPaymentActivity.this);
                    dialogFragment.showDialog(getSupportFragmentManager());
                } else {
                    GoSellToast.shortMessage(getString(R.string.error_toast_something_went_wrong));
                }
            }
        });

        // Handles the bank transfer result the same way as cash: completion screen on success,
        // session dialog on 400, toast otherwise.
        viewModel.getLiveDataConfirmPaymentBankTransferResult().observe(this, responseEvent -> {
            if (responseEvent.isHasBeenHandled()) {
                return;
            }
            Response<ServiceBookingCompleteResponseModel> eventResponse = responseEvent.getContentIfNotHandled();
            if (eventResponse != null && eventResponse.isSuccessful() && eventResponse.body() != null) {
                Intent intent = new Intent(this, ServiceBookingCompleteActivity.class);
                intent.putExtra("SERVICE_ACTION_TYPE", actionType);
                intent.putExtra("SERVICE_CHECKOUT_RESPONSE", eventResponse.body());
                startActivity(intent);
                finish();
            } else {
                if (eventResponse != null && eventResponse.code() == 400) {
                    CheckoutSessionExpiredDialogFragment dialogFragment = CheckoutSessionExpiredDialogFragment.newInstance(ServiceBookingPaymentActivity.this);
                    dialogFragment.showDialog(getSupportFragmentManager());
                } else {
                    GoSellToast.shortMessage(getString(R.string.error_toast_something_went_wrong));
                }
            }
        });

        viewModel.getLiveDataConfirmPaymentOnlineResult().observe(this, responseEvent -> {
            if (responseEvent.isHasBeenHandled()) {
                return;
            }
            Response<ConfirmOnlineResponse> eventResponse = responseEvent.getContentIfNotHandled();
            // A successful response also needs a non-empty URL. A 200 with an empty URL falls to
            // the else branch and shows the generic toast, because its code is not 400.
            if (eventResponse != null && eventResponse.isSuccessful() && eventResponse.body() != null && !StringUtils.isEmpty(eventResponse.body().getUrl())) {
                LogUtils.d("confirmOnline --> URL: " + eventResponse.body().getUrl());
                // The web view is chosen by paymentProvider as it stands when the result arrives.
                // The request codes 1032, 1033 and 1034 are the ones onActivityResult accepts.
                if ("VNPAY".equals(paymentProvider)) {
                    Intent intent = new Intent(ServiceBookingPaymentActivity.this, WebViewVnPayActivity.class);
                    intent.putExtra("WebviewUrl", eventResponse.body().getUrl());
                    openOtherActivityForResult(intent, 1032);
                } else if ("VNPT_EPAY".equals(paymentProvider)) {

                    Intent intent = new Intent(ServiceBookingPaymentActivity.this, WebViewVnptEPayActivity.class);
                    intent.putExtra("WebviewUrl", eventResponse.body().
                            getUrl().replace("windowType=0", "windowType=1"));
                    openOtherActivityForResult(intent, 1033);

                } else if ("PAYPAL".equals(paymentProvider)) {
                    Intent intent = new Intent(ServiceBookingPaymentActivity.this, WebViewPaypalActivity.class);
                    intent.putExtra("WebviewUrl", eventResponse.body().
                            getUrl().replace("windowType=0", "windowType=1"));
                    openOtherActivityForResult(intent, 1034);
                }
            } else {
                if (eventResponse != null && eventResponse.code() == 400) {
                    CheckoutSessionExpiredDialogFragment dialogFragment = CheckoutSessionExpiredDialogFragment.newInstance(ServiceBookingPaymentActivity.this);
                    dialogFragment.showDialog(getSupportFragmentManager());
                } else {
                    GoSellToast.shortMessage(getString(R.string.error_toast_something_went_wrong));
                }

            }
        });

        // Result of finishing an online payment, started from onActivityResult or onResume. It
        // leads to the same completion, expired-session and toast outcomes as the offline methods.
        viewModel.getLiveDataFinishConfirmPaymentOnlineResult().observe(this, responseEvent -> {
            if (responseEvent.isHasBeenHandled()) {
                return;
            }
            Response<ServiceBookingCompleteResponseModel> eventResponse = responseEvent.getContentIfNotHandled();
            if (eventResponse != null && eventResponse.isSuccessful() && eventResponse.body() != null) {
                Intent intent = new Intent(this, ServiceBookingCompleteActivity.class);
                intent.putExtra("SERVICE_ACTION_TYPE", actionType);
                intent.putExtra("SERVICE_CHECKOUT_RESPONSE", eventResponse.body());
                startActivity(intent);
                finish();
            } else {
                if (eventResponse != null && eventResponse.code() == 400) {
                    CheckoutSessionExpiredDialogFragment dialogFragment = CheckoutSessionExpiredDialogFragment.newInstance(ServiceBookingPaymentActivity.this);
                    dialogFragment.showDialog(getSupportFragmentManager());
                } else {
                    GoSellToast.shortMessage(getString(R.string.error_toast_something_went_wrong));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Cancels the server checkout session before leaving, so Back does not leave the session
        // open.
        cancelCheckoutSession();
        super.onBackPressed();
    }

    private void cancelCheckoutSession() {
        // Only the first order group's id is used. Nothing is sent when the groups are null or
        // empty.
        if (checkoutResponseModel.getOrderGroups() != null && checkoutResponseModel.getOrderGroups().size() > 0) {
            viewModel.cancelCheckoutSession(checkoutResponseModel.getOrderGroups().get(0).getBcOrderGroupId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // đánh dấu đã gọi confirmOnline xong, xử lý luôn việc lấy kết quả thanh toán của Cloud Payment
        if (WebViewVnptEPayActivity.IS_PAYMENT_HAS_JUST_FINISHED.get()) {
            if (WebViewVnptEPayActivity.IS_PAYMENT_SUCCESS.get()) {
                if (checkoutResponseModel.getOrderGroups() != null
                        && checkoutResponseModel.getOrderGroups().size() > 0) {
                    viewModel.finishServiceBookingConfirmOnline(
                            checkoutResponseModel.getOrderGroups().get(0).getBcOrderGroupId(),
                            paymentProvider);
                }
            } else {
                cancelCheckoutSession();
                // Calls the superclass directly so this class's onBackPressed, which would cancel
                // the session a second time, is bypassed.
                super.onBackPressed();
            }
            // Both flags are cleared after handling, so a later resume does not process the same
            // payment again.
            WebViewVnptEPayActivity.IS_PAYMENT_HAS_JUST_FINISHED.set(false);
            WebViewVnptEPayActivity.IS_PAYMENT_SUCCESS.set(false);
        }
    }

    /**
     * xử lý sau khi thanh toán online
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the three web view request codes is handled. For example,
        // RESULT_CANCELED from the VNPAY web view does nothing, and the user stays on this screen
        // with the session still open.
        if (resultCode == RESULT_OK
                && (requestCode == 1032
                || requestCode == 1033
                || requestCode == 1034)) {
            boolean isPaymentSuccessVNPay = data.getBooleanExtra("is_VNPay_Success", false);
            boolean isPaymentSuccessVNPTEPay = data.getBooleanExtra("is_VNPT_EPay_Success", false);
            boolean isPaymentSuccessPaypal = data.getBooleanExtra("is_Paypal_Success", false);

            // All three success extras default to false, so a result that sets none of them counts
            // as a failure. The session is cancelled so the user can start again.
            if (!isPaymentSuccessVNPay && !isPaymentSuccessVNPTEPay && !isPaymentSuccessPaypal) {
                // có lỗi xảy ra tại VNPay luôn phải quay về dismiss để nguời dùng thử lại
                cancelCheckoutSession();
                // Uses super.onBackPressed for the same reason as in onResume: the cancel has
                // already been done on the line above.
                super.onBackPressed();
            } else if (checkoutResponseModel.getOrderGroups() != null && checkoutResponseModel.getOrderGroups().size() > 0) {
                //call api
                viewModel.finishServiceBookingConfirmOnline(checkoutResponseModel.getOrderGroups().get(0).getBcOrderGroupId(), paymentProvider);
            }
        }
        // Always forwarded, so the base class and fragments still receive results this method
        // ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onBtnCompleteClick() {
        // The request is sent only when every field passes. isAllFieldsValid also shows the errors
        // and scrolls to the first bad field.
        if (isAllFieldsValid()) {
            RequestServiceConfirmPayment requestBody = new RequestServiceConfirmPayment();
            requestBody.setContactName(edtFullName.getText().toString());
            // Email is optional, so an empty value is left unset rather than sent as an empty
            // string.
            if (!StringUtils.isEmpty(edtEmail.getText().toString())) {
                requestBody.setEmail(edtEmail.getText().toString());
            }
            requestBody.setNote(edtNote.getText().toString());
            requestBody.setPhoneNumber(edtPhoneNumber.getText().toString());
            requestBody.setClientType("MOBILE");

            List<RequestServiceOrder> serviceOrders = new ArrayList<>();
            // setBcOrderGroupId is overwritten on each pass, so the last group's id is sent. Only
            // the first item of each group becomes a service order. For example, groups A(items
            // a1, a2) and B(b1) give group id B and orders [a1, b1]; a group with no items adds
            // nothing.
            for (CheckoutOrderGroup orderGroup : checkoutResponseModel.getOrderGroups()) {
                requestBody.setBcOrderGroupId(orderGroup.getBcOrderGroupId());
                if (orderGroup.getCheckoutOrderGroupItems() != null && orderGroup.getCheckoutOrderGroupItems().size() > 0) {
                    CheckoutOrderGroupItem orderGroupItem = orderGroup.getCheckoutOrderGroupItems().get(0);
                    RequestServiceOrder serviceOrder = new RequestServiceOrder();
                    serviceOrder.setBcOrderId(orderGroupItem.getBcOrderId());
                    serviceOrders.add(serviceOrder);
                }
            }
            requestBody.setServiceOrders(serviceOrders);

            //------------ START CONFIRM PAYMENT ------------
            if ("CASH".equals(paymentMethod)) {
                requestBody.setPaymentMethod("CASH");
                viewModel.confirmPaymentByCash(requestBody);
            } else if ("BANK_TRANSFER".equals(paymentMethod)) {
                requestBody.setPaymentMethod("BANK_TRANSFER");
                viewModel.confirmPaymentByBankTransfer(requestBody);
            } else if ("PAYPAL".equals(paymentMethod)) {
                requestBody.setPaymentMethod("PAYPAL");
                confirmPaymentPaypal(requestBody);
            } else {
                // For example, ATM produces paymentMethod ATM with provider VNPAY, and the
                // returned URL then opens in WebViewVnPayActivity.
                requestBody.setPaymentMethod(paymentMethod);
                confirmPaymentOnline(requestBody);
            }
            //------------ END CONFIRM PAYMENT ------------
        }
    }

    private void confirmPaymentPaypal(RequestServiceConfirmPayment requestBody) {
        if (null != viewModel) {
            // The provider must be set before the request goes out, because the online result
            // observer reads it to choose the web view and onActivityResult sends it when
            // finishing.
            paymentProvider = "PAYPAL";
            viewModel.confirmPaymentOnline(requestBody, paymentProvider);
        }
    }

    private void confirmPaymentOnline(RequestServiceConfirmPayment requestBody) {
        if (null != viewModel) {
            // Every online method other than PayPal is routed through provider VNPAY.
            paymentProvider = "VNPAY";
            viewModel.confirmPaymentOnline(requestBody, paymentProvider);
        }
    }

    private void setupEditTextInputWhiteTyping() {
        // Each field is revalidated on every text change, so its error label appears or clears
        // while the user types.
        edtFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkNameError();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkPhoneError();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Email edits also re-run the name check, before the change is applied.
                checkNameError();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkEmailError();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * An empty name shows the required-name message and returns false. Any non-empty text passes
     * and hides the label.
     */
    private boolean checkNameError() {
        if (StringUtils.isEmpty(edtFullName.getText().toString())) {
            tvErrorFullName.setVisibility(View.VISIBLE);
            tvErrorFullName.setText(AppUtils.getString(R.string.market_text_error_contact_name));
            return false;
        } else {
            tvErrorFullName.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * An empty number shows the required message. A non-empty number that fails
     * ValidationUtils.isValidPhone shows the invalid message. Either case returns false; otherwise
     * the label is hidden.
     */
    private boolean checkPhoneError() {
        String phoneNumber = edtPhoneNumber.getText().toString();
        if (StringUtils.isEmpty(phoneNumber)) {
            tvErrorPhoneNumber.setVisibility(View.VISIBLE);
            tvErrorPhoneNumber.setText(AppUtils.getString(R.string.market_text_error_phone));
            return false;
        } else if (!StringUtils.isEmpty(phoneNumber) && !ValidationUtils.isValidPhone(phoneNumber)) {
            tvErrorPhoneNumber.setVisibility(View.VISIBLE);
            tvErrorPhoneNumber.setText(AppUtils.getString(R.string.social_phone_invalid));
            return false;
        } else {
            tvErrorPhoneNumber.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * Email is optional: empty passes. Only non-empty text that fails ValidationUtils.isValidEmail
     * shows the error.
     */
    private boolean checkEmailError() {
        String email = edtEmail.getText().toString();
        if (!StringUtils.isEmpty(email) && !ValidationUtils.isValidEmail(email)) {
            tvErrorEmail.setVisibility(View.VISIBLE);
            tvErrorEmail.setText(getString(R.string.social_invalid_email));
            return false;
        } else {
            tvErrorEmail.setVisibility(View.GONE);
        }
        return true;
    }

    /**
     * All three checks always run, even after a failure, so every error label is refreshed in one
     * pass. isScrolling makes only the first invalid field, in the order name, phone, email, drive
     * the scroll.
     */
    private boolean isAllFieldsValid() {
        boolean isFullNameValid = true;
        boolean isScrolling = false;
        boolean isPhoneNumberValid = true;
        boolean isEmailValid = true;

        if (!checkNameError()) {
            isFullNameValid = false;
            isScrolling = true;
            // scrollToDescendant exists only from API 29 (Q). Older devices scroll to the bottom
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                scrollView.scrollToDescendant(edtFullName);
            } else {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }

        if (!checkPhoneError()) {
            isPhoneNumberValid = false;
            if (!isScrolling) {
                isScrolling = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    scrollView.scrollToDescendant(edtPhoneNumber);
                } else {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        }

        // Email is the last check, so it needs no isScrolling update; it scrolls only if name and
        // phone both passed.
        if (!checkEmailError()) {
            isEmailValid = false;
            if (!isScrolling) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    scrollView.scrollToDescendant(edtEmail);
                } else {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        }
        // For example, a valid name, an invalid phone and an empty email give false, and the view
        // scrolls to the phone field.
        return isFullNameValid && isPhoneNumberValid && isEmailValid;
    }

    private void enableOrDisablePaymentMethods() {
        // Every row starts disabled, and only the options the checkout lists are switched back on
        // below. A disabled view does not perform clicks from touch, so its @OnClick handler stays
        // idle.
        llPaymentCreditCard.setEnabled(false);
        llPaymentATM.setEnabled(false);
        llPaymentCash.setEnabled(false);
        llPaymentBankTransfer.setEnabled(false);
        llPaymentZaloPay.setEnabled(false);
        llPaymentMoMo.setEnabled(false);
        llPaymentPaypal.setEnabled(false);

        if (checkoutResponseModel != null && checkoutResponseModel.getPaymentOptions() != null
                && checkoutResponseModel.getPaymentOptions().size() > 0) {
            layoutPaymentGroup.setVisibility(View.VISIBLE);
            // Each offered option calls its click handler, and each handler clears the others
            // first, so the last offered one in this fixed order wins. For example, options [CASH,
            // BANK_TRANSFER] select CASH, then BANK_TRANSFER, leaving paymentMethod BANK_TRANSFER,
            // and PAYPAL wins whenever it is offered.
            if (checkoutResponseModel.getPaymentOptions().contains("VISA")) {
                enablePaymentCreditCart = true;
                llPaymentCreditCard.setEnabled(true);
                onPaymentCreditCardClick();
            } else {
                enablePaymentCreditCart = false;
                llPaymentCreditCard.setEnabled(false);
                ivIconCreditCardCheck.setImageResource(R.mipmap.ic_payment_unchecked);
                tvPaymentCreditCard.setTextColor(Color.parseColor("#808080"));
            }
            if (checkoutResponseModel.getPaymentOptions().contains("ATM")) {
                enablePaymentATM = true;
                llPaymentATM.setEnabled(true);
                onPaymentATMClick();
            } else {
                enablePaymentATM = false;
                llPaymentATM.setEnabled(false);
                ivIconATMCheck.setImageResource(R.mipmap.ic_payment_unchecked);
                tvPaymentATM.setTextColor(Color.parseColor("#808080"));
            }
            if (checkoutResponseModel.getPaymentOptions().contains("CASH")) {
                enablePaymentCash = true;
                llPaymentCash.setEnabled(true);
                onPaymentCashClick();
            } else {
                enablePaymentCash = false;
                llPaymentCash.setEnabled(false);
                ivIconCashCheck.setImageResource(R.mipmap.ic_payment_unchecked);
                tvPaymentCash.setTextColor(Color.parseColor("#808080"));
            }
            if (checkoutResponseModel.getPaymentOptions().contains("BANK_TRANSFER")) {
                enablePaymentBankTransfer = true;
                llPaymentBankTransfer.setEnabled(true);
                onPaymentBankTransferClick();
            } else {
                enablePaymentBankTransfer = false;
                llPaymentBankTransfer.setEnabled(false);
                ivIconBankTransferCheck.setImageResource(R.mipmap.ic_payment_unchecked);
                tvPaymentBankTransfer.setTextColor(Color.parseColor("#808080"));
            }
            // ZaloPay and MoMo rows are always hidden here, whatever options the checkout lists.
            llPaymentZaloPay.setVisibility(View.GONE);
            llPaymentMoMo.setVisibility(View.GONE);
            if (checkoutResponseModel.getPaymentOptions().contains("PAYPAL")) {
                enablePaymentPaypal = true;
                llPaymentPaypal.setEnabled(true);
                onPaymentPaypalClick();
            } else {
                enablePaymentPaypal = false;
                llPaymentPaypal.setEnabled(false);
                ivIconPaypalChecked.setImageResource(R.mipmap.ic_payment_unchecked);
                tvPaymentPaypal.setTextColor(Color.parseColor("#808080"));
            }
        } else {
            // With no options the whole group is hidden and paymentMethod keeps its CASH default.
            layoutPaymentGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Resets every row to regular black text before a selection is applied. Enabled rows get the
     * unchecked icon; disabled rows keep their icon and get grey text, so they still look
     * unavailable after any selection.
     */
    private void normalizeUiAllPaymentMethods() {
        tvPaymentCreditCard.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentCreditCard.setTextColor(Color.parseColor("#000000"));
        if (enablePaymentCreditCart) {
            ivIconCreditCardCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        } else {
            tvPaymentCreditCard.setTextColor(Color.parseColor("#808080"));//disabled then change color
        }

        tvPaymentATM.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentATM.setTextColor(Color.parseColor("#000000"));
        if (enablePaymentATM) {
            ivIconATMCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        } else {
            tvPaymentATM.setTextColor(Color.parseColor("#808080"));//disabled then change color
        }

        tvPaymentCash.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentCash.setTextColor(Color.parseColor("#000000"));
        if (enablePaymentCash) {
            ivIconCashCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        } else {
            tvPaymentCash.setTextColor(Color.parseColor("#808080"));//disabled then change color
        }

        tvPaymentBankTransfer.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentBankTransfer.setTextColor(Color.parseColor("#000000"));
        if (enablePaymentBankTransfer) {
            ivIconBankTransferCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        } else {
            tvPaymentBankTransfer.setTextColor(Color.parseColor("#808080"));//disabled then change color
        }

        tvPaymentZaloPay.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentZaloPay.setTextColor(Color.parseColor("#000000"));
        if (enablePaymentZaloPay) {
            ivIconZaloPayCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        } else {
            tvPaymentZaloPay.setTextColor(Color.parseColor("#808080"));//disabled then change color
        }

        tvPaymentMoMo.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentMoMo.setTextColor(Color.parseColor("#000000"));
        if (enablePaymentMoMo) {
            ivIconMoMoCheck.setImageResource(R.mipmap.ic_payment_unchecked);
        } else {
            tvPaymentMoMo.setTextColor(Color.parseColor("#808080"));//disabled then change color
        }

        tvPaymentPaypal.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        tvPaymentPaypal.setTextColor(Color.parseColor("#000000"));
        if (enablePaymentPaypal) {
            ivIconPaypalChecked.setImageResource(R.mipmap.ic_payment_unchecked);
        } else {
            tvPaymentPaypal.setTextColor(Color.parseColor("#808080"));//disabled then change color
        }
    }

    /**
     * Each row handler first resets all rows, then stores its method code and marks its own row
     * with semibold text and the checked icon.
     */
    @OnClick(R.id.activity_service_booking_payment_ll_payment_credit_card)
    void onPaymentCreditCardClick() {
        normalizeUiAllPaymentMethods();
        // The credit card row sends the code VISA, which submit routes through the online path
        // with provider VNPAY.
        paymentMethod = "VISA";
        tvPaymentCreditCard.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
        tvPaymentCreditCard.setTextColor(getResources().getColor(R.color.colorBlack));
        ivIconCreditCardCheck.setImageResource(R.mipmap.ic_payment_checked);
    }

    @OnClick(R.id.activity_service_booking_payment_ll_payment_atm)
    void onPaymentATMClick() {
        normalizeUiAllPaymentMethods();
        paymentMethod = "ATM";
        tvPaymentATM.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
        tvPaymentATM.setTextColor(getResources().getColor(R.color.colorBlack));
        ivIconATMCheck.setImageResource(R.mipmap.ic_payment_checked);
    }

    @OnClick(R.id.activity_service_booking_payment_ll_payment_cash)
    void onPaymentCashClick() {
        normalizeUiAllPaymentMethods();
        paymentMethod = "CASH";
        tvPaymentCash.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
        tvPaymentCash.setTextColor(getResources().getColor(R.color.colorBlack));
        ivIconCashCheck.setImageResource(R.mipmap.ic_payment_checked);
    }

    @OnClick(R.id.activity_service_booking_payment_ll_payment_bank_transfer)
    void onPaymentBankTransferClick() {
        normalizeUiAllPaymentMethods();
        paymentMethod = "BANK_TRANSFER";
        tvPaymentBankTransfer.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
        tvPaymentBankTransfer.setTextColor(getResources().getColor(R.color.colorBlack));
        ivIconBankTransferCheck.setImageResource(R.mipmap.ic_payment_checked);
    }

    @OnClick(R.id.activity_service_booking_payment_ll_payment_zalo_pay)
    void onPaymentZaloPayClick() {
        normalizeUiAllPaymentMethods();
        // ZaloPay sends ZALO and MoMo sends MOMO, and both go through the online path with
        // provider VNPAY.
        paymentMethod = "ZALO";
        tvPaymentZaloPay.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
        tvPaymentZaloPay.setTextColor(getResources().getColor(R.color.colorBlack));
        ivIconZaloPayCheck.setImageResource(R.mipmap.ic_payment_checked);
    }

    @OnClick(R.id.activity_service_booking_payment_ll_payment_momo)
    void onPaymentMoMoClick() {
        normalizeUiAllPaymentMethods();
        paymentMethod = "MOMO";
        tvPaymentMoMo.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
        tvPaymentMoMo.setTextColor(getResources().getColor(R.color.colorBlack));
        ivIconMoMoCheck.setImageResource(R.mipmap.ic_payment_checked);
    }

    @OnClick(R.id.llPaymenPaypal)
    void onPaymentPaypalClick() {
        normalizeUiAllPaymentMethods();
        // PayPal is the one online method routed with its own provider, PAYPAL, in
        // confirmPaymentPaypal.
        paymentMethod = "PAYPAL";
        tvPaymentPaypal.setTypeface(FontHelper.getInstance().getTypeface("semibold"));
        tvPaymentPaypal.setTextColor(getResources().getColor(R.color.colorBlack));
        ivIconPaypalChecked.setImageResource(R.mipmap.ic_payment_checked);
    }

    class TypingResult {
        public boolean isTyping;
        public boolean isDataValid;
    }
}
