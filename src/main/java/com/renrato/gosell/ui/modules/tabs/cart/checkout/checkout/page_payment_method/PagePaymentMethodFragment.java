/*
 * Runs one checkout page that collects a payment method and the buyer's delivery contact and
 * address. It switches between a Vietnam form (city, district and ward pickers, domestic payment
 * methods plus PayPal) and an international form (state picker, free-text city, zip code, second
 * address line, PayPal only). initView attaches the presenter, then fillData fills fields from the
 * cached user and the checkout response, then the layout is chosen from the country now held in
 * addressModel. The picker dialogs and AddressUtils callbacks write region codes into addressModel
 * and cascade to the first sub-region, resetting the host activity's shipping fee each time. The
 * host calls isCanBeNextStep before getInfoForNextStep, which builds the post model and also
 * stores the delivery info in a static field.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_payment_method;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.model.CustomerProfileAddressModel;
import com.renrato.gosell.ui.general.model.ISO3166Model;
import com.renrato.gosell.ui.modules.address.AddressUtils;
import com.renrato.gosell.ui.modules.address.SelectRegionDialogFragment;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.ShoppingCartCheckoutActivity;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutDeliveryAndPaymentInfoPostModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.DeliveryInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.FontRadioButton;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.StringUtils;
import com.renrato.gosell.utils.ValidationUtils;

/**
 * Implements PagePaymentMethodView so the presenter can toggle the loading dialog through
 * showLoading. Every region listener casts mActivity to ShoppingCartCheckoutActivity, so hosting
 * this fragment in any other activity throws ClassCastException on the first address change.
 */
public class PagePaymentMethodFragment extends BaseFragment implements PagePaymentMethodView {

    /**
     * Scrolled to the top by scrollToPaymentMethod and to the bottom by isCanBeNextStep when
     * validation fails.
     */
    @BindView(R.id.fragment_page_shopping_cart_payment_method_scroller)
    ScrollView mScrollView;

    // Payment Method
    @BindView(R.id.fragment_page_shopping_cart_payment_method_chkbox_credit)
    FontRadioButton mRadioCredit;

    /**
     * Each payment radio sits inside its own RelativeLayout container below. Both views are hidden
     * or shown together by loadViewForVN and loadViewForInternational, while initPaymentMethod
     * only enables, disables and checks them.
     */
    @BindView(R.id.fragment_page_shopping_cart_payment_method_chkbox_atm)
    FontRadioButton mRadioAtm;

    @BindView(R.id.fragment_page_shopping_cart_payment_method_chkbox_cod)
    FontRadioButton mRadioCod;

    @BindView(R.id.fragment_page_shopping_cart_payment_method_chkbox_bank_transfer)
    FontRadioButton mRadioBankTransfer;

    @BindView(R.id.fragment_page_shopping_cart_payment_method_chkbox_momo)
    FontRadioButton mRadioMoMo;

    @BindView(R.id.fragment_page_shopping_cart_payment_method_chkbox_zalo_pay)
    FontRadioButton mRadioZaloPay;

    /**
     * The text fields hold display names and typed values. The region fields (country, city inside
     * VN, district, ward, state) are read-only pickers whose matching codes live in addressModel,
     * not in the field text.
     */
    @BindView(R.id.edtName)
    EditText edtName;

    @BindView(R.id.edtPhoneNumber)
    EditText edtPhoneNumber;

    @BindView(R.id.tvPhoneCode)
    TextView tvPhoneCode;

    @BindView(R.id.edtCountry)
    EditText edtCountry;

    @BindView(R.id.edtCityInsideVN)
    EditText edtCityInsideVN;

    @BindView(R.id.edtDistrict)
    EditText edtDistrict;

    @BindView(R.id.edtWard)
    EditText edtWard;

    @BindView(R.id.edtState)
    EditText edtState;

    @BindView(R.id.rbtPaypal)
    FontRadioButton rbtPaypal;

    @BindView(R.id.edtAddress1)
    EditText edtAddress1;

    @BindView(R.id.edtAddress2)
    EditText edtAddress2;

    @BindView(R.id.edtCityOutsideVN)
    EditText edtCityOutSideVN;

    @BindView(R.id.edtZipCode)
    EditText edtZipCode;

    /**
     * Error labels are shown with a message by isCanBeNextStep. Those for typed fields are hidden
     * again by the text watchers, and those for picked fields are hidden when a region is chosen
     * or loaded.
     */
    @BindView(R.id.tvErrorName)
    TextView tvErrorName;

    @BindView(R.id.tvErrorPhoneNumber)
    TextView tvErrorPhoneNumber;

    @BindView(R.id.tvErrorAddress1)
    TextView tvErrorAddress1;

    @BindView(R.id.tvErrorCityOutsideVN)
    TextView tvErrorCityOutsideVN;

    @BindView(R.id.tvErrorZipCode)
    TextView tvErrorZipCode;

    @BindView(R.id.tvErrorState)
    TextView tvErrorState;

    @BindView(R.id.tvErrorCityInsideVN)
    TextView tvErrorCityInsideVN;

    @BindView(R.id.tvErrorDistrict)
    TextView tvErrorDistrict;

    @BindView(R.id.tvErrorWard)
    TextView tvErrorWard;

    /**
     * Address containers are toggled as a group by the two load-view methods, so a field's
     * visibility always follows the current country rather than being set one field at a time.
     */
    @BindView(R.id.llStateContainer)
    LinearLayout llStateContainer;

    @BindView(R.id.llCityInsideVNContainer)
    LinearLayout llCityInsideVNContainer;

