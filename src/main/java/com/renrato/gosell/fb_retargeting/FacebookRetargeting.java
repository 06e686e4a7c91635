package com.renrato.gosell.fb_retargeting;

/**
 * Sends the shop's retargeting events to Facebook, once the SDK is up and the shop enabled them.
 */
public class FacebookRetargeting {

    private static FacebookRetargeting instance;
    private boolean facebookSdkInitialized;
    private boolean eventLogEnabled;

    public static synchronized FacebookRetargeting getInstance() {
        if (instance == null) {
            instance = new FacebookRetargeting();
        }
        return instance;
    }

    public void setFacebookSdkInitialized(boolean initialized) {
        facebookSdkInitialized = initialized;
    }

    /**
     * A null setting leaves the events off.
     */
    public void enableEventLog(Boolean enabled) {
        eventLogEnabled = Boolean.TRUE.equals(enabled);
    }

    boolean canLog() {
        return facebookSdkInitialized && eventLogEnabled;
    }
}
