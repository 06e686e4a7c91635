package com.renrato.gosell.ui.modules.tabs.home.model;

import com.renrato.gosell.ui.general.model.AmazonImageModel;
import com.renrato.gosell.utils.BCNumberFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gson model of a storefront item: a product ("BUSINESS_PRODUCT"), a service ("SERVICE") or a
 * deal ("DEAL"), as the item lists and the item detail send it. Prices are the selling price
 * (newPrice) and the price before discount (orgPrice, read as the unit price); discount is the
 * percentage taken off. The variations ("models") carry an orgName of values joined by "|" in the
 * order of their label, e.g. label "Color|Size" and orgName "Red|L". A service's variations are its
 * (location, time slot) pairs: label "location|timeSlot".
 */
public class GSProductModel implements Cloneable {

    private long id;
    private String name;
    private String description;
    private String status;
    private String itemType;
    private String taxName;
    private String currency;
    private double orgPrice;
    private double newPrice;
    private long discount;
    private long totalItem;
    private long soldItem;
    private long remainTime;
    private boolean hideStock;
    private boolean showContactPrice;
    private AuthorModel author;
    private List<AmazonImageModel> images;
    private List<BranchStockModel> branches;
    private List<VariationModel> models;

    /**
     * Built from the variations on first use and kept, so what a caller changes in a list stays.
     */
    private transient Map<String, List<String>> groupVariations;

    /**
     * The account that sells the item; its user id is the store's.
     */
    public static class AuthorModel {

        private long userId;

        public long getUserId() {
            return userId;
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getItemType() {
        return itemType;
    }

    public String getTaxName() {
        return taxName;
    }

    public String getCurrency() {
        return currency;
    }

    public double getUnitPrice() {
        return orgPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.orgPrice = unitPrice;
    }

    public double getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    public long getDiscount() {
        return discount;
    }

    public void setDiscount(long discount) {
        this.discount = discount;
    }

    /**
     * The selling price with its currency, e.g. "315.000 VND".
     */
    public String getTotalDueString() {
        return BCNumberFormat.formatPrice(newPrice) + " " + currency;
    }

    /**
     * The price before discount with its currency.
     */
    public String getUnitPriceString() {
        return BCNumberFormat.formatPrice(orgPrice) + " " + currency;
    }

    public long getTotalItem() {
        return totalItem;
    }

    public long getSold() {
        return soldItem;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public boolean isHideStock() {
        return hideStock;
    }

    public boolean isShowContactPrice() {
        return showContactPrice;
    }

    public AuthorModel getAuthorModel() {
        return author;
    }

    public List<AmazonImageModel> getLstImages() {
        return images;
    }

    public List<BranchStockModel> getBranches() {
        return branches;
    }

    public List<VariationModel> getLstVariations() {
        return models;
    }

    /**
     * Each label of the variations with its values in the order they first appear, e.g.
     * {"Color": ["Red", "Blue"], "Size": ["S", "L"]}. A variation whose orgName has fewer parts
     * than its label adds nothing for the missing ones.
     */
    public Map<String, List<String>> getGroupVariations() {
        if (groupVariations == null) {
            groupVariations = new LinkedHashMap<>();
            if (models != null) {
                for (VariationModel variation : models) {
                    if (variation.getLabel() == null || variation.getOrgName() == null) {
                        continue;
                    }
                    String[] labels = variation.getLabel().split("\\|");
                    String[] values = variation.getOrgName().split("\\|");
                    for (int i = 0; i < labels.length && i < values.length; i++) {
                        List<String> group = groupVariations.get(labels[i]);
                        if (group == null) {
                            group = new ArrayList<>();
                            groupVariations.put(labels[i], group);
                        }
                        if (!group.contains(values[i])) {
                            group.add(values[i]);
                        }
                    }
                }
            }
        }
        return groupVariations;
    }

    /**
     * For a service: each location with the time slots offered there, from the variations'
     * orgName "location|timeSlot".
     */
    public Map<String, List<String>> getServiceLocationTimeSlots() {
        Map<String, List<String>> locations = new LinkedHashMap<>();
        if (models != null) {
            for (VariationModel variation : models) {
                String[] parts = splitLocationTimeSlot(variation);
                if (parts == null) {
                    continue;
                }
                List<String> timeSlots = locations.get(parts[0]);
                if (timeSlots == null) {
                    timeSlots = new ArrayList<>();
                    locations.put(parts[0], timeSlots);
                }
                if (!timeSlots.contains(parts[1])) {
                    timeSlots.add(parts[1]);
                }
            }
        }
        return locations;
    }

    /**
     * The id of the service variation for the location and time slot, or -1 when there is none.
     */
    public long getModelId(String location, String timeSlot) {
        VariationModel variation = findLocationTimeSlot(location, timeSlot);
        return variation == null ? -1 : variation.getId();
    }

    /**
     * The selling price of the service at the location and time slot; the service's own price when
     * no variation matches.
     */
    public double getServicePrice(String location, String timeSlot) {
        VariationModel variation = findLocationTimeSlot(location, timeSlot);
        return variation == null ? newPrice : variation.getNewPrice();
    }

    private VariationModel findLocationTimeSlot(String location, String timeSlot) {
        if (models != null) {
            for (VariationModel variation : models) {
                String[] parts = splitLocationTimeSlot(variation);
                if (parts != null && parts[0].equals(location) && parts[1].equals(timeSlot)) {
                    return variation;
                }
            }
        }
        return null;
    }

    private static String[] splitLocationTimeSlot(VariationModel variation) {
        if (variation.getOrgName() == null) {
            return null;
        }
        String[] parts = variation.getOrgName().split("\\|");
        return parts.length < 2 ? null : parts;
    }

    /**
     * A shallow copy: prices can be changed on the copy, the lists are shared.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
