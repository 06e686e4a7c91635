package com.renrato.gosell.shared.model.commission;

public class ItemCommissionModel {
}
