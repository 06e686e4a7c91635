/*
 * Renders each service booking in the cart as a RecyclerView row, showing its image, booking date
 * and time, location, quantity, total price, any wholesale or coupon promotion, a note about
 * loyalty points, a booking error and a select toggle. The adapter keeps three pieces of state:
 * the item list, a selection map keyed by cart item id, and a list of checkout errors. Errors and
 * point results are matched to items by item id, model id and a case-insensitive date. The item
 * and selection setters do not refresh the list, but showItemErrors, removeItemError and
 * updateItemPoints call notifyDataSetChanged themselves. Row clicks go to the listener with the
 * item and its adapter position.
 */
package com.renrato.gosell.ui.modules.booking.service_booking_cart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.shared.model.response.CalculateEarnPointResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorItemBookingExpiredModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorItemDeletedModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorItemNotFoundModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.DateHelper;
import com.renrato.gosell.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceBookingCartAdapter extends RecyclerView.Adapter<ServiceBookingCartAdapter.ServiceBookingCartViewHolder> {
    /**
     * The adapter owns this list; setShoppingCartItems copies into it, so later changes to the
     * caller's list are not seen here.
     */
    private List<ShoppingCartItem> shoppingCartItems = new ArrayList<>();
    /**
     * Keyed by cart item id; only the keys are read here. onBindViewHolder can remove entries, so
     * this map may drift from the caller's copy.
     */
    private Map<Long, Long> selectedServiceCartItems = new HashMap<>();
    private OnServiceBookingCartListener listener;
    /**
     * Checkout errors currently shown; a row is marked failed when an error matches its item id,
     * model id and date.
     */
    private List<CartItemErrorModel> itemErrors = new ArrayList<>();

    /**
     * Captured from the parent in onCreateViewHolder and used in onBindViewHolder to resolve
     * string resources, so a row must be created before any row is bound.
     */
    private Context context;

    @Override
    public ServiceBookingCartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service_booking_cart, parent, false);
        return new ServiceBookingCartViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ServiceBookingCartViewHolder holder, int position) {
        // Each click listener below reads the position from the view tag rather than capturing it,
        // and the tag is reset on every bind so a recycled view reports its current row.
        ShoppingCartItem cartItem = shoppingCartItems.get(position);
        Glide.with(GoSellApplication.getInstance()).load(cartItem.getImage().getFullUrl(200))
                .placeholder(R.drawable.place_holder_default_image)
                .into(holder.ivServiceImage);
        holder.rlContainer.setTag(position);
        holder.rlContainer.setOnClickListener(view -> {
            if (listener != null) {
                int index = (int) view.getTag();
                listener.onItemClick(shoppingCartItems.get(index), index);
            }
        });
        holder.tvServiceName.setText(cartItem.getName());
        String bookingDate = DateHelper.formatBookingDate(cartItem.getDate(),
                context.getString(R.string.format_date_at_time));
        holder.tvDateTime.setText(bookingDate + " " + cartItem.getBookingTime());
        holder.tvLocation.setText(cartItem.getLocation());
        holder.tvQuantity.setText(context.getString(R.string.item_service_booking_cart_quantity, String.valueOf(cartItem.getQuantity())));
        // Line total is unit price times quantity, for example 150000 × 2 = 300000, shown with the
        // currency appended; the promotion branches below only change labels and not this amount.
        double servicePrice = cartItem.getPrice() * cartItem.getQuantity();

        if (cartItem.getWholesaleItem() != null) {
            holder.llPromotionContainer.setVisibility(View.VISIBLE);
            holder.tvServiceDiscountPrice.setVisibility(View.GONE);
            // A PERCENTAGE wholesale value is shown as is with a percent sign, for example 10
            // becomes "10%". Any other type is parsed with Integer.valueOf and formatted as a
            // price, so a non-integer value throws NumberFormatException.
            String discountValue = "PERCENTAGE".equals(cartItem.getWholesaleItem().getType())
                    ? cartItem.getWholesaleItem().getWholesaleValue() + "%"
                    : BCNumberFormat.formatPrice(Integer.valueOf(cartItem.getWholesaleItem().getWholesaleValue())) + cartItem.getCurrency();
            String promotionCode = context.getString(R.string.wholesale_product_price_off, discountValue);
            holder.tvPromotionCode.setText(promotionCode);
        } else if (cartItem.getCoupon() != null) {
            holder.llPromotionContainer.setVisibility(View.VISIBLE);
            holder.tvServiceDiscountPrice.setVisibility(View.GONE);
            holder.tvPromotionCode.setText(cartItem.getCoupon().getCouponCode());
        } else {
            holder.tvServiceDiscountPrice.setVisibility(View.GONE);
            holder.llPromotionContainer.setVisibility(View.GONE);
            servicePrice = cartItem.getPrice() * cartItem.getQuantity();
        }
        holder.tvServicePrice.setText(BCNumberFormat.formatPrice(Double.valueOf(servicePrice)) + cartItem.getCurrency());
        holder.ivEditService.setTag(position);
        holder.ivEditService.setOnClickListener(view -> {
            if (listener != null) {
                int index = (int) view.getTag();
                listener.onEditServiceCartItemClick(shoppingCartItems.get(index), index);
            }
        });
        holder.ivDeleteService.setTag(position);
        holder.ivDeleteService.setOnClickListener(view -> {
            if (listener != null) {
                int index = (int) view.getTag();
                listener.onDeleteServiceCartItemClick(shoppingCartItems.get(index), index);
            }
        });

        // Views are recycled, so the background, error text and point note are reset here;
        // otherwise a previous row's failed styling would carry over.
        holder.rlContainer.setBackgroundColor(Color.WHITE);
        holder.tvItemError.setVisibility(View.GONE);
        holder.bindPoint(cartItem.getPointItemModel(), cartItem.getCurrency());

        // Every matching error is applied in turn, so when several match, the last error's text is
        // the one shown.
        for (CartItemErrorModel error : itemErrors) {
            if (error.getItemId() == cartItem.getItemId().longValue() && error.getModelId() == cartItem.getModelId().longValue()
                    && !StringUtils.isEmpty(cartItem.getDate()) && cartItem.getDate().equalsIgnoreCase(error.getDate())) {
                // A failed row is taken out of the selection as it is bound, so the check below
                // draws it as unselected, and tapping it reports a select rather than an unselect.
                selectedServiceCartItems.remove(cartItem.getId());
                holder.rlContainer.setBackgroundColor(0xFFE3E4E9);
                // Known error subclasses map to fixed messages. Any other error shows its own
                // message text.
                if (error instanceof CartItemErrorItemBookingExpiredModel) {
                    holder.tvItemError.setText(R.string.booking_error_expired);
                } else if (error instanceof CartItemErrorItemDeletedModel) {
                    holder.tvItemError.setText(R.string.shopping_cart_checkout_item_error_deleted);
                } else if (error instanceof CartItemErrorItemNotFoundModel) {
                    holder.tvItemError.setText(R.string.shopping_cart_checkout_item_error_item_not_found);
                } else {
                    holder.tvItemError.setText(error.getMessage());
                }
                holder.tvItemError.setVisibility(View.VISIBLE);
                // Failed rows never show a point note, even if a point result is attached to the
                // item.
                holder.bindPoint(null, cartItem.getCurrency());
            }
        }

        // The selection decides the icon, whether it is tinted with the theme's primary color, and
        // whether a tap reports select or unselect.
        if (selectedServiceCartItems.containsKey(cartItem.getId())) {
            holder.ivSelectService.setImageResource(R.mipmap.ic_selected_service_cart_item);
            holder.ivSelectService.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
            holder.rlSelectService.setTag(position);
            holder.rlSelectService.setOnClickListener(view -> {
                if (listener != null) {
                    int index = (int) view.getTag();
                    listener.onUnselectedServiceCartItem(shoppingCartItems.get(index), index);
                }
            });
        } else {
            holder.ivSelectService.setImageResource(R.mipmap.ic_unselected_service_cart_item);
            holder.ivSelectService.setColorFilter(null);
            holder.rlSelectService.setTag(position);
            holder.rlSelectService.setOnClickListener(view -> {
                if (listener != null) {
                    int index = (int) view.getTag();
                    listener.onSelectServiceCartItem(shoppingCartItems.get(index), index);
                }
            });
            // Unselected rows also hide the promotion label, which overrides the visibility set by
            // the wholesale and coupon branches above.
            holder.llPromotionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return shoppingCartItems.size();
    }

    /**
     * Replaces the contents rather than the reference. A null argument makes addAll throw, and the
     * caller must notify the adapter afterwards.
     */
    public void setShoppingCartItems(List<ShoppingCartItem> shoppingCartItems) {
        if (this.shoppingCartItems.size() > 0) {
            this.shoppingCartItems.clear();
        }
        this.shoppingCartItems.addAll(shoppingCartItems);
    }

    /**
     * Copies the caller's entries into the adapter's own map. The caller must notify the adapter
     * so rows redraw.
     */
    public void setSelectedServiceCartItems(Map<Long, Long> serviceCartItems) {
        if (!this.selectedServiceCartItems.isEmpty()) {
            this.selectedServiceCartItems.clear();
        }
        this.selectedServiceCartItems.putAll(serviceCartItems);
    }

    public void setListener(OnServiceBookingCartListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the new errors and returns every cart item that matches at least one of them. There
     * is no break in the inner loop, so an item matching two errors appears twice in the result.
     * The matching here is the same test onBindViewHolder uses to style failed rows.
     */
    public List<ShoppingCartItem> showItemErrors(List<CartItemErrorModel> itemErrors) {
        this.itemErrors.clear();
        this.itemErrors.addAll(itemErrors);
        List<ShoppingCartItem> items = new ArrayList<>();
        for (ShoppingCartItem cartItem : shoppingCartItems) {
            for (CartItemErrorModel error : this.itemErrors) {
                if (error.getItemId() == cartItem.getItemId().longValue() && error.getModelId() == cartItem.getModelId().longValue()
                        && !StringUtils.isEmpty(cartItem.getDate()) && cartItem.getDate().equalsIgnoreCase(error.getDate())) {
                    items.add(cartItem);
                }
            }
        }
        notifyDataSetChanged();
        return items;
    }

    /**
     * Matches on item id and model id only, not on date, so it removes the first such error even
     * if it belongs to another booking date of the same model. The list refreshes only when
     * something was removed.
     */
    public void removeItemError(ShoppingCartItem removeItem) {
        if (itemErrors != null && itemErrors.size() > 0) {
            for (int i = 0; i < itemErrors.size(); i++) {
                if (itemErrors.get(i).getItemId() == removeItem.getItemId().longValue() &&
                        itemErrors.get(i).getModelId() == removeItem.getModelId().longValue()) {
                    itemErrors.remove(i);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * First clears every item's point result. Then, for selected items only, it attaches the first
     * result whose item id, model id and date match. A null list therefore clears all points, and
     * unselected items never keep a stale result.
     */
    public void updateItemPoints(List<CalculateEarnPointResponseModel.PointItemModel> pointItemModels) {
        for (ShoppingCartItem cartItem : shoppingCartItems) {
            cartItem.setPointItemModel(null);
            if (selectedServiceCartItems.containsKey(cartItem.getId())) {
                if (pointItemModels != null) {
                    for (CalculateEarnPointResponseModel.PointItemModel pointItemModel : pointItemModels) {
                        if (cartItem.getItemId().longValue() == pointItemModel.itemId && cartItem.getModelId().longValue() == pointItemModel.modelId
                                && !StringUtils.isEmpty(cartItem.getDate()) && cartItem.getDate().equalsIgnoreCase(pointItemModel.date)) {
                            cartItem.setPointItemModel(pointItemModel);
                            break;
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Views are bound by ButterKnife in the constructor, so every listed id must exist in
     * item_service_booking_cart or binding fails.
     */
    class ServiceBookingCartViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_service_booking_cart_rl_container)
        LinearLayout rlContainer;

        @BindView(R.id.item_service_booking_cart_iv_service_image)
        ImageView ivServiceImage;

        @BindView(R.id.item_service_booking_cart_tv_service_name)
        FontTextView tvServiceName;

        @BindView(R.id.item_service_booking_cart_tv_date_time)
        FontTextView tvDateTime;

        @BindView(R.id.item_service_booking_cart_tv_location)
        FontTextView tvLocation;

        @BindView(R.id.item_service_booking_cart_tv_quantity)
        FontTextView tvQuantity;

        @BindView(R.id.item_service_booking_cart_tv_service_price)
        FontTextView tvServicePrice;

        @BindView(R.id.item_service_booking_cart_rl_right_button_container)
        RelativeLayout rlRightButtonContainer;

        @BindView(R.id.item_service_booking_cart_iv_service_selected)
        ImageView ivSelectService;

        @BindView(R.id.item_service_booking_cart_rl_service_selected)
        RelativeLayout rlSelectService;

        @BindView(R.id.item_service_booking_cart_iv_edit_service)
        ImageView ivEditService;

        @BindView(R.id.item_service_booking_cart_iv_delete_service)
        ImageView ivDeleteService;

        @BindView(R.id.item_service_booking_cart_tv_promotion_code)
        FontTextView tvPromotionCode;

        @BindView(R.id.item_service_booking_cart_ll_promotion_container)
        LinearLayout llPromotionContainer;

        @BindView(R.id.item_service_booking_cart_tv_item_error)
        FontTextView tvItemError;

        @BindView(R.id.item_service_booking_cart_tv_service_discount_price)
        FontTextView tvServiceDiscountPrice;

        @BindView(R.id.item_service_booking_cart_ll_earn_point)
        LinearLayout llEarnPoint;

        @BindView(R.id.item_service_booking_cart_tv_point)
        FontTextView tvPoint;

        public ServiceBookingCartViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows the earn-point note only when a point result is given; null hides it, which is how
         * failed and unmatched rows suppress it.
         */
        public void bindPoint(CalculateEarnPointResponseModel.PointItemModel pointItemModel, String currency) {
            if (pointItemModel != null) {
                llEarnPoint.setVisibility(View.VISIBLE);
                // A positive missingAmount means the threshold is not reached, so the note asks
                // the user to spend more. For example, a missing 50000 with a rate point of 10
                // puts both formatted numbers into the message.
                if (pointItemModel.missingAmount > 0) {
                    String price = BCNumberFormat.formatPrice(Double.valueOf(pointItemModel.missingAmount)) + " " + currency;
                    String ratePoint = BCNumberFormat.formatPrice(Double.valueOf(pointItemModel.ratePoint));
                    String message = llEarnPoint.getContext().getString(R.string.shopping_cart_service_buy_more_to_get_point, price, ratePoint);
                    // Highlighting is nested: the inner call bolds and colors the price in the
                    // builder, and the outer call then does the same for the rate point in that
                    // builder.
                    tvPoint.setText(StringUtils.makeHighlightText(
                            StringUtils.makeHighlightText(new SpannableStringBuilder(message), message, price, Typeface.BOLD, "#FFFA9A18", null),
                            message, ratePoint, Typeface.BOLD, "#FFFA9A18", null));
                } else {
                    // Once the threshold is met, only the point count is shown and highlighted in
                    // the message.
                    String point = BCNumberFormat.formatPrice(Double.valueOf(pointItemModel.point));
                    String message = llEarnPoint.getContext().getString(R.string.shopping_cart_point_to_receive, point);
                    tvPoint.setText(StringUtils.makeHighlightText(
                            new SpannableStringBuilder(message), message, point, Typeface.BOLD, "#FFFA9A18", null));
                }
            } else {
                llEarnPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every callback receives the item and the position read from the clicked view's tag at the
     * moment of the click.
     */
    public interface OnServiceBookingCartListener {
        void onSelectServiceCartItem(ShoppingCartItem cartItem, int index);
        void onUnselectedServiceCartItem(ShoppingCartItem cartItem, int index);
        void onEditServiceCartItemClick(ShoppingCartItem cartItem, int index);
        void onDeleteServiceCartItemClick(ShoppingCartItem cartItem, int index);
        void onItemClick(ShoppingCartItem cartItem, int index);
    }
}
