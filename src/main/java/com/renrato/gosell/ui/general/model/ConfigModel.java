package com.renrato.gosell.ui.general.model;

/**
 * Gson model of the app's update config: warning asks for an update, force blocks the app until it
 * is updated, and updateCategory makes the app drop its cached categories.
 */
public class ConfigModel {

    private boolean warning;
    private boolean force;
    private boolean updateCategory;

    public boolean isWarning() {
        return warning;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isUpdateCategory() {
        return updateCategory;
    }
}
