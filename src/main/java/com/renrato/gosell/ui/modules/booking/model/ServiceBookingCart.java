package com.renrato.gosell.ui.modules.booking.model;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointSettingModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DiscountItem;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.MyShoppingCartModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ServiceBookingRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartItem;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The booking cart as its screen works on it: the lines, which of them are chosen (by cart line
 * id) and which a checkout refused, the coupon code typed and the coupon applied, the wholesale
 * tiers, and the points available and spent. The totals count the chosen lines only: their price
 * less the wholesale or coupon discount on each, then less the value of the points spent.
 */
public class ServiceBookingCart {

    private MyShoppingCartModel myServiceShoppingCart;
    private final List<ShoppingCartItem> serviceCartItems = new ArrayList<>();
    private final Map<Long, Long> selectedServiceCartItems = new LinkedHashMap<>();
    private final Set<Long> errorServiceCartItems = new HashSet<>();
    private String couponCode = "";
    private CheckCouponResponseModel coupon;
    private long availablePoints;
    private long usePoint;

    public void setMyServiceShoppingCart(MyShoppingCartModel myServiceShoppingCart) {
        this.myServiceShoppingCart = myServiceShoppingCart;
    }

    /**
     * The cart's lines as the cart last answered them; choices and refusals of lines no longer
     * there are dropped.
     */
    public void setServiceCartItems(List<ShoppingCartItem> items) {
        serviceCartItems.clear();
        if (items != null) {
            serviceCartItems.addAll(items);
        }
        Set<Long> ids = new HashSet<>();
        for (ShoppingCartItem item : serviceCartItems) {
            ids.add(item.getId());
        }
        selectedServiceCartItems.keySet().retainAll(ids);
        errorServiceCartItems.retainAll(ids);
    }

    public List<ShoppingCartItem> getServiceCartItems() {
        return serviceCartItems;
    }

    public void updateServiceCartItem(ShoppingCartItem item) {
        for (int i = 0; i < serviceCartItems.size(); i++) {
            if (serviceCartItems.get(i).getId().equals(item.getId())) {
                serviceCartItems.set(i, item);
            }
        }
    }

    // ------------------------------------------------------------------ choice of lines

    public void selectedService(Long cartItemId) {
        for (ShoppingCartItem item : serviceCartItems) {
            if (item.getId().equals(cartItemId)) {
                selectedServiceCartItems.put(cartItemId, item.getItemId());
            }
        }
    }

    /**
     * Only the lines of that service at that variation are chosen (Book now).
     */
    public void selectedService(long itemId, long modelId) {
        selectedServiceCartItems.clear();
        for (ShoppingCartItem item : serviceCartItems) {
            if (item.getItemId() == itemId && item.getModelId() == modelId) {
                selectedServiceCartItems.put(item.getId(), item.getItemId());
            }
        }
    }

    public void unselectedService(Long cartItemId) {
        selectedServiceCartItems.remove(cartItemId);
    }

    /**
     * Every line a checkout did not refuse.
     */
    public void selectAllServices() {
        for (ShoppingCartItem item : serviceCartItems) {
            if (!errorServiceCartItems.contains(item.getId())) {
                selectedServiceCartItems.put(item.getId(), item.getItemId());
            }
        }
    }

    public void unselectAllServices() {
        selectedServiceCartItems.clear();
    }

    public boolean areAllServicesSelected() {
        boolean any = false;
        for (ShoppingCartItem item : serviceCartItems) {
            if (!errorServiceCartItems.contains(item.getId())) {
                if (!selectedServiceCartItems.containsKey(item.getId())) {
                    return false;
                }
                any = true;
            }
        }
        return any;
    }

    public Map<Long, Long> getSelectedServiceCartItems() {
        return selectedServiceCartItems;
    }

    public void clearAllErrorServiceCartItem() {
        errorServiceCartItems.clear();
    }

    public void addErrorServiceCartItem(ShoppingCartItem item) {
        errorServiceCartItems.add(item.getId());
    }

    public void removeErrorServiceCartItem(ShoppingCartItem item) {
        errorServiceCartItems.remove(item.getId());
    }

