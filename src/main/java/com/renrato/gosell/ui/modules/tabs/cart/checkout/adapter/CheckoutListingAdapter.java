/*
 * Renders the checkout, order-completed and order-failed screens as one RecyclerView list of
 * CheckoutListItemData rows, where each row's item type picks a layout and a holder subclass. The
 * adapter keeps its own list of rows. onCreateViewHolder maps a type to a holder, and
 * onBindViewHolder hands the row to that holder's fillData, which stores it in mData and draws it.
 * Holders are inner classes, so they read the adapter's mListener and mFragmentManager, and edit
 * actions reach the host screen through CheckoutListingAdapterListener. Some holders also write
 * back into their row: the shipping note, the chosen delivery method and an item's quantity.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.firebase.UserType;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.model.CustomerProfileAddressModel;
import com.renrato.gosell.ui.general.model.ISO3166Model;
import com.renrato.gosell.ui.modules.address.AddressUtils;
import com.renrato.gosell.ui.modules.messenger.chat.message.chatroom.ChatRoomActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.dialog_change_shipping_plan.CheckoutChangeShippingPlanDialogFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_payment_method.PagePaymentMethodFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutListItemData;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryInfoModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryMethodOrder;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryMethodOrderGroup;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountItem;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.FontEditText;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.ImageCardView;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.DateHelper;
import com.renrato.gosell.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckoutListingAdapter extends RecyclerView.Adapter<CheckoutListingAdapter.ItemsHolder> {

    public static final String CHECKOUT_LIST = "CheckoutListingAdapter";

    /**
     * Row type codes returned by getItemViewType. Each row's getItemType must hold one of these
     * values, and onCreateViewHolder turns the code into a layout and a holder. Codes 4 and 5
     * share one holder class with different layouts. Any other value falls back to the deal
     * product item layout.
     */
    public static final int ITEM_TYPE_TOP_HEADER_GUIDE = 1;
    public static final int ITEM_TYPE_TOP_HEADER_ORDER_COMPLETED = 2;
    public static final int ITEM_TYPE_TOP_HEADER_ORDER_FAILED = 3;
    public static final int ITEM_TYPE_HEADER_GROUP_DEAL_E_VOUCHER = 4;
    public static final int ITEM_TYPE_HEADER_GROUP_DEAL_PAPER_VOUCHER = 5;
    public static final int ITEM_TYPE_HEADER_BRANCH_PRODUCT = 6;
    public static final int ITEM_TYPE_GROUP_NOTICE_DEAL_E_VOUCHER = 7;
    public static final int ITEM_TYPE_CHECKOUT_DEAL_PRODUCT_ITEM = 8;
    public static final int ITEM_TYPE_CHECKOUT_NOTE_FOR_SHIPPING = 9;
    public static final int ITEM_TYPE_CHECKOUT_SHIPPING_PLAN = 10;
    public static final int ITEM_TYPE_CHECKOUT_SHIPPING_PLAN_EMPTY = 11;
    public static final int ITEM_TYPE_CHECKOUT_CONTACT_INFO = 12;
    public static final int ITEM_TYPE_CHECKOUT_PAYMENT_METHOD = 13;
    public static final int ITEM_TYPE_ORDER_COMPLETE_BANK_TRANSFER_INFO = 14;
    public static final int ITEM_TYPE_TOP_HEADER_PRODUCT = 15;

    /**
     * The adapter's own list of rows. The constructors and updateData copy the caller's elements
     * into it, so adding to or removing from the caller's list later has no effect here. The row
     * objects themselves are shared, and several holders change them while binding or editing.
     */
    private final ArrayList<CheckoutListItemData> mItems = new ArrayList<>();
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Stays null when the three-argument constructor is used. The shipping-plan row then ignores
     * taps on its change button, because showing the dialog needs this manager.
     */
    private FragmentManager mFragmentManager;
    /**
     * Receives edit requests from the contact, payment-method and shipping-plan rows. Every call
     * site checks it for null, so rows still bind without a listener, but their edit taps then do
     * nothing beyond local view changes.
     */
    private CheckoutListingAdapterListener mListener;

    /**
     * Use this constructor where the shipping-plan row must be able to open its change dialog. The
     * items are copied into mItems, so the caller may reuse its list.
     */
    public CheckoutListingAdapter(Context context, RecyclerView recyclerView, FragmentManager fragmentManager, List<CheckoutListItemData> items) {
        mContext = context;
        mRecyclerView = recyclerView;
        mFragmentManager = fragmentManager;
        mItems.addAll(items);
    }

    /**
     * Variant without a FragmentManager. mFragmentManager stays null, so the shipping-plan change
     * button does nothing on screens built with it.
     */
    public CheckoutListingAdapter(Context context, RecyclerView recyclerView, List<CheckoutListItemData> items) {
        mContext = context;
        mRecyclerView = recyclerView;
        mItems.addAll(items);
    }

    /**
     * May be called after the rows are bound. Click handlers read mListener at tap time rather
     * than at bind time, so a listener set later still receives events from rows already on
     * screen.
     */
    public void setListener(CheckoutListingAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * Inflates the layout for the row type into parent without attaching it, which RecyclerView
     * requires, and wraps it in the matching holder. Every holder gets this adapter and the
     * adapter's stored context, not the parent's context.
     */
    @Override
    public ItemsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case ITEM_TYPE_TOP_HEADER_GUIDE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_checkout_top_header_guide, parent, false);
                return new ItemTopHeaderHolder(mContext, view, this);

            case ITEM_TYPE_TOP_HEADER_ORDER_COMPLETED:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_checkout_order_completed, parent, false);
                return new ItemTopHeaderOrderCompletedHolder(mContext, view, this);

            case ITEM_TYPE_TOP_HEADER_ORDER_FAILED:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_checkout_order_failed, parent, false);
                return new ItemTopHeaderOrderFailedHolder(mContext, view, this);

            case ITEM_TYPE_HEADER_GROUP_DEAL_E_VOUCHER:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_checkout_header_group_deal_e_voucher, parent, false);
                return new ItemTopHeaderGroupDealHolder(mContext, view, this);

            case ITEM_TYPE_HEADER_GROUP_DEAL_PAPER_VOUCHER:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_checkout_header_group_deal_paper_voucher, parent, false);
                return new ItemTopHeaderGroupDealHolder(mContext, view, this);

            case ITEM_TYPE_HEADER_BRANCH_PRODUCT:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_checkout_header_branch, parent, false);
                return new HeaderShopHolder(mContext, view, this);

            case ITEM_TYPE_GROUP_NOTICE_DEAL_E_VOUCHER:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_checkout_group_notice_deal_e_voucher, parent, false);
                return new ItemCheckoutGroupNoticeDealEVoucherHolder(mContext, view, this);

            case ITEM_TYPE_CHECKOUT_DEAL_PRODUCT_ITEM:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_checkout_deal_product_item, parent, false);
                return new ItemDealProductItemHolder(mContext, view, this);

            case ITEM_TYPE_CHECKOUT_NOTE_FOR_SHIPPING:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_checkout_note_for_shipping, parent, false);
                return new ItemCheckoutShippingPlanNoteHolder(mContext, view, this);

            case ITEM_TYPE_CHECKOUT_SHIPPING_PLAN:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_checkout_shipping_plan, parent, false);
                return new ItemCheckoutShippingPlanHolder(mContext, view, this);

            case ITEM_TYPE_CHECKOUT_SHIPPING_PLAN_EMPTY:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_checkout_shipping_plan_empty, parent, false);
                return new ItemCheckoutShippingPlanEmptyHolder(mContext, view, this);

            case ITEM_TYPE_CHECKOUT_CONTACT_INFO:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_checkout_contact_information, parent, false);
                return new ItemCheckoutContactInformationHolder(mContext, view, this);

            case ITEM_TYPE_CHECKOUT_PAYMENT_METHOD:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_checkout_payment_method, parent, false);
                return new ItemCheckoutPaymentMethodHolder(mContext, view, this);

            case ITEM_TYPE_ORDER_COMPLETE_BANK_TRANSFER_INFO:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_order_complete_bank_transfer_information, parent, false);
                return new ItemOrderCompleteBankTransferInformationHolder(mContext, view, this);

            case ITEM_TYPE_TOP_HEADER_PRODUCT:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_checkout_top_header_product, parent, false);
                return new ItemTopHeaderProductHolder(mContext, view, this);

            // An unknown type code renders as a deal product item, so a wrong code shows a product
            // row instead of failing at creation.
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_layout_checkout_deal_product_item, parent, false);
                return new ItemDealProductItemHolder(mContext, view, this);
        }
    }

    @Override
    public void onBindViewHolder(ItemsHolder holder, int position) {
        holder.fillData(mItems.get(position));
    }

    /**
     * The type comes straight from the row data. It must be one of the ITEM_TYPE constants above
     * for onCreateViewHolder to choose the intended layout.
     */
    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Base for all row holders. It keeps the bound row in mData, which the click handlers and text
     * watchers attached in the constructors read later. Those handlers therefore act on whichever
     * row was bound most recently.
     */
    public abstract class ItemsHolder extends RecyclerView.ViewHolder {
        public CheckoutListItemData mData;
        public Context mContext;
        public CheckoutListingAdapter mAdapter;

        public ItemsHolder(Context context, View itemView, CheckoutListingAdapter adapter) {
            super(itemView);
            mContext = context;
            mAdapter = adapter;
        }

        /**
         * Called on every bind, including binds of recycled holders. Each implementation assigns
         * mData and must reset any view state that an earlier row may have left.
         */
        public abstract void fillData(CheckoutListItemData model);
    }

    /**
     * Shop header shown above a branch's products. It shows the branch name and has a chat action,
     * which the constructor hides and disables.
     */
    public class HeaderShopHolder extends ItemsHolder {
        public RelativeLayout rootLayout;
        public FontTextView shopName;
        public FontTextView chatBtn;
        public ImageView shopAvatar;
        public View topSpacing;

        public HeaderShopHolder(Context context, View itemView, CheckoutListingAdapter adapter) {
            super(context, itemView, adapter);
            topSpacing = itemView.findViewById(R.id.item_layout_checkout_header_shop_top_spacing);
            rootLayout = itemView.findViewById(R.id.item_layout_checkout_header_shop_root_layout);
            chatBtn = itemView.findViewById(R.id.item_layout_checkout_header_shop_btn_chat);
            shopAvatar = itemView.findViewById(R.id.item_layout_checkout_header_shop_avatar);
            shopName = itemView.findViewById(R.id.item_layout_checkout_header_shop_tv_shop_name);

            chatBtn.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    startChat();
                }
            });

            // chat button is hidden and the header is not clickable
            chatBtn.setVisibility(View.GONE);
            rootLayout.setEnabled(false);
        }

        @Override
        public void fillData(CheckoutListItemData model) {
            mData = model;
            // The name is set only when a seller is attached, although the text comes from the
            // row's branch name rather than from the seller.
            if (mData != null && mData.getSeller() != null) {
                shopName.setText(mData.getBranchName());
            }

            // The top spacing separates this header from the rows above it. It is hidden at
            // adapter positions 0 and 1 and shown from position 2 on. For example, a second branch
            // header at position 7 gets the gap, while a header right after the top header at
            // position 1 does not.
            if (getAdapterPosition() > 1) {
                topSpacing.setVisibility(View.VISIBLE);
            } else {
                topSpacing.setVisibility(View.GONE);
            }
        }

        /**
         * Opens the chat room between the cached current user and the seller's store, passing both
         * ids as strings. The avatar URL is requested at 70 dp converted to pixels for this
         * context. mContext must be a BaseActivity, because it is cast to one for the start call.
         */
        public void startChat() {
            if (mData != null && mData.getSeller() != null) {
                Bundle args = new Bundle();
                // The current user id is read from the social cache under the key exactly as
                // spelled here and passed on as a string; for example, a cached 42 becomes "42".
                args.putString("me_user_id", String.valueOf(GoSellCacheHelper.getSocialCache().getLong("key_uer_id")));
                args.putString("me_user_type", "USER");
                args.putString("friend_user_id", String.valueOf(mData.getSeller().getId()));
                args.putString("friend_user_type", UserType.STORE.name());
                args.putString("friend_name", mData.getSeller().getDisplayName());
                if (mData.getSeller().getAvatarURL() != null) {
                    int avatarSize = AppUtils.dpToPixel(70.0F, mContext);
                    args.putString("friend_avatar", mData.getSeller().getAvatarURL().getFullUrl(avatarSize));
                }
                BaseActivity.startActivity((BaseActivity) mContext, ChatRoomActivity.class, args);
            }
        }
    }

    public class ItemTopHeaderHolder extends ItemsHolder {
        public FontTextView tvTotalItems;

        public ItemTopHeaderHolder(Context context, View itemView, CheckoutListingAdapter adapter) {
            super(context, itemView, adapter);

            tvTotalItems = itemView.findViewById(R.id.item_layout_checkout_top_header_guide_tv_total_items);
        }

        @Override
        public void fillData(CheckoutListItemData model) {
            mData = model;
        }
    }

    public class ItemTopHeaderProductHolder extends ItemsHolder {
        public ItemTopHeaderProductHolder(Context context, View itemView, CheckoutListingAdapter adapter) {
            super(context, itemView, adapter);
        }

        @Override
        public void fillData(CheckoutListItemData model) {
            mData = model;
        }
    }

    /**
     * Header for a completed order. It can add a line telling the buyer how many points the order
     * earns.
     */
    public class ItemTopHeaderOrderCompletedHolder extends ItemsHolder {
        public RelativeLayout layoutEarningPoint;
        public FontTextView tvEarningPoint;

        public ItemTopHeaderOrderCompletedHolder(Context context, View itemView, CheckoutListingAdapter adapter) {
            super(context, itemView, adapter);

            layoutEarningPoint = itemView.findViewById(R.id.item_layout_checkout_order_completed_group_earning_point);

            tvEarningPoint = itemView.findViewById(R.id.item_layout_checkout_order_completed_tv_earning_point);
        }

        @Override
        public void fillData(CheckoutListItemData model) {
            mData = model;

            if (mData != null) {

                // Hidden first so that a recycled holder never keeps the block from an earlier row
                // that had points. Only a positive total shows it again.
                layoutEarningPoint.setVisibility(View.GONE);

                if (mData.getTotalEarnPoint() > 0) {
                    layoutEarningPoint.setVisibility(View.VISIBLE);

                    // The point total is formatted as a price and inserted into the message. That
                    // same substring is then made bold and orange inside the message. For example,
                    // a total of 1500 is formatted, put into the template, and that formatted
                    // number is what gets highlighted.
                    String point = BCNumberFormat.formatPrice(mData.getTotalEarnPoint());
                    String msg = AppUtils.getString(R.string.shopping_cart_you_will_earn_point, point);

                    SpannableStringBuilder spanTxt = new SpannableStringBuilder(msg);
                    spanTxt = StringUtils.makeHighlightText(spanTxt, msg, point, Typeface.BOLD, "#FFFA9A18", null);

                    tvEarningPoint.setText(spanTxt);
                }
            }
        }
    }

    public class ItemTopHeaderOrderFailedHolder extends ItemsHolder {

        public ItemTopHeaderOrderFailedHolder(Context context, View itemView, CheckoutListingAdapter adapter) {
            super(context, itemView, adapter);
        }

        @Override
        public void fillData(CheckoutListItemData model) {
            mData = model;
        }
    }

    public class ItemTopHeaderGroupDealHolder extends ItemsHolder {

        public ItemTopHeaderGroupDealHolder(Context context, View itemView, CheckoutListingAdapter adapter) {
            super(context, itemView, adapter);
        }

        @Override
        public void fillData(CheckoutListItemData model) {
            mData = model;
        }
    }

    public class ItemCheckoutGroupNoticeDealEVoucherHolder extends ItemsHolder {
        public FontTextView tvNotice;

        public ItemCheckoutGroupNoticeDealEVoucherHolder(Context context, View itemView, CheckoutListingAdapter adapter) {
            super(context, itemView, adapter);

            tvNotice = itemView.findViewById(R.id.item_layout_checkout_group_notice_deal_e_voucher_tv_notice);
        }

        @Override
        public void fillData(CheckoutListItemData model) {
            mData = model;
            if (mData != null) {
                // When no phone number is set, a fixed digit string fills the message so that
                // formatting still succeeds. The notice is hidden just below in that case, so this
                // text is never seen.
                String phoneNumber = (mData.getPhoneNumberToSendPinSms() == null) ? "0123456789" : mData.getPhoneNumberToSendPinSms();
                String notice = mContext.getString(R.string.we_will_send_voucher_code_by_sms, phoneNumber);
                tvNotice.setText(StringUtils.getSpannedText(notice));

                if (mData.getPhoneNumberToSendPinSms() == null) {
                    tvNotice.setVisibility(View.GONE);
                } else {
                    tvNotice.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Row for one ordered item, either a deal voucher or a product. It shows the image, name,
     * variation, price, quantity and at most one discount label, and it writes its final quantity
     * back into the order item.
     */
    public class ItemDealProductItemHolder extends ItemsHolder {
        public LinearLayout rootLayout;
        public ImageCardView ivImage;
        public FontTextView tvItemName;

        public FontTextView tvVariation;

        public FontTextView tvItemPrice;
        public FontTextView tvItemDiscountValue;
        public FontTextView tvItemQuantity;
        public FontTextView tvVoucherId;

        public FontTextView tvVoucherCodeOrProductVariation;
        public FontTextView tvVoucherExpirationTime;

        /**
         * Quantity shown on the row. fillData copies it from the order item, forces it to 1 for a
         * deal that has a voucher id, and syncQuantityState pushes it back into the model.
         */
        public long quantity = 1;

        public ItemDealProductItemHolder(Context context, View itemView, CheckoutListingAdapter adapter) {
            super(context, itemView, adapter);

            rootLayout = itemView.findViewById(R.id.item_layout_checkout_deal_product_item_root_layout);
            ivImage = itemView.findViewById(R.id.item_layout_checkout_deal_product_item_avatar);
            tvItemName = itemView.findViewById(R.id.item_layout_checkout_deal_product_item_tv_item_name);
            tvVariation = itemView.findViewById(R.id.item_layout_checkout_deal_product_item_tv_variation);
            tvItemPrice = itemView.findViewById(R.id.item_layout_checkout_deal_product_item_tv_item_price);
            tvItemDiscountValue = itemView.findViewById(R.id.item_layout_checkout_deal_product_item_tv_discount_value);
            tvItemQuantity = itemView.findViewById(R.id.item_layout_checkout_deal_product_item_tv_quantity);

            tvVoucherId = itemView.findViewById(R.id.item_layout_checkout_deal_product_item_tv_item_voucher_id);
            tvVoucherCodeOrProductVariation = itemView.findViewById(R.id.item_layout_checkout_deal_product_item_tv_item_voucher_id_or_product_variation);
            tvVoucherExpirationTime = itemView.findViewById(R.id.item_layout_checkout_deal_product_item_tv_expiration_time);

            // The variation, voucher id and expiry views start hidden. fillData shows the
            // variation and expiry only when it has data for them. No code here ever makes the
            // voucher id view visible.
            tvVariation.setVisibility(View.GONE);

            tvVoucherId.setVisibility(View.GONE);
            tvVoucherExpirationTime.setVisibility(View.GONE);
        }

        @Override
        public void fillData(CheckoutListItemData model) {
            mData = model;
            if (mData != null && mData.getOrderItem() != null) {
                if (mData.getOrderItem().getImage() != null) {
                    ivImage.loadImage(mData.getOrderItem().getImage());
                }
                tvItemName.setText(mData.getOrderItem().getName());

                // A variation name has a trailing marker trimmed and its pipes spaced out for
                // display; for example, "Red|L" becomes "Red | L".
                if (mData.getOrderItem().getVariationName() != null) {
                    String variationName = mData.getOrderItem().getVariationName();
                    // If the name contains the 12-character marker, the last 13 characters are
                    // cut: the marker plus the one separator before it. This assumes the marker is
                    // at the very end. For "Red|L|[100P3rc3nt]", which has 18 characters,
                    // substring(0, 5) leaves "Red|L".
                    if (variationName.contains("[100P3rc3nt]")) {
                        variationName = variationName.substring(0, variationName.length() - 12 - 1);
                    }
                    tvVariation.setText(variationName.replace("|", " | "));
                    tvVariation.setVisibility(View.VISIBLE);
                } else {
                    tvVariation.setVisibility(View.GONE);
                }

                tvItemPrice.setText(mData.getOrderItem().getPriceString());

                // Starts from the model's quantity. The deal branch below may replace it before
                // syncQuantityState writes it back.
                quantity = mData.getOrderItem().getQuantity();

                // DEAL items show the voucher id and its expiry in the shared secondary line and
                // limit the name to one line. Other items show the raw variation in that line and
                // allow two name lines.
                if ("DEAL".equals(mData.getOrderItem().getItemType())) {

                    // show voucher with bc_voucher_id
                    if (mData.getVoucherId() != null) {
                        tvVoucherCodeOrProductVariation.setText(mData.getVoucherId().trim());
                        tvVoucherCodeOrProductVariation.setVisibility(View.VISIBLE);
                        if (mData.getExpirationTime() != null) {
                            Date expirationDate = StringUtils.createDateFromString(mData.getExpirationTime());
                            // The number of days left decides the label. More than 1 fills the
                            // expiry template with the formatted count, exactly 1 shows the
                            // expiry-today text, and 0 or a negative value hides the label. For
                            // example, 5 days puts DateHelper.formatDate(5) into the template.
                            int totalDays = StringUtils.getDaysBetween2Dates(new Date(), expirationDate);
                            if (totalDays > 1) {
                                String dayRemaining = DateHelper.formatDate(totalDays);
                                String msg = String.format(AppUtils.getString(R.string.text_expiry_in_day), dayRemaining);
                                tvVoucherExpirationTime.setText(msg);
                                tvVoucherExpirationTime.setVisibility(View.VISIBLE);
                            } else if (totalDays == 1) {
                                tvVoucherExpirationTime.setText(AppUtils.getString(R.string.text_expiry_today));
                                tvVoucherExpirationTime.setVisibility(View.VISIBLE);
                            } else {
                                tvVoucherExpirationTime.setText("");
                                tvVoucherExpirationTime.setVisibility(View.GONE);
                            }
                        } else {
                            tvVoucherExpirationTime.setText("");
                            tvVoucherExpirationTime.setVisibility(View.GONE);
                        }

                        // A voucher row stands for a single voucher, so its quantity is forced to
                        // 1. syncQuantityState then stores 1 in the order item as well, so the
                        // model changes too, not just the view.
                        quantity = 1;

                    } else {
                        // Without a voucher id the secondary line is cleared and hidden, and
                        // quantity keeps the model's value.
                        tvVoucherCodeOrProductVariation.setText("");
                        tvVoucherCodeOrProductVariation.setVisibility(View.GONE);
                    }

                    tvItemName.setMaxLines(1);

                } else {

                    // Non-deal rows clear the expiry, so a holder recycled from a voucher row does
                    // not keep showing it.
                    tvVoucherExpirationTime.setText("");
                    tvVoucherExpirationTime.setVisibility(View.GONE);
                    if (mData.getOrderItem().getVariationName() != null) {
                        // Unlike tvVariation above, this secondary line shows the raw variation
                        // name, without the marker trimming or the pipe spacing.
                        tvVoucherCodeOrProductVariation.setText(mData.getOrderItem().getVariationName());
                        tvVoucherCodeOrProductVariation.setVisibility(View.VISIBLE);
                    } else {
                        tvVoucherCodeOrProductVariation.setText("");
                        tvVoucherCodeOrProductVariation.setVisibility(View.GONE);
                    }
                    tvItemName.setMaxLines(2);

                }

                // request layout after add/remove text and change maxline
                tvItemName.requestLayout();

                // Runs only after quantity is final for this row. It updates the bound model as
                // well as the quantity text.
                syncQuantityState();

                // reset visibility of tv discount
                tvItemDiscountValue.setVisibility(View.GONE);

                // apply flash sale
                if (mData.getOrderItem().getFlashSaleAmount() > 0.0) {
                    // Only one discount label is shown, in this order of precedence: flash sale,
                    // then wholesale, then membership discount, then coupon. A positive flash sale
                    // amount wins even when a wholesale or coupon item is also present.
                    tvItemDiscountValue.setVisibility(View.VISIBLE);
                    tvItemDiscountValue.setText(mContext.getString(R.string.flash_sale));
                }

                // apply wholesale
                else if (mData.getWholesaleItem() != null) {
                    String wholesaleValue;
                    // For a PERCENTAGE wholesale the raw value is shown with a percent sign
                    // appended. Any other type formats the value as a price and appends the item's
                    // currency with no space between them.
                    if ("PERCENTAGE".equals(mData.getWholesaleItem().getWholesaleType())) {
                        wholesaleValue = mData.getWholesaleItem().getWholesaleValue() + "%";
                    } else {
                        String wholesalePrice = BCNumberFormat.formatPrice(mData.getWholesaleItem().getWholesaleValue());
                        wholesaleValue = wholesalePrice + mData.getOrderItem().getCurrency();
                    }

                    String productDetail = mContext.getString(R.string.wholesale_product_price_off, wholesaleValue);
                    tvItemDiscountValue.setText(productDetail);
                    tvItemDiscountValue.setVisibility(View.VISIBLE);
                }

                // membership discount
                else if (mData.isAppliedMembershipDiscount()) {
                    tvItemDiscountValue.setText(AppUtils.getString(R.string.general_membership_discount_label));
                    tvItemDiscountValue.setVisibility(View.VISIBLE);
                }

                // apply coupon
                else if (mData.getCouponItem() != null) {
                    // có tag coupon_type(FREE_SHIPPING(bỏ), PERCENTAGE, AMOUNT)
                    if (!"FREE_SHIPPING".equals(mData.getCouponItem().getCouponType())) {
                        // A FREE_SHIPPING coupon keeps the label hidden. Other coupon types make
                        // it visible, and the next check fills it with the coupon code.
                        tvItemDiscountValue.setVisibility(View.VISIBLE);
                    } else {
                        tvItemDiscountValue.setVisibility(View.GONE);
                    }

                    // The coupon code text is set only when the quantity is above 0 and the coupon
                    // is not FREE_SHIPPING.
                    if (mData != null && quantity > 0 && mData.getOrderItem() != null && !"FREE_SHIPPING".equals(mData.getCouponItem().getCouponType())) {
                        tvItemDiscountValue.setText(mData.getCouponItem().getCouponCode());
                        tvItemDiscountValue.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        /**
         * Writes the holder's quantity into the order item and displays it. mData and its order
         * item must be non-null. fillData ensures this by calling the method only inside its own
         * null check.
         */
        private void syncQuantityState() {
            mData.getOrderItem().setQuantity(quantity);

            // quantity
            tvItemQuantity.setText(String.valueOf(quantity));
        }
    }

    /**
     * Shipping note row. It holds a read-only text view and an edit field for the same note, plus
     * an edit button that switches from the text view to the field.
     */
    public class ItemCheckoutShippingPlanNoteHolder extends ItemsHolder {
        public FontTextView btnEdit;
        public FontTextView tvUserNote;
        public FontEditText etUserNote;

        public ItemCheckoutShippingPlanNoteHolder(Context context, View itemView, CheckoutListingAdapter adapter) {
            super(context, itemView, adapter);

            btnEdit = itemView.findViewById(R.id.item_layout_checkout_note_for_shipping_btn_edit);
            tvUserNote = itemView.findViewById(R.id.item_layout_checkout_note_for_shipping_tv_user_note);
            etUserNote = itemView.findViewById(R.id.item_layout_checkout_note_for_shipping_et_user_note);

            btnEdit.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Switches to edit mode and puts the cursor after the existing text, so typing
                    // adds to the end of the note.
                    tvUserNote.setVisibility(View.GONE);
                    etUserNote.setVisibility(View.VISIBLE);

                    etUserNote.requestFocus();
                    etUserNote.setSelection(etUserNote.getText().length());
                }
            });

            etUserNote.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change is written straight into the bound row's note and copied into
                    // the read-only text. The note therefore reaches the model without any save
                    // step.
                    mData.setNote(s.toString());
                    if (mData.getNote() != null) {
                        tvUserNote.setText(mData.getNote());
                    } else {
                        tvUserNote.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        @Override
        public void fillData(CheckoutListItemData model) {
            // Focus is cleared before rebinding, so a recycled field does not keep focus from its
            // earlier row. mData is assigned before setText because the watcher writes into
            // whichever row mData holds.
            etUserNote.clearFocus();
            mData = model;
            if (mData != null) {
                if (mData.getNote() != null) {
                    etUserNote.setText(mData.getNote());
                    tvUserNote.setText(mData.getNote());
                } else {
                    etUserNote.setText("");
                    tvUserNote.setText("");
                }

                if (mData.isShowButtonEdit()) {
                    btnEdit.setVisibility(View.VISIBLE);
                } else {
                    btnEdit.setVisibility(View.GONE);
                }

                // On the completed screen the note is read-only and is shown only if it is not
                // empty. On the checkout screen the edit field is always shown and the text view
                // hidden, whatever the edit-button flag says.
                if (mData.isOnOrderCompletedScreen()) {
                    tvUserNote.setVisibility(View.VISIBLE);
                    etUserNote.setVisibility(View.GONE);
                    if (tvUserNote.getText().length() > 0) {
                        tvUserNote.setVisibility(View.VISIBLE);
                    } else {
                        tvUserNote.setVisibility(View.GONE);
                    }
                } else {
                    tvUserNote.setVisibility(View.GONE);
                    etUserNote.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shipping plan row. It shows the chosen delivery method, its fee and any higher original fee,
     * and it lets the buyer pick another method from the row's groups through a dialog.
     */
    public class ItemCheckoutShippingPlanHolder extends ItemsHolder {

        public RelativeLayout btnChangeShippingPlan;
        public FontTextView tvShippingPlanText;
        public FontTextView tvShippingPlanFee;
        public FontTextView tvShippingPlanOriginalFee;
        public FontTextView tvFreeShippingPlanFee;
        public FontTextView tvFreeShippingPlanOriginalFee;
        public RelativeLayout rlDetail;
        public RelativeLayout rlDiscountCouponFreeShip;
        public FontTextView tvDiscountCouponFreeShip;
        public LinearLayout llSelfDelivery;

        public LinearLayout llEditLayout;
        public FontTextView tvShippingBrief;

        /**
         * The holder's working copy of the row's choice. The list is refilled from the row on each
         * bind, and the selection is replaced when the dialog reports a new choice.
         */
        private DeliveryMethodOrder selectingDeliveryMethodOrder;
        private List<DeliveryMethodOrderGroup> deliveryMethodOrderGroups = new ArrayList<>();

        public ItemCheckoutShippingPlanHolder(Context context, View itemView, CheckoutListingAdapter adapter) {
            super(context, itemView, adapter);

            btnChangeShippingPlan = itemView.findViewById(R.id.item_layout_checkout_shipping_plan_btn_change_shipping_plan);
            tvShippingPlanText = itemView.findViewById(R.id.item_layout_checkout_shipping_plan_tv_plan_text);
            tvShippingPlanFee = itemView.findViewById(R.id.item_layout_checkout_shipping_plan_tv_plan_fee);
            tvShippingPlanOriginalFee = itemView.findViewById(R.id.item_layout_checkout_shipping_plan_tv_plan_original_fee);
            tvFreeShippingPlanFee = itemView.findViewById(R.id.item_layout_checkout_shipping_plan_tv_free_ship_plan_fee);
            tvFreeShippingPlanOriginalFee = itemView.findViewById(R.id.item_layout_checkout_shipping_plan_tv_free_ship_plan_original_fee);
            rlDetail = itemView.findViewById(R.id.item_layout_checkout_shipping_plan_rl_detail);
            rlDiscountCouponFreeShip = itemView.findViewById(R.id.item_layout_checkout_shipping_plan_rl_discount_coupon_freeship);
            tvDiscountCouponFreeShip = itemView.findViewById(R.id.item_layout_checkout_shipping_plan_tv_discount_coupon_freeship);

            llSelfDelivery = itemView.findViewById(R.id.item_layout_checkout_shipping_plan_rl_shop_self_delivery);
            llEditLayout = itemView.findViewById(R.id.item_layout_checkout_shipping_plan_ll_edit_layout);
            tvShippingBrief = itemView.findViewById(R.id.item_layout_checkout_note_for_shipping_tv_shipping_brief);

            btnChangeShippingPlan.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Without a FragmentManager (the three-argument constructor), the tap does
                    // nothing. The dialog receives the holder's list, the current choice, and
                    // mShippingPlanChosenListener to report the pick back.
                    if (mFragmentManager != null) {
                        CheckoutChangeShippingPlanDialogFragment.newInstance(deliveryMethodOrderGroups, selectingDeliveryMethodOrder, mShippingPlanChosenListener).showDialog(mFragmentManager);
                    }
                }
            });
        }

        @Override
        public void fillData(CheckoutListItemData model) {
            mData = model;

            // The list is cleared and refilled rather than replaced, so the same list object stays
            // referenced. The row and its groups must be non-null here, because addAll reads them
            // directly.
            deliveryMethodOrderGroups.clear();
            deliveryMethodOrderGroups.addAll(mData.getDeliveryMethodOrderGroups());

            // The selection may be null; fillShippingPlan then hides the detail block.
            selectingDeliveryMethodOrder = mData.getSelectingDeliveryMethodItem();

            fillShippingPlan();

            // The completed screen swaps the editable block for the read-only brief text that
            // fillShippingPlan set.
            if (mData != null && mData.isOnOrderCompletedScreen()) {
                llEditLayout.setVisibility(View.GONE);
                tvShippingBrief.setVisibility(View.VISIBLE);
            } else {
                llEditLayout.setVisibility(View.VISIBLE);
                tvShippingBrief.setVisibility(View.GONE);
            }
        }

        /**
         * Called by the dialog with the chosen method. The choice is stored in the holder and in
         * the row, the row is redrawn, and then the outer listener is told.
         */
        CheckoutChangeShippingPlanDialogFragment.DialogShippingPlanChosenListener mShippingPlanChosenListener = new CheckoutChangeShippingPlanDialogFragment.DialogShippingPlanChosenListener() {
            @Override
            public void onNewShippingPlanChosen(DeliveryMethodOrder item) {
                selectingDeliveryMethodOrder = item;
                mData.setSelectingDeliveryMethodItem(selectingDeliveryMethodOrder);

                fillShippingPlan();

                if (mListener != null) {
                    mListener.onEditShippingPlan();
                }
            }
        };

        public void fillShippingPlan() {
            // Details show only when there is a row, at least one group and a current selection.
            // Both fees are then unboxed for formatting and comparison, and the currency comes
            // from the row's order. So a selected method must carry both fees, and the order must
            // be present.
            if (mData != null && deliveryMethodOrderGroups != null && deliveryMethodOrderGroups.size() > 0 && selectingDeliveryMethodOrder != null) {
                rlDetail.setVisibility(View.VISIBLE);

                String currency = mData.getOrder().getCurrency();
                Double fee = selectingDeliveryMethodOrder.getFee();
                tvShippingPlanFee.setText(BCNumberFormat.formatPrice(fee) + " " + currency);

                Double originalFee = selectingDeliveryMethodOrder.getOriginalFee();
                tvShippingPlanOriginalFee.setText(BCNumberFormat.formatPrice(originalFee) + " " + currency);

                // The original fee is shown only when the charged fee is lower. For example, a fee
                // of 15000 with an original of 30000 shows both, while equal fees show only the
                // charged one.
                if (fee < originalFee) {
                    tvShippingPlanOriginalFee.setVisibility(View.VISIBLE);
                } else {
                    tvShippingPlanOriginalFee.setVisibility(View.GONE);
                }

                String providerNameLocalized = StringUtils.getProviderNameLocalized(mContext, selectingDeliveryMethodOrder.getProviderName());
                Long deliveryTime = selectingDeliveryMethodOrder.getDeliveryTime();
                String deliveryTimeUnit = selectingDeliveryMethodOrder.getDeliveryTimeUnit();
                // With both a delivery time and its unit, the text is the localized provider name
                // followed by the display time in quotes. For example, a provider shown as Express
                // with a display time of 2-3 days reads Express "2-3 days".
                if (deliveryTime != null && deliveryTimeUnit != null) {
                    String displayDeliveryTime = selectingDeliveryMethodOrder.getDisplayDeliveryTime();
                    tvShippingPlanText.setText(providerNameLocalized + " \"" + displayDeliveryTime + "\"");
                    rlDetail.setVisibility(View.VISIBLE);
                    llSelfDelivery.setVisibility(View.GONE);
                    btnChangeShippingPlan.setEnabled(true);
                } else {
                    rlDetail.setVisibility(View.VISIBLE);
                    llSelfDelivery.setVisibility(View.GONE);
                    btnChangeShippingPlan.setEnabled(true);
                    // Without a delivery time, the "selfdelivery" provider shows its service name,
                    // and other providers show the localized provider name.
                    if ("selfdelivery".equals(selectingDeliveryMethodOrder.getProviderName())) {
                        tvShippingPlanText.setText(selectingDeliveryMethodOrder.getServiceName());
                    } else {
                        tvShippingPlanText.setText(providerNameLocalized);
                    }
                }
            } else {
                // Without details the detail block is hidden. When there is no selection at all,
                // the self-delivery block is hidden too and the change button stays enabled, so a
                // plan can still be picked.
                rlDetail.setVisibility(View.GONE);
                if (selectingDeliveryMethodOrder == null) {
                    rlDetail.setVisibility(View.GONE);
                    llSelfDelivery.setVisibility(View.GONE);
                    btnChangeShippingPlan.setEnabled(true);
                }
            }

            // The brief is what the completed screen shows in place of the edit block. PRODUCT
            // orders get the product text, and every other order type, including null, gets the
            // paper voucher text.
            String common = mContext.getString(R.string.shopping_cart_checkout_shipping_plan_paper_voucher_brief);
            String briefText = common;
            if (mData.getOderType() != null && "PRODUCT".equals(mData.getOderType())) {
                briefText = mContext.getString(R.string.shopping_cart_checkout_shipping_plan_product_brief);
            }

            tvShippingBrief.setText(briefText);
        }
    }

    public class ItemCheckoutShippingPlanEmptyHolder extends ItemsHolder {
        public FontTextView tvError;

        public ItemCheckoutShippingPlanEmptyHolder(Context context, View itemView, CheckoutListingAdapter adapter) {
            super(context, itemView, adapter);
            tvError = itemView.findViewById(R.id.item_layout_checkout_shipping_plan_empty_tv_error);
        }

        /**
         * Reads the delivery address from PagePaymentMethodFragment's static accessor, not from
         * the bound row, and names its city in the error message. The row is not stored in mData.
         * When that info is null, the error text is left as it was.
         */
        @Override
        public void fillData(CheckoutListItemData model) {
            String cityName;

            DeliveryInfoModel deliveryInfoModel = PagePaymentMethodFragment.getDeliveryInfo();
            if (deliveryInfoModel != null) {
                cityName = deliveryInfoModel.getCityName();
                String msg = AppUtils.getString(R.string.error_message_shop_does_not_support_ship_to, cityName);
                tvError.setText(msg);
            }
        }
    }

    /**
     * Contact row: name, phone and a resolved full address. Country and zip code are shown only
     * for addresses outside Vietnam.
     */
    public class ItemCheckoutContactInformationHolder extends ItemsHolder {
        public FontTextView btnEdit;
        public FontTextView tvDeliveryName;
        public FontTextView tvDeliveryPhone;
        public TextView tvDeliveryAddress;
        public TextView tvDeliveryZipCode;
        public TextView tvDeliveryCountry;
        public LinearLayout llCountryContainer;
        public LinearLayout llZipCodeContainer;

        public ItemCheckoutContactInformationHolder(Context context, View itemView, CheckoutListingAdapter adapter) {
            super(context, itemView, adapter);

            btnEdit = itemView.findViewById(R.id.item_layout_checkout_contact_information_btn_edit);
            tvDeliveryName = itemView.findViewById(R.id.item_layout_checkout_contact_information_delivery_name);
            tvDeliveryPhone = itemView.findViewById(R.id.item_layout_checkout_contact_information_delivery_phone);
            tvDeliveryCountry = itemView.findViewById(R.id.tvCountry);
            tvDeliveryAddress = itemView.findViewById(R.id.item_layout_checkout_contact_information_delivery_address);
            tvDeliveryZipCode = itemView.findViewById(R.id.tvZipCode);
            llCountryContainer = itemView.findViewById(R.id.llCountryContainer);
            llZipCodeContainer = itemView.findViewById(R.id.llZipCodeContainer);

            btnEdit.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (mListener != null) {
                        mListener.onEditContactInformation();
                    }
                }
            });
        }

        @Override
        public void fillData(CheckoutListItemData model) {
            mData = model;
            // The fields are filled only when contact information is present. The edit button
            // below is handled separately from this check.
            if (mData != null && mData.getContactInformation() != null) {
                tvDeliveryName.setText(mData.getContactInformation().getContactName());
                tvDeliveryPhone.setText(mData.getContactInformation().getPhoneNumber());
                DeliveryInfoModel deliveryInfo = mData.getContactInformation();
                // Copies the address fields into a profile address model, because
                // AddressUtils.loadFullAddress takes that type. isOutSideVietnamAddress on the
                // copy chooses which kind of lookup to run.
                CustomerProfileAddressModel address = new CustomerProfileAddressModel();
                address.setAddress(deliveryInfo.getAddress());
                address.setAddress2(deliveryInfo.getAddress2());
                address.setCountryCode(deliveryInfo.getCountryCode());
                address.setDistrictCode(deliveryInfo.getDistrictCode());
                address.setLocationCode(deliveryInfo.getLocationCode());
                address.setWardCode(deliveryInfo.getWardCode());
                address.setCity(deliveryInfo.getCity());
                // The callbacks write into this holder's views and read the deliveryInfo captured
                // at bind time. The outside-Vietnam branch shows the zip code and country, the
                // inside branch hides them and sets the country text to Vietnam, and onSuccess
                // sets the full address. An error leaves the views unchanged.
                AddressUtils.loadFullAddress(address, address.isOutSideVietnamAddress(), new AddressUtils.OnGroupISO3166ModelResponse() {
                    @Override
                    public void onSuccessOutsideVietnam(ISO3166Model country, ISO3166Model state) {
                        llCountryContainer.setVisibility(View.VISIBLE);
                        llZipCodeContainer.setVisibility(View.VISIBLE);
                        tvDeliveryZipCode.setText(deliveryInfo.getZipCode());
                        if (country != null) {
                            tvDeliveryCountry.setText(country.getDisplayName());
                        }
                    }

                    @Override
                    public void onSuccessInsideVietnam(ISO3166Model city, ISO3166Model district, ISO3166Model ward) {
                        llCountryContainer.setVisibility(View.GONE);
                        llZipCodeContainer.setVisibility(View.GONE);
                        tvDeliveryCountry.setText(AppUtils.getString(R.string.general_vietnam));
                    }

                    @Override
                    public void onSuccess(String fullAddress) {
                        tvDeliveryAddress.setText(fullAddress);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }

            // Edit is shown only when the row allows it, whether or not contact information is
            // present.
            if (mData != null && mData.isShowButtonEdit()) {
                btnEdit.setVisibility(View.VISIBLE);
            } else {
                btnEdit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Payment summary row: subtotal, discount, points used, shipping fee, VAT, total, payment
     * method with its icon, and payment status. Each amount is a preformatted string from the row,
     * and its line is hidden when that string is null.
     */
    public class ItemCheckoutPaymentMethodHolder extends ItemsHolder {

        public FontTextView title;
        public RelativeLayout rlSubtotal;
        public FontTextView tvSubtotal;
        public RelativeLayout rlDiscount;
        public FontTextView tvDiscount;
        public RelativeLayout rlShippingFee;
        public FontTextView tvShippingFee;
        public FontTextView tvShippingOriginalFee;
        public FontTextView btnEdit;
        public RelativeLayout rlVat;
        public FontTextView tvVat;
        public RelativeLayout rlTotal;
        public FontTextView tvTotal;
        public RelativeLayout rlPaymentMethod;
        public FontTextView tvPaymentMethod;

        public ImageView ivPaymentMethod;

        public RelativeLayout rlPaymentStatus;
        public FontTextView tvPaymentStatus;
        public RelativeLayout rlUsePointContainer;
        public TextView tvUsePointTitle;
        public TextView tvUsePointAmount;

        public ItemCheckoutPaymentMethodHolder(Context context, View itemView, CheckoutListingAdapter adapter) {
            super(context, itemView, adapter);

            title = itemView.findViewById(R.id.item_layout_checkout_payment_method_title);
            btnEdit = itemView.findViewById(R.id.item_layout_checkout_payment_method_btn_edit);
            rlSubtotal = itemView.findViewById(R.id.item_layout_checkout_payment_method_rl_subtotal);
            tvSubtotal = itemView.findViewById(R.id.item_layout_checkout_payment_method_tv_subtotal);
            rlDiscount = itemView.findViewById(R.id.item_layout_checkout_payment_method_rl_group_discount);
            tvDiscount = itemView.findViewById(R.id.item_layout_checkout_payment_method_tv_discount);
            rlShippingFee = itemView.findViewById(R.id.item_layout_checkout_payment_method_rl_shipping_fee);
            tvShippingFee = itemView.findViewById(R.id.item_layout_checkout_payment_method_tv_shipping_fee);
            tvShippingOriginalFee = itemView.findViewById(R.id.item_layout_checkout_payment_method_tv_shipping_original_fee);
            rlVat = itemView.findViewById(R.id.item_layout_checkout_payment_method_rl_vat);
            tvVat = itemView.findViewById(R.id.item_layout_checkout_payment_method_tv_vat);
            rlTotal = itemView.findViewById(R.id.item_layout_checkout_payment_method_rl_total);
            tvTotal = itemView.findViewById(R.id.item_layout_checkout_payment_method_tv_total);
            rlPaymentMethod = itemView.findViewById(R.id.item_layout_checkout_payment_method_rl_group_payment_method);
            tvPaymentMethod = itemView.findViewById(R.id.item_layout_checkout_payment_method_tv_payment_method);

            ivPaymentMethod = itemView.findViewById(R.id.item_layout_checkout_payment_method_iv_payment_method);

            rlPaymentStatus = itemView.findViewById(R.id.item_layout_checkout_payment_method_rl_status);
            tvPaymentStatus = itemView.findViewById(R.id.item_layout_checkout_payment_method_tv_status);
            rlUsePointContainer = itemView.findViewById(R.id.rlUsePointContainer);
            tvUsePointTitle = itemView.findViewById(R.id.tvUsePointTitle);
            tvUsePointAmount = itemView.findViewById(R.id.tvUsePointAmount);

            btnEdit.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (mListener != null) {
                        mListener.onEditPaymentMethod();
                    }
                }
            });
        }

        @Override
        public void fillData(CheckoutListItemData model) {
            mData = model;

            // The total text is set when present, but its line's visibility is decided only by the
            // completed-screen check near the end.
            if (mData != null && mData.getTotalPrice() != null) {
                tvTotal.setText(mData.getTotalPrice());
            }

            if (mData != null && mData.getSubtotalAmount() != null) {
                tvSubtotal.setText(mData.getSubtotalAmount());
                rlSubtotal.setVisibility(View.VISIBLE);
            } else {
                rlSubtotal.setVisibility(View.GONE);
            }

            if (mData != null && mData.getTotalDiscountAmount() != null) {
                tvDiscount.setText(mData.getTotalDiscountAmount());
                rlDiscount.setVisibility(View.VISIBLE);
            } else {
                rlDiscount.setVisibility(View.GONE);
            }

            if (mData != null && mData.getUsePointAmount() != null) {
                rlUsePointContainer.setVisibility(View.VISIBLE);
                // The title string is filled with the number of points used, and the amount line
                // shows the row's preformatted value.
                tvUsePointTitle.setText(mContext.getString(R.string.checkout_complete_use_point_title, mData.getUsePoint()));
                tvUsePointAmount.setText(mData.getUsePointAmount());
            } else {
                rlUsePointContainer.setVisibility(View.GONE);
            }

            // 1 set giá shipping
            if (mData != null && mData.getShippingFee() != null) {
                tvShippingFee.setText(mData.getShippingFee());

                // 3 show originalfee(giá gốc) khi có giảm giá (freeship voucher)
                if (StringUtils.isEmpty(mData.getOriginalFee())) {
                    tvShippingOriginalFee.setVisibility(View.GONE);
                } else {
                    tvShippingOriginalFee.setVisibility(View.VISIBLE);
                    tvShippingOriginalFee.setText(mData.getOriginalFee());
                }
            }

            // 2 check xem co gia shipping ko
            // de tu dong hide hay show gia shipping
            if (mData != null && mData.isHideShippingFee()) {
                rlShippingFee.setVisibility(View.GONE);
            } else {
                rlShippingFee.setVisibility(View.VISIBLE);
            }

            if (mData != null && mData.getVatAmount() != null) {
                tvVat.setText(mData.getVatAmount());
                rlVat.setVisibility(View.VISIBLE);
            } else {
                rlVat.setVisibility(View.GONE);
            }

            // Each method code maps to a label, an icon and a status. COD is always shown as not
            // paid, every other listed code shows paid or processing according to isPaid, and an
            // unlisted code leaves these views unchanged.
            if (mData != null && mData.getPaymentMethodName() != null) {
                if ("VISA".equals(mData.getPaymentMethodName())) {
                    tvPaymentMethod.setText(mContext.getString(R.string.text_credit_debit_card));

                    if (mData.isPaid()) {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_paid));
                    } else {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_processing_payment));
                    }

                    ivPaymentMethod.setImageResource(R.mipmap.ic_payment_credit);

                } else if ("ATM".equals(mData.getPaymentMethodName())) {
                    tvPaymentMethod.setText(mContext.getString(R.string.text_local_atm_card));

                    if (mData.isPaid()) {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_paid));
                    } else {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_processing_payment));
                    }
                    ivPaymentMethod.setImageResource(R.mipmap.ic_payment_atm);

                } else if ("COD".equals(mData.getPaymentMethodName())) {
                    tvPaymentMethod.setText(mContext.getString(R.string.text_cash_on_delivery));

                    tvPaymentStatus.setText(mContext.getString(R.string.text_status_not_paid));
                    ivPaymentMethod.setImageResource(R.mipmap.ic_payment_cod);

                } else if ("BANK_TRANSFER".equals(mData.getPaymentMethodName())) {
                    tvPaymentMethod.setText(mContext.getString(R.string.text_bank_transfer));

                    if (mData.isPaid()) {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_paid));
                    } else {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_processing_payment));
                    }
                    ivPaymentMethod.setImageResource(R.mipmap.ic_payment_bank_transfer);

                } else if ("ZALO".equals(mData.getPaymentMethodName())) {
                    tvPaymentMethod.setText(mContext.getString(R.string.text_zalo_pay));

                    if (mData.isPaid()) {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_paid));
                    } else {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_processing_payment));
                    }
                    ivPaymentMethod.setImageResource(R.mipmap.ic_payment_zalo_pay_logo);

                } else if ("MOMO".equals(mData.getPaymentMethodName())) {
                    tvPaymentMethod.setText(mContext.getString(R.string.text_momo));

                    if (mData.isPaid()) {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_paid));
                    } else {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_processing_payment));
                    }
                    ivPaymentMethod.setImageResource(R.mipmap.ic_payment_momo_logo);

                } else if ("PAYPAL".equals(mData.getPaymentMethodName())) {
                    tvPaymentMethod.setText(mContext.getString(R.string.text_paypal));

                    if (mData.isPaid()) {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_paid));
                    } else {
                        tvPaymentStatus.setText(mContext.getString(R.string.text_status_processing_payment));
                    }
                    ivPaymentMethod.setImageResource(R.mipmap.ic_payment_paypal_logo);
                }
            }

            // The status is decided in layers, each overriding the one before: first the method
            // branch above, then not paid on the failed screen, then an explicit status string
            // from the row if it has one.
            if (mData.isOnOrderFailedScreen()) {
                tvPaymentStatus.setText(mContext.getString(R.string.text_status_not_paid));
            }

            if (mData != null && mData.getStatus() != null) {
                tvPaymentStatus.setText(mData.getStatus());
            }

            // The icon follows the edit button, so the method logo appears only where the method
            // can be changed.
            if (mData != null && mData.isShowButtonEdit()) {
                btnEdit.setVisibility(View.VISIBLE);
                ivPaymentMethod.setVisibility(View.VISIBLE);
            } else {
                btnEdit.setVisibility(View.GONE);
                ivPaymentMethod.setVisibility(View.GONE);
            }

            // This block runs after the hide-shipping-fee check and sets rlShippingFee in both
            // branches, so it decides that line's final visibility. On the completed screen the
            // total, shipping fee, method and status are all shown. During checkout only the
            // method line stays.
            if (mData != null && mData.isOnOrderCompletedScreen()) {
                rlTotal.setVisibility(View.VISIBLE);
                rlShippingFee.setVisibility(View.VISIBLE);
                rlPaymentMethod.setVisibility(View.VISIBLE);
                rlPaymentStatus.setVisibility(View.VISIBLE);
            } else {
                rlTotal.setVisibility(View.GONE);
                rlShippingFee.setVisibility(View.GONE);
                rlPaymentMethod.setVisibility(View.VISIBLE);
                rlPaymentStatus.setVisibility(View.GONE);

                // hide the method name for ZaloPay and MoMo
                if (AppUtils.getString(R.string.text_zalo_pay).equals(tvPaymentMethod.getText()) ||
                        AppUtils.getString(R.string.text_momo).equals(tvPaymentMethod.getText())) {
                    // The check compares the displayed text with the localized labels, so it
                    // relies on the method branch above having set those labels for this row.
                    tvPaymentMethod.setVisibility(View.GONE);
                }
            }

            // Both result screens title the block as payment info. Checkout titles it as payment
            // method.
            if (mData.isOnOrderFailedScreen() || mData.isOnOrderCompletedScreen()) {
                title.setText(R.string.title_payment_info);
            } else {
                title.setText(R.string.title_payment_method);
            }
        }
    }

    /**
     * Bank transfer instructions on the completed screen: the order number, the store's account
     * details, and the transfer content for the buyer to enter.
     */
    public class ItemOrderCompleteBankTransferInformationHolder extends ItemsHolder {
        public FontTextView tvOrder;
        public FontTextView tvAccountName;
        public FontTextView tvAccountNumber;
        public FontTextView tvBankName;
        public FontTextView tvBranchName;
        public FontTextView tvContent;

        public ItemOrderCompleteBankTransferInformationHolder(Context context, View itemView, CheckoutListingAdapter adapter) {
            super(context, itemView, adapter);

            tvOrder = itemView.findViewById(R.id.item_layout_order_complete_bank_transfer_information_tv_order);
            tvAccountName = itemView.findViewById(R.id.item_layout_order_complete_bank_transfer_information_tv_account_name);
            tvAccountNumber = itemView.findViewById(R.id.item_layout_order_complete_bank_transfer_information_delivery_tv_account_number);
            tvBankName = itemView.findViewById(R.id.item_layout_order_complete_bank_transfer_information_delivery_tv_bank_name);
            tvBranchName = itemView.findViewById(R.id.item_layout_order_complete_bank_transfer_information_tv_branch_name);
            tvContent = itemView.findViewById(R.id.item_layout_order_complete_bank_transfer_information_tv_content);
        }

        @Override
        public void fillData(CheckoutListItemData model) {
            mData = model;

            if (mData != null && mData.getStoreBankAccount() != null) {
                String msg = mContext.getString(R.string.order_complete_order_format, mData.getStoreBankAccount().getBcOrderId());
                tvOrder.setText(msg);

                // The transfer content is the order id, a spaced dash and the contact phone; for
                // example, order 1001 and phone 0900000000 give "1001 - 0900000000". Contact
                // information must be present whenever a store bank account is.
                msg = mData.getStoreBankAccount().getBcOrderId() + " - " + mData.getContactInformation().getPhoneNumber();
                tvContent.setText(msg);

                tvAccountName.setText(mData.getStoreBankAccount().getNameHolder());
                tvAccountNumber.setText(mData.getStoreBankAccount().getAccountNumber());
                tvBankName.setText(mData.getStoreBankAccount().getBankName());
                tvBranchName.setText(mData.getStoreBankAccount().getBranchName());
            }
        }
    }

    /**
     * Callbacks for actions the host screen must handle. The adapter calls them from row click
     * handlers and from the shipping-plan dialog's result.
     */
    public interface CheckoutListingAdapterListener {
        void onEditContactInformation();

        void onEditPaymentMethod();

        void onEditShippingPlan();
    }

    /**
     * Empties the list and redraws everything with one full change notice. No per-item events are
     * sent, so RecyclerView gets no item-level changes to animate.
     */
    public void removeData() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows with the given ones and rebinds every visible holder through a full change
     * notice. Like the constructors, it copies the elements into mItems, so the passed list is not
     * kept.
     */
    public void updateData(ArrayList<CheckoutListItemData> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void fillDiscountCoupons(List<DiscountItem> discounts) {
    }

    public void fillDiscountFreeShip() {

    }
}
