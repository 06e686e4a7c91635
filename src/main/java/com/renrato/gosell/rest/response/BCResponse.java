package com.renrato.gosell.rest.response;

/**
 * What a screen is told about a request: that it starts, then its result or its error (with a
 * message for the user when there is one).
 */
public interface BCResponse<T> {

    void onNetworkStart();

    void onResponse(T data, RestError restError, String clientMsg);
}
