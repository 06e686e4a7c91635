package com.renrato.gosell.shared.model.response;

public class ResponseMembershipDiscount {
}
