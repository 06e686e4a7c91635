/*
 * Shows a payment page in a WebView, loaded from the "WebviewUrl" intent extra, and watches each
 * navigation for the PayPal result address. When that address appears, MyWebViewClient reads its
 * resultCode query parameter through isTransactionSuccess and calls onConfirmPaymentSuccess or
 * onConfirmPaymentError. Either one hands a boolean extra back to the caller and closes the
 * screen. A loading dialog is shown when each page starts and hidden when it finishes.
 */
package com.renrato.gosell.ui.modules.tabs.cart.checkout.paypal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;

public class WebViewPaypalActivity extends BaseActivity {

    /**
     * Key of the boolean extra in the result intent; the caller reads it to tell success from
     * failure.
     */
    public static final String RESULT_PARAM_IS_PAYPAL_SUCCESS = "is_Paypal_Success";

    @BindView(R.id.activity_payment_webview_main)
    WebView mWebView;
    @BindView(R.id.rlActionBar)
    RelativeLayout rlActionBar;
    @BindView(R.id.activity_payment_webview_action_bar)
    ActionBarBasic mActionBar;

    private boolean isErrorCanBack = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_payment_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        initActionBar();
        mWebView.loadUrl(getIntent().getStringExtra("WebviewUrl"));
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setVerticalScrollBarEnabled(true);
    }

    private void initActionBar() {
        // Pads the bar by the status bar height so the bar's content sits below the status bar.
        int topPadding = AppUtils.getStatusBarHeightInPixel(this);
        rlActionBar.setPadding(0, topPadding, 0, 0);
        rlActionBar.setBackgroundColor(colorPrimaryConfig);
        mActionBar.setBackgroundColor(colorPrimaryConfig);
        mActionBar.setTitle(AppUtils.getString(R.string.title_payment_process));
        mActionBar.setBackBtnClicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the current load before leaving, so no callback from a half-loaded page
                // fires during the exit.
                mWebView.stopLoading();
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishActivityWithAnimation();
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d("WebViewPaypalActivity: shouldOverrideUrlLoading --> url: " + url);
            try {
                if(null != url) {
                    // Both substrings must appear for a URL to count as the result page; any other
                    // URL falls through to return false, so the WebView loads it itself.
                    if (url.contains("gosell-buyer") && url.contains("/orderservices2/api/payment/result/paypal")) {
                        if (isTransactionSuccess(url)) {
                            onConfirmPaymentSuccess();
                        } else {
                            onConfirmPaymentError();
                        }
                        // Returning true keeps the WebView from loading the result page, because
                        // the screen is already closing.
                        return true;
                    }
                }

            } catch (Exception e) {
                // A failure while parsing is only printed, and the navigation then goes ahead as
                // normal.
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoadingDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoadingDialog();
        }

    }

    /**
     * Example: "...paypal?resultCode=0" gives true, while "resultCode=5" or a missing parameter
     * gives false. Putting the constant first keeps a null parameter from throwing.
     */
    private boolean isTransactionSuccess(String url) {
        Uri uri = Uri.parse(url);
        String resultCode = uri.getQueryParameter("resultCode");

        if ("0".equals(resultCode)) {
            return true;
        }

        return false;
    }

    public void onConfirmPaymentSuccess() {
        Intent data = new Intent();
        data.putExtra(RESULT_PARAM_IS_PAYPAL_SUCCESS, true);
        // Failure also uses RESULT_OK, so the boolean extra is the only thing that carries the
        // outcome.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    public void onConfirmPaymentError() {
        Intent data = new Intent();
        data.putExtra(RESULT_PARAM_IS_PAYPAL_SUCCESS, false);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so that the window resizes for the keyboard and the keyboard
        // stays hidden when the screen returns.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

}
