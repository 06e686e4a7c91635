package com.renrato.gosell.ui.general.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.fragment.LoadingFragment;
import com.renrato.gosell.utils.LanguageHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: shows getContentViewId(), binds its views, takes the shop's theme
 * colours, registers the screen's EventBus subscribers, then calls initView() and loadMainData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected int colorPrimaryConfig;
    protected int colorSecondaryConfig;

    protected abstract int getContentViewId();

    protected abstract void initView();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageHelper.onAttach(base, LanguageHelper.getLanguage(base)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        ButterKnife.bind(this);

        // Theme colors from the app config win; resource colors are only a fallback.
        if (GoSellApplication.getInstance().getMobileThemeConfigs() != null) {
            colorPrimaryConfig = GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt();
            colorSecondaryConfig = GoSellApplication.getInstance().getMobileThemeConfigs().getColorSecondaryInt();
        } else {
            colorPrimaryConfig = getResources().getColor(R.color.colorPrimary);
            colorSecondaryConfig = getResources().getColor(R.color.colorSecondary);
        }
        applyShopThemeMobileConfigs();

        // Only screens with @Subscribe methods are registered.
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // no subscriber methods
        }
        initView();
        loadMainData();
    }

    /**
     * Loads the screen's content once its views are set up; screens that load from the server
     * override it (and call it again to reload).
     */
    public void loadMainData() {
    }

    /**
     * Colours the status bar with the shop's primary colour.
     */
    protected void applyShopThemeMobileConfigs() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(colorPrimaryConfig);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Opens a screen with the given extras, sliding it in.
     */
    public static void startActivity(BaseActivity activity, Class<?> screen, Bundle extras) {
        Intent intent = new Intent(activity, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.openOtherActivityWithAnimation(intent);
    }

    public void openOtherActivityWithAnimation(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.override_pending_transition_slide_in_right, R.anim.override_pending_transition_slide_out_left);
    }

    public void openOtherActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.override_pending_transition_slide_in_right, R.anim.override_pending_transition_slide_out_left);
    }

    public void finishActivityWithAnimation() {
        finish();
        overridePendingTransition(R.anim.override_pending_transition_slide_in_left, R.anim.override_pending_transition_slide_out_right);
    }

    public void showLoadingDialog() {
        if (!LoadingFragment.getInstance().getIsShowing()) {
            try {
                LoadingFragment.getInstance().closeLoading();
                LoadingFragment.getInstance().show(getSupportFragmentManager(), getClass().getSimpleName());
            } catch (Exception ex) {
                // the screen is going away
            }
        }
    }

    public void hideLoadingDialog() {
        LoadingFragment.getInstance().closeLoading();
    }
}
