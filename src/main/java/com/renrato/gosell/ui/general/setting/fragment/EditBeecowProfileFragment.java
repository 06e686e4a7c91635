/*
 * Lets a signed-in user edit their profile: name, email, phone with a country dial code, avatar,
 * gender, birthday and address. initView first fills the form from the user cached in shared
 * preferences, then attaches the watchers. It then starts three independent loads: the current
 * user profile, the shop's customer record and the address. Each load rewrites part of the form
 * when it returns. Text watchers validate the fields and turn the save button on or off, and the
 * isSilentFill flag keeps them quiet while the server refill runs. Saving uploads a newly picked
 * avatar first, then sends gender and birthday to the customer record and the rest to the
 * user-info service, caches the reply and closes the screen.
 */
package com.renrato.gosell.ui.general.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rest.RestCallBack;
import com.renrato.gosell.rest.response.BCResponse;
import com.renrato.gosell.rest.response.BeeCowResponse;
import com.renrato.gosell.rest.response.RestError;
import com.renrato.gosell.rest.upload.ImageUploadResponse;
import com.renrato.gosell.rest.upload.MediaUploader;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.adapter.ChooseCountryPhoneCodeItemsAdapter;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.cache.GoSellCacheHelper;
import com.renrato.gosell.ui.general.fragment.ChooseCountryCodeListDialogFragment;
import com.renrato.gosell.ui.general.fragment.ChoosePhotoDialogFragment;
import com.renrato.gosell.ui.general.model.AmazonImageModel;
import com.renrato.gosell.ui.general.model.CountryPhoneCodeModel;
import com.renrato.gosell.ui.general.model.CustomerProfileAddressModel;
import com.renrato.gosell.ui.general.model.ISO3166Model;
import com.renrato.gosell.ui.general.service.MediaStoreService;
import com.renrato.gosell.ui.modules.address.AddressUtils;
import com.renrato.gosell.ui.modules.address.EditAddressActivity;
import com.renrato.gosell.ui.modules.barcode.model.CustomerProfileModel;
import com.renrato.gosell.ui.modules.messenger.chat.photo.PhotoViewerActivity;
import com.renrato.gosell.ui.modules.messenger.model.BeeCowUserStore;
import com.renrato.gosell.ui.modules.messenger.model.GoSellUser;
import com.renrato.gosell.ui.modules.messenger.model.ImageInfo;
import com.renrato.gosell.ui.modules.messenger.model.NewsFeedImage;
import com.renrato.gosell.ui.modules.messenger.model.event.LogoutEvent;
import com.renrato.gosell.ui.modules.messenger.utils.MatrixUtils;
import com.renrato.gosell.ui.modules.profile.account.changepass.ChangePasswordActivity;
import com.renrato.gosell.ui.modules.profile.account.userinfo.UpdateUserInformationInteractor;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.modules.tabs.me.beecow_profile.main_profile.UserProfileActivity;
import com.renrato.gosell.ui.widget.FontEditText;
import com.renrato.gosell.ui.widget.FontTextView;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.ui.widget.ImageCardView;
import com.renrato.gosell.ui.widget.SegmentTextIosStyle;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.CheckPhoneNumberUtils;
import com.renrato.gosell.utils.Constants;
import com.renrato.gosell.utils.CountryPhoneCodeMapper;
import com.renrato.gosell.utils.LocaleUtil;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.StringUtils;
import com.renrato.gosell.utils.ValidationUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as the listener for both the date picker (onDateSet) and the photo chooser, so both dialogs
 * report straight back into this fragment.
 */
public class EditBeecowProfileFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener, ChoosePhotoDialogFragment.ChooseImageDialogListener {
    /**
     * Simple class name, used as a prefix in log lines.
     */
    public static final String TAG = EditBeecowProfileFragment.class.getSimpleName();

    /**
     * These fields are injected by ButterKnife from the layout returned by getContentViewId and
     * stay null until that binding runs, so nothing touches them before initView.
     */
    @BindView(R.id.fragment_general_edit_beecow_profile_toolbar)
    Toolbar toolbar;
    @BindView(R.id.fragment_general_edit_beecow_profile_btn_pick_avatar)
    ImageView btnPickAvatar;
    @BindView(R.id.fragment_general_edit_beecow_profile_avatar)
    ImageCardView mAvatar;
    @BindView(R.id.fragment_general_edit_beecow_profile_tv_et_yourname)
    FontEditText etYourName;
    @BindView(R.id.fragment_general_edit_beecow_profile_tv_et_email)
    FontEditText etEmail;
    @BindView(R.id.fragment_general_edit_beecow_profile_tv_et_phone)
    FontEditText etPhoneNumber;
    @BindView(R.id.fragment_general_edit_beecow_profile_button_choose_country_phone_code)
    Button btnChooseCountryPhoneCode;
    @BindView(R.id.fragment_general_edit_beecow_profile_tv_country_phone_code)
    FontTextView tvCountryPhoneCode;
    @BindView(R.id.fragment_general_edit_beecow_profile_tv_country_name)
    FontTextView tvCountryName;
    @BindView(R.id.fragment_general_edit_beecow_profile_tv_et_address)
    FontEditText etAddress;
    @BindView(R.id.fragment_general_edit_beecow_profile_st_user_gender)
    SegmentTextIosStyle stUserGender;
    @BindView(R.id.fragment_general_edit_beecow_profile_tv_et_birthday)
    FontEditText etBirthday;
    @BindView(R.id.fragment_general_edit_beecow_profile_button_edit_address)
    Button btnEditAddress;
    @BindView(R.id.fragment_general_edit_beecow_profile_btn_save)
    FontTextView btnSave;
    @BindView(R.id.fragment_general_edit_beecow_profile_ll_change_password)
    LinearLayout llChangePassword;

    /**
     * Clear-text icons, shown while their field has text and removed entirely for an email or
     * phone field that fillData locks.
     */
    @BindView(R.id.fragment_general_edit_beecow_profile_iv_remove_text_fullname)
    ImageView ivRemoveTextFullName;
    @BindView(R.id.fragment_general_edit_beecow_profile_iv_remove_text_email)
    ImageView ivRemoveTextEmail;
    @BindView(R.id.fragment_general_edit_beecow_profile_iv_remove_text_phone)
    ImageView ivRemoveTextPhone;

    /**
     * Notice labels under the fields: the name one shows a character counter, and the phone and
     * email ones show validation messages.
     */
    @BindView(R.id.fragment_general_edit_beecow_profile_tv_fullname_notice)
    FontTextView tvFullNameNotice;
    @BindView(R.id.fragment_general_edit_beecow_profile_tv_phone_notice)
    FontTextView tvPhoneNotice;
    @BindView(R.id.fragment_general_edit_beecow_profile_tv_email_notice)
    FontTextView tvEmailNotice;

