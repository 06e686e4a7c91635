/*
 * Base for full-screen dialog fragments built on a plain Dialog with no title, a transparent
 * background and content laid out behind the status bar. onCreate picks the theme colors from the
 * application's mobile theme config, or from resources if there is none, and subclasses supply the
 * layout and initView. The class also runs an optional sub-screen overlay: showSubScreenFragment
 * slides the sub-screen container in while the main container slides out and the toolbar fades,
 * and hideSubScreenFragment reverses this and removes the child fragment. Two atomic flags keep
 * these transitions and back presses from overlapping. The overlay is inert while
 * mSubScreenFragmentTransitionListener is null, and rlMainScreenContainer, flSubScreenContainer
 * and flToolbarComponentContainer are used without null checks, so they must be set before a
 * sub-screen is shown.
 */
package com.renrato.gosell.ui.general.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.rest.upload.MediaUploader;
import com.renrato.gosell.ui.general.fragment.LoadingFragment;
import com.renrato.gosell.utils.AppUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseDialogFragment extends DialogFragment {
    private final static String TAG = "BaseDialogFragment";

    /**
     * Read in onCreateDialog to pick the window animation, so it must be set before the dialog is
     * created.
     */
    protected boolean isParalaxStyle = false;

    protected BaseActivity mActivity;

    protected Dialog mDialog;

    protected View rootView;

    protected int colorPrimaryConfig;

    protected int colorSecondaryConfig;

    protected DialogCloseListener mDialogCloseListener;

    //sub-screen overlay logic
    protected BaseFragment mSubScreenFragment = null;
    protected BaseFragment.SubScreenFragmentTransitionListener mSubScreenFragmentTransitionListener;
    /**
     * True from the start of showSubScreenFragment until the slide-in animation ends; the exit
     * flag below is true while an animated hide runs.
     */
    private final AtomicBoolean enterSubScreenAnimRunning = new AtomicBoolean(false);
    private final AtomicBoolean exitSubScreenAnimRunning = new AtomicBoolean(false);

    protected RelativeLayout rlMainScreenContainer;
    protected FrameLayout flSubScreenContainer;
    protected View flToolbarComponentContainer;

    public BaseDialogFragment() {
        setCancelable(true);
    }

    /**
     * Shows the dialog under a fixed tag and returns this so calls can be chained.
     */
    public BaseDialogFragment showDialog(FragmentManager fm) {
        show(fm, TAG);

        return this;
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

        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        mActivity = (BaseActivity) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout relSubScreenContainer = new RelativeLayout(getActivity());
        relSubScreenContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mDialog = new Dialog(getActivity(), R.style.DialogFullScreen) {
            @Override
            public void onBackPressed() {
                // With no listener, or with a sub-screen whose exit animation is already running,
                // the back press falls through and closes the dialog with isChange false.
                if (mSubScreenFragmentTransitionListener != null) {
                    // a shown subscreen fragment gets onFragmentBackPress first; it is closed unless it handled the press
                    if (mSubScreenFragment != null && !exitSubScreenAnimRunning.get()) {
                        if (!mSubScreenFragment.onFragmentBackPress()) {
                            hideSubScreenFragment(true);
                        }
                        return;
                    }
                }
                closeDialog(false, null);
            }
        };
        mDialog.setCancelable(false);
        if (isParalaxStyle) {
            mDialog.getWindow().getAttributes().windowAnimations = R.style.BeecowParalaxDialogTheme;
        } else {
            mDialog.getWindow().getAttributes().windowAnimations = R.style.BeecowPushDialogTheme;
        }
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(relSubScreenContainer);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The status bar flags and the fullscreen, light-status-bar UI flags let content draw
        // behind the status bar with dark icons.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        return mDialog;
    }

    public abstract int getLayoutDialog();

    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutDialog(), container, false);
        ButterKnife.bind(this, view);
        // Kept so subclasses can reach the inflated layout after onCreateView.
        rootView = view;
        initView();

        return view;
    }

    /**
     * The keyboard is hidden for the given field before dismissing; dismissAllowingStateLoss lets
     * this run after state is saved, and the listener is then told whether anything changed.
     */
    public void closeDialog(boolean isChange, EditText etEdit) {
        if (etEdit != null)
            AppUtils.hideKeyboard(etEdit);

        dismissAllowingStateLoss();
        if (mDialogCloseListener != null)
            mDialogCloseListener.onEditDialogClosed(isChange);
    }

    public void setDialogCloseListener(DialogCloseListener mDialogCloseListener) {
        this.mDialogCloseListener = mDialogCloseListener;
    }

    public interface DialogCloseListener {
        void onEditDialogClosed(boolean isSuccess);


    }

    public BaseFragment getSubScreenFragment(){
        return mSubScreenFragment;
    }

    public void showSubScreenFragment(final BaseFragment subScreenFragment) {
        // Since && binds tighter than ||, a call is dropped when there is no listener, or when an
        // entry animation is running and a sub-screen is already set; in any other case a new
        // fragment replaces mSubScreenFragment.
        if(mSubScreenFragmentTransitionListener == null || enterSubScreenAnimRunning.get() && mSubScreenFragment != null){
            return;
        }

        enterSubScreenAnimRunning.set(true);

        // The container is made visible before the three animations start together; only the
        // slide-in's end clears the flag and notifies the listener.
        flSubScreenContainer.setVisibility(View.VISIBLE);
        mSubScreenFragment = subScreenFragment;
        Animation animSlideInRight = AnimationUtils.loadAnimation(getContext(), R.anim.override_pending_transition_slide_in_right);
        Animation animFadeout = AnimationUtils.loadAnimation(getContext(), R.anim.override_pending_transition_fade_out);
        Animation animSlideOutLeft = AnimationUtils.loadAnimation(getContext(), R.anim.override_pending_transition_slide_out_left);

        animSlideInRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                enterSubScreenAnimRunning.set(false);
                mSubScreenFragmentTransitionListener.onShowSubScreenFragmentTransitionEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        flSubScreenContainer.startAnimation(animSlideInRight);
        flToolbarComponentContainer.startAnimation(animFadeout);
        rlMainScreenContainer.startAnimation(animSlideOutLeft);
    }

    public void hideSubScreenFragment(boolean animate){
        if(mSubScreenFragmentTransitionListener == null){
            return;
        }

        if(animate){
            // A second animated hide is ignored while one is running, so the fragment removal in
            // onAnimationEnd happens once.
            if(exitSubScreenAnimRunning.get()){
                return;
            }

            exitSubScreenAnimRunning.set(true);

            Animation animSlideOutRight = AnimationUtils.loadAnimation(getContext(), R.anim.override_pending_transition_slide_out_right);
            Animation animFadein = AnimationUtils.loadAnimation(getContext(), R.anim.override_pending_transition_fade_in);
            Animation animSlideInLeft = AnimationUtils.loadAnimation(getContext(), R.anim.override_pending_transition_slide_in_left);

            animSlideOutRight.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    flSubScreenContainer.setVisibility(View.GONE);
                    flSubScreenContainer.removeAllViews();
                    // This runs when the animation ends, so mSubScreenFragment is still the
                    // fragment being hidden; it is cleared only after the removal is committed.
                    getChildFragmentManager().beginTransaction().remove(mSubScreenFragment).commit();
                    mSubScreenFragment = null;
                    exitSubScreenAnimRunning.set(false);
                    mSubScreenFragmentTransitionListener.onHideSubScreenFragmentTransitionEnd();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            flSubScreenContainer.startAnimation(animSlideOutRight);
            flToolbarComponentContainer.startAnimation(animFadein);
            rlMainScreenContainer.startAnimation(animSlideInLeft);
        } else{
            // The immediate path resets the views and state and notifies the listener even if the
            // fragment removal throws, since that exception is swallowed.
            flSubScreenContainer.setVisibility(View.GONE);
            flSubScreenContainer.removeAllViews();
            try {
                if (mSubScreenFragment != null) {
                    getChildFragmentManager().beginTransaction().remove(mSubScreenFragment).commit();
                }
            } catch (Exception ex){
            }
            mSubScreenFragment = null;
            exitSubScreenAnimRunning.set(false);
            mSubScreenFragmentTransitionListener.onHideSubScreenFragmentTransitionEnd();
        }
    }

    /**
     * Returns true when the back press was consumed: a sub-screen is shown, and it either handled
     * the press or is now being hidden, or a transition is running. It returns false when there is
     * no listener or nothing is shown, so the caller can go on to close the dialog.
     */
    public boolean handleSubScreenFragmentBackPress(){
        if(mSubScreenFragmentTransitionListener == null){
            return false;
        }

        if(mSubScreenFragment != null && !exitSubScreenAnimRunning.get()){
            if(!mSubScreenFragment.onFragmentBackPress()) { // require to close the subscreen fragment
                hideSubScreenFragment(true);
            }
            return true;
        } else if(enterSubScreenAnimRunning.get() || exitSubScreenAnimRunning.get()){
            return true;
        }
        return false;
    }
    public void showLoadingDialog() {
        // Acts only when the shared LoadingFragment is not showing; it resets it with
        // closeLoading, then shows it tagged with this class's simple name, and ignores any
        // exception.
        if (!LoadingFragment.getInstance().getIsShowing()) {
            try {
                LoadingFragment.getInstance().closeLoading();
                LoadingFragment.getInstance().show(getChildFragmentManager(), getClass().getSimpleName());
            } catch (Exception ex) {
            }
        }
    }

    public void hideLoadingDialog() {
        // Hiding the loader also clears the MediaUploader upload cache.
        LoadingFragment.getInstance().closeLoading();
        MediaUploader.clearUploadCache();
    }
}
