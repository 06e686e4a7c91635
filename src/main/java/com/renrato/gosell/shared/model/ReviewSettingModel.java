package com.renrato.gosell.shared.model;

/**
 * Gson model of the store's product review setting.
 */
public class ReviewSettingModel {

    public boolean isEnableReview;
}
