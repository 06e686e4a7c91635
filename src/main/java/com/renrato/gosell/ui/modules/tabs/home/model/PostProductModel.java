package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * A product being posted by the user, kept in the market cache until sent.
 */
public class PostProductModel {
}
