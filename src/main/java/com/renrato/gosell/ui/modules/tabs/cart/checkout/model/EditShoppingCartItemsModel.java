package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

import java.util.List;

/**
 * Body of the cart's checkout call: the checked cart lines, the coupon codes the server has
 * validated (or null), the loyalty points to use (or null), the partner's referral code, the
 * language and the store.
 */
public class EditShoppingCartItemsModel {

    private List<EditShoppingCartItemModel> editShoppingCartItemModels;
    private List<String> coupons;
    private Double usePoint;
    private String partnerCode;
    private String langKey;
    private long storeId;

    public List<EditShoppingCartItemModel> getEditShoppingCartItemModels() {
        return editShoppingCartItemModels;
    }

    public void setEditShoppingCartItemModels(List<EditShoppingCartItemModel> editShoppingCartItemModels) {
        this.editShoppingCartItemModels = editShoppingCartItemModels;
    }

    public void setCoupons(List<String> coupons) {
        this.coupons = coupons;
    }

    public void setUsePoint(Double usePoint) {
        this.usePoint = usePoint;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }
}
