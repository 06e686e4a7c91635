/*
 * Shows each order of a finished booking as one RecyclerView row. setServiceOrders copies the
 * orders into the adapter's own list. onBindViewHolder reads the order's price and quantity, then
 * takes the service's name, place, date, time slot and picture from the order's first item. Rows
 * change only when the caller notifies the adapter after setting the orders.
 */
package com.renrato.gosell.ui.modules.booking.service_booking.booking_complete.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.modules.tabs.home.model.Order;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderItem;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.DateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The booked services on the completion screen, one row per order: the service, its place, day
 * and time slot, how many, and the order's price.
 */
public class ServiceBookingCompleteItemAdapter extends RecyclerView.Adapter<ServiceBookingCompleteItemAdapter.ServiceOrderHolder> {

    /**
     * The adapter keeps its own copy, so later changes to the caller's list do not reach the rows
     * until setServiceOrders runs again.
     */
    private final List<Order> serviceOrders = new ArrayList<>();

    /**
     * Does not notify; the caller does.
     */
    public void setServiceOrders(List<Order> orders) {
        serviceOrders.clear();
        // A null list leaves the adapter empty instead of failing.
        if (orders != null) {
            serviceOrders.addAll(orders);
        }
    }

    @NonNull
    @Override
    public ServiceOrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ServiceOrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_booking_complete, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceOrderHolder holder, int position) {
        Order order = serviceOrders.get(position);
        // The currency is appended directly after the formatted price, with no space.
        holder.tvPrice.setText(BCNumberFormat.formatPrice(order.getTotalPrice()) + order.getCurrency());
        holder.tvQuantity.setText(holder.itemView.getContext().getString(R.string.service_booking_confirmation_quantity,
                String.valueOf(order.getTotalQuantity())));
        // When an order has no items, only its price and quantity are set for this row.
        if (order.getOrderItems() == null || order.getOrderItems().isEmpty()) {
            return;
        }
        // Only the first item of an order is shown; any other items are not listed.
        OrderItem item = order.getOrderItems().get(0);
        holder.tvName.setText(item.getName());
        holder.tvLocation.setText(item.getCorrectLocation());
        // The booking time is formatted with the localized format_date_at_time pattern, and the
        // time slot follows after a space.
        holder.tvDateTime.setText(DateHelper.formatBookingDate(item.getBookingTime(),
                holder.itemView.getContext().getString(R.string.format_date_at_time)) + " " + item.getCorrectTimeSlot());
        // A missing image loads an empty string, so Glide falls back to the placeholder drawable.
        Glide.with(holder.itemView.getContext()).load(item.getImage() == null ? "" : item.getImage().getFullUrl(200))
                .placeholder(R.drawable.place_holder_default_image).into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        return serviceOrders.size();
    }

    /**
     * Looks up the six row views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class ServiceOrderHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final TextView tvName;
        final TextView tvLocation;
        final TextView tvDateTime;
        final TextView tvQuantity;
        final TextView tvPrice;

        ServiceOrderHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.item_service_booking_complete_iv_image);
            tvName = itemView.findViewById(R.id.item_service_booking_complete_tv_name);
            tvLocation = itemView.findViewById(R.id.item_service_booking_complete_tv_location);
            tvDateTime = itemView.findViewById(R.id.item_service_booking_complete_tv_date_time);
            tvQuantity = itemView.findViewById(R.id.item_service_booking_complete_tv_quantity);
            tvPrice = itemView.findViewById(R.id.item_service_booking_complete_tv_price);
        }
    }
}
