/*
 * Fills one deal voucher row after the base fill and a cast to DealOrderHistoryModel. The picture
 * is loaded through Glide into the avatar. Name and the price line are written on every call,
 * while the code and expiry lines each appear only when their string is not empty.
 */
package com.renrato.gosell.ui.general.viewholder.order_history;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.DealOrderHistoryModel;
import com.renrato.gosell.utils.StringUtils;

/**
 * One voucher of a deal order: picture, name, price x quantity, the voucher code with its status,
 * and its expiry. Code and expiry lines are hidden when the voucher has none.
 */
public class DealOrderHistoryViewHolder extends BaseOrderHistoryViewHolder {

    private final ImageView ivAvatar;
    private final TextView tvName;
    private final TextView tvPrice;
    private final TextView tvCode;
    private final TextView tvExpiredDate;

    public DealOrderHistoryViewHolder(Context mContext, View parent) {
        super(mContext, parent);
        ivAvatar = parent.findViewById(R.id.item_order_history_deal_iv_avatar);
        tvName = parent.findViewById(R.id.item_order_history_deal_tv_name);
        tvPrice = parent.findViewById(R.id.item_order_history_deal_tv_price);
        tvCode = parent.findViewById(R.id.item_order_history_deal_tv_code);
        tvExpiredDate = parent.findViewById(R.id.item_order_history_deal_tv_expired_date);
    }

    @Override
    public void fillData(BaseOrderHistoryModel value) {
        super.fillData(value);
        DealOrderHistoryModel deal = (DealOrderHistoryModel) value;
        Glide.with(mContext).load(deal.getImageUrl()).into(ivAvatar);
        tvName.setText(deal.getName());
        // Built by plain concatenation: price 12.5, currency EUR and quantity 2 give "12.5 EUR x
        // 2".
        tvPrice.setText(deal.getPrice() + " " + deal.getCurrency() + " x " + deal.getQuantity());
        // Each optional line is set back to VISIBLE in its else branch, because a recycled row may
        // have hidden it for an earlier voucher.
        if (StringUtils.isEmpty(deal.getCode())) {
            tvCode.setVisibility(View.GONE);
        } else {
            tvCode.setVisibility(View.VISIBLE);
            // An empty status adds nothing. Code ABC with status USED reads "ABC (USED)", and
            // without a status it reads just "ABC".
            String status = StringUtils.isEmpty(deal.getStatus()) ? "" : " (" + deal.getStatus() + ")";
            tvCode.setText(deal.getCode() + status);
        }
        if (StringUtils.isEmpty(deal.getExpiredDate())) {
            tvExpiredDate.setVisibility(View.GONE);
        } else {
            tvExpiredDate.setVisibility(View.VISIBLE);
            // The raw expiry string goes through StringUtils.reformatDateString before it fills
            // the resource format, so the model's own format is not shown as is.
            tvExpiredDate.setText(mContext.getString(R.string.order_history_expired_date,
                    StringUtils.reformatDateString(deal.getExpiredDate())));
        }
    }
}