    /**
     * Dial code and country name selected for the phone field; isPhoneNumberOK and
     * collectInfoToUpdate both read it, so changing it changes how the typed number is validated
     * and saved.
     */
    private CountryPhoneCodeModel mCurCountryCode;
    /**
     * Local path of an avatar that was picked but not yet uploaded; a non-empty value makes
     * saveProfile upload it first, and it is cleared once the upload succeeds.
     */
    private String newAvatarPath;
    /**
     * Image returned by a successful avatar upload; collectInfoToUpdate copies it onto the user
     * whenever it is not null.
     */
    private AmazonImageModel newAvatarUploaded;
    /**
     * Customer record from the server; stays null until that call succeeds, and while null the
     * gender and birthday save sends no id.
     */
    private CustomerProfileModel mCustomerProfileModel;
    /**
     * Date behind the birthday field; the picker writes into it, and both save paths format it
     * only when the field shows text.
     */
    private Calendar mBirthday;
    private CustomerProfileAddressModel mAddressModel;
    /**
     * True only while getGoSellUser refills the form from the server, so the text watchers and the
     * name input filter skip their work during those programmatic setText calls.
     */
    private AtomicBoolean isSilentFill;
    /**
     * Store object taken from the cached user in fillData and set back on every user that a fetch
     * or update writes to the cache.
     */
    private BeeCowUserStore mBeeCowUserStore;

    private GoSellUser mGoSellUser;
    /**
     * Built once, on the first birthday tap, and reused on later taps.
     */
    private DatePickerDialog mDatePickerDialog;
    /**
     * Picker bounds: now as the latest date and January 1st a hundred years back as the earliest,
     * set in fillData and again when the customer record loads.
     */
    private Calendar mMaxDate;
    private Calendar mMinDate;

    /**
     * Sets up state that needs no views: an empty address model, the silent-fill flag off, and
     * whatever dial code the mapper returns for a null country, which generateDefaultCountryCode
     * and fillData may replace.
     */
    public EditBeecowProfileFragment() {
        mAddressModel = new CustomerProfileAddressModel();
        isSilentFill = new AtomicBoolean(false);
        mCurCountryCode = CountryPhoneCodeMapper
                .getCountryPhoneCodeByCountryCode(null);
        mCustomerProfileModel = null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_general_edit_beecow_profile;
    }

    /**
     * Order matters here: fillData runs before setupEventHandler attaches the watchers and the
     * input filter, so the first setText calls trigger no validation and pass through no filter,
     * and fillData validates once at its end instead. The three remote loads that follow finish
     * later, in any order, and each one rewrites part of the form.
     */
    @Override
    protected void initView(View mRoot) {
        // The isRegistered guard stops a recreated view from registering twice; onDestroy removes
        // the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        // Hides the keyboard for whichever of the three text fields has focus before going back,
        // so it does not stay open over the previous screen.
        toolbar.setNavigationOnClickListener(v -> {
            if (mActivity != null) {
                if (etYourName.hasFocus()) {
                    AppUtils.hideKeyboard(etYourName);
                } else if (etEmail.hasFocus()) {
                    AppUtils.hideKeyboard(etEmail);
                } else if (etPhoneNumber.hasFocus()) {
                    AppUtils.hideKeyboard(etPhoneNumber);
                }

                selfBackPress();
            }
        });

        // Seeds the dial code from the cached user's country; fillData overrides it when the user
        // has a saved mobile with a known code.
        generateDefaultCountryCode();

        fillData();

        setupEventHandler();

        getGoSellUser();

        initAddress();

        initBirthdayGenderFromCustomerProfile();
    }

    /**
     * Called on every resume so the toolbar and the gender segment follow colorPrimaryConfig as
     * the base class currently holds it.
     */
    private void applyThemeColor() {
        toolbar.setBackgroundColor(colorPrimaryConfig);
        stUserGender.setFilterColor(colorPrimaryConfig);
    }

    /**
     * Without a cached user, the dial code chosen in the constructor stays in place.
     */
    private void generateDefaultCountryCode() {
        this.mGoSellUser = AppUtils.getGoSellUserCache();
        if (this.mGoSellUser != null) {
            mCurCountryCode = CountryPhoneCodeMapper
                    .getCountryPhoneCodeByCountryCode(this.mGoSellUser.getCountryCode());
        }
    }

