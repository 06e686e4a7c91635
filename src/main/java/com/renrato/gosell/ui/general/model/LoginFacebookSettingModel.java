package com.renrato.gosell.ui.general.model;

/**
 * Gson model of the store's Facebook app config: whether log-in with Facebook is on, and the app's
 * client id. Each of the two calls that return it fills one field.
 */
public class LoginFacebookSettingModel {

    public boolean enabledLogin;
    public String clientId;
}
