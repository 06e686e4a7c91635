/*
 * Binds the fields of ItemDetail_TitleVariation to views found under a source view and clears them
 * again in unbind. The constructor looks up 24 views by id and checks each against its declared
 * type. These cover the price and title labels, two variation blocks (each with a container, a
 * label and a HashtagView), a deposit block, a branch-availability block and a loyalty-points row.
 * Only the deposit check row gets a debounced click listener, which calls onDepositClick. That row
 * is also kept in depositClickView so unbind can detach its listener after nulling the fields;
 * unbind may run only once.
 */
package com.renrato.gosell.ui.general.item_details.including;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.greenfrvr.hashtagview.HashtagView;
import com.renrato.gosell.R;

public class ItemDetail_TitleVariation_ViewBinding implements Unbinder {
  private ItemDetail_TitleVariation target;

  /**
   * The only view with a click listener here; held apart from target.llCheckDeposit because unbind
   * nulls that field before detaching the listener.
   */
  private View depositClickView;

  /**
   * Passes target as both the binding target and the lookup root, so ItemDetail_TitleVariation
   * must itself be a View containing these ids.
   */
  public ItemDetail_TitleVariation_ViewBinding(ItemDetail_TitleVariation target) {
    this(target, target);
  }

  public ItemDetail_TitleVariation_ViewBinding(final ItemDetail_TitleVariation target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent under source or the view is not of
    // the given class, and the quoted string names the field in that message. Lookups run top to
    // bottom, so the first failure stops the constructor and every later field stays unset.
    target.txtOriginPrice = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_original_price, "field 'txtOriginPrice'", TextView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_title, "field 'mTxtTitle'", TextView.class);
    target.tvWholesaleLabel = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_tv_wholesale_label, "field 'tvWholesaleLabel'", TextView.class);
    target.mTxtPrice = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_promotion_price, "field 'mTxtPrice'", TextView.class);
    target.tvExcludeVAT = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_excl_vat, "field 'tvExcludeVAT'", TextView.class);
    target.llVariation1Container = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_ll_variation_1_container, "field 'llVariation1Container'", LinearLayout.class);
    target.tvVariation1Label = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_tv_variation_1_label, "field 'tvVariation1Label'", TextView.class);
    // HashtagView is used for both variation lists, the deposit list and the branch list.
    target.htvVariation1List = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_htv_variation_1_list, "field 'htvVariation1List'", HashtagView.class);
    target.llVariation2Container = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_ll_variation_2_container, "field 'llVariation2Container'", LinearLayout.class);
    target.tvVariation2Label = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_tv_variation_2_label, "field 'tvVariation2Label'", TextView.class);
    target.htvVariation2List = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_htv_variation_2_list, "field 'htvVariation2List'", HashtagView.class);
    target.llDepositContainer = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_ll_deposit_container, "field 'llDepositContainer'", LinearLayout.class);
    // Looked up as a plain View first so the same instance can be cast into llCheckDeposit and
    // also receive the click listener.
    view = Utils.findRequiredView(source, R.id.item_market_product_detail_desc_ll_check_deposit, "field 'llCheckDeposit' and method 'onDepositClick'");
    target.llCheckDeposit = Utils.castView(view, R.id.item_market_product_detail_desc_ll_check_deposit, "field 'llCheckDeposit'", LinearLayout.class);
    depositClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click is forwarded without the view argument, because onDepositClick is called with
        // no parameters.
        target.onDepositClick();
      }
    });
    target.ivCheckDeposit = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_iv_check_deposit, "field 'ivCheckDeposit'", ImageView.class);
    target.htvDepositList = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_htv_deposit_list, "field 'htvDepositList'", HashtagView.class);
    // Bound with findRequiredView and no type argument, so mGroupVariation only needs to be a
    // View.
    target.mGroupVariation = Utils.findRequiredView(source, R.id.item_market_product_detail_desc_group_variation, "field 'mGroupVariation'");
    target.btnToggleBranchesList = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_btn_toggle_branches_list, "field 'btnToggleBranchesList'", LinearLayout.class);
    target.tvAvailableInBranchesLabel = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_tv_available_in, "field 'tvAvailableInBranchesLabel'", TextView.class);
    target.tvFindShopNearYou = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_tv_find_shop_near_you, "field 'tvFindShopNearYou'", TextView.class);
    target.ivBranchedListDropDown = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_iv_branches_list_drop_down, "field 'ivBranchedListDropDown'", ImageView.class);
    // This id and the two loyalty ids below lack the item_market_product_detail_desc prefix used
    // above, yet they are still required under the same source view.
    target.ivStoreBranchLocation = Utils.findRequiredViewAsType(source, R.id.ic_store_branch_location, "field 'ivStoreBranchLocation'", ImageView.class);
    target.htvBranchesList = Utils.findRequiredViewAsType(source, R.id.item_market_product_detail_desc_htv_branches_list, "field 'htvBranchesList'", HashtagView.class);
    target.llLoyaltyPoints = Utils.findRequiredViewAsType(source, R.id.llLoyaltyPoints, "field 'llLoyaltyPoints'", LinearLayout.class);
    target.tvLoyaltyPoints = Utils.findRequiredViewAsType(source, R.id.tvLoyaltyPoints, "field 'tvLoyaltyPoints'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemDetail_TitleVariation target = this.target;
    // A second call throws because this.target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 24 bound fields so the target no longer references views from this layout.
    target.txtOriginPrice = null;
    target.mTxtTitle = null;
    target.tvWholesaleLabel = null;
    target.mTxtPrice = null;
    target.tvExcludeVAT = null;
    target.llVariation1Container = null;
    target.tvVariation1Label = null;
    target.htvVariation1List = null;
    target.llVariation2Container = null;
    target.tvVariation2Label = null;
    target.htvVariation2List = null;
    target.llDepositContainer = null;
    target.llCheckDeposit = null;
    target.ivCheckDeposit = null;
    target.htvDepositList = null;
    target.mGroupVariation = null;
    target.btnToggleBranchesList = null;
    target.tvAvailableInBranchesLabel = null;
    target.tvFindShopNearYou = null;
    target.ivBranchedListDropDown = null;
    target.ivStoreBranchLocation = null;
    target.htvBranchesList = null;
    target.llLoyaltyPoints = null;
    target.tvLoyaltyPoints = null;

    // Detaching the listener drops the anonymous class's reference to the target.
    depositClickView.setOnClickListener(null);
    depositClickView = null;
  }
}
