/*
 * Looks up every view the account tab fragment needs in a given layout root, stores them in the
 * fragment's fields and attaches a click listener to each clickable one that forwards to a method
 * on the fragment. The constructor does all the lookups and wiring at once, and unbind undoes it.
 * Each clickable view is also kept in a field of this binding, so its listener can be removed even
 * when the fragment holds no field for it. Construct only after the layout is inflated, and call
 * unbind exactly once, before the fragment drops its view hierarchy.
 */
package com.renrato.gosell.ui.modules.tabs.me.main_tab_me;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.ImageCardView;

public class MainTabAccountFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in; it is non-null from construction until unbind, and null
     * afterwards is how a second unbind is detected.
     */
    private MainTabAccountFragment target;

    /**
     * Each of these sixteen fields holds one view that got a click listener in the constructor, so
     * unbind can detach that listener later.
     */
    private View view7f0a0610;
    private View view7f0a0609;
    private View view7f0a060f;
    private View view7f0a060e;
    private View view7f0a060d;
    private View view7f0a060c;
    private View view7f0a060b;
    private View view7f0a0606;
    private View view7f0a0a63;
    private View view7f0a0a62;
    private View view7f0a08e5;
    private View view7f0a0a61;
    private View view7f0a0612;
    private View view7f0a0613;
    private View view7f0a060a;
    private View view7f0a0611;

    /**
     * The source view is searched by resource id for each binding, so it must be the fragment's
     * inflated layout root. Any lookup or cast that fails throws right here, so the fragment is
     * never left with a binding that has only part of its views.
     */
    public MainTabAccountFragment_ViewBinding(final MainTabAccountFragment target, View source) {
        this.target = target;

        View view;
        // Views that only need a field and no click handler go through findRequiredViewAsType,
        // which does the lookup and the type check in one call.
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.fragment_tab_account_profile_action_bar, "field 'actionBar'", RelativeLayout.class);
        // The description string names both the field and the handler, so an error for a missing
        // view says what needed it.
        view = Utils.findRequiredView(source, R.id.fragment_tab_account_user_profile_rl_rewards_container, "field 'rlRewardsContainer' and method 'onRewardClick'");
        // castView checks the found view against RelativeLayout and fails with the field name if
        // the layout declares a different type.
        target.rlRewardsContainer = Utils.castView(view, R.id.fragment_tab_account_user_profile_rl_rewards_container, "field 'rlRewardsContainer'", RelativeLayout.class);
        // Kept apart from the fragment's field because unbind clears that field first and must
        // still reach this view to remove its listener.
        view7f0a0610 = view;
        // The debouncing listener ignores a click that arrives before the one it is still handling
        // has finished, so quick double taps do not call the handler twice. The anonymous class
        // captures target, which is why unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRewardClick();
            }
        });
        // The field name starts with rl, but the cast below is to LinearLayout, which is what the
        // layout must declare for this id.
        view = Utils.findRequiredView(source, R.id.fragment_tab_account_user_profile_ll_my_barcode_container, "field 'rlMyBarcodeContainer' and method 'onMyBarcodeClick'");
        target.rlMyBarcodeContainer = Utils.castView(view, R.id.fragment_tab_account_user_profile_ll_my_barcode_container, "field 'rlMyBarcodeContainer'", LinearLayout.class);
        view7f0a0609 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMyBarcodeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_tab_account_user_profile_rl_products_ordered_container, "field 'rlProductsOrderedContainer' and method 'onProductsOrderedClick'");
        target.rlProductsOrderedContainer = Utils.castView(view, R.id.fragment_tab_account_user_profile_rl_products_ordered_container, "field 'rlProductsOrderedContainer'", RelativeLayout.class);
        view7f0a060f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProductsOrderedClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_tab_account_user_profile_rl_partner_container, "field 'rlPartner' and method 'onPartnerClick'");
        target.rlPartner = Utils.castView(view, R.id.fragment_tab_account_user_profile_rl_partner_container, "field 'rlPartner'", RelativeLayout.class);
        view7f0a060e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPartnerClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_tab_account_user_profile_rl_my_booking_container, "field 'rlMyBooking' and method 'onMyBookingClick'");
        target.rlMyBooking = Utils.castView(view, R.id.fragment_tab_account_user_profile_rl_my_booking_container, "field 'rlMyBooking'", RelativeLayout.class);
        view7f0a060d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMyBookingClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_tab_account_user_profile_rl_membership_information_container, "field 'rlMembershipInformation' and method 'onMembershipInformationClick'");
        target.rlMembershipInformation = Utils.castView(view, R.id.fragment_tab_account_user_profile_rl_membership_information_container, "field 'rlMembershipInformation'", RelativeLayout.class);
        view7f0a060c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMembershipInformationClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_tab_account_user_profile_rl_language_container, "field 'rlChangeLanguageItem' and method 'onChangeLanguageClick'");
        target.rlChangeLanguageItem = Utils.castView(view, R.id.fragment_tab_account_user_profile_rl_language_container, "field 'rlChangeLanguageItem'", RelativeLayout.class);
        view7f0a060b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeLanguageClick();
            }
        });
        // The version label and login container only receive fields here; the fragment decides
        // what to show in them.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.fragment_tab_account_profile_tv_version, "field 'tvVersion'", TextView.class);
        target.llLoginContainer = Utils.findRequiredViewAsType(source, R.id.fragment_tab_account_user_profile_ll_login_container, "field 'llLoginContainer'", LinearLayout.class);
        // A ConstraintLayout; tapping the whole user block calls the edit-profile handler.
        view = Utils.findRequiredView(source, R.id.fragment_tab_account_user_profile_cl_user_container, "field 'clUserContainer' and method 'onEditProfileClick'");
        target.clUserContainer = Utils.castView(view, R.id.fragment_tab_account_user_profile_cl_user_container, "field 'clUserContainer'", ConstraintLayout.class);
        view7f0a0606 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditProfileClick();
            }
        });
        // Both the avatar and the membership icon are cast to ImageCardView, so the layout must
        // use that widget for both ids.
        target.rivAvatar = Utils.findRequiredViewAsType(source, R.id.fragment_tab_account_riv_avatar, "field 'rivAvatar'", ImageCardView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.fragment_tab_account_tv_user_name, "field 'tvUsername'", TextView.class);
        target.ivMembershipUserIcon = Utils.findRequiredViewAsType(source, R.id.fragment_tab_account_iv_membership_icon, "field 'ivMembershipUserIcon'", ImageCardView.class);
        target.tvMembershipUserLevel = Utils.findRequiredViewAsType(source, R.id.fragment_tab_account_tv_membership_level, "field 'tvMembershipUserLevel'", TextView.class);
        // Bound as a plain View with no cast, since only View methods are used on it.
        target.viewLanguageSeparator = Utils.findRequiredView(source, R.id.fragment_tab_account_language_separator, "field 'viewLanguageSeparator'");
        // From here on the ids have short names rather than the fragment_tab_account prefix;
        // lookups work the same way.
        view = Utils.findRequiredView(source, R.id.rlLoyaltyPoints, "field 'rlLoyaltyPoints' and method 'onLoyaltyPointsClick'");
        target.rlLoyaltyPoints = Utils.castView(view, R.id.rlLoyaltyPoints, "field 'rlLoyaltyPoints'", RelativeLayout.class);
        view7f0a0a63 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoyaltyPointsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rlLogout, "field 'rlLogout' and method 'onLogoutAccountClick'");
        target.rlLogout = Utils.castView(view, R.id.rlLogout, "field 'rlLogout'", RelativeLayout.class);
        view7f0a0a62 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoutAccountClick();
            }
        });
        target.tvLoyaltyPoints = Utils.findRequiredViewAsType(source, R.id.tvLoyaltyPoints, "field 'tvLoyaltyPoints'", TextView.class);
        // An ImageButton that both fills a field and calls the account settings handler when
        // tapped.
        view = Utils.findRequiredView(source, R.id.ivAccountSettings, "field 'ivAccountSettings' and method 'onAccountSettingsClick'");
        target.ivAccountSettings = Utils.castView(view, R.id.ivAccountSettings, "field 'ivAccountSettings'", ImageButton.class);
        view7f0a08e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAccountSettingsClick();
            }
        });
        // The Facebook login container only fills a field; its clickable child is bound on its own
        // just below.
        target.llLoginFacebookContainer = Utils.findRequiredViewAsType(source, R.id.llLoginFacebookContainer, "field 'llLoginFacebookContainer'", LinearLayout.class);
        // This and the four bindings after it have no field on the fragment; the view is kept only
        // here, and the fragment cannot reach it through a field.
        view = Utils.findRequiredView(source, R.id.rlLoginFacebook, "method 'onRequestFacebookLogin'");
        view7f0a0a61 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRequestFacebookLogin();
            }
        });
        // Sign in and sign up are looked up as plain Views because only their click listeners are
        // needed.
        view = Utils.findRequiredView(source, R.id.fragment_tab_account_user_profile_tv_sign_in, "method 'onBtnLoginClick'");
        view7f0a0612 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnLoginClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_tab_account_user_profile_tv_sign_up, "method 'onBtnSignUpClick'");
        view7f0a0613 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSignUpClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_tab_account_user_profile_rl_about_container, "method 'onIntroductionAboutClick'");
        view7f0a060a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIntroductionAboutClick();
            }
        });
        // Last binding; the order of all these steps only matters in that a failing lookup stops
        // everything after it.
        view = Utils.findRequiredView(source, R.id.fragment_tab_account_user_profile_rl_support_container, "method 'onGetSupportClick'");
        view7f0a0611 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGetSupportClick();
            }
        });
    }

    /**
     * Releases all of the fragment's view references and click listeners so that neither side
     * keeps the old view hierarchy alive after the fragment's view is destroyed.
     */
    @Override
    public void unbind() {
        MainTabAccountFragment target = this.target;
        // A second call finds target already null and throws, so callers must make sure unbind
        // runs only once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a later call fails even if one of the steps below
        // throws.
        this.target = null;

        // The fragment's fields are cleared first; they point to the same views as the binding's
        // own fields for the clickable ones that have a field.
        target.actionBar = null;
        target.rlRewardsContainer = null;
        target.rlMyBarcodeContainer = null;
        target.rlProductsOrderedContainer = null;
        target.rlPartner = null;
        target.rlMyBooking = null;
        target.rlMembershipInformation = null;
        target.rlChangeLanguageItem = null;
        target.tvVersion = null;
        target.llLoginContainer = null;
        target.clUserContainer = null;
        target.rivAvatar = null;
        target.tvUsername = null;
        target.ivMembershipUserIcon = null;
        target.tvMembershipUserLevel = null;
        target.viewLanguageSeparator = null;
        target.rlLoyaltyPoints = null;
        target.rlLogout = null;
        target.tvLoyaltyPoints = null;
        target.ivAccountSettings = null;
        target.llLoginFacebookContainer = null;

        // Removing each listener drops the anonymous class and the fragment it captured, then the
        // binding's reference to the view is cleared.
        view7f0a0610.setOnClickListener(null);
        view7f0a0610 = null;
        view7f0a0609.setOnClickListener(null);
        view7f0a0609 = null;
        view7f0a060f.setOnClickListener(null);
        view7f0a060f = null;
        view7f0a060e.setOnClickListener(null);
        view7f0a060e = null;
        view7f0a060d.setOnClickListener(null);
        view7f0a060d = null;
        view7f0a060c.setOnClickListener(null);
        view7f0a060c = null;
        view7f0a060b.setOnClickListener(null);
        view7f0a060b = null;
        view7f0a0606.setOnClickListener(null);
        view7f0a0606 = null;
        view7f0a0a63.setOnClickListener(null);
        view7f0a0a63 = null;
        view7f0a0a62.setOnClickListener(null);
        view7f0a0a62 = null;
        view7f0a08e5.setOnClickListener(null);
        view7f0a08e5 = null;
        // The Facebook, sign-in, sign-up, about and support views can only be reached through
        // these binding fields, as the fragment has no field for them.
        view7f0a0a61.setOnClickListener(null);
        view7f0a0a61 = null;
        view7f0a0612.setOnClickListener(null);
        view7f0a0612 = null;
        view7f0a0613.setOnClickListener(null);
        view7f0a0613 = null;
        view7f0a060a.setOnClickListener(null);
        view7f0a060a = null;
        // After the last listener is removed, nothing in this binding points to the fragment or
        // its views any more.
        view7f0a0611.setOnClickListener(null);
        view7f0a0611 = null;
    }
}
