/*
 * Lets a user either register as a partner or edit an existing partner profile; the mode depends
 * on whether the launching intent carries a PARTNER_PROFILE parcelable. Text watchers and the
 * region and bank pickers write each edit straight into the shared mPartnerProfileModel and
 * mPartnerPaymentInfo, and submission later reads only those models, not the views. initView must
 * run in a fixed order: the bank list and both models are ready before the init methods fill the
 * fields from them. On submit the form is validated and a registration or update request goes
 * through PartnerViewModel; a String result from its LiveData closes the screen. In edit mode,
 * back navigation compares a Gson snapshot of the profile to warn about unsaved changes.
 */
package com.renrato.gosell.ui.modules.partner;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.model.ISO3166Model;
import com.renrato.gosell.ui.modules.address.AddressUtils;
import com.renrato.gosell.ui.modules.address.SelectRegionDialogFragment;
import com.renrato.gosell.ui.modules.partner.model.BankModel;
import com.renrato.gosell.ui.modules.partner.model.PartnerPaymentInfoModel;
import com.renrato.gosell.ui.modules.partner.model.PartnerProfileModel;
import com.renrato.gosell.ui.modules.partner.model.PartnerRegistrationModel;
import com.renrato.gosell.ui.modules.tabs.home.adapter.RegionAdapter;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.FontEditText;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.DialogFactory;
import com.renrato.gosell.utils.StringUtils;
import com.renrato.gosell.utils.ValidationUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for creating or editing a partner profile; BaseActivity inflates the layout from
 * getContentViewId and then calls initView, where all setup here happens.
 */
public class PartnerRegistrationActivity extends BaseActivity {

    @BindView(R.id.activity_partner_registration_toolbar)
    Toolbar mToolbar;

    @BindView(R.id.activity_partner_registration_action_bar)
    RelativeLayout mActionBar;

    @BindView(R.id.activity_partner_registration_btn_register)
    FontTextView btnRegister;

    @BindView(R.id.activity_partner_registration_et_name)
    FontEditText etName;
    @BindView(R.id.activity_partner_registration_tv_name_text_count)
    FontTextView tvNameTextCount;
    @BindView(R.id.activity_partner_registration_tv_name_error)
    FontTextView tvNameError;

    @BindView(R.id.activity_partner_registration_et_email)
    FontEditText etEmail;
    @BindView(R.id.activity_partner_registration_tv_email_text_count)
    FontTextView tvEmailTextCount;
    @BindView(R.id.activity_partner_registration_tv_email_error)
    FontTextView tvEmailError;

    @BindView(R.id.activity_partner_registration_et_phone)
    FontEditText etPhone;
    @BindView(R.id.activity_partner_registration_tv_phone_error)
    FontTextView tvPhoneError;

    @BindView(R.id.activity_partner_registration_et_address)
    FontEditText etAddress;
    @BindView(R.id.activity_partner_registration_tv_address_text_count)
    FontTextView tvAddressTextCount;
    @BindView(R.id.activity_partner_registration_tv_address_error)
    FontTextView tvAddressError;

    @BindView(R.id.activity_partner_registration_et_city)
    FontEditText etCity;
    @BindView(R.id.activity_partner_registration_btn_choose_city)
    Button btnChooseCity;
    @BindView(R.id.activity_partner_registration_tv_city_error)
    FontTextView tvCityError;

    @BindView(R.id.activity_partner_registration_et_district)
    FontEditText etDistrict;
    @BindView(R.id.activity_partner_registration_btn_choose_district)
    Button btnChooseDistrict;
    @BindView(R.id.activity_partner_registration_tv_district_error)
    FontTextView tvDistrictError;

    @BindView(R.id.activity_partner_registration_et_ward)
    FontEditText etWard;
    @BindView(R.id.activity_partner_registration_btn_choose_ward)
    Button btnChooseWard;
    @BindView(R.id.activity_partner_registration_tv_ward_error)
    FontTextView tvWardError;