    @BindView(R.id.llCityOutsideVNContainer)
    LinearLayout llCityOutsideVNContainer;

    @BindView(R.id.llDistrictContainer)
    LinearLayout llDistrictContainer;

    @BindView(R.id.llWardContainer)
    LinearLayout llWardContainer;

    @BindView(R.id.llCountryContainer)
    LinearLayout llCountryContainer;

    @BindView(R.id.tvNoAvailablePaymentMethods)
    TextView tvNoAvailablePaymentMethods;

    @BindView(R.id.llAddress2Container)
    LinearLayout llAddress2Container;

    @BindView(R.id.llZipCodeContainer)
    LinearLayout llZipCodeContainer;

    /**
     * Row containers for each payment option; hiding only the radio would leave an empty row, so
     * both are toggled together.
     */
    @BindView(R.id.rlPaymentCreditCardContainer)
    RelativeLayout rlPaymentCreditCardContainer;

    @BindView(R.id.rlPaymentATMContainer)
    RelativeLayout rlPaymentATMContainer;

    @BindView(R.id.rlPaymentCODContainer)
    RelativeLayout rlPaymentCODContainer;

    @BindView(R.id.rlPaymentBankTransferContainer)
    RelativeLayout rlPaymentBankTransferContainer;

    @BindView(R.id.rlPaymentZaloPayContainer)
    RelativeLayout rlPaymentZaloPayContainer;

    @BindView(R.id.rlPaymentMomoContainer)
    RelativeLayout rlPaymentMomoContainer;

    @BindView(R.id.rlPaymentPaypalContainer)
    RelativeLayout rlPaymentPaypalContainer;

    /**
     * Set by newInstance before the view exists. When null, every payment radio is disabled,
     * contact and address prefill is skipped, getInfoForNextStep returns null and cancelCheckout
     * does nothing.
     */
    private CheckoutResponseModel checkoutResponse;
    /**
     * Read from the app cache in fillData and used only by initContactInfo to prefill name and
     * phone when the checkout has no buyer delivery info.
     */
    private GoSellUser goSellUser;
    /**
     * Passed unchanged to every SelectRegionDialogFragment opened from this page.
     */
    private boolean isInCountry;
    private PagePaymentMethodPresenterImp presenter;
    /**
     * Static, so it outlives this fragment and is shared by all instances: it holds the
     * DeliveryInfoModel from the most recent getInfoForNextStep call on any instance, and is null
     * until that first call.
     */
    private static DeliveryInfoModel deliveryInfo;
    private boolean isOrderProduct = false;

    /**
     * The single working copy of the chosen country, location (city or state), district and ward
     * codes plus address2, city and zip. Pickers read their parent code from it and write the
     * chosen code back, and getInfoForNextStep copies from it.
     */
    private CustomerProfileAddressModel addressModel = new CustomerProfileAddressModel();

    /**
     * Factory that stores the checkout response on the new fragment before it is attached, so
     * initView and fillData already see it.
     */
    public static PagePaymentMethodFragment newInstance(CheckoutResponseModel checkoutResponse) {
        PagePaymentMethodFragment fragment = new PagePaymentMethodFragment();
        fragment.setCheckoutResponse(checkoutResponse);
        return fragment;
    }

