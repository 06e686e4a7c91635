package com.renrato.gosell.shared.model.loyalty;

public class LoyaltyPointDetailModel {
}
