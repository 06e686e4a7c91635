/*
 * Lets the user edit one customer profile address in one of two forms: a Vietnamese form where
 * city, district and ward are chosen from pickers, and a foreign form with free-text address
 * lines, city and zip code plus a picked state. The address arrives as a parcelable under
 * "ADDRESS_DATA", falls back to country "VN" when it has none, and lives in a single model that
 * every text watcher and region picker writes into. Pickers form a chain of country, then state or
 * city, then district, then ward, and a new country, city or district clears the levels below it.
 * On save the fields are validated, the model is sent through AddressUtils.saveAddressToProfile,
 * and on success it goes back to the caller under the same extra key with RESULT_OK.
 */
package com.renrato.gosell.ui.modules.address;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.model.CustomerProfileAddressModel;
import com.renrato.gosell.ui.general.model.ISO3166Model;
import com.renrato.gosell.ui.modules.tabs.home.adapter.RegionAdapter;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.FontEditText;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.StringUtils;

import java.util.List;

public class EditAddressActivity extends BaseActivity {

    /**
     * The one working copy of the address: every watcher and picker writes into it, and it is what
     * gets saved and returned. An empty model stays in place when the intent carries no address.
     */
    private CustomerProfileAddressModel mAddressModel = new CustomerProfileAddressModel();
    /**
     * Read once from AppUtils in initView and passed unchanged to every region dialog through
     * setInCountry.
     */
    private boolean isInCountry = false;
    /**
     * Chooses which field group changeAddressUI shows; set from the country code in initView and
     * recomputed whenever a different country is picked.
     */
    private boolean isInsideVietnam = false;

    /**
     * The views below are injected by ButterKnife from the activity layout, so each id must exist
     * in that layout for binding to succeed.
     */
    @BindView(R.id.activity_edit_address_action_bar)
    RelativeLayout mActionBar;
    @BindView(R.id.activity_edit_address_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.activity_edit_address_btn_save)
    FontTextView btnSave;
    @BindView(R.id.activity_edit_address_ll_input_country)
    LinearLayout llInputCountry;
    @BindView(R.id.activity_edit_address_et_country)
    FontEditText etCountry;
    @BindView(R.id.activity_edit_address_btn_choose_country)
    Button btnChooseCountry;
    @BindView(R.id.activity_edit_address_ll_input_address)
    LinearLayout llInputAddress;
    @BindView(R.id.activity_edit_address_et_address)
    FontEditText etAddress;
    @BindView(R.id.activity_edit_address_tv_address_text_count)
    FontTextView tvAddressTextCount;
    @BindView(R.id.activity_edit_address_tv_address_error)
    FontTextView tvAddressError;
    @BindView(R.id.activity_edit_address_ll_input_address2)
    LinearLayout llInputAddress2;
    @BindView(R.id.activity_edit_address_et_address2)
    FontEditText etAddress2;
    @BindView(R.id.activity_edit_address_tv_address2_text_count)
    FontTextView tvAddress2TextCount;
    @BindView(R.id.activity_edit_address_ll_input_city_outside_vietnam)
    LinearLayout llInputCityOutsideVietnam;
    @BindView(R.id.activity_edit_address_et_city_outside_vietnam)
    FontEditText etCityOutsideVietnam;
    @BindView(R.id.activity_edit_address_tv_city_outside_vietnam_text_count)
    FontTextView tvCityOutsideVietnamTextCount;
    @BindView(R.id.activity_edit_address_tv_city_outside_vietnam_error)
    FontTextView tvCityOutsideVietnamError;
    @BindView(R.id.activity_edit_address_ll_input_state)
    LinearLayout llInputState;
    @BindView(R.id.activity_edit_address_et_state)
    FontEditText etState;
    @BindView(R.id.activity_edit_address_btn_choose_state)
    Button btnChooseState;
    @BindView(R.id.activity_edit_address_tv_state_error)
    FontTextView tvStateError;
    @BindView(R.id.activity_edit_address_ll_input_zip_code)
    LinearLayout llInputZipCode;
    @BindView(R.id.activity_edit_address_et_zipcode)
    FontEditText etZipCode;
    @BindView(R.id.activity_edit_address_tv_zip_code_text_count)
    FontTextView tvZipCodeTextCount;
    @BindView(R.id.activity_edit_address_tv_zip_code_error)
    FontTextView tvZipCodeError;
    @BindView(R.id.activity_edit_address_ll_input_city)
    LinearLayout llInputCity;
    @BindView(R.id.activity_edit_address_et_city)
    FontEditText etCity;
    @BindView(R.id.activity_edit_address_btn_choose_city)
    Button btnChooseCity;
    @BindView(R.id.activity_edit_address_tv_city_error)
    FontTextView tvCityError;
    @BindView(R.id.activity_edit_address_ll_input_district)
    LinearLayout llInputDistrict;
    @BindView(R.id.activity_edit_address_et_district)
    FontEditText etDistrict;
    @BindView(R.id.activity_edit_address_btn_choose_district)
    Button btnChooseDistrict;
    @BindView(R.id.activity_edit_address_tv_district_error)
    FontTextView tvDistrictError;
    @BindView(R.id.activity_edit_address_ll_input_ward)
    LinearLayout llInputWard;
    @BindView(R.id.activity_edit_address_et_ward)
    FontEditText etWard;
    @BindView(R.id.activity_edit_address_btn_choose_ward)
    Button btnChooseWard;
    @BindView(R.id.activity_edit_address_tv_ward_error)
    FontTextView tvWardError;

