package com.renrato.gosell.ui.general.event;

/**
 * Posted when the shop's information changed; the target names what changed, e.g.
 * "UPDATE_SHOP_NAME_EVENT".
 */
public class UpdateShopEvent {

    private final String targetName;

    public UpdateShopEvent(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetName() {
        return targetName;
    }
}
