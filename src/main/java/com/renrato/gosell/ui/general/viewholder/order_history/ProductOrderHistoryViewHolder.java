/*
 * Binds one product line of an order-history entry: image, name, price, variation, quantity, a
 * count of further products, an order status and a discount label. The constructor binds views
 * with ButterKnife and registers the row click once. fillData stores the model in mData, which
 * both the row click and the write-review button read when tapped. Whether the context is an
 * OrderHistoryDetailActivity decides the layout: the list shows a status through setStatus and
 * never the review button, while the detail screen hides the status and may show the review button
 * for delivered orders.
 */
package com.renrato.gosell.ui.general.viewholder.order_history;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountItem;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.ProdOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_detail.OrderHistoryDetailActivity;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.StringUtils;

public class ProductOrderHistoryViewHolder extends BaseOrderHistoryViewHolder {

    @BindView(R.id.item_order_history_prod_iv_product_avatar)                           ImageView mIvAvatar;
    @BindView(R.id.item_order_history_prod_tv_product_name)                             FontTextView mTvProductName;
    @BindView(R.id.item_order_history_prod_tv_variation)                                FontTextView mTvVariation;
    @BindView(R.id.item_order_history_prod_tv_quantity)                                 FontTextView mTvQuantity;
    @BindView(R.id.item_order_history_prod_tv_price)                                    FontTextView mTvPrice;
    @BindView(R.id.item_order_history_prod_tv_number_of_products)                       FontTextView mTvNumberOfProducts;
    @BindView(R.id.item_order_history_prod_tv_status)                           FontTextView mTvStatus;
    @BindView(R.id.item_order_history_prod_v_line_divider)                      View mVLineDivider;
    @BindView(R.id.item_order_history_prod_rl_write_review)                     RelativeLayout rlWriteReview;
    @BindView(R.id.item_order_history_prod_tv_discount)                         FontTextView tvDiscountValue;


    /**
     * Model from the latest fillData that received a ProdOrderHistoryModel; it stays null until
     * then, and the row click ignores taps while it is null.
     */
    private ProdOrderHistoryModel mData;
    /**
     * Also used in instanceof checks that switch between the list and detail layouts.
     */
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;


    public ProductOrderHistoryViewHolder(Context mContext, View parent, OnItemClickListener mOnItemClickListener) {
        super(mContext,parent);
        this.mContext = mContext;
        this.mOnItemClickListener = mOnItemClickListener;
        // Views are bound here, after super, so the @BindView fields are set before fillData uses
        // them.
        ButterKnife.bind(this, parent);
        // The row click handler is registered once per holder rather than on each bind; it reads
        // mData at tap time, so it reports the model currently shown.
        setOnClickEvent();
    }

