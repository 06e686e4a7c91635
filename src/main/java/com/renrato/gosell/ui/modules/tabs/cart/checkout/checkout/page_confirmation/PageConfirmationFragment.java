/*
 * Drives the confirmation step of the shopping cart checkout. It lists the pending checkout rows
 * from a shared static list, sends the COD, bank transfer, VNPAY or PayPal confirmation through
 * the presenter, and reacts to each result callback. Success callbacks store the returned order
 * model and open the order completed screen. generateDataForOrderCompleted later turns that stored
 * model into typed list rows and sums shipping, discounts and points as it goes. Failed online
 * payments copy the current rows into the static list of OnlinePaymentFailedActivity and open that
 * screen. paymentProvider must be set by confirmOnline or confirmPaypal before the presenter
 * answers, because both onConfirmOnlineSuccess and finishOnlinePayment read it.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_confirmation;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renrato.gosell.R;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.adapter.CheckoutListingAdapter;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.CheckoutSessionExpiredDialogFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.OnlinePaymentFailedActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_payment_method.PagePaymentMethodFragment;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutConfirmModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutListItemData;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOnlineResponse;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOrderCompletedResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryMethodOrder;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryMethodOrderGroup;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.OrderGroupInfoModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.UpdateDeliveryInfoOrderItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.order_complete.OrderCompletedActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.paypal.WebViewPaypalActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpay.WebViewVnPayActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpt_epay.WebViewVnptEPayActivity;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.ui.widget.ShoppingCartListingItemDecorator;
import com.renrato.gosell.utils.AppEventHelper;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PageConfirmationFragment extends BaseFragment implements PageConfirmationView, CheckoutListingAdapter.CheckoutListingAdapterListener {
    /**
     * Rows shown by the adapter, shared through the class rather than the instance, so they
     * outlive any one fragment. The list object never changes: updateConfirmationData clears and
     * refills it, and generateDataForOrderFailed copies its row references.
     */
    public final static ArrayList<CheckoutListItemData> mData = new ArrayList<>();
    /**
     * Item total without shipping, also static. onEditShippingPlan adds the shipping sum to it,
     * and generateDataForOrderCompleted overwrites it with the total price from the completed
     * order.
     */
    public static double totalPrice = 0.0;
    @BindView(R.id.fragment_page_shopping_cart_confirmation_rc_list)
    RecyclerView rcList;
    private CheckoutListingAdapter adapter;
    private LinearLayoutManager mLinearLayoutManager;
    private ShoppingCartListingItemDecorator itemDecorator;
    /**
     * Starts as an empty model so later reads do not hit null before any confirmation succeeds.
     * Each success callback replaces it with the server response.
     */
    private ConfirmOrderCompletedResponseModel orderCompletedData = new ConfirmOrderCompletedResponseModel();
    /**
     * Sum of the fees of the selected delivery methods on type 10 rows. onEditShippingPlan
     * recomputes it from zero each time.
     */
    private long totalShippingFee = 0;
    private Double totalDiscountAmount = 0.0;
    /**
     * Starts at -1 and is set to 0 at the start of generateDataForOrderCompleted. After that it
     * holds the point count of the last order that has point discounts. It is formatted only when
     * usePointAmount is above zero.
     */
    private double usePoint = -1;
    private double usePointAmount = 0.0;
    /**
     * Picks the web view in onConfirmOnlineSuccess and is passed to finishOnlinePayment. It keeps
     * its last value between calls.
     */
    private String paymentProvider = "VNPAY";

    /**
     * Becomes false when a voucher order or a delivery that is not self delivery is seen while
     * rows are built. Its value is copied into the payment detail row as the hide-shipping flag.
     */
    private boolean isHideFreeShip = true;

    /**
     * Paid shipping fee summed by generateShippingPlan and reset at the start of
     * generateDataForOrderCompleted. The success callbacks also pass its current value to the
     * purchase event.
     */
    private double completedTotalShippingFee = 0.0;

    private CheckoutResponseModel mCheckoutResponse;

    /**
     * Shipping fee before discounts, summed beside completedTotalShippingFee. The payment detail
     * row shows it only when it is greater than the paid fee.
     */
    private double completedTotalShippingOriginalFee = 0.0;


    public static PageConfirmationFragment newInstance() {
        PageConfirmationFragment fragment = new PageConfirmationFragment();
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_page_shopping_cart_confirmation;
    }

    @Override
    protected void initView(View view) {
        // The presenter is built and attached here, so every confirm call made before initView is
        // skipped by the null checks below.
        presenter = new PageConfirmationPresenterImp(new PageConfirmationInteractorImp());
        presenter.attachView(this);
        setupEventHandler();
        // Binds the adapter to the shared mData. Whatever rows it held before this view was
        // created show up at once.
        fillData();
    }

    /**
     * Stays null until initView runs.
     */
    private PageConfirmationPresenterImp presenter;

    private void setupEventHandler() {

    }

    /**
     * Builds a new adapter and layout manager on every call instead of notifying the old adapter.
     * It needs rcList bound, so it only works once the view exists.
     */
    private void fillData() {
        adapter = new CheckoutListingAdapter(getContext(), rcList, getChildFragmentManager(), mData);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        rcList.setLayoutManager(mLinearLayoutManager);
        rcList.setAdapter(adapter);
        adapter.setListener(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached when the view goes away but the field keeps its value. Confirm
        // calls made after this still reach it.
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void onEditShippingPlan() {
        // Does nothing unless the host is the checkout activity, because the totals are pushed
        // into that activity.
        if (mActivity == null || !(mActivity instanceof ShoppingCartCheckoutActivity)) {
            return;
        }
        double totalPriceItem = totalPrice;
        // Reset before summing so repeated edits do not add the same fees again.
        totalShippingFee = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getItemType() == 10
                    && mData.get(i).getSelectingDeliveryMethodItem() != null) {
                // Only type 10 rows with a selected delivery method count. Example: totalPrice
                // 200000 with fees 15000 and 20000 sends a shipping fee of 35000 and a total of
                // 235000.
                totalShippingFee += mData.get(i).getSelectingDeliveryMethodItem().getFee();
            }
        }
        ((ShoppingCartCheckoutActivity) mActivity).updateShippingFee(totalShippingFee);
        ((ShoppingCartCheckoutActivity) mActivity).updateTotalPrice(totalPriceItem + totalShippingFee);
    }

    @Override
    public void onEditPaymentMethod() {
        // Hands the user back to the payment method step of the host activity.
        if (mActivity == null || !(mActivity instanceof ShoppingCartCheckoutActivity)) {
            return;
        }
        ((ShoppingCartCheckoutActivity) mActivity).moveToPaymentMethodStep();
    }

    @Override
    public void onEditContactInformation() {
        // Hands the user back to the contact information step of the host activity.
        if (mActivity == null || !(mActivity instanceof ShoppingCartCheckoutActivity)) {
            return;
        }
        ((ShoppingCartCheckoutActivity) mActivity).moveToContactInfoStep();
    }


    public ArrayList<CheckoutListItemData> getData() {
        // Returns the shared static list itself, so any change by the caller changes what the
        // adapter shows.
        return mData;
    }

    public ArrayList<CheckoutListItemData> generateDataForOrderFailed() {
        // Cleared so the order completed screen does not keep a result from an earlier purchase.
        OrderCompletedActivity.purchaseResult = null;
        ArrayList<CheckoutListItemData> ret = new ArrayList<>();
        // A type 3 row goes first, followed by the confirmation rows. These are the same row
        // objects as in mData, so the setters below also change the rows of the confirmation list.
        ret.add(new CheckoutListItemData(3));
        ret.addAll(mData);

        String currency = "";
        double productSubtotal = 0;
        long shippingFee = 0;

        // Subtotal and shipping are running sums. Each row gets the subtotal reached so far, and a
        // type 13 row only counts items and fees that come before it in the list.
        for (int i = 0; i < ret.size(); i++) {
            ret.get(i).setShowButtonEdit(false);
            ret.get(i).setOnOrderCompletedScreen(true);

            if (ret.get(i).getItemType() == 8) {
                // Example: type 8 rows with quantity 2 at 50000 and quantity 1 at 30000 give
                // subtotals of 100000, then 130000. Every later row carries 130000.
                productSubtotal += ret.get(i).getOrderItem().getQuantity() * ret.get(i).getOrderItem().getPrice();
                currency = ret.get(i).getOrderItem().getCurrency();
            }

            // This uses the currency of the last type 8 row seen, like the total and shipping rows
            // below.
            ret.get(i).setSubtotalAmount(BCNumberFormat.formatPrice(productSubtotal) + " " + currency);

            // VAT comes from the stored order model, not from the rows, so every row gets the same
            // value.
            if (orderCompletedData.getTotalVATAmount() != null) {
                ret.get(i).setVatAmount(BCNumberFormat.formatPrice(orderCompletedData.getTotalVATAmount()) + " " + orderCompletedData.getCurrency());
            } else {
                ret.get(i).setVatAmount(null);
            }

            //get shipping fee
            if (ret.get(i).getItemType() == 10
                    && ret.get(i).getSelectingDeliveryMethodItem() != null) {
                shippingFee += ret.get(i).getSelectingDeliveryMethodItem().getFee();
            }

            if (ret.get(i).getItemType() == 13) {
                // Example: a subtotal of 130000 with 20000 shipping gives a total of 150000, shown
                // in the currency of the last item row.
                ret.get(i).setTotalPrice(BCNumberFormat.formatPrice(productSubtotal + shippingFee) + " " + currency);
                ret.get(i).setShippingFee(BCNumberFormat.formatPrice(shippingFee) + " " + currency);
                ret.get(i).setOnOrderFailedScreen(true);
            }
        }

        // Type 7 rows are removed. The loop walks backward so a removal does not shift rows it has
        // not visited yet.
        for (int i = (ret.size() - 1); i >= 0; i--) {
            if (ret.get(i).getItemType() == 7) {
                ret.remove(i);
            }
        }

        return ret;
    }

    /**
     * Builds the order completed list from orderCompletedData in a fixed order: the points header,
     * the bank account row, per-order rows, contact information, then payment detail. Payment
     * detail has to come last because it reads the shipping, discount and point sums filled in
     * while the order rows are built.
     */
    public ArrayList<CheckoutListItemData> generateDataForOrderCompleted() {

        ArrayList<CheckoutListItemData> ret = new ArrayList<>();

        // Every sum is reset so a second call does not count the same orders twice.
        completedTotalShippingFee = 0.0;
        completedTotalShippingOriginalFee = 0.0;
        totalDiscountAmount = 0.0;
        usePointAmount = 0.0;
        usePoint = 0.0;

        //TẠO HEADER TOTAL POINTS
        if (orderCompletedData != null && orderCompletedData.getOrders() != null) {
            double totalEarnPoint = 0;
            for (OrderGroupInfoModel order : orderCompletedData.getOrders()) {
                // An order with no earn point value adds 0 to the header total.
                totalEarnPoint += (order.getEarnPoint() != null ? order.getEarnPoint().doubleValue() : 0.0);
            }
            CheckoutListItemData header = new CheckoutListItemData(2);
            header.setTotalEarnPoint(totalEarnPoint);

            ret.add(header);
        }

        //TẠO STORE BANK ACCOUNT ITEM
        if ("BANK_TRANSFER".equalsIgnoreCase(orderCompletedData.getPaymentMethod())) {
            CheckoutListItemData storeBankAccount = new CheckoutListItemData(14);
            storeBankAccount.setContactInformation(PagePaymentMethodFragment.getDeliveryInfo());
            if (orderCompletedData.getOrders().size() > 0 && orderCompletedData.getOrders().get(0).getOrderItems().size() > 0) {
                storeBankAccount.setStoreBankAccount(orderCompletedData.getOrders().get(0).getOrderBankInfo());
                ret.add(storeBankAccount);
            }
        }

        //GENERATE ORDER ITEMS
        if (orderCompletedData != null && orderCompletedData.getOrders() != null) {
            // Overwrites the shared static total with the server total of the completed order.
            totalPrice = orderCompletedData.getTotalPrice();
            for (int i = 0; i < orderCompletedData.getOrders().size(); i++) {
                OrderGroupInfoModel order = orderCompletedData.getOrders().get(i);
                if (order != null) {
                    String type = order.getType();

                    //Get discount
                    if (order.getGsOrderWholesales() != null) {
                        for (DiscountItem discountItem : order.getGsOrderWholesales()) {
                            // Wholesale and coupon discounts add every entry, but a membership
                            // discount adds only its first entry. Example: coupons of 10000 and
                            // 5000 plus a first membership entry of 20000 add 35000.
                            totalDiscountAmount += discountItem.getPromoAmount();
                        }
                    }
                    if (order.getGsOrderMemberships() != null && order.getGsOrderMemberships().size() > 0) {
                        totalDiscountAmount += order.getGsOrderMemberships().get(0).getPromoAmount();
                    }
                    if (order.getGsOrderCoupons() != null) {
                        for (DiscountItem discountItem : order.getGsOrderCoupons()) {
                            totalDiscountAmount += discountItem.getPromoAmount();
                        }
                    }
                    if (order.getGsOrderPoints() != null) {
                        // Each order with point discounts overwrites usePoint, so the last such
                        // order wins, while usePointAmount sums across all orders.
                        usePoint = order.getUsePoint();
                        for (DiscountItem discountItem : order.getGsOrderPoints()) {
                            usePointAmount += discountItem.getPromoAmount();
                        }
                    }

                    // An order with no items still has its discounts counted above, but it adds no
                    // rows. An order type other than the three below also adds no rows.
                    if ((order.getItemCount() > 0)) {
                        // A voucher order gets no note or shipping plan row, so it adds nothing to
                        // the shipping sums. It still turns isHideFreeShip off.
                        if ("E_VOUCHER".equals(type)) {
                            isHideFreeShip = false;

                            //VOUCHER TO QR CODE HEADER
                            ret.add(new CheckoutListItemData(4));

                            //DEAL PRODUCT (quantity of vouchers per item)
                            extractDealProductOrderItem(ret, order);

                            CheckoutListItemData deliveryMethodItemDealAppVoucher = new CheckoutListItemData(7);
                            deliveryMethodItemDealAppVoucher.setShowButtonEdit(false);
                            if (order.getDeliveryInfo() != null) {
                                // Used as the number that gets the PIN SMS. It is left unset when
                                // the order has no delivery info.
                                deliveryMethodItemDealAppVoucher.setPhoneNumberToSendPinSms(order.getDeliveryInfo().getPhoneNumber());
                            }
                            ret.add(deliveryMethodItemDealAppVoucher);
                        } else if ("PAPER_VOUCHER".equals(type)) {
                            isHideFreeShip = false;

                            //VOUCHER TO PAPER CODE HEADER
                            ret.add(new CheckoutListItemData(5));

                            //DEAL PRODUCT (quantity of vouchers per item)
                            extractDealProductOrderItem(ret, order);

                            //SPECIAL NOTE
                            generateNoteItem(ret, order);

                            //SHIPPING PLAN
                            generateShippingPlan(ret, order);
                        } else if ("PRODUCT".equals(type)) {

                            //PRODUCT HEADER
                            CheckoutListItemData productHeader = new CheckoutListItemData(6);
                            // A product order must carry a branch here, because its id and name
                            // are read with no null check.
                            productHeader.setBranchId(order.getBranch().id);
                            productHeader.setBranchName(order.getBranch().name);
                            productHeader.setSeller(order.getSeller());
                            ret.add(productHeader);

                            //DEAL PRODUCT (quantity of vouchers per item)
                            extractDealProductOrderItem(ret, order);

                            //SPECIAL NOTE
                            generateNoteItem(ret, order);

                            //SHIPPING PLAN
                            generateShippingPlan(ret, order);
                        }
                    }
                }
            }
        }

        //CONTACT INFORMATION
        generateContactInformation(ret);

        //PAYMENT DETAIL
        generatePaymentDetail(ret);

        return ret;
    }

    /**
     * Adds one type 8 row per voucher of each item, or a single row when the item has no vouchers.
     * Each row is tagged with at most one discount source, checked in this order: flash sale
     * (voucher rows only), then coupons, then wholesale, then membership. The checks go by whether
     * each list is present, not by whether it matches. So an order with coupons never looks at
     * wholesale entries, even when no coupon matches the item.
     */
    private void extractDealProductOrderItem(ArrayList<CheckoutListItemData> ret, OrderGroupInfoModel order) {

        if (order.getOrderItems() != null) {
            for (int i = 0; i < order.getOrderItems().size(); i++) {
                UpdateDeliveryInfoOrderItem orderItem = order.getOrderItems().get(i);

                if (orderItem != null) {
                    if (orderItem.getVouchers() != null && orderItem.getVouchers().size() > 0) {
                        for (int j = 0; j < orderItem.getVouchers().size(); j++) {
                            CheckoutListItemData dealItem = new CheckoutListItemData(8);
                            dealItem.setOrderItem(orderItem);
                            dealItem.setShowButtonEdit(false);
                            dealItem.setOnOrderCompletedScreen(true);
                            dealItem.setVoucherId(orderItem.getVouchers().get(j).getCode());
                            dealItem.setExpirationTime(orderItem.getVouchers().get(j).getExpiredDate());

                            // A positive flash sale amount wins over every order-level discount
                            // for this voucher row.
                            if (orderItem.getFlashSaleAmount() > 0) {
                                dealItem.setFlashSaleAmount(orderItem.getFlashSaleAmount());
                            } else if (order.getGsOrderCoupons() != null && order.getGsOrderCoupons().size() > 0) {
                                for (DiscountItem discountItem : order.getGsOrderCoupons()) {
                                    if (discountItem.getItemId() - orderItem.getItemId() == 0) {
                                        // A coupon matches when the item ids are equal and either
                                        // the order item has a negative model id or the model ids
                                        // are equal. Example: an item with id 5 and model -1
                                        // matches a coupon for item 5 with any model. When several
                                        // coupons match, the last one with a positive amount wins.
                                        if (orderItem.getModelId() < 0
                                                || discountItem.getModelId() - orderItem.getModelId() == 0) {
                                            if (discountItem.getPromoAmount() > 0) {
                                                dealItem.setCouponItem(discountItem);
                                            }
                                        }
                                    }
                                }
                            } else if (order.getGsOrderWholesales() != null && order.getGsOrderWholesales().size() > 0) {
                                for (DiscountItem discountItem : order.getGsOrderWholesales()) {
                                    if (discountItem.getItemId() - orderItem.getItemId() == 0) {
                                        if (orderItem.getModelId() < 0
                                                || discountItem.getModelId() - orderItem.getModelId() == 0) {
                                            if (discountItem.getPromoAmount() > 0) {
                                                dealItem.setWholesaleItem(discountItem);
                                            }
                                        }
                                    }
                                }
                            } else if (order.getGsOrderMemberships() != null && order.getGsOrderMemberships().size() > 0) {
                                // Membership only sets a flag. No per-item amount is attached to
                                // the row.
                                dealItem.setAppliedMembershipDiscount(true);
                            }
                            ret.add(dealItem);
                        }
                    } else {
                        CheckoutListItemData dealItem = new CheckoutListItemData(8);
                        dealItem.setOrderItem(orderItem);
                        dealItem.setShowButtonEdit(false);
                        dealItem.setOnOrderCompletedScreen(true);
                        // A null voucher id marks a plain product row with no voucher code.
                        dealItem.setVoucherId(null);

                        // Non-voucher rows skip the flash sale check and start from coupons.
                        if (order.getGsOrderCoupons() != null && order.getGsOrderCoupons().size() > 0) {
                            for (DiscountItem discountItem : order.getGsOrderCoupons()) {
                                if (discountItem.getItemId() - orderItem.getItemId() == 0) {
                                    if (orderItem.getModelId() < 0
                                            || discountItem.getModelId() - orderItem.getModelId() == 0) {
                                        if (discountItem.getPromoAmount() > 0) {
                                            dealItem.setCouponItem(discountItem);
                                        }
                                    }
                                }
                            }
                        } else if (order.getGsOrderWholesales() != null && order.getGsOrderWholesales().size() > 0) {
                            for (DiscountItem discountItem : order.getGsOrderWholesales()) {
                                if (discountItem.getItemId() - orderItem.getItemId() == 0) {
                                    if (orderItem.getModelId() < 0
                                            || discountItem.getModelId() - orderItem.getModelId() == 0) {
                                        if (discountItem.getPromoAmount() > 0) {
                                            dealItem.setWholesaleItem(discountItem);
                                        }
                                    }
                                }
                            }
                        } else if (order.getGsOrderMemberships() != null && order.getGsOrderMemberships().size() > 0) {
                            dealItem.setAppliedMembershipDiscount(true);
                        }
                        ret.add(dealItem);
                    }
                }
            }
        }
    }

    private void generateNoteItem(ArrayList<CheckoutListItemData> ret, OrderGroupInfoModel order) {
        // The note row holds the whole order as well as its note text, with the edit button
        // hidden.
        CheckoutListItemData noteItem = new CheckoutListItemData(9);
        noteItem.setShowButtonEdit(false);
        noteItem.setOrder(order);
        noteItem.setNote(order.getNote());
        noteItem.setShowButtonEdit(false);
        noteItem.setOnOrderCompletedScreen(true);
        ret.add(noteItem);
    }

    /**
     * Adds the type 10 shipping row and adds this order's delivery fees to the completed shipping
     * sums. The first delivery order of the first group is preselected as the shown method.
     */
    private void generateShippingPlan(ArrayList<CheckoutListItemData> ret, OrderGroupInfoModel order) {
        CheckoutListItemData shippingPlanItem = new CheckoutListItemData(10);
        shippingPlanItem.setOrder(order);
        if (order.getDeliveryOrderGroups() != null && order.getDeliveryOrderGroups().size() > 0) {
            shippingPlanItem.setDeliveryMethodOrderGroups(order.getDeliveryOrderGroups());
            List<DeliveryMethodOrderGroup> mDeliveryMethodOrderGroups = order.getDeliveryOrderGroups();
            if (mDeliveryMethodOrderGroups != null && mDeliveryMethodOrderGroups.size() > 0) {
                List<DeliveryMethodOrder> mDeliveryMethodOrders = mDeliveryMethodOrderGroups.get(0).getDeliveryOrders();
                if (mDeliveryMethodOrders != null && mDeliveryMethodOrders.size() > 0) {
                    shippingPlanItem.setSelectingDeliveryMethodItem(mDeliveryMethodOrders.get(0));
                }
            }
        }

        // A null delivery order, or one whose service name is selfdelivery in any case, adds no
        // fee. Example: a fee of 15000 with an original fee of 30000 adds 15000 and 30000, and the
        // payment detail row then shows the 30000 original.
        if ((order.getDeliveryOrder() != null) && !"selfdelivery".equalsIgnoreCase(order.getDeliveryOrder().getServiceName())) {
            isHideFreeShip = false;
            completedTotalShippingFee += order.getDeliveryOrder().getFee();
            completedTotalShippingOriginalFee += order.getDeliveryOrder().getOriginalFee();
        }
        shippingPlanItem.setShowButtonEdit(false);
        shippingPlanItem.setOnOrderCompletedScreen(true);
        shippingPlanItem.setOderType(order.getType());
        if (order != null
                && (order.getGsOrderCoupons() != null)
                && (order.getGsOrderCoupons().size() > 0)) {
            // The free shipping flag and the coupon code are set only when the order has coupons.
            // The code is taken from the first coupon.
            shippingPlanItem.setIsFreeShipping(order.getFreeShipping());
            shippingPlanItem.setDiscountCouponCode(order.getGsOrderCoupons().get(0).getCouponCode());
        }
        ret.add(shippingPlanItem);
    }

    private void generateContactInformation(ArrayList<CheckoutListItemData> ret) {
        CheckoutListItemData contactInformationItem = new CheckoutListItemData(12);
        // Contact details are read from the static delivery info of the payment method step, not
        // from the order response.
        contactInformationItem.setContactInformation(PagePaymentMethodFragment.getDeliveryInfo());
        ret.add(contactInformationItem);
    }

    /**
     * Formats the totals of the completed order into the type 13 row. Every amount uses the
     * currency of the order model.
     */
    private void generatePaymentDetail(ArrayList<CheckoutListItemData> ret) {
        CheckoutListItemData paymentDetailItem = new CheckoutListItemData(13);
        paymentDetailItem.setTotalPrice(BCNumberFormat.formatPrice(orderCompletedData.getTotalPrice()) + " " + orderCompletedData.getCurrency());
        paymentDetailItem.setShippingFee(BCNumberFormat.formatPrice(completedTotalShippingFee) + " " + orderCompletedData.getCurrency());
        // The original fee shows only when it is above the paid fee. Otherwise an empty string is
        // set instead of null.
        if (completedTotalShippingFee < completedTotalShippingOriginalFee) {
            paymentDetailItem.setOriginalFee(BCNumberFormat.formatPrice(completedTotalShippingOriginalFee) + " " + orderCompletedData.getCurrency());
        } else {
            paymentDetailItem.setOriginalFee("");
        }
        paymentDetailItem.setHideShippingFee(isHideFreeShip);
        paymentDetailItem.setPaymentMethodName(orderCompletedData.getPaymentMethod());
        paymentDetailItem.setShowButtonEdit(false);
        paymentDetailItem.setOnOrderCompletedScreen(true);
        paymentDetailItem.setPaid(orderCompletedData.getPaid());
        if (totalDiscountAmount > 0) {
            // Discounts and used points are shown as negative amounts, and only when positive. A
            // zero sum sets null.
            paymentDetailItem.setTotalDiscountCouponAmount(BCNumberFormat.formatPrice(-totalDiscountAmount) + " " + orderCompletedData.getCurrency());
        } else {
            paymentDetailItem.setTotalDiscountCouponAmount(null);
        }
        if (usePointAmount > 0) {
            paymentDetailItem.setUsePointAmount(BCNumberFormat.formatPrice(-usePointAmount) + " " + orderCompletedData.getCurrency());
            paymentDetailItem.setUsePoint(BCNumberFormat.formatPrice(usePoint));
        } else {
            paymentDetailItem.setUsePointAmount(null);
        }
        // Subtotal is the total minus paid shipping plus discounts. Example: a total of 185000
        // with 15000 shipping and 30000 discounts gives 200000. Point amounts are not added back.
        paymentDetailItem.setSubtotalAmount(BCNumberFormat.formatPrice(orderCompletedData.getTotalPrice() - completedTotalShippingFee + totalDiscountAmount) + " " + orderCompletedData.getCurrency());
        if (orderCompletedData.getTotalVATAmount() != null) {
            paymentDetailItem.setVatAmount(BCNumberFormat.formatPrice(orderCompletedData.getTotalVATAmount()) + " " + orderCompletedData.getCurrency());
        } else {
            paymentDetailItem.setVatAmount(null);
        }
        ret.add(paymentDetailItem);
    }

    public void confirmCod(CheckoutConfirmModel data) {
        // Skipped when initView has not created the presenter yet.
        if (presenter != null)
            presenter.checkoutConfirmCod(data);
    }

    public void confirmBankTransfer(CheckoutConfirmModel data) {
        // Skipped when initView has not created the presenter yet, the same as for COD.
        if (presenter != null)
            presenter.checkoutConfirmBankTransfer(data);
    }

    public void confirmOnline(CheckoutConfirmModel data) {
        // Card and ATM payments go to VNPAY, so an earlier PayPal attempt does not carry over.
        if (presenter != null) {
            paymentProvider = "VNPAY";
            presenter.checkoutConfirmOnline(data, paymentProvider);
        }
    }

    public void confirmPaypal(CheckoutConfirmModel data) {
        if (presenter != null) {
            // The provider stays PAYPAL until the next confirmOnline, so finishOnlinePayment
            // passes PAYPAL.
            paymentProvider = "PAYPAL";
            presenter.checkoutConfirmOnline(data, paymentProvider);
        }
    }

    public void finishOnlinePayment(String data) {
        // Passes whichever provider the last confirmOnline or confirmPaypal set. Before either has
        // run, it is VNPAY from the field initializer.
        if (presenter != null)
            presenter.finisOnlinePayment(data, paymentProvider);
    }

    @Override
    public void showLoading(boolean isLoading) {
        // Shows or hides the base fragment's loading dialog, following the flag from the
        // presenter.
        if (isLoading) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }

    @Override
    public void onConfirmCodSuccess(ConfirmOrderCompletedResponseModel data) {
        // Stored before the completed screen opens, so row generation from here on reads this
        // response.
        orderCompletedData = data;
        if (mActivity != null && mActivity instanceof ShoppingCartCheckoutActivity) {
            ((ShoppingCartCheckoutActivity) mActivity).openOrderCompletedScreen();

            // Passes the shipping sum as it stands now, which comes from the last
            // generateDataForOrderCompleted run, or 0 if none has run.
            AppEventHelper.getInstance().eCommercePurchase(data, completedTotalShippingFee);
        }
        // Set even when the host is not the checkout activity.
        OrderCompletedActivity.purchaseResult = orderCompletedData;
    }

    @Override
    public void onConfirmCodFailed(RestError error) {
        // A 400 with an expired-order or disallowed-status message opens the session expired
        // dialog. Any other 400 shows a toast, and so does any non-400 or null error. A 400 is
        // assumed to carry a non-null message.
        if (error != null && error.getCode() == 400) {
            if (error.getMessage().contains("error.order.expired") || error.getMessage().contains("error.order.status.nextValueNotAllowed")) {
                if (mActivity != null && mActivity instanceof ShoppingCartCheckoutActivity) {
                    CheckoutSessionExpiredDialogFragment.newInstance(mActivity).showDialog(getChildFragmentManager());
                }
            } else {
                GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
            }
        } else {
            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
        }
    }

    @Override
    public void onConfirmBankTransferSuccess(ConfirmOrderCompletedResponseModel data) {
        // Same flow as the COD success: store the response, open the completed screen, send the
        // purchase event and publish the result.
        orderCompletedData = data;
        if (mActivity != null && mActivity instanceof ShoppingCartCheckoutActivity) {
            ((ShoppingCartCheckoutActivity) mActivity).openOrderCompletedScreen();

            AppEventHelper.getInstance().eCommercePurchase(data, completedTotalShippingFee);
        }
        OrderCompletedActivity.purchaseResult = orderCompletedData;
    }

    @Override
    public void onConfirmBankTransferFailed(RestError error) {
        // Uses the same expired-session and toast rules as the COD failure.
        if (error != null && error.getCode() == 400) {
            if (error.getMessage().contains("error.order.expired") || error.getMessage().contains("error.order.status.nextValueNotAllowed")) {
                if (mActivity != null && mActivity instanceof ShoppingCartCheckoutActivity) {
                    CheckoutSessionExpiredDialogFragment.newInstance(mActivity).showDialog(getChildFragmentManager());
                }
            } else {
                GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
            }
        } else {
            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
        }
    }


    @Override
    public void onFinishOnlinePaymentSuccess(ConfirmOrderCompletedResponseModel data) {
        // Same flow as the COD success, once an online payment has finished.
        orderCompletedData = data;
        if (mActivity != null && mActivity instanceof ShoppingCartCheckoutActivity) {
            ((ShoppingCartCheckoutActivity) mActivity).openOrderCompletedScreen();

            AppEventHelper.getInstance().eCommercePurchase(data, completedTotalShippingFee);
        }
        OrderCompletedActivity.purchaseResult = orderCompletedData;
    }

    @Override
    public void onFinishOnlinePaymentFailed(RestError error) {

        // Expired sessions get the dialog, as in the other failures. A 400 reporting an unpaid
        // order, and any non-400 or null error, leave checkout for the failed payment screen.
        // Other 400 messages do nothing at all, not even a toast.
        if (error != null && error.getCode() == 400) {
            if (error.getMessage().contains("error.order.expired") || error.getMessage().contains("error.order.status.nextValueNotAllowed")) {
                if (mActivity != null && mActivity instanceof ShoppingCartCheckoutActivity) {
                    CheckoutSessionExpiredDialogFragment.newInstance(mActivity).showDialog(getChildFragmentManager());
                }
            } else if (error.getMessage().contains("error.order.paid.notPaid")) {

                // The static list is cleared before filling, so rows from an earlier failure do
                // not stay.
                OnlinePaymentFailedActivity.mData.clear();
                OnlinePaymentFailedActivity.mData.addAll(this.generateDataForOrderFailed());

                Intent intent = new Intent(mActivity, OnlinePaymentFailedActivity.class);

                // Set to false before the checkout activity finishes.
                ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted = false;

                // The checkout activity finishes before the failed screen opens, so back
                // navigation does not return to checkout.
                mActivity.finish();

                mActivity.openOtherActivityWithAnimation(intent);

            }
        } else {
            // Non-400 errors show a toast and then follow the same path to the failed screen.
            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);

            OnlinePaymentFailedActivity.mData.clear();
            OnlinePaymentFailedActivity.mData.addAll(this.generateDataForOrderFailed());

            Intent intent = new Intent(mActivity, OnlinePaymentFailedActivity.class);

            ShoppingCartCheckoutActivity.isCloseShoppingCartListingBecauseOrderCompleted = false;

            mActivity.finish();

            mActivity.openOtherActivityWithAnimation(intent);
        }
    }

    @Override
    public void onConfirmOnlineSuccess(ConfirmOnlineResponse response) {

        // Does nothing when the response or host is missing, or when the URL is empty.
        if (response != null && mActivity != null && !StringUtils.isEmpty(response.getUrl())) {
            LogUtils.d("confirmOnline --> URL: " + response.getUrl());
            if ("VNPAY".equals(paymentProvider)) {
                Intent intent = new Intent(mActivity, WebViewVnPayActivity.class);
                intent.putExtra("WebviewUrl", response.getUrl());
                // Each provider opens its own web view activity with its own request code, so the
                // host can tell the results apart.
                mActivity.openOtherActivityForResult(intent, 1032);
            } else if ("VNPT_EPAY".equals(paymentProvider)) {
                Intent intent = new Intent(mActivity, WebViewVnptEPayActivity.class);
                // For this provider the URL's windowType parameter is changed from 0 to 1 before
                // loading.
                intent.putExtra("WebviewUrl", response.getUrl().replace("windowType=0", "windowType=1"));
                mActivity.openOtherActivityForResult(intent, 1033);
            } else if ("PAYPAL".equals(paymentProvider)) {
                Intent intent = new Intent(mActivity, WebViewPaypalActivity.class);
                intent.putExtra("WebviewUrl", response.getUrl());
                mActivity.openOtherActivityForResult(intent, 1034);
            }
        }
    }

    @Override
    public void onConfirmOnlineFailed(RestError error) {

        // Uses the same expired-session and toast rules as the COD failure.
        if (error != null && error.getCode() == 400) {
            if (error.getMessage().contains("error.order.expired") || error.getMessage().contains("error.order.status.nextValueNotAllowed")) {
                if (mActivity != null && mActivity instanceof ShoppingCartCheckoutActivity) {
                    CheckoutSessionExpiredDialogFragment.newInstance(mActivity).showDialog(getChildFragmentManager());
                }
            } else {
                GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
            }
        } else {
            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
        }
    }

    /**
     * Replaces the rows in place so the shared list object stays the same. Type 12 rows get the
     * latest delivery info, and then the adapter is rebuilt. The view must exist, because fillData
     * uses rcList.
     */
    public void updateConfirmationData(ArrayList<CheckoutListItemData> data) {
        mData.clear();
        mData.addAll(data);
        for (CheckoutListItemData item : mData) {
            if (item.getType() == 12) {
                item.setContactInformation(PagePaymentMethodFragment.getDeliveryInfo());
            }
        }
        fillData();
    }

    public void provideCheckoutResponseModel(CheckoutResponseModel checkoutResponse) {
        // Only stored here.
        mCheckoutResponse = checkoutResponse;
    }

    @Override
    public boolean onFragmentBackPress() {
        return false;
    }
}