    /**
     * Adds nothing to the base lifecycle; the screen's setup is done in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // On KitKat and later the no-limits flag is cleared so the window stays inside the system
        // bars, and adjustResize lets the keyboard shrink the layout rather than cover the lower
        // fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        isInCountry = AppUtils.isInCountry();
        // getParcelableExtra yields null when the caller sent no address, in which case the empty
        // model from the field initializer is kept.
        CustomerProfileAddressModel addressModel = getIntent().getParcelableExtra("ADDRESS_DATA");
        if (addressModel != null) {
            mAddressModel = addressModel;
        }
        // A missing or empty country code is replaced by "VN", so a new address always opens in
        // the Vietnamese form.
        if (StringUtils.isEmpty(mAddressModel.getCountryCode())) {
            mAddressModel.setCountryCode("VN");
        }
        // The comparison ignores case, so a stored "vn" also selects the Vietnamese form.
        isInsideVietnam = "VN".equalsIgnoreCase(mAddressModel.getCountryCode());
        // Visibility is settled before the fields are filled, so only the group matching the
        // country is shown from the start.
        changeAddressUI();
        initActionBar();
        initCountry();
        initAddress();
        initAddress2();
        initState();
        initCityOutside();
        initZipCode();
        initCity();
        initDistrict();
        initWard();
        // The form opens with no error labels; they reappear only when a watched field is emptied
        // or when isAllFieldsValid runs on save.
        tvAddressError.setVisibility(View.GONE);
        tvCityOutsideVietnamError.setVisibility(View.GONE);
        tvZipCodeError.setVisibility(View.GONE);
        tvStateError.setVisibility(View.GONE);
        tvCityError.setVisibility(View.GONE);
        tvDistrictError.setVisibility(View.GONE);
        tvWardError.setVisibility(View.GONE);
    }

    /**
     * Country and the first address line are shown in both forms; the rest is swapped as a block.
     * GONE is used rather than INVISIBLE so the hidden group takes no space.
     */
    private void changeAddressUI() {
        if (isInsideVietnam) {
            llInputCountry.setVisibility(View.VISIBLE);
            llInputAddress.setVisibility(View.VISIBLE);
            llInputAddress2.setVisibility(View.GONE);
            llInputState.setVisibility(View.GONE);
            llInputCityOutsideVietnam.setVisibility(View.GONE);
            llInputZipCode.setVisibility(View.GONE);
            llInputCity.setVisibility(View.VISIBLE);
            llInputDistrict.setVisibility(View.VISIBLE);
            llInputWard.setVisibility(View.VISIBLE);
        } else {
            llInputCountry.setVisibility(View.VISIBLE);
            llInputAddress.setVisibility(View.VISIBLE);
            llInputAddress2.setVisibility(View.VISIBLE);
            llInputState.setVisibility(View.VISIBLE);
            llInputCityOutsideVietnam.setVisibility(View.VISIBLE);
            llInputZipCode.setVisibility(View.VISIBLE);
            llInputCity.setVisibility(View.GONE);
            llInputDistrict.setVisibility(View.GONE);
            llInputWard.setVisibility(View.GONE);
        }
    }

