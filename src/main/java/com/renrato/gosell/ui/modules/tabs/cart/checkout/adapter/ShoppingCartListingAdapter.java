/*
 * Shows a shopping cart in a RecyclerView as a flat list of rows of four kinds: a top header, shop
 * (branch) headers, cart items and shop footers. The items of one shop are the unbroken run of
 * cart rows that follows that shop's header. Check state is kept consistent at three levels, from
 * item to shop header to top header. Callers push in server results (errors, coupon items,
 * wholesale tiers, a membership discount, point entries), which are matched to cart rows by
 * branch, item and model id and stored on the row data. Each result is then drawn at once on a
 * visible holder or through notifyItemChanged. Holders call back into the adapter for check
 * toggles and into the listener for quantity edits and deletes, while the adapter works out totals
 * and checkout payloads from the checked rows.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.firebase.UserType;
import com.renrato.gosell.shared.model.response.CalculateEarnPointResponseModel;
import com.renrato.gosell.shared.model.response.ResponseMembershipDiscount;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.item_details.ItemDetailsActivity;
import com.renrato.gosell.ui.modules.messenger.chat.message.chatroom.ChatRoomActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorItemDeletedModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorItemExpireDateModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorItemFlashSaleBranchInactiveModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorItemFlashSaleExceedPurchaseLimitStockModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorItemFlashSaleExceedStockModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorItemNoDimensionModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorItemNotFoundModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorItemOutOfStockModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorItemQuantityInvalidModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.error.CartItemErrorModelStoreNotFound;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartListItemData;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleItem;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.FontEditText;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.DialogFactory;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Keeps its own list of rows and works by index into it. Position 0 is written and read as the top
 * header by the check-all and check-propagation code, so the lists passed in must start with one.
 */
public class ShoppingCartListingAdapter extends RecyclerView.Adapter<ShoppingCartListingAdapter.ItemsHolder> {

    /**
     * Passed as the "From" extra when a cart row opens the item details screen, so that screen can
     * tell where it was opened from.
     */
    public static final String SHOPPING_CARD_LIST = "ShoppingCartListingAdapter";

    /**
     * Row kinds, returned by getItemViewType and used both to pick a holder and to find shop
     * boundaries. The scans below treat any row that is not ITEM_TYPE_CART_ITEM as the end of a
     * shop's run of items.
     */
    public static final int ITEM_TYPE_TOP_HEADER = 0;
    public static final int ITEM_TYPE_BRANCH_HEADER = 1;
    public static final int ITEM_TYPE_BRANCH_FOOTER = 2;
    public static final int ITEM_TYPE_CART_ITEM = 3;

    private Context mContext;
    private RecyclerView mRecyclerView;
    private ShoppingCartListingAdapterListener mListener;
    private final ArrayList<ShoppingCartListItemData> mItems = new ArrayList<>();
    /**
     * Index of the row preselected for buy-now, or -1 when there is none. Only the constructor
     * sets it to a row, and only removeBuyNowPos resets it.
     */
    private int buyNowPos = -1;
    /**
     * The last membership discount pushed in, or null. While it is non-null,
     * calculateTotalPriceAndItemCount skips the per-line coupon and wholesale deductions and
     * subtracts this discount once from the total instead.
     */
    private ResponseMembershipDiscount membershipDiscount;

