package com.renrato.gosell.shared.model;

public class RewardResponse {
}
