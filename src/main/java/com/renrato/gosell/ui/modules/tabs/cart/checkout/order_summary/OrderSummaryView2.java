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
 * The order summary a cart unfolds above its total: subtotal, discount, VAT and the points spent,
 * then the total. The total is the price before points (setTotalPriceWithoutUsePoint) less the
 * value of the points spent. Rows given null (or -1 points) are hidden. Tapping its header folds
 * it away and tells the listener given to setOnSelfCollapse.
 */
public class OrderSummaryView2 extends LinearLayout {

    private final TextView tvTitle;
    private final TextView tvSubtotal;
    private final View llDiscount;
    private final TextView tvDiscount;
    private final View llVat;
    private final TextView tvVat;
    private final View llUsedPoints;
    private final TextView tvUsedPointsTitle;
    private final TextView tvUsedPointsAmount;
    private final TextView tvTotal;

    private String currency;
    private double totalPriceWithoutUsePoint;
    private double usedPointAmount;

    public OrderSummaryView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_order_summary_2, this, true);
        tvTitle = findViewById(R.id.order_summary_2_tv_title);
        tvSubtotal = findViewById(R.id.order_summary_2_tv_subtotal);
        llDiscount = findViewById(R.id.order_summary_2_ll_discount);
        tvDiscount = findViewById(R.id.order_summary_2_tv_discount);
        llVat = findViewById(R.id.order_summary_2_ll_vat);
        tvVat = findViewById(R.id.order_summary_2_tv_vat);
        llUsedPoints = findViewById(R.id.order_summary_2_ll_used_points);
        tvUsedPointsTitle = findViewById(R.id.order_summary_2_tv_used_points_title);
        tvUsedPointsAmount = findViewById(R.id.order_summary_2_tv_used_points_amount);
        tvTotal = findViewById(R.id.order_summary_2_tv_total);
        currency = context.getString(R.string.currency_vietnam);
    }

    public void bindTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnSelfCollapse(OnOneClickListener listener) {
        findViewById(R.id.order_summary_2_rl_header).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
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

    public void setTotalPriceWithoutUsePoint(double totalPrice) {
        this.totalPriceWithoutUsePoint = totalPrice;
        bindTotal();
    }

    public void bindDiscount(Double discount) {
        if (discount == null) {
            llDiscount.setVisibility(GONE);
        } else {
            llDiscount.setVisibility(VISIBLE);
            tvDiscount.setText(price(-discount));
        }
    }

    public void bindVat(Double vat) {
        if (vat == null) {
            llVat.setVisibility(GONE);
        } else {
            llVat.setVisibility(VISIBLE);
            tvVat.setText(price(vat));
        }
    }

    /**
     * Negative points hide the row: no points are spent.
     */
    public void bindUsedPoints(double usedPoints, double amount) {
        if (usedPoints < 0) {
            usedPointAmount = 0;
            llUsedPoints.setVisibility(GONE);
        } else {
            usedPointAmount = amount;
            llUsedPoints.setVisibility(VISIBLE);
            tvUsedPointsTitle.setText(getContext().getString(R.string.checkout_complete_use_point_title, BCNumberFormat.formatPrice(usedPoints)));
            tvUsedPointsAmount.setText(price(-amount));
        }
        bindTotal();
    }

    private void bindTotal() {
        tvTotal.setText(price(Math.max(0, totalPriceWithoutUsePoint - usedPointAmount)));
    }

    private String price(double value) {
        return BCNumberFormat.formatPrice(value) + currency;
    }
}