    private void setupEventHandler() {
        // The picker result replaces the dial code and both labels, then phone validation runs
        // again, because the same digits can pass or fail depending on the code. A null selection
        // changes nothing.
        btnChooseCountryPhoneCode.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(final View v) {
                ChooseCountryPhoneCodeItemsAdapter adapter = new ChooseCountryPhoneCodeItemsAdapter(
                        v.getContext(),
                        ChooseCountryCodeListDialogFragment.getCountryCodeLists(v.getContext()));
                ChooseCountryCodeListDialogFragment.newInstance(
                        getString(R.string.fragment_choose_country_code_list_layout_tv_title_label),
                        adapter,
                        true, true, position -> {
                            if (position != null) {
                                mCurCountryCode = position;
                                tvCountryName.setText(mCurCountryCode.getCountryName());
                                tvCountryPhoneCode.setText(mCurCountryCode.getCode());

                                if (isPhoneNumberOK()) {
                                    // Even with a valid phone, save turns on only if the name and
                                    // email are valid too.
                                    toggleBtnSave(checkAllFieldsValid());
                                    tvPhoneNotice.setVisibility(View.GONE);
                                } else {
                                    toggleBtnSave(false);
                                    tvPhoneNotice.setVisibility(View.VISIBLE);
                                }
                            }
                        })
                        .showDialog(getChildFragmentManager());
            }
        });

        btnEditAddress.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                if (mActivity != null) {
                    // The current address travels under ADDRESS_DATA, and the edited one comes
                    // back to onActivityResult under the same key and the same request code.
                    Intent intent = new Intent(mActivity, EditAddressActivity.class);
                    intent.putExtra("ADDRESS_DATA", mAddressModel);
                    startActivityForResult(intent, 1041);
                }
            }
        });

        btnSave.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                saveProfile();
            }
        });

        // Name watcher: shows or hides the clear icon, re-evaluates the save button and updates
        // the counter as the current length over 128, for example 5/128 after five characters.
        etYourName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isSilentFill.get()) {
                    if (s != null && s.length() > 0) {
                        ivRemoveTextFullName.setVisibility(View.VISIBLE);
                    } else {
                        ivRemoveTextFullName.setVisibility(View.INVISIBLE);
                    }

                    toggleBtnSave(checkAllFieldsValid());

                    String fullnameNotice;
                    if (etYourName.getText() != null) {
                        fullnameNotice = etYourName.getText().length() + "/128";
                    } else {
                        fullnameNotice = "";
                    }
                    tvFullNameNotice.setText(fullnameNotice);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // accept letters, digits and spaces only
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // A whole inserted chunk is rejected if any character in it is not a letter, digit or
            // space. Pasting Ann-Lee inserts nothing, because returning an empty string drops the
            // chunk, while returning null keeps the input as typed. During silent fill every
            // character is accepted, so server names containing other characters still load.
            if (!isSilentFill.get()) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i)) && source.charAt(i) != ' ') {
                        return "";
                    }
                }
            }
            return null;
        };
        // setFilters replaces any filters already on the field, including any declared in the
        // layout.
        etYourName.setFilters(new InputFilter[]{filter});

        // Email watcher: an empty field shows the required message, a non-empty invalid one shows
        // the format message, and both cases force save off.
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isSilentFill.get()) {
                    if (s != null && s.length() > 0) {
                        ivRemoveTextEmail.setVisibility(View.VISIBLE);
                    } else {
                        ivRemoveTextEmail.setVisibility(View.INVISIBLE);
                    }

                    if (isEmailOK()) {
                        toggleBtnSave(checkAllFieldsValid());
                        tvEmailNotice.setVisibility(View.GONE);
                    } else {
                        toggleBtnSave(false);

                        if (etEmail.getText() == null || StringUtils.isEmpty(etEmail.getText().toString())) {
                            tvEmailNotice.setText(R.string.error_label_required);
                        } else {
                            tvEmailNotice.setText(R.string.error_email_notice_label);
                        }
                        tvEmailNotice.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Phone watcher: an empty number counts as valid, so clearing the phone hides its notice.
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isSilentFill.get()) {
                    if (s != null && s.length() > 0) {
                        ivRemoveTextPhone.setVisibility(View.VISIBLE);
                    } else {
                        ivRemoveTextPhone.setVisibility(View.INVISIBLE);
                    }

                    if (isPhoneNumberOK()) {
                        toggleBtnSave(checkAllFieldsValid());
                        tvPhoneNotice.setVisibility(View.GONE);
                    } else {
                        toggleBtnSave(false);
                        tvPhoneNotice.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnPickAvatar.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                // Clears any earlier selection order in the media service before the chooser
                // opens; the chosen path comes back through onChoosePhotoCompleted.
                MediaStoreService.getInstance().updateSelectedPhotoOrder(null);
                ChoosePhotoDialogFragment.showDialogForChoose(mActivity, getChildFragmentManager(), EditBeecowProfileFragment.this, 1);
            }
        });

        mAvatar.setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                mGoSellUser = AppUtils.getGoSellUserCache();
                // The viewer opens only for a logged-in cached user who already has a server
                // avatar; a newly picked local image is shown in place of the server one.
                if (mGoSellUser != null && mGoSellUser.isLogged() && mGoSellUser.getAvatar() != null) {
                    List<NewsFeedImage> listImage = new ArrayList<>();
                    List<ImageInfo> infoImageList = new ArrayList<>();
                    NewsFeedImage newsFeedImage = new NewsFeedImage();

                    String imageUrl = mGoSellUser.getAvatar().getFullUrl(512);
                    newsFeedImage.setUrl(!StringUtils.isEmpty(newAvatarPath) ? newAvatarPath : imageUrl);

                    listImage.add(newsFeedImage);
                    ImageInfo imageInfo = new ImageInfo();

                    int[] location = new int[2];
                    ImageCardView iv = (ImageCardView) v;
                    ImageView imageView = iv.getImageView();
                    imageView.setTag(0);

                    // The view's window position, its size and the image matrix below are handed
                    // to the viewer along with the image list.
                    v.getLocationInWindow(location);
                    imageInfo.width = v.getWidth();
                    imageInfo.height = v.getHeight();
                    imageInfo.top = location[1];
                    imageInfo.left = location[0];

                    float[] results = new float[9];
                    Matrix matrix = MatrixUtils.getImageMatrix(iv.getImageView());

                    // Without a matrix the info list stays empty and the viewer is not opened.
                    if (matrix != null) {
                        matrix.getValues(results);

                        imageInfo.setInitMatrixData(results);

                        infoImageList.add(imageInfo);
                    }

                    if (infoImageList.size() > 0) {
                        PhotoViewerActivity.showImage(getActivity(), iv.getImageView(), listImage, infoImageList);
                    }
                }
            }
        });
    }

    /**
     * Writes the cached user into every field and applies the lock rules; it runs from initView
     * and again, with isSilentFill set, after getGoSellUser refreshes the cache. Only
     * IllegalStateException is caught: it is logged and the rest of the fill is skipped, leaving
     * later fields as they were.
     */
    private void fillData() {
        try {
            mGoSellUser = AppUtils.getGoSellUserCache();
            mBeeCowUserStore = mGoSellUser.getBeeCowUserStore();

            if (mGoSellUser != null) {
                // Load Avatar
                if (mGoSellUser.getAvatar() != null) {
                    mAvatar.loadImage(mGoSellUser.getAvatar());
                } else {
                    mAvatar.loadImage(Constants.APP_URL_RES_PATH + R.mipmap.bg_noavatar);
                }

                // Load Phone Number
                if (mGoSellUser.getMobile() != null) {
                    // The mobile's own country code replaces the default only when it matches a
                    // known country; otherwise the earlier dial code stays.
                    String countryCode = mGoSellUser.getMobile().getCountryCode();

                    // set country code name according to country code
                    CountryPhoneCodeModel tempCountryModel = ChooseCountryCodeListDialogFragment
                            .findCountryByCode(countryCode);
                    if (tempCountryModel != null) {
                        mCurCountryCode = new CountryPhoneCodeModel(
                                tempCountryModel.getCountryName(),
                                countryCode);
                    }
                    etPhoneNumber.setText(mGoSellUser.getMobile().getPhoneNumber());
                }

                etYourName.setText(mGoSellUser.getDisplayName());
                etEmail.setText(mGoSellUser.getEmail());

                // Email validity is shown here directly because, on the first fill, the email
                // watcher is not attached yet.
                if (isEmailOK()) {
                    tvEmailNotice.setVisibility(View.GONE);
                } else {
                    if (StringUtils.isEmpty(mGoSellUser.getEmail())) {
                        tvEmailNotice.setText(R.string.error_label_required);
                    } else {
                        tvEmailNotice.setText(R.string.error_email_notice_label);
                    }
                    tvEmailNotice.setVisibility(View.VISIBLE);
                }

                // setCountryName
                tvCountryName.setText(mCurCountryCode.getCountryName());
                tvCountryPhoneCode.setText(mCurCountryCode.getCode());

                stUserGender.setCurrentSegmentIndex(mGoSellUser.getGenderIndex());
                mMaxDate = Calendar.getInstance();
                mMinDate = Calendar.getInstance();
                // Calendar months start at 0, so set(year minus 100, 0, 1) is January 1st of the
                // year a century before the current one.
                mMinDate.set(mMinDate.get(Calendar.YEAR) - 100, 0, 1);
                etBirthday.setTextColor(Color.BLACK);
                // A stored birthday cannot be changed from this screen because the field is
                // disabled; with none stored, mBirthday starts at now, so the picker opens on the
                // current date.
                if (mGoSellUser.getBirthday() != null) {

                    mBirthday = StringUtils.createCalendarFromString(mGoSellUser.getBirthday(), "yyyy-MM-dd'T'HH:mm:ss");
                    // birthday already set: show it and lock the field
                    etBirthday.setText(StringUtils.createLocalDateString(mBirthday, getResources().getString(R.string.beefriend_birthday_date_format)));

                    etBirthday.setEnabled(false);
                    etBirthday.setTextColor(Color.LTGRAY);
                } else {
                    etBirthday.setEnabled(true);
                    mBirthday = Calendar.getInstance();
                }

                if (isPhoneNumberOK()) {
                    tvPhoneNotice.setVisibility(View.GONE);
                } else {
                    tvPhoneNotice.setVisibility(View.VISIBLE);
                }

                // When the login equals the email, ignoring case, the email field is locked and
                // its clear icon removed; the same comparison makes requestUpdateUserInfo leave
                // email out of the request.
                if (mGoSellUser.getLogin().equalsIgnoreCase(mGoSellUser.getEmail())) {
                    etEmail.setEnabled(false);
                    etEmail.setTextColor(0xFFD3D3D7);
                    ivRemoveTextEmail.setVisibility(View.GONE);
                    ivRemoveTextEmail.setEnabled(false);
                } else {
                    etEmail.setEnabled(true);
                    etEmail.setTextColor(0xFF6A6A6A);
                    ivRemoveTextEmail.setEnabled(true);
                }

                // Accounts whose login starts with facebook: get no change-password entry.
                if (mGoSellUser.getLogin().startsWith("facebook:")) {
                    llChangePassword.setVisibility(View.GONE);
                } else {
                    llChangePassword.setVisibility(View.VISIBLE);
                }

                // lock the phone fields when the phone number is the login
                if (mGoSellUser.getMobile() != null
                        && mGoSellUser.getLogin()
                        .equalsIgnoreCase(mGoSellUser.getMobile().getCountryCode() + ":" + mGoSellUser.getMobile().getPhoneNumber())) {
                    // The login is compared with countryCode plus colon plus phoneNumber, the same
                    // string that collectInfoToUpdate and requestUpdateUserInfo use to decide
                    // whether the phone may be sent.
                    etPhoneNumber.setEnabled(false);
                    etPhoneNumber.setTextColor(0xFFD3D3D7);
                    ivRemoveTextPhone.setVisibility(View.GONE);
                    ivRemoveTextPhone.setEnabled(false);

                    tvCountryName.setTextColor(0xFFD3D3D7);
                    tvCountryPhoneCode.setTextColor(0xFFD3D3D7);
                    btnChooseCountryPhoneCode.setEnabled(false);

                    // A locked phone never shows a notice, even if isPhoneNumberOK above failed
                    // for it.
                    tvPhoneNotice.setVisibility(View.GONE);
                } else {
                    // Both branches set every property explicitly, so a second fillData run after
                    // the server refresh reflects the latest login whichever way it goes.
                    etPhoneNumber.setEnabled(true);
                    etPhoneNumber.setTextColor(0xFF6A6A6A);
                    ivRemoveTextPhone.setEnabled(true);

                    tvCountryName.setTextColor(0xFF6A6A6A);
                    tvCountryPhoneCode.setTextColor(0xFF6A6A6A);
                    btnChooseCountryPhoneCode.setEnabled(true);
                }

                String fullnameNotice;
                if (etYourName.getText() != null) {
                    fullnameNotice = etYourName.getText().length() + "/128";
                } else {
                    fullnameNotice = "";
                }
                tvFullNameNotice.setText(fullnameNotice);

                // The final check sets the save button from the name and email only; the phone
                // takes no part in it.
                toggleBtnSave(checkAllFieldsValid());
            }
        } catch (IllegalStateException e) {
            LogUtils.d(e.toString());
        }

    }

    /**
     * A disabled view does not receive clicks, so once a stored birthday has locked the field,
     * this handler no longer fires.
     */
    @OnClick(R.id.fragment_general_edit_beecow_profile_tv_et_birthday)
    void onBirthdayClicked() {
        selectBirthday();
    }

    /**
     * No arguments are set; everything is read from the user cache in initView.
     */
    public static EditBeecowProfileFragment newInstance() {
        return new EditBeecowProfileFragment();
    }

    /**
     * Replaces whatever is in container with a new instance; commit is asynchronous, so the
     * returned fragment has no view yet.
     */
    public static EditBeecowProfileFragment showFragment(
            FragmentManager fragmentManager, int container) {
        EditBeecowProfileFragment fragment = newInstance();
        fragmentManager
                .beginTransaction()
                .replace(container, fragment)
                .commit();
        return fragment;
    }

    /**
     * Same transaction as the other overload; the fragment still loads its data from the cache in
     * initView.
     */
    public static EditBeecowProfileFragment showFragment(GoSellUser goSellUser,
                                                         FragmentManager fragmentManager,
                                                         int container) {
        EditBeecowProfileFragment fragment = newInstance();
        fragmentManager
                .beginTransaction()
                .replace(container, fragment)
                .commit();
        return fragment;
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based like Calendar, so it is passed through unchanged.
        showDate(year, monthOfYear, dayOfMonth);
    }

    private void showDate(int year, int monthOfYear, int dayOfMonth) {
        // Only year, month and day change; mBirthday keeps its time-of-day fields.
        mBirthday.set(year, monthOfYear, dayOfMonth);

        etBirthday.setText(StringUtils.createLocalDateString(mBirthday, getResources().getString(R.string.beefriend_birthday_date_format)));
    }

    private void selectBirthday() {
        // Returns early while the dialog is still attached, so a double tap cannot show it twice.
        if (mDatePickerDialog != null && mDatePickerDialog.isAdded()) {
            return;
        }
        // The initial date and the bounds are fixed at creation; later changes to mBirthday,
        // mMinDate or mMaxDate do not reach a dialog that already exists.
        if (mDatePickerDialog == null) {
            mDatePickerDialog = DatePickerDialog.newInstance(this,
                    mBirthday.get(Calendar.YEAR),
                    mBirthday.get(Calendar.MONTH),
                    mBirthday.get(Calendar.DAY_OF_MONTH)
            );

            mDatePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
            mDatePickerDialog.setAccentColor(GoSellApplication.getInstance()
                    .getMobileThemeConfigs()
                    .getColorPrimaryInt());
            mDatePickerDialog.setMaxDate(mMaxDate);
            mDatePickerDialog.setMinDate(mMinDate);
        }
        // If the app language is Myanmar, it switches to English while the picker is up. The
        // dismiss listener then restores the cached user's language through isoLang2AndroidLang,
        // and it does so on every dismiss, whatever the language was.
        if (LocaleUtil.init().isMyanmarLanguage()) {
            LocaleUtil.init().setLanguage("en");
        }
        mDatePickerDialog.setOnDismissListener(dialog -> {
            GoSellUser goSellUser = AppUtils.getGoSellUserCache();
            if (goSellUser != null) {
                LocaleUtil.init().setLanguage(StringUtils.isoLang2AndroidLang(goSellUser.getLangKey()));
            }
        });
        // requireNonNull throws if the fragment has no activity; the dialog goes on the activity's
        // fragment manager, not this fragment's child one.
        mDatePickerDialog.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "Datepickerdialog");
    }

    @Override
    public boolean onFragmentBackPress() {
        return handleSubScreenFragmentBackPress();
    }

    private GoSellUser collectInfoToUpdate() {
        // Starts from the user the cache returns and layers the form values on top, so fields the
        // form does not edit, such as login, tokens and id, come from the cache.
        mGoSellUser = AppUtils.getGoSellUserCache();

        if (newAvatarUploaded != null) {
            mGoSellUser.setAvatar(newAvatarUploaded);
        }

        String displayName;
        if (etYourName.getText() != null) {
            displayName = etYourName.getText().toString();
        } else {
            displayName = "";
        }
        mGoSellUser.setDisplayName(displayName);


        String userEmail;
        if (etEmail.getText() != null) {
            userEmail = etEmail.getText().toString();
        } else {
            userEmail = "";
        }
        mGoSellUser.setEmail(userEmail);

        // set Phone
        if (mGoSellUser.getMobile() == null
                || mGoSellUser.getMobile() != null
                && !mGoSellUser.getLogin()
                .equalsIgnoreCase(mGoSellUser.getMobile().getCountryCode() + ":" + mGoSellUser.getMobile().getPhoneNumber())) {

            // Because && binds tighter than ||, the condition above means the mobile is null or
            // differs from the login. Only then is the phone rewritten; when the phone is the
            // login, the stored mobile is left as it is.
            String phoneCode = mCurCountryCode.getCode();
            String phoneNumber;
            if (etPhoneNumber.getText() != null) {
                phoneNumber = etPhoneNumber.getText().toString();
            } else {
                phoneNumber = "";
            }
            // An empty phone removes the mobile entirely, which requestUpdateUserInfo then sends
            // as an explicit JSON null.
            if (!StringUtils.isEmpty(phoneNumber)) {
                if (mGoSellUser.getMobile() == null) {
                    mGoSellUser.setMobile(new GoSellUser.Mobile());
                }
                String resolvePhone = CheckPhoneNumberUtils.resolvePhoneNumber(phoneCode, phoneNumber);
                mGoSellUser.getMobile().setCountryCode(phoneCode);
                // String.replace swaps every occurrence of the dial code, with spaces removed, for
                // a 0; for example, a code +84 and a resolved +84912345678 would give 0912345678.
                mGoSellUser.getMobile().setPhoneNumber(resolvePhone.replace(phoneCode.replace(" ", ""), "0"));
            } else {
                mGoSellUser.setMobile(null);
            }
        }

        // birthday and gender
        if (stUserGender.getCurrentSegmentIndex() == 0) {
            // Segment 0 is male and any other index female, the same mapping
            // initBirthdayGenderFromCustomerProfile uses when it sets the segment.
            mGoSellUser.setGender("MALE");
        } else {
            mGoSellUser.setGender("FEMALE");
        }

        // The birthday is overwritten only when the field shows text; otherwise the cached value
        // stays on the user.
        if (etBirthday.getText().length() > 0) {
            String date = StringUtils.getServerFormatDate(mBirthday);
            mGoSellUser.setBirthday(date);
        }
        return mGoSellUser;
    }

    private void initBirthdayGenderFromCustomerProfile() {
        // Loads the shop's customer record for the cached user. On success it stores the record id
        // in the cached user and overwrites gender and birthday, which come from this record
        // rather than from the user profile. Errors are ignored, and the form keeps what fillData
        // gave it.
        long shopId = GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();
        long customerId = AppUtils.getGoSellUserCache().getId();

        GoSellApi.getGoSellService().getCustomerProfile(shopId, customerId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new BeeCowResponse<Response<CustomerProfileModel>>() {
                    @Override
                    public void onData(Response<CustomerProfileModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            mCustomerProfileModel = response.body();

                            String customerProfileId = String.valueOf(response.body().getId());
                            GoSellUser userCache = AppUtils.getGoSellUserCache();
                            userCache.setCustomerProfileId(customerProfileId);
                            GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(userCache);

                            // segment for gender
                            stUserGender.setCurrentSegmentIndex(
                                    "MALE".equalsIgnoreCase(mCustomerProfileModel.getGender()) ? 0 : 1
                            );

                            // datePicker
                            mMaxDate = Calendar.getInstance();
                            // The bounds are recreated here, but per selectBirthday they reach
                            // only a dialog that has not been built yet.
                            mMinDate = Calendar.getInstance();
                            mMinDate.set(mMinDate.get(Calendar.YEAR) - 100, 0, 1);

                            // birthday
                            etBirthday.setTextColor(Color.BLACK);
                            if (mCustomerProfileModel.getBirthday() != null) {
                                // This record's birthday carries a zone offset, hence the XXX
                                // pattern, unlike the offset-free pattern fillData uses for the
                                // cached user.
                                mBirthday = StringUtils.createCalendarFromString(mCustomerProfileModel.getBirthday(), "yyyy-MM-dd'T'HH:mm:ssXXX");
                                // birthday already set: show it and lock the field
                                etBirthday.setText(StringUtils.createLocalDateString(mBirthday, getResources().getString(R.string.beefriend_birthday_date_format)));
                                etBirthday.setEnabled(false);
                                etBirthday.setTextColor(Color.LTGRAY);
                            } else {
                                etBirthday.setEnabled(true);
                                mBirthday = Calendar.getInstance();
                            }

                        }
                    }

                    @Override
                    public void onError(RestError error) {

                    }
                });
    }

    private void saveCustomerGenderAndBirthday() {
        // Fire-and-forget: the reply is only logged, and requestUpdateUserInfo neither waits for
        // it nor checks it.
        long shopId = GoSellApplication.getInstance().getMobileThemeConfigs().getShopId();

        // The JSON is built with birthday when the field shows a date, gender and, when the
        // customer profile was loaded, its id. A JSON error is logged, and the body is still sent
        // with whatever keys were put before the error.
        JSONObject dataJsonObject = new JSONObject();
        try {
            if (etBirthday.getText().length() > 0) {
                // Formatted with the same offset pattern used when reading the customer record's
                // birthday.
                String birthday = StringUtils.createLocalDateString(mBirthday, "yyyy-MM-dd'T'HH:mm:ssXXX");
                dataJsonObject.put("birthday", birthday);
            }

            if (stUserGender.getCurrentSegmentIndex() == 0) {
                dataJsonObject.put("gender", "MALE");
            } else {
                dataJsonObject.put("gender", "FEMALE");
            }

            if (mCustomerProfileModel != null) {
                dataJsonObject.put("id", mCustomerProfileModel.getId());
            }

        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        // RequestBody.create with a MediaType and a String encodes the text with the charset named
        // in the media type.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(
                okhttp3.MediaType.parse("application/json; charset=utf-8"), dataJsonObject.toString());

        GoSellApi.getGoSellService().saveCustomerGenderAndBirthday(shopId, body)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new BeeCowResponse<Response<String>>() {
                    @Override
                    public void onData(Response<String> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            LogUtils.d("saveCustomerGenderAndBirthday -- SUCCESS");
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        LogUtils.d("saveCustomerGenderAndBirthday -- code: " + error.getCode() + " | dataResponse = " + error.getMessage());
                    }

                });
    }

    private void requestUpdateUserInfo(final GoSellUser user, final UpdateUserInformationInteractor.UpdateUserInfoListener listener) {
        // Starts the customer gender and birthday save first, even when offline. The user update
        // is then built from the cached user read through the Single, sent off the main thread,
        // and its result is delivered on the main thread.
        saveCustomerGenderAndBirthday();

        if (AppUtils.isNetworkAvailable(Objects.requireNonNull(getContext()))) {
            GoSellCacheHelper.getSocialCache().getObjectFromSharePreference(GoSellUser.class)
                    .flatMap((Function<GoSellUser, Single<Response<GoSellUser>>>) currentUser -> {
                        // currentUser is changed here but never written back; only the server's
                        // reply reaches the cache, in onSuccess.
                        currentUser.setLastName(user.getLastName());
                        currentUser.setGender(user.getGender());

                        String resultBody = "";
                        JSONObject jsonObjectResult = new JSONObject();

                        if (user.getAvatar() != null) {
                            currentUser.setAvatar(user.getAvatar());
                            // The avatar is serialised with Gson and nested as a JSON object under
                            // avatarUrl.
                            jsonObjectResult.put("avatarUrl", new JSONObject(new Gson().toJson(user.getAvatar())));
                        }

                        // An empty display name leaves displayName out of the body; the first name
                        // copied here comes from the user passed in.
                        if (!StringUtils.isEmpty(user.getDisplayName())) {
                            currentUser.setFirstName(user.getFirstName());
                            jsonObjectResult.put("displayName", user.getDisplayName());
                        }

                        // Email is left out when it is the login, matching the locked field in
                        // fillData.
                        if (!user.getLogin().equalsIgnoreCase(user.getEmail())) {
                            jsonObjectResult.put("email", user.getEmail());
                        }

                        if (!StringUtils.isEmpty(user.getBirthday())) {
                            currentUser.setBirthday(user.getBirthday());
                            jsonObjectResult.put("dateOfBirth", user.getBirthday());
                        }

                        // gender is always put, so the object is never empty, which keeps the
                        // brace splice below well formed: {...} becomes {...,"mobile": null}.
                        jsonObjectResult.put("gender", user.getGender());

                        // phone may not update...
                        if (user.getMobile() == null
                                || user.getMobile() != null
                                && !user.getLogin()
                                .equalsIgnoreCase(user.getMobile().getCountryCode() + ":" + user.getMobile().getPhoneNumber())) {

                            // Inside this branch a missing mobile becomes an explicit null and a
                            // present one a nested object; when the phone is the login, mobile is
                            // left out entirely.
                            if (user.getMobile() == null) {
                                // org.json removes a key when put with null, so the explicit null
                                // is added as text in place of the final closing brace.
                                resultBody = jsonObjectResult.toString().replaceFirst("\\}$", ",\"mobile\": null}");
                            } else {
                                JSONObject mobileObject = new JSONObject();

                                mobileObject.put("countryCode", user.getMobile().getCountryCode());
                                mobileObject.put("phoneNumber", user.getMobile().getPhoneNumber());

                                jsonObjectResult.put("mobile", mobileObject);
                            }
                        }

                        // resultBody is empty unless the null splice ran, so every other case uses
                        // the plain serialisation.
                        if ("".equals(resultBody)) {
                            resultBody = jsonObjectResult.toString();
                        }

                        okhttp3.RequestBody body = okhttp3.RequestBody
                                .create(MediaType.parse("application/json; charset=utf-8"), resultBody);
                        return GoSellApi.getSocialService().updateUserInfo(body);
                    })
                    .compose(RxFunctions.applyIOSchedulersSingle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<Response<GoSellUser>>() {
                        @Override
                        public void onSuccess(Response<GoSellUser> response) {
                            // A null listener or response ends here without any callback.
                            if (listener != null && response != null) {
                                if (response.isSuccessful()) {
                                    // A reply without an access token keeps the cached one; the
                                    // reply is also marked logged in and given the store before it
                                    // replaces the cached user.
                                    if (StringUtils.isEmpty(response.body().getAccessToken())) {
                                        response.body().setAccessToken(AppUtils.getGoSellUserCache().getAccessToken());
                                    }

                                    response.body().setLogged(true);
                                    response.body().setBeeCowUserStore(mBeeCowUserStore);
                                    GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(response.body());

                                    listener.onRequestUpdateUserInfoSuccess(response.body());
                                } else {
                                    // 409 gets a conflict message; any other failure passes the
                                    // raw error body, or an empty string if it cannot be read,
                                    // which saveProfile searches for error.user.emailInvalid.
                                    if (response.code() == 409) {
                                        listener.onRequestUpdateUserInfoFail(getContext().getString(R.string.error_update_information_conflict));
                                    } else {
                                        int responseCode = response.code();
                                        String responseData;
                                        try {
                                            responseData = response.errorBody().string();
                                        } catch (IOException e) {
                                            responseData = "";
                                        }

                                        listener.onRequestUpdateUserInfoFail(responseData);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Transport errors and any JSONException thrown inside flatMap arrive
                            // here and are reported with the generic message.
                            if (listener != null) {
                                listener.onRequestUpdateUserInfoFail(getString(R.string.error_toast_something_went_wrong));
                            }
                        }
                    });
        } else {
            // Offline, nothing is sent except the gender and birthday call already started; the
            // listener is not called, so the loading dialog is closed here.
            GoSellToast.shortMessage(R.string.error_no_connection);

            hideLoadingDialog();
        }
    }

    private boolean checkAllFieldsValid() {
        // Gates the save button and saveProfile on the name and email only; phone validity works
        // only through the phone watcher and country picker turning the button off.
        if (!isFullNameOK()) {
            return false;
        }
        if (!isEmailOK()) {
            return false;
        }

        return true;
    }

    private boolean isFullNameOK() {
        String fullName;
        if (etYourName.getText() != null) {
            fullName = etYourName.getText().toString();
        } else {
            fullName = "";
        }

        if (StringUtils.isEmpty(fullName)) {
            return false;
        }

        // Accepts 1 to 100 characters; for example, a 101-character name fails.
        return fullName.length() >= 1 && fullName.length() <= 100;
    }

    private boolean isEmailOK() {
        String email;
        if (etEmail.getText() != null) {
            email = etEmail.getText().toString();
        } else {
            email = "";
        }
        // An empty email is invalid, so an email is required before the profile can be saved.
        if (StringUtils.isEmpty(email)) {
            return false;
        }

        return ValidationUtils.isValidEmail(email);
    }

    private boolean isPhoneNumberOK() {
        // The phone is optional, so an empty field passes. Otherwise the typed length must be 10
        // to 15, or the number resolved against the dial code must pass isValidPhoneNumber; an
        // 8-character entry can pass only through that second check.
        String phoneCode = mCurCountryCode.getCode();
        String phoneNumber;
        if (etPhoneNumber.getText() != null) {
            phoneNumber = etPhoneNumber.getText().toString();
        } else {
            phoneNumber = "";
        }
        if (StringUtils.isEmpty(phoneNumber)) {
            return true;
        }

        String resolvePhoneNumber = CheckPhoneNumberUtils.resolvePhoneNumber(phoneCode, phoneNumber);
        return phoneNumber.length() >= 10 && phoneNumber.length() <= 15
                || CheckPhoneNumberUtils.isValidPhoneNumber(phoneCode, resolvePhoneNumber);
    }

    /**
     * Disabling also sets a fixed text colour, while enabling restores the colour state list.
     */
    private void toggleBtnSave(boolean enable) {
        if (enable) {
            btnSave.setEnabled(true);
            btnSave.setTextColor(getResources().getColorStateList(R.color.selector_button_choose_text_color));
        } else {
            btnSave.setEnabled(false);
            btnSave.setTextColor(getResources().getColor(R.color.colorWhiteLight));
        }
    }

    private void getGoSellUser() {
        // Refreshes the profile from the server. The reply takes the cached tokens when the cache
        // has them, plus the cached login type, and becomes the new cache entry before the form is
        // refilled.
        GoSellApi.getSocialService().getCurrentUserProfile()
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<GoSellUser>>() {
                    @Override
                    public void onSuccess(Response<GoSellUser> response) {
                        if (response != null
                                && response.body() != null
                                && response.isSuccessful()) {

                            // mGoSellUser here is whatever fillData last read from the cache.
                            if (!StringUtils.isEmpty(mGoSellUser.getAccessToken())) {
                                response.body().setAccessToken(mGoSellUser.getAccessToken());
                            }

                            if (!StringUtils.isEmpty(mGoSellUser.getRefreshToken())) {
                                response.body().setRefreshToken(mGoSellUser.getRefreshToken());
                            }

                            response.body().setLoginType(mGoSellUser.getLoginType());
                            response.body().setLogged(true);
                            response.body().setBeeCowUserStore(mBeeCowUserStore);
                            GoSellCacheHelper.getSocialCache().putObjectToSharePreferenceSync(response.body());

                            // fillData runs between set(true) and set(false) so the watchers and
                            // the name filter ignore its setText calls; fillData itself ends by
                            // recomputing the save button.
                            isSilentFill.set(true);
                            fillData();
                            isSilentFill.set(false);
                        } else {
                            // Failures are only logged, and the form keeps the cached data.
                            String message;
                            if (response != null) {
                                message = response.message() + " | Status = " + response.code();
                            } else {
                                message = "Response NULL";
                            }
                            LogUtils.d(TAG + " | GET USER PROFILE FAILED: " + message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG + " | GET USER PROFILE FAILED: " + e.getMessage());
                    }
                });
    }

    @OnClick(R.id.fragment_general_edit_beecow_profile_iv_remove_text_fullname)
    void onRemoveTextFullNameClicked() {
        // This goes through the name watcher as normal, hiding the icon and disabling save because
        // the name is now empty.
        etYourName.setText("");

        etYourName.requestFocus();
    }

    @OnClick(R.id.fragment_general_edit_beecow_profile_iv_remove_text_email)
    void onRemoveTextEmailClicked() {
        // The email watcher then shows the required message and turns save off.
        etEmail.setText("");

        etEmail.requestFocus();
    }

    @OnClick(R.id.fragment_general_edit_beecow_profile_iv_remove_text_phone)
    void onRemoveTextPhoneClicked() {
        // An empty phone is valid, so the watcher hides the phone notice.
        etPhoneNumber.setText("");

        etPhoneNumber.requestFocus();
    }

    @OnClick(R.id.fragment_general_edit_beecow_profile_ll_change_password)
    void onChangePasswordClick() {
        // Opens only when hosted by a BaseActivity, which provides the animated transition.
        if (getActivity() != null && (getActivity() instanceof BaseActivity)) {
            Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
            ((BaseActivity) getActivity()).openOtherActivityWithAnimation(intent);
        }
    }

    private void updateUserProfile() {
        // Asks a UserProfileActivity host to reload its profile; any other host is left alone.
        if (mActivity instanceof UserProfileActivity) {
            ((UserProfileActivity) mActivity).reloadUserProfile();
        }
    }

    private void initAddress() {
        // The address comes from the customer record, separately from the user profile, and is
        // shown through fillFullAddress; errors are ignored.
        AddressUtils.getFromCustomerProfile(
                String.valueOf(GoSellApplication.getInstance().getMobileThemeConfigs().getShopId()),
                String.valueOf(AppUtils.getGoSellUserCache().getId()),
                new AddressUtils.OnGetAddressFromCustomerProfileResponse() {
                    @Override
                    public void onSuccess(CustomerProfileAddressModel data) {
                        fillFullAddress(data);
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    private void fillFullAddress(CustomerProfileAddressModel customerProfileAddress) {
        // A null input leaves the current model untouched. A non-empty address appears at once as
        // stored, then is replaced by the full address text when loadFullAddress returns it; with
        // an empty address the field is not changed.
        if (customerProfileAddress != null) {
            mAddressModel = customerProfileAddress;

            if (!StringUtils.isEmpty(mAddressModel.getAddress())) {
                etAddress.setText(mAddressModel.getAddress());
                AddressUtils.loadFullAddress(customerProfileAddress, new AddressUtils.OnGroupISO3166ModelResponse() {
                    @Override
                    public void onSuccess(String address) {
                        etAddress.setText(address);
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onSuccessInsideVietnam(ISO3166Model eCountry, ISO3166Model eCity, ISO3166Model eDistrict) {

                    }

                    @Override
                    public void onSuccessOutsideVietnam(ISO3166Model eCity, ISO3166Model eStateOrProvince) {

                    }
                });
            }
        }
    }

    @Override
    public void showChoosePhotoDialog() {
        // No-op
    }

    @Override
    public void onChoosePhotoCanceled() {
        // No-op
    }

    @Override
    public void onChoosePhotoCompleted(List<String> pathList) {
        // Only the first path is used; the image is previewed locally and uploaded later, by
        // saveProfile.
        if (pathList != null && pathList.size() > 0) {
            newAvatarPath = pathList.get(0);
            mAvatar.loadImage(newAvatarPath);
        }
    }

    @Override
    public void onStop() {
        // Runs before super.onStop, so a UserProfileActivity host reloads whenever this screen
        // stops, whether or not anything was saved.
        updateUserProfile();

        super.onStop();
    }

    private void saveProfile() {
        // Takes two passes when a new avatar is pending: the first uploads it, the upload callback
        // clears newAvatarPath and calls this method again, and the second takes the update branch
        // with newAvatarUploaded set. With an invalid name or email nothing happens.
        if (checkAllFieldsValid()) {
            showLoadingDialog();

            if (StringUtils.isEmpty(newAvatarPath)) {
                requestUpdateUserInfo(collectInfoToUpdate(), new UpdateUserInformationInteractor.UpdateUserInfoListener() {
                    @Override
                    public void onRequestUpdateUserInfoSuccess(GoSellUser user) {
                        hideLoadingDialog();

                        // On success the screen closes itself.
                        selfBackPress();
                    }

                    @Override
                    public void onRequestUpdateUserInfoFail(String message) {
                        hideLoadingDialog();

                        // A server rejection of the email is shown as the email notice with save
                        // turned off until the email is edited; any other failure becomes a toast.
                        if (message.contains("error.user.emailInvalid")) {
                            toggleBtnSave(false);
                            if (etEmail.getText() == null || StringUtils.isEmpty(etEmail.getText().toString())) {
                                tvEmailNotice.setText(R.string.error_label_required);
                            } else {
                                tvEmailNotice.setText(R.string.error_email_notice_label);
                            }
                            tvEmailNotice.setVisibility(View.VISIBLE);
                        } else {
                            GoSellToast.shortMessage(R.string.error_toast_something_went_wrong);
                        }
                    }
                });
            } else {
                saveProfileWithNewAvatar(newAvatarPath);
            }
        }
    }

    private void saveProfileWithNewAvatar(String pathAvatar) {
        // Uploads the single picked image. Success hands control back to saveProfile; failure
        // keeps newAvatarPath, so the next save tries the upload again.
        ArrayList<String> listPath = new ArrayList<>();
        listPath.add(pathAvatar);

        MediaUploader.uploadImage(listPath, "GENERAL", new RestCallBack<>(new BCResponse<ArrayList<ImageUploadResponse>>() {
            @Override
            public void onNetworkStart() {
                // saveProfile has already shown the dialog; this call comes when the upload
                // request starts.
                showLoadingDialog();
            }

            @Override
            public void onResponse(ArrayList<ImageUploadResponse> imageUrls, RestError restError, String clientMsg) {
                if (restError == null && imageUrls != null && imageUrls.size() > 0) {

                    newAvatarUploaded = new AmazonImageModel();
                    newAvatarUploaded.setImageUUID(imageUrls.get(0).getImageId());
                    newAvatarUploaded.setUrlPrefix(imageUrls.get(0).getUrlPrefix());
                    newAvatarUploaded.setExtension(imageUrls.get(0).getExtension());

                    // Clearing the path is what sends the repeated saveProfile call into the
                    // update branch instead of another upload.
                    newAvatarPath = null;
                    // Hidden before saveProfile, which shows it again for the update request.
                    hideLoadingDialog();
                    saveProfile();
                    return;

                } else {
                    try {
                        String msgFailed;

                        if (restError == null) {
                            // With no RestError, the failure is a null or empty list, logged in
                            // its JSON form.
                            msgFailed = "Response error: " + new Gson().toJson(imageUrls);
                        } else {
                            msgFailed = restError.getMessage();
                        }
                        LogUtils.d(TAG + " | " + msgFailed);

                        GoSellToast.shortMessage(R.string.upload_image_failed);
                    } catch (Exception e) {
                        LogUtils.d(TAG + " | " + e.getMessage());
                    }
                }
                hideLoadingDialog();
            }
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // show fullAddress
        if (resultCode == Activity.RESULT_OK && requestCode == 1041) {
            // Expects data to be present whenever the result is OK; the returned address is shown
            // and becomes the model passed on the next edit.
            CustomerProfileAddressModel addressModel = data.getParcelableExtra("ADDRESS_DATA");
            fillFullAddress(addressModel);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        applyThemeColor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOutEvent(LogoutEvent mess) {
        hideLoadingDialog();

        if (mActivity != null) {
            mActivity.finishActivityWithAnimation();
        }
    }
}
