package com.renrato.gosell.ui.general.model;

/**
 * Gson model of the store's Facebook retargeting config: whether app events are logged.
 */
public class FbRetargetingConfigModel {

    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }
}
