package com.renrato.gosell.rest;

import com.renrato.gosell.rest.response.BCResponse;
import com.renrato.gosell.rest.response.RestError;

/**
 * Hands a request's course to a BCResponse: its start, then either the data or a RestError.
 */
public class RestCallBack<T> {

    private final BCResponse<T> response;

    public RestCallBack(BCResponse<T> response) {
        this.response = response;
    }

    public void onStart() {
        response.onNetworkStart();
    }

    public void onData(T data) {
        response.onResponse(data, null, null);
    }

    public void onError(RestError error) {
        response.onResponse(null, error, error.getMessage());
    }
}
