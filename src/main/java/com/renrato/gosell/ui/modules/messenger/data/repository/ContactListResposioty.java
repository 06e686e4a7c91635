package com.renrato.gosell.ui.modules.messenger.data.repository;

import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;

/**
 * The user's chat contacts, kept in the social cache.
 */
public class ContactListResposioty {

    public void clearData() {
        GoSellCacheHelper.getSocialCache().removeKeyOnPreference("ContactList");
        GoSellCacheHelper.getSocialCache().removeKeyOnPreference("ContactListCount");
    }
}
