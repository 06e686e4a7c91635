/*
 * Binds the edit-address screen's views to the fields of an EditAddressActivity and clears them
 * again. The constructor looks up each view by its layout ID and stores it in the field of the
 * matching name, and unbind nulls the same fields. A binding instance serves one target: after
 * unbind it refuses a second call. Any field added to one method has to be added to the other.
 */
package com.renrato.gosell.ui.modules.address;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontEditText;
import com.renrato.gosell.ui.widget.FontTextView;

public class EditAddressActivity_ViewBinding implements Unbinder {
	/**
	 * Holds the bound activity until unbind runs. A null value marks the binding as already
	 * cleared.
	 */
	private EditAddressActivity target;

	/**
	 * Uses the window's decor view as the search root, so IDs are found anywhere in the activity's
	 * window. The content view must already be set, or the required lookups fail.
	 */
	public EditAddressActivity_ViewBinding(EditAddressActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Each Utils.findRequiredViewAsType call throws if the ID is missing from source or the view
	 * is not of the given class. The quoted string only names the field in that error message.
	 * Lookups run in sequence, so a failure partway through leaves the earlier fields assigned and
	 * the rest untouched.
	 */
	public EditAddressActivity_ViewBinding(EditAddressActivity target, View source) {
		this.target = target;

		// Header views: the action bar container and the toolbar. btnSave is typed as
		// FontTextView, so the layout's save control must be that class or a subclass.
		target.mActionBar = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_action_bar, "field 'mActionBar'", RelativeLayout.class);
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_toolbar, "field 'mToolbar'", Toolbar.class);
		target.btnSave = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_btn_save, "field 'btnSave'", FontTextView.class);
		// Character-count labels exist only for the four free-text inputs: address, address 2,
		// city outside Vietnam and zip code.
		target.tvAddressTextCount = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_tv_address_text_count, "field 'tvAddressTextCount'", FontTextView.class);
		target.tvAddress2TextCount = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_tv_address2_text_count, "field 'tvAddress2TextCount'", FontTextView.class);
		target.tvCityOutsideVietnamTextCount = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_tv_city_outside_vietnam_text_count, "field 'tvCityOutsideVietnamTextCount'", FontTextView.class);
		target.tvZipCodeTextCount = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_tv_zip_code_text_count, "field 'tvZipCodeTextCount'", FontTextView.class);
		// Input fields for every address part. City, district and ward inside Vietnam are separate
		// fields from etCityOutsideVietnam.
		target.etCountry = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_et_country, "field 'etCountry'", FontEditText.class);
		target.etAddress = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_et_address, "field 'etAddress'", FontEditText.class);
		target.etAddress2 = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_et_address2, "field 'etAddress2'", FontEditText.class);
		target.etState = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_et_state, "field 'etState'", FontEditText.class);
		target.etCityOutsideVietnam = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_et_city_outside_vietnam, "field 'etCityOutsideVietnam'", FontEditText.class);
		target.etZipCode = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_et_zipcode, "field 'etZipCode'", FontEditText.class);
		target.etCity = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_et_city, "field 'etCity'", FontEditText.class);
		target.etDistrict = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_et_district, "field 'etDistrict'", FontEditText.class);
		target.etWard = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_et_ward, "field 'etWard'", FontEditText.class);
		// Picker buttons exist for country, state, city, district and ward only; the free-text
		// parts have no button.
		target.btnChooseCountry = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_btn_choose_country, "field 'btnChooseCountry'", Button.class);
		target.btnChooseState = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_btn_choose_state, "field 'btnChooseState'", Button.class);
		target.btnChooseCity = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_btn_choose_city, "field 'btnChooseCity'", Button.class);
		target.btnChooseDistrict = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_btn_choose_district, "field 'btnChooseDistrict'", Button.class);
		target.btnChooseWard = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_btn_choose_ward, "field 'btnChooseWard'", Button.class);
		// Error labels exist for address, city outside Vietnam, zip code, state, city, district
		// and ward, but not for country or address 2.
		target.tvAddressError = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_tv_address_error, "field 'tvAddressError'", FontTextView.class);
		target.tvCityOutsideVietnamError = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_tv_city_outside_vietnam_error, "field 'tvCityOutsideVietnamError'", FontTextView.class);
		target.tvZipCodeError = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_tv_zip_code_error, "field 'tvZipCodeError'", FontTextView.class);
		target.tvStateError = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_tv_state_error, "field 'tvStateError'", FontTextView.class);
		target.tvCityError = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_tv_city_error, "field 'tvCityError'", FontTextView.class);
		target.tvDistrictError = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_tv_district_error, "field 'tvDistrictError'", FontTextView.class);
		target.tvWardError = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_tv_ward_error, "field 'tvWardError'", FontTextView.class);
		// Row containers, one per input, looked up as LinearLayout. Changing a row's root type in
		// the layout breaks this lookup at bind time.
		target.llInputCountry = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_ll_input_country, "field 'llInputCountry'", LinearLayout.class);
		target.llInputAddress = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_ll_input_address, "field 'llInputAddress'", LinearLayout.class);
		target.llInputAddress2 = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_ll_input_address2, "field 'llInputAddress2'", LinearLayout.class);
		target.llInputState = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_ll_input_state, "field 'llInputState'", LinearLayout.class);
		target.llInputCityOutsideVietnam = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_ll_input_city_outside_vietnam, "field 'llInputCityOutsideVietnam'", LinearLayout.class);
		target.llInputZipCode = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_ll_input_zip_code, "field 'llInputZipCode'", LinearLayout.class);
		target.llInputCity = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_ll_input_city, "field 'llInputCity'", LinearLayout.class);
		target.llInputDistrict = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_ll_input_district, "field 'llInputDistrict'", LinearLayout.class);
		target.llInputWard = Utils.findRequiredViewAsType(source, R.id.activity_edit_address_ll_input_ward, "field 'llInputWard'", LinearLayout.class);
	}

	/**
	 * Releases the view references so the activity no longer holds them after its views are gone.
	 */
	@Override
	public void unbind() {
		EditAddressActivity target = this.target;
		// A second unbind on the same instance throws IllegalStateException instead of silently
		// doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clears every field the constructor set. A field left out here would keep its view
		// reachable from the activity.
		target.mActionBar = null;
		target.mToolbar = null;
		target.btnSave = null;
		target.tvAddressTextCount = null;
		target.tvAddress2TextCount = null;
		target.tvCityOutsideVietnamTextCount = null;
		target.tvZipCodeTextCount = null;
		target.etCountry = null;
		target.etAddress = null;
		target.etAddress2 = null;
		target.etState = null;
		target.etCityOutsideVietnam = null;
		target.etZipCode = null;
		target.etCity = null;
		target.etDistrict = null;
		target.etWard = null;
		target.btnChooseCountry = null;
		target.btnChooseState = null;
		target.btnChooseCity = null;
		target.btnChooseDistrict = null;
		target.btnChooseWard = null;
		target.tvAddressError = null;
		target.tvCityOutsideVietnamError = null;
		target.tvZipCodeError = null;
		target.tvStateError = null;
		target.tvCityError = null;
		target.tvDistrictError = null;
		target.tvWardError = null;
		target.llInputCountry = null;
		target.llInputAddress = null;
		target.llInputAddress2 = null;
		target.llInputState = null;
		target.llInputCityOutsideVietnam = null;
		target.llInputZipCode = null;
		target.llInputCity = null;
		target.llInputDistrict = null;
		target.llInputWard = null;
	}
}