    /**
     * The chosen lines in the cart's order.
     */
    private List<ShoppingCartItem> selectedItems() {
        List<ShoppingCartItem> items = new ArrayList<>();
        for (ShoppingCartItem item : serviceCartItems) {
            if (selectedServiceCartItems.containsKey(item.getId()) && !errorServiceCartItems.contains(item.getId())) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * The chosen lines as the checkout and the points calculation take them; the price is one
     * unit's, less its share of a wholesale discount (a coupon is sent as its code).
     */
    public List<ServiceBookingRequestModel> getBookingCartItems() {
        List<ServiceBookingRequestModel> requests = new ArrayList<>();
        for (ShoppingCartItem item : selectedItems()) {
            ServiceBookingRequestModel request = new ServiceBookingRequestModel();
            request.setItemId(item.getItemId());
            request.setModelId(item.getModelId());
            request.setDate(item.getDate());
            request.setQuantity(item.getQuantity());
            double wholesale = item.getWholesaleItem() != null ? item.getWholesaleItem().getDiscountAmount() : 0;
            request.setPrice(item.getPrice() - (item.getQuantity() > 0 ? wholesale / item.getQuantity() : 0));
            requests.add(request);
        }
        return requests;
    }

    /**
     * Cart line ids of the chosen lines, for the coupon check.
     */
    public List<Long> getCheckingCouponServiceCartItems() {
        List<Long> ids = new ArrayList<>();
        for (ShoppingCartItem item : selectedItems()) {
            ids.add(item.getId());
        }
        return ids;
    }

    /**
     * The chosen lines for the wholesale check.
     */
    public List<EditShoppingCartItemModel> getCheckWholesaleServiceItems() {
        List<EditShoppingCartItemModel> lines = new ArrayList<>();
        for (ShoppingCartItem item : selectedItems()) {
            EditShoppingCartItemModel line = new EditShoppingCartItemModel(null, item.getItemId(), item.getModelId(), item.getQuantity());
            line.setShopCartItemId(item.getId());
            line.setItemPrice(item.getPrice());
            lines.add(line);
        }
        return lines;
    }

    // ------------------------------------------------------------------ coupon and wholesale

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode == null ? "" : couponCode;
    }

    public CheckCouponResponseModel getCoupon() {
        return coupon;
    }

    public void clearCoupon() {
        coupon = null;
        for (ShoppingCartItem item : serviceCartItems) {
            item.setCoupon(null);
        }
    }

    /**
     * Each chosen line takes the coupon's discount for its service and variation, in the order the
     * answer gives them.
     */
    public void applyCoupons(CheckCouponResponseModel response) {
        coupon = response;
        List<DiscountItem> couponItems = response.getCouponItems() == null ? new ArrayList<>() : new ArrayList<>(response.getCouponItems());
        for (ShoppingCartItem item : selectedItems()) {
            for (int i = 0; i < couponItems.size(); i++) {
                DiscountItem couponItem = couponItems.get(i);
                if (couponItem.getItemId() == item.getItemId() && couponItem.getModelId() == item.getModelId()) {
                    couponItem.setCouponCode(response.getCouponCode());
                    item.setCoupon(couponItem);
                    couponItems.remove(i);
                    break;
                }
            }
        }
    }

    public void clearWholesaleItem() {
        for (ShoppingCartItem item : serviceCartItems) {
            item.setWholesaleItem(null);
        }
    }

    /**
     * Each chosen line takes the wholesale tier found for its service and variation, in the order
     * the answer gives them.
     */
    public void applyWholesales(List<WholesaleItem> wholesales) {
        List<WholesaleItem> remaining = new ArrayList<>(wholesales);
        for (ShoppingCartItem item : selectedItems()) {
            for (int i = 0; i < remaining.size(); i++) {
                WholesaleItem wholesale = remaining.get(i);
                if (wholesale.getItemId() == item.getItemId().longValue() && wholesale.getVariationId() == item.getModelId().longValue()) {
                    item.setWholesaleItem(wholesale);
                    remaining.remove(i);
                    break;
                }
            }
        }
    }

    // ------------------------------------------------------------------ points and totals

    public long getAvailablePoints() {
        return availablePoints;
    }

    public void setAvailablePoints(long availablePoints) {
        this.availablePoints = availablePoints;
    }

    public long getUsePoint() {
        return usePoint;
    }

    public void setUsePoint(long usePoint) {
        this.usePoint = usePoint;
    }

    private static double exchangeAmount() {
        LoyaltyPointSettingModel setting = GoSellApplication.getInstance().getLoyaltySetting();
        return setting == null ? 0 : setting.exchangeAmount;
    }

    /**
     * What the points spent are worth.
     */
    public double getUsePointAmount() {
        return usePoint * exchangeAmount();
    }

    /**
     * The wholesale or coupon discount of the chosen lines.
     */
    public double getTotalDiscount() {
        double discount = 0;
        for (ShoppingCartItem item : selectedItems()) {
            if (item.getWholesaleItem() != null) {
                discount += item.getWholesaleItem().getDiscountAmount();
            } else if (item.getCoupon() != null) {
                discount += item.getCoupon().getPromoAmount();
            }
        }
        return discount;
    }

    /**
     * The chosen lines' price less their discount, before points.
     */
    public double getTotalPriceExcludeUsePoint() {
        double total = 0;
        for (ShoppingCartItem item : selectedItems()) {
            total += item.getPrice() * item.getQuantity();
        }
        return Math.max(0, total - getTotalDiscount());
    }

    public double getTotalPrice() {
        return Math.max(0, getTotalPriceExcludeUsePoint() - getUsePointAmount());
    }

    /**
     * The most points the chosen lines take: no more than available, nor more than their price is
     * worth in points.
     */
    public long getMaxUsePoints() {
        double exchange = exchangeAmount();
        if (exchange <= 0) {
            return 0;
        }
        return Math.min(availablePoints, (long) Math.floor(getTotalPriceExcludeUsePoint() / exchange));
    }
}
