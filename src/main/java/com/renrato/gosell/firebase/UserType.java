package com.renrato.gosell.firebase;

/**
 * Who takes part in a chat: a shopper (USER) or a store (STORE). Chat screens pass it by name.
 */
public enum UserType {
    USER,
    STORE
}
