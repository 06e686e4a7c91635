package com.renrato.gosell.shared.model.request;

public class CalculateEarnPointRequestModel {
}
