package com.renrato.gosell.ui.modules.tabs.home.model;

/**
 * A banner of a market section, as the product detail's banner callbacks name it. Nothing reads
 * its content.
 */
public class BannerFlatModel {
}