    @BindView(R.id.activity_partner_registration_et_bank_name)
    FontEditText etBankName;
    @BindView(R.id.activity_partner_registration_btn_select_bank)
    Button btnSelectBankName;
    @BindView(R.id.activity_partner_registration_et_bank_account_name)
    FontEditText etBankAccountName;
    @BindView(R.id.activity_partner_registration_tv_bank_account_name_text_count)
    FontTextView tvBankAccountNameTextCount;
    @BindView(R.id.activity_partner_registration_et_bank_account_number)
    FontEditText etBankAccountNumber;
    @BindView(R.id.activity_partner_registration_tv_bank_account_number_text_count)
    FontTextView tvBankAccountNumberTextCount;
    @BindView(R.id.activity_partner_registration_et_branch_name)
    FontEditText etBranchName;
    @BindView(R.id.activity_partner_registration_tv_branch_name_text_count)
    FontTextView tvBranchNameTextCount;
    @BindView(R.id.activity_partner_registration_et_bank_city)
    FontEditText etBankCity;
    @BindView(R.id.activity_partner_registration_btn_choose_bank_city)
    Button btnChooseBankCity;

    @BindView(R.id.activity_partner_registration_toolbar_title)
    FontTextView tvTitle;

    /**
     * Activity-scoped view model that sends the registration and update requests and reports
     * loading state and results through LiveData.
     */
    private PartnerViewModel partnerViewModel;
    /**
     * Read once in initView from AppUtils and passed to every region picker dialog.
     */
    private boolean isInCountry = false;

    /**
     * The working copy of the profile; every watcher and picker mutates it directly, so it must be
     * non-null before any init method runs.
     */
    private PartnerProfileModel mPartnerProfileModel = null;
    /**
     * Payment details edited by the bank fields; it is attached to the profile only on back
     * navigation and on submit.
     */
    private PartnerPaymentInfoModel mPartnerPaymentInfo = null;
    /**
     * True unless a profile arrived in the intent; it selects the submit path and turns the
     * unsaved-changes check on or off.
     */
    private boolean isRegisterMode = true;
    /**
     * Gson JSON of the profile as loaded; it stays empty in register mode, where it is never
     * compared.
     */
    private String originalPartnerProfileData = "";
    /**
     * Banks parsed from the bundled raw resource; findBankDetail searches it to turn a stored bank
     * id into a display name.
     */
    private List<BankModel> lstBanks = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_partner_registration;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drawing the system bar background while clearing translucency is what lets the
        // transparent status bar color take effect; setStatusBarColor exists only from Lollipop
        // on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Keeps the keyboard closed when the screen opens, even though the first field gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void initView() {

        // ViewModelProvider keyed to this activity returns the same PartnerViewModel after a
        // configuration change, so an in-flight request still reaches the observers.
        partnerViewModel = new ViewModelProvider(this).get(PartnerViewModel.class);

        // Must run before initPaymentInfo, because initBankName resolves the saved bank id against
        // lstBanks; an empty list would show a blank bank name.
        loadLocalBankList();
        isInCountry = AppUtils.isInCountry();

        // A present extra means edit mode; the parcel becomes the working model and its payment
        // the working payment info.
        PartnerProfileModel partnerProfileModel = getIntent().getParcelableExtra("PARTNER_PROFILE");
        if (partnerProfileModel != null) {
            isRegisterMode = false;
            mPartnerProfileModel = partnerProfileModel;
            mPartnerPaymentInfo = mPartnerProfileModel.getPayment();
            btnRegister.setText(R.string.social_save);
            tvTitle.setText(R.string.partner_edit_information);
            // Snapshot taken before any field is bound, so it reflects the data exactly as
            // received.
            originalPartnerProfileData = new Gson().toJson(mPartnerProfileModel);
        } else {
            mPartnerProfileModel = new PartnerProfileModel();
            // In register mode the form is prefilled from the cached user; email and phone are
            // copied only when the cache has them, which leaves the model's defaults otherwise.
            mPartnerProfileModel.setName(AppUtils.getGoSellUserCache().getDisplayName());
            if (AppUtils.getGoSellUserCache().getEmail() != null) {
                mPartnerProfileModel.setEmail(AppUtils.getGoSellUserCache().getEmail());
            }
            if (AppUtils.getGoSellUserCache().getPhoneNumber() != null) {
                mPartnerProfileModel.setPhoneNumber(AppUtils.getGoSellUserCache().getPhoneNumber());
            }
            btnRegister.setText(R.string.partner_btn_register);
            tvTitle.setText(R.string.partner_registration_title);
        }

