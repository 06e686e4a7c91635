/*
 * Draws a folding price summary from one inflated layout: the constructor inflates it into this
 * vertical LinearLayout and keeps the text and row views, and each bind method writes one value.
 * Optional rows go through bindRow, which hides a row for null and shows it otherwise, even for 0.
 * Every amount value passes through price, which subclasses override, so callers pass only raw
 * numbers and a currency. show and collapse only change this view's visibility.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.order_summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.utils.BCNumberFormat;

/**
 * The order summary a checkout unfolds above its total: subtotal, discount, shipping fee, VAT
 * and the points spent, then the total as given. Rows given null (or -1 points) are hidden.
 * Tapping its header folds it away and tells the listener given to setOnSelfCollapse. The carts'
 * summary, OrderSummaryView2, is this one with its own total and price format.
 */
public class OrderSummaryView extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvSubtotal;
    private final View llDiscount;
    private final TextView tvDiscount;
    private final View llShippingFee;
    private final TextView tvShippingFee;
    private final View llVat;
    private final TextView tvVat;
    private final View llUsedPoints;
    private final TextView tvUsedPointsTitle;
    private final TextView tvUsedPointsAmount;
    private final TextView tvTotal;

    /**
     * Protected so a subclass can set its own default; it starts empty, and setCurrency keeps the
     * old value when given null.
     */
    protected String currency = "";

    public OrderSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attached to this view (true), so the findViewById calls below find the layout's views as
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_order_summary, this, true);
        tvTitle = findViewById(R.id.order_summary_tv_title);
        tvSubtotal = findViewById(R.id.order_summary_tv_subtotal);
        llDiscount = findViewById(R.id.order_summary_ll_discount);
        tvDiscount = findViewById(R.id.order_summary_tv_discount);
        llShippingFee = findViewById(R.id.order_summary_ll_shipping_fee);
        tvShippingFee = findViewById(R.id.order_summary_tv_shipping_fee);
        llVat = findViewById(R.id.order_summary_ll_vat);
        tvVat = findViewById(R.id.order_summary_tv_vat);
        llUsedPoints = findViewById(R.id.order_summary_ll_used_points);
        tvUsedPointsTitle = findViewById(R.id.order_summary_tv_used_points_title);
        tvUsedPointsAmount = findViewById(R.id.order_summary_tv_used_points_amount);
        tvTotal = findViewById(R.id.order_summary_tv_total);
    }

    public void bindTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnSelfCollapse(OnOneClickListener listener) {
        // Replaces any click listener already on the header, so a second call drops the earlier
        // one.
        findViewById(R.id.order_summary_rl_header).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Hides the summary before calling the listener, so the listener already sees it
                // GONE; a null listener only collapses it.
                collapse();
                if (listener != null) {
                    listener.onOneClick(v);
                }
            }
        });
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void collapse() {
        setVisibility(GONE);
    }

    public void setCurrency(String currency) {
        if (currency != null) {
            this.currency = currency;
        }
    }

    public void bindSubtotal(double subtotal) {
        tvSubtotal.setText(price(subtotal));
    }

    public void setTotalPrice(double totalPrice) {
        tvTotal.setText(price(totalPrice));
    }

    public void bindDiscount(Double discount) {
        // Shown with the sign flipped: a discount of 5000 appears as price(-5000); null hides the
        // row.
        bindRow(llDiscount, tvDiscount, discount == null ? null : -discount);
    }

    public void bindShippingFee(Double shippingFee) {
        bindRow(llShippingFee, tvShippingFee, shippingFee);
    }

    public void bindVat(Double vat) {
        bindRow(llVat, tvVat, vat);
    }

    /**
     * Negative points hide the row: no points are spent.
     */
    public void bindUsedPoints(double usedPoints, double amount) {
        // Exactly 0 points still shows the row; only a value below 0 hides it. With usedPoints 100
        // and amount 10000, the title holds 100 and the amount cell shows price(-10000).
        if (usedPoints < 0) {
            llUsedPoints.setVisibility(GONE);
        } else {
            llUsedPoints.setVisibility(VISIBLE);
            tvUsedPointsTitle.setText(getContext().getString(R.string.checkout_complete_use_point_title, BCNumberFormat.formatPrice(usedPoints)));
            tvUsedPointsAmount.setText(price(-amount));
        }
    }

    /**
     * Shared by the discount, shipping fee and VAT rows.
     */
    private void bindRow(View row, TextView value, Double amount) {
        if (amount == null) {
            row.setVisibility(GONE);
        } else {
            row.setVisibility(VISIBLE);
            value.setText(price(amount));
        }
    }

    /**
     * An amount as the rows show it: the price, a space, the currency.
     */
    protected String price(double value) {
        return BCNumberFormat.formatPrice(value) + " " + currency;
    }
}
