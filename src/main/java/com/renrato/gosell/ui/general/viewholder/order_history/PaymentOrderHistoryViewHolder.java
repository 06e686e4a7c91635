/*
 * Fills the payment summary block of an order-history item from a PaymentOrderHistoryModel. The
 * constructor looks up every row once. fillData runs the base holder's fillData first, then writes
 * each amount as a formatted price followed by the currency code. It also shows or hides the
 * optional rows for discount, VAT, original shipping fee, shipping method, used points and PayPal
 * amount. Last, the payment method code chooses the method label and whether the status reads
 * paid, processing or not paid.
 */
package com.renrato.gosell.ui.general.viewholder.order_history;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.PaymentOrderHistoryModel;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.StringUtils;

public class PaymentOrderHistoryViewHolder extends BaseOrderHistoryViewHolder {

    private TextView tvSubtotal;
    private RelativeLayout rlGroupDiscount;
    private TextView tvDiscount;
    private RelativeLayout rlGroupVAT;
    private TextView tvVAT;
    private RelativeLayout rlShippingFee;
    private TextView tvShippingFee;
    /**
     * Original shipping fee, shown beside the charged fee only when the charged fee is lower.
     */
    private TextView tvShippingOriginalFee;
    private TextView tvTotalPrice;
    private RelativeLayout rlGroupShippingMethod;
    private TextView tvShippingMethod;
    private TextView tvPaymentStatus;
    private RelativeLayout rlGroupPaymentMethod;
    private TextView tvPaymentMethod;
    private TextView tvBranchName;
    /**
     * Row for loyalty points spent on the order, shown only when a positive point amount and a
     * used-point count are both present.
     */
    private RelativeLayout rlUsePointContainer;
    private TextView tvUsePointTitle;
    private TextView tvPointAmount;
    /**
     * PayPal paid-amount row, hidden on every bind and shown only for paid PayPal orders.
     */
    private RelativeLayout rlPaypalPaidAmountContainer;
    private TextView tvPaypalPaidAmount;

    /**
     * Resolves each row once from the item view so fillData can refill them for any model without
     * further lookups; the FontTextView casts require those ids to be FontTextView instances in
     * the layout, or a ClassCastException is thrown.
     */
    public PaymentOrderHistoryViewHolder(Context mContext, View parent) {
        super(mContext, parent);
        tvSubtotal = (FontTextView) parent.findViewById(R.id.item_order_history_payment_tv_subtotal);
        rlGroupDiscount = parent.findViewById(R.id.item_order_history_payment_rl_group_discount);
        tvDiscount = (FontTextView) parent.findViewById(R.id.item_order_history_payment_tv_discount);
        rlGroupVAT = parent.findViewById(R.id.item_order_history_payment_rl_group_vat);
        tvVAT = (FontTextView) parent.findViewById(R.id.item_order_history_payment_tv_vat);
        rlShippingFee = parent.findViewById(R.id.item_order_history_payment_rl_shipping_fee);
        tvShippingFee = (FontTextView) parent.findViewById(R.id.item_order_history_payment_tv_shipping_fee);
        tvShippingOriginalFee = (FontTextView) parent.findViewById(R.id.item_order_history_payment_tv_shipping_original_fee);
        tvTotalPrice = (FontTextView) parent.findViewById(R.id.item_order_history_payment_tv_total_price);
        rlGroupShippingMethod = parent.findViewById(R.id.item_order_history_payment_group_shipping_method);
        tvShippingMethod = (FontTextView) parent.findViewById(R.id.item_order_history_payment_tv_shipping_method);
        tvPaymentStatus = (FontTextView) parent.findViewById(R.id.item_order_history_payment_tv_payment_status);
        rlGroupPaymentMethod = parent.findViewById(R.id.item_order_history_payment_rl_group_payment_method);
        tvPaymentMethod = (FontTextView) parent.findViewById(R.id.item_order_history_payment_tv_payment_method);
        tvBranchName = parent.findViewById(R.id.item_order_history_payment_tv_branch_name);
        rlUsePointContainer = parent.findViewById(R.id.rlUsePointContainer);
        tvUsePointTitle = parent.findViewById(R.id.tvUsePointTitle);
        tvPointAmount = parent.findViewById(R.id.tvPointAmount);
        rlPaypalPaidAmountContainer = parent.findViewById(R.id.llPaypalPaidAmountContainer);
        tvPaypalPaidAmount = parent.findViewById(R.id.tvPaypalPaidAmount);
    }

