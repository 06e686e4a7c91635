package com.renrato.gosell.ui.general.enums;

/**
 * The state of a screen's request: running, done, or failed with a message. LOADING and LOADED
 * are shared instances, so they may also be compared with ==.
 */
public class NetworkState {

    public enum Status {
        RUNNING,
        SUCCESS,
        FAILED
    }

    public static final NetworkState LOADING = new NetworkState(Status.RUNNING, null);
    public static final NetworkState LOADED = new NetworkState(Status.SUCCESS, null);

    private final Status status;
    private final String message;

    private NetworkState(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public static NetworkState error(String message) {
        return new NetworkState(Status.FAILED, message);
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
