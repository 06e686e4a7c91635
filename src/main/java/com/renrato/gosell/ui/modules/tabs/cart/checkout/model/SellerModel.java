package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import com.renrato.gosell.ui.general.model.AmazonImageModel;

/**
 * The store account that sells a branch's items, as a chat partner: id, name and avatar.
 */
public class SellerModel {

    private long id;
    private String displayName;
    private AmazonImageModel avatarURL;

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public AmazonImageModel getAvatarURL() {
        return avatarURL;
    }
}
