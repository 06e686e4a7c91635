package com.renrato.gosell.ui.modules.profile.account.login;

import java.util.Arrays;
import java.util.Collection;

/**
 * What the app asks Facebook for at log-in: the public profile and the e-mail address.
 */
public class FacebookPermission {

    public static Collection<String> getFacebookPermission() {
        return Arrays.asList("public_profile", "email");
    }
}
