package com.renrato.gosell.ui.general.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;


import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getContentViewId(), binds its views, takes the shop's
 * theme colours, then calls initView(view). Fragments register their own EventBus subscribers.
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity mActivity;
    protected int colorPrimaryConfig;
    protected int colorSecondaryConfig;
    private Unbinder unbinder;

    public interface SubScreenFragmentTransitionListener {
        void onShowSubScreenFragmentTransitionEnd();

        void onHideSubScreenFragmentTransitionEnd();
    }

    protected abstract int getContentViewId();

    protected abstract void initView(View view);

    /**
     * True when the fragment handled the back press itself.
     */
    public boolean onFragmentBackPress() {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GoSellApplication.getInstance().getMobileThemeConfigs() != null) {
            colorPrimaryConfig = GoSellApplication.getInstance().getMobileThemeConfigs().getColorPrimaryInt();
            colorSecondaryConfig = GoSellApplication.getInstance().getMobileThemeConfigs().getColorSecondaryInt();
        } else {
            colorPrimaryConfig = getResources().getColor(R.color.colorPrimary);
            colorSecondaryConfig = getResources().getColor(R.color.colorSecondary);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * Brings the fragment's list back to its first row; fragments with a list override it.
     */
    public void scrollToTop() {
    }

    /**
     * Reloads what the fragment shows; fragments with data from the server override it.
     */
    public void refreshData() {
    }

    /**
     * Closes the sub-screen this fragment shows on its own back stack, if any; false when there is
     * none, so the back press goes on to the host.
     */
    public boolean handleSubScreenFragmentBackPress() {
        if (isAdded() && getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Hands the back press to the host screen.
     */
    public void selfBackPress() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    public void showLoadingDialog() {
        if (mActivity != null) {
            mActivity.showLoadingDialog();
        }
    }

    public void hideLoadingDialog() {
        if (mActivity != null) {
            mActivity.hideLoadingDialog();
        }
    }
}
