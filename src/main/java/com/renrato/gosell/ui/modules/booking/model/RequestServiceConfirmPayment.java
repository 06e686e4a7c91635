package com.renrato.gosell.ui.modules.booking.model;

import java.util.List;

/**
 * Confirms a booking checkout: who the booking is for (name, phone, optional email), a note, the
 * checkout group and its orders, and how it is paid (CASH, BANK_TRANSFER, VISA, ATM, PAYPAL).
 */
public class RequestServiceConfirmPayment {

    private String contactName;
    private String email;
    private String note;
    private String phoneNumber;
    private String clientType;
    private long bcOrderGroupId;
    private List<RequestServiceOrder> serviceOrders;
    private String paymentMethod;

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setBcOrderGroupId(long bcOrderGroupId) {
        this.bcOrderGroupId = bcOrderGroupId;
    }

    public void setServiceOrders(List<RequestServiceOrder> serviceOrders) {
        this.serviceOrders = serviceOrders;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
