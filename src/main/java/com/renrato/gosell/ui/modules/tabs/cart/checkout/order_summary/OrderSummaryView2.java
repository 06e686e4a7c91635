package com.renrato.gosell.ui.modules.tabs.cart.checkout.order_summary;

import android.content.Context;
import android.util.AttributeSet;

import com.renrato.gosell.R;
import com.renrato.gosell.utils.BCNumberFormat;

/**
 * The order summary a cart unfolds above its total: OrderSummaryView without the shipping fee
 * row (the cart never binds it), its amounts in đ unless a currency is set, written without a
 * space. The total is the price before points (setTotalPriceWithoutUsePoint) less the value of
 * the points spent.
 */
public class OrderSummaryView2 extends OrderSummaryView {

    private double totalPriceWithoutUsePoint;
    private double usedPointAmount;

    public OrderSummaryView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        currency = context.getString(R.string.currency_vietnam);
    }

    public void setTotalPriceWithoutUsePoint(double totalPrice) {
        this.totalPriceWithoutUsePoint = totalPrice;
        bindTotal();
    }

    /**
     * Negative points hide the row: no points are spent.
     */
    @Override
    public void bindUsedPoints(double usedPoints, double amount) {
        super.bindUsedPoints(usedPoints, amount);
        usedPointAmount = usedPoints < 0 ? 0 : amount;
        bindTotal();
    }

    private void bindTotal() {
        setTotalPrice(Math.max(0, totalPriceWithoutUsePoint - usedPointAmount));
    }

    @Override
    protected String price(double value) {
        return BCNumberFormat.formatPrice(value) + currency;
    }
}
