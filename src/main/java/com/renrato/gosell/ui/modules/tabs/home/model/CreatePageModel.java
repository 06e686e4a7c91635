package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * A page being created by the user, kept in the market cache until sent.
 */
public class CreatePageModel {
}
