package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * An order made straight from a screen, as the product detail's order callbacks name it. Nothing
 * reads its content.
 */
public class OrderModel {
}
