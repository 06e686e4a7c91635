package com.renrato.gosell.ui.modules.tabs.home.model;

import java.util.List;

/**
 * The wholesale tiers of one item, as the wholesale check answers them.
 */
public class GsProductWholeSale {

    private List<GSWholeSale> wholesales;

    public List<GSWholeSale> getWholesales() {
        return wholesales;
    }
}
