package com.renrato.gosell.ui.modules.tabs.me.beecow_profile.main_profile;

import androidx.fragment.app.Fragment;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.general.base.BaseFragment;
import com.renrato.gosell.ui.general.setting.fragment.EditBeecowProfileFragment;
import com.renrato.gosell.ui.modules.profile.ProfileUtils;

/**
 * The logged-in user's profile, opened from the account tab: it shows EditBeecowProfileFragment,
 * and going back leaves the screen unless the fragment handles the back press itself.
 */
public class UserProfileActivity extends BaseActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_profile;
    }

    @Override
    protected void initView() {
        if (getSupportFragmentManager().findFragmentById(R.id.activity_user_profile_container) == null) {
            EditBeecowProfileFragment.showFragment(getSupportFragmentManager(), R.id.activity_user_profile_container);
        }
    }

    /**
     * Refreshes the cached user from the server, so the profile edited here is what the other
     * screens read.
     */
    public void reloadUserProfile() {
        ProfileUtils.getInstance().init();
        ProfileUtils.getInstance().updateUserProfile();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.activity_user_profile_container);
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onFragmentBackPress()) {
            return;
        }
        finishActivityWithAnimation();
    }
}
