package com.renrato.gosell.ui.general.setting.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.widget.FontEditText;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.ImageCardView;
import com.renrato.gosell.ui.widget.SegmentTextIosStyle;

/**
 * Binds the views of EditBeecowProfileFragment's layout into its fields and connects its click
 * handlers. Every lookup is required, so a missing id or a wrong view type throws here and names
 * the field; unbind() undoes both.
 */
public class EditBeecowProfileFragment_ViewBinding implements Unbinder {
    private EditBeecowProfileFragment target;
    private View etBirthdayView;
    private View llChangePasswordView;
    private View ivRemoveTextFullNameView;
    private View ivRemoveTextEmailView;
    private View ivRemoveTextPhoneView;

    public EditBeecowProfileFragment_ViewBinding(final EditBeecowProfileFragment target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_general_edit_beecow_profile_toolbar, "field 'toolbar'", Toolbar.class);
        target.btnPickAvatar = Utils.findRequiredViewAsType(source, R.id.fragment_general_edit_beecow_profile_btn_pick_avatar, "field 'btnPickAvatar'", ImageView.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.fragment_general_edit_beecow_profile_avatar, "field 'mAvatar'", ImageCardView.class);
        target.etYourName = Utils.findRequiredViewAsType(source, R.id.fragment_general_edit_beecow_profile_tv_et_yourname, "field 'etYourName'", FontEditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.fragment_general_edit_beecow_profile_tv_et_email, "field 'etEmail'", FontEditText.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.fragment_general_edit_beecow_profile_tv_et_phone, "field 'etPhoneNumber'", FontEditText.class);
        target.btnChooseCountryPhoneCode = Utils.findRequiredViewAsType(source, R.id.fragment_general_edit_beecow_profile_button_choose_country_phone_code, "field 'btnChooseCountryPhoneCode'", Button.class);
        target.tvCountryPhoneCode = Utils.findRequiredViewAsType(source, R.id.fragment_general_edit_beecow_profile_tv_country_phone_code, "field 'tvCountryPhoneCode'", FontTextView.class);
        target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.fragment_general_edit_beecow_profile_tv_country_name, "field 'tvCountryName'", FontTextView.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.fragment_general_edit_beecow_profile_tv_et_address, "field 'etAddress'", FontEditText.class);
        target.stUserGender = Utils.findRequiredViewAsType(source, R.id.fragment_general_edit_beecow_profile_st_user_gender, "field 'stUserGender'", SegmentTextIosStyle.class);
        view = Utils.findRequiredView(source, R.id.fragment_general_edit_beecow_profile_tv_et_birthday, "field 'etBirthday' and method 'onBirthdayClicked'");
        target.etBirthday = Utils.castView(view, R.id.fragment_general_edit_beecow_profile_tv_et_birthday, "field 'etBirthday'", FontEditText.class);
        etBirthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBirthdayClicked();
            }
        });
        target.btnEditAddress = Utils.findRequiredViewAsType(source, R.id.fragment_general_edit_beecow_profile_button_edit_address, "field 'btnEditAddress'", Button.class);
        target.btnSave = Utils.findRequiredViewAsType(source, R.id.fragment_general_edit_beecow_profile_btn_save, "field 'btnSave'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.fragment_general_edit_beecow_profile_ll_change_password, "field 'llChangePassword' and method 'onChangePasswordClick'");
        target.llChangePassword = Utils.castView(view, R.id.fragment_general_edit_beecow_profile_ll_change_password, "field 'llChangePassword'", LinearLayout.class);
        llChangePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangePasswordClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_general_edit_beecow_profile_iv_remove_text_fullname, "field 'ivRemoveTextFullName' and method 'onRemoveTextFullNameClicked'");
        target.ivRemoveTextFullName = Utils.castView(view, R.id.fragment_general_edit_beecow_profile_iv_remove_text_fullname, "field 'ivRemoveTextFullName'", ImageView.class);
        ivRemoveTextFullNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemoveTextFullNameClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_general_edit_beecow_profile_iv_remove_text_email, "field 'ivRemoveTextEmail' and method 'onRemoveTextEmailClicked'");
        target.ivRemoveTextEmail = Utils.castView(view, R.id.fragment_general_edit_beecow_profile_iv_remove_text_email, "field 'ivRemoveTextEmail'", ImageView.class);
        ivRemoveTextEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemoveTextEmailClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_general_edit_beecow_profile_iv_remove_text_phone, "field 'ivRemoveTextPhone' and method 'onRemoveTextPhoneClicked'");
        target.ivRemoveTextPhone = Utils.castView(view, R.id.fragment_general_edit_beecow_profile_iv_remove_text_phone, "field 'ivRemoveTextPhone'", ImageView.class);
        ivRemoveTextPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemoveTextPhoneClicked();
            }
        });
        target.tvFullNameNotice = Utils.findRequiredViewAsType(source, R.id.fragment_general_edit_beecow_profile_tv_fullname_notice, "field 'tvFullNameNotice'", FontTextView.class);
        target.tvPhoneNotice = Utils.findRequiredViewAsType(source, R.id.fragment_general_edit_beecow_profile_tv_phone_notice, "field 'tvPhoneNotice'", FontTextView.class);
        target.tvEmailNotice = Utils.findRequiredViewAsType(source, R.id.fragment_general_edit_beecow_profile_tv_email_notice, "field 'tvEmailNotice'", FontTextView.class);
    }

    @Override
    public void unbind() {
        EditBeecowProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.btnPickAvatar = null;
        target.mAvatar = null;
        target.etYourName = null;
        target.etEmail = null;
        target.etPhoneNumber = null;
        target.btnChooseCountryPhoneCode = null;
        target.tvCountryPhoneCode = null;
        target.tvCountryName = null;
        target.etAddress = null;
        target.stUserGender = null;
        target.etBirthday = null;
        target.btnEditAddress = null;
        target.btnSave = null;
        target.llChangePassword = null;
        target.ivRemoveTextFullName = null;
        target.ivRemoveTextEmail = null;
        target.ivRemoveTextPhone = null;
        target.tvFullNameNotice = null;
        target.tvPhoneNotice = null;
        target.tvEmailNotice = null;

        etBirthdayView.setOnClickListener(null);
        etBirthdayView = null;
        llChangePasswordView.setOnClickListener(null);
        llChangePasswordView = null;
        ivRemoveTextFullNameView.setOnClickListener(null);
        ivRemoveTextFullNameView = null;
        ivRemoveTextEmailView.setOnClickListener(null);
        ivRemoveTextEmailView = null;
        ivRemoveTextPhoneView.setOnClickListener(null);
        ivRemoveTextPhoneView = null;
    }
}
