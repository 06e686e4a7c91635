/*
 * Shows a product's title, prices, tax note and loyalty points, and the tag pickers for up to two
 * variation groups, a deposit group and stock branches, then reports the user's picks through
 * OnVariationListener. bindView stores the product and fills the texts and variation tags, and
 * bindingBranches fills the branch tags. Each group's pick is kept as a plain string, and
 * getSelectedVariation joins those strings with "|" in label order and matches the result against
 * each variation's origin name. Initial picks are applied in 100 ms delayed Handler posts, so a
 * listener set before they run receives the first variation and branch.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.greenfrvr.hashtagview.HashtagView;
import com.greenfrvr.hashtagview.ItemData;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointSettingModel;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.model.BranchStockModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.VariationModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.FontHelper;
import com.renrato.gosell.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A LinearLayout holding one inflated description layout, whose views are bound into the fields
 * below by ButterKnife.
 */
public class ItemDetail_TitleVariation extends LinearLayout {
    /**
     * Shown by bindView and showHideWholesale, and hidden whenever the product shows a contact
     * price.
     */
    @BindView(R.id.item_market_product_detail_tv_wholesale_label)
    TextView tvWholesaleLabel;
    /**
     * Starts as the product's total due string and is later overwritten by updatePriceAndTitle.
     */
    @BindView(R.id.item_market_product_detail_desc_promotion_price)
    TextView mTxtPrice;
    @BindView(R.id.item_market_product_detail_desc_title)
    TextView mTxtTitle;
    /**
     * Gets a strike-through flag in bindView, and is left empty when there is no discount.
     */
    @BindView(R.id.item_market_product_detail_desc_original_price)
    TextView txtOriginPrice;
    @BindView(R.id.item_market_product_detail_desc_excl_vat)
    TextView tvExcludeVAT;

    /**
     * Visible only when the product has at least one variation and does not show a contact price.
     */
    @BindView(R.id.item_market_product_detail_desc_group_variation)
    View mGroupVariation;

    @BindView(R.id.item_market_product_detail_desc_ll_variation_1_container)
    LinearLayout llVariation1Container;
    @BindView(R.id.item_market_product_detail_desc_htv_variation_1_list)
    HashtagView htvVariation1List;
    @BindView(R.id.item_market_product_detail_desc_tv_variation_1_label)
    TextView tvVariation1Label;

    @BindView(R.id.item_market_product_detail_desc_ll_variation_2_container)
    LinearLayout llVariation2Container;
    @BindView(R.id.item_market_product_detail_desc_htv_variation_2_list)
    HashtagView htvVariation2List;
    @BindView(R.id.item_market_product_detail_desc_tv_variation_2_label)
    TextView tvVariation2Label;

    /**
     * Shown only when the label names contain the "[d3p0s1t]" marker.
     */
    @BindView(R.id.item_market_product_detail_desc_ll_deposit_container)
    LinearLayout llDepositContainer;
    @BindView(R.id.item_market_product_detail_desc_htv_deposit_list)
    HashtagView htvDepositList;
    @BindView(R.id.item_market_product_detail_desc_ll_check_deposit)
    LinearLayout llCheckDeposit;
    @BindView(R.id.item_market_product_detail_desc_iv_check_deposit)
    ImageView ivCheckDeposit;

    /**
     * Tapping toggles htvBranchesList and rotates ivBranchedListDropDown.
     */
    @BindView(R.id.item_market_product_detail_desc_btn_toggle_branches_list)
    LinearLayout btnToggleBranchesList;
    @BindView(R.id.item_market_product_detail_desc_tv_available_in)
    TextView tvAvailableInBranchesLabel;
    @BindView(R.id.item_market_product_detail_desc_iv_branches_list_drop_down)
    ImageView ivBranchedListDropDown;
    @BindView(R.id.item_market_product_detail_desc_htv_branches_list)
    HashtagView htvBranchesList;
    @BindView(R.id.ic_store_branch_location)
    ImageView ivStoreBranchLocation;
    @BindView(R.id.item_market_product_detail_desc_tv_find_shop_near_you)
    TextView tvFindShopNearYou;
    @BindView(R.id.tvLoyaltyPoints)
    TextView tvLoyaltyPoints;
    @BindView(R.id.llLoyaltyPoints)
    LinearLayout llLoyaltyPoints;

    private BaseActivity activity;
    private GSProductModel productData;
    /**
     * The first two non-deposit label names become these two fields, and each is set only while
     * still empty, so it keeps the first name found.
     */
    private String variation1Label;
    private String variation2Label;
    private OnVariationListener listener;
    private boolean alreadyGetVerifiedMerchant = false;

