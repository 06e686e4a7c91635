package com.renrato.gosell.ui.general.event;

/**
 * EventBus event: the shop's logo changed; shopLogo is the new logo's URL.
 */
public class UpdateShopLogoEvent {

    public final String shopLogo;

    public UpdateShopLogoEvent(String shopLogo) {
        this.shopLogo = shopLogo;
    }
}