    @Override
    protected void initView(View v) {
        // The presenter is created and attached before fillData so a view is in place before
        // anything can call back into it; onDestroyView detaches it.
        presenter = new PagePaymentMethodPresenterImp(new PagePaymentMethodInteractorImp());
        presenter.attachView(this);
        // Must run before the layout choice below, because initCountry inside fillData sets
        // addressModel's country code (defaulting to "VN") which decides that choice.
        fillData();

        // The watchers are added after fillData, so the prefill in initContactInfo does not fire
        // them; later programmatic changes, such as the field clearing in showSelectCountry, do.
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the name hides its error at once, without re-validating; the error
                // only comes back on the next isCanBeNextStep call.
                tvErrorName.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvErrorPhoneNumber.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtAddress1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvErrorAddress1.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtZipCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvErrorZipCode.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtCityOutSideVN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvErrorCityOutsideVN.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Picks the initial form once; after this only showSelectCountry switches between the two
        // layouts.
        if (addressModel.isOutSideVietnamAddress()) {
            loadViewForInternational();
        } else {
            loadViewForVN();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is only created in initView, so it can be null if the view was never
        // initialised.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void fillData() {
        // The cached user may be null; initContactInfo then skips all contact prefill.
        goSellUser = AppUtils.getGoSellUserCache();
        // Listeners go on before initPaymentMethod so the radio it auto-checks already switches to
        // the bold font.
        initPaymentMethodListener();
        initPaymentMethod();
        initContactInfo();
        initAddress();
        initCountry();
    }

    private void loadViewForVN() {
        rlPaymentCreditCardContainer.setVisibility(View.VISIBLE);
        mRadioCredit.setVisibility(View.VISIBLE);
        rlPaymentATMContainer.setVisibility(View.VISIBLE);
        mRadioAtm.setVisibility(View.VISIBLE);
        rlPaymentCODContainer.setVisibility(View.VISIBLE);
        mRadioCod.setVisibility(View.VISIBLE);
        rlPaymentBankTransferContainer.setVisibility(View.VISIBLE);
        mRadioBankTransfer.setVisibility(View.VISIBLE);

        rlPaymentZaloPayContainer.setVisibility(View.GONE);
        mRadioZaloPay.setVisibility(View.GONE);
        rlPaymentMomoContainer.setVisibility(View.GONE);
        mRadioMoMo.setVisibility(View.GONE);
        rlPaymentPaypalContainer.setVisibility(View.VISIBLE);
        rbtPaypal.setVisibility(View.VISIBLE);

        // re-apply enabled state and auto-select a payment method
        initPaymentMethod();

        edtAddress1.setHint(getString(R.string.hint_address_2));
        llAddress2Container.setVisibility(View.GONE);
        llStateContainer.setVisibility(View.GONE);
        llCityInsideVNContainer.setVisibility(View.VISIBLE);
        llCityOutsideVNContainer.setVisibility(View.GONE);
        llDistrictContainer.setVisibility(View.VISIBLE);
        llWardContainer.setVisibility(View.VISIBLE);
        llZipCodeContainer.setVisibility(View.GONE);

        tvNoAvailablePaymentMethods.setVisibility(View.GONE);

        addressModel.setAddress2(null);
        addressModel.setZipCode(null);
    }

    /**
     * International layout: only PayPal can be offered. Its availability is read from the enabled
     * state set earlier by initPaymentMethod, so that method must run before this one, as it does
     * through fillData.
     */
    private void loadViewForInternational() {
        rlPaymentCreditCardContainer.setVisibility(View.GONE);
        mRadioCredit.setVisibility(View.GONE);
        rlPaymentATMContainer.setVisibility(View.GONE);
        mRadioAtm.setVisibility(View.GONE);
        rlPaymentCODContainer.setVisibility(View.GONE);
        mRadioCod.setVisibility(View.GONE);
        rlPaymentBankTransferContainer.setVisibility(View.GONE);
        mRadioBankTransfer.setVisibility(View.GONE);

        rlPaymentZaloPayContainer.setVisibility(View.GONE);
        mRadioZaloPay.setVisibility(View.GONE);
        rlPaymentMomoContainer.setVisibility(View.GONE);
        mRadioMoMo.setVisibility(View.GONE);
        // Enabled means the checkout options contain "PAYPAL"; if so it is shown and checked,
        // otherwise a no-payment message replaces the whole payment list and isCanBeNextStep will
        // reject the step.
        if (rbtPaypal.isEnabled()) {
            rlPaymentPaypalContainer.setVisibility(View.VISIBLE);
            rbtPaypal.setVisibility(View.VISIBLE);
            tvNoAvailablePaymentMethods.setVisibility(View.GONE);
            rbtPaypal.setChecked(true);
        } else {
            rlPaymentPaypalContainer.setVisibility(View.GONE);
            rbtPaypal.setVisibility(View.GONE);
            tvNoAvailablePaymentMethods.setVisibility(View.VISIBLE);
            tvNoAvailablePaymentMethods.setText(getString(R.string.checkout_shopping_no_payment_available));
        }

        // Abroad the first line takes only the street, with the rest split into address 2, city,
        // state and zip.
        edtAddress1.setHint(getString(R.string.edit_address_hint_street_address));
        llAddress2Container.setVisibility(View.VISIBLE);
        llStateContainer.setVisibility(View.VISIBLE);
        llCityInsideVNContainer.setVisibility(View.GONE);
        llCityOutsideVNContainer.setVisibility(View.VISIBLE);
        llDistrictContainer.setVisibility(View.GONE);
        llWardContainer.setVisibility(View.GONE);
        llZipCodeContainer.setVisibility(View.VISIBLE);
    }

    private void initPaymentMethodListener() {
        // Each of the seven radios gets the same listener: bold font while checked, regular when
        // unchecked. The listeners only restyle; nothing here unchecks the other radios.
        mRadioCredit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRadioCredit.setFont("bold");
                } else {
                    mRadioCredit.setFont("regular");
                }
            }
        });
        mRadioAtm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRadioAtm.setFont("bold");
                } else {
                    mRadioAtm.setFont("regular");
                }
            }
        });

        mRadioCod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRadioCod.setFont("bold");
                } else {
                    mRadioCod.setFont("regular");
                }
            }
        });
        mRadioBankTransfer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRadioBankTransfer.setFont("bold");
                } else {
                    mRadioBankTransfer.setFont("regular");
                }
            }
        });
        mRadioZaloPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRadioZaloPay.setFont("bold");
                } else {
                    mRadioZaloPay.setFont("regular");
                }
            }
        });
        mRadioMoMo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRadioMoMo.setFont("bold");
                } else {
                    mRadioMoMo.setFont("regular");
                }
            }
        });

        // Same font toggle as the other radios, written as a lambda.
        rbtPaypal.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                rbtPaypal.setFont("bold");
            } else {
                rbtPaypal.setFont("regular");
            }
        });
    }

    /**
     * Greys out a method that the checkout does not offer (black #000000 when enabled, grey
     * #808080 when disabled) and then sets the enabled flag. The button stays visible; visibility
     * is left to the load-view methods.
     */
    private void setEnableRadioButton(RadioButton rbtn, boolean isEnable) {
        if (isEnable) {
            rbtn.setTextColor(Color.parseColor("#000000"));
        } else {
            rbtn.setTextColor(Color.parseColor("#808080"));
        }
        rbtn.setEnabled(isEnable);
    }

    private void initPaymentMethod() {
        // Without a checkout response every method, including ZaloPay and MoMo, is disabled and
        // none is checked.
        if (checkoutResponse == null) {
            setEnableRadioButton(mRadioCredit, false);
            setEnableRadioButton(mRadioAtm, false);
            setEnableRadioButton(mRadioCod, false);
            setEnableRadioButton(mRadioBankTransfer, false);
            setEnableRadioButton(mRadioZaloPay, false);
            setEnableRadioButton(mRadioMoMo, false);
            setEnableRadioButton(rbtPaypal, false);
        } else {
            // Each method is enabled only if its key is in the response's payment options. ZaloPay
            // and MoMo are not touched in this branch, so they keep whatever enabled state they
            // already had.
            setEnableRadioButton(mRadioCredit, checkoutResponse.getPaymentOptions().contains("VISA"));
            setEnableRadioButton(mRadioAtm, checkoutResponse.getPaymentOptions().contains("ATM"));
            setEnableRadioButton(mRadioCod, checkoutResponse.getPaymentOptions().contains("COD"));
            setEnableRadioButton(mRadioBankTransfer, checkoutResponse.getPaymentOptions().contains("BANK_TRANSFER"));
            setEnableRadioButton(rbtPaypal, checkoutResponse.getPaymentOptions().contains("PAYPAL"));

            // Auto-selects the first available method in the fixed preference BANK_TRANSFER, COD,
            // VISA, ATM, PAYPAL. For example options ["VISA", "COD"] check COD and leave credit
            // enabled but unchecked; options with none of these keys check nothing.
            if (checkoutResponse.getPaymentOptions().contains("BANK_TRANSFER")) {
                mRadioBankTransfer.setChecked(true);
            } else if (checkoutResponse.getPaymentOptions().contains("COD")) {
                mRadioCod.setChecked(true);
            } else if (checkoutResponse.getPaymentOptions().contains("VISA")) {
                mRadioCredit.setChecked(true);
            } else if (checkoutResponse.getPaymentOptions().contains("ATM")) {
                mRadioAtm.setChecked(true);
            }else if(checkoutResponse.getPaymentOptions().contains("PAYPAL")){
                rbtPaypal.setChecked(true);
            }
        }
    }

    private void initContactInfo() {
        // Contact prefill happens only for a cached user. The checkout buyer's delivery info takes
        // priority; the user profile is the fallback and supplies only name and phone.
        if (goSellUser != null) {
            if (checkoutResponse != null && checkoutResponse.getBuyer() != null && checkoutResponse.getBuyer().getDeliveryInfo() != null) {
                // Contact names containing "guest_" are not copied, leaving the name empty for the
                // user to type.
                if (!checkoutResponse.getBuyer().getDeliveryInfo().getContactName().contains("guest_")) {
                    edtName.setText(checkoutResponse.getBuyer().getDeliveryInfo().getContactName());
                }
                // The country code is stripped because tvPhoneCode shows the dialling prefix
                // separately next to the field.
                edtPhoneNumber.setText(StringUtils.removePhoneCountryCode(checkoutResponse.getBuyer().getDeliveryInfo().getPhoneNumber()));
                edtAddress1.setText(checkoutResponse.getBuyer().getDeliveryInfo().getAddress());
                edtAddress2.setText(checkoutResponse.getBuyer().getDeliveryInfo().getAddress2());
                edtCityOutSideVN.setText(checkoutResponse.getBuyer().getDeliveryInfo().getCity());
                edtZipCode.setText(checkoutResponse.getBuyer().getDeliveryInfo().getZipCode());
            } else {
                // Same "guest_" rule as above, applied to the cached user's display name.
                if (!goSellUser.getDisplayName().contains("guest_")) {
                    edtName.setText(goSellUser.getDisplayName());
                }
                edtPhoneNumber.setText(StringUtils.removePhoneCountryCode(goSellUser.getPhoneNumber()));
            }
        }
    }

    private void initAddress() {
        // The region fields act as buttons: each click opens the matching picker dialog, and
        // typing is never used to set a region.
        edtCountry.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showSelectCountry();
            }
        });

        edtCityInsideVN.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showSelectCity();
            }
        });

        edtDistrict.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showSelectDistrict();
            }
        });

        edtWard.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showSelectWard();
            }
        });

        edtState.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showSelectState();
            }
        });
    }

    private void initCountry() {
        // Copies the buyer's saved address codes into addressModel. District and ward are copied
        // only when non-null, so a missing value keeps whatever addressModel already held.
        if (checkoutResponse != null && checkoutResponse.getBuyer() != null && checkoutResponse.getBuyer().getDeliveryInfo() != null) {
            addressModel.setCountryCode(checkoutResponse.getBuyer().getDeliveryInfo().getCountryCode());
            addressModel.setLocationCode(checkoutResponse.getBuyer().getDeliveryInfo().getLocationCode());
            if (checkoutResponse.getBuyer().getDeliveryInfo().getDistrictCode() != null)
                addressModel.setDistrictCode(checkoutResponse.getBuyer().getDeliveryInfo().getDistrictCode());
            if (checkoutResponse.getBuyer().getDeliveryInfo().getWardCode() != null)
                addressModel.setWardCode(checkoutResponse.getBuyer().getDeliveryInfo().getWardCode());
            addressModel.setAddress2(checkoutResponse.getBuyer().getDeliveryInfo().getAddress2());
            addressModel.setCity(checkoutResponse.getBuyer().getDeliveryInfo().getCity());
            addressModel.setZipCode(checkoutResponse.getBuyer().getDeliveryInfo().getZipCode());
        }
        // default to Vietnam when no country is known
        if (StringUtils.isEmpty(addressModel.getCountryCode())) {
            // Runs when the buyer has no delivery info or a saved address without a country, so
            // every later lookup and the layout choice have a country to work with.
            addressModel.setCountryCode("VN");
        }

        // Resolves the country code to its display name and dialling prefix, formatted as "(+" +
        // phoneCode + ")", so phoneCode "1" shows "(+1)". Failures are ignored and leave both
        // fields as they were.
        AddressUtils.loadCountryByCode(addressModel.getCountryCode(), new AddressUtils.OnISO3166ModelResponse() {
            @Override
            public void onSuccess(ISO3166Model iso3166Model) {
                edtCountry.setText(iso3166Model.getDisplayName());
                tvPhoneCode.setText("(+" + iso3166Model.getPhoneCode() + ")");
            }

            @Override
            public void onError() {

            }
        });

        // A non-Vietnam country treats the location code as a state and looks it up as one;
        // otherwise it is treated as a city in Vietnam.
        if (addressModel.isOutSideVietnamAddress()) {
            //International
            AddressUtils.loadStateByCode(addressModel.getLocationCode(), new AddressUtils.OnISO3166ModelResponse() {
                @Override
                public void onSuccess(ISO3166Model iso3166Model) {
                    edtState.setText(iso3166Model.getDisplayName());
                    tvErrorState.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            //Inside
            if (addressModel.getLocationCode() != null && !"VN-OTHER".contains(addressModel.getLocationCode())) {
                // Runs only when the location code is non-null and not contained in the text
                // "VN-OTHER" (for example that exact code), so such codes get no lookup and the
                // city field stays empty.
                AddressUtils.loadCityByCode(addressModel.getLocationCode(), new AddressUtils.OnISO3166ModelResponse() {
                    @Override
                    public void onSuccess(ISO3166Model iso3166Model) {
                        edtCityInsideVN.setText(iso3166Model.getDisplayName());
                        tvErrorCityInsideVN.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }

        // District and ward names are looked up whenever their codes exist, whatever the country,
        // and a successful lookup also hides the matching error.
        if (addressModel.getDistrictCode() != null) {
            AddressUtils.loadDistrictByCode(addressModel.getDistrictCode(), new AddressUtils.OnISO3166ModelResponse() {
                @Override
                public void onSuccess(ISO3166Model iso3166Model) {
                    edtDistrict.setText(iso3166Model.getDisplayName());
                    tvErrorDistrict.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });
        }

        if (addressModel.getWardCode() != null) {
            AddressUtils.loadWardByCode(addressModel.getWardCode(), new AddressUtils.OnISO3166ModelResponse() {
                @Override
                public void onSuccess(ISO3166Model iso3166Model) {
                    edtWard.setText(iso3166Model.getDisplayName());
                    tvErrorWard.setVisibility(View.GONE);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Address
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void showSelectCountry() {
        // The empty first argument means no parent region; the current country code is passed in
        // as well.
        SelectRegionDialogFragment selectRegionDialog = new SelectRegionDialogFragment("", addressModel.getCountryCode(), SelectRegionDialogFragment.SelectType.SELECT_COUNTRY);
        selectRegionDialog.setInCountry(isInCountry);
        selectRegionDialog.setListener(iso3166Model -> {
            // Re-picking the current country (compared without case) or getting no selection
            // returns early, so reselecting does not wipe the address already entered.
            if (iso3166Model == null || iso3166Model.getCode().equalsIgnoreCase(addressModel.getCountryCode())) {
                return;
            }
            addressModel.setCountryCode(iso3166Model.getCode());
            edtCountry.setText(iso3166Model.getDisplayName());
            tvPhoneCode.setText("(+" + iso3166Model.getPhoneCode() + ")");
            // Starts loading the first state or city for the new country, then switches the
            // layout; loadViewForVN also re-runs initPaymentMethod, and loadViewForInternational
            // checks PayPal when it is enabled.
            if (addressModel.isOutSideVietnamAddress()) {
                loadFirstState();
                loadViewForInternational();
            } else {
                loadFirstCity();
                loadViewForVN();
            }

            // Clears every address field and code from the previous country. This runs after the
            // first-state or first-city load was started, so that loaded value survives only if
            // AddressUtils delivers its callback after this listener returns.
            addressModel.setAddress(null);
            edtAddress1.setText(null);
            addressModel.setAddress2(null);
            edtAddress2.setText(null);
            addressModel.setLocationCode(null);
            edtCityInsideVN.setText(null);
            edtState.setText(null);
            addressModel.setDistrictCode(null);
            edtDistrict.setText(null);
            addressModel.setWardCode(null);
            edtWard.setText(null);
            addressModel.setCity(null);
            edtCityOutSideVN.setText(null);
            addressModel.setZipCode(null);
            edtZipCode.setText(null);
            ((ShoppingCartCheckoutActivity) mActivity).updateShippingFee(0.0);
            ((ShoppingCartCheckoutActivity) mActivity).updateTotalPrice();

            // Before closing, the shipping fee is reset to 0.0 and the total recomputed, so no fee
            // computed for the old address stays in the total.
            selectRegionDialog.dismiss();
        });
        selectRegionDialog.showDialog(getChildFragmentManager());
    }

    private void showSelectCity() {
        // A city list needs a country as its parent, so nothing opens without one.
        if (StringUtils.isEmpty(addressModel.getCountryCode())) {
            return;
        }

        // The dialog lists cities under the current country and marks the current location code.
        SelectRegionDialogFragment selectRegionDialog = new SelectRegionDialogFragment(addressModel.getCountryCode(), addressModel.getLocationCode(), SelectRegionDialogFragment.SelectType.SELECT_CITY);
        selectRegionDialog.setInCountry(isInCountry);
        selectRegionDialog.setListener(iso3166Model -> {
            // Choosing the city that is already selected leaves the district, ward and fee
            // untouched.
            if (addressModel.getLocationCode() != null && addressModel.getLocationCode().equalsIgnoreCase(iso3166Model.getCode())) {
                return;
            }
            addressModel.setLocationCode(iso3166Model.getCode());
            edtCityInsideVN.setText(iso3166Model.getDisplayName());

            //clear district and ward
            addressModel.setDistrictCode("");
            // District and ward codes become empty strings rather than null, so showSelectWard
            // refuses to open until loadFirstDistrict and loadFirstWard fill them again.
            edtDistrict.setText("");
            edtWard.setText("");
            addressModel.setWardCode("");

            tvErrorCityInsideVN.setVisibility(View.GONE);
            // Cascades: the first district is loaded, and its success loads the first ward, so one
            // city pick fills all three levels.
            loadFirstDistrict();
            edtAddress1.requestFocus();

            ((ShoppingCartCheckoutActivity) mActivity).updateShippingFee(0.0);
            ((ShoppingCartCheckoutActivity) mActivity).updateTotalPrice();

            selectRegionDialog.dismiss();
        });
        selectRegionDialog.showDialog(getChildFragmentManager());
    }

    private void showSelectDistrict() {
        // A district list needs a chosen city as its parent, so nothing opens without one.
        if (StringUtils.isEmpty(addressModel.getLocationCode())) {
            return;
        }

        SelectRegionDialogFragment selectRegionDialog = new SelectRegionDialogFragment(addressModel.getLocationCode(), addressModel.getDistrictCode(), SelectRegionDialogFragment.SelectType.SELECT_DISTRICT);
        selectRegionDialog.setInCountry(isInCountry);
        selectRegionDialog.setListener(iso3166Model -> {
            // Re-picking the current district returns early and keeps the ward and shipping fee.
            if (addressModel.getDistrictCode() != null && addressModel.getDistrictCode().equalsIgnoreCase(iso3166Model.getCode())) {
                return;
            }
            addressModel.setDistrictCode(iso3166Model.getCode());
            edtDistrict.setText(iso3166Model.getDisplayName());

            //clear ward
            addressModel.setWardCode("");
            // The old ward belongs to the previous district; it is blanked here and replaced by
            // loadFirstWard below.
            edtWard.setText("");


            edtAddress1.requestFocus();
            tvErrorDistrict.setVisibility(View.GONE);
            loadFirstWard();

            ((ShoppingCartCheckoutActivity) mActivity).updateShippingFee(0.0);
            ((ShoppingCartCheckoutActivity) mActivity).updateTotalPrice();

            selectRegionDialog.dismiss();
        });
        selectRegionDialog.showDialog(getChildFragmentManager());
    }

    private void showSelectWard() {
        // A ward list needs a chosen district as its parent, so nothing opens without one.
        if (StringUtils.isEmpty(addressModel.getDistrictCode())) {
            return;
        }

        SelectRegionDialogFragment selectRegionDialog = new SelectRegionDialogFragment(addressModel.getDistrictCode(), addressModel.getWardCode(), SelectRegionDialogFragment.SelectType.SELECT_WARD);
        selectRegionDialog.setInCountry(isInCountry);
        selectRegionDialog.setListener(iso3166Model -> {
            // Unlike the other pickers there is no same-code check, so picking the current ward
            // again still resets the shipping fee.
            addressModel.setWardCode(iso3166Model.getCode());
            edtWard.setText(iso3166Model.getDisplayName());

            edtAddress1.requestFocus();
            tvErrorWard.setVisibility(View.GONE);

            ((ShoppingCartCheckoutActivity) mActivity).updateShippingFee(0.0);
            ((ShoppingCartCheckoutActivity) mActivity).updateTotalPrice();

            selectRegionDialog.dismiss();
        });
        selectRegionDialog.showDialog(getChildFragmentManager());
    }

    private void loadFirstState() {
        // Needs a country to look up its first state. On success the state becomes the location
        // code; on error the state field is blanked.
        if (StringUtils.isEmpty(addressModel.getCountryCode())) {
            return;
        }
        AddressUtils.loadFirstState(addressModel.getCountryCode(), new AddressUtils.OnISO3166ModelResponse() {
            @Override
            public void onSuccess(ISO3166Model iso3166Model) {
                addressModel.setLocationCode(iso3166Model.getCode());
                edtState.setText(iso3166Model.getDisplayName());
                tvErrorState.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                edtState.setText("");
            }
        });
    }

    private void loadFirstCity() {
        if (StringUtils.isEmpty(addressModel.getCountryCode())) {
            return;
        }
        // Sets the country's first city as the location, clears the ward, and chains to
        // loadFirstDistrict, giving the full country to city to district to ward cascade after a
        // switch to Vietnam.
        AddressUtils.loadFirstCity(addressModel.getCountryCode(), new AddressUtils.OnISO3166ModelResponse() {
            @Override
            public void onSuccess(ISO3166Model iso3166Model) {
                addressModel.setLocationCode(iso3166Model.getCode());
                edtCityInsideVN.setText(iso3166Model.getDisplayName());

                //clear ward, then load the first district
                addressModel.setWardCode("");
                edtWard.setText("");
                loadFirstDistrict();

                tvErrorCityInsideVN.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                edtState.setText("");
            }
        });
    }

    private void loadFirstDistrict() {
        if (StringUtils.isEmpty(addressModel.getLocationCode())) {
            return;
        }
        // Sets the city's first district and chains to loadFirstWard, after clearing the ward so
        // the old one cannot be paired with the new district.
        AddressUtils.loadFirstDistrict(addressModel.getLocationCode(), new AddressUtils.OnISO3166ModelResponse() {
            @Override
            public void onSuccess(ISO3166Model iso3166Model) {
                addressModel.setDistrictCode(iso3166Model.getCode());
                edtDistrict.setText(iso3166Model.getDisplayName());

                //clear ward
                addressModel.setWardCode("");
                edtWard.setText("");
                loadFirstWard();

                tvErrorDistrict.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                edtState.setText("");
            }
        });
    }

    private void loadFirstWard() {
        if (StringUtils.isEmpty(addressModel.getDistrictCode())) {
            return;
        }
        // Last step of the cascade: sets the district's first ward and hides the ward error.
        AddressUtils.loadFirstWard(addressModel.getDistrictCode(), new AddressUtils.OnISO3166ModelResponse() {
            @Override
            public void onSuccess(ISO3166Model iso3166Model) {
                addressModel.setWardCode(iso3166Model.getCode());
                edtWard.setText(iso3166Model.getDisplayName());

                tvErrorWard.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                edtState.setText("");
            }
        });
    }

    private void showSelectState() {
        // Unlike the city picker there is no guard for a missing country; the current country code
        // is passed straight in as the parent.
        SelectRegionDialogFragment selectRegionDialog = new SelectRegionDialogFragment(addressModel.getCountryCode(), addressModel.getLocationCode(), SelectRegionDialogFragment.SelectType.SELECT_STATE);
        selectRegionDialog.setInCountry(isInCountry);
        selectRegionDialog.setListener(iso3166Model -> {
            // Null or unchanged picks are ignored, so the fee is reset only when the state really
            // changes.
            if (iso3166Model == null || iso3166Model.getCode().equalsIgnoreCase(addressModel.getLocationCode())) {
                return;
            }
            addressModel.setLocationCode(iso3166Model.getCode());
            edtState.setText(iso3166Model.getDisplayName());
            tvErrorState.setVisibility(View.GONE);

            ((ShoppingCartCheckoutActivity) mActivity).updateShippingFee(0.0);
            ((ShoppingCartCheckoutActivity) mActivity).updateTotalPrice();

            selectRegionDialog.dismiss();
        });
        selectRegionDialog.showDialog(getChildFragmentManager());
    }

    @Override
    protected int getContentViewId() {
        // The layout that supplies every view bound with @BindView above.
        return R.layout.fragment_page_shopping_cart_payment_method;
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC METHOD
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void scrollToContactInfo() {
        // Focusing the name field lets the scroll view bring it on screen; the cursor moves to the
        // end so typing appends to any prefilled name.
        edtName.requestFocus();
        edtName.setSelection(edtName.getText().length());
    }

    public void scrollToPaymentMethod() {
        // Focus goes to the credit radio first; the full scroll to the top then settles the view
        // regardless of where focus scrolled it.
        mRadioCredit.requestFocus();
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    public boolean isCanBeNextStep() {
        boolean isOK = true;
        if (!ValidationUtils.isValidPhone(edtPhoneNumber.getText().toString())) {
            isOK = false;
            tvErrorPhoneNumber.setVisibility(View.VISIBLE);
            tvErrorPhoneNumber.setText(getString(R.string.social_phone_invalid));
            edtPhoneNumber.requestFocus();
        }

        if (StringUtils.isEmpty(edtName.getText().toString())) {
            isOK = false;
            tvErrorName.setVisibility(View.VISIBLE);
            tvErrorName.setText(getString(R.string.error_this_field_must_not_be_empty));
            edtName.requestFocus();
        }

        if (StringUtils.isEmpty(edtAddress1.getText().toString())) {
            isOK = false;
            tvErrorAddress1.setVisibility(View.VISIBLE);
            tvErrorAddress1.setText(getString(R.string.error_this_field_must_not_be_empty));
            edtAddress1.requestFocus();
        }

        // Branches on the exact code "VN": any other country requires PayPal to be checked, and
        // shows a toast otherwise, plus city, state and zip; Vietnam requires city, district and
        // ward.
        if(!"VN".equals(addressModel.getCountryCode())){
            if (!rbtPaypal.isChecked()){
                GoSellToast.shortMessage(getString(R.string.checkout_shopping_no_payment_available));
                isOK = false;
            }
            if (StringUtils.isEmpty(edtCityOutSideVN.getText().toString())) {
                isOK = false;
                tvErrorCityOutsideVN.setVisibility(View.VISIBLE);
                tvErrorCityOutsideVN.setText(getString(R.string.error_this_field_must_not_be_empty));
            }

            if (StringUtils.isEmpty(edtState.getText().toString())) {
                isOK = false;
                tvErrorState.setVisibility(View.VISIBLE);
                tvErrorState.setText(getString(R.string.error_this_field_must_not_be_empty));
            }

            if (StringUtils.isEmpty(edtZipCode.getText().toString())) {
                isOK = false;
                tvErrorZipCode.setVisibility(View.VISIBLE);
                tvErrorZipCode.setText(getString(R.string.error_this_field_must_not_be_empty));
            }

        }else{
            // Picked fields are tested by their displayed names, not by the codes in addressModel.
            if (StringUtils.isEmpty(edtCityInsideVN.getText().toString())) {
                isOK = false;
                tvErrorCityInsideVN.setVisibility(View.VISIBLE);
                tvErrorCityInsideVN.setText(getString(R.string.error_this_field_must_not_be_empty));
            }

            if (StringUtils.isEmpty(edtDistrict.getText().toString())) {
                isOK = false;
                tvErrorDistrict.setVisibility(View.VISIBLE);
                tvErrorDistrict.setText(getString(R.string.error_this_field_must_not_be_empty));
            }

            if (StringUtils.isEmpty(edtWard.getText().toString())) {
                isOK = false;
                tvErrorWard.setVisibility(View.VISIBLE);
                tvErrorWard.setText(getString(R.string.error_this_field_must_not_be_empty));
            }
        }

        if (!isOK) {
            // The scroll is posted so it runs after the newly shown error labels have been laid
            // out, making the bottom position include them.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
        return isOK;
    }

    /**
     * Static access to the delivery info built by the last getInfoForNextStep call; null before
     * any such call.
     */
    public static DeliveryInfoModel getDeliveryInfo() {
        return deliveryInfo;
    }

    public CheckoutDeliveryAndPaymentInfoPostModel getInfoForNextStep() {
        // Without a checkout there is no order group id to post, so callers get null and must
        // handle it.
        if (checkoutResponse == null) {
            return null;
        }

        CheckoutDeliveryAndPaymentInfoPostModel checkoutPaymentInfoPostModel = new CheckoutDeliveryAndPaymentInfoPostModel();
        checkoutPaymentInfoPostModel.setBcOrderGroupId(checkoutResponse.getId());

        // The method key comes from the first checked radio in the order ATM, COD, VISA,
        // BANK_TRANSFER, ZALO, MOMO, PAYPAL; if none is checked, no payment method is set on the
        // post model.
        if (mRadioAtm.isChecked()) {
            checkoutPaymentInfoPostModel.setPaymentMethod("ATM");
        } else if (mRadioCod.isChecked()) {
            checkoutPaymentInfoPostModel.setPaymentMethod("COD");
        } else if (mRadioCredit.isChecked()) {
            checkoutPaymentInfoPostModel.setPaymentMethod("VISA");
        } else if (mRadioBankTransfer.isChecked()) {
            checkoutPaymentInfoPostModel.setPaymentMethod("BANK_TRANSFER");
        } else if (mRadioZaloPay.isChecked()) {
            checkoutPaymentInfoPostModel.setPaymentMethod("ZALO");
        } else if (mRadioMoMo.isChecked()) {
            checkoutPaymentInfoPostModel.setPaymentMethod("MOMO");
        }else if(rbtPaypal.isChecked()){
            checkoutPaymentInfoPostModel.setPaymentMethod("PAYPAL");
        }

        // A new object is built on every call and also replaces the static deliveryInfo, so
        // getDeliveryInfo returns exactly what was last posted.
        deliveryInfo = new DeliveryInfoModel();
        deliveryInfo.setContactName(edtName.getText().toString());
        deliveryInfo.setPhoneNumber(edtPhoneNumber.getText().toString());
        deliveryInfo.setAddress(edtAddress1.getText().toString());
        deliveryInfo.setCountryCode(addressModel.getCountryCode());
        deliveryInfo.setLocationCode(addressModel.getLocationCode());
        // Vietnam addresses send district and ward codes and names and null out zip, city and
        // address2; other countries send those three and use the state's display name as cityName,
        // with district and ward nulled.
        if ("VN".equals(addressModel.getCountryCode())) {
            deliveryInfo.setZipCode(null);
            deliveryInfo.setCity(null);
            deliveryInfo.setAddress2(null);
            deliveryInfo.setLocationCode(addressModel.getLocationCode());
            deliveryInfo.setCityName(edtCityInsideVN.getText().toString());
            deliveryInfo.setDistrictCode(addressModel.getDistrictCode());
            deliveryInfo.setWardCode(String.valueOf(addressModel.getWardCode()));

            deliveryInfo.setDistrictName(edtDistrict.getText().toString());
            deliveryInfo.setWardName(edtWard.getText().toString());
        } else {
            deliveryInfo.setCity(edtCityOutSideVN.getText().toString());
            deliveryInfo.setZipCode(edtZipCode.getText().toString());
            deliveryInfo.setAddress2(edtAddress2.getText().toString());
            deliveryInfo.setCityName(edtState.getText().toString());
            deliveryInfo.setDistrictCode(null);
            deliveryInfo.setWardCode(null);
            deliveryInfo.setDistrictName(null);
            deliveryInfo.setWardName(null);
        }
        // The email is copied from the cached user at call time and is attached only when it is
        // not empty.
        if (!StringUtils.isEmpty(AppUtils.getGoSellUserCache().getEmail())) {
            deliveryInfo.setEmail((AppUtils.getGoSellUserCache().getEmail()));
        }

        checkoutPaymentInfoPostModel.setDeliveryInfoModel(deliveryInfo);
        return checkoutPaymentInfoPostModel;
    }

    public void cancelCheckout() {
        // Also skipped before initView has created the presenter.
        if (presenter != null && checkoutResponse != null) {
            // The checkout id is needed to cancel, so nothing is cancelled without a checkout
            // response.
            presenter.cancelCheckout(checkoutResponse.getId());
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            showLoadingDialog();
        } else {
            hideLoadingDialog();
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // SETTER, GETTER
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void setCheckoutResponse(CheckoutResponseModel checkoutResponse) {
        // Read by fillData only once, in initView; setting it later changes what
        // getInfoForNextStep and cancelCheckout use but does not refresh the form.
        this.checkoutResponse = checkoutResponse;
    }

    @Override
    public boolean onFragmentBackPress() {
        // Always returns false, so this page never claims the back press for itself.
        return false;
    }
}
