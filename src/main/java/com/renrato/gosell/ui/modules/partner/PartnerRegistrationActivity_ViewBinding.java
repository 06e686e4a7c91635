/*
 * Looks up each view the partner registration screen uses and stores it in the matching field of a
 * PartnerRegistrationActivity, then clears those fields again on unbind. The one-argument
 * constructor searches the activity's whole window. The two-argument one searches any given root
 * view. The constructor and unbind touch the same fields, so adding or removing a field means
 * changing both lists together. Each lookup requires the view to exist and to have the declared
 * type.
 */
package com.renrato.gosell.ui.modules.partner;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontEditText;
import com.renrato.gosell.ui.widget.FontTextView;

public class PartnerRegistrationActivity_ViewBinding implements Unbinder {
	/**
	 * Kept only so unbind can reach the same activity later; unbind sets it to null, which is how
	 * the instance records that its bindings are cleared.
	 */
	private PartnerRegistrationActivity target;

	public PartnerRegistrationActivity_ViewBinding(PartnerRegistrationActivity target) {
		// Uses the window's decor view as the search root, so the activity's content view must
		// already be set or every required lookup below fails.
		this(target, target.getWindow().getDecorView());
	}

	public PartnerRegistrationActivity_ViewBinding(PartnerRegistrationActivity target, View source) {
		this.target = target;

		// Each call finds the view by id under source and casts it to the given class. If the id
		// is absent or the view has another type, Butter Knife throws an IllegalStateException
		// whose message uses the quoted field description, so a layout change that drops or
		// retypes one of these ids fails here at bind time.
		target.mActionBar = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_action_bar, "field 'mActionBar'", RelativeLayout.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_toolbar, "field 'mToolbar'", Toolbar.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_toolbar_title, "field 'tvTitle'", FontTextView.class);
		// The register button is bound as a FontTextView, not a Button, so the view with this id
		// must have that type for the cast to succeed.
		target.btnRegister = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_btn_register, "field 'btnRegister'", FontTextView.class);
		// Name, email and address each bind an input, a character-count label and an error label;
		// phone below has no count label.
		target.etName = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_et_name, "field 'etName'", FontEditText.class);
		target.tvNameTextCount = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_tv_name_text_count, "field 'tvNameTextCount'", FontTextView.class);
		target.tvNameError = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_tv_name_error, "field 'tvNameError'", FontTextView.class);
		target.etEmail = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_et_email, "field 'etEmail'", FontEditText.class);
		target.tvEmailTextCount = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_tv_email_text_count, "field 'tvEmailTextCount'", FontTextView.class);
		target.tvEmailError = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_tv_email_error, "field 'tvEmailError'", FontTextView.class);
		target.etPhone = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_et_phone, "field 'etPhone'", FontEditText.class);
		target.tvPhoneError = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_tv_phone_error, "field 'tvPhoneError'", FontTextView.class);
		target.etAddress = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_et_address, "field 'etAddress'", FontEditText.class);
		target.tvAddressTextCount = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_tv_address_text_count, "field 'tvAddressTextCount'", FontTextView.class);
		target.tvAddressError = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_tv_address_error, "field 'tvAddressError'", FontTextView.class);
		// City, district and ward each pair a text field and an error label with a Button used to
		// choose the value; bank name and bank city further down pair a field with a button but
		// have no error label.
		target.etCity = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_et_city, "field 'etCity'", FontEditText.class);
		target.tvCityError = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_tv_city_error, "field 'tvCityError'", FontTextView.class);
		target.btnChooseCity = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_btn_choose_city, "field 'btnChooseCity'", Button.class);
		target.etDistrict = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_et_district, "field 'etDistrict'", FontEditText.class);
		target.tvDistrictError = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_tv_district_error, "field 'tvDistrictError'", FontTextView.class);
		target.btnChooseDistrict = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_btn_choose_district, "field 'btnChooseDistrict'", Button.class);
		target.etWard = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_et_ward, "field 'etWard'", FontEditText.class);
		target.tvWardError = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_tv_ward_error, "field 'tvWardError'", FontTextView.class);
		target.btnChooseWard = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_btn_choose_ward, "field 'btnChooseWard'", Button.class);
		// In the bank section, only account name, account number and branch name get count labels.
		target.etBankAccountName = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_et_bank_account_name, "field 'etBankAccountName'", FontEditText.class);
		target.tvBankAccountNameTextCount = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_tv_bank_account_name_text_count, "field 'tvBankAccountNameTextCount'", FontTextView.class);
		target.etBankAccountNumber = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_et_bank_account_number, "field 'etBankAccountNumber'", FontEditText.class);
		target.tvBankAccountNumberTextCount = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_tv_bank_account_number_text_count, "field 'tvBankAccountNumberTextCount'", FontTextView.class);
		target.etBankName = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_et_bank_name, "field 'etBankName'", FontEditText.class);
		target.btnSelectBankName = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_btn_select_bank, "field 'btnSelectBankName'", Button.class);
		target.etBranchName = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_et_branch_name, "field 'etBranchName'", FontEditText.class);
		target.tvBranchNameTextCount = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_tv_branch_name_text_count, "field 'tvBranchNameTextCount'", FontTextView.class);
		target.etBankCity = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_et_bank_city, "field 'etBankCity'", FontEditText.class);
		target.btnChooseBankCity = Utils.findRequiredViewAsType(source, R.id.activity_partner_registration_btn_choose_bank_city, "field 'btnChooseBankCity'", Button.class);
	}

	@Override
	public void unbind() {
		// Copies the target into a local before clearing the field, so the nulling below can still
		// reach the activity while this instance already counts as unbound.
		PartnerRegistrationActivity target = this.target;
		// A second call to unbind finds target null and throws instead of silently succeeding.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling these fields drops the activity's references into the view hierarchy; activity
		// code that reads them afterwards gets null.
		target.mActionBar = null;
		target.mToolbar = null;
		target.tvTitle = null;
		target.btnRegister = null;
		target.etName = null;
		target.tvNameTextCount = null;
		target.tvNameError = null;
		target.etEmail = null;
		target.tvEmailTextCount = null;
		target.tvEmailError = null;
		target.etPhone = null;
		target.tvPhoneError = null;
		target.etAddress = null;
		target.tvAddressTextCount = null;
		target.tvAddressError = null;
		target.etCity = null;
		target.tvCityError = null;
		target.btnChooseCity = null;
		target.etDistrict = null;
		target.tvDistrictError = null;
		target.btnChooseDistrict = null;
		target.etWard = null;
		target.tvWardError = null;
		target.btnChooseWard = null;
		target.etBankAccountName = null;
		target.tvBankAccountNameTextCount = null;
		target.etBankAccountNumber = null;
		target.tvBankAccountNumberTextCount = null;
		target.etBankName = null;
		target.btnSelectBankName = null;
		target.etBranchName = null;
		target.tvBranchNameTextCount = null;
		target.etBankCity = null;
		target.btnChooseBankCity = null;
	}
}
