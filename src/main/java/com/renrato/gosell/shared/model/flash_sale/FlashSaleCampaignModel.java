package com.renrato.gosell.shared.model.flash_sale;

public class FlashSaleCampaignModel {
}