        // The payment is always null in register mode and may be null for a profile without
        // payment data; a fresh object lets the bank fields bind without null checks.
        if (mPartnerPaymentInfo == null) {
            mPartnerPaymentInfo = new PartnerPaymentInfoModel();
            if (!isRegisterMode) {
                // The empty payment object becomes part of the snapshot, so attaching it on back
                // does not count as a change.
                mPartnerProfileModel.setPayment(mPartnerPaymentInfo);
                originalPartnerProfileData = new Gson().toJson(mPartnerProfileModel);
            }
        }

        // Order matters: initPartnerInfo and initPaymentInfo read the models set up above, and
        // initAPI attaches the observers that react to the submit wired in initActionBar.
        initActionBar();
        initPartnerInfo();
        initPaymentInfo();
        initAPI();
    }

    private void initAPI() {

        // Shows the shared loading dialog for as long as the view model reports a request in
        // progress.
        partnerViewModel.getLiveDataLoading().observe(this, isLoading -> {
            if (isLoading) showLoadingDialog();
            else hideLoadingDialog();
        });

        partnerViewModel.getLiveDataPartnerRegistration().observe(this, response -> {
            // Only a String result counts as success and closes the screen; null or any other type
            // keeps the form open so the user can try again.
            if (response != null && response instanceof String) {
                onBackPressed();
            }
        });

        // The update result is handled the same way as registration, so a successful save in edit
        // mode also leaves the screen.
        partnerViewModel.getLiveDataUpdatePartner().observe(this, response -> {
            if (response != null && response instanceof String) {
                onBackPressed();
            }
        });
    }

    /**
     * Recomputes every error label from the model rather than the views, and returns false if any
     * check failed; all labels are updated before returning, so the user sees every problem at
     * once.
     */
    private boolean isAllFieldsValid() {
        boolean flag = true;
        if (StringUtils.isEmpty(mPartnerProfileModel.getName())) {
            tvNameError.setVisibility(View.VISIBLE);
            flag = false;
        } else {
            tvNameError.setVisibility(View.GONE);
        }

        // The email check runs only when a name is present; with an empty name only the name error
        // is shown.
        if (!StringUtils.isEmpty(mPartnerProfileModel.getName())) {
            if (!ValidationUtils.isValidEmail(mPartnerProfileModel.getEmail())) {
                tvEmailError.setText(R.string.social_invalid_email);
                tvEmailError.setVisibility(View.VISIBLE);
                flag = false;
            } else {
                tvEmailError.setVisibility(View.GONE);
            }
        } else {
            tvEmailError.setVisibility(View.GONE);
        }

        // Phone rules here come from ValidationUtils, while the live watcher in initPhone only
        // checks length, so a number the watcher accepts can still fail here.
        if (!ValidationUtils.isValidPhone(mPartnerProfileModel.getPhoneNumber())) {
            tvPhoneError.setVisibility(View.VISIBLE);
            flag = false;
        } else {
            tvPhoneError.setVisibility(View.GONE);
        }

        // Address, city, district and ward never affect the result; their error labels are just
        // hidden on each submit.
        tvAddressError.setVisibility(View.GONE);
        tvCityError.setVisibility(View.GONE);
        tvDistrictError.setVisibility(View.GONE);
        tvWardError.setVisibility(View.GONE);

        return flag;
    }

    private void initActionBar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_partner_black_back);
        // In register mode back always leaves at once; in edit mode it leaves only when the
        // serialized profile is unchanged.
        mToolbar.setNavigationOnClickListener(v -> {
            if (!isRegisterMode) {
                // The payment is attached before serializing so bank edits count toward the
                // comparison; for a profile that came with payment data this is the same object it
                // already holds.
                mPartnerProfileModel.setPayment(mPartnerPaymentInfo);
                String newPartnerProfileData = new Gson().toJson(mPartnerProfileModel);
                // A plain string comparison of JSON: typing a letter and deleting it again gives
                // identical JSON and no prompt, while any field that differs, including one
                // cleared to null, shows the confirmation.
                if (!originalPartnerProfileData.equals(newPartnerProfileData)) {
                    showDialogDataChangedConfirmation();
                    return;
                }
            }

            onBackPressed();
        });

        btnRegister.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                // Hides the keyboard before validation so the error labels and the loading dialog
                // are not covered.
                AppUtils.hideKeyboard(etName);

                if (!isAllFieldsValid())
                    return;

                if (isRegisterMode) {
                    // Registration sends a separate request model built from the profile fields
                    // plus the shop id and current user id, and the shop id is also passed as the
                    // request's store argument.
                    PartnerRegistrationModel model = new PartnerRegistrationModel();
                    model.setStoreId(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId());
                    model.setUserId(AppUtils.getGoSellUserCache().getId());
                    model.setName(mPartnerProfileModel.getName());
                    model.setEmail(mPartnerProfileModel.getEmail());
                    model.setPhoneNumber(mPartnerProfileModel.getPhoneNumber());
                    model.setAddress(mPartnerProfileModel.getAddress());
                    model.setCityCode(mPartnerProfileModel.getCityCode());
                    model.setDistrictCode(mPartnerProfileModel.getDistrictCode());
                    model.setWardCode(mPartnerProfileModel.getWardCode());
                    model.setPayment(mPartnerPaymentInfo);

                    partnerViewModel.partnerRegistration(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId(), model);
                } else {
                    // Edit mode sends the whole working profile, with the payment attached, keyed
                    // by its existing id.
                    mPartnerProfileModel.setPayment(mPartnerPaymentInfo);
                    partnerViewModel.updatePartnerInfo(mPartnerProfileModel.getId(), mPartnerProfileModel);
                }
            }
        });
    }

    private void initPartnerInfo() {
        // Each init method sets its field text before adding its watcher, so binding the stored
        // values does not run the live validation.
        initName();
        initEmail();
        initPhone();
        initAddress();
        initCity();
        initDistrict();
        initWard();

        // Hidden after binding so the form opens with no error showing, whatever the loaded values
        // are.
        tvNameError.setVisibility(View.GONE);
        tvEmailError.setVisibility(View.GONE);
        tvPhoneError.setVisibility(View.GONE);
        tvAddressError.setVisibility(View.GONE);
        tvCityError.setVisibility(View.GONE);
        tvDistrictError.setVisibility(View.GONE);
        tvWardError.setVisibility(View.GONE);
    }

    private void initName() {
        // Set before the watcher is added, so the prefilled name does not trigger the name error
        // or a model write.
        etName.setText(mPartnerProfileModel.getName());
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke writes the full text back into the model, so the model always
                // mirrors the field.
                mPartnerProfileModel.setName(s.toString());
                if(s.length() > 0) {
                    tvNameError.setVisibility(View.GONE);
                } else {
                    tvNameError.setVisibility(View.VISIBLE);
                }

                // Counter reads current length over 65, for example "12/65" after twelve
                // characters.
                tvNameTextCount.setText(s.length() + "/65");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Initializes the counter from the bound text, since the watcher did not fire for the
        // prefill.
        if (etName.getText() != null) {
            tvNameTextCount.setText(etName.getText().length() + "/65");
        } else {
            tvNameTextCount.setText("0/65");
        }
        // Puts the cursor after the prefilled name instead of at position zero.
        AppUtils.moveCursorToLast(etName);
    }

    private void initEmail() {

        etEmail.setText(mPartnerProfileModel.getEmail());
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPartnerProfileModel.setEmail(s.toString());
                // An empty email hides the error while typing; validity is enforced only when
                // there is text, and again on submit.
                if(s.length() > 0) {
                    if (ValidationUtils.isValidEmail(s.toString())) {
                        tvEmailError.setVisibility(View.GONE);
                    } else {
                        tvEmailError.setText(R.string.social_invalid_email);
                        tvEmailError.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvEmailError.setVisibility(View.GONE);
                }

                tvEmailTextCount.setText(s.length() + "/65");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (etEmail.getText() != null) {
            tvEmailTextCount.setText(etEmail.getText().length() + "/65");
        } else {
            tvEmailTextCount.setText("0/65");
        }
    }

    private void initPhone() {

        etPhone.setText(mPartnerProfileModel.getPhoneNumber());
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPartnerProfileModel.setPhoneNumber(s.toString());

                // Live check is length only: 10 to 15 characters passes, for example 9 digits
                // shows the invalid-phone message, and an empty field shows the must-not-be-empty
                // message.
                if(s.length() > 0) {
                    if (s.length() >= 10 && s.length() <= 15) {
                        tvPhoneError.setVisibility(View.GONE);
                    } else {
                        tvPhoneError.setText(R.string.market_text_invalid_phone);
                        tvPhoneError.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvPhoneError.setText(R.string.error_this_field_must_not_be_empty);
                    tvPhoneError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void initAddress() {
        // Address text and counter are set only for a non-empty stored address; otherwise the
        // field stays as inflated.
        if (!StringUtils.isEmpty(mPartnerProfileModel.getAddress())) {
            etAddress.setText(mPartnerProfileModel.getAddress());
            tvAddressTextCount.setText(mPartnerProfileModel.getAddress().length() + "/255");
            AppUtils.moveCursorToLast(etAddress);
        }

        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An emptied field stores null rather than an empty string, so the model and its
                // JSON snapshot carry no blank address.
                if (s.length() > 0) {
                    mPartnerProfileModel.setAddress(s.toString());
                    tvAddressError.setVisibility(View.GONE);
                } else {
                    mPartnerProfileModel.setAddress(null);
                    tvAddressError.setVisibility(View.VISIBLE);
                }

                tvAddressTextCount.setText(s.length() + "/150");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs after the prefill and sets the counter again from the current text with a limit of
        // 150.
        if (etAddress.getText() != null) {
            tvAddressTextCount.setText(etAddress.getText().length() + "/150");
        } else {
            tvAddressTextCount.setText("0/150");
        }
    }

    private void initCity() {

        // Codes containing VN-OTHER are not looked up and leave the city field empty, as does a
        // missing code.
        if (mPartnerProfileModel.getCityCode() != null && !mPartnerProfileModel.getCityCode().contains("VN-OTHER")) {
            // The lookup is asynchronous; the field fills in when onSuccess arrives, and on error
            // it keeps the text it already has.
            AddressUtils.loadCityByCode(mPartnerProfileModel.getCityCode(), new AddressUtils.OnISO3166ModelResponse() {
                @Override
                public void onSuccess(ISO3166Model model) {
                    etCity.setText(model.getDisplayName());
                }

                @Override
                public void onError() {

                }
            });
        } else {
            etCity.setText("");
        }

        btnChooseCity.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                showSelectCity();
            }
        });
    }

    private void initDistrict() {

        // The district picker is enabled only when a district code already exists; with none it
        // stays disabled until a city is picked in showSelectCity.
        if (mPartnerProfileModel.getDistrictCode() != null) {
            btnChooseDistrict.setEnabled(true);
            AddressUtils.loadDistrictByCode(mPartnerProfileModel.getDistrictCode(), new AddressUtils.OnISO3166ModelResponse() {
                @Override
                public void onSuccess(ISO3166Model model) {
                    etDistrict.setText(model.getDisplayName());
                }

                @Override
                public void onError() {

                }
            });
        } else {
            etDistrict.setText("");
            btnChooseDistrict.setEnabled(false);
        }

        btnChooseDistrict.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                showSelectDistrict();
            }
        });
    }

    private void initWard() {

        // Same rule one level down: the ward picker is usable only when a ward code exists or
        // after a district is picked.
        if (mPartnerProfileModel.getWardCode() != null) {
            btnChooseWard.setEnabled(true);
            AddressUtils.loadWardByCode(mPartnerProfileModel.getWardCode(), new AddressUtils.OnISO3166ModelResponse() {
                @Override
                public void onSuccess(ISO3166Model model) {
                    etWard.setText(model.getDisplayName());
                }

                @Override
                public void onError() {

                }
            });
        } else {
            etWard.setText("");
            btnChooseWard.setEnabled(false);
        }

        btnChooseWard.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                showSelectWard();
            }
        });
    }

    private void showSelectCity() {

        // Cities are listed under the cached user's country code; with no country code the button
        // does nothing.
        String countryCode = AppUtils.getGoSellUserCache().getCountryCode();

        if (countryCode != null) {

            SelectRegionDialogFragment mDialog = new SelectRegionDialogFragment(countryCode,
                    mPartnerProfileModel.getCityCode(), SelectRegionDialogFragment.SelectType.SELECT_CITY);

            mDialog.setInCountry(isInCountry);
            mDialog.setListener(new RegionAdapter.RegionSelectedListener() {
                @Override
                public void onSelected(ISO3166Model region) {
                    if (region != null) {

                        // Choosing the city that is already set (compared case-insensitively)
                        // changes nothing and leaves the dialog open.
                        if(!region.getCode().equalsIgnoreCase(mPartnerProfileModel.getCityCode())) {

                            // A new city clears district and ward codes, because they belong to
                            // the old city; the district picker is then enabled and the ward
                            // picker disabled until a district is chosen.
                            mPartnerProfileModel.setCityCode(region.getCode());
                            mPartnerProfileModel.setDistrictCode(null);
                            mPartnerProfileModel.setWardCode(null);

                            etCity.setText(region.getDisplayName());
                            tvCityError.setVisibility(View.GONE);

                            etDistrict.setText(null);
                            btnChooseDistrict.setEnabled(true);
                            etWard.setText(null);
                            btnChooseWard.setEnabled(false);

                            mDialog.dismiss();
                        }

                    }
                }
            });

            mDialog.showDialog(getSupportFragmentManager());
        }
    }

    private void showSelectDistrict() {
        // Without a city code there is no parent region to list districts from, so the click is
        // ignored.
        if (StringUtils.isEmpty(mPartnerProfileModel.getCityCode())) return;

        SelectRegionDialogFragment mDialog = new SelectRegionDialogFragment(mPartnerProfileModel.getCityCode(),
                mPartnerProfileModel.getDistrictCode(), SelectRegionDialogFragment.SelectType.SELECT_DISTRICT);

        mDialog.setInCountry(isInCountry);
        mDialog.setListener(new RegionAdapter.RegionSelectedListener() {
            @Override
            public void onSelected(ISO3166Model region) {
                if (region != null) {

                    // As with cities, picking the current district is a no-op; a new one clears
                    // the ward code and unlocks the ward picker.
                    if(!region.getCode().equalsIgnoreCase(mPartnerProfileModel.getDistrictCode())) {
                        mPartnerProfileModel.setDistrictCode(region.getCode());
                        mPartnerProfileModel.setWardCode(null);

                        etDistrict.setText(region.getDisplayName());
                        tvDistrictError.setVisibility(View.GONE);

                        etWard.setText(null);
                        btnChooseWard.setEnabled(true);

                        mDialog.dismiss();
                    }
                }
            }
        });

        mDialog.showDialog(getSupportFragmentManager());
    }

    private void showSelectWard() {
        // Gated on the displayed district text rather than the stored code, so a district whose
        // name lookup has not returned yet cannot be drilled into.
        if (StringUtils.isEmpty(etDistrict.getText().toString()))
            return;

        // The district code is the parent the dialog lists wards under, and the current ward code
        // is passed so it can be shown as selected.
        SelectRegionDialogFragment mDialog = new SelectRegionDialogFragment(mPartnerProfileModel.getDistrictCode(),
                mPartnerProfileModel.getWardCode(), SelectRegionDialogFragment.SelectType.SELECT_WARD);

        mDialog.setInCountry(isInCountry);
        mDialog.setListener(new RegionAdapter.RegionSelectedListener() {
            @Override
            public void onSelected(ISO3166Model region) {
                if (region != null) {

                    // Unlike city and district, a ward is stored even when it matches the current
                    // one, since nothing depends on it.
                    mPartnerProfileModel.setWardCode(region.getCode());
                    etWard.setText(region.getDisplayName());

                    tvWardError.setVisibility(View.GONE);
                }

                // Dismissed even for a null selection, so the dialog always closes after a
                // callback.
                mDialog.dismiss();
            }
        });

        mDialog.showDialog(getSupportFragmentManager());
    }

    private void initPaymentInfo() {
        // Each payment field binds from mPartnerPaymentInfo, which initView guarantees is
        // non-null.
        initBankAccountName();
        initBankName();
        initBankAccountNumber();
        initBranchName();
        initBankCity();
    }

    private void initBankAccountName() {
        etBankAccountName.setText(mPartnerPaymentInfo.getAccountHolder());
        etBankAccountName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter and model are both updated on every change, so the account holder in the
                // model matches the field.
                tvBankAccountNameTextCount.setText(s.length() + "/65");
                mPartnerPaymentInfo.setAccountHolder(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (etBankAccountName.getText() != null) {
            tvBankAccountNameTextCount.setText(etBankAccountName.getText().length() + "/65");
        } else {
            tvBankAccountNameTextCount.setText("0/65");
        }
    }

    // The payment info stores the bank id in its bank name field
    private BankModel findBankDetail(String bankId) {
        // Matches by comparing the stored string to each bank id as a string, for example a stored
        // "12" finds the bank whose id is 12; a null id or no match returns an empty BankModel, so
        // callers never receive null.
        if (bankId != null) {
            for (BankModel bankModel : lstBanks) {
                if (bankId.equals(String.valueOf(bankModel.getId()))) {
                    return bankModel;
                }
            }
        }
        return new BankModel();
    }

    private void initBankName() {
        // Turns the stored bank id back into the bank's name for display; an unknown id shows
        // whatever name an empty BankModel holds.
        BankModel bankModel = findBankDetail(mPartnerPaymentInfo.getBankName());
        etBankName.setText(bankModel.getBankName());

        btnSelectBankName.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                showSelectBankName();
            }
        });
    }

    private void initBankAccountNumber() {
        // Account number is kept as text, so leading zeros survive the watcher round trip into the
        // model.
        etBankAccountNumber.setText(mPartnerPaymentInfo.getAccountNumber());
        etBankAccountNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvBankAccountNumberTextCount.setText(s.length() + "/65");
                mPartnerPaymentInfo.setAccountNumber(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (etBankAccountNumber.getText() != null) {
            tvBankAccountNumberTextCount.setText(etBankAccountNumber.getText().length() + "/65");
        } else {
            tvBankAccountNumberTextCount.setText("0/65");
        }
    }

    private void initBranchName() {
        etBranchName.setText(mPartnerPaymentInfo.getBankBranchName());
        etBranchName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvBranchNameTextCount.setText(s.length() + "/65");
                mPartnerPaymentInfo.setBankBranchName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (etBranchName.getText() != null) {
            tvBranchNameTextCount.setText(etBranchName.getText().length() + "/65");
        } else {
            tvBranchNameTextCount.setText("0/65");
        }
    }

    private void initBankCity() {

        // Reads the bank city from the profile's payment; in edit mode initView has already
        // attached a payment there, and VN-OTHER codes are skipped as for the partner city.
        if (mPartnerProfileModel.getPayment() != null && mPartnerProfileModel.getPayment().getBankCity() != null
                && !mPartnerProfileModel.getPayment().getBankCity().contains("VN-OTHER")) {
            AddressUtils.loadCityByCode(mPartnerProfileModel.getPayment().getBankCity(), new AddressUtils.OnISO3166ModelResponse() {
                @Override
                public void onSuccess(ISO3166Model model) {
                    etBankCity.setText(model.getDisplayName());
                }

                @Override
                public void onError() {

                }
            });
        } else {
            etBankCity.setText("");
        }

        btnChooseBankCity.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View view) {
                showSelectBankCity();
            }
        });


    }

    private void showSelectBankName() {

        // The dialog is given the currently saved bank's id so it can show that bank as selected.
        SelectBankDialogFragment mDialog = new SelectBankDialogFragment(findBankDetail(mPartnerPaymentInfo.getBankName()).getId());

        mDialog.setListener(new BankAdapter.BankSelectedListener() {
            @Override
            public void onSelected(BankModel bankModel) {

                // Stores the id, not the name, so findBankDetail can resolve it again and the
                // displayed name always comes from the bank list.
                mPartnerPaymentInfo.setBankName(String.valueOf(bankModel.getId()));

                etBankName.setText(bankModel.getBankName());

                mDialog.dismiss();
            }
        });

        mDialog.showDialog(getSupportFragmentManager());
    }

    private void showSelectBankCity() {

        String countryCode = AppUtils.getGoSellUserCache().getCountryCode();

        if (countryCode != null) {

            // Uses the same city picker as the partner address, but its result goes only into the
            // payment info and clears nothing else.
            SelectRegionDialogFragment mDialog = new SelectRegionDialogFragment(countryCode,
                    mPartnerPaymentInfo.getBankCity(), SelectRegionDialogFragment.SelectType.SELECT_CITY);

            mDialog.setInCountry(isInCountry);
            mDialog.setListener(new RegionAdapter.RegionSelectedListener() {
                @Override
                public void onSelected(ISO3166Model region) {

                    // Any picked city replaces the bank city and closes the dialog; unlike the
                    // partner city, there is no same-city check here.
                    mPartnerPaymentInfo.setBankCity(region.getCode());

                    etBankCity.setText(region.getDisplayName());

                    mDialog.dismiss();
                }
            });

            mDialog.showDialog(getSupportFragmentManager());
        }
    }

    private void showDialogDataChangedConfirmation() {
        // OK leaves the screen and drops the unsaved edits; Cancel only closes the dialog, and
        // since it is not cancelable the user has to choose one.
        DialogFactory.newInstance(this)
                .setTitle(AppUtils.getString(R.string.market_text_confirmation))
                .setMessage(AppUtils.getString(R.string.general_data_changed_alert))
                .setPositiveButton(AppUtils.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                })
                .setNegativeButton(AppUtils.getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void loadLocalBankList() {
        // Reads the bundled bank JSON from a raw resource; the TypeToken carries the generic
        // List<BankModel> type that Gson needs to parse a JSON array.
        String jsonString = AppUtils.loadDataLocal(this, R.raw.bank_data);
        Type ModelsListType = new TypeToken<List<BankModel>>() {
        }.getType();

        // Appends to lstBanks, so calling this again would add duplicate entries.
        lstBanks.addAll(new Gson().fromJson(jsonString, ModelsListType));

    }
}
