package com.renrato.gosell.ui.modules.tabs.cart.checkout.model;

public class CheckCouponResponseModel {
}
