package com.renrato.gosell.rest.response;

import io.reactivex.observers.DisposableSingleObserver;
import retrofit2.HttpException;

/**
 * A single's observer that hands a received answer to onData and turns a failure into a
 * RestError.
 */
public abstract class BeeCowResponse<T> extends DisposableSingleObserver<T> {

    public abstract void onData(T data);

    public abstract void onError(RestError error);

    @Override
    public void onSuccess(T t) {
        onData(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onError(new RestError(((HttpException) e).code(), e.getMessage()));
        } else {
            onError(new RestError(0, e.getMessage()));
        }
    }
}
