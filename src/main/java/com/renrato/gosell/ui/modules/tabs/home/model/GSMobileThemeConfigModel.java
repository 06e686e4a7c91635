package com.renrato.gosell.ui.modules.tabs.home.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the store's mobile config: shop id and name, the theme colours as hex strings
 * such as "#E53935", the languages the store offers and the theme-engine URL (empty when the
 * store has none). newThemeEngineUrlBackup is kept by the app and not sent by the server.
 */
public class GSMobileThemeConfigModel {

    /**
     * Used while a colour is missing or is not a hex colour, e.g. at first start before any config
     * was cached.
     */
    private static final int DEFAULT_COLOR = 0xFF424242;

    private long shopId;
    private String shopName;
    private String colorPrimary;
    private String colorSecondary;
    private String newThemeEngineUrl;
    private String newThemeEngineUrlBackup;
    private List<MobileConfigLanguageModel> languages;

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getColorPrimary() {
        return colorPrimary;
    }

    public void setColorPrimary(String colorPrimary) {
        this.colorPrimary = colorPrimary;
    }

    public String getColorSecondary() {
        return colorSecondary;
    }

    public void setColorSecondary(String colorSecondary) {
        this.colorSecondary = colorSecondary;
    }

    public String getNewThemeEngineUrl() {
        return newThemeEngineUrl;
    }

    public void setNewThemeEngineUrl(String newThemeEngineUrl) {
        this.newThemeEngineUrl = newThemeEngineUrl;
    }

    public String getNewThemeEngineUrlBackup() {
        return newThemeEngineUrlBackup;
    }

    public void setNewThemeEngineUrlBackup(String newThemeEngineUrlBackup) {
        this.newThemeEngineUrlBackup = newThemeEngineUrlBackup;
    }

    /**
     * Never null: a config built by the app, or one without languages, gives an empty list.
     */
    public List<MobileConfigLanguageModel> getLanguages() {
        if (languages == null) {
            languages = new ArrayList<>();
        }
        return languages;
    }

    public int getColorPrimaryInt() {
        return parseColor(colorPrimary);
    }

    public int getColorSecondaryInt() {
        return parseColor(colorSecondary);
    }

    /**
     * The primary colour with its alpha multiplied by the factor (0 to 1). Example: "#E53935" with
     * 0.05f gives 0x0DE53935.
     */
    public int getColorPrimaryIntReduce(float alphaFactor) {
        return reduceAlpha(getColorPrimaryInt(), alphaFactor);
    }

    public int getColorSecondaryIntReduce(float alphaFactor) {
        return reduceAlpha(getColorSecondaryInt(), alphaFactor);
    }

    /**
     * "#RRGGBB" or "#AARRGGBB", with or without "#", as an ARGB int; anything else gives
     * DEFAULT_COLOR.
     */
    private static int parseColor(String hex) {
        if (hex == null) {
            return DEFAULT_COLOR;
        }
        String digits = hex.trim();
        if (digits.startsWith("#")) {
            digits = digits.substring(1);
        }
        try {
            if (digits.length() == 6) {
                return 0xFF000000 | Integer.parseInt(digits, 16);
            }
            if (digits.length() == 8) {
                return (int) Long.parseLong(digits, 16);
            }
        } catch (NumberFormatException e) {
            return DEFAULT_COLOR;
        }
        return DEFAULT_COLOR;
    }

    private static int reduceAlpha(int color, float alphaFactor) {
        float factor = Math.max(0f, Math.min(1f, alphaFactor));
        int alpha = Math.round(((color >>> 24) & 0xFF) * factor);
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    @Override
    public String toString() {
        return "GSMobileThemeConfigModel{shopId=" + shopId
                + ", shopName='" + shopName + '\''
                + ", colorPrimary='" + colorPrimary + '\''
                + ", colorSecondary='" + colorSecondary + '\''
                + ", newThemeEngineUrl='" + newThemeEngineUrl + '\''
                + ", newThemeEngineUrlBackup='" + newThemeEngineUrlBackup + '\''
                + ", languages=" + getLanguages().size()
                + '}';
    }
}