    /**
     * Every check runs even after an earlier one fails, so all missing fields are flagged at once,
     * and the result is false if any one is empty. The branch is chosen by the model's
     * isOutSideVietnamAddress, not by the isInsideVietnam field. The same location code stands for
     * the state abroad and the city in Vietnam, so its error goes to tvStateError or tvCityError.
     * Example: a foreign address with city set but zip code empty shows only tvZipCodeError and
     * returns false. The second address line is never checked.
     */
    private boolean isAllFieldsValid() {
        boolean isValid = true;
        if (mAddressModel.isOutSideVietnamAddress()) {
            if (StringUtils.isEmpty(mAddressModel.getAddress())) {
                tvAddressError.setVisibility(View.VISIBLE);
                isValid = false;
            } else {
                tvAddressError.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(mAddressModel.getLocationCode())) {
                tvStateError.setVisibility(View.VISIBLE);
                isValid = false;
            } else {
                tvStateError.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(mAddressModel.getCity())) {
                tvCityOutsideVietnamError.setVisibility(View.VISIBLE);
                isValid = false;
            } else {
                tvCityOutsideVietnamError.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(mAddressModel.getZipCode())) {
                tvZipCodeError.setVisibility(View.VISIBLE);
                isValid = false;
            } else {
                tvZipCodeError.setVisibility(View.GONE);
            }
        } else {
            if (StringUtils.isEmpty(mAddressModel.getAddress())) {
                tvAddressError.setVisibility(View.VISIBLE);
                isValid = false;
            } else {
                tvAddressError.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(mAddressModel.getLocationCode())) {
                tvCityError.setVisibility(View.VISIBLE);
                isValid = false;
            } else {
                tvCityError.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(mAddressModel.getDistrictCode())) {
                tvDistrictError.setVisibility(View.VISIBLE);
                isValid = false;
            } else {
                tvDistrictError.setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(mAddressModel.getWardCode())) {
                tvWardError.setVisibility(View.VISIBLE);
                isValid = false;
            } else {
                tvWardError.setVisibility(View.GONE);
            }
        }
        return isValid;
    }

