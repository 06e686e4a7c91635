/*
 * Fetches one order and turns it into the ordered list of row models the detail screen shows; it
 * also cancels orders and marks notifications as read. Each operation runs a Retrofit call through
 * RxFunctions' IO schedulers and reports to a listener the caller passes in. Loading combines the
 * market order detail with its loyalty-point record, copies the point expiry date onto the order,
 * and convertData then flattens the order into rows. Each row carries an int type code as its
 * first constructor argument. The stored Context supplies localized text for convertData.
 */
package com.renrato.gosell.ui.modules.tabs.me.order_history.order_history_detail;

import android.content.Context;

import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.enums.OrderType;
import com.renrato.gosell.ui.modules.tabs.home.model.DeliveryOrder;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderDetailModel;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderItem;
import com.renrato.gosell.ui.modules.tabs.home.model.VoucherModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BankTransferOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.BaseOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.DealOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.DescOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.HeaderOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.NoteOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.PaymentOrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.order_history.ProdOrderHistoryModel;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class OrderHistoryDetailInteractorImp implements OrderHistoryDetailInteractor {

    private Context context;

    public OrderHistoryDetailInteractorImp(Context context) {
        this.context = context;
    }

    @Override
    public void cancelOrderImp(long orderId, OnCancelOrderListener onCancelOrderListener) {
        GoSellApi.getGoSellService().cancelOrder(orderId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<OrderDetailModel>>() {
                    @Override
                    public void onSuccess(Response<OrderDetailModel> value) {
                        // Success needs a 2xx response with a body; a refused cancel shows a toast
                        // and then reports onError, while a network failure reports onError with
                        // no toast.
                        if (value != null && value.isSuccessful() && value.body() != null) {
                            onCancelOrderListener.onSuccess();
                        } else {
                            GoSellToast.longMessage(R.string.toast_cannot_cancel_order);
                            onCancelOrderListener.onError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onCancelOrderListener.onError();
                    }
                });
    }

    @Override
    public void loadOrderDataImp(long orderId, OnLoadOrderData onLoadOrderData) {
        // zip waits for both requests and fails if either one errors, so a transport failure of
        // the loyalty call fails the whole load; a non-2xx loyalty response is only ignored.
        Single<List<BaseOrderHistoryModel>> singleOrder = Single.zip(GoSellApi.getMarketService().getMyOrder(orderId)
                , GoSellApi.getGoSellService().getLoyaltyPointDetail(String.valueOf(orderId), "ORDER")
                , (marketServiceResponse, goSellResponse) -> {
                    if (marketServiceResponse.isSuccessful() && marketServiceResponse.body() != null) {
                        OrderDetailModel orderDetailModel = marketServiceResponse.body();
                        // The expiry date is copied only when the loyalty value is above zero and
                        // its expiry day is not empty; e.g. value 0 leaves the order's expiry date
                        // unset.
                        if (goSellResponse.isSuccessful() && goSellResponse.body() != null) {
                            //set value loyalty point expired date
                            if (goSellResponse.body().value > 0
                                    && !StringUtils.isEmpty(goSellResponse.body().expiredDay)) {
                                orderDetailModel.setExpiredDateLoyaltyPoint(goSellResponse.body().expiredDay);
                            }
                        }
                        return convertData(orderDetailModel);
                    } else {
                        // A failed order response fails the whole load, so the caller gets onError.
                        throw new IllegalStateException("Order detail could not be loaded");
                    }
                });

        singleOrder.compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<List<BaseOrderHistoryModel>>() {
                    @Override
                    public void onSuccess(List<BaseOrderHistoryModel> value) {
                        if (value != null) {
                            onLoadOrderData.onSuccess(value);
                        } else {
                            onLoadOrderData.onError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onLoadOrderData.onError();
                    }
                });
    }

    @Override
    public void readOrder(OnReadOrder onMarkAsRead, String notificationId) {
        GoSellApi.getMarketService().markOneAsRead(notificationId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<String>>() {
                    @Override
                    public void onSuccess(Response<String> stringResponse) {
                        // Every non-success outcome, including a null response and HTTP 400,
                        // reports onReadError.
                        if (stringResponse != null && stringResponse.isSuccessful() && stringResponse.body() != null) {
                            onMarkAsRead.onReadSuccess();
                        } else if (stringResponse == null || stringResponse.code() == 400) {
                            onMarkAsRead.onReadError();
                        } else {
                            onMarkAsRead.onReadError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onMarkAsRead.onReadError();
                    }
                });
    }

    /**
     * Convert data for building list
     *
     * @param resultModel response
     * @return list
     */
    private List<BaseOrderHistoryModel> convertData(OrderDetailModel resultModel) {
        List<BaseOrderHistoryModel> orderHistoryModels = new ArrayList<>();
        // A null order gives an empty list, so the screen shows no rows.
        if (resultModel == null) {
            return orderHistoryModels;
        }
        String orderId = String.valueOf(resultModel.getId());
        // timeLabel starts as the order's status update date and is replaced by the delivery's
        // status date once the delivery is DELIVERED; statusOrderLabel actually holds the creation
        // date.
        String timeLabel = resultModel.getStatusUpdatedDate();
        String statusOrderLabel = resultModel.getCreatedDate();
        String trackingCode = null;
        boolean selfDelivery = false;
        // Without a delivery order, the text stays "in store", the tracking code stays null and
        // both fees stay 0.
        String deliveryText = context.getString(R.string.general_instore);
        String deliveryStatus = "";
        String note = null;
        boolean isRejected = false;
        double fee = 0;
        double originalFee = 0;
        DeliveryOrder deliveryOrder = resultModel.getDeliveryOrder();
        if (deliveryOrder != null) {
            trackingCode = deliveryOrder.getTrackingCode();
            selfDelivery = "selfdelivery".equalsIgnoreCase(deliveryOrder.getProviderName());
            deliveryText = StringUtils.getProviderNameLocalized(context, deliveryOrder.getProviderName());
            if ("DELIVERED".equals(deliveryOrder.getStatus())) {
                timeLabel = deliveryOrder.getStatusUpdatedDate();
            }
            deliveryStatus = deliveryOrder.getStatus();
            fee = deliveryOrder.getFee();
            originalFee = deliveryOrder.getOriginalFee();
        }
        // For a rejected order with no system note, the seller's note is shown and isRejected is
        // true; with a system note, the note is mapped to a localized message and isRejected is
        // false, e.g. "delivery.pickup.failed" gives the cannot-pickup text and any unknown note
        // gives the generic rejected-by-system text.
        if ("REJECTED".equals(resultModel.getStatus())) {
            String systemNote = resultModel.getSystemNote();
            if (systemNote == null || systemNote.isEmpty()) {
                note = resultModel.getSellerNote();
                isRejected = true;
            } else {
                if ("delivery.pickup.failed".equals(systemNote)) {
                    note = AppUtils.getString(R.string.text_content_status_rejected_cannot_pickup);
                } else if ("delivery.failed.return".equals(systemNote)) {
                    note = AppUtils.getString(R.string.text_content_status_rejected_refuse_to_receive);
                } else {
                    note = AppUtils.getString(R.string.text_content_status_rejected_by_system);
                }
                isRejected = false;
            }
        }

        // Description
        DescOrderHistoryModel descOrder =  new DescOrderHistoryModel(3
                , orderId
                , resultModel.getStatus()
                , deliveryText
                , StringUtils.reformatDateTimeShoppingCartString(timeLabel)
                , deliveryStatus
                , note
                , isRejected
                , selfDelivery);
        // The description row (type 3) is always the first row; its time uses the shopping-cart
        // date format.
        descOrder.setEarnPoint(resultModel.getEarnPoint());
        descOrder.setLoyaltyPointExpiredDate(resultModel.getExpiredDateLoyaltyPoint());
        orderHistoryModels.add(descOrder);

        // A bank transfer row (type 10) is added only for bank transfer orders; the phone falls
        // back to "" when there is no delivery info.
        if ("BANK_TRANSFER".equalsIgnoreCase(resultModel.getPaymentMethod())) {
            String phone = "";
            if (resultModel.getDeliveryOrder() != null && resultModel.getDeliveryOrder().getDeliveryInfo() != null) {
                phone = resultModel.getDeliveryOrder().getDeliveryInfo().getPhoneNumber();
            }
            BankTransferOrderHistoryModel bankTransferOrderHistoryModel = new BankTransferOrderHistoryModel(10
                    , orderId
                    , phone
                    , resultModel.getOrderBankInfo()
                    , resultModel.isPaid());
            orderHistoryModels.add(bankTransferOrderHistoryModel);
        }
        // Type 7 rows carry no data; one follows the description and, in the product branch, one
        // follows each product row.
        orderHistoryModels.add(new BaseOrderHistoryModel(7, null));
        /**
         * add product items to list
         */
        String itemId;
        String name;
        String imageUrl;
        String priceLabel;
        String quantity;
        String currency;
        String modelName;
        String variationId;
        String status;
        String expiredDate;
        // Products
        if (OrderType.PRODUCT.toString().equalsIgnoreCase(resultModel.getType())
                || OrderType.BOOKING.toString().equalsIgnoreCase(resultModel.getType())) {
            // PRODUCT and BOOKING orders produce product rows; every other order type goes to the
            // deal branch.
            for (OrderItem item : resultModel.getOrderItems()) {
                itemId = String.valueOf(item.getItemId());
                name = item.getName();
                // Images are requested at 200 through getFullUrl; an item without an image gets
                // "".
                imageUrl = item.getImage() != null ? item.getImage().getFullUrl(200) : "";
                priceLabel = BCNumberFormat.formatPrice(item.getPrice());
                quantity = String.valueOf(item.getQuantity());
                currency = item.getCurrency();
                modelName = item.getModelName();
                variationId = String.valueOf(item.getModelId());
                status = resultModel.getStatus();
                String deliveryStatusOrder = resultModel.getDeliveryOrder() != null ? resultModel.getDeliveryOrder().getStatus() : "";

                // Each product row gets the order-level status, delivery status and all three
                // discount infos, plus the item's own review flag and flash-sale amount.
                orderHistoryModels.add(new ProdOrderHistoryModel(1
                        , orderId
                        , itemId
                        , name
                        , imageUrl
                        , priceLabel
                        , quantity
                        , currency
                        , modelName
                        , variationId
                        , status
                        , deliveryStatusOrder
                        , 0
                        ,item.canReview()
                        , resultModel.getCouponDiscountInfo()
                        , resultModel.getWholesaleDiscountInfo()
                        , resultModel.getMembershipDiscountInfo()
                        , item.getFlashSaleAmount()));
                orderHistoryModels.add(new BaseOrderHistoryModel(7, null));
            }
            // Deals & Vouchers
        } else {
            // Produces one deal row (type 2) per voucher, each showing the parent item's quantity;
            // e.g. an item with quantity 2 and two vouchers gives two rows that both show 2. An
            // item with no vouchers gives one row with null status, code and expiry date.
            for (OrderItem item : resultModel.getOrderItems()) {
                List<VoucherModel> voucherItems = item.getVoucherItems();
                if (voucherItems != null && !voucherItems.isEmpty()) {
                    for (VoucherModel voucherItem : voucherItems) {
                        itemId = String.valueOf(voucherItem.getItemId());
                        name = voucherItem.getName();
                        status = voucherItem.getStatus();
                        imageUrl = voucherItem.getImageUrl() != null ? voucherItem.getImageUrl().getFullUrl(200) : "";
                        priceLabel = BCNumberFormat.formatPrice(voucherItem.getNewPrice());
                        quantity = String.valueOf(item.getQuantity());
                        currency = voucherItem.getCurrency();
                        String code = voucherItem.getCode();
                        expiredDate = voucherItem.getExpiredDate();
                        orderHistoryModels.add(new DealOrderHistoryModel(2
                                , orderId
                                , itemId
                                , name
                                , status
                                , imageUrl
                                , code
                                , priceLabel
                                , quantity
                                , expiredDate
                                , currency));
                    }
                } else {
                    itemId = String.valueOf(item.getItemId());
                    name = item.getName();
                    status = null;
                    imageUrl = item.getImage() != null ? item.getImage().getFullUrl(200) : "";
                    priceLabel = BCNumberFormat.formatPrice(item.getPrice());
                    quantity = String.valueOf(item.getQuantity());
                    currency = item.getCurrency();
                    String code = null;
                    expiredDate = null;
                    orderHistoryModels.add(new DealOrderHistoryModel(2
                            , orderId
                            , itemId
                            , name
                            , status
                            , imageUrl
                            , code
                            , priceLabel
                            , quantity
                            , expiredDate
                            , currency));
                }
            }
        }
        // The header row (type 0) is added after the items; it gets the creation date as its
        // status label, and timeLabel is formatted with reformatDateString, unlike the description
        // row.
        orderHistoryModels.add(new HeaderOrderHistoryModel(0, orderId, trackingCode, resultModel.getStatus(), resultModel.getType()
                , statusOrderLabel, StringUtils.reformatDateString(timeLabel), deliveryStatus, note, isRejected, resultModel.isPaid()));

        // The note row is always added, even when the order has no note.
        orderHistoryModels.add(new NoteOrderHistoryModel(5, orderId, resultModel.getNote()));

        // Orders without a currency fall back to the localized Vietnamese currency string.
        String currencyCode = resultModel.getCurrency() == null ?
                AppUtils.getString(R.string.currency_vietnam) :
                resultModel.getCurrency();
        // Create order payment info
        String store = resultModel.getStoreBranch() != null ? resultModel.getStoreBranch().name : "";
        // Passes the order discount minus the delivery saving (originalFee - fee); e.g. discount
        // 50,000, original fee 30,000 and charged fee 20,000 gives 40,000. This payment row (type
        // 6) is the one the activity checks for PayPal.
        PaymentOrderHistoryModel orderPaymentInfo = new PaymentOrderHistoryModel(6, store
                , orderId, resultModel.getSubtotal(), resultModel.getTotalPrice(), resultModel.getDiscountAmount() - (originalFee - fee), resultModel.getTotalTaxAmount(), fee, originalFee
                , deliveryText, resultModel.getPaymentMethod(), currencyCode, resultModel.isPaid(), selfDelivery, resultModel.getUsePoint(), resultModel.getTotalPointAmount());
        // Add to list
        orderHistoryModels.add(orderPaymentInfo);

        // Cancel button for orders that can still be cancelled
        if ("ORDERED".equals(resultModel.getStatus())) {
            // The cancel row (type 9) appears only when the status is exactly "ORDERED"; its tap
            // reaches the activity's onCancelOrder through the adapter.
            orderHistoryModels.add(new BaseOrderHistoryModel(9, null));
        }

        return orderHistoryModels;
    }

}
