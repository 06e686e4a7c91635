/*
 * Reads the current and the new password, checks them locally, and sends both in a JSON body to
 * the social service's changePassword endpoint. A click runs save, which validates, hides any
 * earlier error, shows the loading dialog and subscribes. Each outcome hides the dialog again and
 * either closes the screen or writes a message into the one error TextView. Every error path goes
 * through showError, so only the latest message shows.
 */
package com.renrato.gosell.ui.modules.profile.account.changepass;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.widget.OnOneClickListener;
import com.renrato.gosell.ui.widget.GoSellToast;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;
import com.renrato.gosell.utils.ValidationUtils;

import io.reactivex.observers.DisposableSingleObserver;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Changes the logged-in user's password: the current one, and a new one that follows the app's
 * password rule. Opened from the profile screen.
 */
public class ChangePasswordActivity extends BaseActivity {

    /**
     * Bound once in initView and read on every save.
     */
    private EditText etCurrent;
    private EditText etNew;
    private TextView tvError;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.change_password_toolbar);
        // colorPrimaryConfig is inherited from BaseActivity.
        toolbar.setBackgroundColor(colorPrimaryConfig);
        toolbar.setTitle(R.string.account_change_password);
        toolbar.setTitleTextColor(0xFFFFFFFF);
        toolbar.setNavigationIcon(R.mipmap.ic_action_back);
        toolbar.setNavigationOnClickListener(v -> finishActivityWithAnimation());
        etCurrent = findViewById(R.id.change_password_et_current);
        etNew = findViewById(R.id.change_password_et_new);
        tvError = findViewById(R.id.change_password_tv_error);
        // save runs through onOneClick, not through a plain onClick.
        findViewById(R.id.change_password_btn_save).setOnClickListener(new OnOneClickListener() {
            @Override
            public void onOneClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Neither password is trimmed, so leading or trailing spaces become part of what is sent.
        String current = etCurrent.getText().toString();
        String newPassword = etNew.getText().toString();
        // The current password is only checked for emptiness. Whether it is correct is decided by
        // the server, which answers 400 for a wrong one.
        if (current.isEmpty()) {
            showError(getString(R.string.error_this_field_must_not_be_empty));
            return;
        }
        // The new password only has to pass ValidationUtils.validatePassword. Nothing compares it
        // with the current one.
        if (!ValidationUtils.validatePassword(newPassword)) {
            showError(getString(R.string.account_error_password_rule));
            return;
        }
        // If building the body throws, the error is logged and no request is made. The error text
        // stays as it was.
        JSONObject body = new JSONObject();
        try {
            body.put("currentPassword", current);
            body.put("newPassword", newPassword);
        } catch (JSONException e) {
            LogUtils.e(e.getMessage());
            return;
        }
        // Hides any earlier error before the request, so a stale message is not shown while
        // loading.
        tvError.setVisibility(View.GONE);
        showLoadingDialog();
        // AppUtils.createRequestBody turns the JSONObject into the request body for the call.
        GoSellApi.getSocialService().changePassword(AppUtils.createRequestBody(body))
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<String>>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoadingDialog();
                        // Any 2xx response counts as success: it shows a toast and closes the
                        // screen. Example: 400 shows the wrong-current-password text, while 500
                        // shows the generic text.
                        if (response.isSuccessful()) {
                            GoSellToast.shortMessage(R.string.account_password_changed);
                            finishActivityWithAnimation();
                        } else if (response.code() == 400) {
                            showError(getString(R.string.account_error_current_password));
                        } else {
                            showError(getString(R.string.error_toast_something_went_wrong));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any thrown error, not only a network failure, shows the no-connection
                        // text.
                        hideLoadingDialog();
                        showError(getString(R.string.error_no_connection));
                    }
                });
    }

    private void showError(String message) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }
}
