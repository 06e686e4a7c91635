/*
 * The request is sent from checkoutDeliveryAndPaymentInfo, which stores the info, clears the rows
 * and disposes any earlier request. A good answer goes through fillData, which builds the rows and
 * then recomputes the fee. mData is a single list shared with CheckoutListingAdapter and handed
 * out by getData, so each change must be followed by syncDataToUI to redraw. Callers read the plan
 * checks and the confirmation rows from here, and the adapter calls back through the listener
 * methods to recompute fees or jump to earlier steps.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_delivery_method;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter.CheckoutListingAdapter;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.CheckoutSessionExpiredDialogFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation.PageConfirmationFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_payment_method.PagePaymentMethodFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutDeliveryAndPaymentInfoPostModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutListItemData;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryMethodOrder;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryMethodOrderGroup;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.OrderGroupInfoModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.UpdateDeliveryInfoOrderItem;
import com.renrato.gosell.ui.widget.GoSellToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.Response;

/**
 * Checkout step 2: sends the contact, address and payment method of step 1 to the server and
 * lists the orders of the session (one per branch) it answers, each with its items, a note and
 * the shipping plan chosen among those offered to the address (the first one until the user
 * changes it), or a row saying the shop does not ship there. Changing a plan updates the shipping
 * fee and total of the checkout. The confirmation step is built from these rows.
 */
public class PageDeliveryMethodFragment extends BaseFragment implements CheckoutListingAdapter.CheckoutListingAdapterListener {

    /**
     * Rows in display order. The list is cleared and refilled in place and never replaced, because
     * the adapter was built around this same list.
     */
    private final ArrayList<CheckoutListItemData> mData = new ArrayList<>();
    private CheckoutResponseModel checkoutResponse;
    /**
     * The last info sent; generateDataForConfirm reads its payment method. It becomes null after a
     * call with null.
     */
    private CheckoutDeliveryAndPaymentInfoPostModel deliveryAndPaymentInfo;
    private RecyclerView rcList;
    private CheckoutListingAdapter adapter;
    /**
     * The request in flight. It is disposed before a new one starts and when the view is
     * destroyed, so a late answer cannot fill a page that has moved on.
     */
    private Disposable request;

    public static PageDeliveryMethodFragment newInstance() {
        return new PageDeliveryMethodFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_page_shopping_cart_delivery_method;
    }

    @Override
    protected void initView(View view) {
        rcList = view.findViewById(R.id.fragment_page_shopping_cart_delivery_method_rc_list);
        rcList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives mData itself, not a copy, together with the child fragment manager.
        adapter = new CheckoutListingAdapter(getContext(), rcList, getChildFragmentManager(), mData);
        adapter.setListener(this);
        rcList.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        if (request != null) {
            request.dispose();
        }
        super.onDestroyView();
    }

    public void provideCheckoutResponseModel(CheckoutResponseModel checkoutResponse) {
        this.checkoutResponse = checkoutResponse;
    }

