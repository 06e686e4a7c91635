package com.renrato.gosell.ui.general.common;

/**
 * A value posted through LiveData that is meant to be acted on once: the first
 * getContentIfNotHandled() gives the content and marks it handled, later calls give null. An
 * observer that is attached again (e.g. after a rotation) sees the event as handled.
 */
public class MutableLiveDataEvent<T> {

    private final T content;
    private boolean hasBeenHandled = false;

    public MutableLiveDataEvent(T content) {
        this.content = content;
    }

    public boolean isHasBeenHandled() {
        return hasBeenHandled;
    }

    /**
     * The content the first time, then null.
     */
    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }
}
