package com.renrato.gosell.mvp;

/**
 * Base of the presenters: holds the view between attachView and detachView, so answers that
 * arrive after the screen is gone can be dropped (isViewAttached).
 */
public abstract class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    protected V getView() {
        return view;
    }
}
