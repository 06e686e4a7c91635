package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * Gson model of one language a store offers: its ISO code ("vi", "en"), its name, and whether it is
 * the store's default.
 */
public class MobileConfigLanguageModel {

    private String langCode;
    private String langName;
    private boolean isDefault;

    public MobileConfigLanguageModel(String langCode, String langName, boolean isDefault) {
        this.langCode = langCode;
        this.langName = langName;
        this.isDefault = isDefault;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getLangName() {
        return langName;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