    /**
     * When both itemId and branchId are positive, every row is unchecked and the matching cart row
     * becomes the only preselected one. A DEAL item matches on branch and item alone. Other items
     * must also have the same model id, unless modelId is 0 or less. The loop keeps overwriting
     * buyNowPos, so the last match wins. Example: branchId 7, itemId 42, modelId 0 picks the last
     * cart row of branch 7 with item 42, whatever its model.
     */
    public ShoppingCartListingAdapter(Context context, RecyclerView recyclerView, List<ShoppingCartListItemData> items, long branchId, long itemId, long modelId) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        this.mItems.addAll(items);
        if (itemId > 0 && branchId > 0) {
            for (int i = 0; i < mItems.size(); i++) {
                this.mItems.get(i).setChecked(false);
                // Ids are compared by subtracting and testing for zero, so the boxed values are
                // compared as numbers rather than as references.
                if (this.mItems.get(i).getItemType() == ITEM_TYPE_CART_ITEM && this.mItems.get(i).getCartData().getBranchId() - branchId == 0 && this.mItems.get(i).getCartData().getItemId() - itemId == 0) {
                    if ("DEAL".equals(this.mItems.get(i).getCartData().getItemType())) {
                        this.buyNowPos = i;
                    } else if (this.mItems.get(i).getCartData().getModelId() - modelId == 0 || modelId <= 0) {
                        this.buyNowPos = i;
                    }
                }
            }
            // Goes through the two-argument toggle, so the shop header and top header are
            // recalculated too. No listener can be set yet during construction, so no callback
            // fires here.
            if (this.buyNowPos >= 0) {
                toggleShopCartItemCheckBox(true, buyNowPos);
            }
        }
    }

    public int getBuyNowPos() {
        return buyNowPos;
    }

    /**
     * Callers reset the preselection once they have used it. Nothing else in the adapter clears it
     * after the constructor.
     */
    public void removeBuyNowPos() {
        buyNowPos = -1;
    }

    public void setListener(ShoppingCartListingAdapterListener listener) {
        this.mListener = listener;
    }

    /**
     * Any view type other than the three header and footer types, including ITEM_TYPE_CART_ITEM,
     * falls through to the cart item layout and holder.
     */
    @Override
    public ItemsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {

            case ITEM_TYPE_TOP_HEADER:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_shopping_cart_top_header_item, parent, false);
                return new ItemTopHeaderHolder(mContext, view, this);

            case ITEM_TYPE_BRANCH_HEADER:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_shopping_cart_branch_header, parent, false);
                return new BranchHeaderHolder(mContext, view, this);

            case ITEM_TYPE_BRANCH_FOOTER:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_shopping_cart_branch_footer, parent, false);
                return new BranchFooterHolder(mContext, view, this);

            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_shopping_cart_item, parent, false);
                return new ItemCartItemHolder(mContext, view, this);
        }
    }

    @Override
    public void onBindViewHolder(ItemsHolder holder, int position) {
        // The holder keeps a reference to this same row object, so in-place updates made through
        // the holder change the adapter's list directly.
        holder.fillData(mItems.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the row's own item type, so the ITEM_TYPE constants also serve as
        // RecyclerView view types.
        return mItems.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void removeData() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Stores the count on the header row and, if the header is on screen, redraws it at once. If
     * it is off screen, the next bind reads the stored count. Does nothing when the list is empty
     * or position 0 is not a top header.
     */
    public void updateFirstItem(int totalItems) {
        if (mItems.size() > 0 && mItems.get(0).getItemType() == ITEM_TYPE_TOP_HEADER) {
            mItems.get(0).setItemCount(totalItems);

            // Position 0 has just been checked to be a top header row, so a holder found there is
            // an ItemTopHeaderHolder.
            RecyclerView.ViewHolder itemViewHolder = mRecyclerView.findViewHolderForAdapterPosition(0);
            if (itemViewHolder != null) {
                ((ItemTopHeaderHolder) itemViewHolder).fillData(mItems.get(0));
            }
        }
    }

    /**
     * Attaches each error to the first cart row with the same branch and item, and the same model
     * unless the error's model id is 0 or less, which matches any model. Matched errors are
     * removed from the caller's list, so one error marks at most one row and the list ends up
     * holding only the unmatched ones. Non-cart rows always have their error cleared, and a null
     * list clears every row. Marked rows are unchecked, and the list scrolls to the first of them.
     */
    public void showErrors(List<CartItemErrorModel> errors) {
        int firstItem = -1;
        for (int i = 0; i < mItems.size(); i++) {
            if (errors == null || mItems.get(i).getItemType() != ITEM_TYPE_CART_ITEM) {
                mItems.get(i).setError(null);

            } else {
                CartItemErrorModel targetError = null;
                for (CartItemErrorModel error : errors) {
                    if (error.getBranchId() - mItems.get(i).getCartData().getBranchId() == 0
                            && error.getItemId() - mItems.get(i).getCartData().getItemId() == 0
                            && (error.getModelId() <= 0 || error.getModelId() - mItems.get(i).getCartData().getModelId() == 0)) {
                        targetError = error;
                        break;
                    }
                }
                // A cart row with no matching error keeps whatever error it already had. Only a
                // null errors list clears cart-row errors.
                if (targetError == null) {
                    continue;
                }

                if (firstItem == -1) {
                    firstItem = i;
                }

                mItems.get(i).setError(targetError);

                // A visible holder is updated in place without a full rebind. For an off-screen
                // row, notifyItemChanged makes the next bind read the error from the row data.
                RecyclerView.ViewHolder itemViewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (itemViewHolder != null && itemViewHolder instanceof ItemsHolder) {
                    ((ItemsHolder) itemViewHolder).fillError(targetError);
                } else {
                    notifyItemChanged(i);
                }

                // Unchecking through the shop-level toggle recalculates the shop header and top
                // header, and notifies the listener once for each errored row.
                toggleShopCartItemCheckBox(false, i);
                // Removing the used error stops a later row with the same ids from matching it.
                // The inner loop has already ended, so this removal does not disturb its
                // iteration.
                errors.remove(targetError);
            }
        }

        if (firstItem != -1) {
            mRecyclerView.scrollToPosition(firstItem);
        }
    }


    /**
     * Matches each checked cart row against the coupon's items, using the same branch, item and
     * model rule as showErrors, and stores the matched DiscountItem on the row. The coupon items
     * are not used up, so several rows can share one DiscountItem. Unchecked rows and rows without
     * a match keep their previous coupon, and a null coupon changes nothing, so clearing needs
     * removeCouponApplied.
     */
    public void showCouponApplied(CheckCouponResponseModel coupon, boolean isScroll) {
        int firstItem = -1;
        for (int i = 0; i < mItems.size(); i++) {
            if (coupon != null && mItems.get(i).getItemType() == ITEM_TYPE_CART_ITEM && mItems.get(i).isChecked()) {

                DiscountItem targetError = null;
                for (DiscountItem error : coupon.getCouponItems()) {
                    if (error.getBranchId() - mItems.get(i).getCartData().getBranchId() == 0
                            && error.getItemId() - mItems.get(i).getCartData().getItemId() == 0
                            && (error.getModelId() <= 0 || error.getModelId() - mItems.get(i).getCartData().getModelId() == 0)) {
                        targetError = error;
                        break;
                    }
                }
                if (targetError == null) {
                    continue;
                }

                if (firstItem == -1) {
                    firstItem = i;
                }

                // The code and type are written onto the DiscountItem itself, so fillCoupon can
                // show the code and choose the free-shipping branch from the item alone.
                targetError.setCouponCode(coupon.getCouponCode());
                targetError.setCouponType(coupon.getCouponType());
                mItems.get(i).setCoupon(targetError);

                RecyclerView.ViewHolder itemViewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (itemViewHolder != null && itemViewHolder instanceof ItemCartItemHolder) {
                    ((ItemCartItemHolder) itemViewHolder).fillCoupon(targetError);
                } else {
                    notifyItemChanged(i);
                }

            }
        }

        if (isScroll && firstItem != -1) {
            mRecyclerView.scrollToPosition(firstItem);
        }
    }

    /**
     * Applies wholesale tiers to checked cart rows that are not in a flash sale. A tier matches
     * when branch and item agree and either the row's model id is -1 or the tier's variation id
     * equals it. Example: a row with model -1 takes the first tier for its branch and item,
     * whatever that tier's variation id. Rows without a match keep any previous tier, and the list
     * scrolls to the first match only when isScroll is true.
     */
    public void showWholeSaleDiscountApplied(List<WholesaleItem> wholesaleItems, boolean isScroll) {
        int firstItem = -1;
        for (int i = 0; i < mItems.size(); i++) {
            if (wholesaleItems != null && mItems.get(i).getItemType() == ITEM_TYPE_CART_ITEM) {
                WholesaleItem targetError = null;
                for (WholesaleItem error : wholesaleItems) {
                    if ((mItems.get(i).isChecked()) && (mItems.get(i).getBranchId() == error.getBranchId().longValue())
                            && (error.getItemId() == mItems.get(i).getCartData().getItemId().longValue())
                            && (mItems.get(i).getCartData().getModelId().longValue() == -1 || error.getVariationId() == mItems.get(i).getCartData().getModelId().longValue())
                            && !mItems.get(i).getCartData().isFlashSale()) {
                        targetError = error;
                        break;
                    }
                }
                if (targetError == null) {
                    continue;
                }

                if (firstItem == -1) {
                    firstItem = i;
                }

                mItems.get(i).setWholesaleItem(targetError);

                RecyclerView.ViewHolder itemViewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (itemViewHolder != null && itemViewHolder instanceof ItemCartItemHolder) {
                    ((ItemCartItemHolder) itemViewHolder).fillWholeSale(targetError);
                } else {
                    notifyItemChanged(i);
                }
            }
        }

        if (isScroll && firstItem != -1) {
            mRecyclerView.scrollToPosition(firstItem);
        }
    }

    /**
     * Remembers the discount for total calculation and sets the applied flag on exactly the
     * checked cart rows that are not in a flash sale, clearing it on all other cart rows.
     * instanceof is false for a null holder, so rows that are off screen go through
     * notifyItemChanged.
     */
    public void showMembershipDiscountApplied(ResponseMembershipDiscount responseMembershipDiscount) {
        this.membershipDiscount = responseMembershipDiscount;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getItemType() == ITEM_TYPE_CART_ITEM) {

                if (mItems.get(i).isChecked() && !mItems.get(i).getCartData().isFlashSale())
                    mItems.get(i).setMembershipDiscountApplied(true);
                else
                    mItems.get(i).setMembershipDiscountApplied(false);

                RecyclerView.ViewHolder itemViewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (itemViewHolder instanceof ItemCartItemHolder) {
                    ((ItemCartItemHolder) itemViewHolder).fillMembershipDiscount(mItems.get(i).isMembershipDiscountApplied());
                } else {
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Clears the coupon from every cart row and rebinds the whole list. The DiscountItem objects
     * still hold the code and type written by showCouponApplied.
     */
    public void removeCouponApplied() {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getItemType() == ITEM_TYPE_CART_ITEM) {
                mItems.get(i).setCoupon(null);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears wholesale tiers from every cart row and rebinds everything, so fillData falls back to
     * the membership and coupon display.
     */
    public void removeWholesaleApplied() {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getItemType() == ITEM_TYPE_CART_ITEM) {
                mItems.get(i).setWholesaleItem(null);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * With the discount set to null, calculateTotalPriceAndItemCount goes back to per-line coupon
     * or wholesale deductions.
     */
    public void removeMembershipDiscountApplied() {
        membershipDiscount = null;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getItemType() == ITEM_TYPE_CART_ITEM) {
                mItems.get(i).setMembershipDiscountApplied(false);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Removes the first cart row, searching from the end, whose branch and item match. The model
     * must also match, unless the row's own model id is 0 or less. If the removed row was its
     * shop's last item, its free-shipping flag and text pass to the previous row; if the previous
     * row is the shop header, that now empty header is removed as well. The shop header's check
     * state is then worked out again from the remaining items. Any exception is logged and
     * swallowed, so the list stays as far as the method got.
     */
    public void deleteItem(ShoppingCartListItemData item) {
        try {
            int count = mItems.size();
            for (int i = count - 1; i >= 0; i--) {
                if (mItems.get(i).getItemType() == ITEM_TYPE_CART_ITEM) {
                    if (mItems.get(i).getCartData().getBranchId() - item.getCartData().getBranchId() == 0
                            && mItems.get(i).getCartData().getItemId() - item.getCartData().getItemId() == 0
                            && (mItems.get(i).getCartData().getModelId() <= 0 || mItems.get(i).getCartData().getModelId() - item.getCartData().getModelId() == 0)) {

                        // The free-shipping values are read before the removal because the row is
                        // gone afterwards.
                        if (isLastItemOfShop(i)) {
                            boolean freeShiping = mItems.get(i).isFreeShipping();
                            String freeShipingContent = mItems.get(i).getFreeShippingContent();

                            mItems.remove(i);
                            notifyItemRemoved(i);

                            // Example: with rows [top, header, A, B, footer], deleting B at 3
                            // finds the footer next, removes B and passes B's free-shipping values
                            // to A at 2. Deleting a lone item at 2 in [top, header, A, footer]
                            // also removes the header at 1.
                            int prevPos = i - 1;
                            if (mItems.get(prevPos).getItemType() == ITEM_TYPE_BRANCH_HEADER) {
                                mItems.remove(prevPos);
                                notifyItemRemoved(prevPos);
                            } else {
                                mItems.get(prevPos).setLastItemOfShop(true);
                                mItems.get(prevPos).setFreeShipping(freeShiping);
                                mItems.get(prevPos).setFreeShippingContent(freeShipingContent);
                            }

                        } else {
                            mItems.remove(i);
                            notifyItemRemoved(i);
                        }

                        // Walks back from i-1 to the nearest branch header, looking no lower than
                        // index 1. The forward pass then counts the shop as fully checked only if
                        // every cart row in the run after that header is checked.
                        boolean isChecked = true;
                        int shopHeaderPos = i - 1;
                        if (mItems.size() > 1) {
                            for (int j = shopHeaderPos; j > 0; j--) {
                                if (mItems.get(j).getItemType() == ITEM_TYPE_BRANCH_HEADER) {
                                    shopHeaderPos = j;
                                    break;
                                }
                            }

                            if (shopHeaderPos >= 0) {
                                for (int j = shopHeaderPos + 1; j < mItems.size(); j++) {
                                    if (mItems.get(j).getItemType() != ITEM_TYPE_CART_ITEM) {
                                        break;
                                    }

                                    if (!mItems.get(j).isChecked()) {
                                        isChecked = false;
                                        break;
                                    }
                                }

                                // The header is written and redrawn only when its state actually
                                // changes: in place if it is visible, otherwise through
                                // notifyItemChanged.
                                if (isChecked != mItems.get(shopHeaderPos).isChecked()) {
                                    mItems.get(shopHeaderPos).setChecked(isChecked);

                                    RecyclerView.ViewHolder itemViewHolder = mRecyclerView.findViewHolderForAdapterPosition(shopHeaderPos);
                                    if (itemViewHolder != null && itemViewHolder instanceof BranchHeaderHolder) {
                                        ((BranchHeaderHolder) itemViewHolder).updateCheckState(isChecked);

                                    } else {
                                        notifyItemChanged(shopHeaderPos);
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }


        } catch (Exception ex) {
            LogUtils.e(ex.toString());
        }
    }


    /**
     * Replaces the matching cart row (same matching rule as deleteItem) with the given object. It
     * then works out the shop header's check state again, because the new object may carry a
     * different checked flag. If nothing matches, the list is left unchanged.
     */
    public void updateCartItem(ShoppingCartListItemData item) {
        int count = mItems.size();
        for (int i = count - 1; i >= 0; i--) {
            if (mItems.get(i).getItemType() == ITEM_TYPE_CART_ITEM) {
                if (mItems.get(i).getCartData().getBranchId() - item.getCartData().getBranchId() == 0
                        && mItems.get(i).getCartData().getItemId() - item.getCartData().getItemId() == 0
                        && (mItems.get(i).getCartData().getModelId() <= 0 || mItems.get(i).getCartData().getModelId() - item.getCartData().getModelId() == 0)) {

                    // The new object becomes the row data. A holder bound to the old object only
                    // sees it after the notifyItemChanged rebind.
                    mItems.set(i, item);
                    notifyItemChanged(i);

                    boolean isChecked = true;
                    int shopHeaderPos = i - 1;
                    if (mItems.size() > 1) {
                        for (int j = shopHeaderPos; j > 0; j--) {
                            if (mItems.get(j).getItemType() == ITEM_TYPE_BRANCH_HEADER) {
                                shopHeaderPos = j;
                                break;
                            }
                        }

                        if (shopHeaderPos >= 0) {
                            for (int j = shopHeaderPos + 1; j < mItems.size(); j++) {
                                if (mItems.get(j).getItemType() != ITEM_TYPE_CART_ITEM) {
                                    break;
                                }

                                if (!mItems.get(j).isChecked()) {
                                    isChecked = false;
                                    break;
                                }
                            }

                            if (isChecked != mItems.get(shopHeaderPos).isChecked()) {
                                mItems.get(shopHeaderPos).setChecked(isChecked);

                                RecyclerView.ViewHolder itemViewHolder = mRecyclerView.findViewHolderForAdapterPosition(shopHeaderPos);
                                if (itemViewHolder != null && itemViewHolder instanceof BranchHeaderHolder) {
                                    ((BranchHeaderHolder) itemViewHolder).updateCheckState(isChecked);

                                } else {
                                    notifyItemChanged(shopHeaderPos);
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sets the top header row directly, then every shop header, with animation off so no row is
     * updated in place. A single notifyDataSetChanged then redraws everything. Items with errors
     * are skipped by the shop-level toggle. The listener is notified once at the end rather than
     * once per shop.
     */
    public void toogleAllShopCartItemCheckBox(boolean isChecked) {
        mItems.get(0).setChecked(isChecked);

        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getItemType() == ITEM_TYPE_BRANCH_HEADER) {
                toggleShopCartItemCheckBox(isChecked, i, false);
            }
        }

        notifyDataSetChanged();

        if (mListener != null) {
            mListener.onShoppingCartCheckBoxClicked();
        }
    }

    /**
     * The two-argument form animates and updates rows in place, then tells the listener a check
     * box changed so it can recalculate totals.
     */
    public void toggleShopCartItemCheckBox(boolean isChecked, int position) {
        toggleShopCartItemCheckBox(isChecked, position, true);

        if (mListener != null) {
            mListener.onShoppingCartCheckBoxClicked();
        }
    }


    /**
     * The core of check propagation; it ignores position 0 and out-of-range positions. For a shop
     * header, it pushes the new state onto every error-free item in the run and then sets the
     * header, forcing it to unchecked if any item in the run has an error. For a cart row, it sets
     * that row and sets the shop header to whether every item in the run is checked. In both cases
     * the top header is then recalculated. With showAnim false, item rows are changed only in
     * data, so the caller must rebind them.
     */
    public void toggleShopCartItemCheckBox(boolean isChecked, int position, boolean showAnim) {
        if (position > 0 && position < mItems.size()) {
            ShoppingCartListItemData data = mItems.get(position);
            if (data.getItemType() == ITEM_TYPE_BRANCH_HEADER) {
                boolean hasErrorItems = false;
                for (int i = position + 1; i < mItems.size(); i++) {
                    if (mItems.get(i).getItemType() != ITEM_TYPE_CART_ITEM) {
                        break;
                    }

                    if (mItems.get(i).getError() != null) {
                        hasErrorItems = true;
                    }

                    // Rows with an error are never changed here, so once showErrors has unchecked
                    // them, checking their shop leaves them unchecked.
                    if (isChecked != mItems.get(i).isChecked()
                            && mItems.get(i).getError() == null) {
                        mItems.get(i).setChecked(isChecked);

                        if (showAnim) {
                            RecyclerView.ViewHolder itemViewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                            // Every holder this adapter creates extends ItemsHolder, so any holder
                            // found can take the new state directly.
                            if (itemViewHolder != null) {
                                ((ItemsHolder) itemViewHolder).updateCheckState(isChecked);
                            } else {
                                mItems.get(i).setChecked(isChecked);
                                notifyItemChanged(i);
                            }
                        }
                    }
                }

                // A shop with erroneous items can never be fully checked
                if (hasErrorItems) {
                    isChecked = false;
                }

                data.setChecked(isChecked);

                RecyclerView.ViewHolder itemViewHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
                if (itemViewHolder != null && itemViewHolder instanceof BranchHeaderHolder) {
                    ((BranchHeaderHolder) itemViewHolder).updateCheckState(isChecked);
                }

            } else {
                if (mItems.get(position).getError() == null) {
                    data.setChecked(isChecked);
                }

                // This write does not depend on an error, so a cart row reaching this branch takes
                // isChecked whether or not it has an error.
                mItems.get(position).setChecked(isChecked);

                // Example: header at 1, items at 2 and 3 both checked, footer at 4. Unchecking 3
                // walks back to the header at 1, finds 3 unchecked and turns the header off;
                // checking 3 again finds both checked and turns it back on.
                boolean isAllChecked = true;
                int shopHeaderPos = position - 1;
                for (int i = shopHeaderPos; i > 0; i--) {
                    if (mItems.get(i).getItemType() == ITEM_TYPE_BRANCH_HEADER) {
                        shopHeaderPos = i;
                        break;
                    }
                }

                for (int i = shopHeaderPos + 1; i < mItems.size(); i++) {
                    if (mItems.get(i).getItemType() != ITEM_TYPE_CART_ITEM) {
                        break;
                    }

                    if (!mItems.get(i).isChecked()) {
                        isAllChecked = false;
                        break;
                    }
                }

                if (isAllChecked != mItems.get(shopHeaderPos).isChecked()) {
                    mItems.get(shopHeaderPos).setChecked(isAllChecked);

                    if (showAnim) {
                        RecyclerView.ViewHolder itemViewHolder = mRecyclerView.findViewHolderForAdapterPosition(shopHeaderPos);
                        if (itemViewHolder != null && itemViewHolder instanceof BranchHeaderHolder) {
                            ((BranchHeaderHolder) itemViewHolder).updateCheckState(isAllChecked);

                        } else {
                            notifyItemChanged(shopHeaderPos);
                        }
                    }
                }
            }

            // Checking can only complete the top header if the scan finds no unchecked shop header
            // or cart row anywhere; unchecking anything always clears it. Footer rows and the top
            // header itself are left out of the scan.
            RecyclerView.ViewHolder itemViewHolder = mRecyclerView.findViewHolderForAdapterPosition(0);
            if (isChecked) {
                boolean find = false;
                for (int i = 0; i < mItems.size(); i++) {
                    if ((mItems.get(i).getItemType() == ITEM_TYPE_BRANCH_HEADER
                            || mItems.get(i).getItemType() == ITEM_TYPE_CART_ITEM)
                            && !mItems.get(i).isChecked()) {
                        mItems.get(0).setChecked(false);
                        if (itemViewHolder instanceof ItemTopHeaderHolder) {
                            ((ItemTopHeaderHolder) itemViewHolder).updateCheckState(false);
                        }
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    mItems.get(0).setChecked(true);
                    if (itemViewHolder instanceof ItemTopHeaderHolder) {
                        ((ItemTopHeaderHolder) itemViewHolder).updateCheckState(true);
                    }
                }

            } else {
                mItems.get(0).setChecked(false);
                if (itemViewHolder instanceof ItemTopHeaderHolder) {
                    ((ItemTopHeaderHolder) itemViewHolder).updateCheckState(false);
                }
            }

            // A visible top header was already updated above. Otherwise its row is rebound so the
            // next bind shows the stored state.
            if (itemViewHolder == null) {
                notifyItemChanged(0);
            }
        }
    }

    /**
     * Does nothing without a listener. Sums price times quantity over checked cart rows that have
     * cart data, counts all cart rows and the checked ones, and collects the checked rows' ids.
     * Without a membership discount, each line is cut by its coupon promo amount when applyCoupon
     * is true, or by its wholesale discount otherwise, never going below 0. Example: lines of
     * 100×2 with a 30 coupon and 50×1 give 170 + 50 = 220. With a membership discount of 300
     * instead, the raw 250 is below 300, so the total is 0.
     */
    public void calculateTotalPriceAndItemCount(boolean applyCoupon) {
        if (mListener != null) {
            List<Long> itemIds = new ArrayList<>();
            double price = 0;
            int totalCheckItem = 0;
            int totalItem = 0;
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).getItemType() == ITEM_TYPE_CART_ITEM) {
                    totalItem++;
                    if (mItems.get(i).isChecked()) {
                        totalCheckItem++;
                        // The row's own id is collected, not the cart data's id, and checked rows
                        // without cart data are still counted and listed.
                        itemIds.add(mItems.get(i).getItemId());
                        if (mItems.get(i).getCartData() != null) {
                            double data = (double) mItems.get(i).getCartData().getPrice() * mItems.get(i).getCartData().getQuantity();
                            if (membershipDiscount == null) {
                                if (applyCoupon) {
                                    if (mItems.get(i).getCouponItem() != null) {
                                        data = data > mItems.get(i).getCouponItem().getPromoAmount() ? data - mItems.get(i).getCouponItem().getPromoAmount() : 0;
                                    }
                                } else {
                                    if (mItems.get(i).getWholesaleItem() != null) {
                                        data = data > mItems.get(i).getWholesaleItem().getDiscountAmount() ? data - mItems.get(i).getWholesaleItem().getDiscountAmount() : 0;
                                    }
                                }
                            }
                            price += data;
                        }
                    }
                }
            }

            if (membershipDiscount != null) {
                // The membership amount is taken once from the whole total, and the result is
                // floored at 0 rather than going negative.
                price = price < membershipDiscount.promoAmount ? 0 : price - membershipDiscount.promoAmount;
            }

            if (mListener != null) {
                mListener.onUpdateTotalPrice(price, totalCheckItem, totalItem, itemIds);
            }
        }
    }

    /**
     * The same sum of price times quantity over checked cart rows with cart data, but with no
     * coupon, wholesale or membership deduction.
     */
    public double calculateRawTotalPrice(){
        double price = 0;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getItemType() == ITEM_TYPE_CART_ITEM) {
                if (mItems.get(i).isChecked()) {
                    if (mItems.get(i).getCartData() != null) {
                        double data = (double) mItems.get(i).getCartData().getPrice() * mItems.get(i).getCartData().getQuantity();
                        price += data;
                    }
                }
            }
        }
        return price;
    }

    /**
     * Counts checked cart rows without an error. calculateTotalPriceAndItemCount counts checked
     * rows whether or not they have errors, so the two numbers can differ.
     */
    public int getSelectedItemCount() {
        List<Long> itemIds = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getItemType() == ITEM_TYPE_CART_ITEM) {
                if (mItems.get(i).isChecked() && mItems.get(i).getError() == null) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Builds one edit model for each checked cart row that has cart data; a checked row is
     * included even if it has an error. The model id is set only when it is positive, so items
     * without a variation leave it at the model's default. setId takes the row's own id, while
     * setShopCartItemId takes the cart data's id, and getCheckCouponItemIds reads the latter.
     */
    public ArrayList<EditShoppingCartItemModel> getCheckoutItems() {
        ArrayList<EditShoppingCartItemModel> shopCartItems = new ArrayList<>();
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getItemType() == ITEM_TYPE_CART_ITEM && mItems.get(i).isChecked()) {
                if (mItems.get(i).getCartData() != null) {
                    EditShoppingCartItemModel item = new EditShoppingCartItemModel();
                    item.setChecked(true);
                    item.setItemId(mItems.get(i).getCartData().getItemId());
                    item.setShopCartItemId(mItems.get(i).getCartData().getId());
                    item.setId(mItems.get(i).getItemId());
                    item.setQuantity(mItems.get(i).getCartData().getQuantity());
                    if (mItems.get(i).getCartData().getModelId() > 0) {
                        item.setModelId(mItems.get(i).getCartData().getModelId());
                    }
                    item.setItemPrice(mItems.get(i).getCartData().getPrice());

                    item.setIsDepositProduct(mItems.get(i).getCartData().isDeposit());
                    item.setBranchId(mItems.get(i).getBranchId());
                    item.setFlashSale(mItems.get(i).isFLashSale());
                    shopCartItems.add(item);
                }
            }
        }
        return shopCartItems;
    }


    /**
     * Clears the point entry on every row, then gives each footer row the first entry whose
     * branchId equals the footer's branch. A null or empty list therefore leaves every footer
     * without points, which BranchFooterHolder shows by collapsing. The whole list is rebound
     * afterwards.
     */
    public void updateItemPoints(List<CalculateEarnPointResponseModel.PointItemModel> pointItemModels) {
        for (ShoppingCartListItemData data : mItems) {
            data.setBranchPointItem(null);
            if (pointItemModels != null && pointItemModels.size() > 0 && data.getItemType() == ITEM_TYPE_BRANCH_FOOTER) {
                for (CalculateEarnPointResponseModel.PointItemModel point : pointItemModels) {
                    if (point.branchId == data.getBranchId()) {
                        data.setBranchPointItem(point);
                        break;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the cart-data ids of the checkout items in list order, one for each checked cart row
     * that has cart data.
     */
    public ArrayList<Long> getCheckCouponItemIds() {
        ArrayList<Long> ids = new ArrayList<>();
        List<EditShoppingCartItemModel> cartItems = getCheckoutItems();
        for (EditShoppingCartItemModel item : cartItems) {
            ids.add(item.getShopCartItemId());
        }
        return ids;
    }

    /**
     * Returns the distinct branch ids of the checkout items in the order first seen, using a
     * linear scan for duplicates. Example: items from branches 5, 5 and 9 give [5, 9].
     */
    public ArrayList<Long> getCheckoutBranchIds() {
        ArrayList<Long> shopIds = new ArrayList<>();
        List<EditShoppingCartItemModel> cartItems = getCheckoutItems();
        for (EditShoppingCartItemModel item : cartItems) {
            boolean canAdd = true;
            if (shopIds.size() > 0) {
                for (Long id : shopIds) {
                    if (id.longValue() == item.getBranchId().longValue()) {
                        canAdd = false;
                        break;
                    }
                }
            }
            if (canAdd) {
                shopIds.add(item.getBranchId());
            }
        }
        return shopIds;
    }

    /**
     * A row is its shop's last item when the next row is not a cart item. For the final row of the
     * list, it returns true only when pos is greater than 1, that is, beyond the top header and
     * first shop header positions.
     */
    private boolean isLastItemOfShop(int pos) {
        if (pos + 1 < mItems.size()) {
            return mItems.get(pos + 1).getItemType() != ITEM_TYPE_CART_ITEM;
        }
        return pos > 1;
    }

    /**
     * Holder for the row at position 0, showing the total item count and the select-all box.
     */
    public static class ItemTopHeaderHolder extends ItemsHolder {
        public FontTextView tvTotalItems;
        public ImageView ivCheckAllItems;
        public long total;

        public ItemTopHeaderHolder(Context context, View itemView, ShoppingCartListingAdapter adapter) {
            super(context, itemView, adapter);

            tvTotalItems = itemView.findViewById(R.id.layout_shopping_cart_top_header_item_tv_total_items);
            ivCheckAllItems = itemView.findViewById(R.id.layout_shopping_cart_top_header_item_btn_select_all);
            // A click inverts the row data's state and has the adapter spread it to every shop.
            // The box image is then refreshed by the notifyDataSetChanged rebind, not here.
            ivCheckAllItems.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    mAdapter.toogleAllShopCartItemCheckBox(!mData.isChecked());
                }
            });
        }

        @Override
        public void fillData(ShoppingCartListItemData data) {
            this.mData = data;
            if (mData != null) {
                updateTotalItems(data.getItemCount());
                syncCheckState();
            }
        }

        @Override
        public void fillError(CartItemErrorModel error) {
            mError = error;
        }

        /**
         * Example: a count of 1 picks the singular strings and 3 picks the plural ones. The full
         * text is shown, and the shorter count string is passed with Typeface.BOLD so it is
         * highlighted within it.
         */
        public void updateTotalItems(long count) {
            total = count;
            String totalStringFull = total > 1 ? mContext.getString(R.string.shopping_cart_total_items_full, total) : mContext.getString(R.string.shopping_cart_total_item_full, total);
            String totalString = total > 1 ? mContext.getString(R.string.shopping_cart_total_items, total) : mContext.getString(R.string.shopping_cart_total_item, total);
            tvTotalItems.setText(totalStringFull);
            StringUtils.makeHighlightTextEx(tvTotalItems, totalString, Typeface.BOLD, null, null);
        }

        @Override
        public void updateCheckState(boolean isChecked) {
            if (mData != null) {
                mData.setChecked(isChecked);
                syncCheckState();
            }
        }

        /**
         * The image follows the data object, so fillData and updateCheckState set the data before
         * calling this.
         */
        private void syncCheckState() {
            if (mData != null && mData.isChecked()) {
                ivCheckAllItems.setImageResource(R.mipmap.ic_general_checked);

            } else {
                ivCheckAllItems.setImageResource(R.mipmap.ic_general_unchecked);
            }
        }
    }

    /**
     * Holder for a shop header: shop name, a shop-wide check box and spacing above every shop
     * after the first.
     */
    public static class BranchHeaderHolder extends ItemsHolder {
        public AppCompatImageView checkButton;
        public FontTextView branchName;
        public LinearLayout rootLayout;
        public View topSpacing;

        public BranchHeaderHolder(Context context, View itemView, ShoppingCartListingAdapter adapter) {
            super(context, itemView, adapter);

            topSpacing = itemView.findViewById(R.id.layout_shopping_cart_branch_header_top_spacing);
            rootLayout = itemView.findViewById(R.id.layout_shopping_cart_branch_header_root_layout);
            branchName = itemView.findViewById(R.id.layout_shopping_cart_branch_header_tv_branch_name);
            checkButton = itemView.findViewById(R.id.layout_shopping_cart_branch_header_btn_select_all);
            // The new state is the inverse of this row's data. The adapter writes it, updates this
            // holder in place and recalculates the top header before the box bounces.
            checkButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    mAdapter.toggleShopCartItemCheckBox(!mData.isChecked(), getAdapterPosition());
                    playCheckBoxChangeAnimation();
                }
            });
        }

        @Override
        public void fillData(ShoppingCartListItemData mData) {
            this.mData = mData;
            if (this.mData != null) {
                branchName.setText(this.mData.getBranchName());
                syncCheckState();
            }

            // The first shop header sits at position 1, directly under the top header, and gets no
            // top spacing; later headers do.
            if (getAdapterPosition() > 1) {
                topSpacing.setVisibility(View.VISIBLE);
            } else {
                topSpacing.setVisibility(View.GONE);
            }
        }

        @Override
        public void fillError(CartItemErrorModel error) {
            mError = error;
        }

        /**
         * An error on the header row overrides both check images with the disabled one.
         */
        private void syncCheckState() {
            if (mData != null && mData.isChecked()) {
                checkButton.setImageResource(R.mipmap.ic_general_checked);

            } else {
                checkButton.setImageResource(R.mipmap.ic_general_unchecked);
            }

            if (mData != null && mData.getError() != null) {
                checkButton.setImageResource(R.mipmap.ic_general_disabled);
            }
        }

        /**
         * Scales the box on both axes from 0.2 to full size together over 500 ms with an
         * overshoot, giving a short bounce after each click.
         */
        public void playCheckBoxChangeAnimation() {
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(checkButton, "scaleX", 0.2f, 1f);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(checkButton, "scaleY", 0.2f, 1f);
            scaleDownX.setDuration(500);
            scaleDownY.setDuration(500);

            AnimatorSet scaleDown = new AnimatorSet();
            scaleDown.setInterpolator(new OvershootInterpolator());
            scaleDown.play(scaleDownX).with(scaleDownY);
            scaleDown.start();
        }

        @Override
        public void updateCheckState(boolean isChecked) {
            if (mData != null) {
                mData.setChecked(isChecked);
                syncCheckState();
            }
        }

        /**
         * Opens a chat room between the current user and the shop. The user id comes from the
         * social cache, and the shop's id, display name and, if present, an avatar URL sized for
         * 70 dp are passed along. mContext is cast to BaseActivity, so it must be one. Does
         * nothing when there is no shop data.
         */
        public void startChat() {
            if (mData != null && mData.getShopData() != null) {
                Bundle chatBundle = new Bundle();
                chatBundle.putString("me_user_id", String.valueOf(GoSellCacheHelper.getSocialCache().getLong("key_uer_id")));
                chatBundle.putString("me_user_type", "USER");
                chatBundle.putString("friend_user_id", String.valueOf(mData.getShopData().getId()));
                chatBundle.putString("friend_user_type", UserType.STORE.name());
                chatBundle.putString("friend_name", mData.getShopData().getDisplayName());
                if (mData.getShopData().getAvatarURL() != null) {
                    int avatarSize = AppUtils.dpToPixel(70f, mContext);
                    chatBundle.putString("friend_avatar", mData.getShopData().getAvatarURL().getFullUrl(avatarSize));
                }
                BaseActivity.startActivity((BaseActivity) mContext, ChatRoomActivity.class, chatBundle);
            }
        }

    }

    /**
     * Holder for one cart line. The quantity can change by plus, minus or typing, and each
     * accepted change updates the cart data in place and sends an EditShoppingCartItemModel to the
     * adapter's listener.
     */
    public static class ItemCartItemHolder extends ItemsHolder {
        /**
         * Upper bound for the quantity of items not in a flash sale; the plus button stops at it.
         */
        public static final int MAX_QUANTITY = 999;
        public LinearLayout rootLayout;
        public ImageView checkButton;
        public AppCompatImageView deleteButton;
        public ImageView ivImage;
        public FontTextView tvItemName, tvItemPrice, tvItemError;
        /**
         * Limits read again in each fillData. In the two flash-sale fields, -1 means the bound row
         * is not in a flash sale.
         */
        public long minQuantity = 1;
        public long flashSalePurchaseLimitStock = -1;
        public long flashSaleRemainingStock = -1;
        public FontEditText edtQuantity;
        public ImageView btnMinus, btnPlus;
        public FontTextView tvDiscountValue, tvModelVariation;

        public ItemCartItemHolder(final Context context, View itemView, final ShoppingCartListingAdapter adapter) {
            super(context, itemView, adapter);

            rootLayout = itemView.findViewById(R.id.layout_shopping_cart_item_root_layout);
            checkButton = itemView.findViewById(R.id.layout_shopping_cart_item_btn_select);
            deleteButton = itemView.findViewById(R.id.layout_shopping_cart_item_btn_delete_item);
            ivImage = itemView.findViewById(R.id.layout_shopping_cart_item_avatar);
            tvItemName = itemView.findViewById(R.id.layout_shopping_cart_item_tv_item_name);
            tvItemPrice = itemView.findViewById(R.id.layout_shopping_cart_item_tv_item_price);
            tvItemError = itemView.findViewById(R.id.layout_shopping_cart_item_tv_item_error);
            edtQuantity = itemView.findViewById(R.id.layout_shopping_cart_item_edt_quantity);
            tvDiscountValue = itemView.findViewById(R.id.layout_shopping_cart_item_tv_item_discount_value);
            tvModelVariation = itemView.findViewById(R.id.layout_shopping_cart_item_model_variation);
            btnPlus = itemView.findViewById(R.id.layout_shopping_cart_item_btn_plus);
            btnMinus = itemView.findViewById(R.id.layout_shopping_cart_item_btn_minus);

            deleteButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    askingForDelete();
                }
            });
            checkButton.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // The row state flips and the box redraws first. The adapter then settles the
                    // shop and top headers and notifies the listener.
                    mData.toggleCheck();
                    syncCheckState();
                    mAdapter.toggleShopCartItemCheckBox(mData.isChecked(), getAdapterPosition());
                    playCheckBoxChangeAnimation();
                }
            });
            btnPlus.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // The new quantity is accepted only up to MAX_QUANTITY. Flash-sale limits are
                    // applied by disabling the button in syncQuantityState, not here.
                    long quantity = mData.getCartData().getQuantity() + 1;
                    if (quantity <= MAX_QUANTITY) {
                        mData.getCartData().setQuantity(quantity);
                        syncQuantityState();
                        if (mAdapter.mListener != null) {
                            mAdapter.mListener.onShoppingCartListEditCartItem(new EditShoppingCartItemModel(mData.getCartData().getBranchId(), mData.getCartData().getItemId(), mData.getCartData().getModelId(), mData.getCartData().getQuantity()), mData);
                        }
                    }
                }
            });
            btnMinus.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    // Example: with minQuantity 2 and quantity 2, minus works out 1, fails the
                    // check and changes nothing.
                    long quantity = mData.getCartData().getQuantity() - 1;
                    if (quantity >= minQuantity) {
                        mData.getCartData().setQuantity(quantity);
                        syncQuantityState();

                        if (mAdapter.mListener != null) {
                            mAdapter.mListener.onShoppingCartListEditCartItem(new EditShoppingCartItemModel(mData.getCartData().getBranchId(), mData.getCartData().getItemId(), mData.getCartData().getModelId(), mData.getCartData().getQuantity()), mData);
                        }
                    }
                }
            });

            // Typed text is debounced for 2 seconds, so only the last value after a pause is
            // applied, on the main thread. Empty text resets the quantity to minQuantity without
            // telling the listener. Other text is parsed with Long.valueOf and then sent to the
            // listener.
            Observable<String> typingEdtQuantityObservable = createTypingObserverForEdtQuantity(edtQuantity);
            typingEdtQuantityObservable
                    .debounce(2000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            if (s == null || "".equals(s)) {
                                mData.getCartData().setQuantity(minQuantity);
                                syncQuantityState();
                            } else {
                                // Holders are recycled, so mData here is whichever row the holder
                                // is bound to when the debounced value arrives.
                                mData.getCartData().setQuantity(Long.valueOf(s));
                                syncQuantityState();

                                if (mAdapter.mListener != null) {
                                    mAdapter.mListener.onShoppingCartListEditCartItem(new EditShoppingCartItemModel(mData.getCartData().getBranchId(), mData.getCartData().getItemId(), mData.getCartData().getModelId(), mData.getCartData().getQuantity()), mData);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

            // Opens item details for a result, passing the item id, model id and this adapter's
            // source marker. mContext is cast to BaseActivity, so it must be one.
            itemView.setOnClickListener(new OnOneClickListener() {
                @Override
                public void onOneClick(View v) {
                    if (mData != null) {
                        Intent itemDetailIntent = new Intent(mContext, ItemDetailsActivity.class);
                        itemDetailIntent.putExtra("Detail_ItemId", mData.getCartData().getItemId());
                        itemDetailIntent.putExtra("Detail_VariationModeId", mData.getCartData().getModelId());
                        itemDetailIntent.putExtra("From", SHOPPING_CARD_LIST);
                        ((BaseActivity) mContext).openOtherActivityForResult(itemDetailIntent, 1035);
                    }
                }
            });
        }

        /**
         * Each text change the user makes is pushed into a BehaviorSubject. A change made by code
         * is marked with a tag beforehand and is swallowed here, and the tag is cleared so the
         * next change counts again.
         */
        private Observable<String> createTypingObserverForEdtQuantity(FontEditText editText) {
            final BehaviorSubject<String> subject = BehaviorSubject.create();
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A tag marks text set from code, which must not be reported as typing
                    if (edtQuantity.getTag() == null) {
                        subject.onNext(s.toString());
                    } else {
                        edtQuantity.setTag(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            return subject;
        }

        /**
         * Binding order matters. Limits come first, then the quantity text under the tag so it is
         * not taken as typing, then name, price, image and variation. Next comes one discount
         * style, then the error, the quantity buttons and finally the check image, and
         * syncCheckState hides any discount label on an unchecked row. A flash sale wins over
         * wholesale. Otherwise the wholesale label is cleared and membership then coupon are
         * drawn, so a coupon's text replaces a membership label.
         */
        @Override
        public void fillData(ShoppingCartListItemData data) {
            this.mData = data;
            if (mData != null && mData.getCartData() != null) {
                if (mData.getCartData().getMinQuantity() != null) {
                    minQuantity = mData.getCartData().getMinQuantity().intValue();
                }

                // Values of 0 or less are raised to 1, so the minus button never takes the
                // quantity below one.
                if (minQuantity <= 0) {
                    minQuantity = 1;
                }

                if (mData.getCartData().isFlashSale()) {
                    flashSalePurchaseLimitStock = mData.getCartData().getPurchaseLimitStock();
                } else {
                    flashSalePurchaseLimitStock = -1;
                }

                if (mData.getCartData().isFlashSale()) {
                    flashSaleRemainingStock = mData.getCartData().getRemainingStock();
                } else {
                    flashSaleRemainingStock = -1;
                }

                // The tag makes the TextWatcher ignore this setText made by code.
                edtQuantity.setTag("TEXT_CHANGE_BY_DEV");
                edtQuantity.setText(String.valueOf(mData.getCartData().getQuantity()));

                tvItemName.setText(mData.getCartData().getName());
                tvItemPrice.setText(mData.getCartData().getPriceString());
                if (mData.getCartData().getImage() != null) {
                    Glide.with(GoSellApplication.getInstance())
                            .load(mData.getCartData().getImage().getFullUrl(512))
                            .placeholder(R.drawable.place_holder_default_image)
                            .into(ivImage);
                }

                if (mData.getCartData().getModelName() != null) {
                    // A variation name containing the marker loses its last 13 characters, the
                    // 12-character marker plus the one before it. In every case each | separator
                    // is shown with spaces around it, so "Red|L" reads "Red | L".
                    if (mData.getCartData().getModelName().contains("[100P3rc3nt]")) {
                        tvModelVariation.setText(mData.getCartData()
                                .getModelName().substring(0, mData.getCartData().getModelName()
                                        .length() - 12 - 1)
                                .replace("|", " | "));
                    } else {
                        tvModelVariation.setText(mData.getCartData().getModelName().replace("|", " | "));
                    }
                    tvModelVariation.setVisibility(View.VISIBLE);
                } else {
                    tvModelVariation.setVisibility(View.GONE);
                }

                if (mData.getCartData().isFlashSale()) {
                    fillFlashSale();

                } else if (mData.getWholesaleItem() != null) {
                    fillWholeSale(mData.getWholesaleItem());

                } else {
                    fillWholeSale(null);
                    fillMembershipDiscount(mData.isMembershipDiscountApplied());
                    fillCoupon(mData.getCouponItem());
                }

                fillError(mData.getError());
                syncQuantityState();
                syncCheckState();
            }
        }

        /**
         * Shows the coupon code in the discount label. For coupon types other than FREE_SHIPPING,
         * it also resets the price text from the cart data's price string. With no coupon, the
         * label is hidden unless a membership discount is still using it.
         */
        public void fillCoupon(DiscountItem coupon) {
            mCouponItem = coupon;
            if (mCouponItem != null) {
                tvDiscountValue.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_discount_value, 0, 0, 0);
                tvDiscountValue.setVisibility(View.VISIBLE);

                if (mData != null && mData.getCartData().getQuantity() > 0
                        && mData.getCartData() != null) {

                    if (!"FREE_SHIPPING".equals(mCouponItem.getCouponType())) {
                        tvDiscountValue.setText(mCouponItem.getCouponCode());
                        tvItemPrice.setText(mData.getCartData().getPriceString());
                    } else {
                        tvDiscountValue.setText(mCouponItem.getCouponCode());
                    }
                }
            } else {
                if (!mData.isMembershipDiscountApplied()) {
                    tvDiscountValue.setVisibility(View.GONE);
                }
            }
        }

        /**
         * The flash-sale label, used in place of the wholesale, membership and coupon labels,
         * together with the cart data's price string.
         */
        public void fillFlashSale() {
            tvDiscountValue.setVisibility(View.VISIBLE);
            tvDiscountValue.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_discount_value, 0, 0, 0);
            tvDiscountValue.setText(mContext.getString(R.string.flash_sale));
            tvItemPrice.setText(mData.getCartData().getPriceString());
        }

        /**
         * Shows the tier as a percentage or as a formatted amount with the cart's currency.
         * Example: PERCENTAGE with value 10 gives "10%" inside the price-off string, while another
         * type with value 5000 gives the formatted 5000 followed by the currency. A null tier goes
         * to hideDiscountInfo.
         */
        public void fillWholeSale(WholesaleItem wholesaleItem) {
            mWholesaleItem = wholesaleItem;
            if (mWholesaleItem != null) {
                tvDiscountValue.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_wholesale_shoppingcart, 0, 0, 0);
                tvDiscountValue.setVisibility(View.VISIBLE);
                if (mData != null && mData.getCartData().getQuantity() > 0
                        && mData.getCartData() != null) {
                    String offstr;
                    if ("PERCENTAGE".equals(mWholesaleItem.getType())) {
                        offstr = String.valueOf(mWholesaleItem.getWholesaleValue()) + "%";
                    } else {
                        offstr = BCNumberFormat.formatPrice(Integer.valueOf(mWholesaleItem.getWholesaleValue())) + mData.getCartData().getCurrency();
                    }
                    String wholesaleProductPriceOff = mContext.getString(R.string.wholesale_product_price_off, offstr);
                    tvDiscountValue.setText(wholesaleProductPriceOff);
                }
            } else {
                hideDiscountInfo();
            }
        }

        /**
         * Shows the membership label and the cart data's price string when applied; otherwise it
         * defers to hideDiscountInfo, which keeps the label if another discount needs it.
         */
        public void fillMembershipDiscount(boolean apply) {
            if (apply) {
                tvDiscountValue.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_discount_value, 0, 0, 0);
                tvDiscountValue.setVisibility(View.VISIBLE);
                if (mData != null && mData.getCartData().getQuantity() > 0
                        && mData.getCartData() != null) {
                    tvDiscountValue.setText(mContext.getString(R.string.general_membership_discount_label));
                    tvItemPrice.setText(mData.getCartData().getPriceString());
                }
            } else {
                hideDiscountInfo();
            }
        }

        /**
         * Hides the label only when no membership discount, wholesale tier or flash sale still
         * needs it. Coupons are not part of this check; in fillData, fillCoupon runs afterwards
         * and can show the label again.
         */
        public void hideDiscountInfo() {
            if (!mData.isMembershipDiscountApplied() && mData.getWholesaleItem() == null
                    && !mData.getCartData().isFlashSale()) {
                tvDiscountValue.setVisibility(View.GONE);
            }
        }

        /**
         * Stores the error on both the holder and the row data. With an error, the row gets an
         * error background, its check box is disabled and the row is unchecked, and a message is
         * chosen by error class. Out-of-stock, invalid-quantity and flash-sale stock errors leave
         * the quantity field enabled. Store-not-found shows no message, and any other class shows
         * the error's own message. Without an error, the background, message and controls are
         * restored.
         */
        @Override
        public void fillError(CartItemErrorModel error) {
            mError = error;
            if (mData != null && mError != null) {
                mData.setError(mError);
                rootLayout.setBackgroundColor(0xffe3e4e9);
                // The message is hidden first, so error kinds that set no text, such as
                // store-not-found, show no message.
                tvItemError.setVisibility(View.GONE);

                checkButton.setEnabled(false);
                if (mData.getError() instanceof CartItemErrorItemExpireDateModel) {
                    tvItemError.setVisibility(View.VISIBLE);
                    tvItemError.setText(mContext.getString(R.string.shopping_cart_checkout_item_error_expired));

                } else if (mData.getError() instanceof CartItemErrorItemDeletedModel) {
                    tvItemError.setVisibility(View.VISIBLE);
                    tvItemError.setText(mContext.getString(R.string.shopping_cart_checkout_item_error_deleted));

                } else if (mData.getError() instanceof CartItemErrorItemOutOfStockModel) {
                    CartItemErrorItemOutOfStockModel errorC = (CartItemErrorItemOutOfStockModel) mData.getError();
                    tvItemError.setVisibility(View.VISIBLE);
                    long remainQty = errorC.getRemainingQuantity();
                    // Example: 0 remaining shows the plain out-of-stock text, while 3 remaining
                    // shows the variant with "3".
                    if (remainQty <= 0) {
                        tvItemError.setText(mContext.getString(R.string.shopping_cart_checkout_item_error_out_of_stock));
                    } else {
                        tvItemError.setText(mContext.getString(R.string.shopping_cart_checkout_item_error_out_of_stock_remain, String.valueOf(remainQty)));
                    }
                    edtQuantity.setEnabled(true);

                } else if (mData.getError() instanceof CartItemErrorItemNotFoundModel) {
                    tvItemError.setVisibility(View.VISIBLE);
                    tvItemError.setText(mContext.getString(R.string.shopping_cart_checkout_item_error_item_not_found));

                } else if (mData.getError() instanceof CartItemErrorItemNoDimensionModel) {
                    tvItemError.setVisibility(View.VISIBLE);
                    tvItemError.setText(mContext.getString(R.string.shopping_cart_checkout_item_error_item_no_dimension));

                } else if (mData.getError() instanceof CartItemErrorItemQuantityInvalidModel) {
                    edtQuantity.setEnabled(true);
                    tvItemError.setVisibility(View.VISIBLE);
                    CartItemErrorItemQuantityInvalidModel errorC = (CartItemErrorItemQuantityInvalidModel) mData.getError();
                    // A quantity below the minimum reports the minimum, and one above the maximum
                    // reports the maximum.
                    if (errorC.getQuantity() < errorC.getMinQuantity()) {
                        tvItemError.setText(mContext.getString(R.string.shopping_cart_checkout_item_error_item_min_quantity_invalid, errorC.getMinQuantity()));
                    } else if (errorC.getQuantity() > errorC.getMaxQuantity()) {
                        tvItemError.setText(mContext.getString(R.string.shopping_cart_checkout_item_error_item_max_quantity_invalid, errorC.getMaxQuantity()));
                    }
                } else if (mData.getError() instanceof CartItemErrorItemFlashSaleExceedStockModel) {
                    CartItemErrorItemFlashSaleExceedStockModel errorC = (CartItemErrorItemFlashSaleExceedStockModel) mData.getError();
                    edtQuantity.setEnabled(true);
                    tvItemError.setVisibility(View.VISIBLE);
                    tvItemError.setText(mContext.getString(R.string.flash_sale_shop_cart_available_stock, String.valueOf(errorC.remainingStock)));

                } else if (mData.getError() instanceof CartItemErrorItemFlashSaleExceedPurchaseLimitStockModel) {
                    CartItemErrorItemFlashSaleExceedPurchaseLimitStockModel errorC = (CartItemErrorItemFlashSaleExceedPurchaseLimitStockModel) mData.getError();
                    edtQuantity.setEnabled(true);
                    tvItemError.setVisibility(View.VISIBLE);
                    tvItemError.setText(mContext.getString(R.string.flash_sale_shop_cart_error_maximum_purchase_limit, String.valueOf(errorC.purchaseLimitStock)));

                } else if (mData.getError() instanceof CartItemErrorItemFlashSaleBranchInactiveModel) {
                    edtQuantity.setEnabled(false);
                    tvItemError.setVisibility(View.VISIBLE);
                    tvItemError.setText(mContext.getString(R.string.flash_sale_shop_cart_error_branch_inactive));

                } else if (!(mData.getError() instanceof CartItemErrorModelStoreNotFound)) {
                    tvItemError.setVisibility(View.VISIBLE);
                    tvItemError.setText(mError.getMessage());
                }

                // Unchecks the row data and redraws, which also shows the disabled image because
                // the error is now on the data. The headers are not touched here; showErrors
                // recalculates them through the adapter's toggle.
                updateCheckState(false);
            } else {
                rootLayout.setBackgroundColor(0xffffffff);
                tvItemError.setVisibility(View.GONE);
                tvItemError.setText("");

                edtQuantity.setEnabled(true);
                checkButton.setEnabled(true);
            }
        }

        /**
         * Minus is disabled at or below minQuantity. A null item leaves the button enabled.
         */
        private boolean isDisableMinusButton(ShoppingCartItem item) {
            if (item == null) {
                return false;
            }

            if (item.getQuantity() <= minQuantity) {
                return true;
            }

            return false;
        }

        /**
         * For a flash sale without a purchase limit (-1), the remaining stock caps the quantity;
         * otherwise the purchase limit does. Items not in a flash sale stop at MAX_QUANTITY.
         * Example: flash sale, limit -1, remaining 4, quantity 4 disables plus.
         */
        private boolean isDisablePlusButton(ShoppingCartItem item) {
            if (item == null) {
                return false;
            }

            if (item.isFlashSale()) {
                if (flashSalePurchaseLimitStock == -1) {
                    if (item.getQuantity() >= flashSaleRemainingStock) {
                        return true;
                    }
                } else {
                    if (item.getQuantity() >= flashSalePurchaseLimitStock) {
                        return true;
                    }
                }
            } else {
                if (item.getQuantity() >= MAX_QUANTITY) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Writes the quantity back into the field, tagged so no typing event fires. Each button's
         * alpha and enabled state then follow the limit checks.
         */
        private void syncQuantityState() {
            mData.getCartData().setQuantity(mData.getCartData().getQuantity());
            edtQuantity.setTag("TEXT_CHANGE_BY_DEV");
            edtQuantity.setText(String.valueOf(mData.getCartData().getQuantity()));
            if (isDisableMinusButton(mData.getCartData())) {
                btnMinus.setAlpha(0.5f);
                btnMinus.setEnabled(false);
            } else {
                btnMinus.setAlpha(1f);
                btnMinus.setEnabled(true);
            }
            if (isDisablePlusButton(mData.getCartData())) {
                btnPlus.setAlpha(0.5f);
                btnPlus.setEnabled(false);
            } else {
                btnPlus.setAlpha(1f);
                btnPlus.setEnabled(true);
            }
        }

        /**
         * An unchecked row also hides the discount label, and a row with an error shows the
         * disabled image whatever its checked state.
         */
        public void syncCheckState() {
            if (mData != null && mData.isChecked()) {
                checkButton.setImageResource(R.mipmap.ic_general_checked);
            } else {
                checkButton.setImageResource(R.mipmap.ic_general_unchecked);
                tvDiscountValue.setVisibility(View.GONE);
            }

            if (mData != null && mData.getError() != null) {
                checkButton.setImageResource(R.mipmap.ic_general_disabled);
            }
        }

        /**
         * The same 500 ms overshoot bounce as the shop header's box.
         */
        public void playCheckBoxChangeAnimation() {
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(checkButton, "scaleX", 0.2f, 1f);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(checkButton, "scaleY", 0.2f, 1f);
            scaleDownX.setDuration(500);
            scaleDownY.setDuration(500);

            AnimatorSet scaleDown = new AnimatorSet();
            scaleDown.setInterpolator(new OvershootInterpolator());
            scaleDown.play(scaleDownX).with(scaleDownY);
            scaleDown.start();
        }

        /**
         * Used by the adapter when spreading shop-level changes; it writes the data first so
         * syncCheckState shows the new state.
         */
        @Override
        public void updateCheckState(boolean isChecked) {
            if (mData != null) {
                mData.setChecked(isChecked);
                syncCheckState();
            }
        }

        /**
         * A confirm dialog naming the item, which cannot be dismissed by tapping outside. Only the
         * positive button asks the listener to delete, and this holder does not remove the row
         * itself; the adapter's deleteItem does that.
         */
        private void askingForDelete() {
            DialogFactory.newInstance(mContext)
                    .setTitle(mContext.getString(R.string.dialog_title_confirm))
                    .setMessage(mContext.getString(R.string.dialog_delete_cart_item_message, mData.getCartData().getName()))
                    .setNegativeButton(mContext.getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(mContext.getString(R.string.market_text_delete), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            if (mAdapter.mListener != null) {
                                mAdapter.mListener.onShoppingCartListDeleteCartItem(mData);
                            }
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Holder for a shop footer that shows a point hint, or collapses when the row has no point
     * entry.
     */
    public static class BranchFooterHolder extends ItemsHolder {
        public FontTextView tvPoint;
        public LinearLayout rootLayout;

        public BranchFooterHolder(Context context, View itemView, ShoppingCartListingAdapter adapter) {
            super(context, itemView, adapter);

            rootLayout = itemView.findViewById(R.id.layout_shopping_cart_branch_footer_root);
            tvPoint = itemView.findViewById(R.id.layout_shopping_cart_branch_footer_tv_point);
        }

        @Override
        public void fillData(ShoppingCartListItemData data) {
            this.mData = data;

            if (mData != null && mData.getBranchPointItem() != null) {
                rootLayout.setVisibility(View.VISIBLE);
                rootLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // With a positive missingAmount, the text states the formatted amount with
                // currency still to buy and the ratePoint to be earned, both in bold and coloured.
                // Otherwise it shows the point total to be received.
                if (mData.getBranchPointItem().missingAmount > 0) {
                    String param1 = BCNumberFormat.formatPrice(mData.getBranchPointItem().missingAmount) + " " + mData.getCurrency();
                    String param2 = BCNumberFormat.formatPrice(mData.getBranchPointItem().ratePoint);
                    String fullString = mContext.getString(R.string.shopping_cart_product_buy_more_to_get_point, param1, param2);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(fullString);
                    spannableString = StringUtils.makeHighlightText(spannableString, fullString, param1, Typeface.BOLD, "#FFFA9A18", null);
                    spannableString = StringUtils.makeHighlightText(spannableString, fullString, param2, Typeface.BOLD, "#FFFA9A18", null);
                    tvPoint.setText(spannableString);
                } else {
                    String param1 = BCNumberFormat.formatPrice(mData.getBranchPointItem().point);
                    String fullString = mContext.getString(R.string.shopping_cart_point_to_receive, param1);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(fullString);
                    spannableString = StringUtils.makeHighlightText(spannableString, fullString, param1, Typeface.BOLD, "#FFFA9A18", null);
                    tvPoint.setText(spannableString);
                }
            } else {
                // The height is set to 0 alongside GONE, and back to WRAP_CONTENT above, because a
                // recycled holder can switch between the two states.
                rootLayout.setVisibility(View.GONE);
                rootLayout.getLayoutParams().height = 0;
            }
        }

        /**
         * Footers carry no error or check state, so both calls are left empty.
         */
        @Override
        public void fillError(CartItemErrorModel error) {

        }

        @Override
        public void updateCheckState(boolean isChecked) {

        }
    }

    /**
     * Shared base for all four holders. mData is the same object as the adapter's row, so writes
     * through it change the adapter's list, while mError, mWholesaleItem and mCouponItem keep what
     * the holder last drew.
     */
    public static abstract class ItemsHolder extends RecyclerView.ViewHolder {

        public Context mContext;
        public ShoppingCartListItemData mData;
        public ShoppingCartListingAdapter mAdapter;
        public CartItemErrorModel mError;
        public WholesaleItem mWholesaleItem;
        public DiscountItem mCouponItem;


        public ItemsHolder(Context context, View itemView, ShoppingCartListingAdapter adapter) {
            super(itemView);

            this.mContext = context;
            this.mAdapter = adapter;
        }

        public abstract void fillData(ShoppingCartListItemData data);

        public abstract void fillError(CartItemErrorModel error);

        public abstract void updateCheckState(boolean isChecked);
    }


    /**
     * Callbacks out of the adapter: quantity edits and delete requests from cart rows, check
     * changes from any toggle, and the totals worked out by calculateTotalPriceAndItemCount.
     */
    public interface ShoppingCartListingAdapterListener {
        void onShoppingCartListEditCartItem(EditShoppingCartItemModel item, ShoppingCartListItemData data);

        void onShoppingCartListDeleteCartItem(ShoppingCartListItemData data);

        void onShoppingCartCheckBoxClicked();

        /**
         * The price has already had the coupon, wholesale or membership deduction applied, and
         * itemIds holds the row ids of the checked cart rows.
         */
        void onUpdateTotalPrice(double price, int selectedItems, int totalItems, List<Long> itemIds);
    }
}
