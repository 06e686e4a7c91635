package com.renrato.gosell.ui.modules.tabs.home.model;

import java.util.List;

/**
 * Gson model of one variation ("model") of an item: its label (names of the choices joined by
 * "|", e.g. "Color|Size"), its orgName (the chosen values in the same order, e.g. "Red|L"), the
 * name shown for it (versionName), prices, stock per branch and the position of its picture among
 * the item's images. status "DEACTIVE" or "INACTIVE" marks a variation that can't be bought.
 */
public class VariationModel implements Cloneable {

    private long id;
    private String status;
    private String label;
    private String orgName;
    private String versionName;
    private String name;
    private String description;
    private boolean useProductDescription;
    private int imagePosition;
    private double orgPrice;
    private double newPrice;
    private Long discount;
    private long totalItem;
    private long soldItem;
    private List<BranchStockModel> branches;

    public long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * True when the item's own description stands for this variation.
     */
    public boolean isUserProductDescription() {
        return useProductDescription;
    }

    public int getImagePosition() {
        return imagePosition;
    }

    public double getOrgPrice() {
        return orgPrice;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    /**
     * The percentage taken off; 0 when the server sends none.
     */
    public Long getDiscount() {
        return discount == null ? 0L : discount;
    }

    public long getTotalItem() {
        return totalItem;
    }

    public long getSoldItem() {
        return soldItem;
    }

    /**
     * Nothing left to sell: everything stocked has been sold.
     */
    public boolean isOutOfStock() {
        return totalItem - soldItem <= 0;
    }

    public List<BranchStockModel> getBranches() {
        return branches;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