    @Override
    public void fillData(BaseOrderHistoryModel value) {
        // The base holder fills its shared parts first; when value is null nothing below runs and
        // the payment views keep what they showed before.
        super.fillData(value);
        if(value != null) {
            // Callers must pass a PaymentOrderHistoryModel here; any other subtype makes this cast
            // throw ClassCastException.
            PaymentOrderHistoryModel paymentOrderHistoryModel = (PaymentOrderHistoryModel) value;
            tvSubtotal.setText(BCNumberFormat.formatPrice(paymentOrderHistoryModel.getSubtotal()) +" "+ paymentOrderHistoryModel.getCurrency());
            // A null or zero discount hides the row and clears its text; a positive one gets a
            // leading minus, so a discount of 20000 reads as "- " plus the formatted 20000, a
            // space and the currency code.
            if(paymentOrderHistoryModel.getDiscountAmount() != null && paymentOrderHistoryModel.getDiscountAmount() > 0) {
                rlGroupDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText("- " + BCNumberFormat.formatPrice(paymentOrderHistoryModel.getDiscountAmount()) +" "+ paymentOrderHistoryModel.getCurrency());
            } else {
                rlGroupDiscount.setVisibility(View.GONE);
                tvDiscount.setText("");
            }
            // VAT follows the same rule as the discount: a positive amount is shown, null or zero
            // hides the row and clears its text.
            if(paymentOrderHistoryModel.getTotalVATAmount() != null && paymentOrderHistoryModel.getTotalVATAmount() > 0) {
                rlGroupVAT.setVisibility(View.VISIBLE);
                tvVAT.setText(BCNumberFormat.formatPrice(paymentOrderHistoryModel.getTotalVATAmount()) + " " + paymentOrderHistoryModel.getCurrency());
            } else {
                rlGroupVAT.setVisibility(View.GONE);
                tvVAT.setText("");
            }

            tvShippingFee.setText(BCNumberFormat.formatPrice(paymentOrderHistoryModel.getShippingFee())+" "+ paymentOrderHistoryModel.getCurrency());
            tvShippingOriginalFee.setText(BCNumberFormat.formatPrice(paymentOrderHistoryModel.getShippingOriginalFee())+" "+ paymentOrderHistoryModel.getCurrency());
            // The original fee appears as a second figure only when the charged fee is strictly
            // lower, e.g. charged 0 against original 30000; equal fees hide it.
            if(paymentOrderHistoryModel.getShippingFee() < paymentOrderHistoryModel.getShippingOriginalFee()){
                tvShippingOriginalFee.setVisibility(View.VISIBLE);
            }else{
                tvShippingOriginalFee.setVisibility(View.GONE);
            }
            // The shipping row is shown for every bound model, including one with a zero fee.
            rlShippingFee.setVisibility(View.VISIBLE);
            tvTotalPrice.setText(BCNumberFormat.formatPrice(paymentOrderHistoryModel.getTotalPrice())+" "+ paymentOrderHistoryModel.getCurrency());
            tvBranchName.setText(paymentOrderHistoryModel.getBranchName());
            // An empty shipping method, as StringUtils.isEmpty judges it, hides the whole row;
            // otherwise the method text is shown as given.
            if (StringUtils.isEmpty(paymentOrderHistoryModel.getShippingMethod())){
                rlGroupShippingMethod.setVisibility(View.GONE);
            }else {
                rlGroupShippingMethod.setVisibility(View.VISIBLE);
                tvShippingMethod.setText(paymentOrderHistoryModel.getShippingMethod());
            }

            // Points are shown only when the point amount is positive and the used-point count is
            // set; the amount is negated before formatting so it reads as a deduction, e.g. 5000
            // is formatted as -5000 and followed by the currency.
            if (paymentOrderHistoryModel.getPointAmount() > 0 && paymentOrderHistoryModel.getUsePoint() != null){
                rlUsePointContainer.setVisibility(View.VISIBLE);
                tvUsePointTitle.setText(mContext.getString(R.string.checkout_complete_use_point_title, BCNumberFormat.formatPrice(paymentOrderHistoryModel.getUsePoint())));
                tvPointAmount.setText(BCNumberFormat.formatPrice( -  paymentOrderHistoryModel.getPointAmount())+" "+ paymentOrderHistoryModel.getCurrency());
            }else {
                rlUsePointContainer.setVisibility(View.GONE);
            }

            // The PayPal row is hidden first on every bind and reopened only in the paid PayPal
            // branch, so views refilled after a PayPal order do not keep showing it.
            rlPaypalPaidAmountContainer.setVisibility(View.GONE);
            // With a null method none of the method or status views are touched, so they keep
            // their previous contents.
            if(paymentOrderHistoryModel.getPaymentMethod() != null) {
                tvPaymentMethod.setVisibility(View.VISIBLE);
                rlGroupPaymentMethod.setVisibility(View.VISIBLE);
                // VISA and ATM orders that are unpaid read as processing payment, while COD, bank
                // transfer, ZALO, MOMO, CASH and unknown methods read as not paid.
                if("VISA".equals(paymentOrderHistoryModel.getPaymentMethod())) {
                    tvPaymentMethod.setText(mContext.getString(R.string.text_credit_debit_card));
                    if(paymentOrderHistoryModel.isPaid()){
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_paid));
                    }else {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_processing_payment));
                    }
                } else if("ATM".equals(paymentOrderHistoryModel.getPaymentMethod())) {
                    tvPaymentMethod.setText(mContext.getString(R.string.text_local_atm_card));
                    if(paymentOrderHistoryModel.isPaid()){
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_paid));
                    }else {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_processing_payment));
                    }
                }else if ("COD".equals(paymentOrderHistoryModel.getPaymentMethod())){
                    tvPaymentMethod.setText(mContext.getString(R.string.text_cash_on_delivery));
                    if(paymentOrderHistoryModel.isPaid()){
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_paid));
                    }else {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_not_paid));
                    }
                }else if ("COIN".equals(paymentOrderHistoryModel.getPaymentMethod())){
                    // COIN orders hide both method views and always show paid, whatever isPaid
                    // returns.
                    tvPaymentMethod.setVisibility(View.GONE);
                    rlGroupPaymentMethod.setVisibility(View.GONE);
                    tvPaymentStatus.setText(mContext.getString(R.string.text_status_paid));
                }else if ("BANK_TRANSFER".equals(paymentOrderHistoryModel.getPaymentMethod())){
                    tvPaymentMethod.setText(mContext.getString(R.string.text_bank_transfer));
                    if(paymentOrderHistoryModel.isPaid()){
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_paid));
                    }else {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_not_paid));
                    }
                }else if ("ZALO".equals(paymentOrderHistoryModel.getPaymentMethod())) {
                    tvPaymentMethod.setText(mContext.getString(R.string.text_zalo_pay));
                    if (paymentOrderHistoryModel.isPaid()) {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_paid));
                    } else {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_not_paid));
                    }
                }else if ("MOMO".equals(paymentOrderHistoryModel.getPaymentMethod())){
                    tvPaymentMethod.setText(mContext.getString(R.string.text_momo));
                    if(paymentOrderHistoryModel.isPaid()){
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_paid));
                    }else {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_not_paid));
                    }
                }else if("CASH".equals(paymentOrderHistoryModel.getPaymentMethod())) {
                    tvPaymentMethod.setText(mContext.getString(R.string.text_cash));
                    if(paymentOrderHistoryModel.isPaid()){
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_paid));
                    }else {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_not_paid));
                    }
                } else if("PAYPAL".equalsIgnoreCase(paymentOrderHistoryModel.getPaymentMethod())) {
                    // PAYPAL is matched regardless of letter case, unlike the exact matches above;
                    // an unpaid PayPal order reads as processing payment.
                    tvPaymentMethod.setText(mContext.getString(R.string.text_paypal));
                    if(paymentOrderHistoryModel.isPaid()){
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_paid));
                        rlPaypalPaidAmountContainer.setVisibility(View.VISIBLE);
                        // A paid PayPal order shows the transaction amount with two decimals, e.g.
                        // 12.5 as "$ 12.50", using the default locale's decimal separator; with no
                        // transaction or a negative amount the fixed text "$ 0.0" is shown.
                        if (paymentOrderHistoryModel.getPaypalTransaction() != null
                                && paymentOrderHistoryModel.getPaypalTransaction().getAmount() >= 0){
                            tvPaypalPaidAmount.setText(String.format("$ %.2f", paymentOrderHistoryModel.getPaypalTransaction().getAmount()));
                        }else {
                            tvPaypalPaidAmount.setText("$ 0.0");
                        }
                    }else {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_processing_payment));
                    }
                } else {
                    // An unrecognised method code is displayed as the raw code, with a paid or not
                    // paid status.
                    tvPaymentMethod.setText(paymentOrderHistoryModel.getPaymentMethod());
                    if(paymentOrderHistoryModel.isPaid()){
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_paid));
                    }else {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_not_paid));
                    }
                }
            }
        }
    }
}
