package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * Gson model of the store's Google Analytics tracking code; empty when the store has none.
 */
public class GATrackingCodeModel {

    private String gaCode;

    public String getGaCode() {
        return gaCode;
    }
}
