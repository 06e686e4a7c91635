package com.renrato.gosell.ui.modules.messenger.model.event;

/**
 * Posted once a user has logged in and is cached; the login type names how, e.g.
 * "LOGIN_TYPE_FACEBOOK" or "LOGIN_TYPE_ACCOUNT".
 */
public class LoginSuccessEvent {

    private final String loginType;

    public LoginSuccessEvent(String loginType) {
        this.loginType = loginType;
    }
}
