/*
 * Shows the result screen after a service booking checkout. initView reads a parcelable checkout
 * response and an action type from the launching intent, then fills in the buyer's contact
 * details, the first order's note and bank transfer details, a list of service rows, the totals,
 * discount, points, payment method and payment status. The bound view fields must already be set
 * when initView runs, because it writes to them directly. initServicesRecyclerView runs before
 * renderServiceOrderItems, because the latter only feeds data to an adapter that is already
 * installed. The continue button and the system back press share one handler, which branches on
 * the action type.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.booking_complete;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.MainActivity;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.event.UpdateBookingCartNumberEvent;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingCompleteResponseModel;
import com.renrato.gosell.ui.modules.booking.service_booking.booking_complete.adapter.ServiceBookingCompleteItemAdapter;
import com.renrato.gosell.ui.modules.booking.service_detail.ServiceDetailActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.DeliveryInfo;
import com.renrato.gosell.ui.modules.tabs.home.model.Order;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ServiceBookingCompleteActivity extends BaseActivity {

    @BindView(R.id.rlActionBar)
    RelativeLayout rlActionBar;

    @BindView(R.id.activity_service_booking_complete_action_bar)
    ActionBarBasic actionBar;

    @BindView(R.id.activity_service_booking_complete_ll_bank_info_container)
    LinearLayout llBankInfoContainer;

    @BindView(R.id.activity_service_booking_complete_tv_full_name)
    TextView tvFullName;

    @BindView(R.id.activity_service_booking_complete_tv_email)
    TextView tvEmail;

    @BindView(R.id.activity_service_booking_complete_tv_phone)
    TextView tvPhoneNumber;

    @BindView(R.id.activity_service_booking_complete_tv_note)
    TextView tvNote;

    @BindView(R.id.activity_service_booking_complete_tv_total_price)
    TextView tvTotalPrice;

    @BindView(R.id.activity_service_booking_complete_tv_payment_method)
    TextView tvPaymentMethod;

    @BindView(R.id.activity_service_booking_complete_tv_payment_status)
    TextView tvPaymentStatus;

    @BindView(R.id.activity_service_booking_complete_rlv_services)
    RecyclerView rlvServices;

    @BindView(R.id.activity_service_booking_complete_tv_continue_booking)
    TextView tvContinueBooking;

    @BindView(R.id.activity_service_booking_complete_tv_account_name)
    TextView tvBankAccountName;

    @BindView(R.id.activity_service_booking_complete_tv_account_number)
    TextView tvBackAccountNumber;

    @BindView(R.id.activity_service_booking_complete_tv_bank_name)
    TextView tvBankName;

    @BindView(R.id.activity_service_booking_complete_tv_bank_branch_name)
    TextView tvBankBranchName;

    @BindView(R.id.activity_service_booking_complete_tv_bank_note)
    TextView tvBankNote;

    @BindView(R.id.activity_service_booking_complete_ll_discount_container)
    LinearLayout llDiscountContainer;

    @BindView(R.id.activity_service_booking_complete_tv_discount)
    TextView tvDiscount;

    @BindView(R.id.activity_service_booking_complete_group_earning_point)
    RelativeLayout layoutEarningPoint;

    @BindView(R.id.activity_service_booking_complete_tv_earning_point)
    FontTextView tvEarningPoint;

    @BindView(R.id.llUsePointInfoContainers)
    LinearLayout llUsePointInfoContainer;

    @BindView(R.id.tvUsePointTitle)
    TextView tvUsePointTitle;

    @BindView(R.id.tvUsePointAmount)
    TextView tvUsePointAmount;

    /**
     * Value of the "SERVICE_ACTION_TYPE" extra, read in initView and compared with "BOOK_NOW" in
     * onContinueBookingClick; it is null when the extra is absent, which leads to a plain finish.
     */
    private String actionType;

    @Override
    protected int getContentViewId() {
        // Layout resource that holds every view id bound by the fields above.
        return R.layout.activity_service_booking_complete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Pads the top by the status bar height, so the bar's content starts below the status bar,
        // and tints the bar with the theme's primary color.
        rlActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        rlActionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        actionType = getIntent().getStringExtra("SERVICE_ACTION_TYPE");
        actionBar.setTitle(getString(R.string.service_booking_result_successfully_txt_1));
        // The back arrow and the home icon below do the same thing: set MainActivity.backToHome
        // before launching, then open MainActivity with CLEAR_TOP, which removes the activities
        // above an existing MainActivity in the task.
        actionBar.setBackBtnClicked(view -> {
            Intent intent = new Intent(this, MainActivity.class);
            MainActivity.backToHome = true;
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            openOtherActivityWithAnimation(intent);
        });

        actionBar.setBackgroundColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        tvContinueBooking.getBackground().setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);

        actionBar.setRightButtonIcon(R.mipmap.ic_home, view -> {
            Intent intent = new Intent(this, MainActivity.class);
            MainActivity.backToHome = true;
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            openOtherActivityWithAnimation(intent);
        });

        initServicesRecyclerView();

        // If the extra is missing the response is null, the whole block below is skipped, and the
        // views keep their layout defaults.
        ServiceBookingCompleteResponseModel response = getIntent().getParcelableExtra("SERVICE_CHECKOUT_RESPONSE");

        if (response != null) {
            if (response.getBuyer() != null && response.getBuyer().getDeliveryInfo() != null) {
                DeliveryInfo deliveryInfo = response.getBuyer().getDeliveryInfo();
                tvEmail.setText(deliveryInfo.getEmail());
                tvFullName.setText(deliveryInfo.getContactName());
                tvPhoneNumber.setText(deliveryInfo.getPhoneNumber());
            }

            if (response != null && response.getOrders() != null) {
                // Hidden first and shown only when the summed points are positive. For example,
                // orders earning 10 and 5.5 give 15.5, which is formatted, put into the sentence,
                // and highlighted in #FFFA9A18 where it appears.
                layoutEarningPoint.setVisibility(View.GONE);

                double totalEarnPoint = 0.0;
                for (Order item : response.getOrders()) {
                    totalEarnPoint += item.getEarnPoint();
                }

                if (totalEarnPoint > 0) {
                    layoutEarningPoint.setVisibility(View.VISIBLE);
                    String textValue = BCNumberFormat.formatPrice(totalEarnPoint);
                    String textShow = getString(R.string.shopping_cart_you_will_earn_point, textValue);
                    tvEarningPoint.setText(StringUtils.makeHighlightText(new SpannableStringBuilder(textShow), textShow, textValue, 1, "#FFFA9A18", null));
                }
            } else {
                // A null order list also hides the earning-points row.
                layoutEarningPoint.setVisibility(View.GONE);
            }

            // Only the first order supplies the note and the bank details. With an empty list both
            // are skipped, and those views keep whatever state the layout gives them.
            if (response.getOrders() != null && response.getOrders().size() > 0) {
                Order orderInfo = response.getOrders().get(0);
                if (!StringUtils.isEmpty(orderInfo.getNote())) {
                    tvNote.setVisibility(View.VISIBLE);
                    tvNote.setText(orderInfo.getNote());
                } else {
                    tvNote.setVisibility(View.GONE);
                }

                renderBankInfo(orderInfo);
            }

            // The list is passed to the adapter even when it is null or empty.
            renderServiceOrderItems(response.getOrders());

            // The currency string is appended straight after the formatted number, with no
            // separator.
            tvTotalPrice.setText(BCNumberFormat.formatPrice(response.getTotalPrice()) + response.getCurrency());
            double totalDiscount = response.getTotalDiscount();
            // The discount is negated so that it reads as a deduction: a discount of 20000 is
            // shown as formatPrice(-20000) followed by the currency. A negative discount leaves
            // the text unchanged.
            if (totalDiscount >= 0) {
                tvDiscount.setText(BCNumberFormat.formatPrice(-totalDiscount) + response.getCurrency());
            }

            double totalUsePoint = response.getTotalUsePoint();
            // The points-used section appears only for a positive count. The title shows the
            // formatted number of points, and the amount line shows the negated money value
            // followed by the currency.
            if (totalUsePoint > 0) {
                llUsePointInfoContainer.setVisibility(View.VISIBLE);
                tvUsePointTitle.setText(getString(R.string.checkout_complete_use_point_title, BCNumberFormat.formatPrice(totalUsePoint)));
                tvUsePointAmount.setText(BCNumberFormat.formatPrice(-response.getTotalUsePointAmount()) + response.getCurrency());
            } else {
                llUsePointInfoContainer.setVisibility(View.GONE);
            }

            // Each comparison calls equalsIgnoreCase on the literal, so a null method falls
            // through every branch to the final else, which shows the raw value. Any unrecognised
            // code is also shown as is.
            if ("CASH".equalsIgnoreCase(response.getPaymentMethod())) {
                tvPaymentMethod.setText(getString(R.string.general_cash));
            } else if ("BANK_TRANSFER".equalsIgnoreCase(response.getPaymentMethod())) {
                tvPaymentMethod.setText(getString(R.string.general_bank_transfer));
            } else if ("ATM".equalsIgnoreCase(response.getPaymentMethod())) {
                tvPaymentMethod.setText(getString(R.string.general_atm));
            } else if ("VISA".equalsIgnoreCase(response.getPaymentMethod())) {
                tvPaymentMethod.setText(getString(R.string.general_visa));
            } else if ("ZALO".equalsIgnoreCase(response.getPaymentMethod())) {
                tvPaymentMethod.setText(getString(R.string.text_zalo_pay));
            } else if ("MOMO".equalsIgnoreCase(response.getPaymentMethod())) {
                tvPaymentMethod.setText(getString(R.string.text_momo));
            } else if ("PAYPAL".equalsIgnoreCase(response.getPaymentMethod())) {
                tvPaymentMethod.setText(getString(R.string.text_paypal));
            } else {
                tvPaymentMethod.setText(response.getPaymentMethod());
            }

            if (response.getPaid()) {
                tvPaymentStatus.setText(getString(R.string.general_paid));
            } else {
                tvPaymentStatus.setText(getString(R.string.general_unpaid));
            }
        }
    }

    /**
     * Does nothing unless the installed adapter is a ServiceBookingCompleteItemAdapter.
     * notifyDataSetChanged then rebinds every row with the new list.
     */
    private void renderServiceOrderItems(List<Order> serviceOrders) {
        if (rlvServices.getAdapter() instanceof ServiceBookingCompleteItemAdapter) {
            ((ServiceBookingCompleteItemAdapter) rlvServices.getAdapter()).setServiceOrders(serviceOrders);
            ((ServiceBookingCompleteItemAdapter) rlvServices.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * The bank section is shown only when the order carries bank info. The transfer note is the
     * group id, a dash and the buyer's phone, so group 123 with phone 555 gives "123-555". Without
     * buyer delivery info the note is just the id.
     */
    private void renderBankInfo(Order orderInfo) {
        if (orderInfo != null && orderInfo.getOrderBankInfo() != null) {
            llBankInfoContainer.setVisibility(View.VISIBLE);
            tvBankAccountName.setText(orderInfo.getOrderBankInfo().getNameHolder());
            tvBackAccountNumber.setText(orderInfo.getOrderBankInfo().getAccountNumber());
            tvBankName.setText(orderInfo.getOrderBankInfo().getBankName());
            tvBankBranchName.setText(orderInfo.getOrderBankInfo().getBranchName());
            if (orderInfo.getBuyer() != null && orderInfo.getBuyer().getDeliveryInfo() != null) {
                tvBankNote.setText(orderInfo.getBcOrderGroupId() + "-" + orderInfo.getBuyer().getDeliveryInfo().getPhoneNumber());
            } else {
                tvBankNote.setText(String.valueOf(orderInfo.getBcOrderGroupId()));
            }
        } else {
            llBankInfoContainer.setVisibility(View.GONE);
        }
    }

    private void initServicesRecyclerView() {
        // The guard lets repeated calls keep the existing layout manager and adapter instead of
        // replacing them.
        if (rlvServices.getAdapter() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
            rlvServices.setLayoutManager(layoutManager);

            ServiceBookingCompleteItemAdapter cartItemAdapter = new ServiceBookingCompleteItemAdapter();
            rlvServices.setAdapter(cartItemAdapter);
        }
    }

    /**
     * Runs for the continue button and for back presses.
     */
    @OnClick(R.id.activity_service_booking_complete_tv_continue_booking)
    public void onContinueBookingClick() {
        // "BOOK_NOW" opens ServiceDetailActivity with CLEAR_TOP. If that activity is already in
        // the task, this clears it and this screen along with it, since this branch never calls
        // finish itself. It also posts UpdateBookingCartNumberEvent on the default EventBus. Any
        // other action type, or null, just finishes with the base animation.
        if ("BOOK_NOW".equals(actionType)) {
            Intent intent = new Intent(this, ServiceDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.override_pending_transition_slide_in_left,
                    R.anim.override_pending_transition_slide_out_right);
            EventBus.getDefault().post(new UpdateBookingCartNumberEvent("UpdateBookingCartNumber"));
        } else {
            finishActivityWithAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the continue handler, so the default back behaviour is not used.
        onContinueBookingClick();
    }
}
