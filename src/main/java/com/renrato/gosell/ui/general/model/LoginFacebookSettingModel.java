package com.renrato.gosell.ui.general.model;

public class LoginFacebookSettingModel {
}