    /**
     * Asks the server for the orders and their shipping plans to this address; the rows of an
     * earlier address are dropped first. A null model (no checkout session) leaves the page empty.
     */
    public void checkoutDeliveryAndPaymentInfo(CheckoutDeliveryAndPaymentInfoPostModel info) {
        deliveryAndPaymentInfo = info;
        // Clearing and redrawing first removes the previous address's rows while the new answer is
        // loading.
        mData.clear();
        syncDataToUI();
        if (request != null) {
            request.dispose();
        }
        // hideLoadingDialog here closes a dialog that an earlier call may have left open when its
        // request was just disposed.
        if (info == null) {
            hideLoadingDialog();
            return;
        }
        showLoadingDialog();
        request = GoSellApi.getGoSellService().updateDeliveryInfo(info)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribeWith(new DisposableSingleObserver<Response<List<OrderGroupInfoModel>>>() {
                    @Override
                    public void onSuccess(Response<List<OrderGroupInfoModel>> response) {
                        hideLoadingDialog();
                        if (response.isSuccessful() && response.body() != null) {
                            fillData(response.body());
                        } else if (response.code() == 400 && errorBody(response).contains("error.order.expired")) {
                            if (mActivity instanceof ShoppingCartCheckoutActivity) {
                                CheckoutSessionExpiredDialogFragment.newInstance(mActivity).showDialog(getChildFragmentManager());
                            }
                        } else {
                            GoSellToast.shortMessage(R.string.can_not_get_delivery_info);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When no answer arrives at all, the same toast is shown as for a bad
                        // answer.
                        hideLoadingDialog();
                        GoSellToast.shortMessage(R.string.can_not_get_delivery_info);
                    }
                });
    }

    /**
     * Rows per order: branch header (6), items (8), note (9), then the shipping plan (10) or the
     * row saying there is none (11).
     */
    private void fillData(List<OrderGroupInfoModel> orders) {
        // Rebuilds from scratch, so a second answer replaces the rows rather than adding to them.
        // For example, one order with two items and a plan gives five rows: header, item, item,
        // note, plan.
        mData.clear();
        for (OrderGroupInfoModel order : orders) {
            CheckoutListItemData header = new CheckoutListItemData(CheckoutListingAdapter.ITEM_TYPE_HEADER_BRANCH_PRODUCT);
            // A null branch leaves the header's branch id and name unset.
            if (order.getBranch() != null) {
                header.setBranchId(order.getBranch().id);
                header.setBranchName(order.getBranch().name);
            }
            header.setSeller(order.getSeller());
            header.setOrder(order);
            mData.add(header);

            if (order.getOrderItems() != null) {
                for (UpdateDeliveryInfoOrderItem orderItem : order.getOrderItems()) {
                    CheckoutListItemData item = new CheckoutListItemData(CheckoutListingAdapter.ITEM_TYPE_CHECKOUT_DEAL_PRODUCT_ITEM);
                    item.setOrderItem(orderItem);
                    mData.add(item);
                }
            }

            CheckoutListItemData note = new CheckoutListItemData(CheckoutListingAdapter.ITEM_TYPE_CHECKOUT_NOTE_FOR_SHIPPING);
            note.setOrder(order);
            note.setNote(order.getNote());
            mData.add(note);

            // The first plan of the first group that has any plans is preselected. Groups with a
            // null or empty list are passed over.
            DeliveryMethodOrder firstPlan = firstPlan(order.getDeliveryOrderGroups());
            if (firstPlan != null) {
                CheckoutListItemData plan = new CheckoutListItemData(CheckoutListingAdapter.ITEM_TYPE_CHECKOUT_SHIPPING_PLAN);
                plan.setOrder(order);
                plan.setOderType(order.getType());
                // Every group is kept on the row, so the change dialog can offer all the plans,
                // not only the preselected one.
                plan.setDeliveryMethodOrderGroups(order.getDeliveryOrderGroups());
                plan.setSelectingDeliveryMethodItem(firstPlan);
                mData.add(plan);
            } else {
                CheckoutListItemData noPlan = new CheckoutListItemData(CheckoutListingAdapter.ITEM_TYPE_CHECKOUT_SHIPPING_PLAN_EMPTY);
                noPlan.setOrder(order);
                mData.add(noPlan);
            }
        }
        syncDataToUI();
        // Runs after the rows exist, so the activity's fee and total match the preselected plans.
        onEditShippingPlan();
    }

    /**
     * Returns null for a null group list, or when every group is empty. That null leads to the
     * no-plan row.
     */
    private static DeliveryMethodOrder firstPlan(List<DeliveryMethodOrderGroup> groups) {
        if (groups != null) {
            for (DeliveryMethodOrderGroup group : groups) {
                if (group.getDeliveryOrders() != null && group.getDeliveryOrders().size() > 0) {
                    return group.getDeliveryOrders().get(0);
                }
            }
        }
        return null;
    }

    /**
     * True once at least one order of the session has a shipping plan to the address given.
     */
    public boolean isHasValidShippingPlan() {
        // Only plan rows that have a chosen plan count. An empty page, or one with only no-plan
        // rows, gives false.
        for (CheckoutListItemData item : mData) {
            if (item.getItemType() == CheckoutListingAdapter.ITEM_TYPE_CHECKOUT_SHIPPING_PLAN && item.getSelectingDeliveryMethodItem() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The orders no plan ships to this address; the confirm call drops them.
     */
    public List<Long> getBcOrderIdHasNoShippingPlan() {
        List<Long> ids = new ArrayList<>();
        for (CheckoutListItemData item : mData) {
            // Ids come in row order. Each order has at most one no-plan row, so no id is repeated.
            if (item.getItemType() == CheckoutListingAdapter.ITEM_TYPE_CHECKOUT_SHIPPING_PLAN_EMPTY && item.getOrder() != null) {
                ids.add(item.getOrder().getId());
            }
        }
        return ids;
    }

    /**
     * The confirmation rows: a guide, then per shipped order its header, items, note and plan, then
     * the contact info and the payment method. Note and plan rows are copies, so the confirmation
     * page edits them apart from this page.
     */
    public ArrayList<CheckoutListItemData> generateDataForConfirm() {
        // For example, order A (with a plan) and order B (without one) give: guide, A's header,
        // A's items, a copy of A's note, a copy of A's plan, contact, payment. All of B's rows are
        // dropped.
        ArrayList<CheckoutListItemData> ret = new ArrayList<>();
        ret.add(new CheckoutListItemData(CheckoutListingAdapter.ITEM_TYPE_TOP_HEADER_GUIDE));
        List<Long> notShipped = getBcOrderIdHasNoShippingPlan();
        for (CheckoutListItemData item : mData) {
            // A row is dropped if it is a no-plan row, if its order has no plan, or if it is an
            // item row whose order has no plan. Item rows carry only the order item, so they are
            // matched by its order id.
            if (item.getItemType() == CheckoutListingAdapter.ITEM_TYPE_CHECKOUT_SHIPPING_PLAN_EMPTY
                    || (item.getOrder() != null && notShipped.contains(item.getOrder().getId()))
                    || (item.getOrderItem() != null && notShipped.contains(item.getOrderItem().getBcOrderId()))) {
                continue;
            }
            if (item.getItemType() == CheckoutListingAdapter.ITEM_TYPE_CHECKOUT_NOTE_FOR_SHIPPING) {
                CheckoutListItemData note = new CheckoutListItemData(item.getItemType());
                note.setOrder(item.getOrder());
                note.setNote(item.getNote());
                ret.add(note);
            } else if (item.getItemType() == CheckoutListingAdapter.ITEM_TYPE_CHECKOUT_SHIPPING_PLAN) {
                CheckoutListItemData plan = new CheckoutListItemData(item.getItemType());
                plan.setOrder(item.getOrder());
                plan.setOderType(item.getOderType());
                plan.setDeliveryMethodOrderGroups(item.getDeliveryMethodOrderGroups());
                plan.setSelectingDeliveryMethodItem(item.getSelectingDeliveryMethodItem());
                ret.add(plan);
            } else {
                // Header and item rows are the same objects this page shows, not copies.
                ret.add(item);
            }
        }
        CheckoutListItemData contact = new CheckoutListItemData(CheckoutListingAdapter.ITEM_TYPE_CHECKOUT_CONTACT_INFO);
        // The contact info comes from PagePaymentMethodFragment's static getter, not from this
        // page's state.
        contact.setContactInformation(PagePaymentMethodFragment.getDeliveryInfo());
        contact.setShowButtonEdit(true);
        ret.add(contact);
        CheckoutListItemData payment = new CheckoutListItemData(CheckoutListingAdapter.ITEM_TYPE_CHECKOUT_PAYMENT_METHOD);
        // Null when no info has been sent yet.
        payment.setPaymentMethodName(deliveryAndPaymentInfo != null ? deliveryAndPaymentInfo.getPaymentMethod() : null);
        payment.setShowButtonEdit(true);
        ret.add(payment);
        return ret;
    }

    public ArrayList<CheckoutListItemData> getData() {
        return mData;
    }

    /**
     * Does nothing before initView has built the adapter.
     */
    public void syncDataToUI() {
        if (adapter != null) {
            adapter.updateData(mData);
        }
    }

    /**
     * The checkout's shipping fee is the sum of the chosen plans' fees; the total adds it to the
     * price of the items.
     */
    @Override
    public void onEditShippingPlan() {
        // Outside the checkout activity, the fee and total are left alone.
        if (!(mActivity instanceof ShoppingCartCheckoutActivity)) {
            return;
        }
        // For example, chosen plans with fees 15000 and 20000 give a shippingFee of 35000. If
        // PageConfirmationFragment.totalPrice is 200000, the total shown is 235000. Orders without
        // a plan add nothing.
        double shippingFee = 0;
        for (CheckoutListItemData item : mData) {
            if (item.getItemType() == CheckoutListingAdapter.ITEM_TYPE_CHECKOUT_SHIPPING_PLAN && item.getSelectingDeliveryMethodItem() != null) {
                shippingFee += item.getSelectingDeliveryMethodItem().getFee();
            }
        }
        ((ShoppingCartCheckoutActivity) mActivity).updateShippingFee(shippingFee);
        ((ShoppingCartCheckoutActivity) mActivity).updateTotalPrice(PageConfirmationFragment.totalPrice + shippingFee);
    }

    @Override
    public void onEditPaymentMethod() {
        // Only the checkout activity can switch steps; in any other host the tap is ignored.
        if (mActivity instanceof ShoppingCartCheckoutActivity) {
            ((ShoppingCartCheckoutActivity) mActivity).moveToPaymentMethodStep();
        }
    }

    @Override
    public void onEditContactInformation() {
        if (mActivity instanceof ShoppingCartCheckoutActivity) {
            ((ShoppingCartCheckoutActivity) mActivity).moveToContactInfoStep();
        }
    }

    @Override
    public boolean onFragmentBackPress() {
        return false;
    }

    private static String errorBody(Response<?> response) {
        // Reads the error body once. It gives an empty string when there is no body or when
        // reading throws an IOException.
        try {
            return response.errorBody() != null ? response.errorBody().string() : "";
        } catch (IOException e) {
            return "";
        }
    }
}
