/*
 * Looks up every view the payment-method checkout page uses in the inflated layout and writes each
 * one into the matching field of the fragment, then clears those same fields on unbind. The
 * constructor does all lookups at once and keeps the fragment in `target`. `unbind` nulls the same
 * set of fields and nulls `target`, which marks the binding as used. The calls must come in order:
 * build the binding once the layout exists, then call `unbind` exactly once when the view goes
 * away. The fragment's fields are written directly from here, so they must stay visible to this
 * package.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.checkout.page_payment_method;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontRadioButton;

/**
 * Implements ButterKnife's `Unbinder`, so whoever created it can release all of the fragment's
 * view references with one call.
 */
public class PagePaymentMethodFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until `unbind`. The null value afterwards is how a second
   * `unbind` is detected.
   */
  private PagePaymentMethodFragment target;

  /**
   * `source` must be the root view containing every id below. Each `findRequiredViewAsType` call
   * throws if its view is absent or has another type. A failure partway leaves the earlier fields
   * already assigned.
   */
  public PagePaymentMethodFragment_ViewBinding(PagePaymentMethodFragment target, View source) {
    this.target = target;

    // The scroll view that wraps the whole page.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.fragment_page_shopping_cart_payment_method_scroller, "field 'mScrollView'", ScrollView.class);
    // Each payment option comes as a pair, a container row plus its radio button. There are seven
    // options: credit, ATM, COD, bank transfer, ZaloPay, MoMo and PayPal. Only PayPal's button id
    // does not follow the long `fragment_page_shopping_cart_payment_method_chkbox_` naming.
    target.rlPaymentCreditCardContainer = Utils.findRequiredViewAsType(source, R.id.rlPaymentCreditCardContainer, "field 'rlPaymentCreditCardContainer'", RelativeLayout.class);
    target.mRadioCredit = Utils.findRequiredViewAsType(source, R.id.fragment_page_shopping_cart_payment_method_chkbox_credit, "field 'mRadioCredit'", FontRadioButton.class);
    target.rlPaymentATMContainer = Utils.findRequiredViewAsType(source, R.id.rlPaymentATMContainer, "field 'rlPaymentATMContainer'", RelativeLayout.class);
    target.mRadioAtm = Utils.findRequiredViewAsType(source, R.id.fragment_page_shopping_cart_payment_method_chkbox_atm, "field 'mRadioAtm'", FontRadioButton.class);
    target.rlPaymentCODContainer = Utils.findRequiredViewAsType(source, R.id.rlPaymentCODContainer, "field 'rlPaymentCODContainer'", RelativeLayout.class);
    target.mRadioCod = Utils.findRequiredViewAsType(source, R.id.fragment_page_shopping_cart_payment_method_chkbox_cod, "field 'mRadioCod'", FontRadioButton.class);
    target.rlPaymentBankTransferContainer = Utils.findRequiredViewAsType(source, R.id.rlPaymentBankTransferContainer, "field 'rlPaymentBankTransferContainer'", RelativeLayout.class);
    target.mRadioBankTransfer = Utils.findRequiredViewAsType(source, R.id.fragment_page_shopping_cart_payment_method_chkbox_bank_transfer, "field 'mRadioBankTransfer'", FontRadioButton.class);
    target.rlPaymentZaloPayContainer = Utils.findRequiredViewAsType(source, R.id.rlPaymentZaloPayContainer, "field 'rlPaymentZaloPayContainer'", RelativeLayout.class);
    target.mRadioZaloPay = Utils.findRequiredViewAsType(source, R.id.fragment_page_shopping_cart_payment_method_chkbox_zalo_pay, "field 'mRadioZaloPay'", FontRadioButton.class);
    target.rlPaymentMomoContainer = Utils.findRequiredViewAsType(source, R.id.rlPaymentMomoContainer, "field 'rlPaymentMomoContainer'", RelativeLayout.class);
    target.mRadioMoMo = Utils.findRequiredViewAsType(source, R.id.fragment_page_shopping_cart_payment_method_chkbox_momo, "field 'mRadioMoMo'", FontRadioButton.class);
    target.rlPaymentPaypalContainer = Utils.findRequiredViewAsType(source, R.id.rlPaymentPaypalContainer, "field 'rlPaymentPaypalContainer'", RelativeLayout.class);
    target.rbtPaypal = Utils.findRequiredViewAsType(source, R.id.rbtPaypal, "field 'rbtPaypal'", FontRadioButton.class);
    // A text view, separate from the seven option rows, bound next to them.
    target.tvNoAvailablePaymentMethods = Utils.findRequiredViewAsType(source, R.id.tvNoAvailablePaymentMethods, "field 'tvNoAvailablePaymentMethods'", TextView.class);
    // City input comes in two containers, one inside and one outside VN. Each has its own edit
    // field and error label, bound further down.
    target.llCityInsideVNContainer = Utils.findRequiredViewAsType(source, R.id.llCityInsideVNContainer, "field 'llCityInsideVNContainer'", LinearLayout.class);
    target.llCityOutsideVNContainer = Utils.findRequiredViewAsType(source, R.id.llCityOutsideVNContainer, "field 'llCityOutsideVNContainer'", LinearLayout.class);
    // District and ward each follow a container, edit field and error label pattern.
    target.llDistrictContainer = Utils.findRequiredViewAsType(source, R.id.llDistrictContainer, "field 'llDistrictContainer'", LinearLayout.class);
    target.edtDistrict = Utils.findRequiredViewAsType(source, R.id.edtDistrict, "field 'edtDistrict'", EditText.class);
    target.tvErrorDistrict = Utils.findRequiredViewAsType(source, R.id.tvErrorDistrict, "field 'tvErrorDistrict'", TextView.class);
    target.llWardContainer = Utils.findRequiredViewAsType(source, R.id.llWardContainer, "field 'llWardContainer'", LinearLayout.class);
    target.edtWard = Utils.findRequiredViewAsType(source, R.id.edtWard, "field 'edtWard'", EditText.class);
    target.tvErrorWard = Utils.findRequiredViewAsType(source, R.id.tvErrorWard, "field 'tvErrorWard'", TextView.class);
    target.edtAddress1 = Utils.findRequiredViewAsType(source, R.id.edtAddress1, "field 'edtAddress1'", EditText.class);
    target.tvErrorAddress1 = Utils.findRequiredViewAsType(source, R.id.tvErrorAddress1, "field 'tvErrorAddress1'", TextView.class);
    target.edtAddress2 = Utils.findRequiredViewAsType(source, R.id.edtAddress2, "field 'edtAddress2'", EditText.class);
    // Name and phone number each have an input plus an error label; phone also has a separate code
    // label, bound with the country views.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.tvErrorName = Utils.findRequiredViewAsType(source, R.id.tvErrorName, "field 'tvErrorName'", TextView.class);
    target.edtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.edtPhoneNumber, "field 'edtPhoneNumber'", EditText.class);
    target.tvErrorPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tvErrorPhoneNumber, "field 'tvErrorPhoneNumber'", TextView.class);
    // The country group has no error label bound, unlike the state group that follows it.
    target.llCountryContainer = Utils.findRequiredViewAsType(source, R.id.llCountryContainer, "field 'llCountryContainer'", LinearLayout.class);
    target.edtCountry = Utils.findRequiredViewAsType(source, R.id.edtCountry, "field 'edtCountry'", EditText.class);
    target.tvPhoneCode = Utils.findRequiredViewAsType(source, R.id.tvPhoneCode, "field 'tvPhoneCode'", TextView.class);
    target.llStateContainer = Utils.findRequiredViewAsType(source, R.id.llStateContainer, "field 'llStateContainer'", LinearLayout.class);
    target.edtState = Utils.findRequiredViewAsType(source, R.id.edtState, "field 'edtState'", EditText.class);
    target.tvErrorState = Utils.findRequiredViewAsType(source, R.id.tvErrorState, "field 'tvErrorState'", TextView.class);
    target.llAddress2Container = Utils.findRequiredViewAsType(source, R.id.llAddress2Container, "field 'llAddress2Container'", LinearLayout.class);
    // These are the edit fields and error labels for the two city containers bound above. The
    // field is spelled `edtCityOutSideVN`, but its id is `edtCityOutsideVN`.
    target.edtCityInsideVN = Utils.findRequiredViewAsType(source, R.id.edtCityInsideVN, "field 'edtCityInsideVN'", EditText.class);
    target.tvErrorCityInsideVN = Utils.findRequiredViewAsType(source, R.id.tvErrorCityInsideVN, "field 'tvErrorCityInsideVN'", TextView.class);
    target.edtCityOutSideVN = Utils.findRequiredViewAsType(source, R.id.edtCityOutsideVN, "field 'edtCityOutSideVN'", EditText.class);
    target.tvErrorCityOutsideVN = Utils.findRequiredViewAsType(source, R.id.tvErrorCityOutsideVN, "field 'tvErrorCityOutsideVN'", TextView.class);
    // Here the error label is bound before its edit field. Order does not matter, since each
    // lookup is independent.
    target.llZipCodeContainer = Utils.findRequiredViewAsType(source, R.id.llZipCodeContainer, "field 'llZipCodeContainer'", LinearLayout.class);
    target.tvErrorZipCode = Utils.findRequiredViewAsType(source, R.id.tvErrorZipCode, "field 'tvErrorZipCode'", TextView.class);
    target.edtZipCode = Utils.findRequiredViewAsType(source, R.id.edtZipCode, "field 'edtZipCode'", EditText.class);
  }

  /**
   * Releases every view reference set by the constructor. A second call throws instead of doing
   * nothing.
   */
  @Override
  public void unbind() {
    // Copied to a local first so the fields can still be cleared after `this.target` is set to
    // null below.
    PagePaymentMethodFragment target = this.target;
    // Guards against a repeated `unbind`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // `target` is cleared before the fields, so a later call hits the guard even if clearing were
    // interrupted.
    this.target = null;

    // Nulling these leaves the fragment holding no views from its old layout after unbind.
    target.mScrollView = null;
    target.rlPaymentCreditCardContainer = null;
    target.mRadioCredit = null;
    target.rlPaymentATMContainer = null;
    target.mRadioAtm = null;
    target.rlPaymentCODContainer = null;
    target.mRadioCod = null;
    target.rlPaymentBankTransferContainer = null;
    target.mRadioBankTransfer = null;
    target.rlPaymentZaloPayContainer = null;
    target.mRadioZaloPay = null;
    target.rlPaymentMomoContainer = null;
    target.mRadioMoMo = null;
    target.rlPaymentPaypalContainer = null;
    target.rbtPaypal = null;
    target.tvNoAvailablePaymentMethods = null;
    target.llCityInsideVNContainer = null;
    target.llCityOutsideVNContainer = null;
    target.llDistrictContainer = null;
    target.edtDistrict = null;
    target.tvErrorDistrict = null;
    target.llWardContainer = null;
    target.edtWard = null;
    target.tvErrorWard = null;
    target.edtAddress1 = null;
    target.tvErrorAddress1 = null;
    target.edtAddress2 = null;
    target.edtName = null;
    target.tvErrorName = null;
    target.edtPhoneNumber = null;
    target.tvErrorPhoneNumber = null;
    target.llCountryContainer = null;
    target.edtCountry = null;
    target.tvPhoneCode = null;
    target.llStateContainer = null;
    target.edtState = null;
    target.tvErrorState = null;
    target.llAddress2Container = null;
    target.edtCityInsideVN = null;
    target.tvErrorCityInsideVN = null;
    target.edtCityOutSideVN = null;
    target.tvErrorCityOutsideVN = null;
    target.llZipCodeContainer = null;
    target.tvErrorZipCode = null;
    target.edtZipCode = null;
  }
}