    /**
     * Current origin value of each group, and an empty string makes handleSingleSelect highlight
     * the first tag instead.
     */
    private String selectedStringVariation1 = "";
    private String selectedStringVariation2 = "";
    private String selectedDeposit = "";
    private String selectedBranchTitle = "";
    /**
     * When false, getSelectedVariation puts "[100P3rc3nt]" in the deposit position instead of
     * selectedDeposit.
     */
    private boolean isDepositChecked = false;
    /**
     * Set when the deposit group contains "[100P3rc3nt]", and when it stays false and deposit tags
     * exist, the deposit box is checked and locked.
     */
    private boolean hasDeposit100 = false;
    private int colorSecondaryConfig;
    /**
     * Branches from AppUtils.filterRemainStockBranches, in the same order as the branch tags, so
     * index 0 is the branch reported first.
     */
    private ArrayList<BranchStockModel> remainStockBranches = new ArrayList<>();
    private VariationModel variationSelected;
    /**
     * Last variation matched, or null when the current picks match no variation.
     */
    private VariationModel selectedVariation;
    /**
     * A value above 0 asks bindingVariation to preselect the variation with that id, and after the
     * first pick it holds the picked variation's id.
     */
    private long selectedVariationId;
    /**
     * Longer tag texts are cut to 17 characters plus "...", so a 25-character name shows as 20
     * characters.
     */
    public static final int VARIATION_NAME_LENGTH_MAX = 20;

