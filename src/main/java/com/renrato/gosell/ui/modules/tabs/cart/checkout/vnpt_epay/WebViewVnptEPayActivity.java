package com.renrato.gosell.ui.modules.tabs.cart.checkout.vnpt_epay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.renrato.gosell.GoSellApplication;
import com.renrato.gosell.R;
import com.renrato.gosell.ui.general.base.BaseActivity;
import com.renrato.gosell.ui.modules.tabs.home.widget.ActionBarBasic;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class WebViewVnptEPayActivity extends BaseActivity {

    /**
     * Key of the boolean result extra that carries the ePay outcome back to the caller.
     */
    public static final String RESULT_PARAM_IS_VNPT_EPAY_SUCCESS = "is_VNPT_EPay_Success";

    @BindView(R.id.activity_payment_webview_main)
    WebView mWebView;
    @BindView(R.id.rlActionBar)
    RelativeLayout rlActionBar;
    @BindView(R.id.activity_payment_webview_action_bar)
    ActionBarBasic mActionBar;

    /**
     * Set when a failed-result page has started; after that, a back press reports failure instead
     * of just closing.
     */
    private boolean isError = false;
    /**
     * Counts how many times the failed-result page has started; a count of 3 ends the payment with
     * a failure.
     */
    private int errorHitTime = 0;

    /**
     * Static so the values outlive this activity instance; this class only writes them, in the
     * data-URI branch of initView.
     */
    public static AtomicBoolean IS_PAYMENT_HAS_JUST_FINISHED = new AtomicBoolean(false);
    public static AtomicBoolean IS_PAYMENT_SUCCESS = new AtomicBoolean(false);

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

        // A data URI on the result path means the screen was opened with the payment outcome, so
        // no page is loaded.
        if (getIntent().getData() != null && getIntent().getData().toString().contains("orderservices2/api/payment/result/vnptepay")) {

            Uri uri = getIntent().getData();

            // Example: a URI holding "resultCd=00_000" sets success to true; "resultCd=01_002"
            // sets it to false.
            if (uri.toString().contains("resultCd=00_000")) {
                IS_PAYMENT_SUCCESS.set(true);
            } else {
                IS_PAYMENT_SUCCESS.set(false);
            }

            // Set after the success flag, so a thread that sees this flag as true also sees the
            // success value just written.
            IS_PAYMENT_HAS_JUST_FINISHED.set(true);
            // Closes with plain finish and without setResult, so this path reports only through
            // the static flags.
            finish();

        } else {
            mWebView.loadUrl(getIntent().getStringExtra("WebviewUrl"));
            mWebView.setWebViewClient(new MyWebViewClient());
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setVerticalScrollBarEnabled(true);
            // On API 19 and above the page is fetched with LOAD_NO_CACHE, so every visit bypasses
            // the WebView cache.
            if (18 < Build.VERSION.SDK_INT) {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            if (Build.VERSION.SDK_INT >= 19) {
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
        }
    }

    private void initActionBar() {
        rlActionBar.setPadding(0, AppUtils.getStatusBarHeightInPixel(this), 0, 0);
        rlActionBar.setBackgroundColor(colorPrimaryConfig);
        mActionBar.setBackgroundColor(colorPrimaryConfig);
        mActionBar.setTitle(AppUtils.getString(R.string.title_payment_process));
        mActionBar.setBackBtnClicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.stopLoading();
                onBackPressed();
            }
        });
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d("WebViewVnptEPayActivity: shouldOverrideUrlLoading --> url: " + url);
            try {
                if (url != null) {
                    if (url != null && (url.startsWith("zalopay://") || url.startsWith("momo://"))) {
                        LogUtils.d("WebViewVnptEPayActivity: shouldOverrideUrlLoading OPEN APP --> url: " + url);
                        // Stops the WebView from trying to load a scheme it cannot handle before
                        // the link goes to the outside app.
                        mWebView.stopLoading();
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            // FLAG_ACTIVITY_NEW_TASK is required because the start goes through
                            // the application context rather than an activity.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            GoSellApplication.getInstance().startActivity(i);
                        } catch (Exception e) {
                            // If no installed app handles the scheme, the error is only printed;
                            // true is still returned, so the WebView never loads the link.
                            e.printStackTrace();
                        }
                        return true;
                    } else if (url.contains("/orderservices2/api/payment/result/vnptepay")) {
                        // Success is judged by this substring alone; any other result URL reports
                        // failure.
                        if (url.contains("resultCd=00_000")) {
                            LogUtils.d("WebViewVnptEPayActivity: shouldOverrideUrlLoading PAYMENT-SUCCESS");
                            onConfirmPaymentSuccess();
                        } else {
                            LogUtils.d("WebViewVnptEPayActivity: shouldOverrideUrlLoading PAYMENT-FAILED");
                            onConfirmPaymentError();
                        }
                        return true;
                    } else
                        view.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.d("WebViewVnptEPayActivity: onPageStarted --> url: " + url);
            if (url != null) {
                // Checked before the general "/error/" test because the failed-result path also
                // contains "/error/". In the other order, the first hit would close the screen.
                if (url.contains("/error/failedResult")) {
                    isError = true;
                    errorHitTime++;

                    // Give up once the failed-result page has been hit three times
                    if (errorHitTime >= 3) {
                        onConfirmPaymentError();
                    }
                } else if (url.contains("/error/")) {
                    // Any other error page fails the payment on its first hit.
                    onConfirmPaymentError();
                }
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoadingDialog();
        }

    }

    /**
     * Closes with finishActivityWithAnimation, unlike the other payment screens, which call finish
     * directly.
     */
    public void onConfirmPaymentSuccess() {
        Intent data = new Intent();
        data.putExtra(RESULT_PARAM_IS_VNPT_EPAY_SUCCESS, true);
        setResult(Activity.RESULT_OK, data);
        finishActivityWithAnimation();
    }

    public void onConfirmPaymentError() {
        Intent data = new Intent();
        data.putExtra(RESULT_PARAM_IS_VNPT_EPAY_SUCCESS, false);
        // Failure also uses RESULT_OK; only the boolean extra tells the outcome apart.
        setResult(Activity.RESULT_OK, data);
        finishActivityWithAnimation();
    }

    @Override
    public void onBackPressed() {
        LogUtils.d("WebViewVnptEPayActivity btnBackPressed --> isError: " + isError);
        // After an error page, a back press returns an explicit failure result instead of only
        // closing.
        if (isError) {
            onConfirmPaymentError();
        } else
            finishActivityWithAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume to keep resize-on-keyboard behaviour and a hidden keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


}