    private void initActionBar() {
        mActionBar.setBackgroundColor(colorPrimaryConfig);
        mToolbar.setBackgroundColor(colorPrimaryConfig);
        mToolbar.setNavigationIcon(R.mipmap.ic_action_back);
        // The back arrow behaves like the system back button, leaving without saving.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        btnSave.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                AppUtils.hideKeyboard(etAddress);
                // An invalid form only reveals its error labels; no request is made and the screen
                // stays open.
                if (isAllFieldsValid()) {
                    showLoadingDialog();
                    AddressUtils.saveAddressToProfile(mAddressModel, new AddressUtils.OnSaveAddressToProfileResponse() {
                        @Override
                        public void onSuccess() {
                            hideLoadingDialog();
                            // The saved model goes back under the same "ADDRESS_DATA" key it
                            // arrived with, so the caller can read it the same way it passed it
                            // in.
                            Intent intent = new Intent();
                            intent.putExtra("ADDRESS_DATA", mAddressModel);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onError() {
                            // On failure the screen stays open with all edits kept in
                            // mAddressModel, so the user can press save again.
                            hideLoadingDialog();
                            GoSellToast.shortMessage(R.string.general_please_try_again);
                        }
                    });
                }
            }
        });
    }

    /**
     * A null code or one containing "VN-OTHER" leaves the country field blank. Otherwise its
     * display name is filled in when the lookup answers, and a failed lookup leaves it blank. The
     * picker button gets its listener in either case.
     */
    private void initCountry() {
        if (mAddressModel.getCountryCode() == null || mAddressModel.getCountryCode().contains("VN-OTHER")) {
            etCountry.setText("");
        } else {
            AddressUtils.loadCountryByCode(mAddressModel.getCountryCode(), new AddressUtils.OnISO3166ModelResponse() {
                @Override
                public void onSuccess(ISO3166Model data) {
                    etCountry.setText(data.getDisplayName());
                }

                @Override
                public void onError() {
                }
            });
        }
        btnChooseCountry.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showSelectCountry();
            }
        });
    }

    /**
     * Reads the same location code that initCity reads. Both lookups run whatever the form, and
     * only the visible field matters.
     */
    private void initState() {
        if (mAddressModel.getLocationCode() == null || mAddressModel.getLocationCode().contains("VN-OTHER")) {
            etState.setText("");
        } else {
            AddressUtils.loadStateByCode(mAddressModel.getLocationCode(), new AddressUtils.OnISO3166ModelResponse() {
                @Override
                public void onSuccess(ISO3166Model data) {
                    etState.setText(data.getDisplayName());
                }

                @Override
                public void onError() {
                }
            });
        }
        btnChooseState.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showSelectState();
            }
        });
    }

    /**
     * The stored text is put in before the watcher is attached, so prefilling does not run the
     * watcher. The counter shows length over 255, e.g. a 12-character line shows "12/255".
     */
    private void initAddress() {
        if (!StringUtils.isEmpty(mAddressModel.getAddress())) {
            etAddress.setText(mAddressModel.getAddress());
            tvAddressTextCount.setText(mAddressModel.getAddress().length() + "/255");
            AppUtils.moveCursorToLast(etAddress);
        }
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is stored as null rather than "", and the error label appears at once
                // while typing, matching what the save check reports.
                if (s.length() > 0) {
                    mAddressModel.setAddress(s.toString());
                    tvAddressError.setVisibility(View.GONE);
                } else {
                    mAddressModel.setAddress(null);
                    tvAddressError.setVisibility(View.VISIBLE);
                }
                tvAddressTextCount.setText(s.length() + "/255");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The second line is optional: it has no error label, and clearing it only stores null in the
     * model.
     */
    private void initAddress2() {
        if (!StringUtils.isEmpty(mAddressModel.getAddress2())) {
            etAddress2.setText(mAddressModel.getAddress2());
            tvAddress2TextCount.setText(mAddressModel.getAddress2().length() + "/255");
            AppUtils.moveCursorToLast(etAddress2);
        }
        etAddress2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mAddressModel.setAddress2(s.toString());
                } else {
                    mAddressModel.setAddress2(null);
                }
                tvAddress2TextCount.setText(s.length() + "/255");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The free-text city used abroad is kept in the model's city field, separate from the location
     * code that Vietnamese cities use; its counter runs against 65.
     */
    private void initCityOutside() {
        if (!StringUtils.isEmpty(mAddressModel.getCity())) {
            etCityOutsideVietnam.setText(mAddressModel.getCity());
            tvCityOutsideVietnamTextCount.setText(mAddressModel.getCity().length() + "/65");
            AppUtils.moveCursorToLast(etCityOutsideVietnam);
        }
        etCityOutsideVietnam.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mAddressModel.setCity(s.toString());
                    tvCityOutsideVietnamError.setVisibility(View.GONE);
                } else {
                    mAddressModel.setCity(null);
                    tvCityOutsideVietnamError.setVisibility(View.VISIBLE);
                }
                tvCityOutsideVietnamTextCount.setText(s.length() + "/65");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Same pattern as the address line, with the counter against 25 and an error shown whenever
     * the field is emptied.
     */
    private void initZipCode() {
        if (!StringUtils.isEmpty(mAddressModel.getZipCode())) {
            etZipCode.setText(mAddressModel.getZipCode());
            tvZipCodeTextCount.setText(mAddressModel.getZipCode().length() + "/25");
            AppUtils.moveCursorToLast(etZipCode);
        }
        etZipCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mAddressModel.setZipCode(s.toString());
                    tvZipCodeError.setVisibility(View.GONE);
                } else {
                    mAddressModel.setZipCode(null);
                    tvZipCodeError.setVisibility(View.VISIBLE);
                }
                tvZipCodeTextCount.setText(s.length() + "/25");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shares the location code with initState; for a Vietnamese address it holds the chosen city,
     * whose name is filled in when the lookup answers.
     */
    private void initCity() {
        if (mAddressModel.getLocationCode() == null || mAddressModel.getLocationCode().contains("VN-OTHER")) {
            etCity.setText("");
        } else {
            AddressUtils.loadCityByCode(mAddressModel.getLocationCode(), new AddressUtils.OnISO3166ModelResponse() {
                @Override
                public void onSuccess(ISO3166Model data) {
                    etCity.setText(data.getDisplayName());
                }

                @Override
                public void onError() {
                }
            });
        }
        btnChooseCity.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showSelectCity();
            }
        });
    }

    /**
     * With no district code the field is blank and its picker is disabled until showSelectCity
     * enables it. The click listener is still attached, but a disabled button does not deliver
     * clicks.
     */
    private void initDistrict() {
        if (mAddressModel.getDistrictCode() == null) {
            etDistrict.setText("");
            btnChooseDistrict.setEnabled(false);
        } else {
            btnChooseDistrict.setEnabled(true);
            AddressUtils.loadDistrictByCode(mAddressModel.getDistrictCode(), new AddressUtils.OnISO3166ModelResponse() {
                @Override
                public void onSuccess(ISO3166Model data) {
                    etDistrict.setText(data.getDisplayName());
                }

                @Override
                public void onError() {
                }
            });
        }
        btnChooseDistrict.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showSelectDistrict();
            }
        });
    }

    /**
     * Works like initDistrict one level down: the ward picker stays disabled until
     * showSelectDistrict enables it.
     */
    private void initWard() {
        if (mAddressModel.getWardCode() == null) {
            etWard.setText("");
            btnChooseWard.setEnabled(false);
        } else {
            btnChooseWard.setEnabled(true);
            AddressUtils.loadWardByCode(mAddressModel.getWardCode(), new AddressUtils.OnISO3166ModelResponse() {
                @Override
                public void onSuccess(ISO3166Model data) {
                    etWard.setText(data.getDisplayName());
                }

                @Override
                public void onError() {
                }
            });
        }
        btnChooseWard.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                showSelectWard();
            }
        });
    }

    private void showSelectCountry() {
        // Countries are the top level, so the parent code is empty and the current country is
        // passed as the preselection.
        final SelectRegionDialogFragment mDialog = new SelectRegionDialogFragment("", mAddressModel.getCountryCode(), SelectRegionDialogFragment.SelectType.SELECT_COUNTRY);
        mDialog.setInCountry(isInCountry);
        mDialog.setListener(new RegionAdapter.RegionSelectedListener() {
            @Override
            public void onSelected(ISO3166Model data) {
                // A null result or the country already set is ignored, and because dismiss is
                // inside this branch the dialog then stays open.
                if (data != null && !data.getCode().equalsIgnoreCase(mAddressModel.getCountryCode())) {
                    mAddressModel.setCountryCode(data.getCode());
                    etCountry.setText(data.getDisplayName());
                    // Recomputed from the model's own rule rather than by comparing with "VN", so
                    // it agrees with the branch isAllFieldsValid takes on save.
                    isInsideVietnam = !mAddressModel.isOutSideVietnamAddress();
                    changeAddressUI();
                    if (!isInsideVietnam) {
                        // The first state is fetched asynchronously. The reset below clears the
                        // location code and state text, so a state stays selected only if the
                        // lookup answers after this listener returns.
                        loadFirstState();
                    }
                    // Reset every address field for the newly selected country
                    mAddressModel.setAddress(null);
                    // setText(null) runs the address watcher, which shows tvAddressError for empty
                    // text, so the next line has to hide it again. The same holds for the
                    // free-text city and zip code pairs further down.
                    etAddress.setText(null);
                    tvAddressError.setVisibility(View.GONE);
                    mAddressModel.setAddress2(null);
                    etAddress2.setText(null);
                    mAddressModel.setLocationCode(null);
                    etCity.setText(null);
                    tvCityError.setVisibility(View.GONE);
                    etState.setText(null);
                    tvStateError.setVisibility(View.GONE);
                    mAddressModel.setDistrictCode(null);
                    etDistrict.setText(null);
                    tvDistrictError.setVisibility(View.GONE);
                    mAddressModel.setWardCode(null);
                    etWard.setText(null);
                    tvWardError.setVisibility(View.GONE);
                    mAddressModel.setCity(null);
                    // Clearing this field shows its error through the watcher; the following line
                    // hides it again.
                    etCityOutsideVietnam.setText(null);
                    tvCityOutsideVietnamError.setVisibility(View.GONE);
                    mAddressModel.setZipCode(null);
                    // Zip code clearing likewise shows an error through its watcher, hidden again
                    // on the next line.
                    etZipCode.setText(null);
                    tvZipCodeError.setVisibility(View.GONE);
                    mDialog.dismiss();
                }
            }
        });
        mDialog.showDialog(getSupportFragmentManager());
    }

    private void showSelectState() {
        // States are listed under the current country code, with the current location code as the
        // preselection.
        final SelectRegionDialogFragment mDialog = new SelectRegionDialogFragment(mAddressModel.getCountryCode(), mAddressModel.getLocationCode(), SelectRegionDialogFragment.SelectType.SELECT_STATE);
        mDialog.setInCountry(isInCountry);
        mDialog.setListener(new RegionAdapter.RegionSelectedListener() {
            @Override
            public void onSelected(ISO3166Model data) {
                // Choosing the state already set does nothing and leaves the dialog open.
                if (data != null && !data.getCode().equalsIgnoreCase(mAddressModel.getLocationCode())) {
                    mAddressModel.setLocationCode(data.getCode());
                    etState.setText(data.getDisplayName());
                    tvStateError.setVisibility(View.GONE);
                    mDialog.dismiss();
                }
            }
        });
        mDialog.showDialog(getSupportFragmentManager());
    }

    private void showSelectCity() {
        // The city list is keyed by the address's country code. If the address has no country
        // code, the picker does not open and nothing is shown.
        String address_country_code = mAddressModel.getCountryCode();
        if (address_country_code == null) {
            return;
        }
        final SelectRegionDialogFragment mDialog = new SelectRegionDialogFragment(address_country_code, mAddressModel.getLocationCode(), SelectRegionDialogFragment.SelectType.SELECT_CITY);
        mDialog.setInCountry(isInCountry);
        mDialog.setListener(new RegionAdapter.RegionSelectedListener() {
            @Override
            public void onSelected(ISO3166Model data) {
                // A different city makes the old district and ward invalid, so both codes and
                // texts are cleared. The district picker is enabled because a city now exists,
                // while the ward picker stays disabled until a district is chosen. Example:
                // switching city A to city B with district D and ward W set leaves only B, with
                // district and ward empty.
                if (data != null && !data.getCode().equalsIgnoreCase(mAddressModel.getLocationCode())) {
                    mAddressModel.setLocationCode(data.getCode());
                    mAddressModel.setDistrictCode(null);
                    mAddressModel.setWardCode(null);
                    etCity.setText(data.getDisplayName());
                    tvCityError.setVisibility(View.GONE);
                    etDistrict.setText(null);
                    btnChooseDistrict.setEnabled(true);
                    etWard.setText(null);
                    btnChooseWard.setEnabled(false);
                    mDialog.dismiss();
                }
            }
        });
        mDialog.showDialog(getSupportFragmentManager());
    }

    private void showSelectDistrict() {
        // Without a city there is no parent to list districts under, so the picker does not open.
        if (StringUtils.isEmpty(mAddressModel.getLocationCode())) {
            return;
        }
        final SelectRegionDialogFragment mDialog = new SelectRegionDialogFragment(mAddressModel.getLocationCode(), mAddressModel.getDistrictCode(), SelectRegionDialogFragment.SelectType.SELECT_DISTRICT);
        mDialog.setInCountry(isInCountry);
        mDialog.setListener(new RegionAdapter.RegionSelectedListener() {
            @Override
            public void onSelected(ISO3166Model data) {
                // A different district clears the ward and enables the ward picker; picking the
                // same district leaves the dialog open and changes nothing.
                if (data != null && !data.getCode().equalsIgnoreCase(mAddressModel.getDistrictCode())) {
                    mAddressModel.setDistrictCode(data.getCode());
                    mAddressModel.setWardCode(null);
                    etDistrict.setText(data.getDisplayName());
                    tvDistrictError.setVisibility(View.GONE);
                    etWard.setText(null);
                    btnChooseWard.setEnabled(true);
                    mDialog.dismiss();
                }
            }
        });
        mDialog.showDialog(getSupportFragmentManager());
    }

    private void showSelectWard() {
        // The guard reads the shown district name, not the code. While the district lookup in
        // initDistrict has not answered, or after it failed, the ward picker does nothing even
        // when a district code is stored.
        if (StringUtils.isEmpty(etDistrict.getText().toString())) {
            return;
        }
        final SelectRegionDialogFragment mDialog = new SelectRegionDialogFragment(mAddressModel.getDistrictCode(), mAddressModel.getWardCode(), SelectRegionDialogFragment.SelectType.SELECT_WARD);
        mDialog.setInCountry(isInCountry);
        mDialog.setListener(new RegionAdapter.RegionSelectedListener() {
            @Override
            public void onSelected(ISO3166Model data) {
                // Unlike the other pickers, this one accepts the ward already set and dismisses on
                // every callback, including a null result.
                if (data != null) {
                    mAddressModel.setWardCode(data.getCode());
                    etWard.setText(data.getDisplayName());
                    tvWardError.setVisibility(View.GONE);
                }
                mDialog.dismiss();
            }
        });
        mDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Preselects a state for a foreign address by taking the first entry of the country's state
     * list, so the required state field starts filled.
     */
    private void loadFirstState() {
        if (mAddressModel.getCountryCode() != null) {
            AddressUtils.getListState(mAddressModel.getCountryCode(), new AddressUtils.OnListISO3166ModelResponse() {
                @Override
                public void onSuccess(List<ISO3166Model> data) {
                    // A null or empty list, like an error, leaves the state unset, and the save
                    // check will then flag it.
                    if (data == null || data.size() <= 0) {
                        return;
                    }
                    ISO3166Model firstState = data.get(0);
                    mAddressModel.setLocationCode(firstState.getCode());
                    etState.setText(firstState.getDisplayName());
                    tvStateError.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * Supplies the layout resource that holds every view bound above.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_address;
    }
}