    /**
     * Constructors used when the view is inflated from XML, and both go through initView.
     */
    public ItemDetail_TitleVariation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ItemDetail_TitleVariation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Inflates without attaching, binds ButterKnife to the inflated root so the fields resolve
     * inside it, then adds that root, and every other method needs these bound fields.
     */
    private void initView(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_market_product_detail_desciption, this, false);
        ButterKnife.bind(this, root);
        addView(root);
    }

    /**
     * Hides the row when the model is null or canShowPoint returns false.
     */
    public void showLoyaltyPoints(LoyaltyPointSettingModel model) {
        if (model == null || !model.canShowPoint()) {
            llLoyaltyPoints.setVisibility(GONE);
            return;
        }
        llLoyaltyPoints.setVisibility(VISIBLE);
        // The formatted amount and point strings are placed into the message, and the same strings
        // are then passed to makeHighlightTextEx to be styled bold in #FA9A18.
        String price = BCNumberFormat.formatPrice(model.rateAmount) + getContext().getString(R.string.currency_vietnam);
        String loyaltyPoint = getContext().getString(R.string.loyalty_points, BCNumberFormat.formatPrice(model.ratePoint));
        String content = getContext().getString(R.string.loyalty_message, loyaltyPoint, price);
        tvLoyaltyPoints.setText(content);
        StringUtils.makeHighlightTextEx(tvLoyaltyPoints, loyaltyPoint, Typeface.BOLD, "#FA9A18", null);
        StringUtils.makeHighlightTextEx(tvLoyaltyPoints, price, Typeface.BOLD, "#FA9A18", null);
    }

    /**
     * Binds the product and must run before showHideWholesale, which reads productData without a
     * null check.
     */
    public void bindView(BaseActivity activity, GSProductModel data, long variationIdForSavedProduct) {
        this.activity = activity;
        selectedVariationId = variationIdForSavedProduct;
        // Uses the resource color unless the app's theme configs exist, in which case their
        // secondary color replaces it.
        colorSecondaryConfig = getResources().getColor(R.color.colorSecondary);

        if (GoSellApplication.getInstance().getMobileThemeConfigs() != null) {
            colorSecondaryConfig = GoSellApplication.getInstance().getMobileThemeConfigs().getColorSecondaryInt();
        }

        // With null data the earlier productData is kept, and only the visibility and tax rules
        // below run again.
        if (data != null) {
            productData = data;
            mTxtTitle.setText(data.getName());
            tvWholesaleLabel.setVisibility(VISIBLE);
            // The strike-through flag is ORed into the existing paint flags so the other flags
            // stay.
            txtOriginPrice.setPaintFlags(txtOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtOriginPrice.setVisibility(VISIBLE);
            // Variations are bound before the price, and their initial pick is posted for later,
            // so it runs after this method returns.
            bindingVariation();
            bindingGroupPrice();
        }

        GSStoreInfoModel storeInfoModel = GoSellApplication.getInstance().getStoreInfo();

        // Reached with null productData only when neither this call nor an earlier one passed
        // data.
        if (productData == null)
            return;

        // A contact price hides the price, the wholesale label, the variation group and the
        // original price all together.
        if (productData.isShowContactPrice()) {
            mTxtPrice.setVisibility(GONE);
            tvWholesaleLabel.setVisibility(GONE);
            mGroupVariation.setVisibility(GONE);
            txtOriginPrice.setVisibility(GONE);
        } else {
            mTxtPrice.setVisibility(VISIBLE);
            txtOriginPrice.setVisibility(VISIBLE);
            tvWholesaleLabel.setVisibility(VISIBLE);

            if (productData.getLstVariations() != null && productData.getLstVariations().size() > 0)
                mGroupVariation.setVisibility(VISIBLE);
            else
                mGroupVariation.setVisibility(GONE);
        }

        // The excl-VAT note shows only when the store shows tax and the product's tax name is not
        // "tax.value.include", compared ignoring case.
        if (storeInfoModel != null && storeInfoModel.isShowTax() && !"tax.value.include".equalsIgnoreCase(productData.getTaxName()))
            tvExcludeVAT.setVisibility(VISIBLE);
        else
            tvExcludeVAT.setVisibility(GONE);
    }

    /**
     * The label first reads "0 branches" and is replaced by the real count only when at least one
     * branch has remaining stock.
     */
    public void bindingBranches(List<BranchStockModel> branchStockModels, final boolean isSystemProduct) {
        tvAvailableInBranchesLabel.setVisibility(View.VISIBLE);
        tvAvailableInBranchesLabel.setText(getResources().getString(R.string.general_branch_available_in_x_branches, 0));
        remainStockBranches = AppUtils.filterRemainStockBranches(branchStockModels);
        if (remainStockBranches.size() > 0) {
            List<String> myData = new ArrayList<>();
            for (BranchStockModel item : remainStockBranches) {
                String addressTxt = item.getAddress();
                long quantity = item.getTotalItem();
                // System products show name and address only, and other products also show the
                // branch's total item count.
                String value = isSystemProduct ?
                        getResources().getString(R.string.general_branch_name_detail, item.getName(), addressTxt) :
                        getResources().getString(R.string.general_branch_name_in_stock_detail, item.getName(), quantity, addressTxt);
                myData.add(value);
            }
            if (myData.size() > 0) {
                // The first branch text becomes the default pick that the delayed post highlights.
                selectedBranchTitle = myData.get(0);
                loadBranches(myData);
                tvAvailableInBranchesLabel.setText(getResources().getString(R.string.general_branch_available_in_x_branches, myData.size()));
            }
        }

        btnToggleBranchesList.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                toggleBranchesList();
            }
        });

        // The list always starts collapsed, in step with toggleBranchesList, which uses visibility
        // to decide the arrow's rotation.
        htvBranchesList.setVisibility(GONE);
        ivStoreBranchLocation.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        ivBranchedListDropDown.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        tvFindShopNearYou.setTextColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt());
        // After 100 ms highlights the default branch and reports the first remaining branch, but
        // only if a listener is set by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                handleSingleSelect(htvBranchesList, selectedBranchTitle);
                if (listener != null && remainStockBranches.size() > 0)
                    listener.onSelectedBranch(remainStockBranches.get(0));
            }
        }, 100);
    }

    /**
     * Does nothing when no branch has stock, so the arrow and list stay as they are.
     */
    public void toggleBranchesList() {
        if (remainStockBranches.size() > 0) {
            if (htvBranchesList.getVisibility() == View.GONE) {
                htvBranchesList.setVisibility(View.VISIBLE);
                // Each show turns the arrow by +180 and each hide by -180 over 250 ms, so two
                // toggles return it to its starting angle.
                ivBranchedListDropDown.animate()
                        .rotationBy(180).withEndAction(null)
                        .setDuration(250)
                        .setInterpolator(new LinearInterpolator()).start();
            } else {
                htvBranchesList.setVisibility(View.GONE);
                ivBranchedListDropDown.animate()
                        .rotationBy(-180).withEndAction(null)
                        .setDuration(250)
                        .setInterpolator(new LinearInterpolator()).start();
            }
        }
    }

    /**
     * needShow can only show the label when the product does not show a contact price.
     */
    public void showHideWholesale(boolean needShow) {
        if (needShow) {
            if (productData.isShowContactPrice())
                tvWholesaleLabel.setVisibility(GONE);
            else
                tvWholesaleLabel.setVisibility(VISIBLE);
        } else
            tvWholesaleLabel.setVisibility(GONE);
    }

    /**
     * The original price shows only when getDiscount is above 0, and otherwise it is emptied.
     */
    private void bindingGroupPrice() {
        mTxtPrice.setText(productData.getTotalDueString());

        if (productData.getDiscount() <= 0) {
            txtOriginPrice.setText("");
        } else {
            txtOriginPrice.setText(productData.getUnitPriceString());
        }
    }

    /**
     * Fills the variation and deposit groups with their default picks, then picks a variation
     * after a 100 ms delay and reports it.
     */
    private void bindingVariation() {
        if (productData.getLstVariations() != null && productData.getLstVariations().size() > 0) {
            // Maps each group name to its list of option values, and those values are the strings
            // shown as tags.
            Map<String, List<String>> map = productData.getGroupVariations();

            String[] arrVariationName;

            // Label names come from the first variation's "|"-separated label, so "Color|Size"
            // gives two names, and otherwise from the map keys in the map's iteration order.
            if (!StringUtils.isEmpty(productData.getLstVariations().get(0).getLabel())) {
                arrVariationName = productData.getLstVariations().get(0).getLabel().split("\\|");
            } else {
                Object[] keys = map.keySet().toArray();
                if (keys.length > 0) {
                    arrVariationName = new String[keys.length];
                    for (int i = 0; i < keys.length; i++) {
                        if (keys[i] instanceof String) {
                            arrVariationName[i] = (String) keys[i];
                        }
                    }
                } else {
                    arrVariationName = new String[0];
                }
            }
            String deposit = null;
            // The "[d3p0s1t]" name turns on the deposit group, the first two other names fill the
            // variation labels, and any further names are skipped.
            for (String item : arrVariationName) {
                if (!"[d3p0s1t]".equals(item.trim())) {
                    if (StringUtils.isEmpty(variation1Label)) {
                        variation1Label = item;
                    } else {
                        if (StringUtils.isEmpty(variation2Label)) {
                            variation2Label = item;
                        }
                    }
                } else {
                    deposit = AppUtils.getString(R.string.wholesale_deposit);
                }
            }

            if (!StringUtils.isEmpty(variation1Label)) {
                llVariation1Container.setVisibility(VISIBLE);
                // A label containing "[Variation]" shows the localized variation title instead of
                // the raw name.
                if (variation1Label.contains("[Variation]")) {
                    tvVariation1Label.setText(getResources().getString(R.string.title_variation));
                } else {
                    tvVariation1Label.setText(variation1Label);
                }

                if (map != null && map.containsKey(variation1Label)) {
                    List<String> arrVariation = map.get(variation1Label);
                    if (arrVariation != null && arrVariation.size() > 0) {
                        // The first option becomes the default pick before the delayed selection
                        // may replace it.
                        selectedStringVariation1 = arrVariation.get(0);
                        loadVariation1(arrVariation);
                    }
                }
            } else {
                llVariation1Container.setVisibility(GONE);
            }

            if (!StringUtils.isEmpty(variation2Label)) {
                llVariation2Container.setVisibility(VISIBLE);
                if (variation2Label.contains("[Variation]")) {
                    tvVariation2Label.setText(getResources().getString(R.string.title_variation));
                } else {
                    tvVariation2Label.setText(variation2Label);
                }

                if (map != null && map.containsKey(variation2Label)) {
                    List<String> arrVariation2 = map.get(variation2Label);
                    if (arrVariation2 != null && arrVariation2.size() > 0) {
                        selectedStringVariation2 = arrVariation2.get(0);
                        loadVariation2(arrVariation2);
                    }
                }
            } else {
                llVariation2Container.setVisibility(GONE);
            }

            if (!StringUtils.isEmpty(deposit)) {
                llDepositContainer.setVisibility(VISIBLE);

                if (map != null && map.containsKey("[d3p0s1t]")) {
                    // Copied so removing the "[100P3rc3nt]" entry below does not change the map.
                    List<String> depositList = new ArrayList<>(map.get("[d3p0s1t]"));
                    if (depositList != null && depositList.size() > 0) {
                        for (int i = 0; i < depositList.size(); i++) {
                            // "[100P3rc3nt]" is never shown as a tag. Only its presence is
                            // recorded in hasDeposit100, and the entry is removed from this copy,
                            // so the product's own group list keeps it.
                            if ("[100P3rc3nt]".equals(depositList.get(i))) {
                                hasDeposit100 = true;
                                depositList.remove(i);
                                break;
                            }
                        }
                        // A group of only "[100P3rc3nt]" leaves no deposit to preselect.
                        if (!depositList.isEmpty())
                            selectedDeposit = depositList.get(0);
                        loadDeposit(depositList);
                    }
                }
            } else {
                llDepositContainer.setVisibility(GONE);
            }

            // Runs 100 ms later, after this method and bindView have returned.
            new Handler().postDelayed(() -> {
                // Prefer the requested variation, otherwise the cheapest active one in stock
                VariationModel mSelectedVariation = null;
                for (int i = 0; i < productData.getLstVariations().size(); i++) {
                    // A variation with the requested id wins at once, even if out of stock or
                    // deactivated, and replaces any cheaper one found earlier.
                    if (selectedVariationId > 0 && productData.getLstVariations().get(i).getId() == selectedVariationId) {
                        mSelectedVariation = productData.getLstVariations().get(i);
                        break;
                    }

                    // Out-of-stock and "DEACTIVE" variations are never picked as the cheapest.
                    if (productData.getLstVariations().get(i).isOutOfStock() || "DEACTIVE".equals(productData.getLstVariations().get(i).getStatus()))
                        continue;

                    // Keeps the lowest getNewPrice, and ties keep the earlier variation, so prices
                    // 200, 150, 150 pick the second.
                    if (mSelectedVariation == null)
                        mSelectedVariation = productData.getLstVariations().get(i);
                    else if (mSelectedVariation.getNewPrice() > productData.getLstVariations().get(i).getNewPrice())
                        mSelectedVariation = productData.getLstVariations().get(i);
                }

                // When every variation was skipped, the default string picks are matched with the
                // current deposit state, and the result may be null.
                if (mSelectedVariation == null) {
                    selectedVariation = getSelectedVariation(isDepositChecked);
                } else {
                    selectedVariation = mSelectedVariation;
                }

                boolean isDepositSelected = false;

                // Copies the picked variation's origin values back into the per-group strings,
                // position by position, using its label to tell deposit from variation.
                if (this.selectedVariation != null && this.selectedVariation.getLabel() != null && this.selectedVariation.getOrgName() != null) {
                    selectedVariationId = this.selectedVariation.getId();
                    // For label "Color|[d3p0s1t]" and origin name "Red|X", the first value sets
                    // selectedStringVariation1 to "Red" and the second sets selectedDeposit to
                    // "X".
                    String[] newStringArrayTitle = this.selectedVariation.getLabel().split("\\|");
                    String[] newStringArrayOrigin = this.selectedVariation.getOrgName().split("\\|");
                    if (newStringArrayOrigin.length > 0) {
                        if ("[d3p0s1t]".equals(newStringArrayTitle[0])) {
                            if (!"[100P3rc3nt]".equals(newStringArrayOrigin[0])) {
                                selectedDeposit = newStringArrayOrigin[0];
                                isDepositSelected = true;
                            }
                        } else {
                            selectedStringVariation1 = newStringArrayOrigin[0];
                        }
                    }
                    if (newStringArrayOrigin.length > 1) {
                        if ("[d3p0s1t]".equals(newStringArrayTitle[1])) {
                            if (!"[100P3rc3nt]".equals(newStringArrayOrigin[1])) {
                                selectedDeposit = newStringArrayOrigin[1];
                                isDepositSelected = true;
                            }
                        } else {
                            selectedStringVariation2 = newStringArrayOrigin[1];
                        }
                    }

                    // A third origin value is treated as a deposit without checking its label, and
                    // as in the first two positions "[100P3rc3nt]" never becomes the selected
                    // deposit.
                    if (newStringArrayOrigin.length > 2) {
                        if (!"[100P3rc3nt]".equals(newStringArrayOrigin[2])) {
                            selectedDeposit = newStringArrayOrigin[2];
                            isDepositSelected = true;
                        }
                    }
                }

                // An empty pick string highlights the first tag of its group.
                handleSingleSelect(htvVariation1List, selectedStringVariation1);
                handleSingleSelect(htvVariation2List, selectedStringVariation2);
                handleSingleSelect(htvDepositList, selectedDeposit);

                // Deposit tags start hidden, and onDepositClick shows them when it checks the box.
                htvDepositList.setVisibility(GONE);

                if (listener != null) {
                    listener.onSelectedVariation(selectedVariation);
                }

                // isDepositChecked is set to false first because onDepositClick toggles it, so
                // each branch ends with the box checked, the picks rematched and the listener told
                // again.
                if (!hasDeposit100 && htvDepositList.getMyData().size() > 0) {
                    isDepositChecked = false;
                    onDepositClick();
                    // Without a "[100P3rc3nt]" option the deposit cannot be turned off, so the row
                    // is disabled after checking it.
                    llCheckDeposit.setEnabled(false);
                } else if (isDepositSelected) {
                    isDepositChecked = false;
                    onDepositClick();
                }
            }, 100);
        } else {
            llVariation2Container.setVisibility(GONE);
            llVariation1Container.setVisibility(GONE);
            llDepositContainer.setVisibility(GONE);
            if (listener != null) {
                listener.onSelectedVariation(null);
            }
        }
    }

    /**
     * Fills group 1's tags and reports a newly matched variation on each selection.
     */
    private void loadVariation1(List<String> myData) {
        htvVariation1List.setColorPrimaryFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryIntReduce(0.05f));
        htvVariation1List.setComposeMode(1);
        // Tags longer than VARIATION_NAME_LENGTH_MAX are shortened for display only, and selection
        // still reports the full string.
        htvVariation1List.setData(myData, s -> {
            if (s != null && s.length() > VARIATION_NAME_LENGTH_MAX)
                return s.substring(0, VARIATION_NAME_LENGTH_MAX - 3) + "...";
            return s;
        }, new HashtagView.DataSelector<String>() {
            @Override
            public boolean preselect(String item) {
                return false;
            }

            @Override
            public boolean preError(String item) {
                // This group returns true from preError for every item, while the other groups
                // return false.
                return true;
            }
        });
        htvVariation1List.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        htvVariation1List.setItemTextColor(Color.parseColor("#4A4A4A"));
        // Deselection events are ignored, and a selection re-highlights the tag, rematches with
        // the current deposit state and reports the result, which may be null.
        htvVariation1List.addOnTagSelectListener((item, isSelected) -> {
            if (isSelected) {
                handleSingleSelect(htvVariation1List, (String) item);
                selectedStringVariation1 = (String) item;
                selectedVariation = getSelectedVariation(isDepositChecked);
                if (listener != null) {
                    listener.onSelectedVariation(selectedVariation);
                }
            }
        });
    }

    /**
     * Same as loadVariation1 for the second group, except that preError returns false.
     */
    private void loadVariation2(List<String> myData) {
        htvVariation2List.setColorPrimaryFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryIntReduce(0.05f));
        htvVariation2List.setComposeMode(1);
        htvVariation2List.setData(myData, s -> {
            if (s != null && s.length() > VARIATION_NAME_LENGTH_MAX)
                return s.substring(0, VARIATION_NAME_LENGTH_MAX - 3) + "...";
            return s;
        }, new HashtagView.DataSelector<String>() {
            @Override
            public boolean preselect(String item) {
                return false;
            }

            @Override
            public boolean preError(String item) {
                return false;
            }
        });
        htvVariation2List.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        htvVariation2List.setItemTextColor(Color.parseColor("#4A4A4A"));
        htvVariation2List.addOnTagSelectListener((item, isSelected) -> {
            if (isSelected) {
                handleSingleSelect(htvVariation2List, (String) item);
                selectedStringVariation2 = (String) item;
                selectedVariation = getSelectedVariation(isDepositChecked);
                if (listener != null) {
                    listener.onSelectedVariation(selectedVariation);
                }
            }
        });
    }

    /**
     * Same tag setup for the deposit group, and its picks count only while isDepositChecked is
     * true, since getSelectedVariation uses "[100P3rc3nt]" otherwise.
     */
    private void loadDeposit(List<String> myData) {
        htvDepositList.setColorPrimaryFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryIntReduce(0.05f));
        htvDepositList.setComposeMode(1);
        htvDepositList.setData(myData, s -> {
            if (s != null && s.length() > VARIATION_NAME_LENGTH_MAX)
                return s.substring(0, VARIATION_NAME_LENGTH_MAX - 3) + "...";
            return s;
        }, new HashtagView.DataSelector<String>() {
            @Override
            public boolean preselect(String item) {
                return false;
            }

            @Override
            public boolean preError(String item) {
                return false;
            }
        });
        htvDepositList.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        htvDepositList.setItemTextColor(Color.parseColor("#4A4A4A"));
        htvDepositList.addOnTagSelectListener((item, isSelected) -> {
            if (isSelected) {
                handleSingleSelect(htvDepositList, (String) item);
                selectedDeposit = (String) item;
                selectedVariation = getSelectedVariation(isDepositChecked);
                if (listener != null) {
                    listener.onSelectedVariation(selectedVariation);
                }
            }
        });
    }

    /**
     * Lays the branch texts out as one row per branch, shown in full without the length cut used
     * by the variation groups.
     */
    private void loadBranches(List<String> myData) {
        htvBranchesList.setRowCount(myData.size());
        htvBranchesList.setColorPrimaryFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryIntReduce(0.05f));
        htvBranchesList.setComposeMode(0);
        htvBranchesList.setEllipsize(2);
        htvBranchesList.setRowMode(3);
        htvBranchesList.setRowDistribution(4);
        htvBranchesList.setItemTextGravity(Gravity.LEFT);
        htvBranchesList.setData(myData, s -> s, new HashtagView.DataSelector<String>() {
            @Override
            public boolean preselect(String item) {
                return false;
            }

            @Override
            public boolean preError(String item) {
                return false;
            }
        });
        htvBranchesList.setTypeface(FontHelper.getInstance().getTypeface("regular"));
        htvBranchesList.setItemTextColor(Color.parseColor("#000000"));
        htvBranchesList.addOnTagSelectListener((item, isSelected) -> {
            if (isSelected) {
                handleSingleSelect(htvBranchesList, (String) item);
                selectedBranchTitle = (String) item;
                if (listener != null) {
                    for (BranchStockModel branchStockModel : remainStockBranches) {
                        // Finds the branch by checking whether its address appears in the picked
                        // text, so the first branch in list order whose address matches is
                        // reported.
                        if (selectedBranchTitle.contains(branchStockModel.getAddress())) {
                            listener.onSelectedBranch(branchStockModel);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Highlights the tag whose data equals title and resets every other tag, and with an empty
     * title only the first tag is marked, the rest left as they are.
     */
    private void handleSingleSelect(HashtagView htv, String title) {
        if (htv.getMyData() != null && htv.getMyData().size() > 0) {
            List<ItemData> myData = htv.getMyData();
            if (StringUtils.isEmpty(title)) {
                myData.get(0).setSelected(true);
                htv.redecorateItem(myData.get(0));
                // The cast below needs bg_border_link_preview to load as a GradientDrawable, which
                // is then given a 1 dp primary-color stroke, 4 dp corners and a lightened primary
                // fill.
                myData.get(0).getView().setBackground(getResources().getDrawable(R.drawable.bg_border_link_preview));
                GradientDrawable gradientDrawable = (GradientDrawable) myData.get(0).getView().getBackground();
                gradientDrawable.setStroke(
                        (int) AppUtils.dpToPixel(1, getContext()),
                        GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt()
                );
                gradientDrawable.setCornerRadius((int) AppUtils.dpToPixel(4, getContext()));
                gradientDrawable.setColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryIntReduce(0.07f));
            } else {
                for (ItemData item : myData) {
                    Object itemTitle = item.getData();
                    // Compared with equals on the full data string, so a title matching no tag
                    // leaves every tag unselected, and duplicate titles are all highlighted.
                    if (title.equals(itemTitle)) {
                        item.setSelected(true);
                        item.getView().setSelected(true);
                        item.getView().setBackground(getResources().getDrawable(R.drawable.bg_border_link_preview));
                        GradientDrawable gradientDrawable = (GradientDrawable) item.getView().getBackground();
                        gradientDrawable.setStroke(
                                (int) AppUtils.dpToPixel(1, getContext()),
                                GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt()
                        );
                        gradientDrawable.setCornerRadius((int) AppUtils.dpToPixel(4, getContext()));
                        gradientDrawable.setColor(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryIntReduce(0.07f));
                    } else {
                        item.setSelected(false);
                        item.getView().setSelected(false);
                        item.getView().setBackground(getResources().getDrawable(R.drawable.bg_variations));
                    }

                    htv.redecorateItem(item);
                }
            }
        }
    }

    /**
     * Returns the first variation whose origin name equals the current picks joined with "|" in
     * the order of that variation's label names, or null if none does.
     */
    private VariationModel getSelectedVariation(boolean isDepositChecked) {
        if (productData != null && productData.getLstVariations() != null && productData.getLstVariations().size() > 0) {
            for (VariationModel item : productData.getLstVariations()) {
                String[] labels;
                if (!StringUtils.isEmpty(item.getLabel())) {
                    labels = item.getLabel().split("\\|");
                } else {
                    // A variation without its own label falls back to the map keys, in the map's
                    // iteration order.
                    Object[] keys = productData.getGroupVariations().keySet().toArray();
                    if (keys.length > 0) {
                        labels = new String[keys.length];
                        for (int i = 0; i < keys.length; i++) {
                            if (keys[i] instanceof String) {
                                labels[i] = (String) keys[i];
                            }
                        }
                    } else {
                        labels = null;
                    }
                }
                // With no label names at all, the search stops and returns null without checking
                // later variations.
                if (labels == null)
                    return null;

                String[] originValues = new String[labels.length];
                //Get origin value with order of label
                for (int i = 0; i < labels.length; i++) {
                    if (!StringUtils.isEmpty(variation1Label) && variation1Label.trim().equals(labels[i].trim())) {
                        originValues[i] = selectedStringVariation1;
                    } else if (!StringUtils.isEmpty(variation2Label) && variation2Label.trim().equals(labels[i].trim())) {
                        originValues[i] = selectedStringVariation2;
                    } else if ("[d3p0s1t]".equals(labels[i].trim())) {
                        if (isDepositChecked) {
                            originValues[i] = selectedDeposit;
                        } else {
                            originValues[i] = "[100P3rc3nt]";
                        }
                    }
                }

                String originName = "";
                // Joins the values with "|", for example "Red" and "M" into "Red|M", and an empty
                // leading value is replaced by the next one instead of adding a separator.
                for (int i = 0; i < originValues.length; i++) {
                    if (StringUtils.isEmpty(originName)) {
                        originName = originValues[i];
                    } else {
                        originName += "|" + originValues[i];
                    }
                }

                if (!StringUtils.isEmpty(originName) && originName.equals(item.getOrgName())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * With a variation, shows its new price, and its original price only when that is higher, for
     * example 120000 over 100000, while equal prices empty the original price.
     */
    public void updatePriceAndTitle(GSProductModel productModel, VariationModel selectedItem) {
        if (selectedItem != null) {
            mTxtPrice.setText(BCNumberFormat.formatPrice(selectedItem.getNewPrice()) + " " + productModel.getCurrency());

            if (selectedItem.getOrgPrice() - selectedItem.getNewPrice() <= 0) {
                txtOriginPrice.setText("");
            } else {
                txtOriginPrice.setText(BCNumberFormat.formatPrice(selectedItem.getOrgPrice()) + " " + productModel.getCurrency());
            }

            // The variation's version name is the title when present, and otherwise the product
            // name.
            if (StringUtils.isEmpty(selectedItem.getVersionName())) {
                mTxtTitle.setText(productModel.getName());
            } else {
                mTxtTitle.setText(selectedItem.getVersionName());
            }
        } else if (productModel != null) {
            mTxtPrice.setText(BCNumberFormat.formatPrice(productModel.getNewPrice()) + " " + productModel.getCurrency());

            if (productModel.getUnitPrice() - productModel.getNewPrice() <= 0) {
                txtOriginPrice.setText("");
            } else {
                txtOriginPrice.setText(BCNumberFormat.formatPrice(productModel.getUnitPrice()) + " " + productModel.getCurrency());
            }

            mTxtTitle.setText(productModel.getName());
        }
    }

    /**
     * Flips the deposit box, used by taps and by bindingVariation, and a disabled row blocks only
     * taps.
     */
    @OnClick(R.id.item_market_product_detail_desc_ll_check_deposit)
    void onDepositClick() {
        if (isDepositChecked) {
            // Unchecking hides the deposit tags and restores the plain box, and checking shows
            // them with a primary-tinted check icon.
            isDepositChecked = false;
            htvDepositList.setVisibility(GONE);
            ivCheckDeposit.clearColorFilter();
            ivCheckDeposit.setImageResource(R.drawable.bg_white_border_black_corner_3dp);
            selectedVariation = getSelectedVariation(isDepositChecked);
        } else {
            isDepositChecked = true;
            htvDepositList.setVisibility(VISIBLE);
            ivCheckDeposit.setColorFilter(GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt(), PorterDuff.Mode.SRC_ATOP);
            ivCheckDeposit.setImageResource(R.mipmap.ic_selected_service_cart_item);
            selectedVariation = getSelectedVariation(isDepositChecked);
        }
        // Both directions rematch the variation and report it, even when it is null.
        if (listener != null) {
            listener.onSelectedVariation(selectedVariation);
        }
    }

    public void setListener(OnVariationListener listener) {
        this.listener = listener;
    }

    /**
     * onSelectedVariation receives null when no variation matches or the product has none, and
     * onSelectedBranch receives an element of remainStockBranches.
     */
    public interface OnVariationListener {
        void onSelectedVariation(VariationModel variations);

        void onSelectedBranch(BranchStockModel branchStockModel);
    }

    /**
     * Applies the same 20-character cut to a VariationModel's name, and a null name is returned as
     * null.
     */
    private HashtagView.DataTransform<VariationModel> mVariationModelDataTransform = new HashtagView.DataTransform<VariationModel>() {
        @Override
        public CharSequence prepare(VariationModel item) {
            String variationLabel = item.getName();

            if (variationLabel != null && variationLabel.length() > VARIATION_NAME_LENGTH_MAX) {
                return variationLabel.substring(0, VARIATION_NAME_LENGTH_MAX - 3) + "...";
            } else {
                return variationLabel;
            }
        }
    };
}
