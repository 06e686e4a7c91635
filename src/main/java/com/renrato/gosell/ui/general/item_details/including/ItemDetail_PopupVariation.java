/*
 * Implements a popup panel where a shopper picks a quantity for a product and sees the price after
 * any bulk discount. bindView copies the product, loads its first image and resets the quantity.
 * It also installs listeners on the quantity field that keep the quantity field in step with the
 * text. Every quantity change runs through updatePrice, which picks the wholesale tier the
 * quantity meets and hands it to updateProductPriceWithVariationAndWholesale to write the price
 * labels. showHideWholesale must supply the tiers before bulk pricing can apply. Button clicks are
 * passed to a CallBackListener with the parsed quantity.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.content.Context;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.item_details.including.adapter.WholesaleAdapter;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSWholeSale;
import com.renrato.gosell.ui.modules.tabs.home.model.VariationModel;
import com.renrato.gosell.ui.widget.VerticalSpaceItemDecoration;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.BCNumberFormat;
import com.renrato.gosell.utils.StringUtils;

import java.util.List;

public class ItemDetail_PopupVariation extends RelativeLayout {

    private static int VARIATION_NAME_LENGTH_MAX = 30;

    @BindView(R.id.product_detail_content_popup_variation_iv_product_banner)
    ImageView ivProductBanner;

    @BindView(R.id.product_detail_content_popup_variation_tv_product_price)
    TextView tvProductPrice;

    @BindView(R.id.product_detail_content_popup_variation_tv_product_original_price)
    TextView tvOriginalPrice;

    @BindView(R.id.product_detail_content_popup_variation_btn_add_to_cart)
    LinearLayout llBtnAddToCart;

    @BindView(R.id.product_detail_content_popup_variation_btn_buy_now)
    LinearLayout llBtnBuyNow;

    @BindView(R.id.product_detail_content_popup_variation_edt_quantity)
    EditText edtQuantity;

    @BindView(R.id.product_detail_content_popup_variation_iv_check_buy_in_bulk)
    ImageView ivCheckBuyInBulk;

    @BindView(R.id.product_detail_content_popup_variation_rlv_bulk_price)
    RecyclerView rlvBulkPrices;

    @BindView(R.id.product_detail_content_popup_variation_tv_selected_variation)
    TextView tvSelectedVariation;

    @BindView(R.id.product_detail_content_popup_variation_ll_wholesale_container)
    LinearLayout llWholesaleContainer;

    @BindView(R.id.product_detail_content_popup_variation_iv_icon_minus)
    ImageView ivIconMinus;

    private GSProductModel productData;
    private VariationModel selectedVariation;
    private List<GSWholeSale> wholeSales;

    /**
     * Lower bound for the quantity field: 1 normally, or wholeSaleMinQuantity while buy-in-bulk is
     * ticked (see handleBuyInBulk).
     */
    private int minimumQuantity = 1;
    private int quantity = 1;
    /**
     * Smallest tier minimum found by findWholeSaleMinQuantity; below it updatePrice applies no
     * wholesale tier.
     */
    private int wholeSaleMinQuantity = 1;
    private boolean checkBuyInBulk = false;
    /**
     * Set by updateSelectedVariation; while true, updatePrice and the price calculation ignore
     * every wholesale tier.
     */
    private boolean flashSaleInProgress = false;

    private CallBackListener listener;

    public ItemDetail_PopupVariation(Context context) {
        super(context);
        initView(context, null);
    }

    public ItemDetail_PopupVariation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ItemDetail_PopupVariation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ItemDetail_PopupVariation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The layout is inflated with attachToRoot false and then added by hand, so the bind step
        // below can run against the inflated root before it joins this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.product_detail_content_popup_variation,
                this, false);

        ButterKnife.bind(this, view);
        addView(view);

        // Returning true consumes any touch that reaches this layout and is not handled by a
        // child, so it does not fall through to views underneath the popup.
        setOnTouchListener((v, event) -> {
            return true;
        });
    }

    public void bindView(GSProductModel data) {

        if (data != null) {
            try {
                // Later price updates call setters on productData, so the panel keeps the clone()
                // result rather than the caller's reference.
                productData = (GSProductModel) data.clone();

            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            if (productData.getLstImages() != null && productData.getLstImages().size() > 0) {
                Glide.with(GoSellApplication.getInstance())
                        .load(productData.getLstImages().get(0).getFullUrl(512))
                        .placeholder(R.drawable.place_holder_default_image)
                        .into(ivProductBanner);
            }

            // Prices with whatever variation is currently held, before the quantity is reset.
            updatePrice(selectedVariation);
            // Clears bulk mode; its setText on the quantity field also fires the watcher below
            // once it is registered, and resets quantity and minimum to 1.
            handleBuyInBulk(false);

            //Reset SelectedVariationName
            tvSelectedVariation.setText("");

            edtQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // An empty field sets quantity back to the minimum without repricing, so the
                    // label keeps the last price while the user retypes.
                    if (StringUtils.isEmpty(s.toString())) {
                        quantity = minimumQuantity;
                        return;
                    }
                    // A value below the minimum is still stored and priced, e.g. typing 3 with a
                    // bulk minimum of 10 prices 3 units at no tier; the focus listener later
                    // raises it.
                    if (Integer.valueOf(s.toString()) < minimumQuantity) {
                        quantity = Integer.valueOf(s.toString());
                        updatePrice(selectedVariation);
                        return;
                    }
                    int value = Integer.valueOf(s.toString());
                    // A leading zero is stripped by rewriting the text, e.g. "05" becomes "5";
                    // that setText re-enters this watcher, which then stores 5.
                    if (s.toString().startsWith("0")) {
                        edtQuantity.setText(String.valueOf(value));
                    } else {
                        quantity = value;
                    }
                    updatePrice(selectedVariation);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // When focus leaves the field, the text is normalised: empty or below-minimum input
            // becomes the minimum, leading zeros are stripped, and the price is refreshed.
            edtQuantity.setOnFocusChangeListener((view, b) -> {
                if (!b) {
                    hideKeyboard(edtQuantity);
                    if (StringUtils.isEmpty(edtQuantity.getText().toString())) {
                        quantity = minimumQuantity;
                        edtQuantity.setText(String.valueOf(minimumQuantity));
                        return;
                    }
                    int value = Integer.valueOf(edtQuantity.getText().toString());
                    if (value < minimumQuantity) {
                        // quantity is not set here; the setText triggers the watcher, which stores
                        // the minimum.
                        edtQuantity.setText(String.valueOf(minimumQuantity));
                    } else if (edtQuantity.getText().toString().startsWith("0")) {
                        edtQuantity.setText(String.valueOf(value));
                    } else {
                        quantity = value;
                    }
                    updatePrice(selectedVariation);
                }
            });
        }
    }

    public void updateSelectedVariation(VariationModel data) {
        updateSelectedVariation(data, false);
    }

    /**
     * The flash-sale flag is stored even when data is null, so a null call still switches
     * wholesale pricing on or off for later updates.
     */
    public void updateSelectedVariation(VariationModel data, boolean flashSaleInProgress) {
        this.flashSaleInProgress = flashSaleInProgress;

        if (data == null)
            return;

        if (data.getOrgName().contains("[100P3rc3nt]")) {
            // When the name contains the marker, its last 13 characters are dropped before
            // display; the pipe separators are then padded with spaces.
            String orgName = data.getOrgName().substring(0, data.getOrgName().length() - 12 - 1);
            tvSelectedVariation.setText(orgName.replace("|", " | "));
        } else {
            tvSelectedVariation.setText(data.getOrgName().replace("|", " | "));
        }

        updatePrice(data);
    }

    /**
     * Writes the variation's discount and prices into productData, then subtracts the wholesale
     * reduction from its new price. For PERCENTAGE, new price 200000 with value 10 gives a
     * reduction of 20000 and shows 180000. For FIXED_AMOUNT the value is subtracted directly.
     */
    public void updateProductPriceWithVariationAndWholesale(VariationModel variation, GSWholeSale wholeSale) {
        double value = 0;

        if (productData != null && variation != null) {
            productData.setDiscount(variation.getDiscount().longValue());
            productData.setUnitPrice(variation.getOrgPrice());
            productData.setNewPrice(variation.getNewPrice());
        }

        if (!flashSaleInProgress && wholeSale != null) {
            if ("PERCENTAGE".equals(wholeSale.getType())) {
                value = (productData.getNewPrice() * wholeSale.getWholesaleValue().intValue()) / 100;
            } else if ("FIXED_AMOUNT".equals(wholeSale.getType())) {
                value = wholeSale.getWholesaleValue().intValue();
            }
        }

        if (productData != null) {
            double newPrice = productData.getNewPrice() - value;
            // The displayed price is clamped so a fixed reduction larger than the price shows 0.
            if (newPrice < 0) {
                newPrice = 0;
            }
            tvProductPrice.setText(BCNumberFormat.formatPrice(newPrice) + productData.getCurrency());

            //Discount
            if (productData.getUnitPrice() - newPrice <= 0) {
                tvOriginalPrice.setText("");
            } else {
                tvOriginalPrice.setText(BCNumberFormat.formatPrice(productData.getUnitPrice()) + productData.getCurrency());
                tvOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    private void bindingBulkPriceList(List<GSWholeSale> data, String currency) {
        // Stores the tier list that updatePrice reads, so pricing by tier starts only after this
        // runs.
        wholeSales = data;

        // The adapter, layout manager and spacing decoration are set up once; later calls only
        // swap the data and currency.
        if (rlvBulkPrices.getAdapter() == null) {
            WholesaleAdapter adapter = new WholesaleAdapter();
            rlvBulkPrices.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            rlvBulkPrices.setLayoutManager(layoutManager);
            rlvBulkPrices.setHasFixedSize(true);
            rlvBulkPrices.addItemDecoration(new VerticalSpaceItemDecoration(AppUtils.dpToPixel(4, getContext()), true));
        }

        ((WholesaleAdapter) rlvBulkPrices.getAdapter()).setData(data);
        ((WholesaleAdapter) rlvBulkPrices.getAdapter()).setCurrency(currency);
        rlvBulkPrices.getAdapter().notifyDataSetChanged();
    }

    private void handleBuyInBulk(boolean cb) {
        if (cb) {
            ivCheckBuyInBulk.setImageResource(R.mipmap.ic_selected_buy_in_bulk);
            rlvBulkPrices.setVisibility(VISIBLE);
            // Entering bulk mode raises the floor to the smallest tier minimum and jumps the
            // quantity to it; leaving resets both to 1. The setText below runs the text watcher,
            // which reprices.
            minimumQuantity = wholeSaleMinQuantity;
            quantity = minimumQuantity;
        } else {
            ivCheckBuyInBulk.setImageResource(R.mipmap.ic_blank);
            rlvBulkPrices.setVisibility(GONE);
            minimumQuantity = 1;
            quantity = 1;
        }
        edtQuantity.setText(String.valueOf(minimumQuantity));
    }

    public void showHideWholesale(boolean dataAvailable, List<GSWholeSale> wholeSales) {
        if (dataAvailable) {
            findWholeSaleMinQuantity(wholeSales);
            llWholesaleContainer.setVisibility(VISIBLE);
            if (productData != null) {
                bindingBulkPriceList(wholeSales, productData.getCurrency());
            } else {
                // A fixed currency symbol is used for the tier list when no product has been bound
                // yet.
                bindingBulkPriceList(wholeSales, "đ");
            }
        } else {
            llWholesaleContainer.setVisibility(GONE);
            checkBuyInBulk = false;
            handleBuyInBulk(false);
        }
    }

    /**
     * Finds the smallest tier minimum. While the running value is still 1 or less it takes the
     * tier's minimum outright; after that it keeps only smaller ones. For example, tiers with
     * minimums 10 and 5 give 1, then 10, then 5.
     */
    public void findWholeSaleMinQuantity(List<GSWholeSale> wholeSales) {
        for (GSWholeSale wholeSale : wholeSales) {
            if (wholeSaleMinQuantity <= 1) {
                wholeSaleMinQuantity = wholeSale.getMinQuantity();
            } else if (wholeSaleMinQuantity > wholeSale.getMinQuantity()) {
                wholeSaleMinQuantity = wholeSale.getMinQuantity();
            }
        }
    }

    /**
     * Applies a tier only when flash sale is off, tiers exist and quantity reaches the smallest
     * minimum. It scans from the last tier backwards and uses the first whose minimum the quantity
     * meets. With tiers 5 and 10 listed in that order, quantity 12 takes the 10 tier, and quantity
     * 7 takes the 5 tier.
     */
    private void updatePrice(VariationModel variation) {
        if (!flashSaleInProgress) {
            if (wholeSales != null && wholeSales.size() > 0) {
                if (quantity >= wholeSaleMinQuantity) {
                    for (int i = wholeSales.size() - 1; i >= 0; i--) {
                        if (quantity >= wholeSales.get(i).getMinQuantity()) {
                            updateProductPriceWithVariationAndWholesale(variation, wholeSales.get(i));
                            return;
                        }
                    }
                } else {
                    updateProductPriceWithVariationAndWholesale(variation, null);
                    return;
                }
            }
        }

        updateProductPriceWithVariationAndWholesale(variation, null);
    }

    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void show2Buttons() {
        llBtnAddToCart.setVisibility(VISIBLE);
        llBtnBuyNow.setVisibility(VISIBLE);
    }

    public void hideButtonAddToCart() {
        llBtnAddToCart.setVisibility(GONE);
        llBtnBuyNow.setVisibility(VISIBLE);
    }

    public void hideButtonBuyNow() {
        llBtnAddToCart.setVisibility(VISIBLE);
        llBtnBuyNow.setVisibility(GONE);
    }

    public void setListener(CallBackListener listener) {
        this.listener = listener;
    }

    /**
     * With onlyEmpty true, only a blank field is filled with the minimum; with false, a value
     * below the minimum is raised as well.
     */
    public void checkEdtQuantity(boolean onlyEmpty) {
        if (onlyEmpty) {
            if (StringUtils.isEmpty(edtQuantity.getText().toString())) {
                edtQuantity.setText(String.valueOf(minimumQuantity));
                quantity = minimumQuantity;
            }
        } else {
            if (StringUtils.isEmpty(edtQuantity.getText().toString()) ||
                    Integer.valueOf(edtQuantity.getText().toString()) < minimumQuantity) {
                edtQuantity.setText(String.valueOf(minimumQuantity));
                quantity = minimumQuantity;
            }
        }
    }

    @OnClick(R.id.product_detail_content_popup_variation_iv_increase_quantity)
    public void increaseQuantity() {
        // The pre-incremented quantity is written to the field; the watcher then stores the same
        // value back.
        edtQuantity.setText(String.valueOf(++quantity));
        // The minus icon shows as disabled whenever quantity sits at or below the floor.
        if (quantity <= minimumQuantity) {
            ivIconMinus.setImageResource(R.mipmap.ic_disable_red_minus);
        } else {
            ivIconMinus.setImageResource(R.mipmap.ic_enable_red_minus);
        }
        updatePrice(selectedVariation);
    }

    @OnClick(R.id.product_detail_content_popup_variation_iv_decrease_quantity)
    public void decreaseQuantity() {
        // At the floor the click does nothing, so decrease never takes quantity below
        // minimumQuantity.
        if (quantity > minimumQuantity) {
            quantity--;
            if (quantity <= minimumQuantity) {
                ivIconMinus.setImageResource(R.mipmap.ic_disable_red_minus);
            }
            edtQuantity.setText(String.valueOf(quantity));
            updatePrice(selectedVariation);
        }
    }

    @OnClick(R.id.product_detail_content_popup_variation_ll_check_buy_in_bulk)
    public void clickBuyInBulk() {
        // Toggles bulk mode, keeping the flag and the panel state in step.
        if (checkBuyInBulk) {
            checkBuyInBulk = false;
            handleBuyInBulk(false);
        } else {
            checkBuyInBulk = true;
            handleBuyInBulk(true);
        }
    }

    @OnClick(R.id.product_detail_content_popup_variation_rl_exit)
    public void onExitClick() {
        if (listener != null) {
            listener.onExitClick();
        }
    }

    @OnClick(R.id.product_detail_content_popup_variation_btn_add_to_cart)
    public void onAddToCartClick() {
        if (listener != null) {
            // Fills a blank field with the minimum first, so the parse below has text to read; the
            // quantity sent is parsed from the field, not taken from the quantity field.
            checkEdtQuantity(true);
            listener.onAddToCartClick(selectedVariation,
                    Integer.valueOf(edtQuantity.getText().toString()));
        }
        // The keyboard is hidden whether or not a listener is set.
        hideKeyboard(edtQuantity);
    }

    @OnClick(R.id.product_detail_content_popup_variation_btn_buy_now)
    public void onBuyNowClick() {
        if (listener != null) {
            // As with add-to-cart, a blank field is filled before the field text is parsed and
            // passed on.
            checkEdtQuantity(true);
            listener.onBuyNowClick(selectedVariation,
                    Integer.valueOf(edtQuantity.getText().toString()));
        }
        hideKeyboard(edtQuantity);
    }


    /**
     * Receives the panel's exit, add-to-cart and buy-now actions; the two purchase callbacks get
     * the held variation and the quantity from the field.
     */
    public interface CallBackListener {

        void onExitClick();

        void onAddToCartClick(VariationModel variation, int quantity);

        void onBuyNowClick(VariationModel variation, int quantity);
    }
}
