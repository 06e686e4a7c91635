package com.renrato.gosell.ui.modules.messenger.model;

public class MembershipInformation {
}