    @Override
    public void fillData(BaseOrderHistoryModel value) {
        super.fillData(value);
        // A null value or another model type is ignored, leaving the product views as they were.
        if (value instanceof ProdOrderHistoryModel) {
            mData = (ProdOrderHistoryModel) value;
            Glide.with(mContext)
                    .load(mData.getAvatarUrl())
                    .into(mIvAvatar);
            mTvProductName.setText(mData.getName());
            mTvPrice.setText(mData.getPrice()+" "+ mData.getCurrency());
            mTvVariation.setText(mData.getVariation());
            // When the variation contains the marker token, the token together with a "|" just
            // before it is removed from the shown text.
            if(mData.getVariation() != null && mData.getVariation().contains("[100P3rc3nt]")) {
                mTvVariation.setText(mData.getVariation().replace("|[100P3rc3nt]", ""));
            }
            mTvQuantity.setText(" x "+mData.getQuantity());
            // Only the first product is shown in full; with N products, N-1 more are announced,
            // e.g. 4 products put "3" into the string, and the same "3" is passed to
            // StringUtils.makeHighlightTextEx with colour #FC776E.
            if(mData.getNumberOfProducts() < 2) {
                mTvNumberOfProducts.setVisibility(View.GONE);
            }else{
                mTvNumberOfProducts.setVisibility(View.VISIBLE);
                String string = mContext.getString(R.string.products_ordered_text_view_more_products, mData.getNumberOfProducts()-1 + "");
                mTvNumberOfProducts.setText(string);
                StringUtils.makeHighlightTextEx(mTvNumberOfProducts, mData.getNumberOfProducts()  - 1 + "", 0, "#FC776E", null);
            }

            // In the detail screen the status and divider are hidden; in any other context both
            // are shown, the status text comes from setStatus, and the review row starts hidden.
            if (mContext instanceof OrderHistoryDetailActivity) {
                mTvStatus.setVisibility(View.GONE);
                mVLineDivider.setVisibility(View.GONE);
            } else {
                mVLineDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mVLineDivider.setVisibility(View.VISIBLE);
                mTvStatus.setVisibility(View.VISIBLE);
                rlWriteReview.setVisibility(View.GONE);
                setStatus(mData);
            }
            // The review row is shown only for DELIVERED orders that the model allows reviewing,
            // and only when reviews are enabled application-wide; in the detail screen this also
            // hides the more-products text.
            if ("DELIVERED".equals(mData.getOrderStatus()) && mData.canReview()  &&  GoSellApplication.getInstance().isEnableReview()) {
                rlWriteReview.setVisibility(View.VISIBLE);
                if (mContext instanceof OrderHistoryDetailActivity) {
                    mTvNumberOfProducts.setVisibility(View.GONE);
                }
                // A new listener is set on each bind; it reads mData when tapped.
                rlWriteReview.setOnClickListener(v -> {
                    mOnItemClickListener.onWriteReviewClick(mData);
                });
            } else {
                rlWriteReview.setVisibility(View.GONE);
            }

            // Outside the detail screen the review row is hidden again, so in the list it never
            // shows, even for reviewable orders.
            if (!(mContext instanceof OrderHistoryDetailActivity)) {
                rlWriteReview.setVisibility(View.GONE);
            }

            // Only one discount label is shown, chosen in this order: flash sale, membership,
            // wholesale, coupon. Membership info with a zero promo amount hides the label and does
            // not fall through to wholesale or coupon.
            if (mData.getFlashSaleAmount() > 0) {
                tvDiscountValue.setVisibility(View.VISIBLE);
                tvDiscountValue.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_discount_value, 0, 0, 0);
                tvDiscountValue.setText(tvDiscountValue.getContext().getString(R.string.flash_sale));
            } else if (mData.getMembershipDiscountInfo() != null) {
                if (mData.getMembershipDiscountInfo().getPromoAmount() > 0) {
                    tvDiscountValue.setVisibility(View.VISIBLE);
                    tvDiscountValue.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_discount_value, 0, 0, 0);
                    tvDiscountValue.setText(tvDiscountValue.getContext().getString(R.string.general_membership_discount_label));
                } else {
                    tvDiscountValue.setVisibility(View.GONE);
                }
            } else if(mData.getWholesaleDiscountInfo() != null) {
                DiscountItem discountItem = mData.getWholesaleDiscountInfo();
                if(discountItem != null) {
                    tvDiscountValue.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wholesale_shoppingcart, 0, 0, 0);
                    tvDiscountValue.setVisibility(View.VISIBLE);
                    // PERCENTAGE wholesale values show as a percent, e.g. 10 gives "10%"; any
                    // other type shows the value as a formatted price followed by the currency
                    // code.
                    String discountValue = "PERCENTAGE".equals(discountItem.getWholesaleType()) ? discountItem.getWholesaleValue() + "%" : BCNumberFormat.formatPrice(discountItem.getWholesaleValue()) +" "+ mData.getCurrency();
                    String wholesale = mContext.getString(R.string.wholesale_product_price_off, discountValue);
                    tvDiscountValue.setText(wholesale);
                } else {
                    tvDiscountValue.setVisibility(View.GONE);
                }
            }else if(mData.getCouponDiscountInfo() != null) {
                DiscountItem discountItem = mData.getCouponDiscountInfo();
                if(discountItem != null) {
                    tvDiscountValue.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_discount_value, 0, 0, 0);
                    tvDiscountValue.setVisibility(View.VISIBLE);
                    // A coupon discount shows the coupon code itself as the label.
                    tvDiscountValue.setText(discountItem.getCouponCode());
                } else {
                    tvDiscountValue.setVisibility(View.GONE);
                }
            } else {
                tvDiscountValue.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When no listener was passed in, no row click handler is set by this holder.
     */
    private void setOnClickEvent() {
        if (mOnItemClickListener != null) {
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (mData != null) {
                        mOnItemClickListener.onItemClickLister(mData);
                    }
                }
            });
        }
    }


    /**
     * CANCELLED and REJECTED share the cancelled label; other statuses, and IN_DELIVERY with a
     * delivery status outside the two listed groups, leave the previous text in place. A null
     * order status makes the string switch throw NullPointerException.
     */
    private void setStatus(ProdOrderHistoryModel orderModel) {
        if (orderModel == null) return;

        String orderStatus = orderModel.getOrderStatus();
        switch (orderStatus) {
            case "ORDERED":
                mTvStatus.setText(mContext.getString(R.string.filter_to_be_confirmed));
                break;
            case "IN_DELIVERY":
                // IN_DELIVERY orders are told apart by delivery status: the first group reads as
                // waiting, the second as shipping.
                if ("REQUESTED".equals(orderModel.getDeliveryOrderStatus())
                        || "ASSIGNING".equals(orderModel.getDeliveryOrderStatus())
                        || "ACCEPTED".equals(orderModel.getDeliveryOrderStatus())) {
                    mTvStatus.setText(AppUtils.getString(R.string.filter_waiting));
                } else if ("PROCESSING".equals(orderModel.getDeliveryOrderStatus())
                        || "BOARDED".equals(orderModel.getDeliveryOrderStatus())
                        || "COMPLETING".equals(orderModel.getDeliveryOrderStatus())) {
                    mTvStatus.setText(AppUtils.getString(R.string.filter_shipping));
                }
                break;
            case "DELIVERED":
                mTvStatus.setText(mContext.getString(R.string.filter_shipped));
                break;
            case "CANCELLED":
                mTvStatus.setText(mContext.getString(R.string.filter_cancelled));
                break;
            case "REJECTED":
                mTvStatus.setText(mContext.getString(R.string.filter_cancelled));
                break;
        }
    }

    /**
     * Supplied by the holder's owner: onItemClickLister receives the row's model on a row tap, and
     * onWriteReviewClick receives it on a tap of the review row.
     */
    public interface OnItemClickListener {
        void onItemClickLister(ProdOrderHistoryModel mProdOrderHistoryModel);
        void onWriteReviewClick(ProdOrderHistoryModel model);
    }
}
