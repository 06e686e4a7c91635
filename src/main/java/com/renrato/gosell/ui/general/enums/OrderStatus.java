package com.renrato.gosell.ui.general.enums;

/**
 * Status of a shop order as the server names it. The order list shows one status filter at a
 * time; CANCELLED also lists the orders the shop rejected.
 */
public enum OrderStatus {
    ORDERED,
    IN_DELIVERY,
    DELIVERED,
    CANCELLED,
    REJECTED
}
