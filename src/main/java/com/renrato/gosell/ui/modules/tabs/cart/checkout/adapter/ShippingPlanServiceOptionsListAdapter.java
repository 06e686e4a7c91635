/*
 * Shows delivery options as a single-choice list of radio rows in a RecyclerView. Each ItemsHolder
 * draws a DeliveryMethodOrder's price, an original price that appears only when it is higher, a
 * plan name and a delivery text. A tap on the row or its radio button sends the option to
 * chooseDeliveryMethodOrder, which marks only options with the same delivery service id as
 * selected, updates the rows on screen and rebinds the list. The listener is then told which
 * option was picked.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryMethodOrder;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShippingPlanServiceOptionsListAdapter extends RecyclerView.Adapter<ShippingPlanServiceOptionsListAdapter.ItemsHolder> {

    /**
     * Items are copied into this adapter-owned list, so adding to or removing from the caller's
     * list later does not change what is shown.
     */
    private final ArrayList<DeliveryMethodOrder> mItems = new ArrayList<>();

    private Context mContext;
    /**
     * Used only to find the holders currently bound, so their radio buttons can be updated
     * directly.
     */
    private RecyclerView mRecyclerView;

    private ShippingPlanServiceOptionsListAdapterListener mListener;

    /**
     * Inner, non-static class, so its click handlers read the adapter's mListener at the time of
     * the click.
     */
    public class ItemsHolder extends RecyclerView.ViewHolder {
        public ShippingPlanServiceOptionsListAdapter mAdapter;

        public LinearLayout llItemView;

        public RadioButton rbPlanName;

        public FontTextView tvPlanName;

        public FontTextView tvShippingPlanPrice;
        public FontTextView tvShippingPlanOriginalPrice;
        public FontTextView tvShippingPlanText;

        public Context mContext;

        public DeliveryMethodOrder mData;

        public ItemsHolder(Context context, View view, final ShippingPlanServiceOptionsListAdapter adapter) {
            super(view);
            mContext = context;
            mAdapter = adapter;
            llItemView = view.findViewById(R.id.layout_shipping_plan_radio_option_item_view);

            rbPlanName = view.findViewById(R.id.layout_shipping_plan_radio_option_item_rb_plan_name);
            tvPlanName = view.findViewById(R.id.layout_shipping_plan_radio_option_item_tv_plan_name);
            tvShippingPlanPrice = view.findViewById(R.id.layout_shipping_plan_radio_option_item_tv_plan_price);
            tvShippingPlanOriginalPrice = view.findViewById(R.id.layout_shipping_plan_radio_option_item_tv_plan_original_price);
            tvShippingPlanText = view.findViewById(R.id.layout_shipping_plan_radio_option_item_tv_plan_text);

            // Both the radio button and the whole row run the same three steps: mark this option,
            // let the adapter recompute every selection, then notify the listener.
            rbPlanName.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    mData.setSelected(true);
                    mAdapter.chooseDeliveryMethodOrder(mData);
                    if (mListener != null) {
                        mListener.onPlanServiceOptionSelected(mData);
                    }

                }
            });

            llItemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    mData.setSelected(true);
                    mAdapter.chooseDeliveryMethodOrder(mData);
                    if (mListener != null) {
                        mListener.onPlanServiceOptionSelected(mData);
                    }
                }
            });
        }

        /**
         * A null option returns after only storing mData, leaving the texts from whatever the
         * recycled view showed before.
         */
        public void fillData(DeliveryMethodOrder deliveryMethodOrder) {
            mData = deliveryMethodOrder;

            if (mData == null) {
                return;
            }

            String currency = mData.getCurrency();

            Double originalPrice = mData.getOriginalFee();
            Double price = mData.getFee();

            tvShippingPlanOriginalPrice.setText(BCNumberFormat.formatPrice(originalPrice) + " " + currency);
            tvShippingPlanPrice.setText(BCNumberFormat.formatPrice(price) + " " + currency);

            // The original price is shown only as a markdown, for example fee 20000 against
            // original 30000 shows both, while 30000 against 30000 hides it.
            if (price < originalPrice) {
                tvShippingPlanOriginalPrice.setVisibility(View.VISIBLE);
            } else {
                tvShippingPlanOriginalPrice.setVisibility(View.GONE);
            }

            String providerName = StringUtils.getProviderNameLocalized(mContext, mData.getProviderName());

            Long deliveryTime = mData.getDeliveryTime();
            String deliveryTimeUnit = mData.getDeliveryTimeUnit();

            // Options with a time show the provider plus the quoted time. "selfdelivery" without a
            // time shows the service name and a contact message. Any other provider without a time
            // shows the provider name and no plan text.
            if (deliveryTime != null && deliveryTimeUnit != null) {
                String formatTime = mData.getDisplayDeliveryTime();
                tvPlanName.setText(providerName + " \""+formatTime+"\"");
                tvShippingPlanText.setText(mContext.getString(R.string.shopping_cart_checkout_shipping_delivery_within) + " \"" +formatTime+"\"");
            } else
            if ("selfdelivery".equals(mData.getProviderName())) {
                tvPlanName.setText(mData.getServiceName());
                tvShippingPlanText.setText(mContext.getString(R.string.self_delivery_contact_message));
            } else {
                tvPlanName.setText(providerName);
                tvShippingPlanText.setText("");
            }

            // The check state comes from the model, so a recycled view never keeps an earlier
            // row's check.
            rbPlanName.setChecked(mData.isSelected());
        }

        /**
         * Changes both the model and the radio button, keeping the two in step for a row that is
         * already on screen.
         */
        public void updateCheckState(boolean check) {
            mData.setSelected(check);
            rbPlanName.setChecked(check);
        }
    }

    public ShippingPlanServiceOptionsListAdapter(Context context, RecyclerView recyclerView, List<DeliveryMethodOrder> items) {
        mContext = context;
        mRecyclerView = recyclerView;
        mItems.addAll(items);
    }

    public void setListener(ShippingPlanServiceOptionsListAdapterListener listener) {
        mListener = listener;
    }

    @Override
    public ItemsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_shipping_plan_radio_option_item, parent, false);
        return new ItemsHolder(mContext, view, this);
    }

    @Override
    public void onBindViewHolder(final ItemsHolder holder, int position) {
        DeliveryMethodOrder planOption = mItems.get(position);
        holder.fillData(planOption);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Empties the list and redraws it as empty.
     */
    public void removeData() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Selection is decided by delivery service id: with ids 5, 7 and 9 and 7 chosen, the
     * difference is zero only for 7, so that one is selected and the others cleared. Items that
     * share an id are all selected together.
     */
    private void chooseDeliveryMethodOrder(DeliveryMethodOrder deliveryMethodOrder) {
        boolean deliveryMethodIsSelected;
        for (int i = 0; i < mItems.size(); i++) {
            DeliveryMethodOrder data = mItems.get(i);
            deliveryMethodIsSelected = (deliveryMethodOrder.getDeliveryServiceId()-data.getDeliveryServiceId()) == 0;

            mItems.get(i).setSelected(deliveryMethodIsSelected);
            // Only bound rows have a holder; other rows take their state from the model on their
            // next bind.
            RecyclerView.ViewHolder viewHolderAtPosition = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolderAtPosition != null) {
                ((ItemsHolder) viewHolderAtPosition).updateCheckState(deliveryMethodIsSelected);
            }
        }

        // Rebinds every row so the drawn state matches the model.
        notifyDataSetChanged();
    }

    /**
     * Receives the option the user picked, after the adapter has already updated all selections.
     */
    public interface ShippingPlanServiceOptionsListAdapterListener {
        void onPlanServiceOptionSelected(DeliveryMethodOrder selectedOption);
    }
}
