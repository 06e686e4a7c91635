/*
 * Declares the callback through which a user-information update reports either the updated
 * GoSellUser or a failure message.
 */
package com.renrato.gosell.ui.modules.profile.account.userinfo;

import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;

/**
 * What updating the user's information reports back.
 */
public interface UpdateUserInformationInteractor {

    interface UpdateUserInfoListener {
        void onRequestUpdateUserInfoSuccess(GoSellUser user);

        void onRequestUpdateUserInfoFail(String message);
    }
}
