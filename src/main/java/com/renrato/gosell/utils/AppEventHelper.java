package com.renrato.gosell.utils;

/**
 * The app's analytics events. No analytics service is linked here, so events go to the log.
 */
public class AppEventHelper {

    private static AppEventHelper instance;
    private String userId;

    public static synchronized AppEventHelper getInstance() {
        if (instance == null) {
            instance = new AppEventHelper();
        }
        return instance;
    }

    /**
     * Null after log-out.
     */
    public void setUserId(String userId) {
        this.userId = userId;
        LogUtils.d("AppEvent user: " + userId);
    }
}
