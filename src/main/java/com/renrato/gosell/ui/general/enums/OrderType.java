package com.renrato.gosell.ui.general.enums;

/**
 * Kind of an order: products, or service bookings. The server's order "type" is compared with
 * toString(), ignoring case.
 */
public enum OrderType {
    PRODUCT,
    BOOKING
}
